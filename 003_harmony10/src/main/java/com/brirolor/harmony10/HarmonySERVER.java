package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerCallback;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonyServerInfo;

import java.util.TimeZone;
import java.util.Vector;

public class HarmonySERVER
{
	int trpc_blocking_SERVER_getEvents (HarmonyServerHandle server_handle, HarmonyServerCallback server, HarmonyNBTicket nbticket)
	{
	    // Add the watcher registration to the do_dispatch_events
	    server_handle.do_dispatch_events.register_server_watcher (server);

	    // wait forever
	    if (nbticket != null) {
			nbticket.block_until_canceled();

			// clean up event registration
			server_handle.do_dispatch_events.unregister_server_watcher (server);
	    } else {
			// Without a ticket this never returns, and the watcher stays registered. The thread
			// sleeps in 32767 ms steps and ignores interrupts.
			while (true) {
		    	try { Thread.sleep (32767); } catch (InterruptedException e) {}
			}
	    }
	    // This is reached only through the ticket path.
	    return 0;
	}

	int trpc_blocking_SERVER_restart (HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		int ret = 0, saved_timeout;

		// The timeout is forced to 8 only for this call and restored before disconnecting. The
		// handle is disconnected whatever the result, and the ticket is not passed on.
		saved_timeout = server_handle.timeout;
		server_handle.timeout = 8;
		ret = trpc_physical_SERVER_restart (server_handle, server_handle.username, server_handle.password, null);
		/* these two results are taken as success */
		if (ret == -102 ||
			ret == -9)
		{
			ret = 0;
		}
		server_handle.timeout = saved_timeout;
		server_handle.do_disconnect ();
		return ret;
	}

	int trpc_blocking_SERVER_reboot (HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		int ret = 0, saved_timeout;

		// The timeout handling and disconnect here are the same as in restart.
		saved_timeout = server_handle.timeout;
		server_handle.timeout = 8;
		ret = trpc_physical_SERVER_reboot (server_handle, server_handle.username, server_handle.password, null);
		/* these two results are taken as success */
		if (ret == -102 ||
			ret == -9)
		{
			ret = 0;
		}
		server_handle.timeout = saved_timeout;
		server_handle.do_disconnect ();
		return ret;
	}

	int trpc_blocking_SERVER_shutdown (HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		int ret = 0, saved_timeout;

		// The timeout handling and disconnect here are the same as in restart.
		saved_timeout = server_handle.timeout;
		server_handle.timeout = 8;
		ret = trpc_physical_SERVER_shutdown (server_handle, server_handle.username, server_handle.password, null);
		/* these two results are taken as success */
		if (ret == -102 ||
			ret == -9)
		{
			ret = 0;
		}
		server_handle.timeout = saved_timeout;
		server_handle.do_disconnect ();
		return ret;
	}

	int trpc_blocking_SERVER_clear (HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		int ret = 0, saved_timeout;

		// The timeout handling and disconnect here are the same as in restart.
		saved_timeout = server_handle.timeout;
		server_handle.timeout = 8;
		ret = trpc_physical_SERVER_clear (server_handle, server_handle.username, server_handle.password, null);
		/* these two results are taken as success */
		if (ret == -102 ||
			ret == -9)
		{
			ret = 0;
		}
		server_handle.timeout = saved_timeout;
		server_handle.do_disconnect ();
		return ret;
	}

	int trpc_blocking_SERVER_restoreDefaults (HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		return trpc_physical_SERVER_restoreDefaults (server_handle, server_handle.username, server_handle.password, null);
	}

	int trpc_blocking_SERVER_clearVideoMailboxJobs (HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		return trpc_physical_SERVER_clearVideoMailboxJobs (server_handle, server_handle.username, server_handle.password, null);
	}

	int trpc_blocking_SERVER_saveConfiguration (HarmonyServerHandle server_handle, byte[] fn, HarmonyNBTicket nbticket) {
		// not implemented
		return -100;
	}

	int trpc_blocking_SERVER_restoreConfiguration (HarmonyServerHandle server_handle, byte[] fn, HarmonyNBTicket nbticket) {
		// not implemented
		return -100;
	}

	int trpc_blocking_SERVER_isIdle (HarmonyServerHandle server_handle, HarmonyNBTicket nbticket) {
		// not implemented
		return -100;
	}

	int trpc_blocking_SERVER_restoreNetworkFactoryDefaults (HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		return trpc_physical_SERVER_restoreNetworkFactoryDefaults (server_handle, server_handle.username, server_handle.password, null);
	}

