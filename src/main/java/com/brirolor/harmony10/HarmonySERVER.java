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
/*
 * This class holds the bindings of the SERVER calls.
 */
public class HarmonySERVER
{
	static final boolean DATELINE_WRAPAROUND = true;
	static final boolean SKIP_PAST_SLASH = false;
	// useful when translating between system and Java tz's

	int trpc_blocking_SERVER_getEvents(HarmonyServerHandle handle, HarmonyServerCallback callbackobject, HarmonyNBTicket ticket)
	// trpc_blocking_SERVER_getEvents() is not implemented directly -- it is
	// implemented in terms of the handle's Do_Dispatch_Events object.
	{
		handle.do_dispatch_events.register_server_watcher(callbackobject);
		if (ticket != null)
		{
			// Returns only once the ticket is canceled. The watcher is removed only on this path.
			ticket.block_until_canceled();
			handle.do_dispatch_events.unregister_server_watcher(callbackobject);
		}
		else
		{
			while (true)
			{
				try {
					// Sleeps about 32.8 seconds at a time and swallows interrupts. With no ticket
					// this loop never exits and the watcher stays registered.
					Thread.sleep(Short.MAX_VALUE);
				} catch (InterruptedException e) { /* Nothing */ }
			}
		}
		return 0;
	}

	int trpc_blocking_SERVER_restart(HarmonyServerHandle handle, HarmonyNBTicket ticket)
	// The connection is dropped afterwards; a timeout (-102) or a failed
	// connect (-9) counts as success.
	{
		if (handle == null) return -12;
		int result = 0;
		int old_timeout = handle.timeout;   // so that it can be restored at the end

		// The short timeout limits how long the call waits for a reply. The old value is restored
		// before disconnecting, so later connections use the caller's setting.
		handle.timeout = 8;
		result = trpc_physical_SERVER_restart(handle, handle.username, handle.password, null);
		if ((result == -102) || (result == -9))
			result = 0;
		handle.timeout = old_timeout;
		handle.do_disconnect();
		return result;
	}

	int trpc_blocking_SERVER_reboot(HarmonyServerHandle handle, HarmonyNBTicket ticket)
	// The connection is dropped afterwards; a timeout (-102) or a failed
	// connect (-9) counts as success.
	{
		if (handle == null) return -12;
		int result = 0;
		int old_timeout = handle.timeout;   // so that it can be restored at the end

		handle.timeout = 8;
		result = trpc_physical_SERVER_reboot(handle, handle.username, handle.password, null);
		if ((result == -102) || (result == -9))
			result = 0;
		handle.timeout = old_timeout;
		handle.do_disconnect();
		return result;
	}

	int trpc_blocking_SERVER_shutdown(HarmonyServerHandle handle, HarmonyNBTicket ticket)
	// The connection is dropped afterwards; a timeout (-102) or a failed
	// connect (-9) counts as success.
	{
		if (handle == null) return -12;
		int result = 0;
		int old_timeout = handle.timeout;   // so that it can be restored at the end

		handle.timeout = 8;
		result = trpc_physical_SERVER_shutdown(handle, handle.username, handle.password, null);
		if ((result == -102) || (result == -9))
			result = 0;
		handle.timeout = old_timeout;
		handle.do_disconnect();
		return result;
	}

	int trpc_blocking_SERVER_clear(HarmonyServerHandle handle, HarmonyNBTicket ticket)
	// The connection is dropped afterwards; a timeout (-102) or a failed
	// connect (-9) counts as success.
	{
		if (handle == null) return -12;
		int result = 0;
		int old_timeout = handle.timeout;   // so that it can be restored at the end

		handle.timeout = 8;
		result = trpc_physical_SERVER_clear(handle, handle.username, handle.password, null);
		if ((result == -102) || (result == -9))
			result = 0;
		handle.timeout = old_timeout;
		handle.do_disconnect();
		return result;
	}

	int trpc_blocking_SERVER_restoreDefaults(HarmonyServerHandle handle, HarmonyNBTicket ticket)
	{
		if (handle == null) return -12;
		// Unlike restart, reboot, shutdown and clear, this keeps the handle's timeout and
		// connection, and any error code is passed through unchanged.
		return trpc_physical_SERVER_restoreDefaults(handle, handle.username, handle.password, null);
	}

	int trpc_blocking_SERVER_clearVideoMailboxJobs(HarmonyServerHandle handle, HarmonyNBTicket ticket)
	{
		if (handle == null) return -12;
		return trpc_physical_SERVER_clearVideoMailboxJobs(handle, handle.username, handle.password, null);
	}

	int trpc_blocking_SERVER_saveConfiguration(HarmonyServerHandle handle, byte filename[], HarmonyNBTicket ticket)
	{
		if (handle == null) return -12;
		return trpc_physical_SERVER_saveConfiguration(handle, handle.username, handle.password, filename, null);
	}

	int trpc_blocking_SERVER_restoreConfiguration(HarmonyServerHandle handle, byte filename[], HarmonyNBTicket ticket)
	{
		if (handle == null) return -12;
		return trpc_physical_SERVER_restoreConfiguration(handle, handle.username, handle.password, filename, null);
	}

	int trpc_blocking_SERVER_isIdle(HarmonyServerHandle handle, HarmonyNBTicket ticket)
	{
		return -100;
	}

	int trpc_blocking_SERVER_restoreNetworkFactoryDefaults(HarmonyServerHandle handle, HarmonyNBTicket ticket)
	{
		if (handle == null) return -12;
		return trpc_physical_SERVER_restoreNetworkFactoryDefaults(handle, handle.username, handle.password, null);
	}

	int trpc_blocking_SERVER_setServerName(HarmonyServerHandle handle, byte server_name[], HarmonyNBTicket ticket)
	{
		return -100;
	}

	int trpc_blocking_SERVER_checkSleepState(HarmonyServerHandle handle, boolean is_server_sleep[])
	{
		// is_server_sleep must have at least one element.
		is_server_sleep[0] = handle.is_server_sleep();
		return 0;
	}

	int trpc_blocking_SERVER_getSystemDate_4DY(HarmonyServerHandle handle, int month[], int day[], int year[], HarmonyNBTicket ticket)
	{
		int[] yearSiliconTwoDigit = new int[1];
		int result;

		result = trpc_blocking_SERVER_getSystemDate(handle, month, day, yearSiliconTwoDigit, ticket);
		// compute four digit year based on the server's two digit year
		if (result == 0) {
			// Two digit years 0 to 69 map to 2000-2069 and 70 to 99 map to 1970-1999, so 69
			// becomes 2069 and 70 becomes 1970.
			if (yearSiliconTwoDigit[0] < 70) {
				year[0] = yearSiliconTwoDigit[0] + 2000;
			} else {
				year[0] = yearSiliconTwoDigit[0] + 1900;
			}
		}

		return result;
	}

	int trpc_blocking_SERVER_setSystemDate_4DY(HarmonyServerHandle handle, int month, int day, int year, HarmonyNBTicket ticket)
	{
		int yearSiliconTwoDigit;
		int result = 0;

		// check that the year fits the two digit format
		if ((year < 1970) || (year > 2069)) {
			result = -1;
		} else {
			// translate the year to the server's two digit format
			if (year < 2000) {
				// For example, 1985 becomes 85 and 2005 becomes 5.
				yearSiliconTwoDigit = year - 1900;
			} else {
				yearSiliconTwoDigit = year - 2000;
			}
			result = trpc_blocking_SERVER_setSystemDate(handle, month, day, yearSiliconTwoDigit, ticket);
		}

		return result;
	}

	int trpc_blocking_SERVER_translateSystemToJavaTimezone(HarmonyServerHandle handle, byte system_timezone_id[], byte java_timezone_id[][],
			boolean exact_match, int offset_minutes_west[],
			int standard_daylight_time[], int java_offset_minutes_west[],
			int java_standard_daylight_time[], HarmonyNBTicket ticket)

	// convert given system-specific timezone ID into matching Java timezone ID:
	// a) find the zones with the same daylight flag and offset
	// b) if the offset is +/- 12 hours then check the offset with flipped sign
	// c) if exact_match is set then stop here
	// d) check the other daylight flag with the same offset
	// e) check the same daylight flag with the offset rounded down to the hour,
	//    then one hour above and one hour below that
	// f) check the other daylight flag with the offsets of step 'e'
	// Of several matches, the one whose name best matches the given ID is chosen.
	{
		int result;
		String system_timezone_string = new String(system_timezone_id);
		byte system_timezone_dup[][][] = new byte[1][][];
		boolean is_dst[][] = new boolean[1][];
		int offsets[][] = new int[1][];
		int nr_elements[] = new int[1];
		Vector matches;			// of Java timezone strings
		int nr_matches;

		// The list is requested without a ticket, and any error from it is returned as is.
		result = trpc_blocking_SERVER_getSystemTimezoneList(handle, system_timezone_dup, is_dst, offsets, nr_elements, null);
		if (result != 0)
			return result;

		// Find the system timezone that matches the given system timezone ID.
		int desired_index = -1;
		for (int i = 0; i < nr_elements[0]; ++i)
		{
			// IDs are compared as strings built with the platform default charset.
			if (system_timezone_string.equals(new String(system_timezone_dup[0][i])))
			{
				desired_index = i;
				break;
			}
		}
		// -18 means the given ID is not in the server's list. -19 below means no Java zone matched
		// at any step.
		if (desired_index < 0)
			return -18;
		boolean system_dst = is_dst[0][desired_index];
		int offset_plus_dst = offsets[0][desired_index];

		// Java's % keeps the sign of the dividend, so this rounds toward zero rather than down.
		// For 330 it gives floor 300, ceil 360 and removing_dst 240. For -330 it gives floor -300,
		// ceil -240 and removing_dst -360.
		int offset_floor = (offset_plus_dst - (offset_plus_dst % 60));
		int offset_ceil = offset_floor + 60;
		int offset_removing_dst = offset_floor - 60;
		boolean select_dst_flag = system_dst;
		int selected_offset = offset_plus_dst;

		matches = get_zones(selected_offset, select_dst_flag);
		// +720 and -720 minutes lie on either side of the date line. When one finds nothing, the
		// other is tried, even when exact_match is set.
		if ((matches.size() == 0) && ((selected_offset == 720) || (selected_offset == -720)))
		{
			selected_offset = -selected_offset;
			matches = get_zones(selected_offset, select_dst_flag);
		}
		if (!exact_match)
		{
			if (matches.size() == 0)
			{
				select_dst_flag = !system_dst;
				selected_offset = offset_plus_dst;
				matches = get_zones(selected_offset, select_dst_flag);
			}
			if (matches.size() == 0)
			{
				select_dst_flag = system_dst;
				selected_offset = offset_floor;
				matches = get_zones(selected_offset, select_dst_flag);
			}
			if (matches.size() == 0)
			{
				select_dst_flag = system_dst;
				selected_offset = offset_ceil;
				matches = get_zones(selected_offset, select_dst_flag);
			}
			if (matches.size() == 0)
			{
				select_dst_flag = system_dst;
				selected_offset = offset_removing_dst;
				matches = get_zones(selected_offset, select_dst_flag);
			}
			if (matches.size() == 0)
			{
				select_dst_flag = !system_dst;
				selected_offset = offset_floor;
				matches = get_zones(selected_offset, select_dst_flag);
			}
			if (matches.size() == 0)
			{
				select_dst_flag = !system_dst;
				selected_offset = offset_ceil;
				matches = get_zones(selected_offset, select_dst_flag);
			}
			if (matches.size() == 0)
			{
				select_dst_flag = !system_dst;
				selected_offset = offset_removing_dst;
				matches = get_zones(selected_offset, select_dst_flag);
			}
		}

		if ((nr_matches = matches.size()) == 0)
			return -19;
		// Ties go to the first candidate in list order that has the highest score. If every score
		// is 0, the first candidate is chosen.
		if (nr_matches != 1)
		{
			String target = skipPastSlash(stringWithoutUnderscores(system_timezone_id));
			int scores[] = new int[nr_matches];
			int max_score = 0;
			int i;
			for (i = 0; i < nr_matches; ++i)
			{
				scores[i] = matchLevel(target, skipPastSlash(stringWithoutUnderscores((String) matches.elementAt(i))));
				if (max_score < scores[i])
					max_score = scores[i];
			}
			for (i = 0; i < nr_matches; ++i)
			{
				if (scores[i] == max_score)
				{
					java_timezone_id[0] = ((String) matches.elementAt(i)).getBytes();
					break;
				}
			}
		}
		else
		{
			java_timezone_id[0] = ((String) matches.elementAt(0)).getBytes();
		}

		// Each extra output may be null and is then skipped. java_timezone_id must not be null.
		if (offset_minutes_west != null)
			offset_minutes_west[0] = offset_plus_dst;
		if (standard_daylight_time != null)
			standard_daylight_time[0] = system_dst ? 1 : 0;
		// Reports the offset and daylight flag that actually produced the match, which can differ
		// from the input after the fallbacks.
		if (java_offset_minutes_west != null)
			java_offset_minutes_west[0] = selected_offset;
		if (java_standard_daylight_time != null)
			java_standard_daylight_time[0] = select_dst_flag ? 1 : 0;
		return 0;
	}

	int trpc_blocking_SERVER_translateJavaToSystemTimezone(HarmonyServerHandle handle, byte java_timezone_id[], byte system_timezone_id[][],
			boolean exact_match, int java_offset_minutes_west[],
			int java_standard_daylight_time[], int offset_minutes_west[],
			int standard_daylight_time[], HarmonyNBTicket ticket)

	// convert given Java timezone ID into matching system-specific timezone ID,
	// with the same steps as trpc_blocking_SERVER_translateSystemToJavaTimezone()
	{
		int result;
		String java_timezone_string = new String(java_timezone_id);
		byte system_timezone_dup[][][] = new byte[1][][];
		boolean is_dst[][] = new boolean[1][];
		int offsets[][] = new int[1][];
		int nr_elements[] = new int[1];

		// daylight flag and offset (in minutes west) of the Java timezone
		TimeZone tz = TimeZone.getTimeZone(java_timezone_string);
		boolean java_dst = tz.useDaylightTime();
		// getRawOffset is milliseconds east of UTC without daylight saving, so dividing by -60000
		// gives minutes west. For example, +5:30 is 19800000 ms, which gives -330.
		int java_offset = tz.getRawOffset() / -60000;

		Vector possible_timezones;

		// Get the Platform's list of timezones
		result = trpc_blocking_SERVER_getSystemTimezoneList(handle, system_timezone_dup, is_dst, offsets, nr_elements, null);
		if (result != 0)
			return result;

		int offset_floor = (java_offset - (java_offset % 60));
		int offset_ceil = offset_floor + 60;
		int offset_removing_dst = offset_floor - 60;
		boolean select_dst_flag = java_dst;
		int offset_plus_dst = java_offset;

		possible_timezones = find_zones(system_timezone_dup[0], is_dst[0], offsets[0], nr_elements[0], select_dst_flag, offset_plus_dst);
		// Same date line retry as in the system-to-Java direction, also done even when exact_match
		// is set.
		if ((possible_timezones.size() == 0) && ((offset_plus_dst == 720) || (offset_plus_dst == -720)))
		{
			offset_plus_dst = -offset_plus_dst;
			possible_timezones = find_zones(system_timezone_dup[0], is_dst[0], offsets[0], nr_elements[0], select_dst_flag, offset_plus_dst);
		}
		if (!exact_match)
		{
			if (possible_timezones.size() == 0)
			{
				select_dst_flag = !java_dst;
				offset_plus_dst = java_offset;
				possible_timezones = find_zones(system_timezone_dup[0], is_dst[0], offsets[0], nr_elements[0], select_dst_flag, offset_plus_dst);
			}
			if (possible_timezones.size() == 0)
			{
				select_dst_flag = java_dst;
				offset_plus_dst = offset_floor;
				possible_timezones = find_zones(system_timezone_dup[0], is_dst[0], offsets[0], nr_elements[0], select_dst_flag, offset_plus_dst);
			}
			if (possible_timezones.size() == 0)
			{
				select_dst_flag = java_dst;
				offset_plus_dst = offset_ceil;
				possible_timezones = find_zones(system_timezone_dup[0], is_dst[0], offsets[0], nr_elements[0], select_dst_flag, offset_plus_dst);
			}
			if (possible_timezones.size() == 0)
			{
				select_dst_flag = java_dst;
				offset_plus_dst = offset_removing_dst;
				possible_timezones = find_zones(system_timezone_dup[0], is_dst[0], offsets[0], nr_elements[0], select_dst_flag, offset_plus_dst);
			}
			if (possible_timezones.size() == 0)
			{
				select_dst_flag = !java_dst;
				offset_plus_dst = offset_floor;
				possible_timezones = find_zones(system_timezone_dup[0], is_dst[0], offsets[0], nr_elements[0], select_dst_flag, offset_plus_dst);
			}
			if (possible_timezones.size() == 0)
			{
				select_dst_flag = !java_dst;
				offset_plus_dst = offset_ceil;
				possible_timezones = find_zones(system_timezone_dup[0], is_dst[0], offsets[0], nr_elements[0], select_dst_flag, offset_plus_dst);
			}
			if (possible_timezones.size() == 0)
			{
				select_dst_flag = !java_dst;
				offset_plus_dst = offset_removing_dst;
				possible_timezones = find_zones(system_timezone_dup[0], is_dst[0], offsets[0], nr_elements[0], select_dst_flag, offset_plus_dst);
			}
		}

		int count;
		if ((count = possible_timezones.size()) == 0)
		{
			return -19;
		}
		else if (count != 1)
		{
			String target;
			int scores[] = new int[count];
			int max_score = 0;
			target = skipPastSlash(stringWithoutUnderscores(java_timezone_id));
			int i;
			for (i = 0; i < count; ++i)
			{
				// The arguments are in the opposite order from the other direction. The alignment
				// search counts the same matches either way.
				scores[i] = matchLevel(skipPastSlash(stringWithoutUnderscores((byte[]) possible_timezones.elementAt(i))), target);
				if (max_score < scores[i])
					max_score = scores[i];
			}
			for (i = 0; i < count; ++i)
			{
				if (scores[i] == max_score)
				{
					system_timezone_id[0] = (byte[]) possible_timezones.elementAt(i);
					break;
				}
			}
		}
		else
		{
			system_timezone_id[0] = (byte[]) possible_timezones.elementAt(0);
		}

		if (java_offset_minutes_west != null)
			java_offset_minutes_west[0] = java_offset;
		if (java_standard_daylight_time != null)
			java_standard_daylight_time[0] = java_dst ? 1 : 0;
		// offset_plus_dst and select_dst_flag hold the values of the step that matched, not the
		// Java zone's own values.
		if (offset_minutes_west != null)
			offset_minutes_west[0] = offset_plus_dst;
		if (standard_daylight_time != null)
			standard_daylight_time[0] = select_dst_flag ? 1 : 0;

		return 0;
	}

	// Returns the string unchanged; nothing before a '/' is skipped.
	String skipPastSlash(String str)
	{
		str.indexOf('/');
		return str;
	}

	// Collect the system timezone IDs with the given daylight flag and offset.
	Vector find_zones(byte list[][], boolean daylight_savings_time[], int offsets[], int len, boolean daylight_time, int offset_minutes_west)
	{
		Vector matches = new Vector();

		for (int i = 0; i < len; ++i)
		{
			if ((daylight_time == daylight_savings_time[i]) && (offset_minutes_west == offsets[i]))
			{
				matches.addElement(list[i]);
			}
		}
		return matches;
	}

	Vector get_zones(int offset_plus_dst, boolean select_dst_flag)
	{
		Vector matches = new Vector();

		// getAvailableIDs expects milliseconds east, so minutes west are multiplied by -60000. For
		// example, 300 becomes -18000000, which is UTC-5.
		String ids[] = TimeZone.getAvailableIDs(offset_plus_dst * -60000);

		for (int i = 0; i < ids.length; ++i)
		{
			TimeZone tz1 = TimeZone.getTimeZone(ids[i]);
			if (tz1.useDaylightTime() == select_dst_flag)
				matches.addElement(ids[i]);
		}

		return matches;
	}

	String stringWithoutUnderscores(byte str[])
	{
		byte temp[] = new byte[str.length];

		int l = 0;
		for (int i = 0; i < str.length; ++i)
		{
			byte c;
			// Only '-' bytes are dropped. All other bytes are kept in their original order.
			if ((c = str[i]) == '-')
				continue;	// skip dash
			temp[l++] = c;
		}
		return new String(temp, 0, l);
	}

	String stringWithoutUnderscores(String str)
	{
		return stringWithoutUnderscores(str.getBytes());
	}

	int matchLevel(String s1, String s2)
	// Treat the two strings like arrays, and count how many cells at a given position
	// match each other.  Iterate over all possible alignments to find the one with the
	// maximum matches.
	{
		int max = 0;
		int len1 = s1.length();
		int len2 = s2.length();

		int smaller = Math.min(len1, len2);

		// delta runs over every overlap of the two strings. For "abc" against "bc", delta -1 lines
		// up b with b and c with c and scores 2. If either string is empty the result is 0.
		for (int delta = -(len1 - 1); delta <= (len2 - 1); ++delta)
		{
			// No alignment can score more than the shorter length, so the search stops once that
			// is reached.
			if (max >= smaller)
				break;
			int matches = 0;
			// stop is the length of the overlap at this delta, so both indexes stay within their
			// strings.
			int stop = Math .min(smaller, Math.min(len1 + delta, len2 - delta));
			int i1, i2;
			for (int i = 0; i < stop; ++i)
			{
				if (delta < 0)
				{
					i1 = i - delta;
					i2 = i + 0;
				}
				else
				{
					i1 = i + 0;
					i2 = i + delta;
				}
				if (s1.charAt(i1) == s2.charAt(i2))
					++matches;
			}
			if (max < matches)
				max = matches;
		}
		return max;
	}

	public int trpc_blocking_SERVER_getInfo(HarmonyServerHandle handle, HarmonyServerInfo[] info, HarmonyNBTicket ticket)
	{
		int input_length = 0;
		int input_index = 0;
		int output_length = 0;
		int output_index = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int result = 0;
		int infoi16size = 16;
		boolean infoi16null = false;
		long fish_counter;

		HarmonyServerHandle SERVER_handle = handle;

		/*
		 * Initialize the fingerprint for SERVER_getInfo
		 */
		String header_hash = "ba0de21c02dbf5fed59b5fa4b7d4c317";
		String section_hash = "f0185bf908e6a59b0c36f12430c45ca1";
		// The fingerprint is looked up once per instance, while it is -1. A result of 0 makes
		// every call fail with -99. A result of -2 lets this call go ahead and repeats the lookup
		// on the next call.
		if ((trpc_blocking_SERVER_getInfo_fingerprint == -1) && (handle != null))
		{
			trpc_blocking_SERVER_getInfo_fingerprint = handle.trpc_client_fingerprint_lookup(header_hash, section_hash);
		}

		if (trpc_blocking_SERVER_getInfo_fingerprint == 0)
		{
			return (-99);
		}
		else if (trpc_blocking_SERVER_getInfo_fingerprint == -2)
		{
			trpc_blocking_SERVER_getInfo_fingerprint = -1;
		}

		if (handle == null)
		{
			return (-12);
		}

		/* wait, if necessary, for exclusive access */
		synchronized (SERVER_handle.fish_state_mutex)
		{
			fish_counter = EFRPCUtility.getFishCounter(SERVER_handle);

			int server_protocol_version_number = handle.trpc_version;
			int encrypt = handle.encrypt;
			boolean zero_terminator = handle.zero_terminator;

			/*
			 * determine the size needed to hold all of the incoming parameters
			 */
			int input_size = input_length + 0;
			int input_align = 0;
			// The whole request is one byte: 0 when info is null, 16 otherwise.
			input_size += 1;           /* size for identifier infoi16 */

			if (input_size > 0)
			{
				input_buffer = new byte[input_size];
			}

			/*
			 * Register whether info is NULL
			 */
			if (info == null)
			{
				infoi16null = true;
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
			}

			/*
			 * Check to make sure that we are at the correct location in the Buffer
			 */
			if (input_index != input_size)
			{
				System.err.println("SERVER_getInfo: ERROR: input_index " + input_index
						+ " != input_length " + input_size);
			}

			int caller_tokens[] = new int[1];	/* Return/Caller token */
			caller_tokens[0] = 0;

			// With a null info no call is made, and the -89 token maps to -41.
			if (infoi16null)
			{
				caller_tokens[0] = -89;
				output_buffer = null;
			}

			// Checked after the null info test, so a missing socket overrides that code and maps
			// to -12.
			if (handle.m_socket == null)
			{
				caller_tokens[0] = -88;
				output_buffer = null;
			}

			if (caller_tokens[0] == 0)
			{
				// A fingerprint of 1 sends "match" as the tag. Any other value sends the NULL
				// fingerprint string.
				if (trpc_blocking_SERVER_getInfo_fingerprint == 1)
				{
					output_buffer = handle.m_socket.trpc_call("SERVER_getInfo",
							input_buffer, caller_tokens,
							server_protocol_version_number, 1, 21, handle.timeout, input_length, fish_counter, "match", ticket);
				}
				else
				{
					output_buffer = handle.m_socket.trpc_call("SERVER_getInfo",
							input_buffer, caller_tokens,
							server_protocol_version_number, 1, 21, handle.timeout, input_length, fish_counter, section_hash, ticket);
				}
			}

			/*
			 * Check that information was returned
			 */
			if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
			else
			{
				// No reply together with a non-negative token is treated as -1030, which maps to
				// -10.
				if (caller_tokens[0] >= 0)
					caller_tokens[0] = -1030;
			}

			/* convert the caller token */
			if (caller_tokens[0] < 0)
			{
				// A negative output_length keeps the decode step below from running.
				output_length = caller_tokens[0];
				if (caller_tokens[0] == -2)
					result = -2;
				else if (caller_tokens[0] == -4)
					result = -99;
				else if (caller_tokens[0] == -90)
					result = -102;
				else if (caller_tokens[0] == -1027)
					result = -103;
				else if (caller_tokens[0] == -1030)
					result = -10;
				else if (caller_tokens[0] == -1035)
					result = -60;
				else if (caller_tokens[0] == -89)
					result = -41;
				else if (caller_tokens[0] == -88)
					result = -12;
				else if (caller_tokens[0] == -87)
					result = -24;
				else
					result = -100;
			}

			/*
			 * Decode return information if any was returned.
			 */
			if (output_length >= 0)
			{
				// The reply starts with a 4-byte result, then a presence byte, then the struct if
				// the presence byte is nonzero.
				result = EFRPCUtility.bufferToint32(output_buffer, output_index, server_protocol_version_number, SERVER_handle, encrypt);
				output_index += 4;

				if (info != null)
				{
					if (output_buffer[output_index++] == 0)
					{
						info[0] = null;
					}
					else
					{
						info[0] = new HarmonyServerInfo();
						output_index = info[0].trpc_CLIENT_decode_struct_HarmonyServerInfo_from_output
						(
							info[0], zero_terminator, server_protocol_version_number, output_buffer, output_index, 0, 6, SERVER_handle, encrypt
						);
					}
				}
				else
				{
					if (output_buffer[output_index++] != 0)
					{
						output_index = info[0].trpc_CLIENT_decode_struct_HarmonyServerInfo_from_output
						(
							info[0], zero_terminator, server_protocol_version_number, output_buffer, output_index, 1, 6, SERVER_handle, encrypt
						);
					}
				}

				// Leftover or missing bytes replace the server's result with -3.
				if (output_index != output_length)
				{
					System.err.println("SERVER_getInfo: ERROR: output_index " + output_index
							+ " != output_length " + output_length);
					result = -3;
				}
			}
		}

		return (result);
	}

	private int trpc_blocking_SERVER_getInfo_fingerprint = -1;

	/**
	 * Runs getInfo on its own thread and reports the result through the ticket.
	 */
	public static class trpc_nonblocking_SERVER_getInfo
		extends Thread
	{
		HarmonyServerHandle server_handle;
		HarmonyServerInfo info[];
		int info_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonySERVER server;

		public trpc_nonblocking_SERVER_getInfo(HarmonySERVER server, HarmonyServerHandle server_handle, HarmonyServerInfo info[], HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_SERVER_getInfo_thread");
			this.server = server;
			this.info_is_null = 0;	// false
			this.server_handle = server_handle;
			this.info = info;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			this.server_handle = null;
			this.info = null;
			this.nbticket = null;
		}

		public void run()
		{
			int result = 0;
			// A nonzero trpc_use_backwards sends the call through BridgeSERVER instead of this
			// class.
			if (this.trpc_use_backwards == 0)
			{
				result = server.trpc_blocking_SERVER_getInfo(server_handle, info, nbticket);
			}
			else
			{
				result = new BridgeSERVER().getInfo(server_handle, info, nbticket);
			}
			if (this.nbticket != null)
			{
				nbticket.finished(result);
			}
			// References are dropped only after the ticket has been told the result.
			this.free();
		}
	}


    // =====================================================================
    // 	trpc_function_getInfo
    // =====================================================================
   
    //====================
    // trpc_client_function_SERVER_getInfo
    // method: public int getInfo(HarmonyServerHandle server_handle
    //        ,HarmonyServerInfo[] server_info
    //        )
    //====================
   

   
   public int getInfo(HarmonyServerHandle server_handle, HarmonyServerInfo[] server_info, HarmonyNBTicket nbticket)
   { int trpc_return_value = 0;
     boolean trpc_use_backwards = false;
     boolean trpc_internal_halt_process = false;
     int trpc_handle_add_error = 0;
     int trpc_use_backwards_status = 0;
     
   
     // Check if caller wants to use backwards calling to old Bridge
     if ((server_handle != null) && (server_handle.backwards == true)) 
     { trpc_use_backwards = true;
     }
    
     // If the halt processing flag is not set, continue trying to process the call.
     if (trpc_internal_halt_process == false) 
     { 
       // Deal with a CALL WHERE AN NB TICKET IS NOT SUPPLIED
       if (nbticket == null) 
       { 
         // Attempt back stabbing version if that is what the caller is requesting.
         if ((trpc_use_backwards == true)) 
         { 
           // Attempt to execute the function using the back stabbing port.
            trpc_return_value = new BridgeSERVER().getInfo(server_handle, server_info, nbticket);    
         }
         else
         { 
           // Looks like we are supposed to use the nonblocking call locally
           HarmonyNBTicket lnbticket = new HarmonyNBTicket();
           trpc_nonblocking_SERVER_getInfo lclass =
                    new trpc_nonblocking_SERVER_getInfo(this, server_handle,server_info,lnbticket, (trpc_use_backwards) ? 1 : 0);
           lclass.start();
           lnbticket.block();
           lnbticket.cancel();
           lclass = null;
           double trpc_percent_completed[] = new double[1]; 
           int trpc_return_code[] = new int[1];
           int[] increment_timeout_value = new int[1];
           lnbticket.check_progress(trpc_percent_completed, increment_timeout_value, trpc_return_code);
           lnbticket = null;
           trpc_return_value = trpc_return_code[0];
         }
       }
       else 
       { 
         // A client account ticket has been supplied, so, prepare the ticket and 
         // queue the non-blocking call on the server handle. Return the ticket
         // value back to the caller.
         trpc_return_value = 0;
         nbticket.server_handle = server_handle;
         trpc_nonblocking_SERVER_getInfo 
           lclass =  new trpc_nonblocking_SERVER_getInfo(this, server_handle,server_info,nbticket, (trpc_use_backwards) ? 1 : 0);
         server_handle.addFunction(lclass);
         lclass = null;
       }
     }
     return trpc_return_value;
   }
   
 
   public static class trpc_nonblocking_SERVER_restart extends Thread
   {
      HarmonyServerHandle server_handle = null;
      HarmonyNBTicket nbticket = null;
      int trpc_use_backwards = 0;
      private final HarmonySERVER	outer;
      
      public trpc_nonblocking_SERVER_restart(HarmonySERVER outer, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
      { super("trpc_nonblocking_SERVER_restart_thread");
      	this.outer = outer;
        this.server_handle = server_handle;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
      }
   
      public void free()
      { this.server_handle = null;
        this.nbticket = null;
      }
      
      public void run()
      { int trpc_return_value = 0;
        // Attempt blocking version.
        if ((trpc_use_backwards == 0) )
          trpc_return_value = outer.trpc_blocking_SERVER_restart(this.server_handle,this.nbticket);
        else 
          {
          trpc_return_value = new BridgeSERVER().restart(this.server_handle,this.nbticket);
          }
   
        if (nbticket != null) 
        { nbticket.finished(trpc_return_value);
        }
        free();
      }
   }
   
   //====================
   // trpc_client_function_SERVER_restart
   // method: public int restart(HarmonyServerHandle server_handle
   //        )
   //====================
   
                
   
   public int restart(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
   { int trpc_return_value = 0;
     boolean trpc_use_backwards = false;
     boolean trpc_internal_halt_process = false;
     int trpc_handle_add_error = 0;
     int trpc_use_backwards_status = 0;
     
   
     // Check if caller wants to use backwards calling to old Bridge
     if ((server_handle != null) && (server_handle.backwards == true)) 
     { trpc_use_backwards = true;
     }
    
     // If the halt processing flag is not set, continue trying to process the call.
     if (trpc_internal_halt_process == false) 
     { 
       // Deal with a CALL WHERE AN NB TICKET IS NOT SUPPLIED
       if (nbticket == null) 
       { 
         // Attempt back stabbing version if that is what the caller is requesting.
         if ((trpc_use_backwards == true)) 
         { 
           // Attempt to execute the function using the back stabbing port.
            trpc_return_value = new BridgeSERVER().restart(server_handle, nbticket);    
         }
         else
         { 
           // Looks like we are supposed to use the nonblocking call locally
           HarmonyNBTicket lnbticket = new HarmonyNBTicket();
           trpc_nonblocking_SERVER_restart 
              lclass = new trpc_nonblocking_SERVER_restart(this, server_handle,lnbticket, (trpc_use_backwards) ? 1 : 0);
           lclass.start();
           lnbticket.block();
           lnbticket.cancel();
           lclass = null;
           double trpc_percent_completed[] = new double[1]; 
           int trpc_return_code[] = new int[1];
           int[] increment_timeout_value = new int[1];
           lnbticket.check_progress(trpc_percent_completed, increment_timeout_value, trpc_return_code);
           lnbticket = null;
           trpc_return_value = trpc_return_code[0];
         }
       }
       else 
       { 
         // A client account ticket has been supplied, so, prepare the ticket and 
         // run the non-blocking call as a separate thread. Return the ticket
         // value back to the caller.
         trpc_return_value = 0;
         nbticket.server_handle = server_handle;
         new trpc_nonblocking_SERVER_restart(this, server_handle,nbticket, (trpc_use_backwards) ? 1 : 0).start();
       }
     }
     return trpc_return_value;
   }
   
   ///=============================================================================
   // trpc_physical_trpc_blocking_SERVER_restart
   // Client blocking RPC for SERVER_restart.
   //
   // return: the remote return code, or a negative error code.
   ///============================================================================                 
   
   public int trpc_physical_trpc_blocking_SERVER_restart
      (HarmonyServerHandle trpc_server_handle_arg
      ,byte[] strusername
      ,byte[] strpassword
      ,HarmonyNBTicket nbticket
     )
   { 
     int  trpc_raw_data_offset = 0;     // offset to next data to add.
     int  trpc_reply_length = 0;        // size of the reply, or the negative transport status.
     int  trpc_reply_offset = 0;        // offset to next data to read from the reply.
     byte[] trpc_send_raw_data_buffer = null;     // buffer used to collect data before sending it.
     byte[] trpc_reply = null;
     int trpc_return_value = 0;
     int trpc_local_halt = 0;
     String trpc_fingerprint_first = "9d3fdc1950382db54c0f98e7fa80221a";
     String trpc_fingerprint_second = "ef6cd6a47e70e66f73ef98200cd571e3";

     // -1 means the fingerprint has not been looked up yet.
     if (this.trpc_blocking_SERVER_restart_fingerprint == -1) 
     { this.trpc_blocking_SERVER_restart_fingerprint = trpc_server_handle_arg.trpc_client_fingerprint_lookup(trpc_fingerprint_first, trpc_fingerprint_second);
     }
     if (trpc_blocking_SERVER_restart_fingerprint == 0) 
     { return -99;
     }
     if (trpc_blocking_SERVER_restart_fingerprint == -2) { trpc_blocking_SERVER_restart_fingerprint = -1;}   // look it up again on the next call
     if (trpc_server_handle_arg == null) 
     { return -12;
     }
   
     // Lock the client mutex and ensure state of connection is/are correctly setup.
     synchronized(trpc_server_handle_arg.fish_state_mutex)
     { 
       // Obtain the fish counter and increment the counter.
       long trpc_local_fish_counter = EFRPCUtility.getFishCounter((trpc_server_handle_arg));
       int  trpc_local_fingerprint_version = trpc_server_handle_arg.trpc_version;
   
       // Quick access to the fish flag for future calls.
       int  trpc_local_fish_type = trpc_server_handle_arg.encrypt;
   
       boolean  trpc_local_terminated_flag = trpc_server_handle_arg.zero_terminator;
       
       int  trpc_send_data_size = 0;      // total amount of data in raw buffer to be sent.
   
       // Check if string is NULL and update total.
       trpc_send_data_size++;        // for the null evaluation
       if (strusername != null) 
       { trpc_send_data_size += (EFRPCUtility.bytestrlen(strusername) + 1);
       }
   
       // Check if string is NULL and update total.
       trpc_send_data_size++;        // for the null evaluation
       if (strpassword != null) 
       { trpc_send_data_size += (EFRPCUtility.bytestrlen(strpassword) + 1);
       }
       
       // Verify size of buffer and allocate as required.
       if (trpc_send_data_size > 0) 
       { trpc_send_raw_data_buffer = new byte[trpc_send_data_size];
       }
   
       // Pack the password first, then the user name: marker 16 and the string, or marker 0 for null.
       if (strpassword == null) 
       { trpc_send_raw_data_buffer[trpc_raw_data_offset++] = 0;
       }
       else 
       { trpc_send_raw_data_buffer[trpc_raw_data_offset++] = 16;
         int trpc_local_length = EFRPCUtility.bytestrlen(strpassword);
         System.arraycopy(strpassword, 0, trpc_send_raw_data_buffer, trpc_raw_data_offset, trpc_local_length);
         if (trpc_local_fingerprint_version >= 10 && (trpc_local_fingerprint_version < 12 ? trpc_local_fish_type : 1) == 1) 
         { // Encrypt the string together with its terminating null.
           trpc_send_raw_data_buffer[trpc_raw_data_offset + trpc_local_length] = 0;
           for (int trpc_local_i = trpc_raw_data_offset; trpc_local_i < trpc_raw_data_offset + trpc_local_length + 1; trpc_local_i++) 
           { trpc_send_raw_data_buffer[trpc_local_i] = EFRPCUtility.encryptByte(trpc_send_raw_data_buffer[trpc_local_i], trpc_server_handle_arg);
           }
           trpc_raw_data_offset += trpc_local_length + 1;
         }
         else 
         { trpc_raw_data_offset += trpc_local_length;
           trpc_send_raw_data_buffer[trpc_raw_data_offset++] = 0;
         }
       }
   
       if (strusername == null) 
       { trpc_send_raw_data_buffer[trpc_raw_data_offset++] = 0;
       }
       else 
       { trpc_send_raw_data_buffer[trpc_raw_data_offset++] = 16;
         int trpc_local_length = EFRPCUtility.bytestrlen(strusername);
         System.arraycopy(strusername, 0, trpc_send_raw_data_buffer, trpc_raw_data_offset, trpc_local_length);
         if (trpc_local_fingerprint_version >= 10 && (trpc_local_fingerprint_version < 12 ? trpc_local_fish_type : 1) == 1) 
         { // Encrypt the string together with its terminating null.
           trpc_send_raw_data_buffer[trpc_raw_data_offset + trpc_local_length] = 0;
           for (int trpc_local_i = trpc_raw_data_offset; trpc_local_i < trpc_raw_data_offset + trpc_local_length + 1; trpc_local_i++) 
           { trpc_send_raw_data_buffer[trpc_local_i] = EFRPCUtility.encryptByte(trpc_send_raw_data_buffer[trpc_local_i], trpc_server_handle_arg);
           }
           trpc_raw_data_offset += trpc_local_length + 1;
         }
         else 
         { trpc_raw_data_offset += trpc_local_length;
           trpc_send_raw_data_buffer[trpc_raw_data_offset++] = 0;
         }
       }
   
       if (trpc_raw_data_offset != trpc_send_data_size) 
       { System.err.println("SERVER_restart: ERROR: input_index " + trpc_raw_data_offset + " != input_length " + trpc_send_data_size);
       }
   
       int[] trpc_call_status = new int[1];
       trpc_call_status[0] = 0;
       if (trpc_local_halt != 0) 
       { trpc_call_status[0] = -89;
         trpc_reply = null;
       }
       if (trpc_server_handle_arg.m_socket == null) 
       { trpc_call_status[0] = -88;
         trpc_reply = null;
       }
       if (trpc_call_status[0] == 0) 
       { if (trpc_blocking_SERVER_restart_fingerprint == 1) 
         { trpc_reply = trpc_server_handle_arg.m_socket.trpc_call("SERVER_restart", trpc_send_raw_data_buffer, trpc_call_status, trpc_local_fingerprint_version, 1, 21, trpc_server_handle_arg.timeout, 0, trpc_local_fish_counter, "match", nbticket);
         }
         else 
         { trpc_reply = trpc_server_handle_arg.m_socket.trpc_call("SERVER_restart", trpc_send_raw_data_buffer, trpc_call_status, trpc_local_fingerprint_version, 1, 21, trpc_server_handle_arg.timeout, 0, trpc_local_fish_counter, trpc_fingerprint_second, nbticket);
         }
       }
   
       if (trpc_reply != null) 
       { trpc_reply_length = trpc_reply.length;
       }
       else if (trpc_call_status[0] >= 0) 
       { trpc_call_status[0] = -1030;
       }
   
       // Translate the transport status into a return code.
       if (trpc_call_status[0] < 0) 
       { trpc_reply_length = trpc_call_status[0];
         if (trpc_reply_length == -2) 
         { trpc_return_value = -2;
         }
         else if (trpc_reply_length == -4) 
         { trpc_return_value = -99;
         }
         else if (trpc_reply_length == -90) 
         { trpc_return_value = -102;
         }
         else if (trpc_reply_length == -1027) 
         { trpc_return_value = -103;
         }
         else if (trpc_reply_length == -1030) 
         { trpc_return_value = -10;
         }
         else if (trpc_reply_length == -1035) 
         { trpc_return_value = -60;
         }
         else if (trpc_reply_length == -89) 
         { trpc_return_value = -41;
         }
         else if (trpc_reply_length == -88) 
         { trpc_return_value = -12;
         }
         else if (trpc_reply_length == -87) 
         { trpc_return_value = -24;
         }
         else 
         { trpc_return_value = -100;
         }
       }
   
       // Unpack the remote return code.
       if (trpc_reply_length >= 0) 
       { trpc_return_value = EFRPCUtility.bufferToint32(trpc_reply, trpc_reply_offset, trpc_local_fingerprint_version, trpc_server_handle_arg, trpc_local_fish_type);
         trpc_reply_offset += 4;
         if (trpc_reply_offset != trpc_reply_length) 
         { System.err.println("SERVER_restart: ERROR: output_index " + trpc_reply_offset + " != output_length " + trpc_reply_length);
           trpc_return_value = -3;
         }
       }
     }    // end fish lock scope
     return trpc_return_value;
   }
   
 
   private int trpc_blocking_SERVER_restart_fingerprint = -1;
   
   
   public static class trpc_physical_trpc_nonblocking_SERVER_restart extends Thread
   {
      HarmonyServerHandle server_handle = null;
      byte[] username = null;
      int username_is_null = 0;
      byte[] password = null;
      int password_is_null = 0;
      HarmonyNBTicket nbticket = null;
      int trpc_use_backwards = 0;
      private final HarmonySERVER	outer;
      
      public trpc_physical_trpc_nonblocking_SERVER_restart(HarmonySERVER outer, HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonyNBTicket nbticket, int trpc_use_backwards)
      { super("trpc_physical_trpc_nonblocking_SERVER_restart_thread");
      	this.outer = outer;
        username_is_null = 0;
        password_is_null = 0;
        this.server_handle = server_handle;
        this.username = username;
        this.password = password;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
      }
      
      public void free()
      { this.server_handle = null;
        this.username = null;
        this.password = null;
        this.nbticket = null;
      }
      
      public void run()
      { int trpc_return_value = 0;
        // Attempt blocking version.
        if ((trpc_use_backwards == 0) )
          { trpc_return_value = outer.trpc_physical_trpc_blocking_SERVER_restart
                               (this.server_handle,this.username, this.password,this.nbticket);
          }
   
        if (nbticket != null) 
        { nbticket.finished(trpc_return_value);
        }
        free();
      }
   }
   
   //====================
   // trpc_physical_SERVER_restart
   // method: public int trpc_physical_SERVER_restart(HarmonyServerHandle server_handle
   //        ,byte[] username, byte[] password
   //        )
   //====================
   
                
   
   public int trpc_physical_SERVER_restart(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonyNBTicket nbticket)
   { int trpc_return_value = 0;
     boolean trpc_use_backwards = false;
     boolean trpc_internal_halt_process = false;
     int trpc_handle_add_error = 0;
     int trpc_use_backwards_status = 0;
     
   
     // If the halt processing flag is not set, continue trying to process the call.
     if (trpc_internal_halt_process == false) 
     { 
       // Deal with a CALL WHERE AN NB TICKET IS NOT SUPPLIED
       if (nbticket == null) 
       { 
         if (trpc_use_backwards == false) 
         { 
           // Queue the call on the server handle and wait for it locally.
           HarmonyNBTicket lnbticket = new HarmonyNBTicket();
           server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_restart(this, server_handle,username, password, lnbticket, (trpc_use_backwards) ? 1 : 0));
           lnbticket.block();
           lnbticket.cancel();
           double trpc_percent_completed[] = new double[1]; 
           int trpc_return_code[] = new int[1];
           int[] increment_timeout_value = new int[1];
           lnbticket.check_progress(trpc_percent_completed, increment_timeout_value, trpc_return_code);
           lnbticket = null;
           trpc_return_value = trpc_return_code[0];
         }
       }
       else 
       { 
         // A client account ticket has been supplied, so, prepare the ticket and 
         // queue the non-blocking call on the server handle. Return the ticket
         // value back to the caller.
         trpc_return_value = 0;
         nbticket.server_handle = server_handle;
         server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_restart(this, server_handle,username, password, nbticket, (trpc_use_backwards) ? 1 : 0));
       }
     }
     return trpc_return_value;
   }
   
 
   public static class trpc_nonblocking_SERVER_reboot extends Thread
   {
      HarmonyServerHandle server_handle = null;
      HarmonyNBTicket nbticket = null;
      int trpc_use_backwards = 0;
      private final HarmonySERVER	outer;
      
      public trpc_nonblocking_SERVER_reboot(HarmonySERVER outer, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
      { super("trpc_nonblocking_SERVER_reboot_thread");
      	this.outer = outer;
        this.server_handle = server_handle;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
      }
   
      public void free()
      { this.server_handle = null;
        this.nbticket = null;
      }
      
      public void run()
      { int trpc_return_value = 0;
        // Attempt blocking version.
        if ((trpc_use_backwards == 0) )
          trpc_return_value = outer.trpc_blocking_SERVER_reboot(this.server_handle,this.nbticket);
        else 
          {
          trpc_return_value = new BridgeSERVER().reboot(this.server_handle,this.nbticket);
          }
   
        if (nbticket != null) 
        { nbticket.finished(trpc_return_value);
        }
        free();
      }
   }
   
   //====================
   // trpc_client_function_SERVER_reboot
   // method: public int reboot(HarmonyServerHandle server_handle
   //        )
   //====================
   
                
   
   public int reboot(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
   { int trpc_return_value = 0;
     boolean trpc_use_backwards = false;
     boolean trpc_internal_halt_process = false;
     int trpc_handle_add_error = 0;
     int trpc_use_backwards_status = 0;
     
   
     // Check if caller wants to use backwards calling to old Bridge
     if ((server_handle != null) && (server_handle.backwards == true)) 
     { trpc_use_backwards = true;
     }
    
     // If the halt processing flag is not set, continue trying to process the call.
     if (trpc_internal_halt_process == false) 
     { 
       // Deal with a CALL WHERE AN NB TICKET IS NOT SUPPLIED
       if (nbticket == null) 
       { 
         // Attempt back stabbing version if that is what the caller is requesting.
         if ((trpc_use_backwards == true)) 
         { 
           // Attempt to execute the function using the back stabbing port.
            trpc_return_value = new BridgeSERVER().reboot(server_handle, nbticket);    
         }
         else
         { 
           // Looks like we are supposed to use the nonblocking call locally
           HarmonyNBTicket lnbticket = new HarmonyNBTicket();
           trpc_nonblocking_SERVER_reboot 
              lclass = new trpc_nonblocking_SERVER_reboot(this, server_handle,lnbticket, (trpc_use_backwards) ? 1 : 0);
           lclass.start();
           lnbticket.block();
           lnbticket.cancel();
           lclass = null;
           double trpc_percent_completed[] = new double[1]; 
           int trpc_return_code[] = new int[1];
           int[] increment_timeout_value = new int[1];
           lnbticket.check_progress(trpc_percent_completed, increment_timeout_value, trpc_return_code);
           lnbticket = null;
           trpc_return_value = trpc_return_code[0];
         }
       }
       else 
       { 
         // A client account ticket has been supplied, so, prepare the ticket and 
         // run the non-blocking call as a separate thread. Return the ticket
         // value back to the caller.
         trpc_return_value = 0;
         nbticket.server_handle = server_handle;
         new trpc_nonblocking_SERVER_reboot(this, server_handle,nbticket, (trpc_use_backwards) ? 1 : 0).start();
       }
     }
     return trpc_return_value;
   }
   
   ///=============================================================================
   // trpc_physical_trpc_blocking_SERVER_reboot
   // Client blocking RPC for SERVER_reboot.
   //
   // return: the remote return code, or a negative error code.
   ///============================================================================                 
   
   public int trpc_physical_trpc_blocking_SERVER_reboot
      (HarmonyServerHandle trpc_server_handle_arg
      ,byte[] strusername
      ,byte[] strpassword
      ,HarmonyNBTicket nbticket
     )
   { 
     int  trpc_raw_data_offset = 0;     // offset to next data to add.
     int  trpc_reply_length = 0;        // size of the reply, or the negative transport status.
     int  trpc_reply_offset = 0;        // offset to next data to read from the reply.
     byte[] trpc_send_raw_data_buffer = null;     // buffer used to collect data before sending it.
     byte[] trpc_reply = null;
     int trpc_return_value = 0;
     int trpc_local_halt = 0;
     String trpc_fingerprint_first = "154c57d6923b7d86d1a870d3c9a67c1e";
     String trpc_fingerprint_second = "b57c284adb2021306c3d7db577a0c500";

     // -1 means the fingerprint has not been looked up yet.
     if (this.trpc_blocking_SERVER_reboot_fingerprint == -1) 
     { this.trpc_blocking_SERVER_reboot_fingerprint = trpc_server_handle_arg.trpc_client_fingerprint_lookup(trpc_fingerprint_first, trpc_fingerprint_second);
     }
     if (trpc_blocking_SERVER_reboot_fingerprint == 0) 
     { return -99;
     }
     if (trpc_blocking_SERVER_reboot_fingerprint == -2) { trpc_blocking_SERVER_reboot_fingerprint = -1;}   // look it up again on the next call
     if (trpc_server_handle_arg == null) 
     { return -12;
     }
   
     // Lock the client mutex and ensure state of connection is/are correctly setup.
     synchronized(trpc_server_handle_arg.fish_state_mutex)
     { 
       // Obtain the fish counter and increment the counter.
       long trpc_local_fish_counter = EFRPCUtility.getFishCounter((trpc_server_handle_arg));
       int  trpc_local_fingerprint_version = trpc_server_handle_arg.trpc_version;
   
       // Quick access to the fish flag for future calls.
       int  trpc_local_fish_type = trpc_server_handle_arg.encrypt;
   
       boolean  trpc_local_terminated_flag = trpc_server_handle_arg.zero_terminator;
       
       int  trpc_send_data_size = 0;      // total amount of data in raw buffer to be sent.
   
       // Check if string is NULL and update total.
       trpc_send_data_size++;        // for the null evaluation
       if (strusername != null) 
       { trpc_send_data_size += (EFRPCUtility.bytestrlen(strusername) + 1);
       }
   
       // Check if string is NULL and update total.
       trpc_send_data_size++;        // for the null evaluation
       if (strpassword != null) 
       { trpc_send_data_size += (EFRPCUtility.bytestrlen(strpassword) + 1);
       }
       
       // Verify size of buffer and allocate as required.
       if (trpc_send_data_size > 0) 
       { trpc_send_raw_data_buffer = new byte[trpc_send_data_size];
       }
   
       // Pack the password first, then the user name: marker 16 and the string, or marker 0 for null.
       if (strpassword == null) 
       { trpc_send_raw_data_buffer[trpc_raw_data_offset++] = 0;
       }
       else 
       { trpc_send_raw_data_buffer[trpc_raw_data_offset++] = 16;
         int trpc_local_length = EFRPCUtility.bytestrlen(strpassword);
         System.arraycopy(strpassword, 0, trpc_send_raw_data_buffer, trpc_raw_data_offset, trpc_local_length);
         if (trpc_local_fingerprint_version >= 10 && (trpc_local_fingerprint_version < 12 ? trpc_local_fish_type : 1) == 1) 
         { // Encrypt the string together with its terminating null.
           trpc_send_raw_data_buffer[trpc_raw_data_offset + trpc_local_length] = 0;
           for (int trpc_local_i = trpc_raw_data_offset; trpc_local_i < trpc_raw_data_offset + trpc_local_length + 1; trpc_local_i++) 
           { trpc_send_raw_data_buffer[trpc_local_i] = EFRPCUtility.encryptByte(trpc_send_raw_data_buffer[trpc_local_i], trpc_server_handle_arg);
           }
           trpc_raw_data_offset += trpc_local_length + 1;
         }
         else 
         { trpc_raw_data_offset += trpc_local_length;
           trpc_send_raw_data_buffer[trpc_raw_data_offset++] = 0;
         }
       }
   
       if (strusername == null) 
       { trpc_send_raw_data_buffer[trpc_raw_data_offset++] = 0;
       }
       else 
       { trpc_send_raw_data_buffer[trpc_raw_data_offset++] = 16;
         int trpc_local_length = EFRPCUtility.bytestrlen(strusername);
         System.arraycopy(strusername, 0, trpc_send_raw_data_buffer, trpc_raw_data_offset, trpc_local_length);
         if (trpc_local_fingerprint_version >= 10 && (trpc_local_fingerprint_version < 12 ? trpc_local_fish_type : 1) == 1) 
         { // Encrypt the string together with its terminating null.
           trpc_send_raw_data_buffer[trpc_raw_data_offset + trpc_local_length] = 0;
           for (int trpc_local_i = trpc_raw_data_offset; trpc_local_i < trpc_raw_data_offset + trpc_local_length + 1; trpc_local_i++) 
           { trpc_send_raw_data_buffer[trpc_local_i] = EFRPCUtility.encryptByte(trpc_send_raw_data_buffer[trpc_local_i], trpc_server_handle_arg);
           }
           trpc_raw_data_offset += trpc_local_length + 1;
         }
         else 
         { trpc_raw_data_offset += trpc_local_length;
           trpc_send_raw_data_buffer[trpc_raw_data_offset++] = 0;
         }
       }
   
       if (trpc_raw_data_offset != trpc_send_data_size) 
       { System.err.println("SERVER_reboot: ERROR: input_index " + trpc_raw_data_offset + " != input_length " + trpc_send_data_size);
       }
   
       int[] trpc_call_status = new int[1];
       trpc_call_status[0] = 0;
       if (trpc_local_halt != 0) 
       { trpc_call_status[0] = -89;
         trpc_reply = null;
       }
       if (trpc_server_handle_arg.m_socket == null) 
       { trpc_call_status[0] = -88;
         trpc_reply = null;
       }
       if (trpc_call_status[0] == 0) 
       { if (trpc_blocking_SERVER_reboot_fingerprint == 1) 
         { trpc_reply = trpc_server_handle_arg.m_socket.trpc_call("SERVER_reboot", trpc_send_raw_data_buffer, trpc_call_status, trpc_local_fingerprint_version, 1, 21, trpc_server_handle_arg.timeout, 0, trpc_local_fish_counter, "match", nbticket);
         }
         else 
         { trpc_reply = trpc_server_handle_arg.m_socket.trpc_call("SERVER_reboot", trpc_send_raw_data_buffer, trpc_call_status, trpc_local_fingerprint_version, 1, 21, trpc_server_handle_arg.timeout, 0, trpc_local_fish_counter, trpc_fingerprint_second, nbticket);
         }
       }
   
       if (trpc_reply != null) 
       { trpc_reply_length = trpc_reply.length;
       }
       else if (trpc_call_status[0] >= 0) 
       { trpc_call_status[0] = -1030;
       }
   
       // Translate the transport status into a return code.
       if (trpc_call_status[0] < 0) 
       { trpc_reply_length = trpc_call_status[0];
         if (trpc_reply_length == -2) 
         { trpc_return_value = -2;
         }
         else if (trpc_reply_length == -4) 
         { trpc_return_value = -99;
         }
         else if (trpc_reply_length == -90) 
         { trpc_return_value = -102;
         }
         else if (trpc_reply_length == -1027) 
         { trpc_return_value = -103;
         }
         else if (trpc_reply_length == -1030) 
         { trpc_return_value = -10;
         }
         else if (trpc_reply_length == -1035) 
         { trpc_return_value = -60;
         }
         else if (trpc_reply_length == -89) 
         { trpc_return_value = -41;
         }
         else if (trpc_reply_length == -88) 
         { trpc_return_value = -12;
         }
         else if (trpc_reply_length == -87) 
         { trpc_return_value = -24;
         }
         else 
         { trpc_return_value = -100;
         }
       }
   
       // Unpack the remote return code.
       if (trpc_reply_length >= 0) 
       { trpc_return_value = EFRPCUtility.bufferToint32(trpc_reply, trpc_reply_offset, trpc_local_fingerprint_version, trpc_server_handle_arg, trpc_local_fish_type);
         trpc_reply_offset += 4;
         if (trpc_reply_offset != trpc_reply_length) 
         { System.err.println("SERVER_reboot: ERROR: output_index " + trpc_reply_offset + " != output_length " + trpc_reply_length);
           trpc_return_value = -3;
         }
       }
     }    // end fish lock scope
     return trpc_return_value;
   }
   
 
   private int trpc_blocking_SERVER_reboot_fingerprint = -1;
   
   
   public static class trpc_physical_trpc_nonblocking_SERVER_reboot extends Thread
   {
      HarmonyServerHandle server_handle = null;
      byte[] username = null;
      int username_is_null = 0;
      byte[] password = null;
      int password_is_null = 0;
      HarmonyNBTicket nbticket = null;
      int trpc_use_backwards = 0;
      private final HarmonySERVER	outer;
      
      public trpc_physical_trpc_nonblocking_SERVER_reboot(HarmonySERVER outer, HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonyNBTicket nbticket, int trpc_use_backwards)
      { super("trpc_physical_trpc_nonblocking_SERVER_reboot_thread");
        this.outer = outer;
        username_is_null = 0;
        password_is_null = 0;
        this.server_handle = server_handle;
        this.username = username;
        this.password = password;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
      }
      
      public void free()
      { this.server_handle = null;
        this.username = null;
        this.password = null;
        this.nbticket = null;
      }
      
      public void run()
      { int trpc_return_value = 0;
        // Attempt blocking version.
        if ((trpc_use_backwards == 0) )
          { trpc_return_value = outer.trpc_physical_trpc_blocking_SERVER_reboot
                               (this.server_handle,this.username, this.password,this.nbticket);
          }
   
        if (nbticket != null) 
        { nbticket.finished(trpc_return_value);
        }
        free();
      }
   }
   
   //====================
   // trpc_physical_SERVER_reboot
   // method: public int trpc_physical_SERVER_reboot(HarmonyServerHandle server_handle
   //        ,byte[] username, byte[] password
   //        )
   //====================
   
                
   
   public int trpc_physical_SERVER_reboot(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonyNBTicket nbticket)
   { int trpc_return_value = 0;
     boolean trpc_use_backwards = false;
     boolean trpc_internal_halt_process = false;
     int trpc_handle_add_error = 0;
     int trpc_use_backwards_status = 0;
     
   
     // If the halt processing flag is not set, continue trying to process the call.
     if (trpc_internal_halt_process == false) 
     { 
       // Deal with a CALL WHERE AN NB TICKET IS NOT SUPPLIED
       if (nbticket == null) 
       { 
         if (trpc_use_backwards == false) 
         { 
           // Queue the call on the server handle and wait for it locally.
           HarmonyNBTicket lnbticket = new HarmonyNBTicket();
           server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_reboot(this, server_handle,username, password, lnbticket, (trpc_use_backwards) ? 1 : 0));
           lnbticket.block();
           lnbticket.cancel();
           double trpc_percent_completed[] = new double[1]; 
           int trpc_return_code[] = new int[1];
           int[] increment_timeout_value = new int[1];
           lnbticket.check_progress(trpc_percent_completed, increment_timeout_value, trpc_return_code);
           lnbticket = null;
           trpc_return_value = trpc_return_code[0];
         }
       }
       else 
       { 
         // A client account ticket has been supplied, so, prepare the ticket and 
         // queue the non-blocking call on the server handle. Return the ticket
         // value back to the caller.
         trpc_return_value = 0;
         nbticket.server_handle = server_handle;
         server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_reboot(this, server_handle,username, password, nbticket, (trpc_use_backwards) ? 1 : 0));
       }
     }
     return trpc_return_value;
   }

	/**
	 * Worker that runs one shutdown call on its own thread and reports the result through the
	 * ticket. It is used both for a caller's ticket and for the private ticket of a blocking call.
	 */
	public static class trpc_nonblocking_SERVER_shutdown extends Thread
	{
		private final HarmonySERVER SERVERParent;

		HarmonyServerHandle server_handle;

		HarmonyNBTicket nbticket;

		int trpc_use_backwards;

		public trpc_nonblocking_SERVER_shutdown(HarmonySERVER SERVERParent_,HarmonyServerHandle server,HarmonyNBTicket nb_,int trpc_use_backwards_)
		{
			super("trpc_nonblocking_SERVER_shutdown_thread");

			SERVERParent = SERVERParent_;

			server_handle = server;
			nbticket = nb_;
			trpc_use_backwards = trpc_use_backwards_;
		}

		public void free()
		{
			server_handle = null;
			nbticket = null;
		}
		
		public void run()
		{
			int trpc_status = 0;


			// A handle marked backwards goes through BridgeSERVER instead of this class's own call
			// path.
			if(trpc_use_backwards == 0)
				trpc_status = SERVERParent.trpc_blocking_SERVER_shutdown(
			               server_handle,
					nbticket);
			else
				trpc_status = new com.brirolor.harmony_bridge.BridgeSERVER().shutdown(
			               server_handle,
					nbticket);

			// finished() is what releases a caller waiting in block(), so it must run once the
			// status is known and before free().
			if (nbticket != null)
				nbticket.finished(trpc_status);
			
			// The handle and ticket references are dropped once the result has been delivered.
			free();
		}
	}

	/**
	 * When nbticket is null this returns the call's status. With a ticket it returns 0 at once,
	 * and the result arrives through nbticket.finished().
	 */
	public int shutdown(
			HarmonyServerHandle server_handle,
			HarmonyNBTicket nbticket)
	{
		int trpc_status = 0;
		int use_backwards;
		int parm_error = 0;
		int trpc_method_returns_void = 0;
		int trpc_expects_array = 0;

                use_backwards = 0;

		if (server_handle != null)
		if (server_handle.backwards)
		{
		    use_backwards = 1;
		}

      	if (parm_error == 0)
	{

	if (nbticket == null)
	{
		// blocking
		if (use_backwards != 0)
		{
			// Backwards handles in blocking mode run on the calling thread with no ticket.
			trpc_status = new com.brirolor.harmony_bridge.BridgeSERVER().shutdown(
					server_handle,
					nbticket);
		}
		else
		{
				// Blocking mode still uses a worker thread, and a private ticket is created so the
				// caller has something to wait on.
				nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();

				trpc_nonblocking_SERVER_shutdown SERVERfunc = new trpc_nonblocking_SERVER_shutdown(this,
						server_handle,
						nbticket,
						use_backwards);

				SERVERfunc.start();

				// This waits until the worker calls finished() on the ticket.
				nbticket.block();

				nbticket.cancel();

				double progress_percent[] = new double[1];
				int trpc_status_array[] = new int[1];
				int trpc_ret_array[] = new int[1];

				// Only the return slot is used; the progress and status slots are read and then
				// dropped.
				nbticket.check_progress(progress_percent,trpc_status_array,trpc_ret_array);

				nbticket = null;

				trpc_status = trpc_ret_array[0];
	
				SERVERfunc = null;
				progress_percent = null;
				trpc_status_array = null;
				trpc_ret_array = null;
		}
	}
	else
	{
		// non-blocking
		trpc_status = 0;

		// The ticket records its handle before the worker starts, so the handle is set before any
		// result is delivered.
		nbticket.server_handle = server_handle;

		trpc_nonblocking_SERVER_shutdown SERVERfunc = new trpc_nonblocking_SERVER_shutdown(this,
						server_handle,
						nbticket,
						use_backwards);

		// The worker is not joined, so the 0 returned means only that the call was started.
		SERVERfunc.start();
		SERVERfunc = null;


        }

        }


		return trpc_status;

	}

////////////
	private int trpc_blocking_SERVER_shutdown_fingerprint = -1;
	/**
	 * Encodes the two byte strings, sends SERVER_shutdown over the handle's socket and decodes a
	 * single int32 reply. It returns that reply or a negative code: -99 when the fingerprint
	 * lookup gave 0, -12 when the handle has no socket, and -3 when the reply is not exactly 4
	 * bytes.
	 */
	public int trpc_physical_trpc_blocking_SERVER_shutdown(
HarmonyServerHandle handle, // 0
byte [] username, // 1
byte [] password, // 2
HarmonyNBTicket nbticket)
	{
	int i;
	int input_index = 0, output_index = 0;
        int input_length, output_length, trpc_status = 0;
        byte [] input_param = null, output_param = null;

	int trpc_method_has_fcid = 0x10;

  	i = 0;
  	input_length = 0;
  	output_length = 0;
	boolean trpc_future = false;
  	int status[] = new int[1];
	int cancel = 0;
 
 String trpc_checkfp = "28ceba0826207ed761563913a1364cfe";
 String trpc_correctfp = "0739e452341ee0265a79b1c3d32154d0";

// The fingerprint result is cached per instance, and -1 means it has not been looked up yet.
if (trpc_blocking_SERVER_shutdown_fingerprint == -1)
{
 trpc_blocking_SERVER_shutdown_fingerprint =
	handle.trpc_client_fingerprint_lookup(trpc_checkfp,trpc_correctfp);
}

if (trpc_blocking_SERVER_shutdown_fingerprint == 0)
	return -99;

// A result of -2 is not cached. The field goes back to -1 so the next call looks it up again, and
// this call still goes ahead and sends the fingerprint string instead of "match".
if (trpc_blocking_SERVER_shutdown_fingerprint == -2)
	trpc_blocking_SERVER_shutdown_fingerprint = -1;

		if (handle == null)
		return -12;

	// The counter read, the encryption of the buffer and the call all run under the handle's
	// mutex, so calls on one handle do not interleave.
	synchronized (handle.fish_state_mutex)
	{

	long fishcounter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(handle);

	int trpc_version = handle.trpc_version;
	int encrypt = handle.encrypt;
	boolean zero_terminator = handle.zero_terminator;


	// Size rule: each argument takes one type-tag byte, plus its length and a zero terminator when
	// it is not null. For example, a 5-byte username and a null password give 1 + 6 + 1 = 8 bytes.
	i += 0;
	i++; // type tag

	if (username != null)
	{
		i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(username) + 1;
	}

	i++; // type tag

	if (password != null)
	{
		i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(password) + 1;
	}


	input_length += i;

  	// Both tags are always counted, so the length is at least 2 and the buffer is always
  	// allocated.
  	if (input_length > 0)
  	input_param = new byte[input_length];


	// Password is written before username, which is the reverse of the sizing order. The total is
	// the same either way, but on the wire the password comes first.
	if (password == null)
	{
		input_param[input_index++] = 0; // nil
	}
	else
	{
	// 0x10 tags a present string, and a bare 0 byte marks a null one.
	input_param[input_index++] = (byte)'\u0010';

	int security_helper = 0;

		int str_len, j;

		str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(password);

		System.arraycopy(
				password,
				0,
				input_param,
				input_index,
		 		str_len);

  		// From protocol 10 the string is encrypted. From 12 this always happens; for 10 and 11
  		// only when the handle's encrypt flag is 1. Below 10 it goes out plain.
  		if (trpc_version >= 10)
  		{
		if ( (trpc_version < 12 
			? encrypt
			: 1) == 1
		) /* 1 == encrypt */
  		{
        	// The terminator is written before the loop so that it is encrypted along with the
        	// string, which covers str_len + 1 bytes.
        	input_param[input_index + str_len] = 0;

	for (j = input_index; j < input_index + str_len + 1; j++)
	{
     input_param[j] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(
     			input_param[j],
			handle);
	};

		input_index += str_len + 1;
		}
		else
		{
		input_index += str_len;

           	 input_param[input_index++] = 0;
		}

  		}
  		else
  		{
		input_index += str_len;

           	input_param[input_index++] = 0;
		}

	

	}

	if (username == null)
	{
		input_param[input_index++] = 0; // nil
	}
	else
	{
	input_param[input_index++] = (byte)'\u0010';

	int security_helper = 0;

		int str_len, j;

		str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(username);

		System.arraycopy(
				username,
				0,
				input_param,
				input_index,
		 		str_len);

  		if (trpc_version >= 10)
  		{
		if ( (trpc_version < 12 
			? encrypt
			: 1) == 1
		) /* 1 == encrypt */
  		{
        	input_param[input_index + str_len] = 0;

	for (j = input_index; j < input_index + str_len + 1; j++)
	{
     input_param[j] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(
     			input_param[j],
			handle);
	};

		input_index += str_len + 1;
		}
		else
		{
		input_index += str_len;

           	 input_param[input_index++] = 0;
		}

  		}
  		else
  		{
		input_index += str_len;

           	input_param[input_index++] = 0;
		}

	

	}


	// A size mismatch is only logged, and the call still goes ahead.
	if (input_index != input_length)
	System.err.println("SERVER_shutdown: ERROR: input_index " + input_index + " != input_length " + input_length);

	status[0] = 0;
	cancel = 0;

	if (cancel != 0)
	{
	status[0] = -89;
	output_param = null;
	}

	// Without a socket the call is skipped and -88 is reported, which maps to -12 below.
	if (handle.m_socket == null)
	{
		status[0] = -88;
		output_param = null;
	}

	// When the cached fingerprint is 1 the call sends "match"; in every other case it sends the
	// expected fingerprint itself.
	if (
	status[0] == 0)
	if (trpc_blocking_SERVER_shutdown_fingerprint == 1)
	output_param = handle.m_socket.trpc_call(
			"SERVER_shutdown", /* function */
			input_param, /* input param */
			status, /* call status */
			trpc_version, /* trpc protocol version */
			1,
			21,

	handle.timeout,
	trpc_future?1:0,
	 fishcounter,
	"match"

			, nbticket
			); // return/output param
	else
	output_param = handle.m_socket.trpc_call(
			"SERVER_shutdown", /* function */
			input_param, /* input param */
			status, /* call status */
			trpc_version, /* trpc protocol version */
			1,
			21,

	handle.timeout,
	trpc_future?1:0,
	 fishcounter,
	"0739e452341ee0265a79b1c3d32154d0"

			, nbticket
			); // return/output param

	// A missing reply with a non-negative status is treated as -1030, which maps to -10.
	if (output_param != null)
	output_length = output_param.length;
	else
	if (status[0] >= 0)
	status[0] = -1030;

	input_param = null;

		    // Transport codes are mapped to the API's codes. -2 is kept as it is, and any code not
		    // listed becomes -100. Setting output_length negative skips decoding the reply.
		    if (status[0] < 0)
		    {
                    output_length = status[0];
                    trpc_status = status[0];
		    if (trpc_status == -2)
			trpc_status = -2;
		    else
		    if (trpc_status == -4)
			trpc_status = -99;
		    else
		    if (trpc_status == -90)
	               trpc_status = -102;
		    else
		    if (trpc_status == -1027)
	               trpc_status = -103;
		    else
		    if (trpc_status == -1030)
                       trpc_status = -10;
		    else
		    if (trpc_status == -1035)
	               trpc_status = -60;
		    else
		    if (trpc_status == -89)
	               trpc_status = -41;
		    else
		    if (trpc_status == -88)
	               trpc_status = -12;
		    else
		    if (trpc_status == -87)
	               trpc_status = -24;
		    else
                    trpc_status = -100;
		    }

  		if (output_length >= 0)
		{

	// The reply must be exactly one int32, decoded with the same version and encrypt settings as
	// the request.
	trpc_status = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output_param,output_index,trpc_version,
						handle, encrypt);
	output_index += 4;

		if (output_index != output_length)
		{
		System.err.println("SERVER_shutdown: ERROR: output_index " + output_index + " != output_length " + output_length);
		trpc_status = -3; //protocol error
		}
		}

	i = 0;
  	input_length = 0;
  	output_length = 0;
	output_index = 0;

	input_param = null;
	output_param = null;

	}

	return trpc_status;
	}

	/**
	 * Worker for the physical call. It is queued on the handle through addFunction rather than
	 * started here.
	 */
	public static class trpc_physical_trpc_nonblocking_SERVER_shutdown extends Thread
	{
		private final HarmonySERVER SERVERParent;

		HarmonyServerHandle server_handle;

		byte [] username;
		int username_is_null;

		byte [] password;
		int password_is_null;

		HarmonyNBTicket nbticket;

		int trpc_use_backwards;

		public trpc_physical_trpc_nonblocking_SERVER_shutdown(HarmonySERVER SERVERParent_,HarmonyServerHandle server,byte [] username_,byte [] password_,HarmonyNBTicket nb_,int trpc_use_backwards_)
		{
			super("trpc_physical_trpc_nonblocking_SERVER_shutdown_thread");

			SERVERParent = SERVERParent_;

			username_is_null = 0;
			password_is_null = 0;

			server_handle = server;
			username = username_;
			password = password_;
			nbticket = nb_;
			trpc_use_backwards = trpc_use_backwards_;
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
			int trpc_status = 0;


			// When trpc_use_backwards is nonzero no call is made, and the ticket is finished with
			// 0.
			if(trpc_use_backwards == 0)
				trpc_status = SERVERParent.trpc_physical_trpc_blocking_SERVER_shutdown(
			               server_handle,
					username,
					password,
					nbticket);

			if (nbticket != null)
				nbticket.finished(trpc_status);
			
			free();
		}
	}

	/**
	 * This has the same blocking and non-blocking contract as shutdown, but use_backwards is
	 * always 0. The worker is queued on server_handle, so the handle is dereferenced on every
	 * path.
	 */
	public int trpc_physical_SERVER_shutdown(
			HarmonyServerHandle server_handle,
			byte [] username,
			byte [] password,
			HarmonyNBTicket nbticket)
	{
		int trpc_status = 0;
		int use_backwards = 0;
		int parm_error = 0;
		int trpc_method_returns_void = 0;
		int trpc_expects_array = 0;

      	if (parm_error == 0)
	{

	if (nbticket == null)
	{
		// blocking
		if (use_backwards == 0)
		{
				nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();

				// After queueing, the caller blocks on the private ticket until the worker
				// finishes it.
				server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_shutdown(this,
						server_handle,
						username,
						password,
						nbticket,
						use_backwards));

				nbticket.block();

				nbticket.cancel();

				double progress_percent[] = new double[1];
				int trpc_status_array[] = new int[1];
				int trpc_ret_array[] = new int[1];

				nbticket.check_progress(progress_percent,trpc_status_array,trpc_ret_array);

				nbticket = null;

				trpc_status = trpc_ret_array[0];
		}
	}
	else
	{
		// non-blocking
		trpc_status = 0;

		nbticket.server_handle = server_handle;

		server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_shutdown(this,
						server_handle,
						username,
						password,
						nbticket,
						use_backwards));
        }

        }


		return trpc_status;

	}

	/**
	 * Same worker pattern as the shutdown worker, for SERVER_clear.
	 */
	public static class trpc_nonblocking_SERVER_clear extends Thread
	{
		private final HarmonySERVER SERVERParent;

		HarmonyServerHandle server_handle;

		HarmonyNBTicket nbticket;

		int trpc_use_backwards;

		public trpc_nonblocking_SERVER_clear(HarmonySERVER SERVERParent_,HarmonyServerHandle server,HarmonyNBTicket nb_,int trpc_use_backwards_)
		{
			super("trpc_nonblocking_SERVER_clear_thread");

			SERVERParent = SERVERParent_;

			server_handle = server;
			nbticket = nb_;
			trpc_use_backwards = trpc_use_backwards_;
		}

		public void free()
		{
			server_handle = null;
			nbticket = null;
		}
		
		public void run()
		{
			int trpc_status = 0;


			if(trpc_use_backwards == 0)
				trpc_status = SERVERParent.trpc_blocking_SERVER_clear(
			               server_handle,
					nbticket);
			else
				trpc_status = new com.brirolor.harmony_bridge.BridgeSERVER().clear(
			               server_handle,
					nbticket);

			if (nbticket != null)
				nbticket.finished(trpc_status);
			
			free();
		}
	}

	/**
	 * Same contract as shutdown: it returns the status in blocking mode, and 0 at once when a
	 * ticket is given.
	 */
	public int clear(
			HarmonyServerHandle server_handle,
			HarmonyNBTicket nbticket)
	{
		int trpc_status = 0;
		int use_backwards;
		int parm_error = 0;
		int trpc_method_returns_void = 0;
		int trpc_expects_array = 0;

                use_backwards = 0;

		if (server_handle != null)
		if (server_handle.backwards)
		{
		    use_backwards = 1;
		}

      	if (parm_error == 0)
	{

	if (nbticket == null)
	{
		// blocking
		if (use_backwards != 0)
		{
			trpc_status = new com.brirolor.harmony_bridge.BridgeSERVER().clear(
					server_handle,
					nbticket);
		}
		else
		{
				nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();

				trpc_nonblocking_SERVER_clear SERVERfunc = new trpc_nonblocking_SERVER_clear(this,
						server_handle,
						nbticket,
						use_backwards);

				SERVERfunc.start();

				nbticket.block();

				nbticket.cancel();

				double progress_percent[] = new double[1];
				int trpc_status_array[] = new int[1];
				int trpc_ret_array[] = new int[1];

				nbticket.check_progress(progress_percent,trpc_status_array,trpc_ret_array);

				nbticket = null;

				trpc_status = trpc_ret_array[0];
	
				SERVERfunc = null;
				progress_percent = null;
				trpc_status_array = null;
				trpc_ret_array = null;
		}
	}
	else
	{
		// non-blocking
		trpc_status = 0;

		nbticket.server_handle = server_handle;

		trpc_nonblocking_SERVER_clear SERVERfunc = new trpc_nonblocking_SERVER_clear(this,
						server_handle,
						nbticket,
						use_backwards);

		SERVERfunc.start();
		SERVERfunc = null;


        }

        }


		return trpc_status;

	}

////////////
	private int trpc_blocking_SERVER_clear_fingerprint = -1;
	/**
	 * Same encoding, fingerprint caching and status mapping as the shutdown call, with its own
	 * fingerprint field and strings.
	 */
	public int trpc_physical_trpc_blocking_SERVER_clear(
HarmonyServerHandle handle, // 0
byte [] username, // 1
byte [] password, // 2
HarmonyNBTicket nbticket)
	{
	int i;
	int input_index = 0, output_index = 0;
        int input_length, output_length, trpc_status = 0;
        byte [] input_param = null, output_param = null;

	int trpc_method_has_fcid = 0x10;

  	i = 0;
  	input_length = 0;
  	output_length = 0;
	boolean trpc_future = false;
  	int status[] = new int[1];
	int cancel = 0;
 
 String trpc_checkfp = "f4ad11a98184900007c0f8a6811fce7e";
 String trpc_correctfp = "dc8960556eebeb194fe5a39614a5e59c";

if (trpc_blocking_SERVER_clear_fingerprint == -1)
{
 trpc_blocking_SERVER_clear_fingerprint =
	handle.trpc_client_fingerprint_lookup(trpc_checkfp,trpc_correctfp);
}

if (trpc_blocking_SERVER_clear_fingerprint == 0)
	return -99;

// A result of -2 resets the cache so the next call looks it up again.
if (trpc_blocking_SERVER_clear_fingerprint == -2)
	trpc_blocking_SERVER_clear_fingerprint = -1;

		if (handle == null)
		return -12;

	synchronized (handle.fish_state_mutex)
	{

	long fishcounter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(handle);

	int trpc_version = handle.trpc_version;
	int encrypt = handle.encrypt;
	boolean zero_terminator = handle.zero_terminator;


	i += 0;
	i++; // type tag

	if (username != null)
	{
		i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(username) + 1;
	}

	i++; // type tag

	if (password != null)
	{
		i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(password) + 1;
	}


	input_length += i;

  	if (input_length > 0)
  	input_param = new byte[input_length];


	// The password goes on the wire before the username.
	if (password == null)
	{
		input_param[input_index++] = 0; // nil
	}
	else
	{
	input_param[input_index++] = (byte)'\u0010';

	int security_helper = 0;

		int str_len, j;

		str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(password);

		System.arraycopy(
				password,
				0,
				input_param,
				input_index,
		 		str_len);

  		if (trpc_version >= 10)
  		{
		// Encryption always applies from version 12, and for 10 and 11 only when encrypt is 1. The
		// terminator is included.
		if ( (trpc_version < 12 
			? encrypt
			: 1) == 1
		) /* 1 == encrypt */
  		{
        	input_param[input_index + str_len] = 0;

	for (j = input_index; j < input_index + str_len + 1; j++)
	{
     input_param[j] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(
     			input_param[j],
			handle);
	};

		input_index += str_len + 1;
		}
		else
		{
		input_index += str_len;

           	 input_param[input_index++] = 0;
		}

  		}
  		else
  		{
		input_index += str_len;

           	input_param[input_index++] = 0;
		}

	

	}

	if (username == null)
	{
		input_param[input_index++] = 0; // nil
	}
	else
	{
	input_param[input_index++] = (byte)'\u0010';

	int security_helper = 0;

		int str_len, j;

		str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(username);

		System.arraycopy(
				username,
				0,
				input_param,
				input_index,
		 		str_len);

  		if (trpc_version >= 10)
  		{
		if ( (trpc_version < 12 
			? encrypt
			: 1) == 1
		) /* 1 == encrypt */
  		{
        	input_param[input_index + str_len] = 0;

	for (j = input_index; j < input_index + str_len + 1; j++)
	{
     input_param[j] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(
     			input_param[j],
			handle);
	};

		input_index += str_len + 1;
		}
		else
		{
		input_index += str_len;

           	 input_param[input_index++] = 0;
		}

  		}
  		else
  		{
		input_index += str_len;

           	input_param[input_index++] = 0;
		}

	

	}


	if (input_index != input_length)
	System.err.println("SERVER_clear: ERROR: input_index " + input_index + " != input_length " + input_length);

	status[0] = 0;
	cancel = 0;

	if (cancel != 0)
	{
	status[0] = -89;
	output_param = null;
	}

	if (handle.m_socket == null)
	{
		status[0] = -88;
		output_param = null;
	}

	if (
	status[0] == 0)
	if (trpc_blocking_SERVER_clear_fingerprint == 1)
	output_param = handle.m_socket.trpc_call(
			"SERVER_clear", /* function */
			input_param, /* input param */
			status, /* call status */
			trpc_version, /* trpc protocol version */
			1,
			21,

	handle.timeout,
	trpc_future?1:0,
	 fishcounter,
	"match"

			, nbticket
			); // return/output param
	else
	output_param = handle.m_socket.trpc_call(
			"SERVER_clear", /* function */
			input_param, /* input param */
			status, /* call status */
			trpc_version, /* trpc protocol version */
			1,
			21,

	handle.timeout,
	trpc_future?1:0,
	 fishcounter,
	"dc8960556eebeb194fe5a39614a5e59c"

			, nbticket
			); // return/output param

	if (output_param != null)
	output_length = output_param.length;
	else
	if (status[0] >= 0)
	status[0] = -1030;

	input_param = null;

		    if (status[0] < 0)
		    {
                    output_length = status[0];
                    trpc_status = status[0];
		    if (trpc_status == -2)
			trpc_status = -2;
		    else
		    if (trpc_status == -4)
			trpc_status = -99;
		    else
		    if (trpc_status == -90)
	               trpc_status = -102;
		    else
		    if (trpc_status == -1027)
	               trpc_status = -103;
		    else
		    if (trpc_status == -1030)
                       trpc_status = -10;
		    else
		    if (trpc_status == -1035)
	               trpc_status = -60;
		    else
		    if (trpc_status == -89)
	               trpc_status = -41;
		    else
		    if (trpc_status == -88)
	               trpc_status = -12;
		    else
		    if (trpc_status == -87)
	               trpc_status = -24;
		    else
                    trpc_status = -100;
		    }

  		if (output_length >= 0)
		{

	// The reply must be exactly 4 bytes, or the result is -3.
	trpc_status = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output_param,output_index,trpc_version,
						handle, encrypt);
	output_index += 4;

		if (output_index != output_length)
		{
		System.err.println("SERVER_clear: ERROR: output_index " + output_index + " != output_length " + output_length);
		trpc_status = -3; //protocol error
		}
		}

	i = 0;
  	input_length = 0;
  	output_length = 0;
	output_index = 0;

	input_param = null;
	output_param = null;

	}

	return trpc_status;
	}

	/**
	 * Physical worker for SERVER_clear. It runs the call only when trpc_use_backwards is 0.
	 */
	public static class trpc_physical_trpc_nonblocking_SERVER_clear extends Thread
	{
		private final HarmonySERVER SERVERParent;

		HarmonyServerHandle server_handle;

		byte [] username;
		int username_is_null;

		byte [] password;
		int password_is_null;

		HarmonyNBTicket nbticket;

		int trpc_use_backwards;

		public trpc_physical_trpc_nonblocking_SERVER_clear(HarmonySERVER SERVERParent_,HarmonyServerHandle server,byte [] username_,byte [] password_,HarmonyNBTicket nb_,int trpc_use_backwards_)
		{
			super("trpc_physical_trpc_nonblocking_SERVER_clear_thread");

			SERVERParent = SERVERParent_;

			username_is_null = 0;
			password_is_null = 0;

			server_handle = server;
			username = username_;
			password = password_;
			nbticket = nb_;
			trpc_use_backwards = trpc_use_backwards_;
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
			int trpc_status = 0;


			if(trpc_use_backwards == 0)
				trpc_status = SERVERParent.trpc_physical_trpc_blocking_SERVER_clear(
			               server_handle,
					username,
					password,
					nbticket);

			if (nbticket != null)
				nbticket.finished(trpc_status);
			
			free();
		}
	}

	/**
	 * This always takes the non-backwards path and queues the worker on the handle.
	 */
	public int trpc_physical_SERVER_clear(
			HarmonyServerHandle server_handle,
			byte [] username,
			byte [] password,
			HarmonyNBTicket nbticket)
	{
		int trpc_status = 0;
		int use_backwards = 0;
		int parm_error = 0;
		int trpc_method_returns_void = 0;
		int trpc_expects_array = 0;

      	if (parm_error == 0)
	{

	if (nbticket == null)
	{
		// blocking
		if (use_backwards == 0)
		{
				nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();

				server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_clear(this,
						server_handle,
						username,
						password,
						nbticket,
						use_backwards));

				nbticket.block();

				nbticket.cancel();

				double progress_percent[] = new double[1];
				int trpc_status_array[] = new int[1];
				int trpc_ret_array[] = new int[1];

				nbticket.check_progress(progress_percent,trpc_status_array,trpc_ret_array);

				nbticket = null;

				trpc_status = trpc_ret_array[0];
		}
	}
	else
	{
		// non-blocking
		trpc_status = 0;

		nbticket.server_handle = server_handle;

		server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_clear(this,
						server_handle,
						username,
						password,
						nbticket,
						use_backwards));
        }

        }


		return trpc_status;

	}

	/**
	 * Worker for restoreDefaults with the same pattern: it runs the call, finishes the ticket and
	 * then drops its references.
	 */
	public static class trpc_nonblocking_SERVER_restoreDefaults extends Thread
	{
		private final HarmonySERVER SERVERParent;

		HarmonyServerHandle server_handle;

		HarmonyNBTicket nbticket;

		int trpc_use_backwards;

		public trpc_nonblocking_SERVER_restoreDefaults(HarmonySERVER SERVERParent_,HarmonyServerHandle server,HarmonyNBTicket nb_,int trpc_use_backwards_)
		{
			super("trpc_nonblocking_SERVER_restoreDefaults_thread");

			SERVERParent = SERVERParent_;

			server_handle = server;
			nbticket = nb_;
			trpc_use_backwards = trpc_use_backwards_;
		}

		public void free()
		{
			server_handle = null;
			nbticket = null;
		}
		
		public void run()
		{
			int trpc_status = 0;


			if(trpc_use_backwards == 0)
				trpc_status = SERVERParent.trpc_blocking_SERVER_restoreDefaults(
			               server_handle,
					nbticket);
			else
				trpc_status = new com.brirolor.harmony_bridge.BridgeSERVER().restoreDefaults(
			               server_handle,
					nbticket);

			if (nbticket != null)
				nbticket.finished(trpc_status);
			
			free();
		}
	}

    // ==================================================== SERVER_restoreDefaults ======================================

    /**
     * restore the default settings; blocks and returns the result when ticket is null,
     * otherwise runs asynchronously and returns 0
     * @param server_handle server handle
     * @param ticket ticket
     */
    public  int restoreDefaults(HarmonyServerHandle server_handle, HarmonyNBTicket ticket)
    {
        // Returns the call's result when the ticket is null. Otherwise it returns 0 at once and
        // the outcome is delivered through the ticket.
        int res = 0;
        int trpc_use_backwards = 0;
        int trpc_hold_now = 0;

        int trpc_reserved1 = 0;
        int trpc_reserved2 = 0;

        // A handle with backwards set routes the work to BridgeSERVER. With a null ticket this
        // happens synchronously on the calling thread.
        if((server_handle != null) && server_handle.backwards)
        {
            trpc_use_backwards = 1;
        }

        if(trpc_hold_now == 0)
        {
            if( ticket == null )
            {
                if(trpc_use_backwards != 0)
                {
                    BridgeSERVER temp_bridge = new BridgeSERVER();
                    res = temp_bridge.restoreDefaults(server_handle,ticket);
                }
                else
                {
                    // block
                    HarmonyNBTicket temp_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_SERVER_restoreDefaults trpc_nonblock_obj = new trpc_nonblocking_SERVER_restoreDefaults(this , server_handle, temp_ticket, trpc_use_backwards);
                    trpc_nonblock_obj.start();
                    // The caller waits here until the worker thread finishes with the private
                    // ticket. cancel and check_progress then retrieve the stored code.
                    temp_ticket.block();
                    temp_ticket.cancel();
                    trpc_nonblock_obj = null;
                    double[] progress_percent = new double[1];
                    int[] progress_state = new int[1];
                    int[] progress_code = new int[1];
                    temp_ticket.check_progress(progress_percent,progress_state,progress_code);
                    // temp_ticket comes back with the result in it
                    temp_ticket = null;
                    res = progress_code[0];
                }
            }
            else
            {
                res = 0;
                // The handle is set on the caller's ticket before the thread starts, so it is
                // already present when the worker finishes.
                ticket.server_handle = server_handle;
                trpc_nonblocking_SERVER_restoreDefaults trpc_nonblock_obj = new trpc_nonblocking_SERVER_restoreDefaults(this , server_handle, ticket, trpc_use_backwards);
                trpc_nonblock_obj.start();
                trpc_nonblock_obj = null;
            }
        }
        return res;
    }

    /**
     * Sends the restore request with the two byte strings over the handle's socket and waits for
     * the reply. Returns the server's 32-bit result, -99 when the fingerprint lookup gave 0, -12
     * for a null handle or missing socket, other negative codes for transport failures, or -3 when
     * the reply is not exactly 4 bytes.
     */
    public  int trpc_physical_trpc_blocking_SERVER_restoreDefaults(HarmonyServerHandle server_handle, byte[] username, byte[] password,HarmonyNBTicket ticket)
    {
        int trpc_reserved1 = 0;
        int trpc_use_backwards = 0;

        int trpc_result = 0;

        int trpc_output_length = 0;
        int trpc_output_index = 0;
        byte[] trpc_output_buffer = null;
        byte[] trpc_input_buffer = null;
        int output_id = 0;

        int trpc_o_status[] = new int[1];

        int function_id = 21;
        int interface_version = 1;
        int alternative_interface_flag = 0;

        // fingerprint
        String current_fingerprint;
        String match_fingerprint = "2080f9654537dab031efda91fe6789a2";
        String alternate_match_fingerprint = "70d8e26b2a587f9fdbb3a8f37e442d58";
        // The lookup result is cached per object. -1 means not yet looked up, 0 rejects every call
        // with -99, 1 sends "match", and any other value sends the alternate string.
        if(trpc_blocking_SERVER_restoreDefaults_fingerprint == -1)
        {
            trpc_blocking_SERVER_restoreDefaults_fingerprint = server_handle.trpc_client_fingerprint_lookup(match_fingerprint,alternate_match_fingerprint);
        }
        if(trpc_blocking_SERVER_restoreDefaults_fingerprint == 0)
        {
            return -99;
        }
        // A -2 result still lets this call go ahead, with the alternate string. Resetting the
        // cache to -1 makes the next call repeat the lookup instead of keeping -2.
        if(trpc_blocking_SERVER_restoreDefaults_fingerprint == -2)
        {
            // look up again on the next call
            trpc_blocking_SERVER_restoreDefaults_fingerprint = -1;
        }

        HarmonyServerHandle trpc_use_server_handle = server_handle;

        if( server_handle == null )
        {
            return -12;
        }

        // The lock is held from reading the fish counter until the reply is parsed. Calls sharing
        // one handle are therefore serialized, and each counter value goes with exactly one
        // request.
        synchronized(trpc_use_server_handle.fish_state_mutex)
        {
            long fish_counter = EFRPCUtility.getFishCounter(trpc_use_server_handle);

            int i;
            int trpc_version = server_handle.trpc_version;
            int trpc_encrypt = server_handle.encrypt;
            boolean trpc_0term = server_handle.zero_terminator;

            // compute length: one tag byte per argument plus the string and its terminator
            int trpc_bytes_to_write = 0;
            trpc_bytes_to_write += 0;
            trpc_bytes_to_write++;
            if(username != null)
            {
                trpc_bytes_to_write += 0 + EFRPCUtility.bytestrlen(username)+ 1;
            }
            trpc_bytes_to_write++;
            if(password != null)
            {
                trpc_bytes_to_write += 0 + EFRPCUtility.bytestrlen(password)+ 1;
            }
            trpc_bytes_to_write += 0;
            int trpc_input_length = trpc_bytes_to_write;
            if(trpc_input_length > 0)
            {
                trpc_input_buffer = new byte[trpc_input_length];
            }
            // From here on, trpc_use_backwards is only the write index into the input buffer, not
            // a mode flag.
            trpc_use_backwards = 0;

            byte[] temp_buffer;
            int bytes_to_move;
            // The password is written before the username. The length sum above does not depend on
            // order, but the bytes sent do, so the two blocks must keep this order.
            if( password != null)
            {
                // password
                trpc_input_buffer[trpc_use_backwards++] = 16;
                bytes_to_move = EFRPCUtility.bytestrlen(password);
                temp_buffer = password;
                System.arraycopy(temp_buffer,0,trpc_input_buffer,trpc_use_backwards,bytes_to_move);
                // encrypted, terminator included
                if((trpc_version >= 10) && ((trpc_version < 12) ? trpc_encrypt :1 ) == 1)
                {
                    trpc_input_buffer[trpc_use_backwards + bytes_to_move] = 0;
                    for(i = trpc_use_backwards;i < trpc_use_backwards + bytes_to_move + 1;i++)
                    {
                        trpc_input_buffer[i] = EFRPCUtility.encryptByte(trpc_input_buffer[i],trpc_use_server_handle);
                    }
                    trpc_use_backwards += bytes_to_move + 1;
                }
                else
                {
                    // not encrypted
                    trpc_use_backwards += bytes_to_move;
                    trpc_input_buffer[trpc_use_backwards++] = 0;
                }
            }
            else
            {
                // password NULL
                trpc_input_buffer[trpc_use_backwards++] = 0;
            }

            if( username != null)
            {
                // username
                trpc_input_buffer[trpc_use_backwards++] = 16;
                bytes_to_move = EFRPCUtility.bytestrlen(username);
                temp_buffer = username;
                System.arraycopy(temp_buffer,0,trpc_input_buffer,trpc_use_backwards,bytes_to_move);
                // encrypted, terminator included
                if((trpc_version >= 10) && ((trpc_version < 12) ? trpc_encrypt :1 ) == 1)
                {
                    trpc_input_buffer[trpc_use_backwards + bytes_to_move] = 0;
                    for(i = trpc_use_backwards;i < trpc_use_backwards + bytes_to_move + 1;i++)
                    {
                        trpc_input_buffer[i] = EFRPCUtility.encryptByte(trpc_input_buffer[i],trpc_use_server_handle);
                    }
                    trpc_use_backwards += bytes_to_move + 1;
                }
                else
                {
                    // not encrypted
                    trpc_use_backwards += bytes_to_move;
                    trpc_input_buffer[trpc_use_backwards++] = 0;
                }
            }
            else
            {
                // username NULL
                trpc_input_buffer[trpc_use_backwards++] = 0;
            }

            // Only reported, not fatal. If the two counts disagree, the request is still sent.
            if(trpc_use_backwards != trpc_input_length)
                System.err.println("SERVER_restoreDefaults: ERROR: input_index "+(trpc_use_backwards)+" != input_length "+trpc_input_length);


            trpc_o_status[0] = 0;
            if(alternative_interface_flag != 0)
            {
                trpc_o_status[0] = -89;
                trpc_output_buffer = null;

            }
            // This check comes after the interface-flag check, so a missing socket overrides -89
            // with -88.
            if(trpc_use_server_handle.m_socket == null)
            {
                trpc_o_status[0] = -88;
                trpc_output_buffer = null;
            }
            if(trpc_o_status[0] == 0)
            {
                // fingerprint
                if(trpc_blocking_SERVER_restoreDefaults_fingerprint == 1)
                {
                    current_fingerprint = "match";
                }
                else
                {
                    current_fingerprint = alternate_match_fingerprint;
                }
                // The fingerprint string and the fish counter read under the lock travel with the
                // request. The caller's ticket is passed through as well.
                trpc_output_buffer = trpc_use_server_handle.m_socket.trpc_call("SERVER_restoreDefaults", trpc_input_buffer, trpc_o_status, trpc_version,interface_version,function_id,trpc_use_server_handle.timeout,0,fish_counter,current_fingerprint,ticket);
            }
            if(trpc_output_buffer != null)
            {
                trpc_output_length = trpc_output_buffer.length;
            }
            else
            {
                // A null reply with no error status is treated as a failure, so it maps to -10
                // below.
                if(trpc_o_status[0] >= 0)
                    trpc_o_status[0] = -1030;
            }
            if(trpc_o_status[0] < 0)
            {
                // Maps transport status codes to the values this API returns. Any code not listed
                // becomes -100.
                switch(trpc_o_status[0])
                {
                    case -2:
                        output_id = -2;
                        break;
                    case -4:
                        output_id = -99;
                        break;
                    case -90:
                        output_id = -102;
                        break;
                    case -1027:
                        output_id = -103;
                        break;
                    case -1030:
                        output_id = -10;
                        break;
                    case -1035:
                        output_id = -60;
                        break;
                    case -89:
                        output_id = -41;
                        break;
                    case -88:
                        output_id = -12;
                        break;
                    case -87:
                        output_id = -24;
                        break;
                    default:
                        output_id = -100;
                        break;
                }
                return output_id;
            }
            if(trpc_output_length >= 0)
            {
                // result
                trpc_result = EFRPCUtility.bufferToint32(trpc_output_buffer,trpc_output_index,trpc_version,trpc_use_server_handle,trpc_encrypt);
                trpc_output_index += 4;
                // The reply must hold exactly one 4-byte result. A longer or shorter reply is
                // logged and replaced by -3.
                if(trpc_output_index != trpc_output_length)
                {
                    System.err.println("SERVER_restoreDefaults: ERROR: output_index "+trpc_output_index+" != output_length "+trpc_output_length);
                    trpc_result = -3;
                }
            }
        }
        return trpc_result;
    }


    // cached fingerprint lookup result, -1 until looked up
    private int trpc_blocking_SERVER_restoreDefaults_fingerprint = -1;

    /**
     * Worker thread that runs the blocking call with stored arguments and reports the result
     * through the ticket.
     */
    public static class trpc_physical_trpc_nonblocking_SERVER_restoreDefaults extends Thread
    {
        HarmonyServerHandle server_handle;
        byte[] username;
        int username_is_null;
        byte[] password;
        int password_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonySERVER outer;

        public trpc_physical_trpc_nonblocking_SERVER_restoreDefaults(HarmonySERVER consthis, HarmonyServerHandle p_svr, byte[] p_uname, byte[] p_pw, HarmonyNBTicket p_ticket, int p_use_back)
        {
            super("trpc_physical_trpc_nonblocking_SERVER_restoreDefaults_thread");

           // save arguments
           outer = consthis;

           username_is_null = 0;
           password_is_null = 0;

           server_handle = p_svr;

           username = p_uname;
           password = p_pw;

           nbticket = p_ticket;
           trpc_use_backwards = p_use_back;

           return;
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
            int trpc_result = 0;
            // When trpc_use_backwards is nonzero, no call is made and 0 is reported as the result.
            if (trpc_use_backwards == 0)
            {
                trpc_result = outer.trpc_physical_trpc_blocking_SERVER_restoreDefaults(server_handle,username,password,nbticket);
            }
            if (nbticket != null)
            {
                nbticket.finished(trpc_result);
            }
            // Drops the handle, the credentials and the ticket once the result has been delivered,
            // so the finished thread object no longer refers to them.
            free();
            return;
        }
    };

    /**
     * With a null ticket, this waits for the worker and returns its result. With a ticket, it
     * returns 0 at once and the result arrives through ticket.finished. Unlike the other entry
     * points, the worker is handed to the handle's addFunction instead of being started here.
     */
    public  int trpc_physical_SERVER_restoreDefaults(HarmonyServerHandle server_handle, byte[] username, byte[] password,HarmonyNBTicket ticket)
    {
        int res = 0;
        int trpc_use_backwards = 0;
        int trpc_hold_now = 0;

        int trpc_reserved1 = 0;
        int trpc_reserved2 = 0;

        if(trpc_hold_now == 0)
        {
            if(ticket == null)
             {
                 // trpc_use_backwards is always 0 in this method, so a null ticket always takes
                 // the blocking path.
                 if(trpc_use_backwards == 0)
                 {
                     // block
                     HarmonyNBTicket temp_ticket = new HarmonyNBTicket();
                     trpc_physical_trpc_nonblocking_SERVER_restoreDefaults trpc_nonblock_obj = new trpc_physical_trpc_nonblocking_SERVER_restoreDefaults(this,server_handle, username, password, temp_ticket, trpc_use_backwards);
                     server_handle.addFunction(trpc_nonblock_obj);
                     // Blocks on a private ticket until the worker calls finished. The result code
                     // is then read back from it with check_progress.
                     temp_ticket.block();
                     temp_ticket.cancel();
                     trpc_nonblock_obj = null;
                     double[] progress_percent = new double[1];
                     int[] progress_state = new int[1];
                     int[] progress_code = new int[1];
                     temp_ticket.check_progress(progress_percent,progress_state,progress_code);
                     // temp_ticket comes back with the result in it
                     temp_ticket = null;
                     res = progress_code[0];
                 }
             }
             else
             {
                 res = 0;
                 // The handle is stored on the caller's ticket before the worker is queued.
                 ticket.server_handle = server_handle;
                 trpc_physical_trpc_nonblocking_SERVER_restoreDefaults trpc_nonblock_obj = new trpc_physical_trpc_nonblocking_SERVER_restoreDefaults(this,server_handle, username, password, ticket, trpc_use_backwards);
                 server_handle.addFunction(trpc_nonblock_obj);
                 trpc_nonblock_obj = null;
            }
        }
        return res;
    }

    // ==================================================== SERVER_restoreNetworkFactoryDefaults ======================================

    public static class trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults extends Thread
    {
        HarmonyServerHandle server_handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonySERVER outer;

        /**
         * The stored flag chooses between the direct blocking call and BridgeSERVER inside run.
         */
        public trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(HarmonySERVER consthis, HarmonyServerHandle p_svr, HarmonyNBTicket p_ticket, int p_use_back)
        {
            super("trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults_thread");

           // save arguments
           outer = consthis;

           server_handle = p_svr;
           nbticket = p_ticket;
           trpc_use_backwards = p_use_back;

           return;
        }

        public void free()
        {
            server_handle = null;
            nbticket = null;
        }

        public void run()
        {
            int trpc_result;
            if (trpc_use_backwards == 0)
            {
                trpc_result = outer.trpc_blocking_SERVER_restoreNetworkFactoryDefaults(server_handle,nbticket);
            }
            else
            {
                // The bridge path also reports through the same ticket, so callers see one
                // completion path whichever route was taken.
                trpc_result = new BridgeSERVER().restoreNetworkFactoryDefaults(server_handle,nbticket);
            }
            if (nbticket != null)
            {
                nbticket.finished(trpc_result);
            }
            // References are cleared after finished has been called, so the ticket is not released
            // before the result is delivered.
            free();
            return;
        }
    };

    /**
     * restore the network factory defaults; blocks and returns the result when ticket is null,
     * otherwise runs asynchronously and returns 0
     * @param server_handle server handle
     * @param ticket ticket
     */
    public  int restoreNetworkFactoryDefaults(HarmonyServerHandle server_handle, HarmonyNBTicket ticket)
    {
        int res = 0;
        int trpc_use_backwards = 0;
        int trpc_hold_now = 0;

        int trpc_reserved1 = 0;
        int trpc_reserved2 = 0;

        // Only a non-null handle can select the bridge. A null handle stays on the direct path.
        if((server_handle != null) && server_handle.backwards)
        {
            trpc_use_backwards = 1;
        }

        if(trpc_hold_now == 0)
        {
            if( ticket == null )
            {
                if(trpc_use_backwards != 0)
                {
                    BridgeSERVER temp_bridge = new BridgeSERVER();
                    res = temp_bridge.restoreNetworkFactoryDefaults(server_handle,ticket);
                }
                else
                {
                    // block
                    HarmonyNBTicket temp_ticket = new HarmonyNBTicket();
                    // The worker is started directly here, not queued through addFunction as on
                    // the physical path.
                    trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults trpc_nonblock_obj = new trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(this , server_handle, temp_ticket, trpc_use_backwards);
                    trpc_nonblock_obj.start();
                    temp_ticket.block();
                    temp_ticket.cancel();
                    trpc_nonblock_obj = null;
                    double[] progress_percent = new double[1];
                    int[] progress_state = new int[1];
                    int[] progress_code = new int[1];
                    temp_ticket.check_progress(progress_percent,progress_state,progress_code);
                    // temp_ticket comes back with the result in it
                    temp_ticket = null;
                    res = progress_code[0];
                }
            }
            else
            {
                res = 0;
                ticket.server_handle = server_handle;
                trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults trpc_nonblock_obj = new trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(this , server_handle, ticket, trpc_use_backwards);
                trpc_nonblock_obj.start();
                trpc_nonblock_obj = null;
            }
        }
        return res;
    }

    /**
     * Same wire format and return codes as the restoreDefaults variant. Only the fingerprint
     * strings, the call name and the log text differ.
     */
    public  int trpc_physical_trpc_blocking_SERVER_restoreNetworkFactoryDefaults(HarmonyServerHandle server_handle, byte[] username, byte[] password,HarmonyNBTicket ticket)
    {
        int trpc_reserved1 = 0;
        int trpc_use_backwards = 0;

        int trpc_result = 0;

        int trpc_output_length = 0;
        int trpc_output_index = 0;
        byte[] trpc_output_buffer = null;
        byte[] trpc_input_buffer = null;
        int output_id = 0;

        int trpc_o_status[] = new int[1];

        int function_id = 21;
        int interface_version = 1;
        int alternative_interface_flag = 0;

        // fingerprint
        String current_fingerprint;
        String match_fingerprint = "48cf4563a806d9257601fed92de58cb8";
        String alternate_match_fingerprint = "4adf7ebd198f8649385d243a10fa401b";
        // Cache states work as in the restoreDefaults variant: -1 means look up, 0 means return
        // -99, -2 means retry the lookup next time, and 1 means send "match".
        if(trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint == -1)
        {
            trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint = server_handle.trpc_client_fingerprint_lookup(match_fingerprint,alternate_match_fingerprint);
        }
        if(trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint == 0)
        {
            return -99;
        }
        if(trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint == -2)
        {
            // look up again on the next call
            trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint = -1;
        }

        HarmonyServerHandle trpc_use_server_handle = server_handle;

        if( server_handle == null )
        {
            return -12;
        }

        // The lock is held across the counter read, the call and the parsing, so requests on one
        // handle do not interleave.
        synchronized(trpc_use_server_handle.fish_state_mutex)
        {
            long fish_counter = EFRPCUtility.getFishCounter(trpc_use_server_handle);

            int i;
            int trpc_version = server_handle.trpc_version;
            int trpc_encrypt = server_handle.encrypt;
            boolean trpc_0term = server_handle.zero_terminator;

            // compute length: one tag byte per argument plus the string and its terminator
            int trpc_bytes_to_write = 0;
            trpc_bytes_to_write += 0;
            trpc_bytes_to_write++;
            if(username != null)
            {
                trpc_bytes_to_write += 0 + EFRPCUtility.bytestrlen(username)+ 1;
            }
            trpc_bytes_to_write++;
            if(password != null)
            {
                trpc_bytes_to_write += 0 + EFRPCUtility.bytestrlen(password)+ 1;
            }
            trpc_bytes_to_write += 0;
            int trpc_input_length = trpc_bytes_to_write;
            if(trpc_input_length > 0)
            {
                trpc_input_buffer = new byte[trpc_input_length];
            }
            trpc_use_backwards = 0;

            byte[] temp_buffer;
            int bytes_to_move;
            // The password block comes before the username block. Swapping them would change the
            // bytes sent, but not the computed length.
            if( password != null)
            {
                // password
                trpc_input_buffer[trpc_use_backwards++] = 16;
                bytes_to_move = EFRPCUtility.bytestrlen(password);
                temp_buffer = password;
                System.arraycopy(temp_buffer,0,trpc_input_buffer,trpc_use_backwards,bytes_to_move);
                // encrypted, terminator included
                if((trpc_version >= 10) && ((trpc_version < 12) ? trpc_encrypt :1 ) == 1)
                {
                    trpc_input_buffer[trpc_use_backwards + bytes_to_move] = 0;
                    for(i = trpc_use_backwards;i < trpc_use_backwards + bytes_to_move + 1;i++)
                    {
                        trpc_input_buffer[i] = EFRPCUtility.encryptByte(trpc_input_buffer[i],trpc_use_server_handle);
                    }
                    trpc_use_backwards += bytes_to_move + 1;
                }
                else
                {
                    // not encrypted
                    trpc_use_backwards += bytes_to_move;
                    trpc_input_buffer[trpc_use_backwards++] = 0;
                }
            }
            else
            {
                // password NULL
                trpc_input_buffer[trpc_use_backwards++] = 0;
            }

            if( username != null)
            {
                // username
                trpc_input_buffer[trpc_use_backwards++] = 16;
                bytes_to_move = EFRPCUtility.bytestrlen(username);
                temp_buffer = username;
                System.arraycopy(temp_buffer,0,trpc_input_buffer,trpc_use_backwards,bytes_to_move);
                // encrypted, terminator included
                if((trpc_version >= 10) && ((trpc_version < 12) ? trpc_encrypt :1 ) == 1)
                {
                    trpc_input_buffer[trpc_use_backwards + bytes_to_move] = 0;
                    for(i = trpc_use_backwards;i < trpc_use_backwards + bytes_to_move + 1;i++)
                    {
                        trpc_input_buffer[i] = EFRPCUtility.encryptByte(trpc_input_buffer[i],trpc_use_server_handle);
                    }
                    trpc_use_backwards += bytes_to_move + 1;
                }
                else
                {
                    // not encrypted
                    trpc_use_backwards += bytes_to_move;
                    trpc_input_buffer[trpc_use_backwards++] = 0;
                }
            }
            else
            {
                // username NULL
                trpc_input_buffer[trpc_use_backwards++] = 0;
            }

            if(trpc_use_backwards != trpc_input_length)
                System.err.println("SERVER_restoreNetworkFactoryDefaults: ERROR: input_index "+(trpc_use_backwards)+" != input_length "+trpc_input_length);


            trpc_o_status[0] = 0;
            if(alternative_interface_flag != 0)
            {
                trpc_o_status[0] = -89;
                trpc_output_buffer = null;

            }
            if(trpc_use_server_handle.m_socket == null)
            {
                trpc_o_status[0] = -88;
                trpc_output_buffer = null;
            }
            if(trpc_o_status[0] == 0)
            {
                // fingerprint
                if(trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint == 1)
                {
                    current_fingerprint = "match";
                }
                else
                {
                    current_fingerprint = alternate_match_fingerprint;
                }
                trpc_output_buffer = trpc_use_server_handle.m_socket.trpc_call("SERVER_restoreNetworkFactoryDefaults", trpc_input_buffer, trpc_o_status, trpc_version,interface_version,function_id,trpc_use_server_handle.timeout,0,fish_counter,current_fingerprint,ticket);
            }
            if(trpc_output_buffer != null)
            {
                trpc_output_length = trpc_output_buffer.length;
            }
            else
            {
                // A null reply with non-negative status is forced to -1030, which maps to -10.
                if(trpc_o_status[0] >= 0)
                    trpc_o_status[0] = -1030;
            }
            if(trpc_o_status[0] < 0)
            {
                switch(trpc_o_status[0])
                {
                    case -2:
                        output_id = -2;
                        break;
                    case -4:
                        output_id = -99;
                        break;
                    case -90:
                        output_id = -102;
                        break;
                    case -1027:
                        output_id = -103;
                        break;
                    case -1030:
                        output_id = -10;
                        break;
                    case -1035:
                        output_id = -60;
                        break;
                    case -89:
                        output_id = -41;
                        break;
                    case -88:
                        output_id = -12;
                        break;
                    case -87:
                        output_id = -24;
                        break;
                    default:
                        output_id = -100;
                        break;
                }
                return output_id;
            }
            if(trpc_output_length >= 0)
            {
                // result
                trpc_result = EFRPCUtility.bufferToint32(trpc_output_buffer,trpc_output_index,trpc_version,trpc_use_server_handle,trpc_encrypt);
                trpc_output_index += 4;
                // Any reply length other than 4 is logged and replaced by -3.
                if(trpc_output_index != trpc_output_length)
                {
                    System.err.println("SERVER_restoreNetworkFactoryDefaults: ERROR: output_index "+trpc_output_index+" != output_length "+trpc_output_length);
                    trpc_result = -3;
                }
            }
        }
        return trpc_result;
    }


    // cached fingerprint lookup result, -1 until looked up
    private int trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint = -1;

    /**
     * Worker for the physical restoreNetworkFactoryDefaults path. It holds the credentials until
     * free runs after completion.
     */
    public static class trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults extends Thread
    {
        HarmonyServerHandle server_handle;
        byte[] username;
        int username_is_null;
        byte[] password;
        int password_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonySERVER outer;

        public trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(HarmonySERVER consthis, HarmonyServerHandle p_svr, byte[] p_uname, byte[] p_pw, HarmonyNBTicket p_ticket, int p_use_back)
        {
            super("trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults_thread");

           // save arguments
           outer = consthis;

           username_is_null = 0;
           password_is_null = 0;

           server_handle = p_svr;

           username = p_uname;
           password = p_pw;

           nbticket = p_ticket;
           trpc_use_backwards = p_use_back;

           return;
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
            int trpc_result = 0;
            if (trpc_use_backwards == 0)
            {
                trpc_result = outer.trpc_physical_trpc_blocking_SERVER_restoreNetworkFactoryDefaults(server_handle,username,password,nbticket);
            }
            if (nbticket != null)
            {
                nbticket.finished(trpc_result);
            }
            free();
            return;
        }
    };

    /**
     * Blocks for the result when the ticket is null. Otherwise it queues the worker through
     * addFunction and returns 0.
     */
    public  int trpc_physical_SERVER_restoreNetworkFactoryDefaults(HarmonyServerHandle server_handle, byte[] username, byte[] password,HarmonyNBTicket ticket)
    {
        int res = 0;
        int trpc_use_backwards = 0;
        int trpc_hold_now = 0;

        int trpc_reserved1 = 0;
        int trpc_reserved2 = 0;

        if(trpc_hold_now == 0)
        {
            if(ticket == null)
             {
                 if(trpc_use_backwards == 0)
                 {
                     // block
                     HarmonyNBTicket temp_ticket = new HarmonyNBTicket();
                     trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults trpc_nonblock_obj = new trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(this,server_handle, username, password, temp_ticket, trpc_use_backwards);
                     server_handle.addFunction(trpc_nonblock_obj);
                     // Waits until the worker calls finished on the private ticket, then reads the
                     // result back through check_progress.
                     temp_ticket.block();
                     temp_ticket.cancel();
                     trpc_nonblock_obj = null;
                     double[] progress_percent = new double[1];
                     int[] progress_state = new int[1];
                     int[] progress_code = new int[1];
                     temp_ticket.check_progress(progress_percent,progress_state,progress_code);
                     // temp_ticket comes back with the result in it
                     temp_ticket = null;
                     res = progress_code[0];
                 }
             }
             else
             {
                 res = 0;
                 ticket.server_handle = server_handle;
                 trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults trpc_nonblock_obj = new trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(this,server_handle, username, password, ticket, trpc_use_backwards);
                 server_handle.addFunction(trpc_nonblock_obj);
                 trpc_nonblock_obj = null;
            }
        }
        return res;
    }

/**
 * Worker that runs one saveConfiguration call and hands the result to its ticket. A nonzero
 * trpc_use_backwards sends the call through BridgeSERVER instead of the RPC stub.
 */
public class trpc_nonblocking_SERVER_saveConfiguration extends Thread {
	HarmonyServerHandle
              server_handle;
	byte[] filename;
	int filename_is_null  ;
	HarmonyNBTicket  nbticket;
	int     trpc_use_backwards;

        public trpc_nonblocking_SERVER_saveConfiguration(HarmonyServerHandle C_server_handle, byte[] C_filename, HarmonyNBTicket C_HarmonyNBTicket, int C_bridge_debug) {
                super("trpc_nonblocking_SERVER_saveConfiguration_thread");
                filename_is_null = 0;
		server_handle = C_server_handle;
		filename = C_filename;
		nbticket = C_HarmonyNBTicket;
		trpc_use_backwards = C_bridge_debug;
        }

	/**
	 * Drops the references once the call is over, so a finished thread object does not keep the
	 * handle, filename or ticket reachable.
	 */
	public void free () {
		server_handle = null;
		filename = null;
		nbticket = null;
	}

    public void run () {
        int msgid = 0;
	if (trpc_use_backwards == 0) {
		msgid = trpc_blocking_SERVER_saveConfiguration(server_handle, filename, nbticket);
	}
	else {
		 msgid= new BridgeSERVER().saveConfiguration(server_handle, filename, nbticket);
	}
        // Notify our NBTicket 
        if (nbticket != null) {
        	// The ticket is the only way the result leaves this thread; with no ticket the result
        	// is dropped.
        	nbticket.finished(msgid);
        }
        free();
    }
}

/**
 * With no ticket the call is synchronous and returns the result. With a ticket it returns 0 at
 * once and the result arrives through nbticket.finished. A handle marked backwards goes through
 * BridgeSERVER.
 */
public int saveConfiguration(HarmonyServerHandle server_handle, byte[] filename, HarmonyNBTicket nbticket) {
	int msgid = 0;
	int trpc_use_physical = 0;
	int trpc_use_backwards = 0;
	int defer_except = 0;
	// A null handle leaves backwards off and is passed on unchecked.
	if (server_handle != null && server_handle.backwards == true) {
		trpc_use_backwards = 1;
	}
	if (defer_except == 0) {
		if (nbticket == null) {
		    /* If we are using bridge, don't use threads. */
			if (trpc_use_backwards != 0) {
				msgid = new BridgeSERVER().saveConfiguration(server_handle, filename, nbticket);
			}
			else {
			// The synchronous path still runs on a worker thread, using a private ticket; block()
			// waits for that worker to report.
			HarmonyNBTicket Tnbticket = new HarmonyNBTicket();
			HarmonySERVER.trpc_nonblocking_SERVER_saveConfiguration nbserver = new HarmonySERVER.trpc_nonblocking_SERVER_saveConfiguration( server_handle, filename, Tnbticket, trpc_use_backwards);
			nbserver.start();
	            	Tnbticket.block();
	            	Tnbticket.cancel();
	            	double[] pdone_amount = new double[1];
	            	int[] finished = new int[1];
	            	int[] error_code = new int[1];
	            	Tnbticket.check_progress(pdone_amount, finished, error_code);
	            	// The worker's return value comes back as the ticket's error code.
	            	msgid = error_code[0];
			}
		}
		else {
        		msgid = 0;
		// Set before start() so the ticket already refers to the handle when the worker reports.
		nbticket.server_handle = server_handle;
		HarmonySERVER.trpc_nonblocking_SERVER_saveConfiguration nbserver = new HarmonySERVER.trpc_nonblocking_SERVER_saveConfiguration( server_handle, filename, nbticket, trpc_use_backwards);
		nbserver.start();
		}
	}
	return msgid;
}
/* Cached result of the fingerprint lookup for this operation;
** -1 means the lookup has not been done yet.
*/
private int trpc_blocking_SERVER_saveConfiguration_fingerprint                        = -1;
/**
 * Blocking stub. Returns the server's 32-bit result or a negative code: -99 when the operation is
 * not accepted, -12 with no socket, -3 for a reply of the wrong size, and the codes mapped from
 * transport status below.
 */
public int trpc_physical_trpc_blocking_SERVER_saveConfiguration(
		HarmonyServerHandle handle,
		byte[] username, byte[] password,
		byte[] filename, HarmonyNBTicket nbticket  ) {
	int                 size_operand_0, input_length;
	int                 trpc_version;
	int                 encrypt;
	boolean             zero_terminator;
	int                 input_index = 0;
	int                 output_length = 0;
	int                 output_index = 0;
	long                fish_last_time;
	int                 k_fingerprint_rev_byte = 16;
	byte[] input_buf = null;
	byte[] output_buf = null;
    HarmonyServerHandle locked_handle = handle;

	//  Implements a stub for the EFI RPC channel

	int value_0 = 0;

	// The fingerprint lookup is done once and cached in the field;
	// a result of 0 means the server does not accept this operation.
    String ms_fingerprint  = "17be345bb1a1aba665cd2e68586235b4";
    String oplist_fingerprint = "0be2bf3896033fdf16248ce51bf6a120";

	if (trpc_blocking_SERVER_saveConfiguration_fingerprint == -1) {
		trpc_blocking_SERVER_saveConfiguration_fingerprint = handle.trpc_client_fingerprint_lookup(ms_fingerprint, oplist_fingerprint);
	}
	if (trpc_blocking_SERVER_saveConfiguration_fingerprint == 0) {
		return -99;
	}
	// -2 clears the cache so the next call repeats the lookup. This call still goes ahead, sending
	// the oplist fingerprint rather than "match".
	if (trpc_blocking_SERVER_saveConfiguration_fingerprint == -2) {
		trpc_blocking_SERVER_saveConfiguration_fingerprint = -1;
	}
	if ( handle == null ) {
			return -12;
	}
	// Reading the fish counter, encrypting the operands and making the call all happen under the
	// handle's mutex, so calls that share a handle do not interleave.
	synchronized (locked_handle.fish_state_mutex) {
		size_operand_0 = 0;
		fish_last_time = EFRPCUtility.getFishCounter(locked_handle);
		trpc_version = 0;
		// The value is the protocol version; the packing below compares it with 10 and 12.
		trpc_version = handle.trpc_version;
		encrypt = handle.encrypt;

		zero_terminator = handle.zero_terminator;
		/* Lets add up the size parms: */
		input_length = 0;
		// One byte for the operand marker
		size_operand_0+=1; 

		if ( username != null)
		{
			// Each operand takes one marker byte, plus its bytes and a terminator when non-null.
			// Example: username "ab", password null and filename "x.cfg" give (1+3)+1+(1+6)=12.
			size_operand_0 += EFRPCUtility.bytestrlen(username) + 1;
		} 

		// One byte for the operand marker
		size_operand_0+=1; 

		if ( password != null)
		{
			size_operand_0 += EFRPCUtility.bytestrlen(password) + 1;
		} 

		// One byte for the operand marker
		size_operand_0+=1; 

		if ( filename != null)
		{
			size_operand_0 += EFRPCUtility.bytestrlen(filename) + 1;
		} 


		size_operand_0+= 0;
		/* Now lets size the whole request worst case: */
		input_length = 0 + 
			size_operand_0 + 
			0;
		input_index = 0;
		/* Ok, lets pack the params in order           */
		
		if ( input_length > 0) {
			// The length is always at least 3, since every operand reserves its marker byte.
			input_buf = new byte[input_length];
		}

		// The wire order is filename, password, username. The sizing above adds to the same total
		// in any order. A null operand is a single zero byte with no marker.
		if ( filename == null)
		{
			input_buf[input_index++] = 0;
		} else {
			/* First add the marker for the operand:  */
			input_buf[input_index++] = (byte)k_fingerprint_rev_byte;
			int filename_len          = EFRPCUtility.bytestrlen(filename);
			System.arraycopy(filename, 0, input_buf, input_index, filename_len);
			// The filename is encrypted only when the version is 10 or more and encrypt is 1. The
			// terminator is written before the loop so that it is encrypted too.
			if ( (trpc_version >= 10) && (encrypt == 1) ) {
				input_buf[input_index + filename_len] = 0;
				for (int i = input_index; i < input_index + filename_len + 1; i++) {
					input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], locked_handle);
				}
				input_index += filename_len + 1;
			} else {
				input_index += filename_len;
				input_buf[input_index++] = 0;
			}
		}

		if ( password == null)
		{
			input_buf[input_index++] = 0;
		} else {
			/* First add the marker for the operand:  */
			input_buf[input_index++] = (byte)k_fingerprint_rev_byte;
			int password_len          = EFRPCUtility.bytestrlen(password);
			System.arraycopy(password, 0, input_buf, input_index, password_len);
			// From version 12 the password is always encrypted, whatever the encrypt flag says.
			// Versions 10 and 11 follow the flag, and earlier versions send it plain.
			if ( (trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1) == 1) ) {
				input_buf[input_index + password_len] = 0;
				for (int i = input_index; i < input_index + password_len + 1; i++) {
					input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], locked_handle);
				}
				input_index += password_len + 1;
			} else {
				input_index += password_len;
				input_buf[input_index++] = 0;
			}
		}

		if ( username == null)
		{
			input_buf[input_index++] = 0;
		} else {
			/* First add the marker for the operand:  */
			input_buf[input_index++] = (byte)k_fingerprint_rev_byte;
			int username_len          = EFRPCUtility.bytestrlen(username);
			System.arraycopy(username, 0, input_buf, input_index, username_len);
			// Same rule as the password.
			if ( (trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1) == 1) ) {
				input_buf[input_index + username_len] = 0;
				for (int i = input_index; i < input_index + username_len + 1; i++) {
					input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], locked_handle);
				}
				input_index += username_len + 1;
			} else {
				input_index += username_len;
				input_buf[input_index++] = 0;
			}
		}

		// A mismatch is only logged; the request is still sent.
		if ( input_index != input_length ) {
			System.err.println( "SERVER_saveConfiguration:" + " ERROR: input_index " + input_index + " != input_length " + input_length  );
		}
		//  Ok at this stage, we have done the packing of the request buffer
		//  so we can now make the remote call.
		int[] status = new int[1];
		status[0] = 0;
		/* Code the abort test               */
		if  ( false ) {
			/* status[0] is ABORTED */
			status[0] = -89;
			output_buf = null;
		}
		// Check that the handle still has a socket
		if ( handle.m_socket == null ) {
			status[0] = -88;
			output_buf = null;
		}
		if ( status[0] == 0) {
			// A fingerprint of 1 sends "match" in place of the oplist fingerprint.
			if (trpc_blocking_SERVER_saveConfiguration_fingerprint == 1) {
				output_buf = handle.m_socket.trpc_call("SERVER_saveConfiguration",    		
						input_buf, status, trpc_version,
						1, 
						21, handle.timeout, 0, fish_last_time, 
						"match", nbticket);
			} else {
				output_buf = handle.m_socket.trpc_call("SERVER_saveConfiguration",    		
						input_buf, status, trpc_version,
						1, 
						21, handle.timeout, 0, fish_last_time, 
						oplist_fingerprint, nbticket);
			}
		}
		// A missing reply with no error status becomes -1030, so it is reported as -10.
		if ( output_buf != null ) {
			output_length = output_buf.length;
		} else if ( status[0] >= 0 ) {
			/* we got no buffer containing the response 
			   Set this to something negative */
			status[0] = -1030;
		}
		//  We either have a new result size, extracted from the 
		// output buffer, or and error indication from the transport.
		
		if (status[0] < 0) {
			/* Its an error */
			output_length = status[0];
			// Transport statuses map to return codes here; any negative status not listed becomes
			// -100.
			if ( status[0] == -2 ) {
				return -2;
			}
			if ( status[0] == -4 ) {
				return -99;
			}
			if ( status[0] == -90 ) {
				return -102;
			}
			if ( status[0] == -1027 ) {
				return -103;
			}
			if ( status[0] == -1030 ) {
				return -10;
			}
			if ( status[0] == -1035 ) {
				return -60;
			}
			if ( status[0] == -89 ) {
				return -41;
			}
			if ( status[0] == -88 ) {
				return -12;
			}
			if ( status[0] == -87 ) {
				return -24;
			} else {
				return -100;
			} 
		}
		// Unpack the return value, a 32 bit signed integer
		value_0= EFRPCUtility.bufferToint32(output_buf, output_index, trpc_version, locked_handle, encrypt);
		// The reply must be exactly one 4-byte integer. Any other length returns -3 instead of the
		// decoded value.
		output_index += 4;
		if ( output_index != output_length ) {
			System.err.println( "SERVER_saveConfiguration:" + " ERROR: output_index " + output_index + " != output_length " + output_length  );
			value_0 = -3;
		}
	}

	//   Returning the return value 
	return value_0;
}
/* -------------------------------------------------------
 * These Calls support the non blocking RPC invocation
 */
public class trpc_physical_trpc_nonblocking_SERVER_saveConfiguration extends Thread {
	/**
	 * Worker for the physical stub. With a nonzero trpc_use_backwards, run() makes no call and
	 * reports 0.
	 */
	HarmonyServerHandle
              server_handle;
	byte[] username;
	int username_is_null  ;
	byte[] password;
	int password_is_null  ;
	byte[] filename;
	int filename_is_null  ;
	HarmonyNBTicket  nbticket;
	int   trpc_use_backwards;

        public trpc_physical_trpc_nonblocking_SERVER_saveConfiguration(
				HarmonyServerHandle C_server_handle, byte[] C_username, byte[] C_password, byte[] C_filename, HarmonyNBTicket C_HarmonyNBTicket, int C_bridge_debug) {
                super("trpc_physical_trpc_nonblocking_SERVER_saveConfiguration_thread");
                username_is_null = 0;
                password_is_null = 0;
                filename_is_null = 0;
		server_handle = C_server_handle;
		username = C_username;
		password = C_password;
		filename = C_filename;
		nbticket = C_HarmonyNBTicket;
		trpc_use_backwards = C_bridge_debug;
        }

	public void free () {
		server_handle = null;
		username = null;
		password = null;
		filename = null;
		nbticket = null;
	}

    public void run () {
        int msgid = 0;
    
	if (trpc_use_backwards == 0) {
		msgid = trpc_physical_trpc_blocking_SERVER_saveConfiguration(server_handle, username, password, filename, nbticket);
	}
        if (nbticket != null) {
        	nbticket.finished(msgid);
        }
        free();
    }
}

/**
 * Physical entry point. The worker goes to server_handle.addFunction instead of being started
 * here, so server_handle must be non-null. trpc_use_backwards is always 0, so with no ticket the
 * call always blocks for the result.
 */
public int trpc_physical_SERVER_saveConfiguration(
		HarmonyServerHandle server_handle,
		byte[] username, byte[] password,
		byte[] filename, HarmonyNBTicket nbticket) {
	int msgid = 0;
	int trpc_use_physical = 0;
	int trpc_use_backwards = 0;
	int defer_except = 0;
	if (defer_except == 0) {
		if (nbticket == null) {
			if (trpc_use_backwards == 0) {
			HarmonyNBTicket Tnbticket = new HarmonyNBTicket();
			HarmonySERVER.trpc_physical_trpc_nonblocking_SERVER_saveConfiguration nbserver =
					new HarmonySERVER.trpc_physical_trpc_nonblocking_SERVER_saveConfiguration( server_handle, username, password, filename, Tnbticket, trpc_use_backwards);
			server_handle.addFunction(nbserver);
	            	// Waits on the private ticket; the result is then read back as its error code.
	            	Tnbticket.block();
	            	Tnbticket.cancel();
	            	double[] pdone_amount = new double[1];
	            	int[] finished = new int[1];
	            	int[] error_code = new int[1];
	            	Tnbticket.check_progress(pdone_amount, finished, error_code);
	            	msgid = error_code[0];
			}
		}
		else {
        		msgid = 0;
		// Set before the worker is handed over, so the ticket refers to the handle before any
		// report.
		nbticket.server_handle = server_handle;
		HarmonySERVER.trpc_physical_trpc_nonblocking_SERVER_saveConfiguration nbserver =
				new HarmonySERVER.trpc_physical_trpc_nonblocking_SERVER_saveConfiguration( server_handle, username, password, filename, nbticket, trpc_use_backwards);
		server_handle.addFunction(nbserver);
		}
	}
	return msgid;
}
/**
 * Worker for restoreConfiguration, with the same routing and ticket rules as the saveConfiguration
 * worker.
 */
public class trpc_nonblocking_SERVER_restoreConfiguration extends Thread {
	HarmonyServerHandle
              server_handle;
	byte[] filename;
	int filename_is_null  ;
	HarmonyNBTicket  nbticket;
	int     trpc_use_backwards;

        public trpc_nonblocking_SERVER_restoreConfiguration(HarmonyServerHandle C_server_handle, byte[] C_filename, HarmonyNBTicket C_HarmonyNBTicket, int C_bridge_debug) {
                super("trpc_nonblocking_SERVER_restoreConfiguration_thread");
                filename_is_null = 0;
		server_handle = C_server_handle;
		filename = C_filename;
		nbticket = C_HarmonyNBTicket;
		trpc_use_backwards = C_bridge_debug;
        }

	public void free () {
		server_handle = null;
		filename = null;
		nbticket = null;
	}

    public void run () {
        int msgid = 0;
	if (trpc_use_backwards == 0) {
		msgid = trpc_blocking_SERVER_restoreConfiguration(server_handle, filename, nbticket);
	}
	else {
		 msgid= new BridgeSERVER().restoreConfiguration(server_handle, filename, nbticket);
	}
        // Notify our NBTicket 
        if (nbticket != null) {
        	nbticket.finished(msgid);
        }
        free();
    }
}

/**
 * The same contract as saveConfiguration: synchronous without a ticket, otherwise 0 now and the
 * result later through the ticket.
 */
public int restoreConfiguration(HarmonyServerHandle server_handle, byte[] filename, HarmonyNBTicket nbticket) {
	int msgid = 0;
	int trpc_use_physical = 0;
	int trpc_use_backwards = 0;
	int defer_except = 0;
	if (server_handle != null && server_handle.backwards == true) {
		trpc_use_backwards = 1;
	}
	if (defer_except == 0) {
		if (nbticket == null) {
		    /* If we are using bridge, don't use threads. */
			if (trpc_use_backwards != 0) {
				msgid = new BridgeSERVER().restoreConfiguration(server_handle, filename, nbticket);
			}
			else {
			HarmonyNBTicket Tnbticket = new HarmonyNBTicket();
			HarmonySERVER.trpc_nonblocking_SERVER_restoreConfiguration nbserver = new HarmonySERVER.trpc_nonblocking_SERVER_restoreConfiguration( server_handle, filename, Tnbticket, trpc_use_backwards);
			nbserver.start();
	            	Tnbticket.block();
	            	Tnbticket.cancel();
	            	double[] pdone_amount = new double[1];
	            	int[] finished = new int[1];
	            	int[] error_code = new int[1];
	            	Tnbticket.check_progress(pdone_amount, finished, error_code);
	            	msgid = error_code[0];
			}
		}
		else {
        		msgid = 0;
		// Set before start() so the ticket already refers to the handle when the worker reports.
		nbticket.server_handle = server_handle;
		HarmonySERVER.trpc_nonblocking_SERVER_restoreConfiguration nbserver = new HarmonySERVER.trpc_nonblocking_SERVER_restoreConfiguration( server_handle, filename, nbticket, trpc_use_backwards);
		nbserver.start();
		}
	}
	return msgid;
}
/* Cached result of the fingerprint lookup for this operation;
** -1 means the lookup has not been done yet.
*/
private int trpc_blocking_SERVER_restoreConfiguration_fingerprint                        = -1;
/**
 * Blocking stub for restoreConfiguration. Fingerprint caching, locking, operand layout, encryption
 * rules and status mapping match the saveConfiguration stub.
 */
public int trpc_physical_trpc_blocking_SERVER_restoreConfiguration(
		HarmonyServerHandle handle,
		byte[] username, byte[] password,
		byte[] filename, HarmonyNBTicket nbticket  ) {
	int                 size_operand_0, input_length;
	int                 trpc_version;
	int                 encrypt;
	boolean             zero_terminator;
	int                 input_index = 0;
	int                 output_length = 0;
	int                 output_index = 0;
	long                fish_last_time;
	int                 k_fingerprint_rev_byte = 16;
	byte[] input_buf = null;
	byte[] output_buf = null;
    HarmonyServerHandle locked_handle = handle;

	//  Implements a stub for the EFI RPC channel

	int value_0 = 0;

	// The fingerprint lookup is done once and cached in the field;
	// a result of 0 means the server does not accept this operation.
    String ms_fingerprint  = "36e221f9c27e28d0bb0dfdf26821e314";
    String oplist_fingerprint = "d7018d27d634de3b2f75be0749e5f592";

	if (trpc_blocking_SERVER_restoreConfiguration_fingerprint == -1) {
		trpc_blocking_SERVER_restoreConfiguration_fingerprint = handle.trpc_client_fingerprint_lookup(ms_fingerprint, oplist_fingerprint);
	}
	if (trpc_blocking_SERVER_restoreConfiguration_fingerprint == 0) {
		return -99;
	}
	// -2 forces a new lookup on the next call; this call still proceeds with the oplist
	// fingerprint.
	if (trpc_blocking_SERVER_restoreConfiguration_fingerprint == -2) {
		trpc_blocking_SERVER_restoreConfiguration_fingerprint = -1;
	}
	if ( handle == null ) {
			return -12;
	}
	// The fish counter, encryption and call stay under one lock so that calls sharing a handle do
	// not interleave.
	synchronized (locked_handle.fish_state_mutex) {
		size_operand_0 = 0;
		fish_last_time = EFRPCUtility.getFishCounter(locked_handle);
		trpc_version = 0;
		trpc_version = handle.trpc_version;
		encrypt = handle.encrypt;

		zero_terminator = handle.zero_terminator;
		/* Lets add up the size parms: */
		input_length = 0;
		// One byte for the operand marker
		size_operand_0+=1; 

		if ( username != null)
		{
			size_operand_0 += EFRPCUtility.bytestrlen(username) + 1;
		} 

		// One byte for the operand marker
		size_operand_0+=1; 

		if ( password != null)
		{
			size_operand_0 += EFRPCUtility.bytestrlen(password) + 1;
		} 

		// One byte for the operand marker
		size_operand_0+=1; 

		if ( filename != null)
		{
			size_operand_0 += EFRPCUtility.bytestrlen(filename) + 1;
		} 


		size_operand_0+= 0;
		/* Now lets size the whole request worst case: */
		input_length = 0 + 
			size_operand_0 + 
			0;
		input_index = 0;
		/* Ok, lets pack the params in order           */
		
		if ( input_length > 0) {
			// The length is at least 3, one marker byte for each operand.
			input_buf = new byte[input_length];
		}

		// The wire order is filename, password, username. A null operand is one zero byte with no
		// marker.
		if ( filename == null)
		{
			input_buf[input_index++] = 0;
		} else {
			/* First add the marker for the operand:  */
			input_buf[input_index++] = (byte)k_fingerprint_rev_byte;
			int filename_len          = EFRPCUtility.bytestrlen(filename);
			System.arraycopy(filename, 0, input_buf, input_index, filename_len);
			if ( (trpc_version >= 10) && (encrypt == 1) ) {
				input_buf[input_index + filename_len] = 0;
				for (int i = input_index; i < input_index + filename_len + 1; i++) {
					input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], locked_handle);
				}
				input_index += filename_len + 1;
			} else {
				input_index += filename_len;
				input_buf[input_index++] = 0;
			}
		}

		if ( password == null)
		{
			input_buf[input_index++] = 0;
		} else {
			/* First add the marker for the operand:  */
			input_buf[input_index++] = (byte)k_fingerprint_rev_byte;
			int password_len          = EFRPCUtility.bytestrlen(password);
			System.arraycopy(password, 0, input_buf, input_index, password_len);
			// Credentials are always encrypted from version 12; versions 10 and 11 follow the
			// encrypt flag.
			if ( (trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1) == 1) ) {
				input_buf[input_index + password_len] = 0;
				for (int i = input_index; i < input_index + password_len + 1; i++) {
					input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], locked_handle);
				}
				input_index += password_len + 1;
			} else {
				input_index += password_len;
				input_buf[input_index++] = 0;
			}
		}

		if ( username == null)
		{
			input_buf[input_index++] = 0;
		} else {
			/* First add the marker for the operand:  */
			input_buf[input_index++] = (byte)k_fingerprint_rev_byte;
			int username_len          = EFRPCUtility.bytestrlen(username);
			System.arraycopy(username, 0, input_buf, input_index, username_len);
			if ( (trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1) == 1) ) {
				input_buf[input_index + username_len] = 0;
				for (int i = input_index; i < input_index + username_len + 1; i++) {
					input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], locked_handle);
				}
				input_index += username_len + 1;
			} else {
				input_index += username_len;
				input_buf[input_index++] = 0;
			}
		}

		if ( input_index != input_length ) {
			System.err.println( "SERVER_restoreConfiguration:" + " ERROR: input_index " + input_index + " != input_length " + input_length  );
		}
		//  Ok at this stage, we have done the packing of the request buffer
		//  so we can now make the remote call.
		int[] status = new int[1];
		status[0] = 0;
		/* Code the abort test               */
		if  ( false ) {
			/* status[0] is ABORTED */
			status[0] = -89;
			output_buf = null;
		}
		// Check that the handle still has a socket
		if ( handle.m_socket == null ) {
			status[0] = -88;
			output_buf = null;
		}
		if ( status[0] == 0) {
			if (trpc_blocking_SERVER_restoreConfiguration_fingerprint == 1) {
				output_buf = handle.m_socket.trpc_call("SERVER_restoreConfiguration",    		
						input_buf, status, trpc_version,
						1, 
						21, handle.timeout, 0, fish_last_time, 
						"match", nbticket);
			} else {
				output_buf = handle.m_socket.trpc_call("SERVER_restoreConfiguration",    		
						input_buf, status, trpc_version,
						1, 
						21, handle.timeout, 0, fish_last_time, 
						oplist_fingerprint, nbticket);
			}
		}
		if ( output_buf != null ) {
			output_length = output_buf.length;
		} else if ( status[0] >= 0 ) {
			/* we got no buffer containing the response 
			   Set this to something negative */
			status[0] = -1030;
		}
		//  We either have a new result size, extracted from the 
		// output buffer, or and error indication from the transport.
		
		if (status[0] < 0) {
			/* Its an error */
			output_length = status[0];
			if ( status[0] == -2 ) {
				return -2;
			}
			if ( status[0] == -4 ) {
				return -99;
			}
			if ( status[0] == -90 ) {
				return -102;
			}
			if ( status[0] == -1027 ) {
				return -103;
			}
			if ( status[0] == -1030 ) {
				return -10;
			}
			if ( status[0] == -1035 ) {
				return -60;
			}
			if ( status[0] == -89 ) {
				return -41;
			}
			if ( status[0] == -88 ) {
				return -12;
			}
			if ( status[0] == -87 ) {
				return -24;
			} else {
				return -100;
			} 
		}
		// Unpack the return value, a 32 bit signed integer
		value_0= EFRPCUtility.bufferToint32(output_buf, output_index, trpc_version, locked_handle, encrypt);
		output_index += 4;
		// Any reply that is not exactly 4 bytes gives -3.
		if ( output_index != output_length ) {
			System.err.println( "SERVER_restoreConfiguration:" + " ERROR: output_index " + output_index + " != output_length " + output_length  );
			value_0 = -3;
		}
	}

	//   Returning the return value 
	return value_0;
}

	/**
	 * Worker for one restoreConfiguration request. It runs the blocking call, reports the result
	 * on its ticket, then drops its references.
	 */
	public static class trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration extends Thread {
		HarmonyServerHandle server_handle;
	byte[] username;
	int username_is_null;
	byte[] password;
	int password_is_null;
	byte[] filename;
	int filename_is_null;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonySERVER server;
	
		public trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration (
HarmonySERVER _server,
HarmonyServerHandle _server_handle,
					byte[] _username, 
					byte[] _password, 
					byte[] _filename, 
				  HarmonyNBTicket _nbticket, 
			int _trpc_use_backwards) {
		super("trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration_thread");
		server = _server;
username_is_null = 0;
password_is_null = 0;
filename_is_null = 0;
		server_handle = _server_handle;
		username = _username;
		password = _password;
		filename = _filename;
		nbticket = _nbticket;
		trpc_use_backwards = _trpc_use_backwards;
		}

		/**
		 * Drops the handle, argument and ticket references once the work is done.
		 */
		public void free() {
			server_handle = null;
			username = null;
			password = null;
			filename = null;
			nbticket = null;
		}

		public void run() {
			int result = 0;
			if (trpc_use_backwards == 0) {
result = server.trpc_physical_trpc_blocking_SERVER_restoreConfiguration (
	server_handle, 
	username, 
	password, 
	filename, 
	nbticket);
			}
			// The synchronous caller blocks on this ticket, so it is signalled whatever the
			// result.
			if (nbticket != null) {
				nbticket.finished(result);
			}
			free();
		}
	}

	/**
	 * With no ticket, the call waits for the worker and returns its status. With a ticket, it
	 * queues the worker on the handle and returns 0 at once, with the outcome arriving on the
	 * ticket.
	 */
	public int trpc_physical_SERVER_restoreConfiguration(
HarmonyServerHandle server_handle, 
					byte[] username, 
					byte[] password, 
					byte[] filename, 
				  HarmonyNBTicket nbticket) {
		int result = 0;
		int trpc_use_backwards = 0;
		int overlap_in = 0;
		int list_in = 0;
		int nodeinstr_in = 0;

		if (overlap_in == 0) {
			if (nbticket == null) {
				if (trpc_use_backwards == 0) {
					HarmonyNBTicket temp_ticket = new HarmonyNBTicket();
										
					trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration t =
						new trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration(
					this,
					server_handle,
					username, 
					password, 
					filename, 
					temp_ticket, 
					  trpc_use_backwards);
					// The worker is queued on the handle, not started here. block waits until the
					// worker calls finished on the ticket.
					server_handle.addFunction(t);
					temp_ticket.block();
					temp_ticket.cancel();
					t = null;
					
					double progress[] = new double[1];
					int    request_id[] = new int[1];
					int    request_status[] = new int[1];
					// The worker's status is read back from the ticket through check_progress once
					// it has finished.
					temp_ticket.check_progress(progress, request_id, request_status);
					temp_ticket = null;
					result = request_status[0];
				}
			} else {
				result = 0;
				// The ticket is tied to the handle before the worker is queued.
				nbticket.server_handle = server_handle;
				trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration t =
					new trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration(
					this,
					server_handle,
					username, 
					password, 
					filename, 
					nbticket, 
					trpc_use_backwards);
				server_handle.addFunction(t);
				t = null;
			}
		}
		return result;
	}
	
	private int trpc_blocking_SERVER_getConfigPageFilename_fingerprint = -1;
	
	/**
	 * Fetches the configuration page filename into filename[0]. Returns -12 for a null handle, and
	 * -41 when filename is null and the socket is open, without sending anything.
	 */
	public int trpc_blocking_SERVER_getConfigPageFilename(
		HarmonyServerHandle server_handle, 
byte                [][]filename, 
		HarmonyNBTicket nbticket) {
		/* begin generated variables */
int input_length, num_input_structs;
int input_index = 0;
int receive_buffer_length = 0;
int receive_buffer_index = 0;
byte  []input_buffer = null;
byte [] receive_buffer = null;
int return_status = 0;
int header_version = 16;
boolean null_array_arg = false;
		/* end generated variables */

		if (server_handle == null) return -12;

		String fingerprintKey = "91ba1f0a0d7641542aec1273bf46679f";
		String fingerprint_md5 = "6dc20bde2d4d297ecda10f6d3023cabb";
		// A cached fingerprint of -1 means it has not been looked up yet. Once looked up, the
		// answer is kept for later calls on this instance.
		if (trpc_blocking_SERVER_getConfigPageFilename_fingerprint == -1)
			trpc_blocking_SERVER_getConfigPageFilename_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprintKey,fingerprint_md5);
		// A lookup answer of 0 is kept, so every later call returns -99 without touching the
		// socket. An answer of -2 is reset to -1 so the next call looks it up again, while this
		// call goes on with the full fingerprint.
		if (trpc_blocking_SERVER_getConfigPageFilename_fingerprint == 0) return -99;
		else if (trpc_blocking_SERVER_getConfigPageFilename_fingerprint == -2) trpc_blocking_SERVER_getConfigPageFilename_fingerprint = -1;

		// Reading the fish counter, sending the request and decoding the reply all happen under
		// one lock per handle, so calls on the same handle never interleave.
		synchronized (server_handle.fish_state_mutex) {

		/* begin in parm marshalling */
long trpc_fish_counter;
int trpc_version = server_handle.trpc_version;
int encrypt;

encrypt = server_handle.encrypt;
boolean use0x00termchar = server_handle.zero_terminator;
trpc_fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(server_handle);
input_length = 0;
num_input_structs = 0;
input_length += 1;
if (input_length > 0) input_buffer = new byte [input_length];
if (filename == null) {
null_array_arg = true;
input_buffer[input_index++] = 0;
}
else 
input_buffer[input_index++] = (byte) header_version;
if (input_index != input_length) System.err.println("SERVER_getConfigPageFilename: ERROR: input_index "+input_index+" != input_length "+input_length);

		/* end in parm marshalling */
		
		int result_code[] = new int[1];
		result_code[0] = 0;
				// A null out-array or a missing socket stops the call before anything is sent. The
				// socket check runs second, so -88 wins when both apply.
				if (null_array_arg) {
			result_code[0] = -89;
			receive_buffer = null;
		}
				if (server_handle.m_socket == null) {
			result_code[0] = -88;
			receive_buffer = null;
				}
		if (result_code[0] == 0) {
			// Only a cached fingerprint of 1 sends "match". Any other value sends the full
			// fingerprint string with the call.
			if ( trpc_blocking_SERVER_getConfigPageFilename_fingerprint == 1 )
				receive_buffer = server_handle.m_socket.trpc_call("SERVER_getConfigPageFilename", input_buffer, result_code, 
					trpc_version, 1, 21, server_handle.timeout, 
					0, trpc_fish_counter, "match", nbticket);
				else
				  receive_buffer = server_handle.m_socket.trpc_call("SERVER_getConfigPageFilename", input_buffer, result_code, 
					trpc_version, 1, 21, server_handle.timeout, 
					0, trpc_fish_counter, fingerprint_md5, nbticket);
		}

		if (receive_buffer != null) {
			receive_buffer_length = receive_buffer.length;
		} else {
			// No reply with a non-negative code still counts as a failure. It is reported as -1030
			// and mapped to -10 below.
			if (result_code[0] >= 0) {
				result_code[0] = -1030;
			}
		}
		if (result_code[0] < 0) {
							receive_buffer_length = result_code[0];
							// Maps transport codes to the statuses callers see. Any code not
							// listed becomes -100.
							if (result_code[0] == -2) return_status = -2;
							else if (result_code[0] == -4) return_status = -99;
							else if (result_code[0] == -90) return_status = -102;
							else if (result_code[0] == -1027) return_status = -103;
							else if (result_code[0] == -1030) return_status = -10;
							else if (result_code[0] == -1035) return_status = -60;
							else if (result_code[0] == -89) return_status = -41;
							else if (result_code[0] == -88) return_status = -12;
							else if (result_code[0] == -87) return_status = -24;
							else return_status = -100;
	  		}
		// On failure receive_buffer_length holds the negative result code, so decoding runs only
		// when a reply buffer came back.
		if (receive_buffer_length >= 0) {
		/* begin out parm de-marshalling */

return_status = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(receive_buffer, receive_buffer_index, trpc_version, server_handle, encrypt);
    receive_buffer_index += 4;
if (filename != null) {
    boolean input_is_null = false;
    if (receive_buffer[receive_buffer_index++] == 0) {
      input_is_null = true;
    }
    if (!input_is_null) {
      int length_index[] = new int[1];
      // length_index receives the number of bytes the string occupied, so the index can move past
      // it.
      filename [0] = com.brirolor.harmony_core.EFRPCUtility.bufferToString(receive_buffer, receive_buffer_index, use0x00termchar, trpc_version, server_handle, length_index, encrypt);
      receive_buffer_index += length_index[0];
    } else {
      filename [0]= null;
    }
}
else {
  if (receive_buffer[receive_buffer_index++] != 0) {
    /* throw away */
    int length_index[] = new int[1];
    receive_buffer_index += length_index[0];
  }
}
// A leftover or overrun byte count means the reply did not match this layout, and the status is
// replaced by -3.
if (receive_buffer_index != receive_buffer_length) {
	System.err.println("SERVER_getConfigPageFilename: ERROR: output_index "+receive_buffer_index+" != output_length "+receive_buffer_length);
	return_status = -3;
}

		/* end out parm de-marshalling */
		}

		} /* end synchronized block */

		return return_status;
	}

		
	/**
	 * Worker for one getConfigPageFilename request. It uses the bridge when the backwards flag was
	 * set, otherwise the blocking call.
	 */
	public static class trpc_nonblocking_SERVER_getConfigPageFilename extends Thread {
		HarmonyServerHandle server_handle;
	byte[][] filename;
	
	int filename_is_null;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonySERVER server;
	
		public trpc_nonblocking_SERVER_getConfigPageFilename (
HarmonySERVER _server,
HarmonyServerHandle _server_handle,
			  		   byte[][] _filename, 
			  HarmonyNBTicket _nbticket,
			  int _trpc_use_backwards
			  ) {
		super("trpc_nonblocking_SERVER_getConfigPageFilename_thread");
		server = _server;
filename_is_null = 0;
		server_handle = _server_handle;
		filename = _filename;
		nbticket = _nbticket;
		trpc_use_backwards = _trpc_use_backwards;
		}

		public void free() {
			server_handle = null;
			filename = null;
			nbticket = null;
		}

		public void run() {
			int result = 0;
			if (trpc_use_backwards == 0) {
result = server.trpc_blocking_SERVER_getConfigPageFilename (
	server_handle, 
	filename, 
	nbticket);
			} else {
				BridgeSERVER bridge = new BridgeSERVER();
				result = bridge.getConfigPageFilename (
					server_handle, 
					filename, 
	nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(result);
			}
			free();
		}
	}

	/**
	 * Routes to BridgeSERVER when the handle has its backwards flag set. Otherwise the blocking
	 * call runs on a worker thread.
	 */
	public int getConfigPageFilename(
		HarmonyServerHandle server_handle, 
			  		   byte[][] filename, HarmonyNBTicket nbticket) {
		int result = 0;
		int trpc_use_backwards = 0;
		int overlap_in = 0;
		int list_in = 0;
		int nodeinstr_in = 0;

		if (server_handle != null) {
			if (server_handle.backwards == true) {
				trpc_use_backwards = 1;
			}
		}
		if (overlap_in == 0) {
			if (nbticket == null) {
				// In the backwards case without a ticket, the bridge is called directly on the
				// caller's thread.
				if (trpc_use_backwards != 0) {
				/* we must call the "next" level's bridge! */
				BridgeSERVER bridge = new BridgeSERVER();
					result = bridge.getConfigPageFilename(server_handle, 
					
			  		   filename, 
										
					nbticket);
				} else {
					HarmonyNBTicket temp_ticket = new HarmonyNBTicket();
										
					trpc_nonblocking_SERVER_getConfigPageFilename t =
						new trpc_nonblocking_SERVER_getConfigPageFilename(
					this,
					server_handle,
					
			  		   filename, 
										
					temp_ticket,
					
			  		   trpc_use_backwards);
					// The synchronous path starts the worker thread directly instead of queuing it
					// on the handle.
					t.start();
					temp_ticket.block();
					temp_ticket.cancel();
					t = null;
					double progress[] = new double[1];
					int    request_id[] = new int[1];
					int    request_status[] = new int[1];
					temp_ticket.check_progress(progress, request_id, request_status);
					temp_ticket = null;
					result = request_status[0];
				}
			} else {
				// The out-array is filled later by the worker, so filename[0] is only meaningful
				// after the ticket is finished.
				result = 0;
				nbticket.server_handle = server_handle;
				trpc_nonblocking_SERVER_getConfigPageFilename t =
					new trpc_nonblocking_SERVER_getConfigPageFilename(
					this,
					server_handle,
					
			  		   filename, 
										
					nbticket,
					
			  		   trpc_use_backwards);
				server_handle.addFunction(t);
				t = null;
			}
		}
		return result;
	}

		private int trpc_blocking_SERVER_getSystemDate_fingerprint = -1;
	
	/**
	 * Fills year[0], day[0] and month[0], so each array needs at least one element. Returns -41 if
	 * any array is null and the socket is open.
	 */
	public int trpc_blocking_SERVER_getSystemDate(
		HarmonyServerHandle server_handle, 
int                [] month, 
int                [] day, 
int                [] year, 
		HarmonyNBTicket nbticket) {
		/* begin generated variables */
int input_length, num_input_structs;
int input_index = 0;
int receive_buffer_length = 0;
int receive_buffer_index = 0;
byte  []input_buffer = null;
byte [] receive_buffer = null;
int return_status = 0;
int header_version = 16;
boolean null_array_arg = false;
		/* end generated variables */

		if (server_handle == null) return -12;

		String fingerprintKey = "1b4ccb2c9a31240a7c0ff65050cb79a4";
		String fingerprint_md5 = "30e8d3519b8f494fbbe0f1a9f8b8031e";
		if (trpc_blocking_SERVER_getSystemDate_fingerprint == -1)
			trpc_blocking_SERVER_getSystemDate_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprintKey,fingerprint_md5);
		if (trpc_blocking_SERVER_getSystemDate_fingerprint == 0) return -99;
		else if (trpc_blocking_SERVER_getSystemDate_fingerprint == -2) trpc_blocking_SERVER_getSystemDate_fingerprint = -1;

		synchronized (server_handle.fish_state_mutex) {

		/* begin in parm marshalling */
long trpc_fish_counter;
int trpc_version = server_handle.trpc_version;
int encrypt;

encrypt = server_handle.encrypt;
boolean use0x00termchar = server_handle.zero_terminator;
trpc_fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(server_handle);
input_length = 0;
num_input_structs = 0;
input_length += 1;
input_length += 1;
input_length += 1;
if (input_length > 0) input_buffer = new byte [input_length];
// There is one byte per out-array, in the order year, day, month. It is 0 for a null array,
// otherwise header_version (16). The reply is decoded in the same order.
if (year == null) {
null_array_arg = true;
input_buffer[input_index++] = 0;
}
else 
input_buffer[input_index++] = (byte) header_version;
if (day == null) {
null_array_arg = true;
input_buffer[input_index++] = 0;
}
else 
input_buffer[input_index++] = (byte) header_version;
if (month == null) {
null_array_arg = true;
input_buffer[input_index++] = 0;
}
else 
input_buffer[input_index++] = (byte) header_version;
if (input_index != input_length) System.err.println("SERVER_getSystemDate: ERROR: input_index "+input_index+" != input_length "+input_length);

		/* end in parm marshalling */
		
		int result_code[] = new int[1];
		result_code[0] = 0;
				if (null_array_arg) {
			result_code[0] = -89;
			receive_buffer = null;
		}
				if (server_handle.m_socket == null) {
			result_code[0] = -88;
			receive_buffer = null;
				}
		if (result_code[0] == 0) {
			if ( trpc_blocking_SERVER_getSystemDate_fingerprint == 1 )
				receive_buffer = server_handle.m_socket.trpc_call("SERVER_getSystemDate", input_buffer, result_code, 
					trpc_version, 1, 21, server_handle.timeout, 
					0, trpc_fish_counter, "match", nbticket);
				else
				  receive_buffer = server_handle.m_socket.trpc_call("SERVER_getSystemDate", input_buffer, result_code, 
					trpc_version, 1, 21, server_handle.timeout, 
					0, trpc_fish_counter, fingerprint_md5, nbticket);
		}

		if (receive_buffer != null) {
			receive_buffer_length = receive_buffer.length;
		} else {
			if (result_code[0] >= 0) {
				result_code[0] = -1030;
			}
		}
		if (result_code[0] < 0) {
							receive_buffer_length = result_code[0];
							if (result_code[0] == -2) return_status = -2;
							else if (result_code[0] == -4) return_status = -99;
							else if (result_code[0] == -90) return_status = -102;
							else if (result_code[0] == -1027) return_status = -103;
							else if (result_code[0] == -1030) return_status = -10;
							else if (result_code[0] == -1035) return_status = -60;
							else if (result_code[0] == -89) return_status = -41;
							else if (result_code[0] == -88) return_status = -12;
							else if (result_code[0] == -87) return_status = -24;
							else return_status = -100;
	  		}
		if (receive_buffer_length >= 0) {
		/* begin out parm de-marshalling */

return_status = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(receive_buffer, receive_buffer_index, trpc_version, server_handle, encrypt);
    receive_buffer_index += 4;
if (year != null) {
    boolean input_is_null = false;
    if (receive_buffer[receive_buffer_index++] == 0) {
      input_is_null = true;
    }
    // A zero presence byte leaves the caller's element unchanged.
    if (!input_is_null) {
year [0] = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(receive_buffer, receive_buffer_index, trpc_version, server_handle, encrypt);
    receive_buffer_index += 4;
    }
}
else {
  // When the caller passed no array, the server's 4-byte value is still skipped so the index stays
  // aligned with the rest of the reply.
  if (receive_buffer[receive_buffer_index++] != 0) {
    /* throw away */
    receive_buffer_index += 4;
  }
}
if (day != null) {
    boolean input_is_null = false;
    if (receive_buffer[receive_buffer_index++] == 0) {
      input_is_null = true;
    }
    if (!input_is_null) {
day [0] = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(receive_buffer, receive_buffer_index, trpc_version, server_handle, encrypt);
    receive_buffer_index += 4;
    }
}
else {
  if (receive_buffer[receive_buffer_index++] != 0) {
    /* throw away */
    receive_buffer_index += 4;
  }
}
if (month != null) {
    boolean input_is_null = false;
    if (receive_buffer[receive_buffer_index++] == 0) {
      input_is_null = true;
    }
    if (!input_is_null) {
month [0] = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(receive_buffer, receive_buffer_index, trpc_version, server_handle, encrypt);
    receive_buffer_index += 4;
    }
}
else {
  if (receive_buffer[receive_buffer_index++] != 0) {
    /* throw away */
    receive_buffer_index += 4;
  }
}
// A full reply is 4 + 3 * (1 + 4) = 19 bytes. Any other count replaces the status with -3.
if (receive_buffer_index != receive_buffer_length) {
	System.err.println("SERVER_getSystemDate: ERROR: output_index "+receive_buffer_index+" != output_length "+receive_buffer_length);
	return_status = -3;
}

		/* end out parm de-marshalling */
		}

		} /* end synchronized block */

		return return_status;
	}

		
	/**
	 * Worker for one getSystemDate request, built the same way as the getConfigPageFilename
	 * worker.
	 */
	public static class trpc_nonblocking_SERVER_getSystemDate extends Thread {
		HarmonyServerHandle server_handle;
	int[] month;
	
	int month_is_null;
	int[] day;
	
	int day_is_null;
	int[] year;
	
	int year_is_null;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonySERVER server;
	
		public trpc_nonblocking_SERVER_getSystemDate (
HarmonySERVER _server,
HarmonyServerHandle _server_handle,
					  int[] _month, 
				  int[] _day, 
				  int[] _year, 
				  HarmonyNBTicket _nbticket,
				  int _trpc_use_backwards
				  ) {
		super("trpc_nonblocking_SERVER_getSystemDate_thread");
		server = _server;
month_is_null = 0;
day_is_null = 0;
year_is_null = 0;
		server_handle = _server_handle;
		month = _month;
		day = _day;
		year = _year;
		nbticket = _nbticket;
		trpc_use_backwards = _trpc_use_backwards;
		}

		/**
		 * Only the handle and ticket are dropped here; the date arrays stay referenced.
		 */
		public void free() {
			server_handle = null;
			nbticket = null;
		}

		public void run() {
			int result = 0;
			if (trpc_use_backwards == 0) {
result = server.trpc_blocking_SERVER_getSystemDate (
	server_handle, 
	month, 
	day, 
	year, 
	nbticket);
			} else {
				BridgeSERVER bridge = new BridgeSERVER();
				result = bridge.getSystemDate (
					server_handle, 
					month, 
					day, 
					year, 
	nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(result);
			}
			free();
		}
	}

	public int getSystemDate(
		HarmonyServerHandle server_handle, 
					  int[] month, 
				  int[] day, 
				  int[] year, 
		HarmonyNBTicket nbticket) {
		int result = 0;
		int trpc_use_backwards = 0;
		int overlap_in = 0;
		int list_in = 0;
		int nodeinstr_in = 0;

		if (server_handle != null) {
			if (server_handle.backwards == true) {
				trpc_use_backwards = 1;
			}
		}
		if (overlap_in == 0) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
				/* we must call the "next" level's bridge! */
				BridgeSERVER bridge = new BridgeSERVER();
					result = bridge.getSystemDate(server_handle, 
					
					  month, 
								  
				  day, 
								  
				  year, 
								nbticket);
				} else {
					HarmonyNBTicket temp_ticket = new HarmonyNBTicket();
										
					trpc_nonblocking_SERVER_getSystemDate t =
						new trpc_nonblocking_SERVER_getSystemDate(
					this,
					server_handle,
					
					  month, 
								  
				  day, 
								  
				  year, 
								temp_ticket,
					
					  trpc_use_backwards);
					t.start();
					temp_ticket.block();
					temp_ticket.cancel();
					t = null;
					double progress[] = new double[1];
					int    request_id[] = new int[1];
					int    request_status[] = new int[1];
					temp_ticket.check_progress(progress, request_id, request_status);
					temp_ticket = null;
					result = request_status[0];
				}
			} else {
				// The date arrays are written later by the worker, so they are only meaningful
				// after the ticket is finished.
				result = 0;
				nbticket.server_handle = server_handle;
				trpc_nonblocking_SERVER_getSystemDate t =
					new trpc_nonblocking_SERVER_getSystemDate(
					this,
					server_handle,
					
					  month, 
								  
				  day, 
								  
				  year, 
								nbticket,
					
					  trpc_use_backwards);
				server_handle.addFunction(t);
				t = null;
			}
		}
		return result;
	}
    public int trpc_blocking_SERVER_setSystemDate(HarmonyServerHandle _server_handle, int month, int day, int year, HarmonyNBTicket nbticket) {
        int input_length = 0;
        // Every int on the wire takes this many bytes, and each write and read advances the index
        // by this amount.
        int sizeofint_on_client = 4;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte input_data[] = null;
        byte output_data[] = null;
        int return_value = 0;
        int ps_translated_return_value = 0;
        HarmonyServerHandle server_handle = _server_handle;

        // If this fingerprint is unknown, see if server can report it
        final String trpc_build_id_current = "3238263f3db6979a8bbd4908e2e37cb7";
        final String trpc_build_id_previous = "2511b87d0ae03245f40c9fdd0e99854c";
        if(trpc_blocking_SERVER_setSystemDate_fingerprint == -1 && server_handle != null) {
            // The lookup is skipped when the handle is null, so the fingerprint stays -1 and the
            // null check below returns -12.
            trpc_blocking_SERVER_setSystemDate_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_build_id_current, trpc_build_id_previous);
        }

        if(trpc_blocking_SERVER_setSystemDate_fingerprint == 0) return -99;
        else if(trpc_blocking_SERVER_setSystemDate_fingerprint == -2) trpc_blocking_SERVER_setSystemDate_fingerprint = -1;

        // This check comes after the fingerprint test, so a cached 0 returns -99 even for a null
        // handle.
        if (_server_handle == null) return -12;
        // The fish counter is read and the call is sent while holding fish_state_mutex. No other
        // code locking the same mutex can run between the read and the send.
        synchronized(server_handle.fish_state_mutex) {
            long fish_initialization = EFRPCUtility.getFishCounter(server_handle);

            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            // Three ints of sizeofint_on_client bytes each give 12 bytes.
            input_length += sizeofint_on_client;
            input_length += sizeofint_on_client;
            input_length += sizeofint_on_client;
            input_length += 0;

            if (input_length > 0) {
                input_data = new byte[input_length];
            }

            // uint32*int32
            EFRPCUtility.int32ToBuffer(input_data, input_index, year, trpc_version, server_handle, encrypt);
            input_index += sizeofint_on_client;


            // uint32*int32
            EFRPCUtility.int32ToBuffer(input_data, input_index, day, trpc_version, server_handle, encrypt);
            input_index += sizeofint_on_client;


            // uint32*int32
            EFRPCUtility.int32ToBuffer(input_data, input_index, month, trpc_version, server_handle, encrypt);
            input_index += sizeofint_on_client;


            // A size mismatch is only logged, and the call is still sent.
            if (input_index != input_length) {
                System.err.println("SERVER_setSystemDate: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            boolean throw_error = false;
            int psdb_error = 0;
            int error[] = new int[1]; error[0] = psdb_error;

            if (throw_error) {error[0] = -89; output_data = null;}
            if (server_handle.m_socket == null){error[0] = -88; output_data = null;}

            // The call is only sent when no local error was recorded, so a missing socket returns
            // -12 without any I/O.
            if(error[0] == 0) {
                if(trpc_blocking_SERVER_setSystemDate_fingerprint == 1){
                    output_data=server_handle.m_socket.trpc_call("SERVER_setSystemDate",input_data,error,trpc_version,1,21,server_handle.timeout, 0, fish_initialization, "match", nbticket);
                }else{
                    // A fingerprint other than 1, including -1 after a -2 reset, sends the
                    // previous build id instead of "match".
                    output_data=server_handle.m_socket.trpc_call("SERVER_setSystemDate",input_data,error,trpc_version,1,21,server_handle.timeout, 0, fish_initialization, "2511b87d0ae03245f40c9fdd0e99854c", nbticket);
                }
            }

            // An empty reply with no transport error is recorded as -1030, which the switch below
            // maps to -10.
            if(output_data != null) {
                output_length = output_data.length;
            } else {
                if(error[0] >= 0) {
                    error[0] = -1030;
                }
            }

            if(error[0] < 0) {
                // Setting output_length to the negative error keeps the decode block below from
                // running, so ps_translated_return_value stays at the mapped code.
                output_length = error[0];
                // map transport errors to API error codes
                switch(error[0]) {
                    case -2: ps_translated_return_value = -2; break;
                    case -4: ps_translated_return_value = -99; break;
                    case -90: ps_translated_return_value = -102; break;
                    case -1027: ps_translated_return_value = -103; break;
                    case -1030: ps_translated_return_value = -10; break;
                    case -1035: ps_translated_return_value = -60; break;
                    case -89: ps_translated_return_value = -41; break;
                    case -88: ps_translated_return_value = -12; break;
                    case -87: ps_translated_return_value = -24; break;
                    default: ps_translated_return_value = -100; break;
                }
            }
            if(output_length >= 0) {
                //case: uint32*int32
                return_value = EFRPCUtility.bufferToint32(output_data, output_index, trpc_version,server_handle,encrypt);
                output_index += sizeofint_on_client;

                // The reply must be exactly one 4-byte int. Any other length returns -3 instead of
                // the decoded value.
                if (output_index != output_length) {
                    System.err.println("SERVER_setSystemDate: ERROR: output_index " + output_index + " != output_length " + output_length);
                    ps_translated_return_value = -3;
                } else {
                    ps_translated_return_value = return_value;
                }
            }
        }
        return ps_translated_return_value;
    }
    /**
     * This is kept per instance, so one lookup serves every later call on this object. Its values
     * are -1 for unknown, 0 for refuse, 1 for sending "match", and anything else for sending the
     * previous build id.
     */
    private int trpc_blocking_SERVER_setSystemDate_fingerprint = -1;
    //FUNCTION NONBLOCKING TREE----------------------------------------------------------------------------------------------------------

    public static class trpc_nonblocking_SERVER_setSystemDate extends Thread {
        HarmonyServerHandle server_handle;
        int month;
        int day;
        int year;
        HarmonyNBTicket nbticket;

        int trpc_use_backwards;
        private final HarmonySERVER server;

        public trpc_nonblocking_SERVER_setSystemDate(HarmonySERVER server, HarmonyServerHandle _server_handle, int month, int day, int year, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SERVER_setSystemDate_thread");
            this.server = server;
            server_handle = (_server_handle);
            this.month = month;
            this.day = day;
            this.year = year;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        /**
         * After run, the handle and ticket are released so the finished thread object holds
         * neither.
         */
        public void free() {
            server_handle = null;
            nbticket = null;
        }

        public void run() {
            int return_value = 0;

            // 0 selects the RPC path, and any other value calls the bridge directly.
            if(trpc_use_backwards == 0){
                return_value = server.trpc_blocking_SERVER_setSystemDate(server_handle, month,day,year,nbticket);
            }else{
                // directly calls the java interface
                return_value = new BridgeSERVER().setSystemDate(server_handle, month,day,year,nbticket);
            }

            // The ticket is only told the result when one was supplied, so a thread built without
            // a ticket just discards it.
            if(nbticket != null) {
                nbticket.finished(return_value);
            }

            // free runs only after finished, so the ticket is still reachable while the result is
            // reported.
            free();
        }
    }

    /**
     * There are three paths. With no ticket and a backwards handle, the bridge is called directly.
     * With no ticket otherwise, a worker thread runs and this method waits for its result. With a
     * caller ticket, the work is queued on the handle and 0 is returned at once, with the real
     * result delivered to the ticket.
     */
    public int setSystemDate(HarmonyServerHandle server_handle, int month, int day, int year, HarmonyNBTicket nbticket) {
        int return_value = 0;
        boolean use_backwards = false;
        boolean use_bridge = false;

        if(server_handle != null && server_handle.backwards) use_backwards = true;

        if(use_bridge == false) {
            if(nbticket == null) {
                if(use_backwards) {
                    return_value = new BridgeSERVER().setSystemDate(server_handle, month,day,year,nbticket);
                } else {
                    nbticket = new HarmonyNBTicket();
                    (new trpc_nonblocking_SERVER_setSystemDate(this, server_handle, month,day,year,nbticket,(use_backwards ?1:0))).start();

                    // Once block returns, the result is taken from the ticket's error slot and not
                    // from the worker thread itself.
                    nbticket.block();
                    nbticket.cancel();

                    HarmonyServerHandle server_handle_out[] = null;
                    double ticket_fraction_complete[] = new double[1];
                    int server_fraction_complete[] = new int[1];
                    int error[] = new int[1];
                    nbticket.check_progress(ticket_fraction_complete, server_fraction_complete, error);
                    return_value = error[0];

                    nbticket = null;
                    server_handle_out = null;
                }
            } else {
                return_value = 0;
                // The ticket is tied to the handle before the work is queued with addFunction.
                // Unlike setSystemDate_4DY and getSystemDate_4DY, the work is not started on a new
                // thread here.
                nbticket.server_handle = server_handle;
                // server_handle is dereferenced here without the null check that the other paths
                // have.
                server_handle.addFunction(new trpc_nonblocking_SERVER_setSystemDate(this, server_handle, month,day,year,nbticket,(use_backwards ?1:0)));
            }
        }
        return return_value;
    }

    //FUNCTION NONBLOCKING TREE----------------------------------------------------------------------------------------------------------

    public static class trpc_nonblocking_SERVER_getSystemDate_4DY extends Thread {
        HarmonyServerHandle server_handle;
        int[] month;
        int month_is_null;
        int[] day;
        int day_is_null;
        int[] year;
        int year_is_null;
        HarmonyNBTicket nbticket;

        int trpc_use_backwards;
        private final HarmonySERVER server;

        public trpc_nonblocking_SERVER_getSystemDate_4DY(HarmonySERVER server, HarmonyServerHandle _server_handle, int[] month, int[] day, int[] year, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SERVER_getSystemDate_4DY_thread");
            this.server = server;
            month_is_null = 0;
            day_is_null = 0;
            year_is_null = 0;
            server_handle = (_server_handle);
            this.month = month;
            this.day = day;
            this.year = year;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free() {
            server_handle = null;
            nbticket = null;
        }

        public void run() {
            int return_value = 0;

            if(trpc_use_backwards == 0){
                return_value = server.trpc_blocking_SERVER_getSystemDate_4DY(server_handle, month,day,year,nbticket);
            }else{
                // directly calls the java interface
                return_value = new BridgeSERVER().getSystemDate_4DY(server_handle, month,day,year,nbticket);
            }

            if(nbticket != null) {
                nbticket.finished(return_value);
            }

            free();
        }
    }

    /**
     * month, day and year are arrays for results. The worker thread keeps these same arrays, so
     * the caller reads the values from them after the ticket finishes.
     */
    public int getSystemDate_4DY(HarmonyServerHandle server_handle, int[] month, int[] day, int[] year, HarmonyNBTicket nbticket) {
        int return_value = 0;
        boolean use_backwards = false;
        boolean use_bridge = false;

        if(server_handle != null && server_handle.backwards) use_backwards = true;

        if(use_bridge == false) {
            if(nbticket == null) {
                if(use_backwards) {
                    return_value = new BridgeSERVER().getSystemDate_4DY(server_handle, month,day,year,nbticket);
                } else {
                    nbticket = new HarmonyNBTicket();
                    (new trpc_nonblocking_SERVER_getSystemDate_4DY(this, server_handle, month,day,year,nbticket,(use_backwards ?1:0))).start();

                    nbticket.block();
                    nbticket.cancel();

                    HarmonyServerHandle server_handle_out[] = null;
                    double ticket_fraction_complete[] = new double[1];
                    int server_fraction_complete[] = new int[1];
                    int error[] = new int[1];
                    nbticket.check_progress(ticket_fraction_complete, server_fraction_complete, error);
                    return_value = error[0];

                    nbticket = null;
                    server_handle_out = null;
                }
            } else {
                return_value = 0;
                // Unlike setSystemDate and getSystemTime, this path starts its own thread instead
                // of queuing on the handle.
                nbticket.server_handle = server_handle;
                (new trpc_nonblocking_SERVER_getSystemDate_4DY(this, server_handle, month,day,year,nbticket,(use_backwards ?1:0))).start();
            }
        }
        return return_value;
    }

    //FUNCTION NONBLOCKING TREE----------------------------------------------------------------------------------------------------------

    public static class trpc_nonblocking_SERVER_setSystemDate_4DY extends Thread {
        HarmonyServerHandle server_handle;
        int month;
        int day;
        int year;
        HarmonyNBTicket nbticket;

        int trpc_use_backwards;
        private final HarmonySERVER server;

        public trpc_nonblocking_SERVER_setSystemDate_4DY(HarmonySERVER server, HarmonyServerHandle _server_handle, int month, int day, int year, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SERVER_setSystemDate_4DY_thread");
            this.server = server;
            server_handle = (_server_handle);
            this.month = month;
            this.day = day;
            this.year = year;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free() {
            server_handle = null;
            nbticket = null;
        }

        public void run() {
            int return_value = 0;

            if(trpc_use_backwards == 0){
                return_value = server.trpc_blocking_SERVER_setSystemDate_4DY(server_handle, month,day,year,nbticket);
            }else{
                // directly calls the java interface
                return_value = new BridgeSERVER().setSystemDate_4DY(server_handle, month,day,year,nbticket);
            }

            if(nbticket != null) {
                nbticket.finished(return_value);
            }

            free();
        }
    }

    public int setSystemDate_4DY(HarmonyServerHandle server_handle, int month, int day, int year, HarmonyNBTicket nbticket) {
        int return_value = 0;
        boolean use_backwards = false;
        boolean use_bridge = false;

        if(server_handle != null && server_handle.backwards) use_backwards = true;

        if(use_bridge == false) {
            if(nbticket == null) {
                if(use_backwards) {
                    return_value = new BridgeSERVER().setSystemDate_4DY(server_handle, month,day,year,nbticket);
                } else {
                    nbticket = new HarmonyNBTicket();
                    (new trpc_nonblocking_SERVER_setSystemDate_4DY(this, server_handle, month,day,year,nbticket,(use_backwards ?1:0))).start();

                    nbticket.block();
                    nbticket.cancel();

                    HarmonyServerHandle server_handle_out[] = null;
                    double ticket_fraction_complete[] = new double[1];
                    int server_fraction_complete[] = new int[1];
                    int error[] = new int[1];
                    nbticket.check_progress(ticket_fraction_complete, server_fraction_complete, error);
                    return_value = error[0];

                    nbticket = null;
                    server_handle_out = null;
                }
            } else {
                return_value = 0;
                // A thread is started directly here, the same as in getSystemDate_4DY, not queued
                // with addFunction.
                nbticket.server_handle = server_handle;
                (new trpc_nonblocking_SERVER_setSystemDate_4DY(this, server_handle, month,day,year,nbticket,(use_backwards ?1:0))).start();
            }
        }
        return return_value;
    }

    /**
     * Each output array is sent as one presence byte, minute before hour. A null array writes 0
     * and sets throw_error. That turns into -89 and then a return of -41, and no call is sent.
     */
    public int trpc_blocking_SERVER_getSystemTime(HarmonyServerHandle _server_handle, int[] hour, int[] minute, HarmonyNBTicket nbticket) {
        int input_length = 0;
        int sizeofint_on_client = 4;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte input_data[] = null;
        byte output_data[] = null;
        int return_value = 0;
        int ps_translated_return_value = 0;
        boolean throw_error = false;
        HarmonyServerHandle server_handle = _server_handle;

        // If this fingerprint is unknown, see if server can report it
        final String trpc_build_id_current = "5a016c21a37decf3a683b5550af1d74e";
        final String trpc_build_id_previous = "dfbc09385713a6d2a38487545f1e82df";
        if(trpc_blocking_SERVER_getSystemTime_fingerprint == -1 && server_handle != null) {
            trpc_blocking_SERVER_getSystemTime_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_build_id_current, trpc_build_id_previous);
        }

        if(trpc_blocking_SERVER_getSystemTime_fingerprint == 0) return -99;
        else if(trpc_blocking_SERVER_getSystemTime_fingerprint == -2) trpc_blocking_SERVER_getSystemTime_fingerprint = -1;

        if (_server_handle == null) return -12;
        synchronized(server_handle.fish_state_mutex) {
            long fish_initialization = EFRPCUtility.getFishCounter(server_handle);

            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            // One presence byte per output array gives 2 bytes.
            input_length += 1;
            input_length += 1;
            input_length += 0;

            if (input_length > 0) {
                input_data = new byte[input_length];
            }

            // uint32*int32
            if(minute == null){
                throw_error = true;
                input_data[input_index++] = '\0';
            }else{
                input_data[input_index++] = '\20';
            }


            // uint32*int32
            if(hour == null){
                throw_error = true;
                input_data[input_index++] = '\0';
            }else{
                input_data[input_index++] = '\20';
            }


            if (input_index != input_length) {
                System.err.println("SERVER_getSystemTime: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            int psdb_error = 0;
            int error[] = new int[1]; error[0] = psdb_error;

            if (throw_error) {error[0] = -89; output_data = null;}
            if (server_handle.m_socket == null){error[0] = -88; output_data = null;}

            if(error[0] == 0) {
                if(trpc_blocking_SERVER_getSystemTime_fingerprint == 1){
                    output_data=server_handle.m_socket.trpc_call("SERVER_getSystemTime",input_data,error,trpc_version,1,21,server_handle.timeout, 0, fish_initialization, "match", nbticket);
                }else{
                    output_data=server_handle.m_socket.trpc_call("SERVER_getSystemTime",input_data,error,trpc_version,1,21,server_handle.timeout, 0, fish_initialization, "dfbc09385713a6d2a38487545f1e82df", nbticket);
                }
            }

            if(output_data != null) {
                output_length = output_data.length;
            } else {
                if(error[0] >= 0) {
                    error[0] = -1030;
                }
            }

            if(error[0] < 0) {
                output_length = error[0];
                // map transport errors to API error codes
                switch(error[0]) {
                    case -2: ps_translated_return_value = -2; break;
                    case -4: ps_translated_return_value = -99; break;
                    case -90: ps_translated_return_value = -102; break;
                    case -1027: ps_translated_return_value = -103; break;
                    case -1030: ps_translated_return_value = -10; break;
                    case -1035: ps_translated_return_value = -60; break;
                    case -89: ps_translated_return_value = -41; break;
                    case -88: ps_translated_return_value = -12; break;
                    case -87: ps_translated_return_value = -24; break;
                    default: ps_translated_return_value = -100; break;
                }
            }
            // The reply is a 4-byte return value, then for each output a flag byte, followed by a
            // 4-byte int when the flag is nonzero. With both values present that is 4 + 1 + 4 + 1
            // + 4 = 14 bytes.
            if(output_length >= 0) {
                //case: uint32*int32
                return_value = EFRPCUtility.bufferToint32(output_data, output_index, trpc_version,server_handle,encrypt);
                output_index += sizeofint_on_client;

                if(minute != null) {
                    if(output_data[output_index++] == 0) {
                        // This only clears the local reference. The caller's array keeps whatever
                        // it held before.
                        minute = null;
                    } else {
                        minute[0] = EFRPCUtility.bufferToint32(output_data, output_index, trpc_version,server_handle,encrypt);
                        output_index += sizeofint_on_client;
                    }
                } else {
                    if(output_data[output_index++] != 0) {
                        output_index += sizeofint_on_client;
                    }
                }

                if(hour != null) {
                    if(output_data[output_index++] == 0) {
                        hour = null;
                    } else {
                        hour[0] = EFRPCUtility.bufferToint32(output_data, output_index, trpc_version,server_handle,encrypt);
                        output_index += sizeofint_on_client;
                    }
                } else {
                    if(output_data[output_index++] != 0) {
                        output_index += sizeofint_on_client;
                    }
                }

                // A length mismatch returns -3, but minute[0] and hour[0] may already have been
                // overwritten by then.
                if (output_index != output_length) {
                    System.err.println("SERVER_getSystemTime: ERROR: output_index " + output_index + " != output_length " + output_length);
                    ps_translated_return_value = -3;
                } else {
                    ps_translated_return_value = return_value;
                }
            }
        }
        return ps_translated_return_value;
    }
    private int trpc_blocking_SERVER_getSystemTime_fingerprint = -1;
    //FUNCTION NONBLOCKING TREE----------------------------------------------------------------------------------------------------------

    public static class trpc_nonblocking_SERVER_getSystemTime extends Thread {
        HarmonyServerHandle server_handle;
        int[] hour;
        int hour_is_null;
        int[] minute;
        int minute_is_null;
        HarmonyNBTicket nbticket;

        int trpc_use_backwards;
        private final HarmonySERVER server;

        public trpc_nonblocking_SERVER_getSystemTime(HarmonySERVER server, HarmonyServerHandle _server_handle, int[] hour, int[] minute, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SERVER_getSystemTime_thread");
            this.server = server;
            hour_is_null = 0;
            minute_is_null = 0;
            server_handle = (_server_handle);
            this.hour = hour;
            this.minute = minute;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free() {
            server_handle = null;
            nbticket = null;
        }

        public void run() {
            int return_value = 0;

            if(trpc_use_backwards == 0){
                return_value = server.trpc_blocking_SERVER_getSystemTime(server_handle, hour,minute,nbticket);
            }else{
                // directly calls the java interface
                return_value = new BridgeSERVER().getSystemTime(server_handle, hour,minute,nbticket);
            }

            if(nbticket != null) {
                nbticket.finished(return_value);
            }

            free();
        }
    }

    /**
     * This follows the same three paths as setSystemDate. With a caller ticket it returns 0 at
     * once, and hour and minute are filled in only when the queued work runs.
     */
    public int getSystemTime(HarmonyServerHandle server_handle, int[] hour, int[] minute, HarmonyNBTicket nbticket) {
        int return_value = 0;
        boolean use_backwards = false;
        boolean use_bridge = false;

        if(server_handle != null && server_handle.backwards) use_backwards = true;

        if(use_bridge == false) {
            if(nbticket == null) {
                if(use_backwards) {
                    return_value = new BridgeSERVER().getSystemTime(server_handle, hour,minute,nbticket);
                } else {
                    nbticket = new HarmonyNBTicket();
                    (new trpc_nonblocking_SERVER_getSystemTime(this, server_handle, hour,minute,nbticket,(use_backwards ?1:0))).start();

                    nbticket.block();
                    nbticket.cancel();

                    HarmonyServerHandle server_handle_out[] = null;
                    double ticket_fraction_complete[] = new double[1];
                    int server_fraction_complete[] = new int[1];
                    int error[] = new int[1];
                    nbticket.check_progress(ticket_fraction_complete, server_fraction_complete, error);
                    return_value = error[0];

                    nbticket = null;
                    server_handle_out = null;
                }
            } else {
                return_value = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_SERVER_getSystemTime(this, server_handle, hour,minute,nbticket,(use_backwards ?1:0)));
            }
        }
        return return_value;
    }

  public int trpc_blocking_SERVER_getSystemTimeEx(HarmonyServerHandle server_handle, 
	int hour[], 
	int minute[], 
	int second[],
	HarmonyNBTicket ticket){
	int input_length = 0;
	int output_length = 0;
	int input_index = 0;
	int output_index = 0;
	byte inputbuff[] = null;
	byte outputbuff[] = null;
	int result = 0;
	String trpc_function_name = "SERVER_getSystemTimeEx";
	String magic1 = "bb6b8606d1f0fd9cffd3e8839516fdb9";
	String magic2 = "c5d413a60d56a696a4bfd81f9b7c8af1";
        int ii = 16;
	int flags = 1;
	int proc = 21;
	int compress = 0;
	// validate the server handle
	if (server_handle == null){
		return -12;
	}
          // The lookup runs only while the cached value is -1, so it happens at most once per
          // instance. Any other value it returns is kept for later calls.
          if (trpc_blocking_SERVER_getSystemTimeEx_fingerprint == -1) {
            trpc_blocking_SERVER_getSystemTimeEx_fingerprint =
              server_handle.trpc_client_fingerprint_lookup(magic1, magic2);
          }
          // A cached 0 fails every call with -99 before the request is built or the lock is taken.
          if (trpc_blocking_SERVER_getSystemTimeEx_fingerprint == 0) {
              return -99;
          }
          // -2: look the fingerprint up again on the next call
          if (trpc_blocking_SERVER_getSystemTimeEx_fingerprint == -2) {
              // This call still goes ahead. The value is now -1, not 1, so the request is sent
              // with magic2 rather than "match".
              trpc_blocking_SERVER_getSystemTimeEx_fingerprint = -1;
          }
	// The counter read and the call run under the same fish_state_mutex, so no other call holding
	// this lock on the same handle can run between them.
	synchronized (server_handle.fish_state_mutex)
	{
	long fishctr = 0;
	int trpc_version = 0;
	int encrypt = 0;
	boolean zero_terminator = false;
// flags is fixed at 1, so the counter is always fetched.
if (flags != 0) {
	fishctr = EFRPCUtility.getFishCounter(server_handle);
} 
	trpc_version = server_handle.trpc_version;
	encrypt = server_handle.encrypt;
 	zero_terminator = server_handle.zero_terminator;
	boolean null_arg = false;
	// format request
		input_length = input_length + 0;
		input_length = input_length + 1/*header*/;
		input_length = input_length + 1/*header*/;
		input_length = input_length + 1/*header*/;
		input_length = input_length + 0;

	if (input_length > 0) inputbuff = new byte[input_length];
              // The request holds one presence byte per output pointer, 16 if present and 0 if
              // absent. They go out as second, minute, hour, the reverse of the parameter list, so
              // the request is 3 bytes.
              if (second == null) {
                null_arg = true;
                inputbuff[input_index++]=0; }
              else { 
                inputbuff[input_index++]=16;
              }
              if (minute == null) {
                null_arg = true;
                inputbuff[input_index++]=0; }
              else { 
                inputbuff[input_index++]=16;
              }
              if (hour == null) {
                null_arg = true;
                inputbuff[input_index++]=0; }
              else { 
                inputbuff[input_index++]=16;
              }
		// A length mismatch is only logged; the request is still sent.
		if (input_index !=input_length){
			System.err.println("SERVER_getSystemTimeEx: ERROR: input_index "+input_index+" != input_length "+input_length);
		}
	// call the underlying RPC utility
	int []p_status = new int[1];
	p_status[0] = 0;
	// Any null output array stops the call with -89 (result -41) and no request goes out.
	if (null_arg) {
          p_status[0] = -89;
          outputbuff = null; 
	}
	// This check runs after the null-argument test, so a missing socket overrides -89 with -88
	// (result -12).
	if (server_handle.m_socket == null) {
          p_status[0] = -88;
          outputbuff = null; 
	}
	if (p_status[0] == 0) {
          // Only a cached 1 sends the literal "match". Any other value sends magic2.
          if (trpc_blocking_SERVER_getSystemTimeEx_fingerprint == 1) {
          outputbuff = server_handle.m_socket.trpc_call(
		trpc_function_name, 
		inputbuff,
		p_status, 
		trpc_version, 
		flags, 
		proc,
		server_handle.timeout,
		compress,
		fishctr,
		"match",
		ticket);
          } else { //not using fingerprint
          outputbuff = server_handle.m_socket.trpc_call(
		trpc_function_name, 
		inputbuff,
		p_status, 
		trpc_version, 
		flags, 
		proc,
		server_handle.timeout,
		compress,
		fishctr,
		magic2,
		ticket);
          } //endif use_fingerprint
        }
	if (outputbuff != null) {
		output_length = outputbuff.length;
	} 
	// a missing response without an error status counts as an error
	else if (p_status[0] >= 0){
		p_status[0] = -1030;
	}
	// map transport status codes to result codes
	if (p_status[0] < 0) {
		// The negative status also goes into output_length, which keeps the reply parsing below
		// from running.
		output_length=p_status[0];
		if (output_length == -2){
			result = -2;
		}
		else if (output_length == -4){
			result =  -99;
		}
		else if (output_length == -90){
			result =  -102;
		}
		else if (output_length == -1027){
			result =  -103;
		}
		else if (output_length == -1030){
			result =  -10;
		}
		else if (output_length == -1035){
			result =  -60;
		}
		else if (output_length == -89){
			result =  -41;
		}
		else if (output_length == -88){
			result =  -12;
		}
		else if (output_length == -87){
			result =  -24;
		}
		else {
			// Any negative status not listed above maps to -100.
			result =  -100;
		}
	} 
	if (output_length >=0) {
 			// The reply is a 4-byte int32 result, then for each pointer, in request order, a flag
 			// byte plus a 4-byte value when the flag is nonzero. A full reply is 4 + 3 × 5 = 19
 			// bytes.
 			result = EFRPCUtility.bufferToint32(outputbuff, output_index, trpc_version, server_handle, encrypt); output_index=output_index+4;

 		//process output parameters
 		if (second != null) {
        		if (outputbuff[output_index++] == 0) {
				second = null;
				}
			else {
				second[0] = EFRPCUtility.bufferToint32(outputbuff, output_index, trpc_version, server_handle,encrypt); output_index=output_index+4;
			}
		}
		else {if (outputbuff[output_index++] != 0) { output_index=output_index+4;}
		}
 		if (minute != null) {
        		if (outputbuff[output_index++] == 0) {
				minute = null;
				}
			else {
				minute[0] = EFRPCUtility.bufferToint32(outputbuff, output_index, trpc_version, server_handle,encrypt); output_index=output_index+4;
			}
		}
		else {if (outputbuff[output_index++] != 0) { output_index=output_index+4;}
		}
 		if (hour != null) {
        		if (outputbuff[output_index++] == 0) {
				hour = null;
				}
			else {
				hour[0] = EFRPCUtility.bufferToint32(outputbuff, output_index, trpc_version, server_handle,encrypt); output_index=output_index+4;
			}
		}
		else {if (outputbuff[output_index++] != 0) { output_index=output_index+4;}
		}
		// Extra or missing bytes replace the remote result with -3, even though values may already
		// be stored in the arrays.
		if (output_index !=output_length){
			System.err.println("SERVER_getSystemTimeEx: ERROR: output_index "+output_index+" != output_length "+output_length);
			result = -3;
		}
	}
	} // synchronized (server_handle.fish_state_mutex)
	return result;
  }

	/**
	 * The cache belongs to this instance, not to a handle. The handle on the first call decides
	 * the value for every later handle used with this object.
	 */
	private int trpc_blocking_SERVER_getSystemTimeEx_fingerprint = -1;
 // fingerprint support undetermined
/**
 * This worker thread performs one call and reports its return code through the ticket. A nonzero
 * trpc_use_backwards routes the call through BridgeSERVER instead of the RPC.
 */
public static class trpc_nonblocking_SERVER_getSystemTimeEx extends Thread{
	private final HarmonySERVER owner;
     HarmonyServerHandle server_handle;
	int[] hour;
	int hour_is_null;
	int[] minute;
	int minute_is_null;
	int[] second;
	int second_is_null;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	public trpc_nonblocking_SERVER_getSystemTimeEx(HarmonySERVER parent, HarmonyServerHandle server_handle, 
	int[] hour,
	int[] minute,
	int[] second,
	HarmonyNBTicket nbticket,
	int trpc_use_backwards) {
		// Every worker of this kind gets the same thread name.
		super("trpc_nonblocking_SERVER_getSystemTimeEx_thread");
		owner = parent;
		hour_is_null = 0;
		minute_is_null = 0;
		second_is_null = 0;
		this.server_handle = server_handle;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		this.nbticket = nbticket;
		this.trpc_use_backwards = trpc_use_backwards;
	}
	public void free() {
		server_handle=null;
		nbticket = null;

	}
	public void run() {
      int result = 0;
      if (trpc_use_backwards == 0) {
        result = owner.trpc_blocking_SERVER_getSystemTimeEx(
		server_handle, 
		hour, 
		minute, 
		second,
		nbticket);
      }
      else {

		result = new BridgeSERVER().getSystemTimeEx(
		this.server_handle, 
		this.hour, 
		this.minute, 
		this.second, 
		this.nbticket);
      }
	if(nbticket != null) {
		// A waiting caller reads this code back from the ticket as its error value.
		nbticket.finished(result);
	}
	// The handle and ticket references are dropped only after the result has been delivered.
	free();
}
}
  /**
   * With no ticket, the result code is returned directly. With a ticket, 0 is returned at once and
   * the queued worker fills the arrays later.
   */
  public int getSystemTimeEx(HarmonyServerHandle server_handle, 
	int[] hour,
	int[] minute,
	int[] second,
	HarmonyNBTicket ticket){
	int result = 0;
	int x=0;	
	boolean use_backwards = false;
	int i=0;
	// A null handle is not rejected here. On the blocking path, the worker's call returns -12 and
	// that comes back through the ticket.
	if ((server_handle != null) && (server_handle.backwards)){
		use_backwards=true;
	}
	if (x==0){
		if (ticket == null) {
      // With no ticket on a backwards handle, the bridge is called directly on this thread.
      if (use_backwards) {
  		result = new BridgeSERVER().getSystemTimeEx(server_handle, 
		hour,
		minute,
		second,
		ticket);
      }
      else {	//Blocking, but implemented on the nonblocking layer
		// A private ticket lets the blocking form reuse the worker: start it, wait on the ticket,
		// then read the outcome.
		HarmonyNBTicket nbticket = new HarmonyNBTicket();
		// use_backwards is false in this branch, so the worker always takes the RPC path.
		trpc_nonblocking_SERVER_getSystemTimeEx x_trpc_nonblocking_SERVER_getSystemTimeEx = new trpc_nonblocking_SERVER_getSystemTimeEx(this, server_handle,
		hour,
		minute,
		second,
		nbticket,
		(use_backwards != false ? 1 : 0));
		x_trpc_nonblocking_SERVER_getSystemTimeEx.start();
		nbticket.block();
		nbticket.cancel();
		// extract any errors now
		int nb_recall_server = 0;
		double nb_recall_progress[] = new double[1];
		int nb_recall_status[] = new int[1];
		int nb_recall_err[] = new int[1];
		nbticket.check_progress(nb_recall_progress,
				nb_recall_status,
				nb_recall_err);
		nbticket=null;
		nb_recall_server=0;
		// The return code is taken from the error slot of check_progress, which the worker filled
		// through finished().
		result = nb_recall_err[0];
		
		} //end of nonblocking


  	}
  	else { //nonblocking call

		result = 0;
		// The handle is attached to the caller's ticket before the worker is queued on that
		// handle.
		ticket.server_handle = server_handle;
		server_handle.addFunction(new trpc_nonblocking_SERVER_getSystemTimeEx(this, server_handle, 
		hour,
		minute,
		second,
		ticket,
		(use_backwards != false ? 1 : 0)));	
		
	} //end if ticket==null
		ticket = null;
	}
	return result;
  }
  public int trpc_blocking_SERVER_setSystemTime(HarmonyServerHandle server_handle, 
	int hour,
	int minute,
	HarmonyNBTicket ticket){
	int input_length = 0;
	int output_length = 0;
	int input_index = 0;
	int output_index = 0;
	byte inputbuff[] = null;
	byte outputbuff[] = null;
	int result = 0;
	String trpc_function_name = "SERVER_setSystemTime";
	String magic1 = "1d4860a1ca55a095666a38add8c63383";
	String magic2 = "c7d1baff38ae3fd3797b204e312928ec";
        int ii = 16;
	int flags = 1;
	int proc = 21;
	int compress = 0;
	// validate the server handle
	if (server_handle == null){
		return -12;
	}
          if (trpc_blocking_SERVER_setSystemTime_fingerprint == -1) {
            trpc_blocking_SERVER_setSystemTime_fingerprint =
              server_handle.trpc_client_fingerprint_lookup(magic1, magic2);
          }
          if (trpc_blocking_SERVER_setSystemTime_fingerprint == 0) {
              return -99;
          }
          // -2: look the fingerprint up again on the next call
          if (trpc_blocking_SERVER_setSystemTime_fingerprint == -2) {
              trpc_blocking_SERVER_setSystemTime_fingerprint = -1;
          }
	synchronized (server_handle.fish_state_mutex)
	{
	long fishctr = 0;
	int trpc_version = 0;
	int encrypt = 0;
	boolean zero_terminator = false;
if (flags != 0) {
	fishctr = EFRPCUtility.getFishCounter(server_handle);
} 
	trpc_version = server_handle.trpc_version;
	encrypt = server_handle.encrypt;
 	zero_terminator = server_handle.zero_terminator;
	boolean null_arg = false;
	// format request
		input_length = input_length + 0;
		input_length = input_length + 4;
		input_length = input_length + 4;
		input_length = input_length + 0;

	if (input_length > 0) inputbuff = new byte[input_length];
       // Minute is written before hour, the reverse of the parameter order, giving an 8-byte
       // request.
       EFRPCUtility.int32ToBuffer(inputbuff, input_index, minute, trpc_version, server_handle, encrypt); input_index=input_index+4;
       EFRPCUtility.int32ToBuffer(inputbuff, input_index, hour, trpc_version, server_handle, encrypt); input_index=input_index+4;
		if (input_index !=input_length){
			System.err.println("SERVER_setSystemTime: ERROR: input_index "+input_index+" != input_length "+input_length);
		}
	// call the underlying RPC utility
	int []p_status = new int[1];
	p_status[0] = 0;
	if (null_arg) {
          p_status[0] = -89;
          outputbuff = null; 
	}
	if (server_handle.m_socket == null) {
          p_status[0] = -88;
          outputbuff = null; 
	}
	if (p_status[0] == 0) {
          if (trpc_blocking_SERVER_setSystemTime_fingerprint == 1) {
          outputbuff = server_handle.m_socket.trpc_call(
		trpc_function_name, 
		inputbuff,
		p_status, 
		trpc_version, 
		flags, 
		proc,
		server_handle.timeout,
		compress,
		fishctr,
		"match",
		ticket);
          } else { //not using fingerprint
          outputbuff = server_handle.m_socket.trpc_call(
		trpc_function_name, 
		inputbuff,
		p_status, 
		trpc_version, 
		flags, 
		proc,
		server_handle.timeout,
		compress,
		fishctr,
		magic2,
		ticket);
          } //endif use_fingerprint
        }
	if (outputbuff != null) {
		output_length = outputbuff.length;
	} 
	// a missing response without an error status counts as an error
	else if (p_status[0] >= 0){
		p_status[0] = -1030;
	}
	// map transport status codes to result codes
	if (p_status[0] < 0) {
		output_length=p_status[0];
		if (output_length == -2){
			result = -2;
		}
		else if (output_length == -4){
			result =  -99;
		}
		else if (output_length == -90){
			result =  -102;
		}
		else if (output_length == -1027){
			result =  -103;
		}
		else if (output_length == -1030){
			result =  -10;
		}
		else if (output_length == -1035){
			result =  -60;
		}
		else if (output_length == -89){
			result =  -41;
		}
		else if (output_length == -88){
			result =  -12;
		}
		else if (output_length == -87){
			result =  -24;
		}
		else {
			result =  -100;
		}
	} 
	if (output_length >=0) {
		/* Process return value */
 			result = EFRPCUtility.bufferToint32(outputbuff, output_index, trpc_version, server_handle, encrypt); output_index=output_index+4;

		if (output_index !=output_length){
			System.err.println("SERVER_setSystemTime: ERROR: output_index "+output_index+" != output_length "+output_length);
			result = -3;
		}
	}
	} // synchronized (server_handle.fish_state_mutex)
	return result;
  }

	private int trpc_blocking_SERVER_setSystemTime_fingerprint = -1;
 // fingerprint support undetermined
public static class trpc_nonblocking_SERVER_setSystemTime extends Thread{
	private final HarmonySERVER owner;
     HarmonyServerHandle server_handle;
	int hour;
	int minute;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	public trpc_nonblocking_SERVER_setSystemTime(HarmonySERVER parent, HarmonyServerHandle server_handle, 
	int hour,
	int minute,
	HarmonyNBTicket nbticket,
	int trpc_use_backwards) {
		super("trpc_nonblocking_SERVER_setSystemTime_thread");
		owner = parent;
		this.server_handle = server_handle;
		this.hour = hour;
		this.minute = minute;
		this.nbticket = nbticket;
		this.trpc_use_backwards = trpc_use_backwards;
	}
	public void free() {
		server_handle=null;
		nbticket = null;

	}
	public void run() {
      int result = 0;
      if (trpc_use_backwards == 0) {
        result = owner.trpc_blocking_SERVER_setSystemTime(
		server_handle, 
		hour, 
		minute, 
		nbticket);
      }
      else {

		result = new BridgeSERVER().setSystemTime(
		this.server_handle, 
		this.hour, 
		this.minute, 
		this.nbticket);
      }
	if(nbticket != null) {
		nbticket.finished(result);
	}
	free();
}
}
  public int setSystemTime(HarmonyServerHandle server_handle, 
	int hour,
	int minute,
	HarmonyNBTicket ticket){
	int result = 0;
	int x=0;	
	boolean use_backwards = false;
	int i=0;
	if ((server_handle != null) && (server_handle.backwards)){
		use_backwards=true;
	}
	if (x==0){
		if (ticket == null) {
      // Same dispatch as getSystemTimeEx: direct bridge call, worker with a private ticket, or
      // queued worker with the caller's ticket.
      if (use_backwards) {
  		result = new BridgeSERVER().setSystemTime(server_handle, 
		hour,
		minute,
		ticket);
      }
      else {	//Blocking, but implemented on the nonblocking layer
		HarmonyNBTicket nbticket = new HarmonyNBTicket();
		trpc_nonblocking_SERVER_setSystemTime x_trpc_nonblocking_SERVER_setSystemTime = new trpc_nonblocking_SERVER_setSystemTime(this, server_handle,
		hour,
		minute,
		nbticket,
		(use_backwards != false ? 1 : 0));
		x_trpc_nonblocking_SERVER_setSystemTime.start();
		nbticket.block();
		nbticket.cancel();
		// extract any errors now
		int nb_recall_server = 0;
		double nb_recall_progress[] = new double[1];
		int nb_recall_status[] = new int[1];
		int nb_recall_err[] = new int[1];
		nbticket.check_progress(nb_recall_progress,
				nb_recall_status,
				nb_recall_err);
		nbticket=null;
		nb_recall_server=0;
		result = nb_recall_err[0];
		
		} //end of nonblocking


  	}
  	else { //nonblocking call

		result = 0;
		ticket.server_handle = server_handle;
		server_handle.addFunction(new trpc_nonblocking_SERVER_setSystemTime(this, server_handle, 
		hour,
		minute,
		ticket,
		(use_backwards != false ? 1 : 0)));	
		
	} //end if ticket==null
		ticket = null;
	}
	return result;
  }
  public int trpc_blocking_SERVER_getSystemTimezone(HarmonyServerHandle server_handle, 
	byte [][]timezone,
	int offset[],
	HarmonyNBTicket ticket){
	int input_length = 0;
	int output_length = 0;
	int input_index = 0;
	int output_index = 0;
	byte inputbuff[] = null;
	byte outputbuff[] = null;
	int result = 0;
	String trpc_function_name = "SERVER_getSystemTimezone";
	String magic1 = "471d5a2b0dcc0e81d361d287abc56860";
	String magic2 = "f2c5827111d1cb331e29dc925d7ddd18";
        int ii = 16;
	int flags = 1;
	int proc = 21;
	int compress = 0;
	// validate the server handle
	if (server_handle == null){
		return -12;
	}
          if (trpc_blocking_SERVER_getSystemTimezone_fingerprint == -1) {
            trpc_blocking_SERVER_getSystemTimezone_fingerprint =
              server_handle.trpc_client_fingerprint_lookup(magic1, magic2);
          }
          if (trpc_blocking_SERVER_getSystemTimezone_fingerprint == 0) {
              return -99;
          }
          // -2: look the fingerprint up again on the next call
          if (trpc_blocking_SERVER_getSystemTimezone_fingerprint == -2) {
              trpc_blocking_SERVER_getSystemTimezone_fingerprint = -1;
          }
	synchronized (server_handle.fish_state_mutex)
	{
	long fishctr = 0;
	int trpc_version = 0;
	int encrypt = 0;
	boolean zero_terminator = false;
if (flags != 0) {
	fishctr = EFRPCUtility.getFishCounter(server_handle);
} 
	trpc_version = server_handle.trpc_version;
	encrypt = server_handle.encrypt;
 	zero_terminator = server_handle.zero_terminator;
	boolean null_arg = false;
	// format request
		input_length = input_length + 0;
		input_length = input_length + 1/*header*/;
		input_length = input_length + 1/*header*/;
		input_length = input_length + 0;

	if (input_length > 0) inputbuff = new byte[input_length];
              // The offset flag goes first, then the timezone flag, and the reply is parsed in the
              // same order.
              if (offset == null) {
                null_arg = true;
                inputbuff[input_index++]=0; }
              else { 
                inputbuff[input_index++]=16;
              }
              if (timezone == null) {
                null_arg = true;
                inputbuff[input_index++]=0; }
              else { 
                inputbuff[input_index++]=16;
              }
		if (input_index !=input_length){
			System.err.println("SERVER_getSystemTimezone: ERROR: input_index "+input_index+" != input_length "+input_length);
		}
	// call the underlying RPC utility
	int []p_status = new int[1];
	p_status[0] = 0;
	if (null_arg) {
          p_status[0] = -89;
          outputbuff = null; 
	}
	if (server_handle.m_socket == null) {
          p_status[0] = -88;
          outputbuff = null; 
	}
	if (p_status[0] == 0) {
          if (trpc_blocking_SERVER_getSystemTimezone_fingerprint == 1) {
          outputbuff = server_handle.m_socket.trpc_call(
		trpc_function_name, 
		inputbuff,
		p_status, 
		trpc_version, 
		flags, 
		proc,
		server_handle.timeout,
		compress,
		fishctr,
		"match",
		ticket);
          } else { //not using fingerprint
          outputbuff = server_handle.m_socket.trpc_call(
		trpc_function_name, 
		inputbuff,
		p_status, 
		trpc_version, 
		flags, 
		proc,
		server_handle.timeout,
		compress,
		fishctr,
		magic2,
		ticket);
          } //endif use_fingerprint
        }
	if (outputbuff != null) {
		output_length = outputbuff.length;
	} 
	// a missing response without an error status counts as an error
	else if (p_status[0] >= 0){
		p_status[0] = -1030;
	}
	// map transport status codes to result codes
	if (p_status[0] < 0) {
		output_length=p_status[0];
		if (output_length == -2){
			result = -2;
		}
		else if (output_length == -4){
			result =  -99;
		}
		else if (output_length == -90){
			result =  -102;
		}
		else if (output_length == -1027){
			result =  -103;
		}
		else if (output_length == -1030){
			result =  -10;
		}
		else if (output_length == -1035){
			result =  -60;
		}
		else if (output_length == -89){
			result =  -41;
		}
		else if (output_length == -88){
			result =  -12;
		}
		else if (output_length == -87){
			result =  -24;
		}
		else {
			result =  -100;
		}
	} 
	if (output_length >=0) {
 			// The reply is a 4-byte result, then offset as a flag byte plus a 4-byte int, then
 			// timezone as a flag byte plus a string. bufferToString reports the string's encoded
 			// length in timezone_len[0].
 			result = EFRPCUtility.bufferToint32(outputbuff, output_index, trpc_version, server_handle, encrypt); output_index=output_index+4;

 		//process output parameters
 		if (offset != null) {
        		if (outputbuff[output_index++] == 0) {
				offset = null;
				}
			else {
				offset[0] = EFRPCUtility.bufferToint32(outputbuff, output_index, trpc_version, server_handle,encrypt); output_index=output_index+4;
			}
		}
		else {if (outputbuff[output_index++] != 0) { output_index=output_index+4;}
		}
 		if (timezone != null) {
        		if (outputbuff[output_index++] == 0) {
				// An absent flag clears the caller's timezone slot rather than leaving its old
				// contents.
				timezone[0] = null;
				}
			else {
				int[] timezone_len = new int[1];
				timezone[0] = EFRPCUtility.bufferToString(outputbuff, output_index, zero_terminator, trpc_version, server_handle, timezone_len, encrypt);output_index=output_index+timezone_len[0];
			}
		}
		else {if (outputbuff[output_index++] != 0) { int[] timezone_len = new int[1]; output_index=output_index+timezone_len[0];}
		}
		if (output_index !=output_length){
			System.err.println("SERVER_getSystemTimezone: ERROR: output_index "+output_index+" != output_length "+output_length);
			result = -3;
		}
	}
	} // synchronized (server_handle.fish_state_mutex)
	return result;
  }

	private int trpc_blocking_SERVER_getSystemTimezone_fingerprint = -1;

	public static class trpc_nonblocking_SERVER_setServerName extends Thread
	{

		// arguments of the call, kept for the worker thread
		HarmonyServerHandle server_handle = null;
		byte[] new_name = null;
		int new_name_is_null = 0;
		HarmonyNBTicket nbticket = null;

		int trpc_use_backwards = 0;

		private final HarmonySERVER owner;

		public trpc_nonblocking_SERVER_setServerName(HarmonySERVER server, HarmonyServerHandle server_handle, byte[] new_name, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_SERVER_setServerName_thread");
			owner = server;
			new_name_is_null = 0;
			this.server_handle = server_handle;
			this.new_name = new_name;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;
			new_name = null;
			nbticket = null;
		}

		public void run()
		{
			int error = 0;

			if (trpc_use_backwards == 0)
			{
				error = owner.trpc_blocking_SERVER_setServerName(server_handle, new_name, nbticket);
			}
			else
			{
				error = new BridgeSERVER().setServerName(server_handle, new_name, nbticket);
			}

			if (nbticket != null)
			{
				nbticket.finished(error);
			}

			this.free();
		}
	}

	public int setServerName(HarmonyServerHandle in_p_handle, byte[] in_new_name, HarmonyNBTicket nbticket)
	{

		int trpc_error = 0;
		int trpc_use_backwards = 0;
		int trpc_in_process = 0;
		boolean nb_oneway = false;
		boolean nb_return = false;
		double nb_percent_complete[] = new double[1];
		int nb_reserved[] = new int[1];
		int nb_status[] = new int[1];

		if (in_p_handle != null)
		{
			if (in_p_handle.backwards)
			{
				trpc_use_backwards = 1;
			}
		}

		if (0 == trpc_in_process)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					trpc_error = new BridgeSERVER().setServerName(in_p_handle, in_new_name, nbticket);
				}
				else
				{
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_SERVER_setServerName thread = new trpc_nonblocking_SERVER_setServerName(this, in_p_handle, in_new_name, ticket, trpc_use_backwards);
					thread.start();
					ticket.block();
					ticket.cancel();

					nb_percent_complete = new double[1];
					nb_reserved = new int[1];
					nb_status = new int[1];
					ticket.check_progress(nb_percent_complete, nb_reserved, nb_status);
					nb_percent_complete = null;

					trpc_error = nb_status[0];
				}
			}
			else
			{
				trpc_error = 0;
				nbticket.server_handle = in_p_handle;
				trpc_nonblocking_SERVER_setServerName thread = new trpc_nonblocking_SERVER_setServerName(this, in_p_handle, in_new_name, nbticket, trpc_use_backwards);
				thread.start();
				thread = null;
			}
		}

		return trpc_error;
	}

	private int trpc_blocking_SERVER_setSystemTimezone_fingerprint = -1;

	public int trpc_blocking_SERVER_setSystemTimezone(HarmonyServerHandle in_p_handle, byte[] in_name, int in_id, HarmonyNBTicket nbticket)
	{

		int trpc_version;
		int encrypt;
		boolean zero_terminator;
		int input_length = 0;
		int input_index = 0;
		int output_length = 0;
		int output_index = 0;

		byte[] p_input = null;
		byte[] p_output = null;

		int trpc_blocking_SERVER_setSystemTimezone_return = 0;

		String function_fingerprint = "3673acd1e96a7d95c608e9643ddbdf42";
		String call_fingerprint = "961479e81781d74b0ac96301f1d1410b";

		// look the fingerprint up once; -2 makes the next call look it up again
		if (trpc_blocking_SERVER_setSystemTimezone_fingerprint == -1 && in_p_handle != null)
		{
			trpc_blocking_SERVER_setSystemTimezone_fingerprint = in_p_handle.trpc_client_fingerprint_lookup(function_fingerprint, call_fingerprint);
		}

		if (trpc_blocking_SERVER_setSystemTimezone_fingerprint == 0)
		{
			return -99;
		}

		if (trpc_blocking_SERVER_setSystemTimezone_fingerprint == -2)
		{
			trpc_blocking_SERVER_setSystemTimezone_fingerprint = -1;
		}

		if (in_p_handle == null)
		{
			return -12;
		}

		synchronized (in_p_handle.fish_state_mutex)
		{
			long fish_counter = EFRPCUtility.getFishCounter(in_p_handle);

			trpc_version = in_p_handle.trpc_version;
			encrypt = in_p_handle.encrypt;
			zero_terminator = in_p_handle.zero_terminator;

	{

	input_length += 1;
	if (in_name != null)
	{
		input_length += 1 + EFRPCUtility.bytestrlen(in_name);
	}

	input_length += 4;
	}

			if (input_length > 0)
			{
				p_input = new byte[input_length];
			}
			else
			{
				p_input = null;
			}

			// xdr_int32
			EFRPCUtility.int32ToBuffer(p_input, input_index, in_id, trpc_version, in_p_handle, encrypt);
			input_index += 4;

			// xdr_bytestring
			if (in_name == null)
			{
				p_input[input_index++] = 0;
			}
			else
			{
				p_input[input_index++] = 16;

				int len = EFRPCUtility.bytestrlen(in_name);
				System.arraycopy(in_name, 0, p_input, input_index, len);

				if ((trpc_version >= 10) && (encrypt == 1))
				{
					p_input[input_index + len] = (byte) 0;
					for (int ii = input_index; ii < (input_index + len + 1); ii++)
					{
						p_input[ii] = EFRPCUtility.encryptByte(p_input[ii], in_p_handle);
					}
					input_index += len + 1;
				}

				else
				{
					input_index += len;
					p_input[input_index++] = 0;

				}
			} // xdr_bytestring

			if (input_index != input_length)
			{
				System.err.println("SERVER_setSystemTimezone: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			// Make the actual remote call
			int error[] = new int[1];
			boolean nb_oneway = false;
			boolean nb_return = false;
			int trpc_call_id = 21;

			error[0] = 0;

			boolean read_reply = true;
			if (read_reply == true)
			{
				nb_oneway = false;
				nb_return = true;
			}
			else
			{
				nb_oneway = true;
				nb_return = false;
			}

			if (nb_oneway == true)
			{
				error[0] = -89;
				p_output = null;
			}

			if (in_p_handle.m_socket == null)
			{
				error[0] = -88;
				p_output = null;
			}

			if (error[0] == 0)
			{
				if (trpc_blocking_SERVER_setSystemTimezone_fingerprint == 1)
				{
					p_output = in_p_handle.m_socket.trpc_call("SERVER_setSystemTimezone", p_input, error, trpc_version, 1, trpc_call_id,
							in_p_handle.timeout, 0, fish_counter, "match", nbticket);
				}
				else
				{
					p_output = in_p_handle.m_socket.trpc_call("SERVER_setSystemTimezone", p_input, error, trpc_version, 1, trpc_call_id,
							in_p_handle.timeout, 0, fish_counter, "961479e81781d74b0ac96301f1d1410b", nbticket);
				}
			}

			// Process output data from the remote call
			if (p_output != null)
			{
				output_length = p_output.length;
			}
			else
			{
				if (error[0] >= 0)
				{
					error[0] = -1030;
				}
			}

			if (error[0] < 0)
			{
				output_length = error[0];

				if (output_length == -2)
				{
					trpc_blocking_SERVER_setSystemTimezone_return = -2;
				}
				else if (output_length == -4)
				{
					trpc_blocking_SERVER_setSystemTimezone_return = -99;
				}
				else if (output_length == -90)
				{
					trpc_blocking_SERVER_setSystemTimezone_return = -102;
				}
				else if (output_length == -1027)
				{
					trpc_blocking_SERVER_setSystemTimezone_return = -103;
				}
				else if (output_length == -1030)
				{
					trpc_blocking_SERVER_setSystemTimezone_return = -10;
				}
				else if (output_length == -1035)
				{
					trpc_blocking_SERVER_setSystemTimezone_return = -60;
				}

				else if (output_length == -89)
				{
					trpc_blocking_SERVER_setSystemTimezone_return = -41;
				}
				else if (output_length == -88)
				{
					trpc_blocking_SERVER_setSystemTimezone_return = -12;
				}
				else if (output_length == -87)
				{
					trpc_blocking_SERVER_setSystemTimezone_return = -24;
				}
				else
				{
					trpc_blocking_SERVER_setSystemTimezone_return = -100;
				}
			}

			if (output_length >= 0)
			{

	{
	int SERVER_setSystemTimezone_return;

	SERVER_setSystemTimezone_return = EFRPCUtility.bufferToint32( p_output, output_index, trpc_version, in_p_handle, encrypt );
	output_index += 4;


	trpc_blocking_SERVER_setSystemTimezone_return = SERVER_setSystemTimezone_return;
	}

				if (output_index != output_length)
				{
					System.err.println("SERVER_setSystemTimezone: ERROR: output_index " + output_index + " != output_length " + output_length);
					trpc_blocking_SERVER_setSystemTimezone_return = -3;
				}
			}

		} // synchronized

		return trpc_blocking_SERVER_setSystemTimezone_return;
	}

	public static class trpc_nonblocking_SERVER_setSystemTimezone extends Thread
	{

		// arguments of the call, kept for the worker thread
		HarmonyServerHandle server_handle = null;
		byte[] tag = null;
		int tag_is_null = 0;
		int dst = 0;
		HarmonyNBTicket nbticket = null;

		int trpc_use_backwards = 0;

		private final HarmonySERVER owner;

		public trpc_nonblocking_SERVER_setSystemTimezone(HarmonySERVER server, HarmonyServerHandle server_handle,byte[] new_name, int id, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_SERVER_setSystemTimezone_thread");
			owner = server;
			tag_is_null = 0;
			this.server_handle = server_handle;
			this.tag = new_name;
			this.dst = id;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;
			tag = null;
			nbticket = null;
		}

		public void run()
		{
			int error = 0;

			if (trpc_use_backwards == 0)
			{
				error = owner.trpc_blocking_SERVER_setSystemTimezone(server_handle, tag, dst, nbticket);
			}
			else
			{
				error = new BridgeSERVER().setSystemTimezone(server_handle, tag, dst,nbticket);
			}

			if (nbticket != null)
			{
				nbticket.finished(error);
			}

			this.free();
		}
	}

	public int setSystemTimezone(HarmonyServerHandle in_p_handle, byte[] in_name, int in_id, HarmonyNBTicket nbticket)
	{

		int trpc_error = 0;
		int trpc_use_backwards = 0;
		int trpc_in_process = 0;
		boolean nb_oneway = false;
		boolean nb_return = false;
		double nb_percent_complete[] = new double[1];
		int nb_reserved[] = new int[1];
		int nb_status[] = new int[1];

		if (in_p_handle != null)
		{
			if (in_p_handle.backwards)
			{
				trpc_use_backwards = 1;
			}
		}

		if (0 == trpc_in_process)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					trpc_error = new BridgeSERVER().setSystemTimezone(in_p_handle, in_name, in_id, nbticket);
				}
				else
				{
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_SERVER_setSystemTimezone thread = new trpc_nonblocking_SERVER_setSystemTimezone(this, in_p_handle, in_name, in_id,ticket, trpc_use_backwards);
					thread.start();
					ticket.block();
					ticket.cancel();

					nb_percent_complete = new double[1];
					nb_reserved = new int[1];
					nb_status = new int[1];
					ticket.check_progress(nb_percent_complete, nb_reserved,nb_status);
					nb_percent_complete = null;

					trpc_error = nb_status[0];
				}
			}
			else
			{
				trpc_error = 0;
				nbticket.server_handle = in_p_handle;
				trpc_nonblocking_SERVER_setSystemTimezone thread = new trpc_nonblocking_SERVER_setSystemTimezone(this, in_p_handle, in_name, in_id,nbticket, trpc_use_backwards);
				in_p_handle.addFunction(thread);
				thread = null;
			}
		}

		return trpc_error;
	}

	public static class trpc_nonblocking_SERVER_getSystemTimezone extends Thread
	{

		// arguments of the call, kept for the worker thread
		HarmonyServerHandle server_handle = null;
		byte[][] tag = null;
		int tag_is_null = 0;
		int[] dst = null;
		int dst_is_null = 0;
		HarmonyNBTicket nbticket = null;

		int trpc_use_backwards = 0;

		private final HarmonySERVER owner;

		public trpc_nonblocking_SERVER_getSystemTimezone(HarmonySERVER server, HarmonyServerHandle server_handle,
				byte[][] new_name, int[] id, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_SERVER_getSystemTimezone_thread");
			owner = server;
			tag_is_null = 0;
			dst_is_null = 0;
			this.server_handle = server_handle;
			this.tag = new_name;
			this.dst = id;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;
			tag = null;
			nbticket = null;
		}

		public void run()
		{
			int error = 0;

			if (trpc_use_backwards == 0)
			{
				error = owner.trpc_blocking_SERVER_getSystemTimezone(server_handle, tag, dst, nbticket);
			}
			else
			{
				error = new BridgeSERVER().getSystemTimezone(server_handle, tag, dst, nbticket);
			}

			if (nbticket != null)
			{
				nbticket.finished(error);
			}

			this.free();
		}
	}

	public int getSystemTimezone(HarmonyServerHandle in_p_handle, byte[][] out_name, int[] out_id, HarmonyNBTicket nbticket)
	{

		int trpc_error = 0;
		int trpc_use_backwards = 0;
		int trpc_in_process = 0;
		boolean nb_oneway = false;
		boolean nb_return = false;
		double nb_percent_complete[] = new double[1];
		int nb_reserved[] = new int[1];
		int nb_status[] = new int[1];

		if (in_p_handle != null)
		{
			if (in_p_handle.backwards)
			{
				trpc_use_backwards = 1;
			}
		}

		if (0 == trpc_in_process)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					trpc_error = new BridgeSERVER().getSystemTimezone(in_p_handle, out_name, out_id, nbticket);
				}
				else
				{
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_SERVER_getSystemTimezone thread = new trpc_nonblocking_SERVER_getSystemTimezone(this, in_p_handle,
							out_name, out_id, ticket, trpc_use_backwards);
					thread.start();
					ticket.block();
					ticket.cancel();

					nb_percent_complete = new double[1];
					nb_reserved = new int[1];
					nb_status = new int[1];
					ticket.check_progress(nb_percent_complete, nb_reserved, nb_status);
					nb_percent_complete = null;

					trpc_error = nb_status[0];
				}
			}
			else
			{
				trpc_error = 0;
				nbticket.server_handle = in_p_handle;
				trpc_nonblocking_SERVER_getSystemTimezone thread = new trpc_nonblocking_SERVER_getSystemTimezone(this, in_p_handle, out_name,
						out_id, nbticket, trpc_use_backwards);
				in_p_handle.addFunction(thread);
				thread = null;
			}
		}

		return trpc_error;
	}

	private int trpc_blocking_SERVER_getSystemTimezoneList_fingerprint = -1;

	public int trpc_blocking_SERVER_getSystemTimezoneList(HarmonyServerHandle in_p_handle, byte[][][] out_names, boolean[][] out_isSourceDocument,
			int[][] out_DSTIds, int[] out_count, HarmonyNBTicket nbticket)
	{

		int trpc_version;
		int encrypt;
		boolean zero_terminator;
		int input_length = 0;
		int input_index = 0;
		int output_length = 0;
		int output_index = 0;

		byte[] p_input = null;
		byte[] p_output = null;

		int trpc_blocking_SERVER_getSystemTimezoneList_return = 0;
		byte name_present = 16;
		boolean missing_output = false;

		String function_fingerprint = "e4d11e272109dfe989d63b8dd29594c2";
		String call_fingerprint = "102ce62c343e5a40722a5895a29aee2a";

		// look the fingerprint up once; -2 makes the next call look it up again
		if (trpc_blocking_SERVER_getSystemTimezoneList_fingerprint == -1 && in_p_handle != null)
		{
			trpc_blocking_SERVER_getSystemTimezoneList_fingerprint = in_p_handle.trpc_client_fingerprint_lookup(function_fingerprint, call_fingerprint);
		}

		if (trpc_blocking_SERVER_getSystemTimezoneList_fingerprint == 0)
		{
			return -99;
		}

		if (trpc_blocking_SERVER_getSystemTimezoneList_fingerprint == -2)
		{
			trpc_blocking_SERVER_getSystemTimezoneList_fingerprint = -1;
		}

		if (in_p_handle == null)
		{
			return -12;
		}

		synchronized (in_p_handle.fish_state_mutex)
		{
			long fish_counter = EFRPCUtility.getFishCounter(in_p_handle);

			trpc_version = in_p_handle.trpc_version;
			encrypt = in_p_handle.encrypt;
			zero_terminator = in_p_handle.zero_terminator;

			// one presence flag for each output argument
			input_length += 4;

			if (input_length > 0)
			{
				p_input = new byte[input_length];
			}
			else
			{
				p_input = null;
			}

			if (out_count == null)
			{
				missing_output = true;
				p_input[input_index++] = 0;
			}
			else
			{
				p_input[input_index++] = 16;
			}

			if (out_DSTIds == null)
			{
				missing_output = true;
				p_input[input_index++] = 0;
			}
			else
			{
				p_input[input_index++] = 16;
			}

			if (out_isSourceDocument == null)
			{
				missing_output = true;
				p_input[input_index++] = 0;
			}
			else
			{
				p_input[input_index++] = 16;
			}

			if (out_names == null)
			{
				missing_output = true;
				p_input[input_index++] = 0;
			}
			else
			{
				p_input[input_index++] = 16;
			}

			if (input_index != input_length)
			{
				System.err.println("SERVER_getSystemTimezoneList: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			// Make the actual remote call
			int error[] = new int[1];
			int trpc_call_id = 21;

			error[0] = 0;

			// every output argument is required
			if (missing_output)
			{
				error[0] = -89;
				p_output = null;
			}

			if (in_p_handle.m_socket == null)
			{
				error[0] = -88;
				p_output = null;
			}

			if (error[0] == 0)
			{
				if (trpc_blocking_SERVER_getSystemTimezoneList_fingerprint == 1)
				{
					p_output = in_p_handle.m_socket.trpc_call("SERVER_getSystemTimezoneList", p_input, error, trpc_version, 1, trpc_call_id,
							in_p_handle.timeout, 0, fish_counter, "match", nbticket);
				}
				else
				{
					p_output = in_p_handle.m_socket.trpc_call("SERVER_getSystemTimezoneList", p_input, error, trpc_version, 1, trpc_call_id,
							in_p_handle.timeout, 0, fish_counter, "102ce62c343e5a40722a5895a29aee2a", nbticket);
				}
			}

			// Process output data from the remote call
			if (p_output != null)
			{
				output_length = p_output.length;
			}
			else
			{
				if (error[0] >= 0)
				{
					error[0] = -1030;
				}
			}

			if (error[0] < 0)
			{
				output_length = error[0];

				if (output_length == -2)
				{
					trpc_blocking_SERVER_getSystemTimezoneList_return = -2;
				}
				else if (output_length == -4)
				{
					trpc_blocking_SERVER_getSystemTimezoneList_return = -99;
				}
				else if (output_length == -90)
				{
					trpc_blocking_SERVER_getSystemTimezoneList_return = -102;
				}
				else if (output_length == -1027)
				{
					trpc_blocking_SERVER_getSystemTimezoneList_return = -103;
				}
				else if (output_length == -1030)
				{
					trpc_blocking_SERVER_getSystemTimezoneList_return = -10;
				}
				else if (output_length == -1035)
				{
					trpc_blocking_SERVER_getSystemTimezoneList_return = -60;
				}

				else if (output_length == -89)
				{
					trpc_blocking_SERVER_getSystemTimezoneList_return = -41;
				}
				else if (output_length == -88)
				{
					trpc_blocking_SERVER_getSystemTimezoneList_return = -12;
				}
				else if (output_length == -87)
				{
					trpc_blocking_SERVER_getSystemTimezoneList_return = -24;
				}
				else
				{
					trpc_blocking_SERVER_getSystemTimezoneList_return = -100;
				}
			}

			if (output_length >= 0)
			{
				trpc_blocking_SERVER_getSystemTimezoneList_return = EFRPCUtility.bufferToint32(p_output, output_index, trpc_version, in_p_handle, encrypt);
				output_index += 4;

				// xdr_int32: number of entries
				if (out_count != null)
				{
					if (0 == p_output[output_index++])
					{
						out_count = null;
					}
					else
					{
						out_count[0] = EFRPCUtility.bufferToint32(p_output, output_index, trpc_version, in_p_handle, encrypt);
						output_index += 4;

						// every entry takes at least one byte of the reply
						if (out_count[0] > output_length - output_index)
						{
							System.err.println("SERVER_getSystemTimezoneList: ERROR: count " + out_count[0] + " exceeds output_length " + output_length);
							out_count[0] = 0;
							return -3;
						}
					}
				}
				else if (0 != p_output[output_index++])
				{
					output_index += 4;
				}

				// xdr_int32 array
				if (out_DSTIds != null)
				{
					if (0 == p_output[output_index++])
					{
						out_DSTIds[0] = null;
					}
					else
					{
						if (out_count[0] <= 0)
						{
							out_DSTIds[0] = null;
						}
						else
						{
							out_DSTIds[0] = new int[out_count[0]];
						}
						for (int ii = 0; ii < out_count[0]; ii++)
						{
							out_DSTIds[0][ii] = EFRPCUtility.bufferToint32(p_output, output_index, trpc_version, in_p_handle, encrypt);
							output_index += 4;
						}
					}
				}
				else if (0 != p_output[output_index++])
				{
					for (int ii = 0; ii < out_count[0]; ii++)
					{
						output_index += 4;
					}
				}

				// xdr_boolean array
				if (out_isSourceDocument != null)
				{
					if (0 == p_output[output_index++])
					{
						out_isSourceDocument[0] = null;
					}
					else
					{
						if (out_count[0] <= 0)
						{
							out_isSourceDocument[0] = null;
						}
						else
						{
							out_isSourceDocument[0] = new boolean[out_count[0]];
						}
						for (int ii = 0; ii < out_count[0]; ii++)
						{
							out_isSourceDocument[0][ii] = EFRPCUtility.bufferToboolean(p_output, output_index, trpc_version, in_p_handle, encrypt);
							output_index += 4;
						}
					}
				}
				else if (0 != p_output[output_index++])
				{
					for (int ii = 0; ii < out_count[0]; ii++)
					{
						output_index += 4;
					}
				}

				// xdr_bytestring array
				if (out_names != null)
				{
					if (0 == p_output[output_index++])
					{
						out_names[0] = null;
					}
					else
					{
						if (out_count[0] <= 0)
						{
							out_names[0] = null;
						}
						else
						{
							out_names[0] = new byte[out_count[0]][];
						}
						for (int ii = 0; ii < out_count[0]; ii++)
						{
							// from version 2 on every entry has its own presence flag
							if (trpc_version >= 2)
							{
								name_present = p_output[output_index++];
							}
							if (name_present == 0)
							{
								out_names[0][ii] = null;
							}
							else
							{
								int len[] = new int[1];
								out_names[0][ii] = EFRPCUtility.bufferToString(p_output, output_index, zero_terminator, trpc_version,
										in_p_handle, len, encrypt);
								output_index += len[0];
							}
						}
					}
				}
				else if (0 != p_output[output_index++])
				{
					for (int ii = 0; ii < out_count[0]; ii++)
					{
						if (trpc_version >= 2)
						{
							name_present = p_output[output_index++];
						}
						if (name_present != 0)
						{
							int len[] = new int[1];
							output_index += len[0];
						}
					}
				}

				if (output_index != output_length)
				{
					System.err.println("SERVER_getSystemTimezoneList: ERROR: output_index " + output_index + " != output_length " + output_length);
					trpc_blocking_SERVER_getSystemTimezoneList_return = -3;
				}
			}

		} // synchronized

		return trpc_blocking_SERVER_getSystemTimezoneList_return;
	}
    /**
     * Runs one getSystemTimezoneList call on its own thread. The result goes to the ticket through
     * finished(status) instead of being returned.
     */
    public static class trpc_nonblocking_SERVER_getSystemTimezoneList extends Thread
    {
        int trpc_use_backwards;  // 0 == use trpc, 1 == use bridge
        ///////////////////  INPUT VARIABLES  //////////////////////
        HarmonyServerHandle server_handle;
        int tags_is_null;
        byte[][][] tags;
        int dst_option_is_null;
        boolean[][] dst_option;
        int offsets_is_null;
        int[][] offsets;
        int num_zones_is_null;
        int[] num_zones;
        HarmonyNBTicket nbticket;
        private final HarmonySERVER server;
        
         /////////////////////////////////////////////////////////
         // Constructor
         ////////////////////////////////////////////////////////
         public trpc_nonblocking_SERVER_getSystemTimezoneList(HarmonySERVER server,
         HarmonyServerHandle server_handle,
         byte[][][] tags,
         boolean[][] dst_option,
         int[][] offsets,
         int[] num_zones,
         HarmonyNBTicket nbticket,
         int trpc_use_backwards)
         {
             super("trpc_nonblocking_SERVER_getSystemTimezoneList_thread");
             this.server = server;
             
             tags_is_null = 0;
             dst_option_is_null = 0;
             offsets_is_null = 0;
             num_zones_is_null = 0;
             
             this.server_handle = server_handle;
             this.tags = tags;
             this.dst_option = dst_option;
             this.offsets = offsets;
             this.num_zones = num_zones;
             this.nbticket = nbticket;
             this.trpc_use_backwards = trpc_use_backwards;
         }
         
         public void free()
         {
             server_handle = null;
             tags = null;
             nbticket = null;
         }
         
         public void run()
         {
             int status = 0;
             // A value of 0 selects the trpc path on the owning server; any other value uses a new
             // BridgeSERVER.
             if (trpc_use_backwards == 0)
             {
                 status = server.trpc_blocking_SERVER_getSystemTimezoneList(server_handle, tags, dst_option, offsets,
                 num_zones, nbticket);
             }
             else
             {
                 BridgeSERVER obj = new BridgeSERVER();
                 status = obj.getSystemTimezoneList( server_handle, tags, dst_option, offsets, num_zones, nbticket);
             }
             
             // The status reaches the caller only through the ticket. With a null ticket the
             // result of run() is discarded.
             if (nbticket != null)
             {
                 nbticket.finished(status);
             }
             
             // References are dropped after the status is reported, so a finished thread no longer
             // holds the handle, the ticket or the listed arrays.
             free();
         }
    }
    
    
    
    // SERVER_getSystemTimezoneList
    public int getSystemTimezoneList(HarmonyServerHandle server_handle,
                                      byte[][][] tags,
                                      boolean[][] dst_option,
                                      int[][] offsets,
                                      int[] num_zones,
                                      HarmonyNBTicket nbticket)
    {
        // This returns the real status only when no ticket is given. With a ticket it returns 0 at
        // once, and the outcome arrives later through the ticket.
        int status = 0;
        int trpc_use_backwards = 0;
        int trpc_blocking = 0;
        int trpc_debug = 0;
        int totalsize = 0;
        
        // A null handle leaves trpc selected. The backwards flag on a non-null handle switches
        // every path to BridgeSERVER.
        if (server_handle != null)
        {
            if (server_handle.backwards == true)
            {
                trpc_use_backwards = 1;
            }
        }
        
        if (trpc_blocking == 0)
        {
            if (nbticket == null)
            {
                // Without a ticket, the bridge is called directly; trpc runs on a thread
                // with a temporary ticket that is waited for.
                if (trpc_use_backwards != 0)
                {
                    BridgeSERVER obj = new BridgeSERVER();
                    // On the bridge path with no ticket, the call runs on the caller's thread and
                    // a null ticket is passed through.
                    status = obj.getSystemTimezoneList(server_handle, tags, dst_option, offsets, num_zones, nbticket);
                }
                else
                {
                    // The trpc path always goes through a worker thread, even for a blocking
                    // caller. The temporary ticket is how the caller waits for that thread and
                    // collects its status.
                    HarmonyNBTicket fake_nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_SERVER_getSystemTimezoneList this_thread = new trpc_nonblocking_SERVER_getSystemTimezoneList(this,
                    server_handle,
                    tags,
					dst_option,
					offsets,
					num_zones,
					fake_nbticket,
					trpc_use_backwards);
                    this_thread.start();
                    // The ticket is waited on before it is cancelled and read, so check_progress
                    // sees the status that the thread passed to finished().
                    fake_nbticket.block();
                    fake_nbticket.cancel();
                    
                    double[] progress = new double[1];
                    int[]    rpccall_reqid = new int[1];
                    int[]    opcode = new int[1];
                    fake_nbticket.check_progress(progress, rpccall_reqid, opcode);
                    // The call's status is taken from opcode[0] as filled by check_progress.
                    status = opcode[0];
                }
            }
            
            // With a ticket, the call is queued on the server handle.
            else
            {
                // This 0 is returned before the queued work runs. It does not reflect whether the
                // call succeeds.
                status = 0;
                // The ticket is tied to the handle before the work is queued.
                nbticket.server_handle = server_handle;
                trpc_nonblocking_SERVER_getSystemTimezoneList this_thread = new trpc_nonblocking_SERVER_getSystemTimezoneList(this,
                server_handle,
                tags,
				dst_option,
				offsets,
				num_zones,
				nbticket,
				trpc_use_backwards);
                // The thread is handed to the handle and not started here, so the handle decides
                // when it runs.
                server_handle.addFunction(this_thread);
                this_thread = null;
            }
        }
        
        return status;
    }
    
    
    /**
     * Runs one translateJavaToSystemTimezone call on its own thread. The result goes to the ticket
     * through finished(status).
     */
    public static class trpc_nonblocking_SERVER_translateJavaToSystemTimezone extends Thread
    {
        int trpc_use_backwards;  // 0 == use trpc, 1 == use bridge
        ///////////////////  INPUT VARIABLES  //////////////////////
        HarmonyServerHandle server_handle;
        int from_zone_is_null;
        byte[] from_zone;
        int to_zone_is_null;
        byte[][] to_zone;
        boolean exact_match;
        int from_offset_is_null;
        int[] from_offset;
        int from_flag_is_null;
        int[] from_flag;
        int to_offset_is_null;
        int[] to_offset;
        int to_flag_is_null;
        int[] to_flag;
        HarmonyNBTicket nbticket;
        private final HarmonySERVER server;
        
         /////////////////////////////////////////////////////////
         // Constructor
         ////////////////////////////////////////////////////////
         public trpc_nonblocking_SERVER_translateJavaToSystemTimezone(HarmonySERVER server,
         HarmonyServerHandle server_handle,
         byte[] from_zone,
         byte[][] to_zone,
         boolean exact_match,
         int[] from_offset,
         int[] from_flag,
         int[] to_offset,
         int[] to_flag,
         HarmonyNBTicket nbticket,
         int trpc_use_backwards)
         {
             super("trpc_nonblocking_SERVER_translateJavaToSystemTimezone_thread");
             this.server = server;
             
             from_zone_is_null = 0;
             to_zone_is_null = 0;
             from_offset_is_null = 0;
             from_flag_is_null = 0;
             to_offset_is_null = 0;
             to_flag_is_null = 0;
             
             this.server_handle = server_handle;
             this.from_zone = from_zone;
             this.to_zone = to_zone;
             this.exact_match = exact_match;
             this.from_offset = from_offset;
             this.from_flag = from_flag;
             this.to_offset = to_offset;
             this.to_flag = to_flag;
             this.nbticket = nbticket;
             this.trpc_use_backwards = trpc_use_backwards;
         }
         
         public void free()
         {
             server_handle = null;
             from_zone = null;
             to_zone = null;
             nbticket = null;
         }
         
         public void run()
         {
             int status = 0;
             // A value of 0 selects the trpc path on the owning server; any other value uses a new
             // BridgeSERVER.
             if (trpc_use_backwards == 0)
             {
                 status = server.trpc_blocking_SERVER_translateJavaToSystemTimezone(server_handle, from_zone, to_zone, exact_match, from_offset, from_flag,
                 to_offset, to_flag, nbticket);
             }
             else
             {
                 BridgeSERVER obj = new BridgeSERVER();
                 status = obj.translateJavaToSystemTimezone( server_handle, from_zone, to_zone, exact_match, from_offset, from_flag, to_offset,
                 to_flag, nbticket);
             }
             
             // With a null ticket the status is discarded.
             if (nbticket != null)
             {
                 nbticket.finished(status);
             }
             
             free();
         }
    }
    
    
    
    // SERVER_translateJavaToSystemTimezone
    public int translateJavaToSystemTimezone(HarmonyServerHandle server_handle,
                                      byte[] from_zone,
                                      byte[][] to_zone,
                                      boolean exact_match,
                                      int[] from_offset,
                                      int[] from_flag,
                                      int[] to_offset,
                                      int[] to_flag,
                                      HarmonyNBTicket nbticket)
    {
        // With a ticket this returns 0 at once, and the outcome arrives through the ticket.
        int status = 0;
        int trpc_use_backwards = 0;
        int trpc_blocking = 0;
        int trpc_debug = 0;
        int totalsize = 0;
        
        if (server_handle != null)
        {
            if (server_handle.backwards == true)
            {
                trpc_use_backwards = 1;
            }
        }
        
        if (trpc_blocking == 0)
        {
            if (nbticket == null)
            {
                // Without a ticket, the bridge is called directly; trpc runs on a thread
                // with a temporary ticket that is waited for.
                if (trpc_use_backwards != 0)
                {
                    BridgeSERVER obj = new BridgeSERVER();
                    status = obj.translateJavaToSystemTimezone(server_handle, from_zone, to_zone, exact_match, from_offset, from_flag, to_offset,
                    to_flag, nbticket);
                }
                else
                {
                    // The trpc path runs on a worker thread even for a blocking caller. The
                    // temporary ticket carries its status back.
                    HarmonyNBTicket fake_nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_SERVER_translateJavaToSystemTimezone this_thread = new trpc_nonblocking_SERVER_translateJavaToSystemTimezone(this,
                    server_handle,
                    from_zone,
					to_zone,
					exact_match,
					from_offset,
					from_flag,
					to_offset,
					to_flag,
					fake_nbticket,
					trpc_use_backwards);
                    this_thread.start();
                    // The ticket is waited on before it is cancelled and read, so check_progress
                    // sees the status that the thread passed to finished().
                    fake_nbticket.block();
                    fake_nbticket.cancel();
                    
                    double[] progress = new double[1];
                    int[]    rpccall_reqid = new int[1];
                    int[]    opcode = new int[1];
                    fake_nbticket.check_progress(progress, rpccall_reqid, opcode);
                    status = opcode[0];
                }
            }
            
            // With a ticket, the call runs on its own thread.
            else
            {
                // This 0 is returned before the thread finishes. It does not reflect whether the
                // call succeeds.
                status = 0;
                nbticket.server_handle = server_handle;
                trpc_nonblocking_SERVER_translateJavaToSystemTimezone this_thread = new trpc_nonblocking_SERVER_translateJavaToSystemTimezone(this,
                server_handle,
                from_zone,
				to_zone,
				exact_match,
				from_offset,
				from_flag,
				to_offset,
				to_flag,
				nbticket,
				trpc_use_backwards);
                // Unlike getSystemTimezoneList and getNumRips, this call is started directly
                // rather than queued on the handle.
                this_thread.start();
            }
        }
        
        return status;
    }
    
    
    /**
     * Runs one translateSystemToJavaTimezone call on its own thread. The result goes to the ticket
     * through finished(status).
     */
    public static class trpc_nonblocking_SERVER_translateSystemToJavaTimezone extends Thread
    {
        int trpc_use_backwards;  // 0 == use trpc, 1 == use bridge
        ///////////////////  INPUT VARIABLES  //////////////////////
        HarmonyServerHandle server_handle;
        int from_zone_is_null;
        byte[] from_zone;
        int to_zone_is_null;
        byte[][] to_zone;
        boolean exact_match;
        int from_offset_is_null;
        int[] from_offset;
        int from_flag_is_null;
        int[] from_flag;
        int to_offset_is_null;
        int[] to_offset;
        int to_flag_is_null;
        int[] to_flag;
        HarmonyNBTicket nbticket;
        private final HarmonySERVER server;
        
         /////////////////////////////////////////////////////////
         // Constructor
         ////////////////////////////////////////////////////////
         public trpc_nonblocking_SERVER_translateSystemToJavaTimezone(HarmonySERVER server,
         HarmonyServerHandle server_handle,
         byte[] from_zone,
         byte[][] to_zone,
         boolean exact_match,
         int[] from_offset,
         int[] from_flag,
         int[] to_offset,
         int[] to_flag,
         HarmonyNBTicket nbticket,
         int trpc_use_backwards)
         {
             super("trpc_nonblocking_SERVER_translateSystemToJavaTimezone_thread");
             this.server = server;
             
             from_zone_is_null = 0;
             to_zone_is_null = 0;
             from_offset_is_null = 0;
             from_flag_is_null = 0;
             to_offset_is_null = 0;
             to_flag_is_null = 0;
             
             this.server_handle = server_handle;
             this.from_zone = from_zone;
             this.to_zone = to_zone;
             this.exact_match = exact_match;
             this.from_offset = from_offset;
             this.from_flag = from_flag;
             this.to_offset = to_offset;
             this.to_flag = to_flag;
             this.nbticket = nbticket;
             this.trpc_use_backwards = trpc_use_backwards;
         }
         
         public void free()
         {
             server_handle = null;
             from_zone = null;
             to_zone = null;
             nbticket = null;
         }
         
         public void run()
         {
             int status = 0;
             // A value of 0 selects the trpc path on the owning server; any other value uses a new
             // BridgeSERVER.
             if (trpc_use_backwards == 0)
             {
                 status = server.trpc_blocking_SERVER_translateSystemToJavaTimezone(server_handle, from_zone, to_zone, exact_match, from_offset, from_flag,
                 to_offset, to_flag, nbticket);
             }
             else
             {
                 BridgeSERVER obj = new BridgeSERVER();
                 status = obj.translateSystemToJavaTimezone( server_handle, from_zone, to_zone, exact_match, from_offset, from_flag, to_offset,
                 to_flag, nbticket);
             }
             
             // With a null ticket the status is discarded.
             if (nbticket != null)
             {
                 nbticket.finished(status);
             }
             
             free();
         }
    }
    
    
    
    // SERVER_translateSystemToJavaTimezone
    public int translateSystemToJavaTimezone(HarmonyServerHandle server_handle,
                                      byte[] from_zone,
                                      byte[][] to_zone,
                                      boolean exact_match,
                                      int[] from_offset,
                                      int[] from_flag,
                                      int[] to_offset,
                                      int[] to_flag,
                                      HarmonyNBTicket nbticket)
    {
        // With a ticket this returns 0 at once, and the outcome arrives through the ticket.
        int status = 0;
        int trpc_use_backwards = 0;
        int trpc_blocking = 0;
        int trpc_debug = 0;
        int totalsize = 0;
        
        if (server_handle != null)
        {
            if (server_handle.backwards == true)
            {
                trpc_use_backwards = 1;
            }
        }
        
        if (trpc_blocking == 0)
        {
            if (nbticket == null)
            {
                // Without a ticket, the bridge is called directly; trpc runs on a thread
                // with a temporary ticket that is waited for.
                if (trpc_use_backwards != 0)
                {
                    BridgeSERVER obj = new BridgeSERVER();
                    status = obj.translateSystemToJavaTimezone(server_handle, from_zone, to_zone, exact_match, from_offset, from_flag, to_offset,
                    to_flag, nbticket);
                }
                else
                {
                    // The trpc path runs on a worker thread even for a blocking caller. The
                    // temporary ticket carries its status back.
                    HarmonyNBTicket fake_nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_SERVER_translateSystemToJavaTimezone this_thread = new trpc_nonblocking_SERVER_translateSystemToJavaTimezone(this,
                    server_handle,
                    from_zone,
					to_zone,
					exact_match,
					from_offset,
					from_flag,
					to_offset,
					to_flag,
					fake_nbticket,
					trpc_use_backwards);
                    this_thread.start();
                    // The ticket is waited on before it is cancelled and read, so check_progress
                    // sees the status that the thread passed to finished().
                    fake_nbticket.block();
                    fake_nbticket.cancel();
                    
                    double[] progress = new double[1];
                    int[]    rpccall_reqid = new int[1];
                    int[]    opcode = new int[1];
                    fake_nbticket.check_progress(progress, rpccall_reqid, opcode);
                    status = opcode[0];
                }
            }
            
            // With a ticket, the call runs on its own thread.
            else
            {
                // This 0 is returned before the thread finishes. It does not reflect whether the
                // call succeeds.
                status = 0;
                nbticket.server_handle = server_handle;
                trpc_nonblocking_SERVER_translateSystemToJavaTimezone this_thread = new trpc_nonblocking_SERVER_translateSystemToJavaTimezone(this,
                server_handle,
                from_zone,
				to_zone,
				exact_match,
				from_offset,
				from_flag,
				to_offset,
				to_flag,
				nbticket,
				trpc_use_backwards);
                // This call is started directly rather than queued on the handle.
                this_thread.start();
            }
        }
        
        return status;
    }
    
    
    // SERVER_getNumRips
    public int trpc_blocking_SERVER_getNumRips(HarmonyServerHandle server_handle,
	int[] num_rips,
	HarmonyNBTicket nbticket)
    {
        // Status return value
        int status = 0;
        
        // Input buffer offset and length
        int incoming_offset = 0;
        int incoming_length = 0;
        
        // Output buffer offset and length
        int outgoing_offset = 0;
        int outgoing_length = 0;
        
        // Input and Output buffers
        byte[] inputbuffer = null;
        byte[] outputbuffer = null;
        
        // RPC send status
        int rpc_send_status = 0;
        
        // Debug flag
        int trpc_debug = 16;
        
        // Assign local var
        HarmonyServerHandle local_server_handle = server_handle;
        
        // Fish
        String fish_key = "0852c640906e800c0484ee4b5ca350f6";
        String fish_iv = "0d3326fda970492f3dd0a9113a7490c8";
        
        // The fingerprint is looked up only once per HarmonySERVER instance, on the first call
        // with a non-null handle. Until then the field holds -1, and a call with a null handle
        // skips the lookup and fails below.
        if (trpc_blocking_SERVER_getNumRips_fingerprint == -1 && server_handle != null)
        {
            trpc_blocking_SERVER_getNumRips_fingerprint = server_handle.trpc_client_fingerprint_lookup(fish_key, fish_iv);
        }
        
        // A fingerprint of 0 rejects the call with -99 before any buffer is built or the handle's
        // lock is taken.
        if (trpc_blocking_SERVER_getNumRips_fingerprint == 0)
        {
            return -99;
        }
        
        // A result of -2 is reset to -1, so the next call repeats the lookup. This call still goes
        // on, and because -2 is not 1 it takes the second trpc_call branch.
        if (trpc_blocking_SERVER_getNumRips_fingerprint == -2)
        {
            trpc_blocking_SERVER_getNumRips_fingerprint = -1;
        }
        
        if (server_handle == null)
        {
            return -12;
        }

        // The counter read, the handle settings and the RPC call all happen under the handle's
        // fish_state_mutex. Calls through the same handle therefore run one at a time.
        synchronized ( server_handle.fish_state_mutex)
        {

        // The counter is read inside the lock so that no other call on this handle can use the
        // same value at the same time.
        long fishcounter = EFRPCUtility.getFishCounter(server_handle);
        
        // Version, encryption and zero-terminator settings are copied once under the lock. The
        // same values are used for the call and for unpacking its reply.
        int versionTRPC = server_handle.trpc_version;
        int local_encrypt = server_handle.encrypt;
        boolean terminateString = server_handle.zero_terminator;
        int tElement = 0;
        
        
        // Compute input buffer length
        incoming_length = 0;
        
        // Compute num_rips's null indicator.
        incoming_length  += 1;
        
        
        // Define incoming byte array
        if (incoming_length > 0)
        {
            // incoming_length is always 1 here, so the buffer is always allocated before the
            // indicator byte is written.
            inputbuffer = new byte[incoming_length];
        }
            
            
            // The request holds only num_rips's null indicator. It is 0 when the caller passed
            // null and 16 otherwise, so the server is told whether a value is wanted.
            if (num_rips == null)
            {
                inputbuffer[incoming_offset++] = 0;
            }
            else
            {
                inputbuffer[incoming_offset++] = 16;
            }
            // The mismatch is only printed. The request is still sent.
            if (incoming_offset != incoming_length)
            {
                System.err.println("SERVER_getNumRips: ERROR: input_index " + incoming_offset + " != input_length " + incoming_length);
            }
            
        
        int[] status_2 = new int[1];
        status_2[0] = 0;
        
        if (rpc_send_status != 0)
        {
            status_2[0] = -89;
            outputbuffer = null;
        }
        
        // A missing socket sets -88, which the table below maps to -12.
        if (server_handle.m_socket == null)
        {
            status_2[0] = -88;
            outputbuffer = null;
        }
        
        if (status_2[0] == 0)
        {
            // Only a fingerprint of exactly 1 passes "match" as the last string argument. Every
            // other value passes the iv string.
            if (trpc_blocking_SERVER_getNumRips_fingerprint == 1)
            {
                // Call the RPC server
                outputbuffer = server_handle.m_socket.trpc_call( "SERVER_getNumRips", inputbuffer, status_2, versionTRPC, 1, 21, server_handle.timeout, 0, fishcounter, "match", nbticket);
            }
            else
            {
                // Call the RPC server
                outputbuffer = server_handle.m_socket.trpc_call( "SERVER_getNumRips", inputbuffer, status_2, versionTRPC, 1, 21, server_handle.timeout, 0, fishcounter, "0d3326fda970492f3dd0a9113a7490c8", nbticket);
            }
        }
        if (outputbuffer != null)
        {
            outgoing_length = outputbuffer.length;
        }
        else if (status_2[0] >= 0)
        {
            // A null reply with no error code set is treated as -1030, which maps to -10.
            status_2[0] = -1030;
        }
        
        // Error
        if (status_2[0] < 0)
        {
            // RPC failed: carry the error code in outgoing_length
            outgoing_length = status_2[0];
            
            // Map RPC error code to the returned status code.
            if (outgoing_length == -2)
            {
                status = -2;
            }
            else if (outgoing_length == -4)
            {
                status = -99;
            }
            else if (outgoing_length == -90)
            {
                status = -102;
            }
            else if (outgoing_length == -1027)
            {
                status = -103;
            }
            else if (outgoing_length == -1030)
            {
                status = -10;
            }
            else if (outgoing_length == -1035)
            {
                status = -60;
            }
            else if (outgoing_length == -89)
            {
                status = -41;
            }
            else if (outgoing_length == -88)
            {
                status = -12;
            }
            else if (outgoing_length == -87)
            {
                status = -24;
            }
            else
            {
              // Any negative code not listed above becomes -100. Because outgoing_length is now
              // negative, unpacking is skipped and the mapped status is returned.
              status = -100;
            }
        }
        
        // Unpack payload here.
        if (outgoing_length >= 0)
        {
            
            // Unpack return value
            status = EFRPCUtility.bufferToint32( outputbuffer,
            outgoing_offset,
            versionTRPC,
            local_server_handle,
            local_encrypt);

            // The reply starts with the server's 32-bit status. Next comes one null-indicator
            // byte, and the 4-byte value follows only when that indicator is non-zero.
            outgoing_offset += 4;
            
            // Unpack num_rips.
            if (num_rips != null)
            {
                // Get num_rips's null indicator.
                int num_rips_is_null = (int)outputbuffer[outgoing_offset++];
                
                // num_rips is null
                if (num_rips_is_null == 0)
                {
                    num_rips = null;
                }
                else
                {
                    // The value is decoded with the version and encryption setting read under the
                    // lock, so it matches the way the reply was encoded.
                    num_rips[0] = EFRPCUtility.bufferToint32( outputbuffer, outgoing_offset, versionTRPC, local_server_handle, local_encrypt);
                    outgoing_offset += 4;
                }
            }
            else
            {
                // No num_rips to fill; skip its value.

                // Get num_rips's null indicator.
                int num_rips_is_null = (int)outputbuffer[outgoing_offset++];
                
                // num_rips is not null
                if (num_rips_is_null != 0)
                {
                    // 32 bit int
                    outgoing_offset += 4;
                }
            }

            // The whole reply must be consumed exactly. With a value present this is 4 + 1 + 4 = 9
            // bytes, and with the indicator 0 it is 4 + 1 = 5. Any other length replaces the
            // server's status with -3.
            if (outgoing_offset != outgoing_length)
            {
                System.err.println("SERVER_getNumRips: ERROR: output_index " + outgoing_offset + " != output_length " + outgoing_length);
                status = -3;
            }
        }
        
        
        
        }
        return status;
    }
    
    /**
     * The value -1 means the fingerprint has not been looked up yet. The field is per instance and
     * is read and written outside any lock.
     */
    private int trpc_blocking_SERVER_getNumRips_fingerprint = -1;
    
    
    // Thread that runs SERVER_getNumRips and reports the result on its ticket.

    public static class trpc_nonblocking_SERVER_getNumRips extends Thread
    {
        int trpc_use_backwards;  // 0 == use trpc, 1 == use bridge
        ///////////////////  INPUT VARIABLES  //////////////////////
        HarmonyServerHandle server_handle;
        int num_rips_is_null;
        int[] num_rips;
        HarmonyNBTicket nbticket;
        private final HarmonySERVER server;
        
         /////////////////////////////////////////////////////////
         // Constructor
         ////////////////////////////////////////////////////////
         public trpc_nonblocking_SERVER_getNumRips(HarmonySERVER server,
        HarmonyServerHandle server_handle,
        int[] num_rips,
        HarmonyNBTicket nbticket,
         int trpc_use_backwards)
         {
             super("trpc_nonblocking_SERVER_getNumRips_thread");
             this.server = server;
             
             num_rips_is_null = 0;
             
             this.server_handle = server_handle;
             this.num_rips = num_rips;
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
             int status = 0;
             // A value of 0 selects the blocking trpc call above; any other value uses a new
             // BridgeSERVER.
             if (trpc_use_backwards == 0)
             {
                 status = server.trpc_blocking_SERVER_getNumRips(server_handle, num_rips, nbticket);
             }
             else
             {
                 BridgeSERVER obj = new BridgeSERVER();
                 status = obj.getNumRips( server_handle, num_rips, nbticket);
             }
             
             // With a null ticket the status is discarded.
             if (nbticket != null)
             {
                 nbticket.finished(status);
             }
             
             free();
         }
        }
        
        
    // SERVER_getNumRips
    public int getNumRips(HarmonyServerHandle server_handle,
	int[] num_rips,
	HarmonyNBTicket nbticket)
    {
        // With a ticket this returns 0 at once, and the outcome arrives through the ticket.
        int status = 0;
        int trpc_use_backwards = 0;
        int trpc_blocking = 0;
        int trpc_debug = 0;
        int totalsize = 0;
        if (server_handle != null)
        {
            if (server_handle.backwards == true)
            {
                trpc_use_backwards = 1;
            }
        }
        
        if (trpc_blocking == 0)
        {
            if (nbticket == null)
            {
                // Without a ticket, the bridge is called directly; trpc runs on a thread
                // with a temporary ticket that is waited for.
                if (trpc_use_backwards != 0)
                {
                    BridgeSERVER obj = new BridgeSERVER();
                    status = obj.getNumRips(server_handle, num_rips, nbticket);
                }
                else
                {
                    // The trpc path runs on a worker thread even for a blocking caller. The
                    // temporary ticket carries its status back.
                    HarmonyNBTicket fake_nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_SERVER_getNumRips this_thread = new trpc_nonblocking_SERVER_getNumRips(this,
                    server_handle,
                    num_rips,
					fake_nbticket,
					trpc_use_backwards);
                    this_thread.start();
                    // The ticket is waited on before it is cancelled and read, so check_progress
                    // sees the status that the thread passed to finished().
                    fake_nbticket.block();
                    fake_nbticket.cancel();
                    
                    double[] progress = new double[1];
                    int[]    rpccall_reqid = new int[1];
                    int[]    opcode = new int[1];
                    fake_nbticket.check_progress(progress, rpccall_reqid, opcode);
                    status = opcode[0];
                }
            }
            
            // With a ticket, the call is queued on the server handle.
            else
            {
                // This 0 is returned before the queued work runs. It does not reflect whether the
                // call succeeds.
                status = 0;
                nbticket.server_handle = server_handle;
                trpc_nonblocking_SERVER_getNumRips this_thread = new trpc_nonblocking_SERVER_getNumRips(this,
                server_handle,
                num_rips,
				nbticket,
				trpc_use_backwards);
                // The thread is handed to the handle and not started here, so the handle decides
                // when it runs.
                server_handle.addFunction(this_thread);
                this_thread = null;
            }
        }
        
        return status;
      }

	// ------------------------------------------------------------------------------- 
	   // Blocking function
	// -------------------------------------------------------------------------------
	public int trpc_blocking_SERVER_getRipInfo (HarmonyServerHandle server_handle , int  rip_index , HarmonyRipInfo []  info ,
	                                  HarmonyNBTicket nbticket )	{
	
		 int trpc_status = 0;
		 int send_buffer_index = 0;
		 int send_buffer_length = 0;
		 byte [] send_buffer = null;
		 String funcname = null;
		 String fingerprint = null;
	   
		// Used on the receive side:
		 int receive_buffer_index = 0;
		 int receive_buffer_length = 0;
		 byte [] receive_buffer = null;
		 /////////////////////
		 funcname = "SERVER_getRipInfo";
		 fingerprint = "ff204af2e828983ac811dadf8a130793";
		 String md5 = "74d8ba6379e12c7eea767292eb367b92";

		if( null == server_handle ) return -12; 
		 // The fingerprint cache is -1 until the handle has been asked. Later calls reuse the
		 // cached answer, so the lookup normally runs only once per HarmonySERVER instance.
		 if(trpc_blocking_SERVER_getRipInfo_fingerprint == -1 )
			{
		     trpc_blocking_SERVER_getRipInfo_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint , md5);
			}
		     // A lookup result of 0 rejects this function outright. Nothing is encoded or sent,
		     // and the caller gets -99.
		     if(trpc_blocking_SERVER_getRipInfo_fingerprint == 0) return -99 ; 
		     // A result of -2 still lets this call go ahead with the full md5. The cache is reset
		     // to -1, so the next call asks the handle again.
		     if(trpc_blocking_SERVER_getRipInfo_fingerprint == -2 ) trpc_blocking_SERVER_getRipInfo_fingerprint = -1 ; 
		
			// Reading the fish counter, encoding and the socket call all happen under the handle's
			// fish_state_mutex. Two calls on one handle therefore never interleave their counter
			// use or their request/reply pair.
			synchronized(server_handle.fish_state_mutex ) {
		 
			 long fish_ctr = EFRPCUtility.getFishCounter(server_handle);
		
		 
		 // Version, encryption and zero-terminator settings are read inside the lock, so one call
		 // encodes and decodes with the same values.
		 int trpc_version_number = server_handle.trpc_version;
		 int encrypt_flag = server_handle.encrypt;
		 boolean use_zt = server_handle.zero_terminator;
		 
		 // The request is 5 bytes. Byte 0 is the info presence flag and bytes 1-4 hold rip_index.
		 // For example, rip_index 3 gives the flag byte followed by the 4-byte encoding of 3.
		 send_buffer_length += 0;   //return value 
			send_buffer_length += 4; //int
		// One byte tells the server whether the info pointer is null.
		 send_buffer_length += 1;
		
		// Reserve some words on the send side: 
	    
		 send_buffer_length += 0;

		 // The length is always 5 here, so the buffer is always allocated before the flag byte is
		 // written.
		 if (send_buffer_length > 0) send_buffer = new byte[send_buffer_length];
		 // The flag is 0 when the caller passed no holder array and 0x10 when it did. It tells the
		 // server whether to send the struct back.
		 if (null == info) send_buffer[send_buffer_index++] = 0;
    	 else send_buffer[send_buffer_index++] = 0x10;

	    // The int goes straight after the flag byte. How it is laid out depends on the version
	    // number and the encrypt flag passed along.
	    EFRPCUtility.int32ToBuffer(send_buffer, send_buffer_index, rip_index, trpc_version_number, server_handle , encrypt_flag);
	    send_buffer_index += 4;
	    // A length mismatch is only logged. The request is still sent.
	    if (send_buffer_index != send_buffer_length) System.err.println ("SERVER_getRipInfo: ERROR: input_index "+send_buffer_index+" != input_length "+ send_buffer_length);
	    int [] client_error = new int[1];

    client_error[0] = 0;
    if (false)
      {
         client_error[0] = -89;
         receive_buffer = null;
	     } 
    // Without a socket there is nothing to call. -88 later maps to -12, the same status a null
    // handle gets.
    if (null == server_handle.m_socket)
	     {
         client_error[0] = -88;
         receive_buffer = null;
       }

    if (client_error[0] == 0)
    {
       // Once the fingerprint has matched (cache value 1), the literal "match" is sent in place of
       // the md5.
       if ((trpc_blocking_SERVER_getRipInfo_fingerprint == 1))
       {
          receive_buffer = server_handle.m_socket.trpc_call (funcname,send_buffer,client_error , trpc_version_number , 1 ,21,server_handle.timeout,0 ,fish_ctr, "match" , nbticket );
       }
       else receive_buffer = server_handle.m_socket.trpc_call (funcname,send_buffer,client_error , trpc_version_number , 1 ,21,server_handle.timeout, 0 , fish_ctr , md5, nbticket);
    }      
    // A null reply that carries no negative error code is turned into -1030, which maps to status
    // -10.
    if (null != receive_buffer) receive_buffer_length = receive_buffer.length;
    else if (client_error[0] >= 0) client_error[0] = -1030;
  
// Storing the client error in receive_buffer_length makes it negative, so the decode block below
// is skipped. Codes not listed here become -100.
if(client_error[0] < 0) {
	       		   receive_buffer_length = client_error[0];
	    if (receive_buffer_length == -2) trpc_status = -2; 
      	else if (receive_buffer_length ==  -4 ) trpc_status = -99; 
       else if (receive_buffer_length ==  -90  ) trpc_status = -102; 
       else if (receive_buffer_length ==  -1027    ) trpc_status = -103; 
   	   else if (receive_buffer_length ==  -1030     ) trpc_status = -10; 
   	   else if (receive_buffer_length ==  -1035     ) trpc_status = -60; 
   	   else if (receive_buffer_length ==  -89       ) trpc_status = -41; 
   	   else if (receive_buffer_length ==  -88       ) trpc_status = -12; 
	   else if (receive_buffer_length ==  -87   ) trpc_status = -24; 
   	   	   else             trpc_status = -100; 
       
 } // End if client_error < 0 

	        // Reply layout: a 4-byte status from the server, one presence byte, then the encoded
	        // struct if that byte is non-zero. The server's status replaces any earlier value.
	        if  (receive_buffer_length  >= 0) {
	        	trpc_status = EFRPCUtility.bufferToint32(receive_buffer, receive_buffer_index, trpc_version_number, server_handle, encrypt_flag);
	            receive_buffer_index += 4;
	    
	            // When a holder was given, a zero presence byte sets info[0] to null instead of
	            // leaving the caller's old value.
	            if (null != info )
	            if (receive_buffer[receive_buffer_index++] == 0) info[0] = null;
	            else {
	            // A fresh struct is decoded into. The decoder returns the index just past the
	            // bytes it used.
	            info[0] = new HarmonyRipInfo();
	            	receive_buffer_index  = info[0].trpc_CLIENT_decode_struct_HarmonyRipInfo_from_output(info[0], use_zt ,  trpc_version_number,
	            																							    receive_buffer , receive_buffer_index, 0, 6, server_handle, encrypt_flag);
	            }
	            else if  (receive_buffer[receive_buffer_index++] != 0) {  
	    	                                   
        	  receive_buffer_index  = info[0].trpc_CLIENT_decode_struct_HarmonyRipInfo_from_output(info[0],  use_zt , trpc_version_number,
																							    receive_buffer , receive_buffer_index, 1,6,server_handle,encrypt_flag);
           }
          
	      // The decode must consume exactly the whole reply. Any leftover or overrun bytes
	      // override the server's status with -3.
	      if (receive_buffer_index != receive_buffer_length) 
	        {
	           System.err.println ("SERVER_getRipInfo: ERROR: output_index "+receive_buffer_index+" != output_length "+receive_buffer_length);
	           trpc_status = -3;
	        }
	    } /* end if received ok */
			}
	    
	return trpc_status;
	 }
 // End trpc_blocking_SERVER_getRipInfo

/**
 * Values seen here: -1 not yet looked up, 0 rejected, 1 matched. Any other value sends the full
 * md5 on each call.
 */
private int trpc_blocking_SERVER_getRipInfo_fingerprint = -1;

/**
 * A one-shot worker thread. It runs a single getRipInfo, through the bridge or through the
 * blocking RPC above, reports the status on the ticket, then drops its references.
 */
public static class trpc_nonblocking_SERVER_getRipInfo
					extends Thread
					{
								
						HarmonyServerHandle server_handle;
						int rip_index ;
  					HarmonyRipInfo[] info;
  					int info_is_null;
  					HarmonyNBTicket nbticket ; 
  					int trpc_use_backwards;

                         

	public trpc_nonblocking_SERVER_getRipInfo (HarmonySERVER enclosing,
                HarmonyServerHandle _server_handle,
        int _rip_index,
                HarmonyRipInfo[] _info,
                HarmonyNBTicket _nbticket , int use_backwards)
              {
                    super("trpc_nonblocking_SERVER_getRipInfo_thread");
                    _this=enclosing;

                    info_is_null =0;
                    server_handle = _server_handle;
                    rip_index = _rip_index;
                    info = _info;
                    nbticket = _nbticket;
                    trpc_use_backwards = use_backwards;

                  }

                  /**
                   * Clears the handle, result holder and ticket, so a finished thread object no
                   * longer keeps them reachable.
                   */
                  public void free ()
                {
                    server_handle = null;
                    info = null;
                    nbticket = null;
                  }

                  public void run ()
                {
                    HarmonySERVER _enclosing = _this;
                    int s = 0;
                    // 0 runs this class's own RPC. Any other value routes the call through
                    // BridgeSERVER with the same arguments.
                    if (trpc_use_backwards==0)
                      {
                        s = _enclosing.trpc_blocking_SERVER_getRipInfo(           server_handle,
                                  rip_index,
                                  info,
                                  nbticket);;
                              }
                            else s = new BridgeSERVER().getRipInfo(server_handle, rip_index, info, nbticket);

                            // finished(s) is what releases a thread waiting in nb_ticket.block().
                            // It must run before free() clears the ticket field.
                            if (null != nbticket)
                          {
                            nbticket.finished(s);

                                    }
                              free();
                          }

 private final HarmonySERVER _this;
				
}
// End trpc_nonblocking_SERVER_getRipInfo
		/**
		 * Without a ticket this call is synchronous and returns the call's status. With a ticket
		 * it returns 0 at once, and the real status arrives through that ticket.
		 */
		public int getRipInfo (HarmonyServerHandle server_handle , int  rip_index , HarmonyRipInfo [] info , HarmonyNBTicket nbticket )
	{
		int s = 0;

		int trpc_use_backwards = 0;
		// A null handle never selects the bridge. It takes the own-RPC path, which returns -12.
		if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;

		 if (null == nbticket)
         {
			if (trpc_use_backwards==1)
			{
    		s = new BridgeSERVER().getRipInfo(
								    		    server_handle,
								    		    rip_index,
								    		    info,				
								    		    nbticket);
			}
			else
			{
            // The private ticket lets the synchronous path reuse the worker thread and then wait
            // on it.
            HarmonyNBTicket nb_ticket = new HarmonyNBTicket();
            trpc_nonblocking_SERVER_getRipInfo nbcall = new trpc_nonblocking_SERVER_getRipInfo ( this ,                  	 
              	 server_handle ,
												rip_index,
												info,
												nb_ticket ,
											     trpc_use_backwards);
				
			nbcall.start(); 
			//Now block until ready 
			nb_ticket.block();
			// After block() returns, the worker has already called finished(). The status is read
			// back from the ticket through check_progress.
			nb_ticket.cancel(); 
			//Assume all ready and available. 
			double [] ticket_progress = new double [1]; 
			int [] events_ready = new int [1]; 
			int [] ticket_status = new int [1];
			nb_ticket.check_progress( ticket_progress , events_ready ,  ticket_status );
			nbcall = null; 
			s = ticket_status[0];
			}
        }
         //Attach the server to the ticket. 
         else
         {
            // Dispatch with a caller-supplied ticket returns 0 at once.
            s = 0;
            // The handle is attached to the caller's ticket before the worker is queued.
            nbticket.server_handle = server_handle;
            trpc_nonblocking_SERVER_getRipInfo nbcall = new trpc_nonblocking_SERVER_getRipInfo ( this ,   
              	 server_handle ,
				 rip_index,
				 info,
				 nbticket ,
			     trpc_use_backwards);
			// The worker is handed to the handle through addFunction rather than started here.
			// getEvents and clearVideoMailboxJobs start their workers directly instead.
			server_handle.addFunction(nbcall); 
			nbcall = null; 
		 }
	
	return s;

}
 // End getRipInfo

// -------------------------------------------------------------------------
// trpc_nonblocking_SERVER_getEvents
// --------------------------------------------------------------------------
  public static class trpc_nonblocking_SERVER_getEvents
    extends Thread
  {


    HarmonyServerHandle server_handle;
    HarmonyServerCallback callback;
    HarmonyNBTicket nbticket ;
    int trpc_use_backwards;

 public trpc_nonblocking_SERVER_getEvents (HarmonySERVER enclosing,
      HarmonyServerHandle _server_handle,
      HarmonyServerCallback _callback,
      HarmonyNBTicket _nbticket , int use_backwards)
    {
      super("trpc_nonblocking_SERVER_getEvents_thread");
      _this=enclosing;

      server_handle = _server_handle;
      callback = _callback;
      nbticket = _nbticket;
      trpc_use_backwards = use_backwards;
    }

    public void free ()
    {
      server_handle = null;
      callback = null;
      nbticket = null;
    }

    /**
     * Same sequence as the getRipInfo worker: call, report on the ticket, then clear references.
     */
    public void run ()
    {
      HarmonySERVER _enclosing = _this;
      int s = 0;
      if (trpc_use_backwards==0)
        {
          s = _enclosing.trpc_blocking_SERVER_getEvents(server_handle,
                    callback,
                    nbticket);
        }
      else s = new BridgeSERVER().getEvents(server_handle, callback, nbticket);

      if (null != nbticket)
        {
          nbticket.finished(s);
        }
      free();
    }

private final HarmonySERVER _this; 

}

/**
 * Same ticket rules as getRipInfo. With a caller ticket, the worker thread is started at once and
 * 0 is returned.
 */
public int getEvents (HarmonyServerHandle server_handle , HarmonyServerCallback callback, HarmonyNBTicket nbticket  )
{

	int s = 0 ;
		int trpc_use_backwards = 0;
		if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;
	
                                   	
	if(nbticket == null)
{
		if (trpc_use_backwards==1)
			{
    		s = new BridgeSERVER().getEvents(
								    		    server_handle,
								    			callback,
								    		    nbticket);
			}
		else
		{
	   HarmonyNBTicket nb_ticket = new HarmonyNBTicket();        


 // We do not have to sync around the ticket because it is only used here. 
       trpc_nonblocking_SERVER_getEvents this_nonblocking_call = 
               new trpc_nonblocking_SERVER_getEvents (this,
                                                      server_handle,
                                                      callback,
                     							      nb_ticket,
				     					                  trpc_use_backwards);
 
    this_nonblocking_call.start();
    // Now block until ready:
    nb_ticket.block();
    nb_ticket.cancel();

    // Assume all ready and available:

    double[] ticket_progress = new double [1];
    int[] events_ready = new int [1];
    int[] ticket_status = new int[1];

    nb_ticket.check_progress(ticket_progress,events_ready,ticket_status);
    this_nonblocking_call = null;
    s = ticket_status[0];
		}
	
    } // End out own nonblocking function (if necessary).
    else // If this is already a nonblocking funciton, just start the thread.
    {
	      s = 0;
	      // Attach the server to the ticket.
	      nbticket.server_handle = server_handle;
	      trpc_nonblocking_SERVER_getEvents this_nonblocking_call = 
	        new trpc_nonblocking_SERVER_getEvents (this,
	                                               server_handle,
	                                               callback,
	                     							      nbticket,
				     					                  trpc_use_backwards);
	      // This is where the nonblocking call is fired off.
	      this_nonblocking_call.start();
	      this_nonblocking_call = null;
	    } // End else (we already had a ticket). 

  return s;
}
//getEvents 


/**
 * Same protocol steps as trpc_blocking_SERVER_getRipInfo, but the request is only the 1-byte
 * presence flag for support_string.
 */
public int trpc_blocking_SERVER_getHarmonySupportLevel(HarmonyServerHandle server_handle , byte[][] support_string , HarmonyNBTicket nbticket )
{
  int trpc_status = 0;
  int send_buffer_index = 0;
  int send_buffer_length = 0;
  byte[] send_buffer = null;
  String funcname = null;
  String fingerprint = null;

  // Used on the receive side:
  int receive_buffer_index = 0;
  int receive_buffer_length = 0;
  byte[] receive_buffer = null;

  funcname = "SERVER_getHarmonySupportLevel";
  fingerprint = "589c4204ba34831ba24b32a119822c03";
  String md5 = "15fbc2e0f99bead35e70d4a4092116d2";

  // If the server handle is bad, we need to refuse to do anything, no matter what:
  if (null == server_handle) return -12;

  // Make sure the fingerprint matches before offering it:
  if (trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint == -1)
  {
       trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint,md5);
  }
  // A rejected fingerprint returns -99 before anything is locked or sent.
  if (trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint == 0) return -99;
  if (trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint == -2) trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint = -1;

  synchronized(server_handle.fish_state_mutex)
  {
    long fish_ctr = EFRPCUtility.getFishCounter(server_handle);

    // These may change due to a reconnect, so they are read inside the synchronized block:
    int trpc_version_number = server_handle.trpc_version;
    int encrypt_flag = server_handle.encrypt;
    boolean use_zt = server_handle.zero_terminator;

    // Total request length is 1 byte, so the buffer is always allocated and fully written by the
    // flag.
    send_buffer_length += 0; // for return value
    // One byte tells the server whether the support string holder is null.
    send_buffer_length += 1;

    // Reserve some words on the send side:
    send_buffer_length += 0;

    if (send_buffer_length > 0) send_buffer = new byte[send_buffer_length];
    if (null == support_string) send_buffer[send_buffer_index++] = 0;
    else send_buffer[send_buffer_index++] = 0x10;

    if (send_buffer_index != send_buffer_length)
      System.err.println("SERVER_getHarmonySupportLevel: ERROR: input_index "+send_buffer_index+" != input_length "+send_buffer_length);

    int[] client_error = new int[1];

    client_error[0] = 0;
    if (false)
      {
           client_error[0] = -89;
           receive_buffer = null;
      }
    if (null == server_handle.m_socket)
      {
           client_error[0] = -88;
           receive_buffer = null;
      }

    // If no error yet:
    if (client_error[0] == 0)
      {
         if (trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint == 1)
         {
           // Match.
           receive_buffer = server_handle.m_socket.trpc_call(funcname,send_buffer,client_error, trpc_version_number,1,21,server_handle.timeout , 0, fish_ctr , "match" , nbticket);
         }
         else
         {
           // Not yet matched, so send the whole fingerprint MD5:
           receive_buffer = server_handle.m_socket.trpc_call(funcname,send_buffer,client_error, trpc_version_number,1,21,server_handle.timeout , 0, fish_ctr , md5, nbticket);
         }
      }

    if (null != receive_buffer) receive_buffer_length = receive_buffer.length;
    // If the preceding yielded a null, and the client error is zero, give a memory error on the client:
    else if (client_error[0] >= 0) client_error[0] = -1030;

    // Map client side errors to status codes:
    if (client_error[0] < 0)
	    {
	      receive_buffer_length = client_error[0];
             if (receive_buffer_length == -2)     trpc_status = -2;
             else if (receive_buffer_length == -4)   trpc_status = -99;
             else if (receive_buffer_length == -90)   trpc_status = -102;
              else if (receive_buffer_length == -1027)   trpc_status = -103;
              else if (receive_buffer_length == -1030)   trpc_status = -10;
              else if (receive_buffer_length == -1035)   trpc_status = -60;
              else if (receive_buffer_length == -89)   trpc_status = -41;
              else if (receive_buffer_length == -88)   trpc_status = -12;
              else if (receive_buffer_length == -87)   trpc_status = -24;
              else             trpc_status = -100;
    }

    // Reply layout: a 4-byte status, one presence byte, then the string if that byte is non-zero.
    if (receive_buffer_length  >= 0)
    {
      // Now we can decode the return value:
      trpc_status = EFRPCUtility.bufferToint32(receive_buffer,receive_buffer_index,trpc_version_number, server_handle , encrypt_flag);
      receive_buffer_index += 4;

      if (null != support_string)
      {
        if (receive_buffer[receive_buffer_index++] == 0) support_string[0] = null;
        else
        {
          int[] string_length = new int[1];
          // bufferToString reports how many bytes it consumed through string_length[0]. That
          // count, not the string's length, advances the index, so any terminator byte is
          // included.
          support_string[0] = EFRPCUtility.bufferToString(receive_buffer, receive_buffer_index, use_zt, trpc_version_number, server_handle, string_length, encrypt_flag);
          receive_buffer_index += string_length[0];
        }
      }
      else if (receive_buffer[receive_buffer_index++] != 0)
      {
        // Without a holder the string is not decoded.
        int[] skipped_length = new int[1];
        receive_buffer_index += skipped_length[0];
      }

      // As in getRipInfo, any unconsumed or overrun reply bytes turn the status into -3.
      if (receive_buffer_index != receive_buffer_length)
        {
           System.err.println("SERVER_getHarmonySupportLevel: ERROR: output_index "+receive_buffer_index+" != output_length "+receive_buffer_length);
           trpc_status = -3;
        }
  } // End if received ok

} // End synch blocking sub on server_handle

  return trpc_status;
}
// End trpc_blocking_SERVER_getHarmonySupportLevel

/**
 * Same cache states as the getRipInfo fingerprint field, kept separately for this function.
 */
private int trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint = -1;

/**
 * A one-shot worker for getHarmonySupportLevel. It follows the same run/finished/free order as the
 * other workers.
 */
public static class trpc_nonblocking_SERVER_getHarmonySupportLevel
							extends Thread
							{
								
								HarmonyServerHandle server_handle ;
								byte[][] support_string;
								int support_string_is_null;
								HarmonyNBTicket nbticket ; 
								int trpc_use_backwards;
								public trpc_nonblocking_SERVER_getHarmonySupportLevel( HarmonySERVER enclosing , HarmonyServerHandle  _server_handle ,
																								byte[][] _support_string ,
																								HarmonyNBTicket _nbticket , int use_backwards)
								{
									super("trpc_nonblocking_SERVER_getHarmonySupportLevel_thread");
									_this = enclosing; 
									support_string_is_null = 0;
									server_handle = _server_handle; 
									support_string = _support_string;
									nbticket = _nbticket;
									trpc_use_backwards = use_backwards; 
						}
								public void free (){
										
									server_handle = null; 
									support_string = null;
									nbticket = null; 
									
							}
								public void run()
								{
									
									HarmonySERVER _enclosing = _this;
									int s = 0;
									if (trpc_use_backwards==0)
								
										{	s =_enclosing.trpc_blocking_SERVER_getHarmonySupportLevel(
																	server_handle,
																	support_string,
																	nbticket);
							    		    }
							    		 else  s = new BridgeSERVER().getHarmonySupportLevel(
								    		         server_handle,
								    		         support_string,
                                                     nbticket);
								        if (null != nbticket)
								    		 {
								    		   nbticket.finished(s);
								    		   
								    		 }
								    		   free (); 
						}  

							private final HarmonySERVER _this;
							}
// End trpc_nonblocking_SERVER_getHarmonySupportLevel

/**
 * Same dispatch rules as getRipInfo. A caller ticket gets 0 back and the worker goes to
 * addFunction.
 */
public int getHarmonySupportLevel (HarmonyServerHandle server_handle , byte[][] support_string , HarmonyNBTicket nbticket )
{
	int s = 0;

	int trpc_use_backwards = 0;
	if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;

	if (null == nbticket)
	{
		if (trpc_use_backwards==1)
		{
			s = new BridgeSERVER().getHarmonySupportLevel(server_handle, support_string, nbticket);
		}
		else
		{
			HarmonyNBTicket nb_ticket = new HarmonyNBTicket();
			trpc_nonblocking_SERVER_getHarmonySupportLevel nbcall = new trpc_nonblocking_SERVER_getHarmonySupportLevel ( this ,
				 server_handle ,
				 support_string,
				 nb_ticket ,
				 trpc_use_backwards);

			nbcall.start();
			//Now block until ready 
			nb_ticket.block();
			nb_ticket.cancel();
			//Assume all ready and available. 
			double [] ticket_progress = new double [1];
			int [] events_ready = new int [1];
			int [] ticket_status = new int [1];
			nb_ticket.check_progress( ticket_progress , events_ready ,  ticket_status );
			nbcall = null;
			s = ticket_status[0];
		}
	}
	//Attach the server to the ticket. 
	else
	{
		s = 0;
		nbticket.server_handle = server_handle;
		trpc_nonblocking_SERVER_getHarmonySupportLevel nbcall = new trpc_nonblocking_SERVER_getHarmonySupportLevel ( this ,
			 server_handle ,
			 support_string,
			 nbticket ,
			 trpc_use_backwards);
		server_handle.addFunction(nbcall);
		nbcall = null;
	}

	return s;
}
 // End getHarmonySupportLevel

/**
 * Always synchronous and takes no ticket. The result comes back in sleep_state, through the bridge
 * or the blocking call depending on the handle's backwards flag.
 */
public int checkSleepState (HarmonyServerHandle server_handle , boolean[] sleep_state )
{
	int s = 0;

	int trpc_use_backwards = 0;
	if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;

	if (trpc_use_backwards==1)
		s = new BridgeSERVER().checkSleepState(server_handle, sleep_state);
	else
		s = trpc_blocking_SERVER_checkSleepState(server_handle, sleep_state);

	return s;
}
 // End checkSleepState


/**
 * A one-shot worker for clearVideoMailboxJobs. There is no result holder, only the status reported
 * on the ticket.
 */
public static class trpc_nonblocking_SERVER_clearVideoMailboxJobs
							extends Thread
							{
								
								HarmonyServerHandle server_handle ;
								HarmonyNBTicket nbticket ; 
								int trpc_use_backwards;
								public trpc_nonblocking_SERVER_clearVideoMailboxJobs( HarmonySERVER enclosing , HarmonyServerHandle  _server_handle ,
																								HarmonyNBTicket _nbticket , int use_backwards)
								{
									super("trpc_nonblocking_SERVER_clearVideoMailboxJobs_thread");
									_this = enclosing; 
									server_handle = _server_handle; 
									nbticket = _nbticket;
									trpc_use_backwards = use_backwards; 
						}
								public void free (){
										
									server_handle = null; 
									nbticket = null; 
									
							}
								public void run()
								{
									
									HarmonySERVER _enclosing = _this;
									int s = 0;
									if (trpc_use_backwards==0)
								
										{	s =_enclosing.trpc_blocking_SERVER_clearVideoMailboxJobs(
																	server_handle,
																	nbticket);;    	
							    		    }
							    		 else  s = new BridgeSERVER().clearVideoMailboxJobs(
								    		         server_handle,
                                                     nbticket);
								        if (null != nbticket)
								    		 {
								    		   nbticket.finished(s);
								    		   
								    		 }
								    		   free (); 
						}  

							private final HarmonySERVER _this;
							}
// End trpc_nonblocking_SERVER_clearVideoMailBoxJobs

/**
 * Without a ticket this blocks and returns the status. With one, it returns 0 and the status
 * arrives through the ticket.
 */
public int clearVideoMailboxJobs (HarmonyServerHandle server_handle , HarmonyNBTicket nbticket )
{
	int s = 0;

	int trpc_use_backwards = 0;
	if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;

	if (null == nbticket)
	{
		if (trpc_use_backwards==1)
		{
			s = new BridgeSERVER().clearVideoMailboxJobs(server_handle, nbticket);
		}
		else
		{
			HarmonyNBTicket nb_ticket = new HarmonyNBTicket();
			trpc_nonblocking_SERVER_clearVideoMailboxJobs nbcall = new trpc_nonblocking_SERVER_clearVideoMailboxJobs ( this ,
				 server_handle ,
				 nb_ticket ,
				 trpc_use_backwards);

			nbcall.start();
			//Now block until ready 
			nb_ticket.block();
			nb_ticket.cancel();
			//Assume all ready and available. 
			double [] ticket_progress = new double [1];
			int [] events_ready = new int [1];
			int [] ticket_status = new int [1];
			nb_ticket.check_progress( ticket_progress , events_ready ,  ticket_status );
			nbcall = null;
			s = ticket_status[0];
		}
	}
	// If this is already a nonblocking function, just start the thread.
	else
	{
		s = 0;
		// Attach the server to the ticket.
		nbticket.server_handle = server_handle;
		trpc_nonblocking_SERVER_clearVideoMailboxJobs nbcall = new trpc_nonblocking_SERVER_clearVideoMailboxJobs ( this ,
			 server_handle ,
			 nbticket ,
			 trpc_use_backwards);
		// Started immediately instead of being queued on the handle.
		nbcall.start();
		nbcall = null;
	}

	return s;
}

//-------------------------------------------------------
//
//	Definition for function SERVER_clearVideoMailboxJobs
// This function clears all the jobs from the server's Video
// Mailbox queue. 
//
//-------------------------------------------------------

    public int  trpc_physical_trpc_blocking_SERVER_clearVideoMailboxJobs( HarmonyServerHandle handle, byte[] username, byte[] password,  HarmonyNBTicket ticket )
    {
        int input_length = 0;
        int input_index = 0;
        byte input_buffer[] = null;

        int output_length = 0;
        int output_index = 0;
        int _rpc_return_value = 0;/*function return*/

	String encoded_param_string="51f5b25be50506ebf8c7083563010884";
	String fingerprint="a9f66b26de349900414576f4485a0bac";

        boolean zero_terminator = false;/*for expand values*/

	boolean disable = false;

        byte buff[] = null;

// Check for the function fingerprint and map it appropriately
	if( trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint== -1)
	{
		trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint= handle.trpc_client_fingerprint_lookup( encoded_param_string, fingerprint );
	}

	// A cached 0 makes every call return -99 without building a request or touching the socket.
	if( trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint== 0)
	{
		return(-99);
	}
	// A -2 is used for this call but reset to -1, so the next call repeats the lookup.
	if( trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint == -2 )
	{
		trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint= -1;
	}

        if( handle == null )
        {
                return( -12 );
        }

	// The fish counter is read and the request sent under the same lock. Calls sharing a handle
	// therefore go out one at a time, each with the counter taken for it.
	synchronized( handle.fish_state_mutex )
	{
	  long trpc_fish_counter = EFRPCUtility.getFishCounter( handle );

        int trpc_version=0;

		trpc_version = handle.trpc_version;

  	int encrypt=0;

		encrypt=handle.encrypt;
	/*nul terminator bool*/

		zero_terminator=handle.zero_terminator;

	/* one marker byte per parameter, plus the string and its terminator when present */

			++input_length;

                                        if( username != null )
                                        {
					byte[] str =username;
					input_length += EFRPCUtility.bytestrlen(str) + 1;
                                        }

			++input_length;

                                        if( password != null )
                                        {
					byte[] str =password;
					input_length += EFRPCUtility.bytestrlen(str) + 1;
                                        }

            // Worked size: username "abc" (bytestrlen 3) and a null password give 1 + (3 + 1) + 1
            // = 6 bytes. Each parameter always adds its marker byte, so the size is at least 2 and
            // this branch is always taken.
            if(input_length>0)
            {
		input_buffer = new byte[input_length];

                                        // The password is written before the username, the reverse
                                        // of the parameter order. The size sum does not depend on
                                        // order, but the bytes go out in this order.
                                        if( password == null )
                                        {
                                           input_buffer[(input_index)++]=0;
                                        }
					else /*not a null pointer */
					{
					   // Marker 16 means a string follows. Marker 0 alone stands for a null
					   // argument.
					   input_buffer[(input_index)++]=16;
						byte[] str =password;
						int buffer_index = EFRPCUtility.bytestrlen(str);
						System.arraycopy(password,0,input_buffer,input_index,buffer_index);
                                                // Version 12 and up always encrypts. Versions 10 and
                                                // 11 encrypt only when the handle's encrypt flag is
                                                // 1, and below 10 the string goes in plain. The
                                                // terminator is encrypted along with the text.
                                                if ((trpc_version >= 10) && (trpc_version < 12 ? encrypt == 1 :
								true))
                                                {
                                                   input_buffer[(input_index) + buffer_index] = 0;
                    for (int z = input_index; z < ((input_index + buffer_index) + 1); z++)
                                                   {
						   	input_buffer[z] = EFRPCUtility.encryptByte(input_buffer[z], handle);
						   }
                                                   (input_index) += buffer_index + 1;
                                                }
                                                else
                                                {
                                          (input_index) += buffer_index;
                                             // Both branches advance by the string length plus one
                                             // terminator byte, matching the size counted above.
                                             input_buffer[(input_index)++] = 0;
                                                }
                                        }

                                        if( username == null )
                                        {
                                           input_buffer[(input_index)++]=0;
                                        }
					else /*not a null pointer */
					{
					   input_buffer[(input_index)++]=16;
						byte[] str =username;
						int buffer_index = EFRPCUtility.bytestrlen(str);
						System.arraycopy(username,0,input_buffer,input_index,buffer_index);
                                                if ((trpc_version >= 10) && (trpc_version < 12 ? encrypt == 1 :
								true))
                                                {
                                                   input_buffer[(input_index) + buffer_index] = 0;
                    for (int z = input_index; z < ((input_index + buffer_index) + 1); z++)
                                                   {
						   	input_buffer[z] = EFRPCUtility.encryptByte(input_buffer[z], handle);
						   }
                                                   (input_index) += buffer_index + 1;
                                                }
                                                else
                                                {
                                          (input_index) += buffer_index;
                                             input_buffer[(input_index)++] = 0;
                                                }
                                        }

                                        // A size mismatch is only logged; the request is still
                                        // sent.
                                        if( input_index != input_length )
					{
	System.err.println( "SERVER_clearVideoMailboxJobs: ERROR: input_index " + input_index + " != input_length "+ input_length);
					}
            }

 int[]  trpc_status_ptr ;
 trpc_status_ptr =new int[1];
 trpc_status_ptr[0] = 0;

		if( disable != false )
		{
                	trpc_status_ptr[ 0 ] = -89;
			buff=null;
		}

		// A missing socket sets status -88, which maps to return -12 below, and nothing is sent.
		if( handle.m_socket == null )
		{
			trpc_status_ptr[ 0 ] = -88;
			buff=null;
		}

		if(  trpc_status_ptr[ 0 ] == 0 ) // Send only if initially
		                                 // status is 0!
		{
            int cmd=0;
				// A cached 1 sends the literal "match" in place of the fingerprint string. Any
				// other value, including a -2 still held on this call, sends the full fingerprint.
				if( trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint == 1 )
				{
					buff = handle.m_socket.trpc_call( "SERVER_clearVideoMailboxJobs", input_buffer, trpc_status_ptr, trpc_version,  1, 21, handle.timeout, cmd, /* cmd */
										       trpc_fish_counter, "match", ticket );
				}
				else
				{
					buff = handle.m_socket.trpc_call( "SERVER_clearVideoMailboxJobs", input_buffer, trpc_status_ptr, trpc_version,  1, 21, handle.timeout, cmd, /* cmd */
										       trpc_fish_counter,  "a9f66b26de349900414576f4485a0bac", ticket );
				}
		}
		// A null reply with a non-negative status is treated as status -1030, which is returned as
		// -10.
		if( buff != null )
		{
			output_length = buff.length;
		}
		else if( trpc_status_ptr[0] >= 0 )
		{
			trpc_status_ptr[ 0 ] = -1030;
		}

		// A negative status skips parsing. output_length takes the status value, so the check
		// below fails and buff is never read.
		if( trpc_status_ptr[ 0 ] < 0 )
		{
                    // Maps call status codes to this function's return codes. Any code not listed
                    // gives -100.
                    switch( trpc_status_ptr[ 0 ] )
                    {
                    case -2:
                        	_rpc_return_value = -2;
                        break;
                    case -4:
                        	_rpc_return_value = -99;
			break;
                    case -90:
                        	_rpc_return_value = -102;
			break;
                    case -1027:
                        	_rpc_return_value = -103;
			break;
                    case -1030:
                        	_rpc_return_value = -10;
			break;
                    case -1035:
                        	_rpc_return_value = -60;
			break;
                    case -89:
                        	_rpc_return_value = -41;
			break;
                    case -88:
                        	_rpc_return_value = -12;
                        break;
                    case -87:
                        	_rpc_return_value = -24;
                        break;
                    default:
                        	_rpc_return_value = -100;
                    }
                    output_length = trpc_status_ptr[ 0 ];
		}

	/* process output */
               if (output_length >= 0)
               {
                                	// A good reply is exactly one 32-bit value, the server's
                                	// return code. It is decoded with the same version and encrypt
                                	// settings as the request.
                                	_rpc_return_value = EFRPCUtility.bufferToint32(buff,( output_index  ), trpc_version, handle, encrypt );
                                  (output_index) += 4;


                                        // Any other reply length is logged, and the decoded value
                                        // is replaced with -3.
                                        if( output_index != output_length )
					{
	System.err.println( "SERVER_clearVideoMailboxJobs: ERROR: output_index " + output_index + " != output_length "+ output_length);
                                        	_rpc_return_value = -3;

					}
               }
	}/*synchronized*/


	return(_rpc_return_value);
    }
/*end*/
    /**
     * Per-instance cache of the fingerprint lookup; see the checks at the top of the blocking
     * call.
     */
    private int  trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint= -1;

    /**
     * Worker that runs the blocking call off the caller's thread and reports the result through
     * the ticket.
     */
    public static class trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs extends Thread
    {
        HarmonyServerHandle server_handle;
        byte[]  username;
        int username_is_null;
        byte[]  password;
        int password_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

	private final HarmonySERVER owner;

        public trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs( HarmonySERVER ownObject, HarmonyServerHandle handle, byte[] username, byte[] password,  HarmonyNBTicket ticket, int trpc_use_backwards)
        {
           super( "trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs_thread" );
	   this.owner = ownObject;
           username_is_null = 0;
           password_is_null = 0;
           server_handle = handle;
	   this.username = username;
	   this.password = password;
           nbticket = ticket;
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
            int _ret_code = 0;

            // When trpc_use_backwards is nonzero, nothing is sent and the ticket finishes with 0.
            if( trpc_use_backwards == 0 )
            {
	       _ret_code = this.owner.trpc_physical_trpc_blocking_SERVER_clearVideoMailboxJobs(server_handle, this.username, this.password, nbticket);
            }

            if(nbticket != null )
            {
		nbticket.finished(_ret_code );
            }

            // Drops the references once the ticket has its result, so a finished thread no longer
            // holds the handle, credentials or ticket.
            this.free();
        }
    }


	/**
	 * Without a ticket, this waits for the queued call and returns its code. With a ticket, it
	 * queues the call and returns 0 at once; the code arrives through the ticket.
	 */
	public int  trpc_physical_SERVER_clearVideoMailboxJobs( HarmonyServerHandle handle, byte[] username, byte[] password,  HarmonyNBTicket ticket )
	{
            int   trpc_blocking_return_code = 0;
            boolean	trpc_use_backwards = false;
            int   trpc_return_code = 0;
            boolean   disable = false;

		if( disable )
		{
			//error: SERVER.clearVideoMailboxJobs has been disabled.
			return(0);
		}

		if( ticket == null )// blocking call
		{

			if( trpc_use_backwards == false )
			{

				HarmonyNBTicket  nbticket =new HarmonyNBTicket();


				// The worker is queued on the handle rather than started here.
				handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs( this, handle, username, password,  nbticket, (trpc_use_backwards == false ? 0:1) ));

				// Waits until the worker calls finished; the return code is then read from the
				// private ticket.
				nbticket.block();

				nbticket.cancel();
				double[] progress=  {0.00};
				int[] status  ={ 0};
				int[] return_code={0};
				nbticket.check_progress(progress, status, return_code);
				trpc_blocking_return_code = return_code[0];

			}

			return(trpc_blocking_return_code);

		}
		else/* (non)blocking call */
		{


			ticket.server_handle=handle;
			handle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs( this, handle, username,  password,  ticket,  (trpc_use_backwards == false ? 0:1)) );
			trpc_return_code = 0;

		}

			return(trpc_return_code);

	}
/*physical end*/
//-------------------------------------------------------
//
//	Definition for function SERVER_isIdle
//
//-------------------------------------------------------

    public static class trpc_nonblocking_SERVER_isIdle extends Thread
    {
        HarmonyServerHandle server_handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

	private final HarmonySERVER owner;


        public trpc_nonblocking_SERVER_isIdle( HarmonySERVER ownObject, HarmonyServerHandle handle,  HarmonyNBTicket ticket, int trpc_use_backwards)
        {
           super( "trpc_nonblocking_SERVER_isIdle_thread" );
	   this.owner = ownObject;
           server_handle = handle;
           nbticket = ticket;
           this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
           server_handle = null;
           nbticket = null;
        }

        public void run()
        {
            int _ret_code = 0;

            if( trpc_use_backwards == 0 )
            {
	       _ret_code = this.owner.trpc_blocking_SERVER_isIdle(server_handle, nbticket);
            }
            else
            {
               BridgeSERVER SERVER_bridge = new BridgeSERVER();
               _ret_code = SERVER_bridge.isIdle(server_handle, nbticket);
            }

            if(nbticket != null )
            {
		nbticket.finished(_ret_code );
            }

            this.free();
        }
    }


    /**
     * A handle with backwards set routes the call through BridgeSERVER. A null handle keeps the
     * direct path.
     */
    public int  isIdle( HarmonyServerHandle handle,  HarmonyNBTicket ticket )
    {
        int _rpc_blocking_return_code = 0;
        boolean   trpc_use_backwards = false;
        int   trpc_return_code = 0;
        boolean disable = false;

		if( handle != null )
		{
			if( handle.backwards != false )
			{
				trpc_use_backwards = true;
			}
		}

		if( disable )
		{
			//error: SERVER.isIdle has been disabled.
			return(0);
		}

		if( ticket == null )// blocking call
		{

			if( trpc_use_backwards == false )
			{

				// Unlike the mailbox call, this worker is started on its own thread rather than
				// queued on the handle.
				HarmonyNBTicket  nbticket =new HarmonyNBTicket();


				(new trpc_nonblocking_SERVER_isIdle( this, handle,  nbticket, (trpc_use_backwards == false ? 0:1) )).start();

				nbticket.block();

				nbticket.cancel();
				double[] progress=  {0.00};
				int[] status  ={ 0};
				int[] return_code={0};
				nbticket.check_progress(progress, status, return_code);
				_rpc_blocking_return_code = return_code[0];

			}
			else
			{
               // In backwards mode the blocking call runs on the caller's thread, and the null
               // ticket is passed through.
               BridgeSERVER SERVER_bridge = new BridgeSERVER();

			_rpc_blocking_return_code = SERVER_bridge.isIdle(handle, ticket);

			}

			return(_rpc_blocking_return_code);

		}
		else/* (non)blocking call */
		{


			ticket.server_handle=handle;
			(new trpc_nonblocking_SERVER_isIdle( this,  handle,  ticket,  (trpc_use_backwards == false ? 0:1))) .start();
			trpc_return_code = 0;

		}

			return(trpc_return_code);

	}
/*physical end*/

/*	****************************
	&
 	Function 
	SERVER_query_api_version
 &
	****************************
*/

	public   void	trpc_blocking_SERVER_query_api_version( HarmonyServerHandle handle, int[] major_version, int[] minor_version,  HarmonyNBTicket ticket )
	{
        int input_length = 0;
        int input_index = 0;
        byte input_buffer[] = null;

        int output_length = 0;
        int output_index = 0;

	String encoded_param_string="fd4803c8f1a0ad97706de6bf594bf760";
	String fingerprint="1ad97ef083413c94e0645cd9879ee7eb";
	/*nul terminator bool*/
        boolean zero_terminator = false;

        byte buff[] = null;

        // A null handle returns at once and leaves both arrays as they were. A failed call does
        // the same, since the reply is then not parsed.
        if( handle == null )
        {
		return;
        }

	synchronized( handle.fish_state_mutex )
	{
	  long trpc_fish_counter = EFRPCUtility.getFishCounter( handle );

        int trpc_version=0;

		trpc_version = handle.trpc_version;

  	int encrypt=0;

		encrypt=handle.encrypt;
	/*nul terminator bool*/

		zero_terminator=handle.zero_terminator;

	/* one marker byte per parameter */

			++input_length;

			++input_length;

            // Two marker bytes, one per output array, written minor first. A 16 asks for the
            // value; a 0 means the caller passed null.
            if(input_length>0)
            {
		input_buffer = new byte[input_length];

                                        if( minor_version == null )
                                        {
                                           input_buffer[(input_index)++]=0;
                                        }
					else /*not a null pointer */
					{
					   input_buffer[(input_index)++]=16;
					} /*endif,ptr !null*/

                                        if( major_version == null )
                                        {
                                           input_buffer[(input_index)++]=0;
                                        }
					else /*not a null pointer */
					{
					   input_buffer[(input_index)++]=16;
					} /*endif,ptr !null*/

                                        if( input_index != input_length )
					{
	System.err.println( "SERVER_query_api_version: ERROR: input_index " + input_index + " != input_length "+ input_length);
					}
            }

 int[]  trpc_status_ptr ;
 trpc_status_ptr =new int[1];
 trpc_status_ptr[0] = 0;

		if( false != false )
		{
                	trpc_status_ptr[ 0 ] = -89;
			buff=null;
		}

		if( handle.m_socket == null )
		{
			trpc_status_ptr[ 0 ] = -88;
			buff=null;
		}

		if(  trpc_status_ptr[ 0 ] == 0 ) // Send only if initially
		                                 // status is 0!
		{
            int cmd=0;
				// Same "match" shortcut as the mailbox call. This method does no lookup of its own
				// and only reads the cached value.
				if( trpc_blocking_SERVER_query_api_version_fingerprint == 1 )
				{
					buff = handle.m_socket.trpc_call( "SERVER_query_api_version", input_buffer, trpc_status_ptr, trpc_version,  1, 21, handle.timeout, cmd, /* cmd */
										       trpc_fish_counter, "match", ticket );
				}
				else
				{
					buff = handle.m_socket.trpc_call( "SERVER_query_api_version", input_buffer, trpc_status_ptr, trpc_version,  1, 21, handle.timeout, cmd, /* cmd */
										       trpc_fish_counter,  "1ad97ef083413c94e0645cd9879ee7eb", ticket );
				}
		}
		if( buff != null )
		{
			output_length = buff.length;
		}
		else if( trpc_status_ptr[0] >= 0 )
		{
			trpc_status_ptr[ 0 ] = -1030;
		}

		if( trpc_status_ptr[ 0 ] < 0 )
		{
		   output_length = trpc_status_ptr[ 0 ];

		}

	/* process output: each value is preceded by a presence byte */
            if (output_length >= 0)
            {
                                        // Each value comes as a presence byte followed, if that
                                        // byte is nonzero, by four bytes of value. The value is
                                        // skipped even for a null array so the next one stays
                                        // aligned. With both values present the reply is 1 + 4 + 1
                                        // + 4 = 10 bytes.
                                        if( minor_version == null )
                                        {
                                           if (buff[ output_index++ ] != 0)
                                             (output_index) += 4;
                                        }
                                        else
                                        {
						// A zero presence byte leaves the caller's array untouched.
						if (buff[ output_index++ ] == 0)
						{
						}
						else
						{
                                	minor_version[0] = EFRPCUtility.bufferToint32(buff,( output_index  ), trpc_version, handle, encrypt );
                                  (output_index) += 4;
                                        }
                                        }

                                        if( major_version == null )
                                        {
                                           if (buff[ output_index++ ] != 0)
                                             (output_index) += 4;
                                        }
                                        else
                                        {
						if (buff[ output_index++ ] == 0)
						{
						}
						else
						{
                                	major_version[0] = EFRPCUtility.bufferToint32(buff,( output_index  ), trpc_version, handle, encrypt );
                                  (output_index) += 4;
                                        }
                                        }

                                        // A length mismatch is only logged. Values already stored
                                        // are kept, and there is no return code to report it.
                                        if( output_index != output_length )
					{
	System.err.println( "SERVER_query_api_version: ERROR: output_index " + output_index + " != output_length "+ output_length);

					}
            }
	}/*synchronized*/


		return;
}

	/**
	 * Starts at -1; this method only reads it.
	 */
	private int  trpc_blocking_SERVER_query_api_version_fingerprint= -1;

public static class trpc_nonblocking_SERVER_query_api_version extends Thread
    {
        HarmonyServerHandle server_handle;
	int[] major_version;
	int major_version_is_null;
	int[] minor_version;
	int minor_version_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

	private final HarmonySERVER owner;


        public trpc_nonblocking_SERVER_query_api_version( HarmonySERVER ownObject, HarmonyServerHandle handle, int[] major_version, int[] minor_version, HarmonyNBTicket ticket, int trpc_use_backwards)
        {
           super( "trpc_nonblocking_SERVER_query_api_version_thread" );
	   this.owner = ownObject;
           major_version_is_null = 0;
           minor_version_is_null = 0;
           server_handle = handle;
	   this.major_version = major_version;
	   this.minor_version = minor_version;
           nbticket = ticket;
           this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
           server_handle = null;
           nbticket = null;
        }

        public void run()
        {
            if( trpc_use_backwards == 0 )
            {
	        this.owner.trpc_blocking_SERVER_query_api_version(server_handle, this.major_version, this.minor_version, nbticket);
            }
            else
            {
               BridgeSERVER SERVER_bridge = new BridgeSERVER();
               SERVER_bridge.query_api_version(server_handle, this.major_version, this.minor_version, nbticket);
            }

            if(nbticket != null )
            {
		nbticket.finished();
            }

            this.free();
        }
    }
 /* End of run-thread for SERVER_query_api_version */




	/**
	 * In blocking mode this returns only after the worker has filled the arrays. With a ticket,
	 * the worker fills them later, so they should not be read before the ticket finishes.
	 */
	public   void  query_api_version( HarmonyServerHandle handle, int[] major_version, int[] minor_version,  HarmonyNBTicket ticket )
	{
	   boolean trpc_use_backwards = false;

		if( handle != null )
		{
			if( handle.backwards != false )
			{
				trpc_use_backwards = true;
			}
		}

		if( ticket == null )// blocking call
		{
			if( trpc_use_backwards == false )
			{
               HarmonyNBTicket  nbticket =new HarmonyNBTicket();

                (new trpc_nonblocking_SERVER_query_api_version( this, handle, major_version, minor_version, nbticket,
						 (trpc_use_backwards == false ? 0:1) )).start();

               nbticket.block();

               nbticket.cancel();
               double[] progress=  {0.00};
               int[] status  ={ 0};
               int[] return_code={0};
               // The return code is read but not used; this call reports only through the arrays.
               nbticket.check_progress(progress, status, return_code);

			}
			else
			{
               BridgeSERVER SERVER_bridge = new BridgeSERVER();
               SERVER_bridge.query_api_version(handle, major_version, minor_version, ticket);
			}
		}
		else/* (non)blocking call */
		{
               ticket.server_handle=handle;
			// With a ticket the worker is queued on the handle. The blocking path above starts its
			// own thread instead.
			handle.addFunction(new trpc_nonblocking_SERVER_query_api_version( this,handle, major_version, minor_version, ticket, (trpc_use_backwards == false ? 0:1)));
		}
	}
/*physical end*/



	/**
	 * Worker for the local version query; it never contacts a server.
	 */
	public static class trpc_nonblocking_SERVER_client_api_version extends Thread
    {
        int[] major_version;
	int major_version_is_null;
	int[] minor_version;
	int minor_version_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

	private final HarmonySERVER owner;

        public trpc_nonblocking_SERVER_client_api_version( HarmonySERVER ownObject, int[] major_version, int[] minor_version, HarmonyNBTicket ticket, int trpc_use_backwards)
        {
           super( "trpc_nonblocking_SERVER_client_api_version_thread" );
	   this.owner = ownObject;
           major_version_is_null = 0;
           minor_version_is_null = 0;
	   this.major_version = major_version;
	   this.minor_version = minor_version;
           nbticket = ticket;
           this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
           nbticket = null;
        }

        public void run()
        {
            if( trpc_use_backwards == 0 )
            {
	        this.owner.trpc_blocking_SERVER_client_api_version(this.major_version, this.minor_version, nbticket);
            }
            else
            {
               BridgeSERVER SERVER_bridge = new BridgeSERVER();
               SERVER_bridge.client_api_version(this.major_version, this.minor_version, nbticket);
            }

            if(nbticket != null )
            {
		nbticket.finished();
            }

            this.free();
        }
    }
 /* End of run-thread for SERVER_client_api_version */


	/**
	 * Reports the version locally. The ticket form still completes on another thread and finishes
	 * the ticket.
	 */
	public   void  client_api_version( int[] major_version, int[] minor_version,  HarmonyNBTicket ticket )
	{
	   boolean trpc_use_backwards = false;

		if( ticket == null )// blocking call
		{
			if( trpc_use_backwards == false )
			{
               HarmonyNBTicket  nbticket =new HarmonyNBTicket();

                (new trpc_nonblocking_SERVER_client_api_version(this,  major_version, minor_version, nbticket,
						 (trpc_use_backwards == false ? 0:1) )).start();

               nbticket.block();

               nbticket.cancel();
               double[] progress=  {0.00};
               int[] status  ={ 0};
               int[] return_code={0};
               nbticket.check_progress(progress, status, return_code);

			}
		}
		else/* (non)blocking call */
		{
           // No server is involved, so the ticket carries no handle.
           ticket.server_handle=null;
			(new trpc_nonblocking_SERVER_client_api_version( this, major_version, minor_version, ticket, (trpc_use_backwards == false ? 0:1))) .start();
		}
	}
/*physical end*/



/**
* Reports the API version this client was built for.
*/

void	trpc_blocking_SERVER_client_api_version( int[]   major_version,
						       int[]    minor_version,
						       HarmonyNBTicket ticket)
{
    // Both arrays must be non-null with at least one element. The pair 1 and 21 matches the 1, 21
    // passed to every trpc_call above.
    major_version[0] = 1;
    minor_version[0] = 21;
}
}
