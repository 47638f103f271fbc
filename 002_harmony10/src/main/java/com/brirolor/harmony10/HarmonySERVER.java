package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerCallback;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonyServerInfo;

import java.util.TimeZone;
import java.util.Vector;

/*
 * This class holds the bindings of the SERVER calls.
 */
public class HarmonySERVER
{
	static final boolean DATELINE_WRAPAROUND = true;
	static final boolean SKIP_PAST_SLASH = false;	// useful when translating between system and Java tz's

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
		// Unlike restart, reboot, shutdown and clear, this keeps the handle's timeout and
		// connection, and any error code is passed through unchanged.
		return trpc_physical_SERVER_restoreDefaults(handle, handle.username, handle.password, null);
	}

	int trpc_blocking_SERVER_clearVideoMailboxJobs(HarmonyServerHandle handle, HarmonyNBTicket ticket)
	{
		return trpc_physical_SERVER_clearVideoMailboxJobs(handle, handle.username, handle.password, null);
	}

	int trpc_blocking_SERVER_saveConfiguration(HarmonyServerHandle handle, byte filename[], HarmonyNBTicket ticket)
	{
		return -100;
	}

	int trpc_blocking_SERVER_restoreConfiguration(HarmonyServerHandle handle, byte filename[], HarmonyNBTicket ticket)
	{
		return -100;
	}

	int trpc_blocking_SERVER_isIdle(HarmonyServerHandle handle, HarmonyNBTicket ticket)
	{
		return -100;
	}

	int trpc_blocking_SERVER_restoreNetworkFactoryDefaults(HarmonyServerHandle handle, HarmonyNBTicket ticket)
	{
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
		return new String(temp);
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
		String music1_8_md5 = "ba0de21c02dbf5fed59b5fa4b7d4c317";
		String music1_8_NULL_md5 = "f0185bf908e6a59b0c36f12430c45ca1";
		// The fingerprint is looked up once per instance, while it is -1. A result of 0 makes
		// every call fail with -99. A result of -2 lets this call go ahead and repeats the lookup
		// on the next call.
		if ((trpc_blocking_SERVER_getInfo_fingerprint == -1) && (handle != null))
		{
			trpc_blocking_SERVER_getInfo_fingerprint = handle.trpc_client_fingerprint_lookup(music1_8_md5, music1_8_NULL_md5);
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
							server_protocol_version_number, 1, 21, handle.timeout, input_length, fish_counter, music1_8_NULL_md5, ticket);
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
}