	int trpc_blocking_SERVER_setServerName (HarmonyServerHandle server_handle, byte[] server_name, HarmonyNBTicket nbticket)
	{
		// This always returns -100 without contacting the server.
		return -100;
	}

	int trpc_blocking_SERVER_getSystemDate_4DY (HarmonyServerHandle server_handle, int[] month, int[] day, int[] year, HarmonyNBTicket nbticket) {
		int ret, tmp_year[] = new int[1];
		ret = trpc_blocking_SERVER_getSystemDate (server_handle, month, day, tmp_year, nbticket);
		if (ret == 0) {
			// Two-digit years below 70 map to 20xx and the rest to 19xx. For example, 5 becomes
			// 2005 and 99 becomes 1999. year is written only when the call succeeds.
			if (tmp_year[0] < 70) year[0] = tmp_year [0] + 2000;
			else                  year[0] = tmp_year [0] + 1900;
		}
		return ret;
	}

	int trpc_blocking_SERVER_setSystemDate_4DY (HarmonyServerHandle server_handle, int month, int day, int year, HarmonyNBTicket nbticket) {
		int tmp_year;
		// Only years 1970 to 2069 fit the two-digit form; 1970 is sent as 70 and 2069 as 69.
		// Anything outside that range returns -1 without a call.
		if (year < 1970 || year > 2069) return -1;
		if (year < 2000) tmp_year = year - 1900;
		else             tmp_year = year - 2000;
		return trpc_blocking_SERVER_setSystemDate (server_handle, month, day, tmp_year, nbticket);
	}

	int trpc_blocking_SERVER_translateSystemToJavaTimezone (HarmonyServerHandle server_handle, byte[] system_timezone, byte[][] java_timezone, boolean exact_match, int[] system_timezone_offset, int[] system_timezone_dst, int[] java_timezone_offset, int[] java_timezone_dst, HarmonyNBTicket nbticket) {
		// Names are compared after decoding with the default charset.
		String system_timezone_string = new String (system_timezone);
		byte[][][] st_timezones_i = new byte[1][][];
		boolean[][] st_timezones_dst_i = new boolean[1][];
		int[][] st_timezones_offsets_i = new int[1][];
		int[] num_st_timezones_i = new int[1];
		int i, ret, zone_num = -1;
		boolean st_dst_state, jt_dst_state;
		int st_tz_offset, st_tz_offset_min, st_tz_offset_max, jt_tz_offset;
		Vector zone_list;

		/* get a list of timezones supported by the server */
		ret = trpc_blocking_SERVER_getSystemTimezoneList (server_handle,st_timezones_i,st_timezones_dst_i,st_timezones_offsets_i,num_st_timezones_i,null);
		if (ret != 0) return ret;

		/* try to find an exact match for the supported timezone */
		for (i = 0; i < num_st_timezones_i[0]; i++) {
			if (system_timezone_string.equals (new String(st_timezones_i[0][i]))) break;
		}
		// -18 means the name is not in the server's list. The index found is reused for the DST
		// and offset arrays, which must be parallel to the name array.
		if (i >= num_st_timezones_i[0]) return -18;
		zone_num = i;

		/* get system timezone offset info */
		st_dst_state      = st_timezones_dst_i[0][zone_num];
		st_tz_offset      = st_timezones_offsets_i[0][zone_num];
		// Java's % truncates toward zero, so the min and max values bracket the offset by whole
		// hours counted from zero. For example, 330 gives 300 and 360; a whole-hour offset such as
		// 300 gives 300 and 360.
		st_tz_offset_min  = st_tz_offset - (st_tz_offset % 60);
		st_tz_offset_max  = st_tz_offset_min + 60;

		/* try to find a list of Java timezones with the right offset */
		jt_dst_state = st_dst_state;
		jt_tz_offset = st_tz_offset;
		zone_list = get_zones (jt_tz_offset, jt_dst_state);

		/* we were not fussy, try "lenient" boundaries */
		if (!exact_match) {
			if (zone_list.size() == 0) {
				jt_dst_state = !st_dst_state;
				jt_tz_offset = st_tz_offset;
				zone_list = get_zones (jt_tz_offset, jt_dst_state);
			}
			if (zone_list.size() == 0) {
				jt_dst_state = st_dst_state;
				jt_tz_offset = st_tz_offset_min;
				zone_list = get_zones (jt_tz_offset, jt_dst_state);
			}
			if (zone_list.size() == 0) {
				jt_dst_state = st_dst_state;
				jt_tz_offset = st_tz_offset_max;
				zone_list = get_zones (jt_tz_offset, jt_dst_state);
			}
			if (zone_list.size() == 0) {
				jt_dst_state = !st_dst_state;
				jt_tz_offset = st_tz_offset_min;
				zone_list = get_zones (jt_tz_offset, jt_dst_state);
			}
			if (zone_list.size() == 0) {
				jt_dst_state = !st_dst_state;
				jt_tz_offset = st_tz_offset_max;
				zone_list = get_zones (jt_tz_offset, jt_dst_state);
			}
		}

		/* no matching timezone found */
		if (zone_list.size()==0) return -19;

		if (zone_list.size()==1) {
			/* we found a timezone in the list, use that one */
			java_timezone[0] = ((String)zone_list.elementAt(0)).getBytes();
		} else {
			/* we found more than one timezone, pick the one that is best by "lexical similarity" */
			int[] quality = new int[zone_list.size()];
			// Since max_quality starts at 0, a list where nothing matches still picks the first
			// entry. Ties always go to the earliest entry in list order.
			int max_quality = 0;

			/* first, strip '-' characters */
			String system_timezone_string_clean = stringWithoutUnderscores(system_timezone);

			/* compute "lexical similarity" */
			for (i = 0; i < quality.length; i++) {
				String java_timezone_string_clean = stringWithoutUnderscores((String)zone_list.elementAt(i));
				quality[i] = matchLevel(system_timezone_string_clean, java_timezone_string_clean);
				if (max_quality < quality[i]) max_quality = quality[i];
			}

			/* choose the one that has the highest similarity */
			for (i = 0; i < quality.length; i++) {
				if (quality[i] == max_quality) {
					java_timezone[0] = ((String)zone_list.elementAt(i)).getBytes();
					break;
				}
			}
		}
		if (system_timezone_offset != null) system_timezone_offset[0] = st_tz_offset;
		if (system_timezone_dst    != null) system_timezone_dst[0] = st_dst_state?1:0;
		// The Java offset and DST reported here belong to whichever lookup matched, so they may
		// differ from the system zone's values.
		if (java_timezone_offset   != null) java_timezone_offset[0] = jt_tz_offset;
		if (java_timezone_dst      != null) java_timezone_dst[0] = jt_dst_state?1:0;
		return 0;
	}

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

		// getTimeZone falls back to GMT for an unknown ID. An unrecognised name is therefore
		// treated as offset 0 with no DST.
		j_tz_local = java.util.TimeZone.getTimeZone(new String(java_timezone));
		j_dst_state  = j_tz_local.useDaylightTime();
		// getRawOffset is in milliseconds east of UTC. Dividing by -60000 gives minutes with the
		// sign flipped, so zones west of UTC come out positive. For example, a raw offset of
		// -18000000 ms (UTC-5) becomes 300.
		j_tz_offset  = j_tz_local.getRawOffset () / (-1*((24 * 60 * 60 * 1000)/(24*60)));
		j_tz_offset_min = j_tz_offset - (j_tz_offset % 60);
		j_tz_offset_max = j_tz_offset_min + 60;

		/* get a list of timezones supported by the server */
		ret = trpc_blocking_SERVER_getSystemTimezoneList(server_handle,st_timezones_i,st_timezones_dst_i,st_timezones_offsets_i,num_st_timezones_i,null);
		if (ret != 0) return ret;

		/* start with the Java timezone's offset info */
		s_dst_state = j_dst_state;
		s_tz_offset = j_tz_offset;

		/* find matching System timezone(s) */
		zone_list = find_zones (st_timezones_i[0], st_timezones_dst_i[0],
							st_timezones_offsets_i[0], num_st_timezones_i[0],
							s_dst_state, s_tz_offset);

		/* we were not fussy, try "lenient" boundaries */
		if (!exact_match) {
			if (zone_list.size() == 0) {
				s_dst_state = !j_dst_state;
				s_tz_offset = j_tz_offset;
				zone_list = find_zones(st_timezones_i[0], st_timezones_dst_i[0], st_timezones_offsets_i[0], num_st_timezones_i[0], s_dst_state, s_tz_offset);
			}
			if (zone_list.size() == 0) {
				s_dst_state = j_dst_state;
				s_tz_offset = j_tz_offset_min;
				zone_list = find_zones(st_timezones_i[0], st_timezones_dst_i[0], st_timezones_offsets_i[0], num_st_timezones_i[0], s_dst_state, s_tz_offset);
			}
			if (zone_list.size() == 0) {
				s_dst_state = j_dst_state;
				s_tz_offset = j_tz_offset_max;
				zone_list = find_zones(st_timezones_i[0], st_timezones_dst_i[0], st_timezones_offsets_i[0], num_st_timezones_i[0], s_dst_state, s_tz_offset);
			}
			if (zone_list.size() == 0) {
				s_dst_state = !j_dst_state;
				s_tz_offset = j_tz_offset_min;
				zone_list = find_zones(st_timezones_i[0], st_timezones_dst_i[0], st_timezones_offsets_i[0], num_st_timezones_i[0], s_dst_state, s_tz_offset);
			}
			if (zone_list.size() == 0) {
				s_dst_state = !j_dst_state;
				s_tz_offset = j_tz_offset_max;
				zone_list = find_zones(st_timezones_i[0], st_timezones_dst_i[0], st_timezones_offsets_i[0], num_st_timezones_i[0], s_dst_state, s_tz_offset);
			}
		}

		/* no matching timezone found */
		if (zone_list.size()==0) return -19;

		if (zone_list.size()==1) {
			/* we found a timezone in the list, use that one */
			system_timezone[0] = (byte[])zone_list.elementAt(0);
		} else {
			/* we found more than one timezone, pick the one that is best by "lexical similarity" */
			int[] quality = new int[zone_list.size()];
			int max_quality = 0;
			String java_timezone_string_clean = stringWithoutUnderscores(java_timezone);

			/* compute "lexical similarity" */
			for (i = 0; i < quality.length; i++) {
				String system_timezone_string_clean = stringWithoutUnderscores((byte[])zone_list.elementAt(i));
				quality[i] = matchLevel(system_timezone_string_clean, java_timezone_string_clean);
				if (max_quality < quality[i]) max_quality = quality[i];
			}
			/* choose the one that has the highest similarity */
			for (i = 0; i < quality.length; i++) {
				if (quality[i] == max_quality) {
					system_timezone[0] = (byte[])zone_list.elementAt(i);
					break;
				}
			}
		}
		if (java_timezone_offset   != null) java_timezone_offset[0] = j_tz_offset;
		if (java_timezone_dst      != null) java_timezone_dst[0] = j_dst_state?1:0;
		if (system_timezone_offset != null) system_timezone_offset[0] = s_tz_offset;
		if (system_timezone_dst    != null) system_timezone_dst[0] = s_dst_state?1:0;
		return 0;
	}

	Vector find_zones (byte[][] timezone_names, boolean[] timezone_dsts, int[] timezone_offsets, int num_timezones, boolean dst, int offset) {
		Vector zone_list = new Vector();
		int i;

		for (i = 0; i < num_timezones; i++) {
			if (dst    == timezone_dsts[i] &&
				offset == timezone_offsets[i]) {
				zone_list.addElement(timezone_names[i]);
			}
		}
		return zone_list;
	}

	Vector get_zones(int timezone_offset,boolean dst_state) {
		Vector list = new Vector();
		// This is the inverse of the conversion in the Java-to-system path: minutes times -60000
		// gives the raw millisecond offset. For example, 300 becomes -18000000. getAvailableIDs
		// matches raw offsets only, so DST is filtered separately below.
		int ms_offset = timezone_offset * (-1*((24 * 60 * 60 * 1000)/(24*60)));
		String zones[] = java.util.TimeZone.getAvailableIDs(ms_offset);
		TimeZone s;
		for (int i = 0; i < zones.length; i++) {
			s = TimeZone.getTimeZone (zones[i]);
			if (s.useDaylightTime () == dst_state) {
				list.addElement (zones[i]);
			}
		}
		return list;
	}

	String stringWithoutUnderscores (byte[] s) {
	// The buffer keeps the input length. Each removed '-' therefore leaves a trailing zero
	// character, which still counts toward the lengths in matchLevel.
	byte[] new_s = new byte[s.length];
	int b, j = 0;

	for (int i = 0; i < s.length; i++) {
			if ((b = s[i]) == (byte)'-') continue;
			new_s[j++] = (byte)b;
		}
		return new String (new_s);
	}

	String stringWithoutUnderscores (String s) {
		return stringWithoutUnderscores (s.getBytes());
	}

	/**
	 * The result is the largest number of equal characters at equal positions over all shifts of b
	 * against a. For example, "abc" against "xabc" scores 3 at shift 1. The loop stops early once
	 * a full-length match is found, and an empty string scores 0.
	 */
	int matchLevel (String a, String b) {
		int i, max_matches = 0;
		int a_length = a.length();
		int b_length = b.length();
		int min_length = Math.min(a_length,b_length);

		for (i = -a_length + 1; i <= b_length - 1; i++) {
			int matches = 0;

			/* shift b by i against a and count the characters that match at equal positions */
			for (int x = 0; x < Math.min(min_length,Math.min(a_length+ i,b_length-i)); x++) {
				if (i < 0) {
					if (a.charAt(x-i) == b.charAt(x)) matches++;
				} else {
					if (a.charAt(x) == b.charAt(x+i)) matches++;
				}
			}
			if (max_matches < matches) max_matches = matches;
			if (max_matches >= min_length) break;
		}
		return max_matches;
	}

	private int trpc_blocking_SERVER_getInfo_fingerprint = -1;
	public int trpc_blocking_SERVER_getInfo (HarmonyServerHandle server_handle,HarmonyServerInfo[] server_information,HarmonyNBTicket nbticket)
	{
		int ret_val = 0;
		final String VERSION = "ba0de21c02dbf5fed59b5fa4b7d4c317";
		final String FINGERPRINT = "f0185bf908e6a59b0c36f12430c45ca1";
		int no_information = 0;
		int input_length = 0;
		byte[] input_buf     = null;
		int	   input_index   = 0;
		int    output_length = 0;
		byte[] output_buf    = null;
		int    output_index  = 0;
		int[] status_buf = new int[1];
		long this_fish_state;

		/* look up the fingerprint once */
		if (trpc_blocking_SERVER_getInfo_fingerprint == -1 && server_handle != null) {
			trpc_blocking_SERVER_getInfo_fingerprint = server_handle.trpc_client_fingerprint_lookup (VERSION, FINGERPRINT);
		}
		if (trpc_blocking_SERVER_getInfo_fingerprint == 0) return -99;

		/* reset so the lookup is tried again on the next call */
		if (trpc_blocking_SERVER_getInfo_fingerprint == -2) trpc_blocking_SERVER_getInfo_fingerprint = -1;

		/* server handle */
		if (server_handle == null) return -12;

		// The fish counter read and the call run under this lock, so calls sharing a handle are
		// serialized and each one uses its own counter value.
		synchronized (server_handle.fish_state_mutex) {
			this_fish_state = EFRPCUtility.getFishCounter (server_handle);
			final int this_trpc_version = server_handle.trpc_version;
			final int this_encrypt = server_handle.encrypt;

	    	boolean ntbs_ntbs_terminator = server_handle.zero_terminator;

			// The request is always a single flag byte, so the buffer below is always allocated.
			// The byte is 0 when no output array was given and 16 otherwise.
			input_length ++; /* one flag byte */

			/* create input buffer */
			if (input_length > 0) input_buf = new byte[input_length];

			if (server_information == null) {
				no_information = 1;
				input_buf[input_index++] = (byte) 0;
			} else {
		    	input_buf[input_index++] = (byte) 16;
			}
			if (input_index != input_length) {
		    	System.err.println("SERVER_getInfo: ERROR: input_index "+input_index+" != input_length "+input_length);
			}
			/* make the rpc */
			status_buf[0] = 0;

			if (no_information != 0) {
	    		status_buf[0] = -89;
	    		output_buf = null;
			}
			// This check comes after the null-array check, so a missing socket takes precedence:
			// -88, which maps to -12.
			if (server_handle.m_socket == null) {
	    		status_buf[0] = -88;
	    		output_buf = null;
			}

			if (status_buf[0] == 0) {
		        // Only a cached value of 1 sends "match"; any other value, including a -2 just
		        // reset to -1, sends the fingerprint string itself.
		        if (trpc_blocking_SERVER_getInfo_fingerprint == 1) {
			    	output_buf = server_handle.m_socket.trpc_call ("SERVER_getInfo",input_buf,status_buf,this_trpc_version,1,17,
								server_handle.timeout,0,this_fish_state,"match",nbticket);
					} else {
        	    	output_buf = server_handle.m_socket.trpc_call ("SERVER_getInfo",input_buf,status_buf,this_trpc_version,1,17,
								server_handle.timeout,0,this_fish_state,"f0185bf908e6a59b0c36f12430c45ca1",nbticket);
            	}
	       	}

			// A null reply with a non-negative status becomes -1030, which maps to -10.
			if (output_buf != null) {
        		output_length = output_buf.length;
	        // if it failed for a reason
	        } else if (status_buf[0] >= 0) {
	    		// subsitute a generic communication error (rpc internal)
	    		status_buf[0] = -1030;
			}

		    if (status_buf[0] < 0) {
		    	// Setting the length to the negative status skips all decoding below. Statuses not
		    	// listed in the switch map to -100.
		    	output_length = status_buf[0];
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
						server_information[0] = null;
		    		} else {
						// A presence byte of 0 stores null in the caller's array instead of an
						// object.
						server_information[0] = new HarmonyServerInfo ();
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
		    		System.err.println("SERVER_getInfo: ERROR: output_index "+output_index+" != output_length "+output_length);
			    	ret_val = -3;
		    	}
			}
		} // synchronized
		return ret_val;
	}

	public static class trpc_nonblocking_SERVER_getInfo extends Thread
	{
		HarmonyServerHandle server_handle;
		HarmonyServerInfo[] info;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonySERVER owner;

		public trpc_nonblocking_SERVER_getInfo (HarmonySERVER owner, HarmonyServerHandle server_handle,
							HarmonyServerInfo[] info,
							HarmonyNBTicket nbticket,
							int trpc_use_backwards)
		{
			super ("trpc_nonblocking_SERVER_getInfo_thread");
			this.owner = owner;
	 		this.server_handle = server_handle;
	 		this.info = info;
	 		this.nbticket = nbticket;
	 		this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free ()
		{
	 		server_handle = null;
	 		info = null;
	 		nbticket = null;
		}

		public void run ()
		{
			int ret = 0;
			if (trpc_use_backwards == 0) {
				ret = owner.trpc_blocking_SERVER_getInfo (server_handle, info, nbticket);
			} else {
				ret = new BridgeSERVER().getInfo (server_handle, info, nbticket);
			}
			// The result goes to the ticket before the references are dropped. A caller blocked on
			// the ticket is released only by this finished call.
			if (nbticket != null) nbticket.finished (ret);
			free ();
		}
	}

	public int getInfo (HarmonyServerHandle server_handle,HarmonyServerInfo[] info,HarmonyNBTicket nbticket)
	{
		int ret = 0;
		int trpc_use_backwards = 0;
		int this_trpc_blocking_call = 0;

		/* test to see if backwards compatible fn should be called */
		if (server_handle != null &&
				server_handle.backwards) {
			trpc_use_backwards = 1;
	    }

		/*
		 * Without a ticket the call runs on a thread and is waited for;
		 * with a ticket it is queued on the server handle.
		 */

		if (this_trpc_blocking_call == 0) {
			// Without a ticket, the call runs on its own thread with a private ticket, the caller
			// blocks, and the status is read from that ticket. The backwards path instead runs
			// directly on the caller's thread.
			if (nbticket == null) {
		    	if (trpc_use_backwards != 0) {
					ret = new BridgeSERVER().getInfo(server_handle, info,nbticket);
		    	} else {
		        	HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_SERVER_getInfo object = new trpc_nonblocking_SERVER_getInfo (this, server_handle,info,ticket,trpc_use_backwards);
					object.start ();
					ticket.block ();
					ticket.cancel();

					// now check for progress
					double request_complete[] = new double[1];
					int request_language[] = new int[1];
					int request_status[] = new int[1];
					ticket.check_progress (request_complete, request_language, request_status);
		            ret = request_status[0];
				}
			} else {
				// With a ticket, this returns 0 at once; the real result arrives later through the
				// ticket's finished call.
				ret = 0;
		    	nbticket.server_handle = server_handle;
				server_handle.addFunction (new trpc_nonblocking_SERVER_getInfo(this, server_handle,info,nbticket,trpc_use_backwards));
			}
		}
		return ret;
	}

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

		public void free ()
		{
	 		server_handle = null;
			nbticket = null;
		}

		public void run ()
		{
			int ret = 0;
			if (trpc_use_backwards == 0) {
				ret = owner.trpc_blocking_SERVER_restart (server_handle, nbticket);
			} else {
				ret = new BridgeSERVER().restart (server_handle, nbticket);
			}
			// The result goes to the ticket before the references are dropped.
			if (nbticket != null) nbticket.finished (ret);
			free ();
		}
	}

}
