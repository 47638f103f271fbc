package com.brirolor.harmony_efim;

import com.brirolor.harmony10.HarmonyATTR;
import com.brirolor.harmony10.HarmonyAUTH;
import com.brirolor.harmony10.HarmonyDEV;
import com.brirolor.harmony10.HarmonyFEAT;
import com.brirolor.harmony10.HarmonyFT;
import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony10.HarmonyJOBM;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.StringTokenizer;

import com.brirolor.harmony_efim.EfimStruct;
import com.brirolor.harmony_efim.EFIMDictList;
import com.brirolor.harmony_core.HarmonyFSP_List;
 /**
  * Client-side EFIM calls: an admin-authenticated connect, PPD lookup and fetch, preflight
  * pass-throughs and the getFileMapping RPC. Local failures come back as negative codes.
  */
 public class HarmonyEFIM
    {
        /**
         * Sleeps about the given number of seconds. An interrupt ends the sleep early and is
         * discarded, and the thread's interrupted status is left cleared.
         */
        void blind_sleep(int seconds)
        {
            try
            {
                Thread.sleep(seconds * 1000); // (msec)
            }

            catch (InterruptedException e)
            {
            }
        }

        /**
         * Works in two phases on the same server_handle: an unauthenticated connect to learn or
         * create the admin password, then a login connect with it. A negative timeout becomes 64 s
         * and 0 means no overall limit. A negative max_retries means no limit on attempts.
         */
        int trpc_blocking_EFIM_connect(
            byte[] hostname,
            int timeout,
            int max_retries,
            HarmonyServerHandle server_handle,
            HarmonyNBTicket nbticket) // not used here

        {
            // Connect to hostname and authenticate as admin. When the admin password
            // cannot be read, a BDP password is created and used instead.
            //

            int ret = -102;

            long start_time = 0;              // start time (msec) of this retry sequence
            long now_time = 0;                // most recent time (msec)
            int connect_retry = 0;          // connection attempt count
            int connect_done = 0;           // done flag
            int m_connect = 0;              // connected flag

            // ---

            byte []trpc_name;
		   byte []userbytes;
            // Filled either by getPassword on success or with bdp_password once createBDP
            // succeeds. BDPPassword[0] is read only after initialized is set.
            byte[][] BDPPassword = new byte[1][];
		   byte []bdp_password;
            int initialized = 0;            // admin password known flag

            // ---

		  HarmonyINIT       theHarmonyINIT = new HarmonyINIT();
		  HarmonyAUTH       theHarmonyAUTH = new HarmonyAUTH();
		  // A separate instance, used only to call createBDP.
		  HarmonyEFIM       theHarmonyEFIM = new HarmonyEFIM();
		  SecureRandom	        rand = new SecureRandom();

            // ---

		  trpc_name= "trpc".getBytes();
		  userbytes = "admin".getBytes();

		  StringBuffer buffer = new StringBuffer();

            int i;
            // 32 random uppercase letters ('A' is 65, plus 0..25). The value is generated once per
            // call and sent only if the password can't be read and createBDP succeeds.
            for(i=0;i<32;i++)
		     buffer.append((char)(65+rand.nextInt(26)));

            bdp_password = buffer.toString().getBytes();

            // ---

            if (timeout < 0)
            {
                timeout = 64;
            }

            // ---

            connect_retry = 0;
            start_time = System.currentTimeMillis();


            while (connect_done == 0)
            {
                int connect_timeout = 0;

                if (timeout == 0)
                {
                    // With no overall limit, each connect attempt gets a fixed 32 s.
                    connect_timeout = 32;
                }
                else
                {
                    now_time = System.currentTimeMillis();
                    // Remaining seconds for this attempt, with elapsed time truncated. For
                    // example, timeout 64 and 10500 ms elapsed gives 64 - 10 = 54.
                    connect_timeout = timeout - (int) (now_time - start_time) / 1000;
                    if (connect_timeout <= 0)
                    {
                        // Overall timeout has been exceeded
                        //
                        connect_done = 1;
                    }
                }

                // ---

                if (max_retries >= 0  && connect_retry > max_retries)
                {
                    // Exceeded the limit on connection attempts
                    //
                    connect_done = 1;
		      }

                // ---

                if (connect_done == 0 && initialized == 0)
                {
                    // The first attempt starts at once, and later ones wait 1 s. connect_retry
                    // counts only these unauthenticated attempts, and it is checked against
                    // max_retries above.
                    if (connect_retry > 0)
                    {
                        blind_sleep(1); // (sec) sleep between retries
                    }

                    connect_retry++;


                    // Connect without a password to find out the admin password,
                    // or to create a BDP password when it cannot be read.
                    //
                    // ---

                    int result = theHarmonyINIT.connectToNonStandardServer(
                        hostname,           // where to connect
                        null,               // username password
                        null,
                        trpc_name,           // extended Turnpike service
                        -1,
				    -1,
                        connect_timeout,      // connection timeout (sec)
                        server_handle,       // the Harmony server handle
                        null);
                    if (result != 0)
                    {
				    System.err.println("EFIM_connect: INIT_connectToNonStandardServer [1] returns error " + result);
                    }
                    else
                    {
                        // Records that a socket is open, so it is closed below even if a later
                        // step fails.
                        m_connect = 1; // have a socket now
                    }

                    // ---

                    if (result == 0)
                    {
                        result = theHarmonyINIT.setTimeout(
                            server_handle,
                            connect_timeout, // (sec)
                            null);
                        if (result != 0)
                        {
                            System.err.println("EFIM_connect: INIT_setTimeout [1] returns error " + result);
                        }
                    }

                    // ---

                    if (result == 0)
                    {
                        result = theHarmonyINIT.serverIsReady(server_handle, null);
                        if (result != 0)
                        {
					   System.err.println("EFIM_connect: INIT_serverIsReady returns error " + result);
                        }
                    }

                    // ---

                    if (result == 0)
                    {
                        // Try to get the current admin password.
                        //
				    result = theHarmonyAUTH.getPassword(server_handle,userbytes, BDPPassword,null);
                        // A failed read is not a connection error. The result is cleared so the
                        // BDP branch below runs on this same socket.
                        if (result != 0)
                        {
                            result = 0; // expected in some cases
                        }
                        else
                        {
                            initialized = 1; // AUTH_getPassword succeeded!
                        }
                    }

                    // ---

                    if (result == 0 && initialized == 0)
                    {
                        int create_result = theHarmonyEFIM.createBDP(server_handle, userbytes, bdp_password, null);
                        // A failure is only logged and initialized stays 0, so the next pass
                        // reconnects and tries again until the time or retry limit ends the loop.
                        if (create_result != 0)
                        {
				        System.err.println("EFIM_connect: createBDP returns error " + create_result);
                        }
                        else
                        {
                            BDPPassword[0]=bdp_password;  // save BDP password, and will be using it now.
                            initialized = 1;
                        }
                    }
			 }


                // ---

                if (m_connect != 0)
                {
                    // The unauthenticated socket is always closed before the login connect reuses
                    // server_handle, and before any retry.
                    theHarmonyINIT.disconnectFromServer(server_handle, null);
                    m_connect = 0;
                }

                // ---

                if (connect_done == 0 && initialized != 0)
                {
                    // Logs in as "admin" with the read password or the newly created BDP password.
                    int result = theHarmonyINIT.connectToNonStandardServer(
                                                    hostname,                           // where to connect
                                                    userbytes,                       // login password
                                                    BDPPassword[0],
                                                    trpc_name,           // extended Turnpike service
						    -1,
							-1,
                                                    connect_timeout,          // connection timeout (sec)
                                                    server_handle,           // the Harmony server handle
                                                    null);
                    if (result != 0)
                    {
					   System.err.println("EFIM_connect: INIT_connectToNonStandardServer [2] returns error " + result);
                        // The loop keeps going. Because the password is known, later passes repeat
                        // only this login connect, with no sleep and without advancing
                        // connect_retry.
                        ret = result;
				  }
                    else
                    {
                        // Setting connect_done ends the loop before the disconnect step, so this
                        // authenticated connection stays open for the caller.
                        connect_done = 1;     // got the socket!
                        m_connect = 1;        // have a socket now
                        ret = 0;
                    }
			}

            } // while (!connect_done)

            // Stays -102 if a limit is reached before any login connect was attempted.
            return (ret);
        }

        int trpc_blocking_EFIM_createIPDSKey(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
        {
            if(server_handle == null)
                return -12;
            return new HarmonyFEAT().trpc_physical_FEAT_createIPDSKey(server_handle, nbticket);
        }

        /**
         * Returns an empty string if the file can't be created. deleteOnExit removes the file at
         * JVM exit in case the caller's own delete is not reached.
         */
        String get_temp_file()
        {
            String path = "";

            try
            {
                File file = File.createTempFile("efm", ".XXXXXX");
                path = file.getAbsolutePath();
                file.deleteOnExit();
                System.err.println("the new temp file path is[" + path + "]");
            }

            catch (IOException e)
            {
            }

            return path;
        }

        /**
         * Returns the remote path of the PPD for this device, or null if none is found. pdl must
         * be non-null, and device_name must have at least two characters because its last two are
         * inspected.
         */
        String get_ppd_name(
            HarmonySessionHandle session_handle,
            int device,
            String pdl,
            String locale,
            String device_name)
        {
            boolean swap_english = false;
            String ppd_path = null;
            int name_length = device_name.length();
            boolean[] exists = new boolean[1];
            HarmonyFT ft = new HarmonyFT();

            // The swap setting matters only for English locales, so the server is asked only then.
            if (locale != null && locale.startsWith("en"))
            {
                swap_english = check_swap_english(session_handle.server_handle, device);
            }

            // drop a trailing "_<digit>" from the device name
            String base_name;
            // Only a single trailing digit is dropped. For example, "Foo_1" becomes "Foo", while
            // "Foo_12" stays as it is.
            if (Character.isDigit(device_name.charAt(name_length - 1)) && device_name.charAt(name_length - 2) == '_')
            {
                base_name = device_name.substring(0, name_length - 2);
            }
            else
            {
                base_name = device_name;
            }

            // For example, device 3 gives "/not-scsi0/dev3".
            String device_dir = "/not-scsi0/dev" + device;

            if (locale != null)
            {
                // The language file maps remote file names to PPD names.
                //
                String remote_lang_file = device_dir + "/lang." + locale_to_fiery_language(locale, true, swap_english);
                // For example, locale "de_DE" fetches "/not-scsi0/dev3/lang.Germany". The return
                // of getFile is ignored, so a failed fetch shows up only as nothing matching.
                String local_lang_file = get_temp_file();
                System.err.println("trying to fetch remote lang file [" + remote_lang_file + "]" + "local temp file " + "["
                        + local_lang_file + "]");
                ft.getFile(session_handle, remote_lang_file.getBytes(), local_lang_file.getBytes(), null);

                try
                {
                    File lang_file = new File(local_lang_file);
                    FileInputStream stream = new FileInputStream(lang_file);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

                    String ppd_file_name;
                    // PCL uses the ".pdd" extension, and every other pdl uses ".ppd".
                    if (pdl.equals("pcl"))
                    {
                        ppd_file_name = base_name + ".pdd";
                    }
                    else
                    {
                        ppd_file_name = base_name + ".ppd";
                    }

                    String line;
                    while (ppd_path == null && (line = reader.readLine()) != null)
                    {
                        // Substring match. The first line that contains the name and an '=' wins,
                        // and the text before '=' is a file name in device_dir. For example,
                        // "x1=Foo.ppd" gives "/not-scsi0/dev3/x1".
                        if (line.indexOf(ppd_file_name) >= 0)
                        {
                            int equals_index = line.indexOf('=');
                            if (equals_index >= 0)
                            {
                                ppd_path = device_dir + "/" + line.substring(0, equals_index);
                                System.err.println("found ppd map : [" + ppd_path + "]");
                            }
                        }
                    }

                    stream.close();
                    lang_file.delete();

                    // A mapped name is kept only if that file exists on the server.
                    if (ppd_path != null)
                    {
                        exists[0] = false;
                        ft.fileExists(session_handle, ppd_path.getBytes(), exists, null);
                        if (!exists[0])
                        {
                            ppd_path = null;
                        }
                    }
                }

                catch (IOException e)
                {
                }

                // Also reached when the language file could not be read or the mapped file is
                // missing.
                if (ppd_path == null)
                {
                    // Fall back to the PPD named after the device and check its language.
                    //
                    String language = locale_to_fiery_language(locale, false, swap_english);
                    String base_path = device_dir + "/" + base_name;
                    String remote_ppd;
                    if (pdl.equals("pcl"))
                    {
                        remote_ppd = base_path + ".pdd";
                    }
                    else
                    {
                        remote_ppd = base_path + ".ppd";
                    }

                    String local_ppd = get_temp_file();
                    System.err.println("trying to fetch remote lang file [" + remote_ppd + "]" + "local temp file " + "["
                            + local_ppd + "]");
                    ft.getFile(session_handle, remote_ppd.getBytes(), local_ppd.getBytes(), null);

                    try
                    {
                        File ppd_file = new File(local_ppd);
                        FileInputStream stream = new FileInputStream(ppd_file);
                        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

                        String line;
                        while (ppd_path == null && (line = reader.readLine()) != null)
                        {
                            String key = "*LanguageVersion:";
                            if (line.startsWith(key))
                            {
                                String value = line.substring(key.length());
                                // For example, "*LanguageVersion: German" has first token
                                // "German". The device PPD is accepted only if that token equals
                                // the requested language.
                                if (new StringTokenizer(value).nextToken().equals(language))
                                {
                                    ppd_path = remote_ppd;
                                }
                            }
                        }

                        stream.close();
                        ppd_file.delete();
                    }

                    catch (IOException e)
                    {
                    }
                }
            }
            else
            {
                // Without a locale there is no language check, and the device-named file is used
                // if it exists.
                String base_path = device_dir + "/" + base_name;
                String remote_ppd;
                if (pdl.equals("pcl"))
                {
                    remote_ppd = base_path + ".pdd";
                }
                else
                {
                    remote_ppd = base_path + ".ppd";
                }

                exists[0] = false;
                ft.fileExists(session_handle, remote_ppd.getBytes(), exists, null);
                if (exists[0])
                {
                    ppd_path = remote_ppd;
                }
            }

            return ppd_path;
        }

        /**
         * Maps a locale to a language name. The name either forms a lang-file suffix or is matched
         * against *LanguageVersion. An "en" locale other than exactly "en" must have at least five
         * characters, because its first five are compared.
         */
        String locale_to_fiery_language(String locale, boolean for_lang_file, boolean swap_english)
        {
            if (locale.startsWith("en"))
            {
                // With swap set, US and GB trade names: "en_US" gives "EnglishOther" and "en_GB"
                // gives "English".
                if (swap_english)
                {
                    if (locale.equals("en") || locale.substring(0, 5).equalsIgnoreCase("en_us"))
                    {
                        return "EnglishOther";
                    }
                    if (locale.substring(0, 5).equalsIgnoreCase("en_gb"))
                    {
                        return "English";
                    }
                }
                else
                {
                    if (locale.equals("en") || locale.substring(0, 5).equalsIgnoreCase("en_us"))
                    {
                        return "English";
                    }
                    if (locale.substring(0, 5).equalsIgnoreCase("en_gb"))
                    {
                        return "EnglishOther";
                    }
                }
            }
            if (locale.startsWith("fr"))
            {
                return "French";
            }
            if (locale.startsWith("it"))
            {
                return "Italian";
            }
            if (locale.startsWith("de"))
            {
                // Only German is spelled differently in the lang-file name ("Germany") and in the
                // PPD ("German").
                if (for_lang_file)
                {
                    return "Germany";
                }
                return "German";
            }
            if (locale.startsWith("es"))
            {
                return "Spanish";
            }
            if (locale.startsWith("pt"))
            {
                return "Portuguese";
            }
            if (locale.startsWith("nl"))
            {
                return "Dutch";
            }
            if (locale.startsWith("ja"))
            {
                return "Japanese";
            }
            // Only these five exact zh values give "Chinese". Other locales, including English
            // ones other than US/GB such as "en_AU", fall through to "English".
            if (!locale.equals("zh") && !locale.equals("zh_GBK") && !locale.equals("zh_CN") && !locale.equals("zh_Big5")
                    && !locale.equals("zh_TW"))
            {
                if (locale.startsWith("sv"))
                {
                    return "Swedish";
                }
                return "English";
            }
            return "Chinese";
        }

        /**
         * Opens and closes its own ATTR session. Any failure, or a value other than exactly "YES"
         * (its zero terminator trimmed), gives false.
         */
        boolean check_swap_english(HarmonyServerHandle server_handle, int device)
        {
            HarmonySessionHandle session_handle = new HarmonySessionHandle();
            HarmonyATTR attr = new HarmonyATTR();
            boolean swap = false;

            if (attr.openSession(server_handle, session_handle, null) == 0)
            {
                byte[][] value = new byte[1][];
                if (attr.getDefault(session_handle, device, "LOCL_ENGLISHSWAP".getBytes(), value, null) == 0 && value[0] != null
                        && new String(value[0]).trim().equals("YES"))
                {
                    swap = true;
                }
                attr.closeSession(session_handle, null);
            }

            return swap;
        }

        /**
         * Returns -1 for null arguments or a device index outside the name list. Otherwise it
         * returns the last getFile or list error, or -3 when no PPD path is found.
         */
        int trpc_blocking_EFIM_getPPDEx(
            HarmonyServerHandle server_handle,
            int device,
            byte[] pdl,
            byte[] locale,
            byte[] local_file,
            HarmonyNBTicket nbticket)
        {
            if (pdl == null || locale == null || local_file == null)
            {
                return -1;
            }

            byte[][][] device_names = new byte[1][][];
            int[] device_count = new int[1];
            String locale_name = new String(locale);
            HarmonyDEV dev = new HarmonyDEV();
            HarmonyFT ft = new HarmonyFT();

            int ret = dev.getDeviceNameList(server_handle, device_names, device_count, null);
            if (ret == 0)
            {
                if (device >= 0 && device < device_count[0])
                {
                    HarmonySessionHandle session_handle = new HarmonySessionHandle();
                    ret = ft.openSession(server_handle, session_handle, null);
                    if (ret == 0)
                    {
                        // Retry with the pretty device names, then with English,
                        // then with the plain device names again.
                        //
                        int attempt = 0;
                        // Four tries in all: plain names with the caller's locale, pretty names
                        // with that locale, pretty names with "en", and plain names with "en".
                        // device indexes whichever list was loaded last.
                        do
                        {
                            String device_name = new String(device_names[0][device]).trim(); // without the zero terminator
                            String ppd_path = get_ppd_name(session_handle, device, new String(pdl), locale_name, device_name);
                            if (ppd_path != null)
                            {
                                ret = ft.getFile(session_handle, ppd_path.getBytes(), local_file, null);
                            }
                            else
                            {
                                ret = -3;
                            }
                            if (ret == 0)
                            {
                                break;
                            }
                            attempt++;
                            if (ret != 0 && attempt == 1)
                            {
                                ret = dev.getPrettyDeviceNameList(server_handle, device_names, device_count, null);
                                if (ret != 0)
                                {
                                    break;
                                }
                            }
                            if (ret != 0 && attempt == 2)
                            {
                                locale_name = "en";
                                // Clearing ret keeps the loop going, because it runs only while
                                // ret is 0.
                                ret = 0;
                            }
                            if (ret != 0 && attempt == 3)
                            {
                                ret = dev.getDeviceNameList(server_handle, device_names, device_count, null);
                                if (ret != 0)
                                {
                                    break;
                                }
                            }
                        } while (ret == 0 && attempt < 4);

                        // Every exit from the loop, including the breaks, passes here, so the
                        // session is always closed.
                        ft.closeSession(session_handle, null);
                        return ret;
                    }
                }
                else
                {
                    ret = -1;
                }
            }

            return ret;
        }

        int trpc_blocking_EFIM_getPPD(
            HarmonyServerHandle server_handle,
            int device,
            byte[] locale,
            byte[] local_file,
            HarmonyNBTicket nbticket)
        {
            // Same as getPPDEx with pdl "ps", so the ".ppd" extension is used.
            return trpc_blocking_EFIM_getPPDEx(server_handle, device, "ps".getBytes(), locale, local_file, nbticket);
        }

        int trpc_blocking_EFIM_connect2(byte[] host, byte []log1,
                                        byte []log2, byte []nls_servicename,
                                        int timeOut_in_sec, int timeOut_to_fish,
                                        HarmonyServerHandle[] handle,
                                        HarmonyNBTicket ticket)
        {
            return -100;
        }

        int trpc_blocking_EFIM_connectUTF8(byte[] host,byte[] log1,
                                           byte[] log2,byte[] nls_servicename,
                                           int keepalive_in_sec,
                                           int unused,
                                           HarmonyServerHandle[] handle,
                                           HarmonyNBTicket ticket)
        {
            return -100;
        }

        int trpc_blocking_EFIM_getPreflightResultFile(
            HarmonySessionHandle session_handle,
            boolean option,
            byte[] job,
            byte[] result_file,
            HarmonyNBTicket nbticket)
        {
            return new HarmonyJOBM().trpc_blocking_JOBM_getPreflightResultFile(session_handle, option, job, result_file, nbticket);
        }

        int trpc_blocking_EFIM_performPreflightAction(
            HarmonySessionHandle session_handle,
            byte[] job,
            int action,
            HarmonyNBTicket nbticket)
        {
            return new HarmonyJOBM().trpc_blocking_JOBM_performPreflightAction(session_handle, job, action, nbticket);
        }

        /**
         * Runs a connect on its own thread and reports the result through the ticket.
         */
        public static class trpc_nonblocking_EFIM_connect extends Thread
        {

            // ---

            byte[] hostname;
            int hostname_is_null = 0;
            int timeout_seconds;
            int max_retries;
            HarmonyServerHandle handle;
            int handle_is_null = 0;
            HarmonyNBTicket nbticket;
            int trpc_use_backwards; // connect through BridgeEFIM when non-zero
		  private final HarmonyEFIM outer;

            public trpc_nonblocking_EFIM_connect(
		  HarmonyEFIM outer, byte[] hostname,
                int timeout_seconds,
                int max_retries,
                HarmonyServerHandle handle,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards)
		  {
                super("trpc_nonblocking_EFIM_connect_thread");
			 this.outer = outer;
                hostname_is_null = 0;
                handle_is_null = 0;
                this.hostname = hostname;
                this.timeout_seconds = timeout_seconds;
                this.max_retries = max_retries;
                this.handle = handle;
                this.nbticket = nbticket;
                this.trpc_use_backwards = trpc_use_backwards;
            }

            public void free()
            {
                hostname = null;
                handle = null;
                nbticket = null;
            }

            /**
             * Uses BridgeEFIM when trpc_use_backwards is non-zero, otherwise the blocking connect
             * of the outer instance. The result goes to nbticket.finished before the references
             * are dropped.
             */
            public void run()
            {
                int ret;
                BridgeEFIM bridge;


                if (trpc_use_backwards == 0)
                    ret = outer.trpc_blocking_EFIM_connect(hostname, timeout_seconds, max_retries, handle, nbticket);
                else
                {
                    bridge=new BridgeEFIM();
                    ret=bridge.connect(hostname, timeout_seconds, max_retries, handle, nbticket);
                }

                if (nbticket != null)
                {
                    nbticket.finished(ret);
                }

                free();
            }
        }
 // trpc_nonblocking_EFIM_connect

        /**
         * With no ticket, this blocks on a private ticket and returns the connect result. With a
         * ticket, it starts the worker and returns right away.
         */
        public int connect(
            byte[] host,
            int timeout,
            int max_retries,
            HarmonyServerHandle server_handle,
            HarmonyNBTicket ticket)
        {
            int ret = 0;
            int trpc_use_backwards = 0;
            int nls_trpc_use_backwards = 0;

            if (nls_trpc_use_backwards == 0)
            {
                if (ticket == null)
                {
                    if (trpc_use_backwards == 0)
                    {
                        HarmonyNBTicket nb = new HarmonyNBTicket();

                        new trpc_nonblocking_EFIM_connect(this,host, timeout, max_retries, server_handle,
                                                          nb, trpc_use_backwards).start();

                        // Returns once the worker has reported through finished. check_progress
                        // then supplies the result code.
                        nb.block(); // sleep until the job finishes

                        nb.cancel();

                        double [] completion=new double[1];
                        int [] state=new int[1];
                        int [] result=new int[1];

                        nb.check_progress(completion,state,result);

                        ret = result[0];
                    }
                }

                else
                {
                    ticket.server_handle = null;

                    new trpc_nonblocking_EFIM_connect(this,host, timeout,max_retries,
                                                      server_handle, ticket, trpc_use_backwards).start();

			     // control returns immediately to the calling function
                }
            }

            // On the ticket path this is always 0. The connection result arrives later through
            // ticket.finished.
            return (ret);

        }
 // connect
        /**
         * Asks the server to map filename. When fname is non-null, it receives the mapped name or
         * null. Returns the server's int32 result, or a negative code for transport and framing
         * errors.
         */
        public int trpc_blocking_EFIM_getFileMapping(
            HarmonyServerHandle server_handle,
            byte[] filename, // in
		  byte[][] fname, // out
            HarmonyNBTicket nbticket)
        {
            int ret = 0;
            byte[] data = null;
            int data_size = 0;
		    int resp_size = 0;
            int input_size = 0;
            int input_index = 0;
            int output_index = 0;
            byte []input_buffer = null;

            HarmonyServerHandle entry_server_handle = server_handle;

            final String compile_time_fingerprint_id = "0ddaf2bdb70a94769ac6998badf3481c";                                                 //$NON-NLS-1$
            final String backup_compile_time_fingerprint_id = "53defedfaf974231272deae5d041a78c";                                          //$NON-NLS-1$

            // Look up the server's fingerprint for this call once.
            if (trpc_blocking_EFIM_getFileMapping_fingerprint == -1 && server_handle != null)
            {
                // The result is cached in this instance. Cached values mean: -1 not looked up yet,
                // 0 refused with -99 on every call, 1 send "match", and anything else send the
                // backup id.
                trpc_blocking_EFIM_getFileMapping_fingerprint = server_handle.trpc_client_fingerprint_lookup(compile_time_fingerprint_id,backup_compile_time_fingerprint_id);
            }

            if (trpc_blocking_EFIM_getFileMapping_fingerprint == 0)
            {
                return -99;
            }

            // look it up again on the next call
            if (trpc_blocking_EFIM_getFileMapping_fingerprint == -2)
            {
                // With -2, this call still proceeds, and because the cache is now -1 rather than 1
                // it sends the backup id. The next call looks the value up again.
                trpc_blocking_EFIM_getFileMapping_fingerprint = -1;
            }

            if (server_handle == null)
            {
			// A null handle skips the lookup above, so the cache stays -1 and the call returns -12
			// here. A cache of 0 returns -99 before this check.
			return (-12); // not a real server handle
            }


		  // Held from reading the fish counter until the reply is decoded, so the counter read and
		  // the call that carries it happen under one lock on this handle.
		  synchronized (entry_server_handle.fish_state_mutex)
            {
                long fish_state = EFRPCUtility.getFishCounter(entry_server_handle);

                int version=server_handle.trpc_version;
                int fish = server_handle.encrypt;
                int []len = new int[1];
                boolean zero_terminator = server_handle.zero_terminator;

                // Layout: output flag, filename flag, then filename bytes plus a terminator. For
                // example, "abc" gives 1 + 4 + 1 = 6 bytes, and a null filename gives 2.
                input_size+= 1;
                if (filename != null)
                {
                    input_size+= (EFRPCUtility.bytestrlen(filename) + 1);
                }
                input_size+= 1;
                if (input_size > 0)
                {
                    input_buffer = new byte[input_size];
		  }

                if (fname == null)
                {
                    input_buffer[input_index++] = (byte) (0x00); // no output wanted
			 }
                else
                {
                    input_buffer[input_index++] = (byte) (0x10); // output wanted
                }

                if (filename == null)
                {
                    input_buffer[input_index++] = (byte) (0x00); // null
                }
                else
                {

                    input_buffer[input_index++] = (byte) (0x10); // value follows
                    // Copy to input buffer, encrypted when the server uses fish
                    int bL = EFRPCUtility.bytestrlen(filename);
                                    System.arraycopy(filename, 0, input_buffer, input_index, bL);
                                    // When encrypting, the terminator is written first so that it
                                    // is encrypted along with the bL name bytes.
                                    if (version >= 10 && fish == 1) {
                                        input_buffer[input_index + bL] = 0x00; // terminating \0
                                        for (int j = input_index; j < input_index + bL + 1; j++) {
                                            input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j], entry_server_handle);
                                        }
                                        input_index += (bL + 1);
                                    } else {
                                        input_index += bL;
                                        input_buffer[input_index++] = 0x00; // terminating \0
                                    }
                                }
                                // A size mismatch is only logged, and the call still goes ahead.
                                if (input_index != input_size) {
                                    System.err.println("EFIM_getFileMapping: ERROR: input_index " + input_index
                                            + " != input_length " + input_size);
                                }
                                // ---
                                int [] output_length = new int[1];
                                output_length[0] = 0;
                                if (ret != 0) {
                                    output_length[0] = -89;
                                    data = null;
                                }
                                if (server_handle.m_socket == null) {
                                    output_length[0] = -88;
                                    data = null;
                                }
                                if (output_length[0] == 0) {
                                    // The second argument after fish_state is "match" only when
                                    // the cached value is 1. Otherwise it is the backup id.
                                    if (trpc_blocking_EFIM_getFileMapping_fingerprint == 1)                                        {
                                        data = server_handle.m_socket.trpc_call("EFIM_getFileMapping",
                                                input_buffer,output_length,version,1,28,
                                                server_handle.timeout,0,
                                                fish_state,"match",nbticket);
                                    } else {
                                        data = server_handle.m_socket.trpc_call("EFIM_getFileMapping",
                                                input_buffer,output_length,version,1,28,
                                                server_handle.timeout,0,
                                                fish_state,backup_compile_time_fingerprint_id,nbticket);
                                    }
                                }

                                // A null reply with no error code is treated as -1030, which maps
                                // to -10.
                                if (data != null) {
                                    data_size = data.length; // get the data size
                                } else if (output_length[0] >= 0) {
                                    output_length[0] = -1030;
                                }
                                // map the transport error to a return code
                                if ( output_length[0] < 0) {
                                    // Transport codes are mapped to return codes, and any unlisted
                                    // negative becomes -100.
                                    data_size = output_length[0];
                                    if (data_size == -2) {
                                        ret = -2;
                                    } else if (data_size == -4) {
                                        ret = -99;
                                    } else if (data_size == -90) {
                                        ret = -102;
                                    } else if (data_size == -1027) {
                                        ret = -103;
                                    } else if (data_size == -1030) {
                                        ret = -10;
                                    } else if (data_size == -1035) {
                                        ret = -60;
                                    } else if (data_size == -89) {
                                        ret = -41;
                                    } else if (data_size == -88) {
                                        ret = -12;
                                    } else if (data_size == -87) {
                                        ret = -24;
                                    } else {
                                        ret = -100;
                                    }
                                }

                                // ---

                                if (data_size >= 0) {
                                    // Reply layout: a 4-byte int32 result, then a flag byte (0x00
                                    // means no string), then the string when the flag is set and
                                    // fname was given.
                                    ret =  EFRPCUtility.bufferToint32(data,output_index,version,entry_server_handle,fish);
                                    output_index += 4;
                                     // get the rest of the data
                                    if (fname != null) {
                                        if (data[output_index++] == (byte) (0x00)) {
                                            fname[0] = null;
                                        }
                                        else
                                        {
                                            fname[0] = EFRPCUtility.bufferToString(data, output_index,
                                                    zero_terminator,version, entry_server_handle,len,fish);
                                            output_index += len[0];
                                        }
                                    } else if ((data[output_index++]) != ((byte) (0x00))) {
                                        output_index += resp_size;
                                    }

                                    // Every reply byte must be consumed. For example, a reply with
                                    // no string must be exactly 5 bytes. Any mismatch replaces the
                                    // server's result with -3.
                                    if (output_index != data_size) {
                                        System.err.println("EFIM_getFileMapping: ERROR: output_index " + output_index
                                                + " != output_length " + data_size);
                                        ret = -3;
                                    }
                                }
                            }

                            return (ret);
                        }
 // EFIM_getFileMapping; send call to server

                        /**
                         * Cached per instance, so each new HarmonyEFIM looks the value up again on
                         * its first call.
                         */
                        private int trpc_blocking_EFIM_getFileMapping_fingerprint = -1;

    /**
     * Worker thread for one getFileMapping call. It holds the arguments until run ends, hands the
     * result to the ticket, then drops its references.
     */
    public static class trpc_nonblocking_EFIM_getFileMapping extends Thread
    {
        HarmonyServerHandle server_handle;

        byte[] ft_name;
        int ft_name_is_null;

        byte[][] real_name;
        int real_name_is_null;

        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonyEFIM outer;

        public trpc_nonblocking_EFIM_getFileMapping(HarmonyEFIM the_outer,
                                                    HarmonyServerHandle the_arg0,
                                                    byte[] the_arg1,
                                                    byte[][] the_arg2,
                                                    HarmonyNBTicket the_arg3,
                                                    int the_arg4)
        {
            super("trpc_nonblocking_EFIM_getFileMapping_thread");
            outer = the_outer;
            ft_name_is_null = 0;
            real_name_is_null = 0;
            server_handle = the_arg0;
            ft_name = the_arg1;
            real_name = the_arg2;
            nbticket = the_arg3;
            trpc_use_backwards = the_arg4;
        }


        public void free()
        {
            server_handle = null;
            ft_name = null;
            real_name = null;
            nbticket = null;
        }

        public void run()
        {
            int the_ret_value = 0;


            // A zero flag runs the protocol call in this class. Any other value routes the call
            // through BridgeEFIM.
            if( trpc_use_backwards == 0 )
            {
                the_ret_value = outer.trpc_blocking_EFIM_getFileMapping( server_handle, ft_name, real_name, nbticket );
            }
            else	// trpc_use_backwards
            {
                com.brirolor.harmony_bridge.BridgeEFIM bridge = new com.brirolor.harmony_bridge.BridgeEFIM();
                the_ret_value = bridge.getFileMapping( server_handle, ft_name, real_name, nbticket );
            }

            // finished is the only way the result reaches the waiting or polling caller.
            if (nbticket != null) nbticket.finished(the_ret_value);
            // References are dropped only after the ticket has the result.
            this.free();
        }
    }

    /**
     * Three paths. With backwards set and no ticket, BridgeEFIM runs on the caller's thread. With
     * no ticket otherwise, a worker thread runs and the caller waits on a private ticket. With a
     * ticket, the worker is queued on the server handle, and the real result arrives through the
     * ticket.
     */
    public int getFileMapping(HarmonyServerHandle the_arg0,
                              byte[] the_arg1,
                              byte[][] the_arg2,
                              HarmonyNBTicket nbticket)
    {
        int the_ret_value = 0;
        boolean backwards = false;
        boolean done_flag = false;

        if(the_arg0 != null && the_arg0.backwards)
        {
            backwards = true;
        }

        if(!done_flag)
        {
            if(nbticket == null)
            {
                if(backwards == true)
                {

                    com.brirolor.harmony_bridge.BridgeEFIM bridge = new com.brirolor.harmony_bridge.BridgeEFIM();
                    the_ret_value = bridge.getFileMapping(the_arg0, the_arg1, the_arg2, nbticket);
                }
                else	// not backwards
                {
                    HarmonyNBTicket local_ticket = new HarmonyNBTicket();
                    // backwards is always false on this branch, so the worker gets 0 and takes the
                    // direct protocol path.
                    HarmonyEFIM.trpc_nonblocking_EFIM_getFileMapping the_thread = new HarmonyEFIM.trpc_nonblocking_EFIM_getFileMapping(this, the_arg0, the_arg1, the_arg2, local_ticket, ((backwards == true) ? 1 : 0));

                    the_thread.start();
                    // block waits for the worker to call finished. The return value is read only
                    // after that.
                    local_ticket.block();
                    local_ticket.cancel();
                    double[] the_fraction_done = new double[1];
                    int[] the_done_flag = new int[1];
                    int[] the_return_value = new int[1];
                    the_return_value[0] = 0;
                    // Only the return value slot is used; fraction done and the done flag are read
                    // and dropped.
                    local_ticket.check_progress(the_fraction_done, the_done_flag, the_return_value);
                    the_fraction_done = null;
                    the_done_flag = null;
                    the_ret_value = the_return_value[0];
                }
            }
            else	// nbticket != null
            {
                // 0 here only means the call was queued.
                the_ret_value = 0;
                // The ticket records its server handle before the worker is queued. the_arg0 must
                // be non-null on this path, since the worker is queued on it.
                nbticket.server_handle = the_arg0;
                HarmonyEFIM.trpc_nonblocking_EFIM_getFileMapping the_thread = new HarmonyEFIM.trpc_nonblocking_EFIM_getFileMapping(this, the_arg0, the_arg1, the_arg2, nbticket, ((backwards == true) ? 1 : 0));
                the_arg0.addFunction(the_thread);
                the_thread = null;
            }
        }

        return( the_ret_value );
    }

    private int trpc_blocking_EFIM_OLD_DL_openSession_fingerprint = -1;

    /**
     * Sends DL_openSession with the login strings and fills handle.secure_handle from the reply.
     * Returns the server answer, or a negative code on transport or format errors.
     */
    public int trpc_blocking_EFIM_OLD_DL_openSession(HarmonyServerHandle the_arg0,
                                                byte[] destination,
                                                byte[] jobname,
                                                byte[] username,
                                                byte[] h_password,
                                                HarmonySessionHandle handle,
                                                HarmonyNBTicket nbticket)
    {
        int the_ret_value = 0;
        int next_buf = 0;
        int max_len = 0;
        int str_len = 0;
        byte[] in_buf = null;
        byte[] out_buf = null;
        int answer = 0;
        byte string_marker = 0x10;
        boolean real_handle = false;
        boolean null_handle = false;
        HarmonyServerHandle my_handle = the_arg0;

        // fingerprint checking
        String fingerprint1 = "dcabf8d8722e0edddcf6dc7b15fc3262";
        String fingerprint2 = "a1be95b104ea2baba2cd0b37d74260b7";


        // Fingerprint state -1 means not yet looked up. The lookup result is kept in this field
        // for later calls on this object.
        if( trpc_blocking_EFIM_OLD_DL_openSession_fingerprint == -1 && the_arg0 != null )
            trpc_blocking_EFIM_OLD_DL_openSession_fingerprint = the_arg0.trpc_client_fingerprint_lookup( fingerprint1, fingerprint2 );

        // A state of 0 makes every call return -99 without touching the socket.
        if( trpc_blocking_EFIM_OLD_DL_openSession_fingerprint == 0 )
            return -99;

        // A result of -2 lets this call go ahead but resets the state to -1, so the next call
        // repeats the lookup.
        if( trpc_blocking_EFIM_OLD_DL_openSession_fingerprint == -2 )
            trpc_blocking_EFIM_OLD_DL_openSession_fingerprint = -1;

        if(the_arg0 == null) return -12;

        // The fish counter read and the remote call happen under one lock of the server handle, so
        // calls sharing a handle run one at a time.
        synchronized (my_handle.fish_state_mutex)
        {
            long fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(the_arg0);


            int trpc_version = the_arg0.trpc_version;
            int encrypt = the_arg0.encrypt;
            boolean terminate_strings = the_arg0.zero_terminator;

            // Input size is one marker byte per argument plus, for each non-null string, its
            // length and a terminating zero. Example: destination "abc", jobname null, username
            // "u", password null gives 1+4 + 1 + 1+2 + 1 + 1 (handle marker) = 11.
            max_len = 0;


            max_len += 1;
            if(destination != null)
            {
                max_len += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(destination) + 1;
            }
            max_len += 1;
            if(jobname != null)
            {
                max_len += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(jobname) + 1;
            }
            max_len += 1;
            if(username != null)
            {
                max_len += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(username) + 1;
            }
            max_len += 1;
            if(h_password != null)
            {
                max_len += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(h_password) + 1;
            }
            max_len += 1;


            if(max_len > 0)
            {
                in_buf = new byte[max_len];
            }

            // Fields go into the buffer as handle, password, username, jobname, destination, the
            // reverse of the parameter order. For the handle only a presence marker is sent, never
            // its contents.
            if(handle == null)
            {
                null_handle = true;
                // The marker byte is still written so the buffer fills to max_len, even though the
                // call is refused below.
                in_buf[next_buf++] = (byte)0;

            }
            else	// PROCESSING an OBJ
            {
                in_buf[next_buf++] = string_marker;

            }


            if(h_password == null)
            {
                in_buf[next_buf++] = (byte)0;
            }
            else	// PROCESSING a STRING
            {
                in_buf[next_buf++] = string_marker;
                str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(h_password);
                System.arraycopy(h_password, 0, in_buf, next_buf, str_len);

                // Password and username are encrypted from protocol version 12 on whatever the
                // encrypt flag says. At versions 10 and 11 they are encrypted only when encrypt is
                // 1, and below 10 they go out plain.
                if(trpc_version < 10 || ((trpc_version < 12) ? !(encrypt == 1) : false))
                {
                    next_buf += str_len;
                    in_buf[next_buf++] = (byte)0;
                }
                else	// trpc_version >= 10
                {
                    // The terminating zero is encrypted along with the text, so the field still
                    // takes str_len + 1 bytes and the size in max_len holds on both paths.
                    in_buf[next_buf + str_len] = (byte)0;
                    for(int pos = next_buf; pos < next_buf +str_len+1; ++pos)
                    {
                        in_buf[pos] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(in_buf[pos], (the_arg0));
                    }
                    next_buf += str_len + 1;
                } // trpc_version >= 10
            }

            if(username == null)
            {
                in_buf[next_buf++] = (byte)0;
            }
            else	// PROCESSING a STRING
            {
                in_buf[next_buf++] = string_marker;
                str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(username);
                System.arraycopy(username, 0, in_buf, next_buf, str_len);

                if(trpc_version < 10 || ((trpc_version < 12) ? !(encrypt == 1) : false))
                {
                    next_buf += str_len;
                    in_buf[next_buf++] = (byte)0;
                }
                else	// trpc_version >= 10
                {
                    in_buf[next_buf + str_len] = (byte)0;
                    for(int pos = next_buf; pos < next_buf +str_len+1; ++pos)
                    {
                        in_buf[pos] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(in_buf[pos], (the_arg0));
                    }
                    next_buf += str_len + 1;
                } // trpc_version >= 10
            }

            if(jobname == null)
            {
                in_buf[next_buf++] = (byte)0;
            }
            else	// PROCESSING a STRING
            {
                in_buf[next_buf++] = string_marker;
                str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(jobname);
                System.arraycopy(jobname, 0, in_buf, next_buf, str_len);

                // Unlike password and username, jobname is encrypted only when the version is at
                // least 10 and encrypt is 1. A version 12 handle with encrypt 0 sends it plain.
                if(trpc_version < 10 || encrypt != 1)
                {
                    next_buf += str_len;
                    in_buf[next_buf++] = (byte)0;
                }
                else	// trpc_version >= 10
                {
                    in_buf[next_buf + str_len] = (byte)0;
                    for(int pos = next_buf; pos < next_buf +str_len+1; ++pos)
                    {
                        in_buf[pos] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(in_buf[pos], (the_arg0));
                    }
                    next_buf += str_len + 1;
                } // trpc_version >= 10
            }

            if(destination == null)
            {
                in_buf[next_buf++] = (byte)0;
            }
            else	// PROCESSING a STRING
            {
                in_buf[next_buf++] = string_marker;
                str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(destination);
                System.arraycopy(destination, 0, in_buf, next_buf, str_len);

                // Destination follows the jobname rule: encrypted only at version 10 or above with
                // encrypt equal to 1.
                if(trpc_version < 10 || encrypt != 1)
                {
                    next_buf += str_len;
                    in_buf[next_buf++] = (byte)0;
                }
                else	// trpc_version >= 10
                {
                    in_buf[next_buf + str_len] = (byte)0;
                    for(int pos = next_buf; pos < next_buf +str_len+1; ++pos)
                    {
                        in_buf[pos] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(in_buf[pos], (the_arg0));
                    }
                    next_buf += str_len + 1;
                } // trpc_version >= 10
            }

            // Only logged. The call still goes ahead with the buffer as built.
            if(next_buf != max_len)
            {
                System.err.println("EFIM_OLD_DL_openSession: ERROR: input_index " + next_buf + " != input_length " + max_len);
            }



            int[] the_trpc_error = {0};

            boolean null_return = false;


            // a missing session handle is rejected before the call
            if(null_handle)
            {
                the_trpc_error[0] = -89;
                out_buf = null;
            }

            if(the_arg0.m_socket == null)
            {
                the_trpc_error[0] = -88;
                out_buf = null;
            }


            if(the_trpc_error[0] == 0)
            {
                // A fingerprint state of 1 sends the "match" tag. Any other state, including a
                // just-reset -2, sends the second fingerprint string.
                if( trpc_blocking_EFIM_OLD_DL_openSession_fingerprint == 1 )
                    out_buf = the_arg0.m_socket.trpc_call("DL_openSession", in_buf, the_trpc_error, trpc_version, 1, 28, the_arg0.timeout, null_return ? 1 : 0, fish_counter, "match", nbticket);
                else
                    out_buf = the_arg0.m_socket.trpc_call("DL_openSession", in_buf, the_trpc_error, trpc_version, 1, 28, the_arg0.timeout, null_return ? 1 : 0, fish_counter, "a1be95b104ea2baba2cd0b37d74260b7", nbticket);
            }
            // A null reply with no error recorded becomes -1030, which maps to -10 below. A
            // missing buffer therefore never reaches the parsing step.
            if(out_buf != null)
            {
                max_len = out_buf.length;
            }
            else if(the_trpc_error[0] >= 0)
            {
                the_trpc_error[0] = -1030;
            }

            if(the_trpc_error[0] < 0)
            {
                // max_len now holds the negative error, which also keeps the reply parsing below
                // from running. Transport codes map to return codes, and any code not listed
                // becomes -100.
                max_len = the_trpc_error[0];
                if(max_len == -2)
                {
                    answer = -2;
                }
                else if(max_len == -4)
                {
                    answer = -99;
                }
                else if(max_len == -90)
                {
                    answer = -102;
                }
                else if(max_len == -1027)
                {
                    answer = -103;
                }
                else if(max_len == -1030)
                {
                    answer = -10;
                }
                else if(max_len == -1035)
                {
                    answer = -60;
                }
                else if(max_len == -89)
                {
                    answer = -41;
                }
                else if(max_len == -88)
                {
                    answer = -12;
                }
                else if(max_len == -87)
                {
                    answer = -24;
                }
                else
                {
                    answer = -100;
                }
            }

            // The server handle is stored in the session handle whether or not the call succeeded.
            if (handle != null)
            {
                handle.server_handle = the_arg0;
            }

            // Reply layout: a 4-byte int32 answer, a presence byte, then a 4-byte secure handle if
            // that byte is non-zero. A well-formed reply is 5 or 9 bytes.
            if(max_len >= 0)
            {
                next_buf = 0;

                answer = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(out_buf, next_buf, trpc_version, the_arg0, encrypt);
                next_buf += 4;

                if(out_buf[next_buf++] == (byte)0)
                {
                    real_handle = false;
                }
                else
                {
                    real_handle = true;
                }


                if(real_handle == false)
                {
                }
                else	// OBJ
                {
                    handle.secure_handle = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(out_buf, next_buf, trpc_version, the_arg0, encrypt);
                    next_buf += 4;
                }


                // Leftover or missing reply bytes replace the server answer with -3.
                if(next_buf != max_len)
                {
                    System.err.println("EFIM_OLD_DL_openSession: ERROR: output_index " + next_buf + " != output_length " + max_len);
                    answer = -3;
                }
            }

            the_ret_value = answer;

            in_buf = null;
            out_buf = null;
        } // synchronized
        return( the_ret_value );
    }


    /**
     * Worker thread for one OLD_DL_openSession call. It holds the arguments until run ends, hands
     * the result to the ticket, then drops its references.
     */
    public static class trpc_nonblocking_EFIM_OLD_DL_openSession extends Thread
    {
        HarmonyServerHandle server_handle;

        byte[] destination;
        int destination_is_null;

        byte[] jobname;
        int jobname_is_null;

        byte[] username;
        int username_is_null;

        byte[] password;
        int password_is_null;

        HarmonySessionHandle handle;
        int handle_is_null;

        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonyEFIM outer;

        public trpc_nonblocking_EFIM_OLD_DL_openSession(HarmonyEFIM the_outer,
                                                    HarmonyServerHandle the_arg0,
                                                    byte[] the_arg1,
                                                    byte[] the_arg2,
                                                    byte[] the_arg3,
                                                    byte[] the_arg4,
                                                    HarmonySessionHandle the_arg5,
                                                    HarmonyNBTicket the_arg6,
                                                    int the_arg7)
        {
            super("trpc_nonblocking_EFIM_OLD_DL_openSession_thread");
            outer = the_outer;
            destination_is_null = 0;
            jobname_is_null = 0;
            username_is_null = 0;
            password_is_null = 0;
            handle_is_null = 0;
            server_handle = the_arg0;
            destination = the_arg1;
            jobname = the_arg2;
            username = the_arg3;
            password = the_arg4;
            handle = the_arg5;
            nbticket = the_arg6;
            trpc_use_backwards = the_arg7;
        }


        public void free()
        {
            server_handle = null;
            destination = null;
            jobname = null;
            username = null;
            password = null;
            handle = null;
            nbticket = null;
        }

        public void run()
        {
            int the_ret_value = 0;


            // A zero flag runs the protocol call in this class. Any other value routes the call
            // through BridgeEFIM.
            if( trpc_use_backwards == 0 )
            {
                the_ret_value = outer.trpc_blocking_EFIM_OLD_DL_openSession( server_handle, destination, jobname, username, password, handle, nbticket );
            }
            else	// trpc_use_backwards
            {
                com.brirolor.harmony_bridge.BridgeEFIM bridge = new com.brirolor.harmony_bridge.BridgeEFIM();
                the_ret_value = bridge.OLD_DL_openSession( server_handle, destination, jobname, username, password, handle, nbticket );
            }

            if (nbticket != null) nbticket.finished(the_ret_value);
            this.free();
        }
    }

    /**
     * Same three paths as getFileMapping: bridge on the caller's thread, worker thread with a
     * private ticket, or a worker queued on the server handle.
     */
    public int OLD_DL_openSession(HarmonyServerHandle the_arg0,
                                  byte[] destination,
                                  byte[] jobname,
                                  byte[] username,
                                  byte[] h_password,
                                  HarmonySessionHandle handle,
                                  HarmonyNBTicket nbticket)
    {
        int the_ret_value = 0;
        boolean backwards = false;
        boolean done_flag = false;

        if(the_arg0 != null && the_arg0.backwards)
        {
            backwards = true;
        }

        if(!done_flag)
        {
            if(nbticket == null)
            {
                if(backwards == true)
                {

                    com.brirolor.harmony_bridge.BridgeEFIM bridge = new com.brirolor.harmony_bridge.BridgeEFIM();
                    the_ret_value = bridge.OLD_DL_openSession(the_arg0, destination, jobname, username, h_password, handle, nbticket);
                }
                else	// not backwards
                {
                    HarmonyNBTicket local_ticket = new HarmonyNBTicket();
                    // backwards is always false on this branch, so the worker takes the direct
                    // protocol path.
                    HarmonyEFIM.trpc_nonblocking_EFIM_OLD_DL_openSession the_thread = new HarmonyEFIM.trpc_nonblocking_EFIM_OLD_DL_openSession(this, the_arg0, destination, jobname, username, h_password, handle, local_ticket, ((backwards == true) ? 1 : 0));

                    the_thread.start();
                    // block waits for the worker to call finished before the result is read.
                    local_ticket.block();
                    local_ticket.cancel();
                    double[] the_fraction_done = new double[1];
                    int[] the_done_flag = new int[1];
                    int[] the_return_value = new int[1];
                    the_return_value[0] = 0;
                    local_ticket.check_progress(the_fraction_done, the_done_flag, the_return_value);
                    the_fraction_done = null;
                    the_done_flag = null;
                    the_ret_value = the_return_value[0];
                }
            }
            else	// nbticket != null
            {
                // 0 here only means the call was queued; the real result comes through the ticket.
                the_ret_value = 0;
                nbticket.server_handle = the_arg0;
                HarmonyEFIM.trpc_nonblocking_EFIM_OLD_DL_openSession the_thread = new HarmonyEFIM.trpc_nonblocking_EFIM_OLD_DL_openSession(this, the_arg0, destination, jobname, username, h_password, handle, nbticket, ((backwards == true) ? 1 : 0));
                // the_arg0 must be non-null when a ticket is passed, since the worker is queued on
                // it.
                the_arg0.addFunction(the_thread);
                the_thread = null;
            }
        }

        return( the_ret_value );
    }

    private int trpc_blocking_EFIM_getPQMId_fingerprint = -1;

    /**
     * Asks the server for the PQM id of JobID. The id goes into pqm_id[0] when the reply carries
     * one.
     */
    public int trpc_blocking_EFIM_getPQMId(HarmonyServerHandle the_arg0,
                                            byte[] JobID,
                                            int[] pqm_id,
                                            HarmonyNBTicket nbticket)
    {
        int the_ret_value = 0;
        int next_buf = 0;
        int max_len = 0;
        int str_len = 0;
        byte[] in_buf = null;
        byte[] out_buf = null;
        int answer = 0;
        byte string_marker = 0x10;
        boolean real_handle = false;
        boolean null_handle = false;
        HarmonyServerHandle my_handle = the_arg0;

        // fingerprint checking
        String fingerprint1 = "591883c823b4d83158e68b483681d285";
        String fingerprint2 = "5962ae2465f65957f5bca54cfde427b6";


        if( trpc_blocking_EFIM_getPQMId_fingerprint == -1 && the_arg0 != null )
            trpc_blocking_EFIM_getPQMId_fingerprint = the_arg0.trpc_client_fingerprint_lookup( fingerprint1, fingerprint2 );

        if( trpc_blocking_EFIM_getPQMId_fingerprint == 0 )
            return -99;

        if( trpc_blocking_EFIM_getPQMId_fingerprint == -2 )
            trpc_blocking_EFIM_getPQMId_fingerprint = -1;

        if(the_arg0 == null) return -12;

        synchronized (my_handle.fish_state_mutex)
        {
            long fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(the_arg0);


            int trpc_version = the_arg0.trpc_version;
            int encrypt = the_arg0.encrypt;
            boolean terminate_strings = the_arg0.zero_terminator;

            max_len = 0;


            // One marker byte for pqm_id and one for JobID, plus the JobID length and a zero.
            // Example: JobID "J42" gives 1 + 1+3+1 = 6.
            max_len += 1;
            if(JobID != null)
            {
                max_len += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(JobID) + 1;
            }
            max_len += 1;


            if(max_len > 0)
            {
                in_buf = new byte[max_len];
            }

            // pqm_id is an output array. Only its presence is sent.
            if(pqm_id == null)
            {
                in_buf[next_buf++] = (byte)0;

            }
            else	// PROCESSING an OBJ
            {
                in_buf[next_buf++] = string_marker;

            }


            if(JobID == null)
            {
                in_buf[next_buf++] = (byte)0;
            }
            else	// PROCESSING a STRING
            {
                in_buf[next_buf++] = string_marker;
                str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(JobID);
                System.arraycopy(JobID, 0, in_buf, next_buf, str_len);

                // JobID is encrypted only when the version is at least 10 and encrypt is 1.
                if(trpc_version < 10 || encrypt != 1)
                {
                    next_buf += str_len;
                    in_buf[next_buf++] = (byte)0;
                }
                else	// trpc_version >= 10
                {
                    in_buf[next_buf + str_len] = (byte)0;
                    for(int pos = next_buf; pos < next_buf +str_len+1; ++pos)
                    {
                        in_buf[pos] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(in_buf[pos], (the_arg0));
                    }
                    next_buf += str_len + 1;
                } // trpc_version >= 10
            }

            if(next_buf != max_len)
            {
                System.err.println("EFIM_getPQMId: ERROR: input_index " + next_buf + " != input_length " + max_len);
            }



            int[] the_trpc_error = {0};

            boolean null_return = false;


            if(null_handle)
            {
                the_trpc_error[0] = -89;
                out_buf = null;
            }

            if(the_arg0.m_socket == null)
            {
                the_trpc_error[0] = -88;
                out_buf = null;
            }


            if(the_trpc_error[0] == 0)
            {
                if( trpc_blocking_EFIM_getPQMId_fingerprint == 1 )
                    out_buf = the_arg0.m_socket.trpc_call("EFIM_getPQMId", in_buf, the_trpc_error, trpc_version, 1, 28, the_arg0.timeout, null_return ? 1 : 0, fish_counter, "match", nbticket);
                else
                    out_buf = the_arg0.m_socket.trpc_call("EFIM_getPQMId", in_buf, the_trpc_error, trpc_version, 1, 28, the_arg0.timeout, null_return ? 1 : 0, fish_counter, "5962ae2465f65957f5bca54cfde427b6", nbticket);
            }
            if(out_buf != null)
            {
                max_len = out_buf.length;
            }
            else if(the_trpc_error[0] >= 0)
            {
                the_trpc_error[0] = -1030;
            }

            if(the_trpc_error[0] < 0)
            {
                max_len = the_trpc_error[0];
                if(max_len == -2)
                {
                    answer = -2;
                }
                else if(max_len == -4)
                {
                    answer = -99;
                }
                else if(max_len == -90)
                {
                    answer = -102;
                }
                else if(max_len == -1027)
                {
                    answer = -103;
                }
                else if(max_len == -1030)
                {
                    answer = -10;
                }
                else if(max_len == -1035)
                {
                    answer = -60;
                }
                else if(max_len == -89)
                {
                    answer = -41;
                }
                else if(max_len == -88)
                {
                    answer = -12;
                }
                else if(max_len == -87)
                {
                    answer = -24;
                }
                else
                {
                    answer = -100;
                }
            }


            // Reply layout is as for DL_openSession: int32 answer, presence byte, then a 4-byte id
            // when that byte is non-zero.
            if(max_len >= 0)
            {
                next_buf = 0;

                answer = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(out_buf, next_buf, trpc_version, the_arg0, encrypt);
                next_buf += 4;

                if(pqm_id != null)
                {
                    if(out_buf[next_buf++] == (byte)0)
                    {
                        real_handle = false;
                    }
                    else
                    {
                        real_handle = true;
                    }
                }
                else
                {
                    // The 4 value bytes are still stepped over, so a 9-byte reply passes the
                    // length check below even when the caller passed no array.
                    real_handle = false;
                    // no place to store the value, skip it
                    if(out_buf[next_buf++] != (byte)0)
                    {
                        next_buf += 4;
                    }
                }


                if(real_handle == false)
                {
                }
                else	// OBJ
                {
                    // Written only when the reply carries a value and the caller passed an array.
                    pqm_id[0] = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(out_buf, next_buf, trpc_version, the_arg0, encrypt);
                    next_buf += 4;
                }


                if(next_buf != max_len)
                {
                    System.err.println("EFIM_getPQMId: ERROR: output_index " + next_buf + " != output_length " + max_len);
                    answer = -3;
                }
            }

            the_ret_value = answer;

            in_buf = null;
            out_buf = null;
        } // synchronized
        return( the_ret_value );
    }


    /**
     * Worker thread for one getPQMId call. It holds the arguments until run ends, hands the result
     * to the ticket, then drops its references.
     */
    public static class trpc_nonblocking_EFIM_getPQMId extends Thread
    {
        HarmonyServerHandle server_handle;

        byte[] JobID;
        int JobID_is_null;

        int[] pqm_id;
        int pqm_id_is_null;

        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonyEFIM outer;

        public trpc_nonblocking_EFIM_getPQMId(HarmonyEFIM the_outer,
                                                    HarmonyServerHandle the_arg0,
                                                    byte[] the_arg1,
                                                    int[] the_arg2,
                                                    HarmonyNBTicket the_arg3,
                                                    int the_arg4)
        {
            super("trpc_nonblocking_EFIM_getPQMId_thread");
            outer = the_outer;
            JobID_is_null = 0;
            pqm_id_is_null = 0;
            server_handle = the_arg0;
            JobID = the_arg1;
            pqm_id = the_arg2;
            nbticket = the_arg3;
            trpc_use_backwards = the_arg4;
        }


        public void free()
        {
            server_handle = null;
            JobID = null;
            nbticket = null;
        }

        public void run()
        {
            int the_ret_value = 0;


            // A zero flag runs the protocol call in this class. Any other value routes the call
            // through BridgeEFIM.
            if( trpc_use_backwards == 0 )
            {
                the_ret_value = outer.trpc_blocking_EFIM_getPQMId( server_handle, JobID, pqm_id, nbticket );
            }
            else	// trpc_use_backwards
            {
                com.brirolor.harmony_bridge.BridgeEFIM bridge = new com.brirolor.harmony_bridge.BridgeEFIM();
                the_ret_value = bridge.getPQMId( server_handle, JobID, pqm_id, nbticket );
            }

            if (nbticket != null) nbticket.finished(the_ret_value);
            this.free();
        }
    }

    /**
     * Same three paths as getFileMapping: bridge on the caller's thread, worker thread with a
     * private ticket, or a worker queued on the server handle.
     */
    public int getPQMId(HarmonyServerHandle the_arg0,
                              byte[] JobID,
                              int[] pqm_id,
                              HarmonyNBTicket nbticket)
    {
        int the_ret_value = 0;
        boolean backwards = false;
        boolean done_flag = false;

        if(the_arg0 != null && the_arg0.backwards)
        {
            backwards = true;
        }

        if(!done_flag)
        {
            if(nbticket == null)
            {
                if(backwards == true)
                {

                    com.brirolor.harmony_bridge.BridgeEFIM bridge = new com.brirolor.harmony_bridge.BridgeEFIM();
                    the_ret_value = bridge.getPQMId(the_arg0, JobID, pqm_id, nbticket);
                }
                else	// not backwards
                {
                    HarmonyNBTicket local_ticket = new HarmonyNBTicket();
                    // backwards is always false on this branch, so the worker takes the direct
                    // protocol path.
                    HarmonyEFIM.trpc_nonblocking_EFIM_getPQMId the_thread = new HarmonyEFIM.trpc_nonblocking_EFIM_getPQMId(this, the_arg0, JobID, pqm_id, local_ticket, ((backwards == true) ? 1 : 0));

                    the_thread.start();
                    // block waits for the worker to call finished before the result is read.
                    local_ticket.block();
                    local_ticket.cancel();
                    double[] the_fraction_done = new double[1];
                    int[] the_done_flag = new int[1];
                    int[] the_return_value = new int[1];
                    the_return_value[0] = 0;
                    local_ticket.check_progress(the_fraction_done, the_done_flag, the_return_value);
                    the_fraction_done = null;
                    the_done_flag = null;
                    the_ret_value = the_return_value[0];
                }
            }
            else	// nbticket != null
            {
                // 0 here only means the call was queued; the real result comes through the ticket.
                the_ret_value = 0;
                nbticket.server_handle = the_arg0;
                HarmonyEFIM.trpc_nonblocking_EFIM_getPQMId the_thread = new HarmonyEFIM.trpc_nonblocking_EFIM_getPQMId(this, the_arg0, JobID, pqm_id, nbticket, ((backwards == true) ? 1 : 0));
                // the_arg0 must be non-null when a ticket is passed, since the worker is queued on
                // it.
                the_arg0.addFunction(the_thread);
                the_thread = null;
            }
        }

        return( the_ret_value );
    }
  public int trpc_blocking_EFIM_getJobId(HarmonyServerHandle server_handle, int pqm_id, byte [][]JobID, HarmonyNBTicket nbticket)
  {
    int returnval = 0;
    int input_length = 4;
    int output_length = 0;
    int input_index = 0;
    int output_index = 0;
    boolean defined_input_arguments = false;
    boolean defined_output_arguments = false;
    byte[] input = null;
    byte[] output = null;
    int returnFirstPointer = 16;
    int JobID_is_null = 0;

    if (server_handle == null) return(-12);

    // The lookup runs only while the cached value is -1, so each HarmonyEFIM instance asks the
    // handle once per method. Any result other than 1 makes the call below send the full second
    // hash instead of "match".
    if (trpc_blocking_EFIM_getJobId_fingerprint == -1)
      trpc_blocking_EFIM_getJobId_fingerprint = server_handle.trpc_client_fingerprint_lookup("3913a0351f6793ebff4c2517096dd522",
    "d1aa16b8978884c806d70e50da326896");

    // A cached 0 fails the call with -99 before any socket use. A -2 result is still used for this
    // call, but the cache is reset to -1 so the next call looks it up again.
    if (trpc_blocking_EFIM_getJobId_fingerprint == 0)
      return(-99);
    else if (trpc_blocking_EFIM_getJobId_fingerprint == -2)
      trpc_blocking_EFIM_getJobId_fingerprint = -1;

    // Encoding, the call and decoding all run under fish_state_mutex. The fish counter, version
    // and encrypt flag are read inside it, so one exchange never mixes the state of two concurrent
    // calls on the same handle.
    synchronized (server_handle.fish_state_mutex)
    {
      long fish_state_temp = EFRPCUtility.getFishCounter(server_handle);
      int trpc_version = server_handle.trpc_version;
      int encrypt = server_handle.encrypt;
      boolean zero_terminate_strings = server_handle.zero_terminator;

      // Request layout: 1 presence byte for JobID, then the 4-byte pqm_id, so input_length is 4 +
      // 1 = 5.
      input_length += 1;
      input_length += 0;
      if (input_length > 0) input = new byte[input_length];
      // A null JobID still encodes a 0 flag byte. The call is then refused with -89, which maps to
      // -41.
      if (JobID == null) {
        JobID_is_null = 1;
        input[input_index++] = 0;
      } else {
        input[input_index++] = (byte)returnFirstPointer;
      }

      EFRPCUtility.int32ToBuffer(input, input_index, pqm_id, trpc_version, server_handle, encrypt);
      input_index += 4;

      // A length mismatch is only logged; the request is still sent.
      if (input_index != input_length)
        System.err.println("EFIM_getJobId: ERROR: input_index " + input_index + " != input_length " + input_length);

      int error[] = new int[1];
      error[0] = 0;

      // The socket check runs second, so a missing socket (-88, mapped to -12) wins over a null
      // JobID.
      if (JobID_is_null != 0) {error[0] = -89; output = null;}
      if (server_handle.m_socket == null) {error[0] = -88; output = null;}
      if (error[0] == 0) {
        if (trpc_blocking_EFIM_getJobId_fingerprint == 1){
          output = server_handle.m_socket.trpc_call("EFIM_getJobId", input, error, trpc_version, 1, 28, server_handle.timeout, 0, fish_state_temp, "match", nbticket);
        } else {
          output = server_handle.m_socket.trpc_call("EFIM_getJobId", input, error, trpc_version, 1, 28, server_handle.timeout, 0, fish_state_temp, "d1aa16b8978884c806d70e50da326896", nbticket);
        }
      }

      if (output != null)
        output_length = output.length;
      else {
        // A null reply with no negative error code is treated as -1030, which maps to -10.
        if (error[0] >= 0) {
          error[0] = -1030;
        }
      }
      // The error code becomes output_length, so the negative value skips decoding below. Codes
      // missing from this table map to -100.
      if (error[0] < 0) {
        output_length = error[0];
        if      (error[0] == -2) returnval = -2;
        else if (error[0] == -4) returnval = -99;
        else if (error[0] == -90) returnval = -102;
        else if (error[0] == -1027) returnval = -103;
        else if (error[0] == -1030) returnval = -10;
        else if (error[0] == -1035) returnval = -60;
        else if (error[0] == -89) returnval = -41;
        else if (error[0] == -88) returnval = -12;
        else if (error[0] == -87) returnval = -24;
        else returnval = -100;
      }
      {
      // Reply layout: a 4-byte int32 return value, a presence byte, then the string only if that
      // byte is nonzero. val[0] receives the number of bytes the string used.
      if (output_length >= 0)
      {
        returnval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
        output_index += 4;
        if (JobID != null) {
          // A zero presence byte stores null in JobID[0], replacing whatever the caller left
          // there.
          if (output[output_index++] == 0) JobID[0] = null;
          else {
            int[]val = new int[1];
            JobID[0] = EFRPCUtility.bufferToString(output, output_index, zero_terminate_strings, trpc_version, server_handle, val, encrypt);
            output_index += val[0];
          }
        } else {
          if (output[output_index++] != 0) {
            int[] number_of_bytes_to_skip = new int[1];
            output_index += (number_of_bytes_to_skip[0]);
          }
        }

        // A reply that is longer or shorter than what was decoded returns -3 and discards the
        // server's return value.
        if (output_index != output_length) {
          System.err.println("EFIM_getJobId: ERROR: output_index " + output_index + " != output_length " + output_length);
          return(-3);
        }
      }
      }
    }

    return(returnval);
  }

  /**
   * Worker thread that runs one getJobId call: the blocking RPC when trpc_use_backwards is 0,
   * otherwise BridgeEFIM. It reports the result through its ticket.
   */
  public static class trpc_nonblocking_EFIM_getJobId extends Thread {
    HarmonyServerHandle server_handle;
    int pqm_id;
    byte[][] JobID;
    int JobID_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    private final HarmonyEFIM owner;

    public trpc_nonblocking_EFIM_getJobId(HarmonyEFIM arg_owner, HarmonyServerHandle server_handle, int pqm_id, byte[][] JobID, HarmonyNBTicket nbticket, int trpc_use_backwards) {
      super("trpc_nonblocking_EFIM_getJobId_thread");
      owner = arg_owner;
      JobID_is_null = 0;
      this.server_handle = server_handle;
      this.pqm_id = pqm_id;
      this.JobID = JobID;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    /**
     * Drops the references to the handle, output holder and ticket once the call is done.
     */
    public void free() {
      server_handle = null;
      JobID = null;
      nbticket = null;
    }

    public void run()
    {
      int returnval = 0;
      if (trpc_use_backwards == 0) {
        returnval = owner.trpc_blocking_EFIM_getJobId(server_handle, pqm_id, JobID, nbticket);
      } else {
        returnval = (new BridgeEFIM()).getJobId(server_handle, pqm_id, JobID, nbticket);
      }

      // This must run before free(), which nulls nbticket.
      if (nbticket != null) nbticket.finished(returnval);
      free();
    }
  }
  /**
   * Entry point. With no ticket and a backwards handle, it calls BridgeEFIM directly. With no
   * ticket otherwise, it runs a worker thread and waits on a temporary ticket. With a caller
   * ticket, it queues the worker on the handle and returns 0 at once; the real status then arrives
   * through the ticket.
   */
  public int getJobId(HarmonyServerHandle server_handle, int pqm_id, byte [][]JobID, HarmonyNBTicket nbticket)
  {
    boolean trpc_shortcircuit = false;
    boolean trpc_dont_use_backwards;
    boolean trpc_use_backwards = false;
    int return_status = 0;

    trpc_dont_use_backwards = false;

    // A null handle counts as not backwards, so it reaches the blocking path, which returns -12.
    if ((server_handle != null) && server_handle.backwards)
      trpc_use_backwards = true;
    else
      trpc_use_backwards = false;

    if (trpc_dont_use_backwards) trpc_use_backwards = false;

    if (trpc_shortcircuit == false) {
      if (nbticket == null) {
        if (trpc_use_backwards == true) {
          return_status = (new BridgeEFIM()).getJobId(server_handle, pqm_id, JobID, nbticket);
        } else {
          HarmonyNBTicket temp_nbticket = new HarmonyNBTicket();
          // trpc_use_backwards is always false on this branch, so the worker always takes the
          // blocking RPC path.
          trpc_nonblocking_EFIM_getJobId trpc_nonblocking_EFIM_getJobId_thread = new trpc_nonblocking_EFIM_getJobId(this, server_handle, pqm_id, JobID, temp_nbticket, trpc_use_backwards ? 1 : 0);
          trpc_nonblocking_EFIM_getJobId_thread.start();
          // The worker's result reaches this thread only through the ticket, so it is read back
          // after block() returns.
          temp_nbticket.block();
          temp_nbticket.cancel();
          double []received = new double[1];
          int []expected = new int[1];
          int []complete = new int[1];
          temp_nbticket.check_progress(received, expected, complete);
          trpc_nonblocking_EFIM_getJobId_thread = null;
          return_status = complete[0];
        }
      } else {
        return_status = 0;
        trpc_nonblocking_EFIM_getJobId trpc_nonblocking_EFIM_getJobId_thread = new trpc_nonblocking_EFIM_getJobId(this, server_handle, pqm_id, JobID, nbticket, trpc_use_backwards ? 1 : 0);
        // The ticket is bound to the handle before the worker is queued on it.
        nbticket.server_handle = server_handle;
        server_handle.addFunction(trpc_nonblocking_EFIM_getJobId_thread);
        trpc_nonblocking_EFIM_getJobId_thread = null;
      }
    }
    return(return_status);
  }
  // Cached server fingerprint check: -1 not yet looked up, 0 unsupported, 1 match.
  private int trpc_blocking_EFIM_getJobId_fingerprint = -1;

  /**
   * Same protocol as trpc_blocking_EFIM_getJobId, with brain_id as the 4-byte argument and its own
   * fingerprint cache.
   */
  public int trpc_blocking_EFIM_getJobIdByBrainId(HarmonyServerHandle server_handle, int brain_id, byte [][]JobID, HarmonyNBTicket nbticket)
  {
    int returnval = 0;
    int input_length = 4;
    int output_length = 0;
    int input_index = 0;
    int output_index = 0;
    boolean defined_input_arguments = false;
    boolean defined_output_arguments = false;
    byte[] input = null;
    byte[] output = null;
    int returnFirstPointer = 16;
    int JobID_is_null = 0;

    if (server_handle == null) return(-12);

    // Same lookup caching as getJobId: a cached 0 returns -99, and -2 forces a new lookup on the
    // next call.
    if (trpc_blocking_EFIM_getJobIdByBrainId_fingerprint == -1)
      trpc_blocking_EFIM_getJobIdByBrainId_fingerprint = server_handle.trpc_client_fingerprint_lookup("f82ddfc5a450b0f8ceae676b8b9236e0",
    "3cc7748e9f7439de49fb30861fd1ae88");

    if (trpc_blocking_EFIM_getJobIdByBrainId_fingerprint == 0)
      return(-99);
    else if (trpc_blocking_EFIM_getJobIdByBrainId_fingerprint == -2)
      trpc_blocking_EFIM_getJobIdByBrainId_fingerprint = -1;

    synchronized (server_handle.fish_state_mutex)
    {
      long fish_state_temp = EFRPCUtility.getFishCounter(server_handle);
      int trpc_version = server_handle.trpc_version;
      int encrypt = server_handle.encrypt;
      boolean zero_terminate_strings = server_handle.zero_terminator;

      // Request layout: presence byte for JobID, then 4-byte brain_id, 5 bytes in all.
      input_length += 1;
      input_length += 0;
      if (input_length > 0) input = new byte[input_length];
      if (JobID == null) {
        JobID_is_null = 1;
        input[input_index++] = 0;
      } else {
        input[input_index++] = (byte)returnFirstPointer;
      }

      EFRPCUtility.int32ToBuffer(input, input_index, brain_id, trpc_version, server_handle, encrypt);
      input_index += 4;

      if (input_index != input_length)
        System.err.println("EFIM_getJobIdByBrainId: ERROR: input_index " + input_index + " != input_length " + input_length);

      int error[] = new int[1];
      error[0] = 0;

      // The missing-socket check runs after the null-JobID check, so -88 (mapped to -12) takes
      // precedence.
      if (JobID_is_null != 0) {error[0] = -89; output = null;}
      if (server_handle.m_socket == null) {error[0] = -88; output = null;}
      if (error[0] == 0) {
        if (trpc_blocking_EFIM_getJobIdByBrainId_fingerprint == 1){
          output = server_handle.m_socket.trpc_call("EFIM_getJobIdByBrainId", input, error, trpc_version, 1, 28, server_handle.timeout, 0, fish_state_temp, "match", nbticket);
        } else {
          output = server_handle.m_socket.trpc_call("EFIM_getJobIdByBrainId", input, error, trpc_version, 1, 28, server_handle.timeout, 0, fish_state_temp, "3cc7748e9f7439de49fb30861fd1ae88", nbticket);
        }
      }

      if (output != null)
        output_length = output.length;
      else {
        if (error[0] >= 0) {
          error[0] = -1030;
        }
      }
      if (error[0] < 0) {
        output_length = error[0];
        if      (error[0] == -2) returnval = -2;
        else if (error[0] == -4) returnval = -99;
        else if (error[0] == -90) returnval = -102;
        else if (error[0] == -1027) returnval = -103;
        else if (error[0] == -1030) returnval = -10;
        else if (error[0] == -1035) returnval = -60;
        else if (error[0] == -89) returnval = -41;
        else if (error[0] == -88) returnval = -12;
        else if (error[0] == -87) returnval = -24;
        else returnval = -100;
      }
      {
      // Reply: an int32 return value, a presence byte, then an optional string. Any byte-count
      // mismatch returns -3.
      if (output_length >= 0)
      {
        returnval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
        output_index += 4;
        if (JobID != null) {
          if (output[output_index++] == 0) JobID[0] = null;
          else {
            int[]val = new int[1];
            JobID[0] = EFRPCUtility.bufferToString(output, output_index, zero_terminate_strings, trpc_version, server_handle, val, encrypt);
            output_index += val[0];
          }
        } else {
          if (output[output_index++] != 0) {
            int[] number_of_bytes_to_skip = new int[1];
            output_index += (number_of_bytes_to_skip[0]);
          }
        }

        if (output_index != output_length) {
          System.err.println("EFIM_getJobIdByBrainId: ERROR: output_index " + output_index + " != output_length " + output_length);
          return(-3);
        }
      }
      }
    }

    return(returnval);
  }

  /**
   * Worker thread for getJobIdByBrainId; it reports to its ticket before calling free().
   */
  public static class trpc_nonblocking_EFIM_getJobIdByBrainId extends Thread {
    HarmonyServerHandle server_handle;
    int brain_id;
    byte[][] JobID;
    int JobID_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    private final HarmonyEFIM owner;

    public trpc_nonblocking_EFIM_getJobIdByBrainId(HarmonyEFIM arg_owner, HarmonyServerHandle server_handle, int brain_id, byte[][] JobID, HarmonyNBTicket nbticket, int trpc_use_backwards) {
      super("trpc_nonblocking_EFIM_getJobIdByBrainId_thread");
      owner = arg_owner;
      JobID_is_null = 0;
      this.server_handle = server_handle;
      this.brain_id = brain_id;
      this.JobID = JobID;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free() {
      server_handle = null;
      JobID = null;
      nbticket = null;
    }

    public void run()
    {
      int returnval = 0;
      if (trpc_use_backwards == 0) {
        returnval = owner.trpc_blocking_EFIM_getJobIdByBrainId(server_handle, brain_id, JobID, nbticket);
      } else {
        returnval = (new BridgeEFIM()).getJobIdByBrainId(server_handle, brain_id, JobID, nbticket);
      }

      if (nbticket != null) nbticket.finished(returnval);
      free();
    }
  }
  /**
   * Same dispatch as getJobId: a direct bridge call, a thread with a temporary ticket, or a queued
   * worker that returns 0 at once.
   */
  public int getJobIdByBrainId(HarmonyServerHandle server_handle, int brain_id, byte [][]JobID, HarmonyNBTicket nbticket)
  {
    boolean trpc_shortcircuit = false;
    boolean trpc_dont_use_backwards;
    boolean trpc_use_backwards = false;
    int return_status = 0;

    trpc_dont_use_backwards = false;

    if ((server_handle != null) && server_handle.backwards)
      trpc_use_backwards = true;
    else
      trpc_use_backwards = false;

    if (trpc_dont_use_backwards) trpc_use_backwards = false;

    if (trpc_shortcircuit == false) {
      if (nbticket == null) {
        if (trpc_use_backwards == true) {
          return_status = (new BridgeEFIM()).getJobIdByBrainId(server_handle, brain_id, JobID, nbticket);
        } else {
          HarmonyNBTicket temp_nbticket = new HarmonyNBTicket();
          trpc_nonblocking_EFIM_getJobIdByBrainId trpc_nonblocking_EFIM_getJobIdByBrainId_thread = new trpc_nonblocking_EFIM_getJobIdByBrainId(this, server_handle, brain_id, JobID, temp_nbticket, trpc_use_backwards ? 1 : 0);
          trpc_nonblocking_EFIM_getJobIdByBrainId_thread.start();
          temp_nbticket.block();
          temp_nbticket.cancel();
          double []received = new double[1];
          int []expected = new int[1];
          int []complete = new int[1];
          temp_nbticket.check_progress(received, expected, complete);
          trpc_nonblocking_EFIM_getJobIdByBrainId_thread = null;
          return_status = complete[0];
        }
      } else {
        return_status = 0;
        trpc_nonblocking_EFIM_getJobIdByBrainId trpc_nonblocking_EFIM_getJobIdByBrainId_thread = new trpc_nonblocking_EFIM_getJobIdByBrainId(this, server_handle, brain_id, JobID, nbticket, trpc_use_backwards ? 1 : 0);
        nbticket.server_handle = server_handle;
        server_handle.addFunction(trpc_nonblocking_EFIM_getJobIdByBrainId_thread);
        trpc_nonblocking_EFIM_getJobIdByBrainId_thread = null;
      }
    }
    return(return_status);
  }
  /**
   * Fingerprint cache for getJobIdByBrainId, with the same values as the getJobId cache.
   */
  private int trpc_blocking_EFIM_getJobIdByBrainId_fingerprint = -1;

  /**
   * Request layout: a presence byte for ft_name, a presence byte for real_name, then real_name's
   * bytes and a zero terminator. For a 3-byte name that is 1 + 1 + (3 + 1) = 6 bytes; a null
   * real_name gives 2.
   */
  public int trpc_blocking_EFIM_createFileMapping(HarmonyServerHandle server_handle, byte [] real_name, byte [][]ft_name, HarmonyNBTicket nbticket)
  {
    int returnval = 0;
    int input_length = 0;
    int output_length = 0;
    int input_index = 0;
    int output_index = 0;
    boolean defined_input_arguments = false;
    boolean defined_output_arguments = false;
    byte[] input = null;
    byte[] output = null;
    int returnFirstPointer = 16;
    int ft_name_is_null = 0;

    if (server_handle == null) return(-12);

    if (trpc_blocking_EFIM_createFileMapping_fingerprint == -1)
      trpc_blocking_EFIM_createFileMapping_fingerprint = server_handle.trpc_client_fingerprint_lookup("b6adfb704043bd810c9aa4e0f04e907d",
    "c0396948b8b3dda42d78cc1df4ded97e");

    if (trpc_blocking_EFIM_createFileMapping_fingerprint == 0)
      return(-99);
    else if (trpc_blocking_EFIM_createFileMapping_fingerprint == -2)
      trpc_blocking_EFIM_createFileMapping_fingerprint = -1;

    synchronized (server_handle.fish_state_mutex)
    {
      long fish_state_temp = EFRPCUtility.getFishCounter(server_handle);
      int trpc_version = server_handle.trpc_version;
      int encrypt = server_handle.encrypt;
      boolean zero_terminate_strings = server_handle.zero_terminator;

      input_length += 1;
      // The +1 reserves room for the terminator, which is written separately from the copied
      // bytes.
      if (real_name != null) input_length += 0 + (EFRPCUtility.bytestrlen(real_name) + 1);
      input_length += 1;
      input_length += 0;
      if (input_length > 0) input = new byte[input_length];
      if (ft_name == null) {
        ft_name_is_null = 1;
        input[input_index++] = 0;
      } else {
        input[input_index++] = (byte)returnFirstPointer;
      }

      if (real_name == null)
        input[input_index++] = 0;
      else {
        input[input_index++] = (byte)returnFirstPointer;
        int string_length = EFRPCUtility.bytestrlen(real_name);
        // Only bytestrlen(real_name) bytes are copied from real_name.
        System.arraycopy(real_name, 0, input, input_index, string_length);
        // From version 10, when encryption is on, the terminator is written first and then
        // encrypted with the name bytes. Both branches advance by string_length + 1, so the length
        // check still holds.
        if ((trpc_version >= 10) && (encrypt == 1)) {
          input[input_index + string_length] = 0;
          for (int i = input_index; i < (input_index + string_length + 1); i++) {
            input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
          }
          input_index += string_length + 1;
        } else {
          input_index += string_length;
          input[input_index++] = 0;
        }
      }

      if (input_index != input_length)
        System.err.println("EFIM_createFileMapping: ERROR: input_index " + input_index + " != input_length " + input_length);

      int error[] = new int[1];
      error[0] = 0;

      // A null ft_name blocks the call (-89, mapped to -41) even when real_name is set.
      if (ft_name_is_null != 0) {error[0] = -89; output = null;}
      if (server_handle.m_socket == null) {error[0] = -88; output = null;}
      if (error[0] == 0) {
        if (trpc_blocking_EFIM_createFileMapping_fingerprint == 1){
          output = server_handle.m_socket.trpc_call("EFIM_createFileMapping", input, error, trpc_version, 1, 28, server_handle.timeout, 0, fish_state_temp, "match", nbticket);
        } else {
          output = server_handle.m_socket.trpc_call("EFIM_createFileMapping", input, error, trpc_version, 1, 28, server_handle.timeout, 0, fish_state_temp, "c0396948b8b3dda42d78cc1df4ded97e", nbticket);
        }
      }

      if (output != null)
        output_length = output.length;
      else {
        if (error[0] >= 0) {
          error[0] = -1030;
        }
      }
      if (error[0] < 0) {
        output_length = error[0];
        if      (error[0] == -2) returnval = -2;
        else if (error[0] == -4) returnval = -99;
        else if (error[0] == -90) returnval = -102;
        else if (error[0] == -1027) returnval = -103;
        else if (error[0] == -1030) returnval = -10;
        else if (error[0] == -1035) returnval = -60;
        else if (error[0] == -89) returnval = -41;
        else if (error[0] == -88) returnval = -12;
        else if (error[0] == -87) returnval = -24;
        else returnval = -100;
      }
      {
      if (output_length >= 0)
      {
        // Reply: an int32 return value, a presence byte, then the mapped name if that byte is
        // nonzero. A zero byte sets ft_name[0] to null.
        returnval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
        output_index += 4;
        if (ft_name != null) {
          if (output[output_index++] == 0) ft_name[0] = null;
          else {
            int[]val = new int[1];
            ft_name[0] = EFRPCUtility.bufferToString(output, output_index, zero_terminate_strings, trpc_version, server_handle, val, encrypt);
            output_index += val[0];
          }
        } else {
          if (output[output_index++] != 0) {
            int[] number_of_bytes_to_skip = new int[1];
            output_index += (number_of_bytes_to_skip[0]);
          }
        }

        // A byte-count mismatch returns -3 instead of the server's value.
        if (output_index != output_length) {
          System.err.println("EFIM_createFileMapping: ERROR: output_index " + output_index + " != output_length " + output_length);
          return(-3);
        }
      }
      }
    }

    return(returnval);
  }

  /**
   * Fingerprint cache for createFileMapping: -1 means look up on the next call, 0 fails with -99,
   * 1 sends "match".
   */
  private int trpc_blocking_EFIM_createFileMapping_fingerprint = -1;

  /**
   * Worker thread for one createFileMapping call, choosing the blocking RPC or BridgeEFIM by
   * trpc_use_backwards.
   */
  public static class trpc_nonblocking_EFIM_createFileMapping extends Thread {
    HarmonyServerHandle server_handle;
    byte[] real_name;
    int real_name_is_null;
    byte[][] ft_name;
    int ft_name_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    private final HarmonyEFIM owner;

    public trpc_nonblocking_EFIM_createFileMapping(HarmonyEFIM arg_owner, HarmonyServerHandle server_handle, byte[] real_name, byte[][] ft_name, HarmonyNBTicket nbticket, int trpc_use_backwards) {
      super("trpc_nonblocking_EFIM_createFileMapping_thread");
      owner = arg_owner;
      real_name_is_null = 0;
      ft_name_is_null = 0;
      this.server_handle = server_handle;
      this.real_name = real_name;
      this.ft_name = ft_name;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free() {
      server_handle = null;
      real_name = null;
      ft_name = null;
      nbticket = null;
    }

    public void run()
    {
      int returnval = 0;
      if (trpc_use_backwards == 0) {
        returnval = owner.trpc_blocking_EFIM_createFileMapping(server_handle, real_name, ft_name, nbticket);
      } else {
        returnval = (new BridgeEFIM()).createFileMapping(server_handle, real_name, ft_name, nbticket);
      }

      // The result is posted to the ticket before free() clears it.
      if (nbticket != null) nbticket.finished(returnval);
      free();
    }
  }
    public int createFileMapping(HarmonyServerHandle server_handle, byte[] default_file_name, byte[][] mapping_file_names, HarmonyNBTicket ticket) {
        int spare = 0;
        int NB_ticket_was_null;
        int use_backwards = 0;
        int thread_was_launched = 0;
        int result = 0;
        NB_ticket_was_null = 0;

        // The backwards flag is taken only from a non-null handle. A null handle takes the
        // non-backwards path.
        if ((server_handle != null) && (server_handle.backwards == true)) use_backwards = 1;
        if (thread_was_launched==0) {
            // Without a ticket, a backwards handle is called directly on the bridge. Otherwise the
            // call runs on a worker thread with a private ticket, and this method waits for it to
            // finish.
            if (ticket == null) {
                if (use_backwards != 0) {
                    result = (new BridgeEFIM()).createFileMapping(server_handle, default_file_name, mapping_file_names, ticket);
                }
                else {
                    HarmonyNBTicket my_ticket;
                    double[] progress = new double[1];
                    int[] status = new int[1];
                    int[] send_advisory_or_failure = new int[1];
                    my_ticket = new HarmonyNBTicket();
                    new HarmonyEFIM.trpc_nonblocking_EFIM_createFileMapping(this, server_handle, default_file_name, mapping_file_names, my_ticket, use_backwards).start();
                    my_ticket.block();
                    my_ticket.cancel();
                    my_ticket.check_progress(progress, status, send_advisory_or_failure);
                    my_ticket = null;
                    // The result is the third value returned by check_progress once block has
                    // returned.
                    result = send_advisory_or_failure[0];
                }
            }
            else {
                result = 0;
                ticket.server_handle = server_handle;
                server_handle.addFunction(new HarmonyEFIM.trpc_nonblocking_EFIM_createFileMapping(this, server_handle, default_file_name, mapping_file_names, ticket, use_backwards));
                ticket = null;
            }
        }
        return result;
    }

    public int trpc_blocking_EFIM_readPPD(HarmonyServerHandle server_handle, byte[] ppd_path, int device_index, byte[] scopename, int[] num_keys, int action, int send_scope_event, int send_key_events, boolean can_set_default, HarmonyNBTicket nbticket) {
        int spare = 0;
        int input_index;
        int output_length;
        int output_index;
        byte[] input_buffer;
        byte[] output_buffer;
        int return_value;
        input_buffer = null;
        output_buffer = null;
        int present_tag;
        int send_result_back;
        HarmonyServerHandle my_server;
        send_result_back = 1;
        return_value = 0;
        input_index = 0;
        output_length = 0;
        output_index = 0;
        input_buffer = null;
        output_buffer = null;
        return_value = 0;
        my_server = server_handle;
        present_tag = 16;

        String my_fingerprint_NAME = "caca84e2773a7e094115361b7cd4e9a8";
        String my_fingerprint_VALUE = "6e2fc1b80f83359d86094c7f3860c4c6";
        // The cached fingerprint has four states. -1 means not looked up yet. 0 means every later
        // call on this instance returns -99 without sending. -2 means go ahead this time but look
        // up again on the next call. 1 sends "match" in place of the value string.
        if (trpc_blocking_EFIM_readPPD_fingerprint==-1 && server_handle != null) {
            trpc_blocking_EFIM_readPPD_fingerprint = server_handle.trpc_client_fingerprint_lookup(my_fingerprint_NAME,my_fingerprint_VALUE);
        }

        if (trpc_blocking_EFIM_readPPD_fingerprint==0) {
            return -99;
        }

        // Resetting to -1 only forces a fresh lookup on the next call. This call still goes on to
        // send, using the value string.
        if (trpc_blocking_EFIM_readPPD_fingerprint==-2) {
            trpc_blocking_EFIM_readPPD_fingerprint = -1;
        }


        // This check comes after the fingerprint lookup, which already uses server_handle.
        if (server_handle==null) return -12;
        // The fish counter is read and the call is made while holding the same mutex. Concurrent
        // calls on one server handle therefore cannot interleave between the two steps.
        synchronized(my_server.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(my_server);
            int my_protocol = server_handle.trpc_version,
                    encrypt = server_handle.encrypt;
            boolean needs_trailing_null = server_handle.zero_terminator;
            int[] my_error = new int[1];
            int on_queue = 0;
            int input_buffer_length = 0;
            // The size is one presence byte per optional argument, plus strlen+1 for each non-null
            // string, plus 4 bytes per scalar; the boolean also takes 4. For a 5-byte ppd_path and
            // a 1-byte scopename: 1+6 + 4 + 1+2 + 1 + 16 = 31 bytes.
            input_buffer_length += (1);
            if (ppd_path != null) {
                input_buffer_length += (EFRPCUtility.bytestrlen(ppd_path)+1);
                on_queue = 0;
            }
            else {on_queue = 0;}
            input_buffer_length+=(4);
            input_buffer_length+=(1);
            if (scopename != null) {
                input_buffer_length += (EFRPCUtility.bytestrlen(scopename)+1);
                on_queue = 0;
            }
            input_buffer_length += (1);
            on_queue = 0;
            input_buffer_length+=(4);
            input_buffer_length+=(4);
            input_buffer_length+=(4);
            input_buffer_length+=(4);
            input_buffer_length+=(0);

            if (input_buffer_length>0) {
                input_buffer = new byte[input_buffer_length];
            }

            // Fields are written in the reverse of the parameter order: can_set_default,
            // send_key_events, send_scope_event, action, the num_keys presence byte, scopename,
            // device_index, ppd_path. The size sum above must be kept in step with this order and
            // these widths.
            my_error[0] = 0;
            EFRPCUtility.booleanToBuffer(input_buffer,input_index,can_set_default, my_protocol, server_handle, encrypt);
            input_index+=4;
            EFRPCUtility.int32ToBuffer(input_buffer,input_index,send_key_events, my_protocol, server_handle, encrypt);
            input_index+=4;
            EFRPCUtility.int32ToBuffer(input_buffer,input_index,send_scope_event, my_protocol, server_handle, encrypt);
            input_index+=4;
            EFRPCUtility.int32ToBuffer(input_buffer,input_index,action, my_protocol, server_handle, encrypt);
            input_index+=4;
            if (num_keys == null) {
                input_buffer[input_index] = (byte) 0;
                input_index += 1;
            }
            else {input_buffer[input_index] = (byte) 16; input_index += 1;
            }
            if (scopename == null) {
                input_buffer[input_index] = (byte) 0;
                input_index += 1;
            }
            else {
                input_buffer[input_index] = (byte) 16; input_index += 1;
                int my_strlen = EFRPCUtility.bytestrlen(scopename);

                System.arraycopy(scopename,0,input_buffer,input_index,my_strlen);
                // Both branches take strlen+1 bytes, so the sizing holds either way. With protocol
                // 10 or later and encrypt set to 1, the terminator is written first and then
                // encrypted with the string. Otherwise the terminator stays a plain zero.
                if (my_protocol >= 10 && encrypt == 1) {
                    input_buffer[input_index+my_strlen] = 0;
                    for (int count_down=input_index;count_down<input_index+my_strlen+1;count_down++) {
                        input_buffer[count_down] = EFRPCUtility.encryptByte(
                                input_buffer[count_down],
                                server_handle);
                    }
                    my_strlen ++;
                    input_index += my_strlen;
                }
                else {
                    input_index+=my_strlen;
                    input_buffer[input_index] = (byte) 0x00; input_index+=1;
                }
            }
            EFRPCUtility.int32ToBuffer(input_buffer,input_index,device_index, my_protocol, server_handle, encrypt);
            input_index+=4;
            if (ppd_path == null) {
                input_buffer[input_index] = (byte) 0;
                input_index += 1;
            }
            else {
                input_buffer[input_index] = (byte) 16; input_index += 1;
                int my_strlen = EFRPCUtility.bytestrlen(ppd_path);

                System.arraycopy(ppd_path,0,input_buffer,input_index,my_strlen);
                if (my_protocol >= 10 && encrypt == 1) {
                    input_buffer[input_index+my_strlen] = 0;
                    for (int count_down=input_index;count_down<input_index+my_strlen+1;count_down++) {
                        input_buffer[count_down] = EFRPCUtility.encryptByte(
                                input_buffer[count_down],
                                server_handle);
                    }
                    my_strlen ++;
                    input_index += my_strlen;
                }
                else {
                    input_index+=my_strlen;
                    input_buffer[input_index] = (byte) 0x00; input_index+=1;
                }
            }
            // A size mismatch is only logged here and the request is still sent.
            if (input_index != input_buffer_length) {
                System.err.println("EFIM_readPPD: ERROR: input_index "+input_index+" != input_length "+input_buffer_length);
            }

            my_error[0] = 0;
            on_queue = 0;
            // on_queue is always 0 at this point, so only the socket check can set an error before
            // sending.
            if (on_queue != 0) {
                my_error[0] = -89;
                output_buffer = null;
            }
            if (server_handle.m_socket == null) {
                my_error[0] = -88;
                output_buffer = null;
            }

            if (my_error[0] == 0) {
                // The fingerprint value is sent in place of "match" when the lookup did not return
                // 1, including the first call after a -2 reset.
                if (trpc_blocking_EFIM_readPPD_fingerprint == 1) {
                    output_buffer = server_handle.m_socket.trpc_call("EFIM_readPPD", input_buffer, my_error, my_protocol, send_result_back, 28, server_handle.timeout, 0, fish_counter, "match", nbticket);
                }
                else {
                    output_buffer = server_handle.m_socket.trpc_call("EFIM_readPPD", input_buffer, my_error, my_protocol, send_result_back, 28, server_handle.timeout, 0, fish_counter, "6e2fc1b80f83359d86094c7f3860c4c6", nbticket);
                }
            }
            if (output_buffer!=null) {
                output_length = output_buffer.length;
            }
            else {
                // A null reply with no error set is still treated as a failure, and is reported as
                // -10 through the mapping below.
                if (my_error[0] >= 0) my_error[0] = -1030;
            }
            if (my_error[0] < 0) {
                // Putting the negative error into output_length skips the reply decoding below.
                // return_value then keeps the mapped code.
                output_length = my_error[0];
                if (my_error[0] == -2) {
                    return_value = -2;
                }
                else if (my_error[0] == -4) {
                    return_value = -99;
                }
                else if (my_error[0] == -90) {
                    return_value = -102;
                }
                else if (my_error[0] == -1027) {
                    return_value = -103;
                }
                else if (my_error[0] == -1030) {
                    return_value = -10;
                }
                else if (my_error[0] == -1035) {
                    return_value = -60;
                }
                else if (my_error[0] == -89) {
                    return_value = -41;
                }
                else if (my_error[0] == -88) {
                    return_value = -12;
                }
                else if (my_error[0] == -87) {
                    return_value = -24;
                }
                else {
                    return_value = -100;
                }
            }
            // The reply is laid out as an int32 result, then a presence byte, then, when that byte
            // is nonzero, an int32 key count.
            if (output_length >= 0) {
                return_value = EFRPCUtility.bufferToint32(output_buffer,output_index, my_protocol, server_handle, encrypt);
                output_index+=4;
                if (num_keys!=null) {
                    if (output_buffer[output_index] == (byte) 0) {
                        output_index += 1;
                        output_buffer = null;

                    }
                    else {
                        output_index += 1;
                        num_keys[0] = EFRPCUtility.bufferToint32(output_buffer,output_index, my_protocol, server_handle, encrypt);
                        output_index+=4;
                    }
                }
                else {
                    if (output_buffer[output_index] == (byte) 0) {
                        output_index+=1;

                    }
                    else {
                        output_index += 1;
                        output_index+=4;
                    }
                }
                // Any leftover or missing reply bytes replace the server's result with -3.
                if (output_index!=output_length) {
                    System.err.println("EFIM_readPPD: ERROR: output_index "+output_index+" != output_length "+output_length);
                    return_value = -3;
                }
            }
        }
        return return_value;
    }

    /**
     * Per-instance cache of the fingerprint lookup result. The -1 start value makes the first call
     * do the lookup.
     */
    private int trpc_blocking_EFIM_readPPD_fingerprint = -1;

    /**
     * Worker that runs one readPPD call. It chooses the bridge or the blocking call, hands the
     * result to the ticket, then drops its references.
     */
    public static class trpc_nonblocking_EFIM_readPPD extends Thread {
        private final HarmonyEFIM efim;

        HarmonyServerHandle server_handle;
        byte[] ppd_path;
        int ppd_path_is_null;
        int device_index;
        byte[] scopename;
        int scopename_is_null;
        int[] num_keys;
        int num_keys_is_null;
        int action;
        int send_scope_event;
        int send_key_events;
        boolean can_set_default;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        public trpc_nonblocking_EFIM_readPPD(HarmonyEFIM my_efim,HarmonyServerHandle my_server_handle, byte[] my_ppd_path, int my_device_index, byte[] my_scopename, int[] my_num_keys, int my_action, int my_send_scope_event, int my_send_key_events, boolean my_can_set_default, HarmonyNBTicket my_nbticket, int my_trpc_use_backwards) {
            super("trpc_nonblocking_EFIM_readPPD_thread");
            efim = my_efim;
            // The *_is_null fields are always 0; null strings are passed as null arrays instead.
            this.ppd_path_is_null = 0;
            this.scopename_is_null = 0;
            this.num_keys_is_null = 0;
            this.server_handle = my_server_handle;
            this.ppd_path = my_ppd_path;
            this.device_index = my_device_index;
            this.scopename = my_scopename;
            this.num_keys = my_num_keys;
            this.action = my_action;
            this.send_scope_event = my_send_scope_event;
            this.send_key_events = my_send_key_events;
            this.can_set_default = my_can_set_default;
            this.nbticket = my_nbticket;
            this.trpc_use_backwards = my_trpc_use_backwards;
        }
        public void run() {
            int spare = 0;
            int result = 0;
            // trpc_use_backwards is fixed when the worker is created. A later change to the
            // handle's backwards flag does not affect this run.
            if (trpc_use_backwards==0) {
                result = efim.trpc_blocking_EFIM_readPPD(this.server_handle, this.ppd_path, this.device_index, this.scopename, this.num_keys, this.action, this.send_scope_event, this.send_key_events, this.can_set_default, this.nbticket);
            }
            else {
                BridgeEFIM my_obj;
                my_obj = new BridgeEFIM();
                result = my_obj.readPPD(this.server_handle, this.ppd_path, this.device_index, this.scopename, this.num_keys, this.action, this.send_scope_event, this.send_key_events, this.can_set_default, this.nbticket);
                my_obj = null;
            }
            // The ticket is told only after the call returns, so block() on it covers the whole
            // call.
            if (this.nbticket != null) {
                this.nbticket.finished(result);
            }
            this.free();
        }
        /**
         * Clears the handle, strings and ticket so the finished thread keeps none of them.
         * num_keys is kept because the caller reads its result there.
         */
        public void free() {
            this.server_handle = null;
            this.ppd_path = null;
            this.scopename = null;
            this.nbticket = null;
        }
    }

    public int readPPD(HarmonyServerHandle server_handle, byte[] ppd_path, int device_index, byte[] scopename, int[] num_keys, int action, int send_scope_event, int send_key_events, boolean can_set_default, HarmonyNBTicket nbticket) {
        int spare = 0;
        int NB_ticket_was_null;
        int use_backwards = 0;
        int thread_was_launched = 0;
        int result = 0;
        NB_ticket_was_null = 0;

        // The same dispatch as createFileMapping. Without a ticket the call blocks, either
        // directly through the bridge or through a worker thread and a private ticket.
        if ((server_handle != null) && (server_handle.backwards == true)) use_backwards = 1;
        if (thread_was_launched==0) {
            if (nbticket == null) {
                if (use_backwards != 0) {
                    result = (new BridgeEFIM()).readPPD(server_handle, ppd_path, device_index, scopename, num_keys, action, send_scope_event, send_key_events, can_set_default, nbticket);
                }
                else {
                    HarmonyNBTicket my_ticket;
                    double[] progress = new double[1];
                    int[] status = new int[1];
                    int[] send_advisory_or_failure = new int[1];
                    my_ticket = new HarmonyNBTicket();
                    new HarmonyEFIM.trpc_nonblocking_EFIM_readPPD(this, server_handle, ppd_path, device_index, scopename, num_keys, action, send_scope_event, send_key_events, can_set_default, my_ticket, use_backwards).start();
                    my_ticket.block();
                    my_ticket.cancel();
                    my_ticket.check_progress(progress, status, send_advisory_or_failure);
                    my_ticket = null;
                    // The result read from the private ticket is the value the worker passed to
                    // finished().
                    result = send_advisory_or_failure[0];
                }
            }
            else {
                result = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new HarmonyEFIM.trpc_nonblocking_EFIM_readPPD(this, server_handle, ppd_path, device_index, scopename, num_keys, action, send_scope_event, send_key_events, can_set_default, nbticket, use_backwards));
                nbticket = null;
            }
        }
        return result;
    }

    public int trpc_blocking_EFIM_loclPPD(HarmonyServerHandle server_handle, byte[] ppd_path, int device_index, byte[] language, int[] num_keys, int replace_keys, HarmonyNBTicket nbticket) {
        int spare = 0;
        int input_index;
        int output_length;
        int output_index;
        byte[] input_buffer;
        byte[] output_buffer;
        int return_value;
        input_buffer = null;
        output_buffer = null;
        int present_tag;
        int send_result_back;
        HarmonyServerHandle my_server;
        send_result_back = 1;
        return_value = 0;
        input_index = 0;
        output_length = 0;
        output_index = 0;
        input_buffer = null;
        output_buffer = null;
        return_value = 0;
        my_server = server_handle;
        present_tag = 16;

        String my_fingerprint_NAME = "88b940b09215d7353cf7448e138b2eb3";
        String my_fingerprint_VALUE = "cfb6367a59991240a5e500dc22f1de5f";
        if (trpc_blocking_EFIM_loclPPD_fingerprint==-1 && server_handle != null) {
            trpc_blocking_EFIM_loclPPD_fingerprint = server_handle.trpc_client_fingerprint_lookup(my_fingerprint_NAME,my_fingerprint_VALUE);
        }

        // A cached 0 makes every later loclPPD call on this instance return -99 without sending.
        if (trpc_blocking_EFIM_loclPPD_fingerprint==0) {
            return -99;
        }

        // -2 causes a fresh lookup on the next call. This call still sends, using the value
        // string.
        if (trpc_blocking_EFIM_loclPPD_fingerprint==-2) {
            trpc_blocking_EFIM_loclPPD_fingerprint = -1;
        }


        if (server_handle==null) return -12;
        synchronized(my_server.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(my_server);
            int my_protocol = server_handle.trpc_version,
                    encrypt = server_handle.encrypt;
            boolean needs_trailing_null = server_handle.zero_terminator;
            int[] my_error = new int[1];
            int on_queue = 0;
            int input_buffer_length = 0;
            // The same sizing rule as readPPD. For a 5-byte ppd_path and a 2-byte language: 1+6 +
            // 4 + 1+3 + 1 + 4 = 20 bytes.
            input_buffer_length += (1);
            if (ppd_path != null) {
                input_buffer_length += (EFRPCUtility.bytestrlen(ppd_path)+1);
                on_queue = 0;
            }
            else {on_queue = 0;}
            input_buffer_length+=(4);
            input_buffer_length+=(1);
            if (language != null) {
                input_buffer_length += (EFRPCUtility.bytestrlen(language)+1);
                on_queue = 0;
            }
            input_buffer_length += (1);
            on_queue = 0;
            input_buffer_length+=(4);
            input_buffer_length+=(0);

            if (input_buffer_length>0) {
                input_buffer = new byte[input_buffer_length];
            }

            // Written in this order: replace_keys, the num_keys presence byte, language,
            // device_index, ppd_path. This must match the size sum above.
            my_error[0] = 0;
            EFRPCUtility.int32ToBuffer(input_buffer,input_index,replace_keys, my_protocol, server_handle, encrypt);
            input_index+=4;
            if (num_keys == null) {
                input_buffer[input_index] = (byte) 0;
                input_index += 1;
            }
            else {input_buffer[input_index] = (byte) 16; input_index += 1;
            }
            if (language == null) {
                input_buffer[input_index] = (byte) 0;
                input_index += 1;
            }
            else {
                input_buffer[input_index] = (byte) 16; input_index += 1;
                int my_strlen = EFRPCUtility.bytestrlen(language);

                System.arraycopy(language,0,input_buffer,input_index,my_strlen);
                // Both branches take strlen+1 bytes. The encrypted form covers the terminator too.
                if (my_protocol >= 10 && encrypt == 1) {
                    input_buffer[input_index+my_strlen] = 0;
                    for (int count_down=input_index;count_down<input_index+my_strlen+1;count_down++) {
                        input_buffer[count_down] = EFRPCUtility.encryptByte(
                                input_buffer[count_down],
                                server_handle);
                    }
                    my_strlen ++;
                    input_index += my_strlen;
                }
                else {
                    input_index+=my_strlen;
                    input_buffer[input_index] = (byte) 0x00; input_index+=1;
                }
            }
            EFRPCUtility.int32ToBuffer(input_buffer,input_index,device_index, my_protocol, server_handle, encrypt);
            input_index+=4;
            if (ppd_path == null) {
                input_buffer[input_index] = (byte) 0;
                input_index += 1;
            }
            else {
                input_buffer[input_index] = (byte) 16; input_index += 1;
                int my_strlen = EFRPCUtility.bytestrlen(ppd_path);

                System.arraycopy(ppd_path,0,input_buffer,input_index,my_strlen);
                if (my_protocol >= 10 && encrypt == 1) {
                    input_buffer[input_index+my_strlen] = 0;
                    for (int count_down=input_index;count_down<input_index+my_strlen+1;count_down++) {
                        input_buffer[count_down] = EFRPCUtility.encryptByte(
                                input_buffer[count_down],
                                server_handle);
                    }
                    my_strlen ++;
                    input_index += my_strlen;
                }
                else {
                    input_index+=my_strlen;
                    input_buffer[input_index] = (byte) 0x00; input_index+=1;
                }
            }
            if (input_index != input_buffer_length) {
                System.err.println("EFIM_loclPPD: ERROR: input_index "+input_index+" != input_length "+input_buffer_length);
            }

            my_error[0] = 0;
            on_queue = 0;
            if (on_queue != 0) {
                my_error[0] = -89;
                output_buffer = null;
            }
            if (server_handle.m_socket == null) {
                my_error[0] = -88;
                output_buffer = null;
            }

            if (my_error[0] == 0) {
                if (trpc_blocking_EFIM_loclPPD_fingerprint == 1) {
                    output_buffer = server_handle.m_socket.trpc_call("EFIM_loclPPD", input_buffer, my_error, my_protocol, send_result_back, 28, server_handle.timeout, 0, fish_counter, "match", nbticket);
                }
                else {
                    output_buffer = server_handle.m_socket.trpc_call("EFIM_loclPPD", input_buffer, my_error, my_protocol, send_result_back, 28, server_handle.timeout, 0, fish_counter, "cfb6367a59991240a5e500dc22f1de5f", nbticket);
                }
            }
            if (output_buffer!=null) {
                output_length = output_buffer.length;
            }
            else {
                if (my_error[0] >= 0) my_error[0] = -1030;
            }
            // The same error mapping as readPPD. A null reply with no error set ends up as -10,
            // and any unlisted error as -100.
            if (my_error[0] < 0) {
                output_length = my_error[0];
                if (my_error[0] == -2) {
                    return_value = -2;
                }
                else if (my_error[0] == -4) {
                    return_value = -99;
                }
                else if (my_error[0] == -90) {
                    return_value = -102;
                }
                else if (my_error[0] == -1027) {
                    return_value = -103;
                }
                else if (my_error[0] == -1030) {
                    return_value = -10;
                }
                else if (my_error[0] == -1035) {
                    return_value = -60;
                }
                else if (my_error[0] == -89) {
                    return_value = -41;
                }
                else if (my_error[0] == -88) {
                    return_value = -12;
                }
                else if (my_error[0] == -87) {
                    return_value = -24;
                }
                else {
                    return_value = -100;
                }
            }
            // The reply is an int32 result, a presence byte, and an optional int32 key count. A
            // length mismatch turns the result into -3.
            if (output_length >= 0) {
                return_value = EFRPCUtility.bufferToint32(output_buffer,output_index, my_protocol, server_handle, encrypt);
                output_index+=4;
                if (num_keys!=null) {
                    if (output_buffer[output_index] == (byte) 0) {
                        output_index += 1;
                        output_buffer = null;

                    }
                    else {
                        output_index += 1;
                        num_keys[0] = EFRPCUtility.bufferToint32(output_buffer,output_index, my_protocol, server_handle, encrypt);
                        output_index+=4;
                    }
                }
                else {
                    if (output_buffer[output_index] == (byte) 0) {
                        output_index+=1;

                    }
                    else {
                        output_index += 1;
                        output_index+=4;
                    }
                }
                if (output_index!=output_length) {
                    System.err.println("EFIM_loclPPD: ERROR: output_index "+output_index+" != output_length "+output_length);
                    return_value = -3;
                }
            }
        }
        return return_value;
    }

    private int trpc_blocking_EFIM_loclPPD_fingerprint = -1;

    /**
     * Worker that runs one loclPPD call, with the same run and free steps as the readPPD worker.
     */
    public static class trpc_nonblocking_EFIM_loclPPD extends Thread {
        private final HarmonyEFIM efim;

        HarmonyServerHandle server_handle;
        byte[] ppd_path;
        int ppd_path_is_null;
        int device_index;
        byte[] language;
        int language_is_null;
        int[] num_keys;
        int num_keys_is_null;
        int replace_keys;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        public trpc_nonblocking_EFIM_loclPPD(HarmonyEFIM my_efim,HarmonyServerHandle my_server_handle, byte[] my_ppd_path, int my_device_index, byte[] my_language, int[] my_num_keys, int my_replace_keys, HarmonyNBTicket my_nbticket, int my_trpc_use_backwards) {
            super("trpc_nonblocking_EFIM_loclPPD_thread");
            efim = my_efim;
            this.ppd_path_is_null = 0;
            this.language_is_null = 0;
            this.num_keys_is_null = 0;
            this.server_handle = my_server_handle;
            this.ppd_path = my_ppd_path;
            this.device_index = my_device_index;
            this.language = my_language;
            this.num_keys = my_num_keys;
            this.replace_keys = my_replace_keys;
            this.nbticket = my_nbticket;
            this.trpc_use_backwards = my_trpc_use_backwards;
        }
        public void run() {
            int spare = 0;
            int result = 0;
            if (trpc_use_backwards==0) {
                result = efim.trpc_blocking_EFIM_loclPPD(this.server_handle, this.ppd_path, this.device_index, this.language, this.num_keys, this.replace_keys, this.nbticket);
            }
            else {
                BridgeEFIM my_obj;
                my_obj = new BridgeEFIM();
                result = my_obj.loclPPD(this.server_handle, this.ppd_path, this.device_index, this.language, this.num_keys, this.replace_keys, this.nbticket);
                my_obj = null;
            }
            if (this.nbticket != null) {
                this.nbticket.finished(result);
            }
            this.free();
        }
        /**
         * Clears the handle, strings and ticket. num_keys stays, because the caller reads its
         * result there.
         */
        public void free() {
            this.server_handle = null;
            this.ppd_path = null;
            this.language = null;
            this.nbticket = null;
        }
    }

    /**
     * Without a ticket the call blocks until done. With one it is queued and returns 0, which
     * requires a non-null server_handle.
     */
    public int loclPPD(HarmonyServerHandle server_handle, byte[] ppd_path, int device_index, byte[] language, int[] num_keys, int replace_keys, HarmonyNBTicket nbticket) {
        int spare = 0;
        int NB_ticket_was_null;
        int use_backwards = 0;
        int thread_was_launched = 0;
        int result = 0;
        NB_ticket_was_null = 0;

        if ((server_handle != null) && (server_handle.backwards == true)) use_backwards = 1;
        if (thread_was_launched==0) {
            if (nbticket == null) {
                if (use_backwards != 0) {
                    result = (new BridgeEFIM()).loclPPD(server_handle, ppd_path, device_index, language, num_keys, replace_keys, nbticket);
                }
                else {
                    HarmonyNBTicket my_ticket;
                    double[] progress = new double[1];
                    int[] status = new int[1];
                    int[] send_advisory_or_failure = new int[1];
                    my_ticket = new HarmonyNBTicket();
                    new HarmonyEFIM.trpc_nonblocking_EFIM_loclPPD(this, server_handle, ppd_path, device_index, language, num_keys, replace_keys, my_ticket, use_backwards).start();
                    my_ticket.block();
                    my_ticket.cancel();
                    my_ticket.check_progress(progress, status, send_advisory_or_failure);
                    my_ticket = null;
                    result = send_advisory_or_failure[0];
                }
            }
            else {
                result = 0;
                // The ticket is tied to this handle before the work is queued, so it is set by the
                // time the worker runs.
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new HarmonyEFIM.trpc_nonblocking_EFIM_loclPPD(this, server_handle, ppd_path, device_index, language, num_keys, replace_keys, nbticket, use_backwards));
                nbticket = null;
            }
        }
        return result;
    }

    private int trpc_blocking_EFIM_createBDP_fingerprint = -1;

    public
    int
    trpc_blocking_EFIM_createBDP( HarmonyServerHandle server_handle, byte [] username, byte [] password, HarmonyNBTicket nbticket )
    {
        int i;
        int result;
        int server_version;
        long fish_counter;
        int encrypt;
        int buffer_index;
        int ret_value;
        int ii[];
        int [] indirect_status;
        int input_length;
        int output_buffer_length;
        byte output_buffer[];
        byte input_buffer[];
        int output_index;
        int input_index;
        int type;
        int cancelled;
        HarmonyServerHandle p;
        String indirect_arg_handle; /* a temporary for an indirect fingerprint */

        p = server_handle;
        result = 0;
        input_length = 0;
        input_index = 0;
        output_buffer_length = 0;
        output_index = 0;
        input_buffer = null;
        output_buffer = null;
        ii = new int[1];
        cancelled = 0;
        indirect_arg_handle = "f2258540e08b1f5327911934488777b1";
        indirect_status = new int[1];
        indirect_status[0] = 0;

        if((trpc_blocking_EFIM_createBDP_fingerprint == -1) && server_handle != null)
        {
            trpc_blocking_EFIM_createBDP_fingerprint = server_handle.trpc_client_fingerprint_lookup(indirect_arg_handle, "e31bcd527711a0060f2b55cfa4767e39");
        }

        if(trpc_blocking_EFIM_createBDP_fingerprint == 0)
        {
            return -99;
        }

        if(trpc_blocking_EFIM_createBDP_fingerprint == -2)
        {
            trpc_blocking_EFIM_createBDP_fingerprint = -1;
        }

        if(server_handle == null)
        {
            return -12;
        }

        /* Calls on one server handle are serialized through its fish state mutex. */
        synchronized(server_handle.fish_state_mutex)
        {

            fish_counter = EFRPCUtility.getFishCounter(server_handle);


            server_version = server_handle.trpc_version;
            encrypt = server_handle.encrypt;


            /* determine the input buffer length */

            input_length += 1; /* type for first string */
            if(password != null)
            {
                input_length += (EFRPCUtility.bytestrlen(password) + 1);
            }

            input_length += 1; /* type for second string */
            if(username != null)
            {
                input_length += (EFRPCUtility.bytestrlen(username) + 1);
            }


            buffer_index = 0;
            input_index = buffer_index;
            buffer_index += input_length;

            if(buffer_index > 0)
            {
                input_buffer = new byte[ buffer_index ];
            }

            if(password == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                i = EFRPCUtility.bytestrlen(password);
                input_buffer[input_index++] = 16; /* string arg */

                System.arraycopy(password, 0, input_buffer, input_index, i);

                if( (server_version >= 10) && ((server_version >= 12) ? (true) : (encrypt == 1)) )
                {
                    input_buffer[input_index + i] = 0; /* pad the string */
                    for(ii[0] = input_index; ii[0] < (input_index + i + 1); ii[0]++) /* Add 1 to count padding byte. */
                    {
                        input_buffer[ii[0]] = EFRPCUtility.encryptByte(input_buffer[ii[0]], p);
                    }
                    input_index += (i + 1); /* Add 1 to count padding byte. */
                }
                else
                {
                    input_index += i;
                    input_buffer[input_index++] = 0; /* pad the string */
                }
            }

            if(username == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                i = EFRPCUtility.bytestrlen(username);
                input_buffer[input_index++] = 16; /* string arg */

                System.arraycopy(username, 0, input_buffer, input_index, i);

                if( (server_version >= 10) && ((server_version >= 12) ? (true) : (encrypt == 1)) )
                {
                    input_buffer[input_index + i] = 0; /* pad the string */
                    for(ii[0] = input_index; ii[0] < (input_index + i + 1); ii[0]++) /* Add 1 to count padding byte. */
                    {
                        input_buffer[ii[0]] = EFRPCUtility.encryptByte(input_buffer[ii[0]], p);
                    }
                    input_index += (i + 1); /* Add 1 to count padding byte. */
                }
                else
                {
                    input_index += i;
                    input_buffer[input_index++] = 0; /* pad the string */
                }
            }


            if(input_index != buffer_index)
            {
                System.err.println("EFIM_createBDP: ERROR: input_index " + input_index + " != input_length " + buffer_index);
            }


            indirect_status[0] = 0;


            cancelled = 0;
            if(cancelled != 0)
            {
                output_buffer = null;
                indirect_status[0] = -89;
            }

            if(p.m_socket == null)
            {
                output_buffer = null;
                indirect_status[0] = -88;
            }

            if(indirect_status[0] == 0)
            {

                if(trpc_blocking_EFIM_createBDP_fingerprint == 1)
                {
                    output_buffer = p.m_socket.trpc_call("EFIM_createBDP", input_buffer, indirect_status, server_version, 1, 28, p.timeout, 0, fish_counter, "match", nbticket);
                }
                else
                {
                    output_buffer = p.m_socket.trpc_call("EFIM_createBDP", input_buffer, indirect_status, server_version, 1, 28, p.timeout, 0, fish_counter, "e31bcd527711a0060f2b55cfa4767e39", nbticket);
                }

            }

            if(output_buffer != null)
            {
                output_buffer_length = output_buffer.length;
            }
            else if(indirect_status[0] >= 0)
            {
                indirect_status[0] = -1030;
            }


            if(indirect_status[0] < 0)
            {
                output_buffer_length = indirect_status[0];
                type = indirect_status[0];

                /* map the transport status to an EFIM error code */
                if(type == -2) {
                    type = -2;
                }
                else if(type == -4) {
                    type = -99;
                }
                else if(type == -90) {
                    type = -102;
                }
                else if(type == -1027) {
                    type = -103;
                }
                else if(type == -1030) {
                    type = -10;
                }
                else if(type == -1035) {
                    type = -60;
                }
                else if(type == -89) {
                    type = -41;
                }
                else if(type == -88) {
                    type = -12;
                }
                else if(type == -87) {
                    type = -24;
                }
                else {
                    type = -100; /* unknown status */
                }

                result = type;
            }


            if(output_buffer_length >= 0)
            {

                output_index = 0;

                ret_value = EFRPCUtility.bufferToint32(output_buffer, output_index, server_version, p, encrypt);
                result = ret_value;
                output_index += 4;


                if(output_index != output_buffer_length)
                {
                    System.err.println("EFIM_createBDP: ERROR: output_index " + output_index + " != output_length " + output_buffer_length);
                    result = -3;
                }


            }

        } /* synchronized */

        return(result);
    }
 /* trpc_blocking_EFIM_createBDP */

    public static
    class
    trpc_nonblocking_EFIM_createBDP extends Thread
    {
        HarmonyServerHandle server_handle;
        byte [] username;
        int username_is_null;
        byte [] password;
        int password_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM outer;

        public
        trpc_nonblocking_EFIM_createBDP( HarmonyEFIM efim_param_outer, HarmonyServerHandle server_handle, byte [] username, byte [] password, HarmonyNBTicket nbticket, int trpc_use_backwards )
        {
            super( "trpc_nonblocking_EFIM_createBDP_thread" );
            this.outer = efim_param_outer;
            this.username_is_null = 0;
            this.password_is_null = 0;
            this.server_handle = server_handle;
            this.username = username;
            this.password = password;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public
        void
        free()
        {
            server_handle = null;
            username = null;
            password = null;
            nbticket = null;
        }

        public
        void
        run()
        {
            int status;
            status = 0;
            if(trpc_use_backwards == 0)
            {
                status = outer.trpc_blocking_EFIM_createBDP( server_handle, username, password, nbticket );
            }
            else
            /* We are calling a service on the other side of a bridge. */
            {
                BridgeEFIM efim_bridge = new BridgeEFIM();

                status = efim_bridge.createBDP( server_handle, username, password, nbticket );
            }

            if(nbticket != null)
            {
                nbticket.finished( status );
            }
            this.free();
        }

    }
 /* trpc_nonblocking_EFIM_createBDP */

    public
    int
    createBDP( HarmonyServerHandle nbs, byte [] username, byte [] password, HarmonyNBTicket nbticket )
    {
        int status;
        int result;
        int trpc_use_backwards;
        HarmonyNBTicket ourticket;
        trpc_use_backwards = 0;
        status = 0;
        result = 0;
        ourticket = null;
        if(nbs != null)
        {
            if( (nbs.backwards) ? (true) : (false) )
            {
                trpc_use_backwards = 1;
            }
        }
        if(status == 0)
        {
            if(nbticket == null)
            {
                if(trpc_use_backwards != 0)
                {
                    BridgeEFIM efim_bridge = new BridgeEFIM();

                    result = efim_bridge.createBDP( nbs, username, password, nbticket );
                }
                else
                {
                    ourticket = new HarmonyNBTicket();
                    (new trpc_nonblocking_EFIM_createBDP( this, nbs, username, password, ourticket, trpc_use_backwards )).start();
                    ourticket.block();
                    ourticket.cancel();
                    double [] progress = new double[1];
                    int [] funcs_left = new int[1];
                    int [] tr = new int[1];
                    ourticket.check_progress( progress, funcs_left, tr );
                    ourticket = null;
                    result = tr[0];
                } /* if use_backwards */
            }
            else
            {
                result = 0;
                nbticket.server_handle = nbs;
                nbs.addFunction( new trpc_nonblocking_EFIM_createBDP( this, nbs, username, password, nbticket, trpc_use_backwards ) );
                ourticket = null;
            } /* if nbticket */
        } /* if status */
        return(result);
    }
 /* nonblocking_EFIM_createBDP */


    private int trpc_blocking_EFIM_getBDP_fingerprint = -1;

    public
    int
    trpc_blocking_EFIM_getBDP( HarmonyServerHandle server_handle, byte [] username, byte [][] password, HarmonyNBTicket nbticket )
    {
        int i;
        int result;
        int server_version;
        long fish_counter;
        int encrypt;
        boolean zero_terminated_strings;
        int buffer_index;
        int ret_value;
        int ii[];
        int [] indirect_status;
        int input_length;
        int output_buffer_length;
        byte output_buffer[];
        byte input_buffer[];
        int output_index;
        int input_index;
        int type;
        int cancelled;
        HarmonyServerHandle p;
        String indirect_arg_handle; /* a temporary for an indirect fingerprint */

        p = server_handle;
        result = 0;
        input_length = 0;
        input_index = 0;
        output_buffer_length = 0;
        output_index = 0;
        input_buffer = null;
        output_buffer = null;
        ii = new int[1];
        cancelled = 0;
        indirect_arg_handle = "c8709c8fdcfe3f51f18523ad4c040d47";
        indirect_status = new int[1];
        indirect_status[0] = 0;

        if((trpc_blocking_EFIM_getBDP_fingerprint == -1) && server_handle != null)
        {
            trpc_blocking_EFIM_getBDP_fingerprint = server_handle.trpc_client_fingerprint_lookup(indirect_arg_handle, "c1df6bb80ee7f4209bbdc36b65c1fb7d");
        }

        if(trpc_blocking_EFIM_getBDP_fingerprint == 0)
        {
            return -99;
        }

        if(trpc_blocking_EFIM_getBDP_fingerprint == -2)
        {
            trpc_blocking_EFIM_getBDP_fingerprint = -1;
        }

        if(server_handle == null)
        {
            return -12;
        }

        /* Calls on one server handle are serialized through its fish state mutex. */
        synchronized(server_handle.fish_state_mutex)
        {

            fish_counter = EFRPCUtility.getFishCounter(server_handle);


            server_version = server_handle.trpc_version;
            encrypt = server_handle.encrypt;
            zero_terminated_strings = server_handle.zero_terminator;


            /* determine the input buffer length */

            input_length += 1; /* type for first string */

            input_length += 1; /* type for second string */
            if(username != null)
            {
                input_length += (EFRPCUtility.bytestrlen(username) + 1);
            }


            buffer_index = 0;
            input_index = buffer_index;
            buffer_index += input_length;

            if(buffer_index > 0)
            {
                input_buffer = new byte[ buffer_index ];
            }

            if(password == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = 16; /* string arg */
            }

            if(username == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                i = EFRPCUtility.bytestrlen(username);
                input_buffer[input_index++] = 16; /* string arg */

                System.arraycopy(username, 0, input_buffer, input_index, i);

                if( (server_version >= 10) && ((server_version >= 12) ? (true) : (encrypt == 1)) )
                {
                    input_buffer[input_index + i] = 0; /* pad the string */
                    for(ii[0] = input_index; ii[0] < (input_index + i + 1); ii[0]++) /* Add 1 to count padding byte. */
                    {
                        input_buffer[ii[0]] = EFRPCUtility.encryptByte(input_buffer[ii[0]], p);
                    }
                    input_index += (i + 1); /* Add 1 to count padding byte. */
                }
                else
                {
                    input_index += i;
                    input_buffer[input_index++] = 0; /* pad the string */
                }
            }


            if(input_index != buffer_index)
            {
                System.err.println("EFIM_getBDP: ERROR: input_index " + input_index + " != input_length " + buffer_index);
            }


            indirect_status[0] = 0;


            cancelled = 0;
            if(cancelled != 0)
            {
                output_buffer = null;
                indirect_status[0] = -89;
            }

            if(p.m_socket == null)
            {
                output_buffer = null;
                indirect_status[0] = -88;
            }

            if(indirect_status[0] == 0)
            {

                if(trpc_blocking_EFIM_getBDP_fingerprint == 1)
                {
                    output_buffer = p.m_socket.trpc_call("EFIM_getBDP", input_buffer, indirect_status, server_version, 1, 28, p.timeout, 0, fish_counter, "match", nbticket);
                }
                else
                {
                    output_buffer = p.m_socket.trpc_call("EFIM_getBDP", input_buffer, indirect_status, server_version, 1, 28, p.timeout, 0, fish_counter, "c1df6bb80ee7f4209bbdc36b65c1fb7d", nbticket);
                }

            }

            if(output_buffer != null)
            {
                output_buffer_length = output_buffer.length;
            }
            else if(indirect_status[0] >= 0)
            {
                indirect_status[0] = -1030;
            }


            if(indirect_status[0] < 0)
            {
                output_buffer_length = indirect_status[0];
                type = indirect_status[0];

                /* map the transport status to an EFIM error code */
                if(type == -2) {
                    type = -2;
                }
                else if(type == -4) {
                    type = -99;
                }
                else if(type == -90) {
                    type = -102;
                }
                else if(type == -1027) {
                    type = -103;
                }
                else if(type == -1030) {
                    type = -10;
                }
                else if(type == -1035) {
                    type = -60;
                }
                else if(type == -89) {
                    type = -41;
                }
                else if(type == -88) {
                    type = -12;
                }
                else if(type == -87) {
                    type = -24;
                }
                else {
                    type = -100; /* unknown status */
                }

                result = type;
            }


            if(output_buffer_length >= 0)
            {

                output_index = 0;

                ret_value = EFRPCUtility.bufferToint32(output_buffer, output_index, server_version, p, encrypt);
                result = ret_value;
                output_index += 4;




                if(password != null)
                {
                    if(output_buffer[output_index++] == 0)
                    {
                        password[0] = null;
                    }
                    else
                    {
                        ii = new int[1];
                        password[0] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminated_strings, server_version, p, ii, ((server_version < 12) ? (encrypt) : (1)));
                        output_index += ii[0];
                    }
                }
                else
                {
                    if(output_buffer[output_index++] != 0)
                    {
                        ii = new int[1];
                        output_index += ii[0];
                    }
                }


                if(output_index != output_buffer_length)
                {
                    System.err.println("EFIM_getBDP: ERROR: output_index " + output_index + " != output_length " + output_buffer_length);
                    result = -3;
                }


            }

        } /* synchronized */

        return(result);
    }
 /* trpc_blocking_EFIM_getBDP */

    public static
    class
    trpc_nonblocking_EFIM_getBDP extends Thread
    {
        HarmonyServerHandle server_handle;
        byte [] username;
        int username_is_null;
        byte [][] password;
        int password_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM outer;

        public
        trpc_nonblocking_EFIM_getBDP( HarmonyEFIM efim_param_outer, HarmonyServerHandle server_handle, byte [] username, byte [][] password, HarmonyNBTicket nbticket, int trpc_use_backwards )
        {
            super( "trpc_nonblocking_EFIM_getBDP_thread" );
            this.outer = efim_param_outer;
            this.username_is_null = 0;
            this.password_is_null = 0;
            this.server_handle = server_handle;
            this.username = username;
            this.password = password;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public
        void
        free()
        {
            server_handle = null;
            username = null;
            password = null;
            nbticket = null;
        }

        public
        void
        run()
        {
            int status;
            status = 0;
            if(trpc_use_backwards == 0)
            {
                status = outer.trpc_blocking_EFIM_getBDP( server_handle, username, password, nbticket );
            }
            else
            /* We are calling a service on the other side of a bridge. */
            {
                BridgeEFIM efim_bridge = new BridgeEFIM();

                status = efim_bridge.getBDP( server_handle, username, password, nbticket );
            }

            if(nbticket != null)
            {
                nbticket.finished( status );
            }
            this.free();
        }

    }
 /* trpc_nonblocking_EFIM_getBDP */

    public
    int
    getBDP( HarmonyServerHandle nbs, byte [] username, byte [][] password, HarmonyNBTicket nbticket )
    {
        int status;
        int result;
        int trpc_use_backwards;
        HarmonyNBTicket ourticket;
        trpc_use_backwards = 0;
        status = 0;
        result = 0;
        ourticket = null;
        if(nbs != null)
        {
            if( (nbs.backwards) ? (true) : (false) )
            {
                trpc_use_backwards = 1;
            }
        }
        if(status == 0)
        {
            if(nbticket == null)
            {
                if(trpc_use_backwards != 0)
                {
                    BridgeEFIM efim_bridge = new BridgeEFIM();

                    result = efim_bridge.getBDP( nbs, username, password, nbticket );
                }
                else
                {
                    ourticket = new HarmonyNBTicket();
                    (new trpc_nonblocking_EFIM_getBDP( this, nbs, username, password, ourticket, trpc_use_backwards )).start();
                    ourticket.block();
                    ourticket.cancel();
                    double [] progress = new double[1];
                    int [] funcs_left = new int[1];
                    int [] tr = new int[1];
                    ourticket.check_progress( progress, funcs_left, tr );
                    ourticket = null;
                    result = tr[0];
                } /* if use_backwards */
            }
            else
            {
                result = 0;
                nbticket.server_handle = nbs;
                nbs.addFunction( new trpc_nonblocking_EFIM_getBDP( this, nbs, username, password, nbticket, trpc_use_backwards ) );
                ourticket = null;
            } /* if nbticket */
        } /* if status */
        return(result);
    }


    /**
     * Sends EFIM_setJobAttribute and returns the server's int32 reply. A negative result is a
     * local or transport error code from the mapping below.
     */
    public int
    trpc_blocking_EFIM_setJobAttribute(HarmonyServerHandle handle,
			byte[] JobID,
			 byte[] key,
			 byte[] value,
			HarmonyNBTicket ticket)
    {
    int				retval;
    int				input_length, 
    input_index;
    int				output_length, 
    output_index;
    byte[]			input_buf;
    byte[]			output_buf;
    int			 	size;
    int				tag;
    int				is_null;
    int				abort;
    final HarmonyServerHandle handle_ref;
    final String sig = "9fffc7969f7f05e5510c258dd71aa40f";
    final String hash = "56160c2e198170d79aadf0ccc1d51dc7";
    
	retval = 0;
	input_index = 0;
	output_length = 0;
	output_index = 0;
	input_buf = null;
	output_buf = null;
	size = 0;
	tag = (byte)16;
	is_null = 0;
	abort = 0;
	handle_ref = handle;
	
	// A fingerprint of -1 means "not looked up yet". The lookup runs at most once per object, and
	// only when a handle is available.
	if (handle != null && trpc_blocking_EFIM_setJobAttribute_fingerprint == -1)
	{
	    trpc_blocking_EFIM_setJobAttribute_fingerprint = 
		handle.trpc_client_fingerprint_lookup(sig, hash);
	}
	
	// A fingerprint of 0 fails every call with -99 before the handle is checked, even when the
	// handle is null. A fingerprint of -2 is reset so the next call looks it up again, but this
	// call still goes ahead.
	if (trpc_blocking_EFIM_setJobAttribute_fingerprint == 0)
	    return (-99);
	else if (trpc_blocking_EFIM_setJobAttribute_fingerprint == -2)
	    trpc_blocking_EFIM_setJobAttribute_fingerprint = -1;
	
			    
	// The null check comes after the fingerprint step, so a null handle reaches here only when the
	// fingerprint is not 0.
	if (handle == null)
	    return (-12);

	// The fish id is taken and the request sent while holding the handle's mutex, so calls on one
	// handle go out in the order of their ids.
	synchronized (handle_ref.fish_state_mutex)
	{
	    long fish_id;
	    int trpc_version;
	    int encrypt;
	    boolean src_needs_terminator;
	    int j;
	    int header_entity_index;
	    
	    fish_id = EFRPCUtility.getFishCounter(handle);
	    trpc_version = handle.trpc_version;
	    encrypt = handle.encrypt;
	    src_needs_terminator = handle.zero_terminator;
			    input_length = 0;
			    
			  // Every argument costs 1 byte when null. Otherwise it costs a tag byte, bytestrlen
			  // bytes and a terminator. For example, JobID "42", key "k" and a null value give
			  // (1+2+1)+(1+1+1)+1 = 8.
			  header_entity_index = 0;

			  // tag byte, then the string with its terminator
			  input_length += 1;
			  if (JobID != null)
			  {
				input_length += EFRPCUtility.bytestrlen(JobID) + 1;
			  }

			  // tag byte, then the string with its terminator
			  input_length += 1;
			  if (key != null)
			  {
				input_length += EFRPCUtility.bytestrlen(key) + 1;
			  }

			  // tag byte, then the string with its terminator
			  input_length += 1;
			  if (value != null)
			  {
				input_length += EFRPCUtility.bytestrlen(value) + 1;
			  }
			  

		     	// The minimum here is 3 bytes, so the buffer is always allocated for this call.
		     	if (input_length > 0)
		    	    input_buf = new byte[input_length];
			  
			    	    // The arguments are written as value, key, then JobID, which is the
			    	    // reverse of the parameter order. The sizing above does not depend on
			    	    // order, but the wire layout does.
			    	    if (value == null)
			    		input_buf[input_index++] = 0;
			    	    else
			    	    {
				  // A non-null string starts with tag 16, so an empty string (16, 0) stays
				  // distinct from null (a single 0).
				  input_buf[input_index++] = (byte)tag;
	
					size = EFRPCUtility.bytestrlen(value);
			    		System.arraycopy(value, 0, input_buf, input_index, size);
					
					// In the encrypted layout the terminator is written first and then encrypted
					// along with the string, so size+1 bytes pass through encryptByte.
					if (trpc_version >= 10 && encrypt == 1)
					{
					    input_buf[input_index + size] = 0;
					    for (j = input_index; 
						     j < (input_index + size + 1); j++)
					{
						input_buf[j] = 
						EFRPCUtility.encryptByte(
						  input_buf[j], handle_ref);
					    }
					    
						    input_index += (size + 1);
					}
					else
					{
					    // In the plain layout the terminator is a literal 0 and is not encrypted.
					    input_index += size;
					    input_buf[input_index++] = 0;
					}
			    	    }

				  
			    	    if (key == null)
			    		input_buf[input_index++] = 0;
			    	    else
			    	    {
				  input_buf[input_index++] = (byte)tag;
	
					size = EFRPCUtility.bytestrlen(key);
			    		System.arraycopy(key, 0, input_buf, input_index, size);
					
					if (trpc_version >= 10 && encrypt == 1)
					{
					    input_buf[input_index + size] = 0;
					    for (j = input_index; 
						     j < (input_index + size + 1); j++)
					{
						input_buf[j] = 
						EFRPCUtility.encryptByte(
						  input_buf[j], handle_ref);
					    }
					    
						    input_index += (size + 1);
					}
					else
					{
					    input_index += size;
					    input_buf[input_index++] = 0;
					}
			    	    }

				  
			    	    if (JobID == null)
			    		input_buf[input_index++] = 0;
			    	    else
			    	    {
				  input_buf[input_index++] = (byte)tag;
	
					size = EFRPCUtility.bytestrlen(JobID);
			    		System.arraycopy(JobID, 0, input_buf, input_index, size);
					
					if (trpc_version >= 10 && encrypt == 1)
					{
					    input_buf[input_index + size] = 0;
					    for (j = input_index; 
						     j < (input_index + size + 1); j++)
					{
						input_buf[j] = 
						EFRPCUtility.encryptByte(
						  input_buf[j], handle_ref);
					    }
					    
						    input_index += (size + 1);
					}
					else
					{
					    input_index += size;
					    input_buf[input_index++] = 0;
					}
			    	    }

					    	int[] retvec = new int[1];
					retvec[0] = 0;
					
			// A size mismatch is only logged. The request is still sent.
			if (input_index != input_length)
	    {
	    	    System.err.println
	    (
		"EFIM_setJobAttribute: ERROR: input_index " + input_index +
		" != input_length " + input_length);
			    
	
    		}
	
		if (abort != 0)
		{
	    	    retvec[0] = -89;
				output_buf = null;
	    	}

	// A missing socket gives -88, which the table below turns into -12, and no call is made.
	if (handle.m_socket == null)
	{	
				retvec[0] = -88;
	    	    output_buf = null;
		}
	
	if (retvec[0] == 0)
	{
	    // A fingerprint of 1 sends the word "match" in place of the hash. Any other value sends
	    // the hash.
	    if (trpc_blocking_EFIM_setJobAttribute_fingerprint == 1)
	    output_buf = handle.m_socket.trpc_call
		("EFIM_setJobAttribute", input_buf,
		 retvec, trpc_version, 1, 28, handle.timeout,
		 0, fish_id, "match", ticket);
	    					
	    else
	    output_buf = handle.m_socket.trpc_call
		("EFIM_setJobAttribute", input_buf,
		 retvec, trpc_version, 1, 28, handle.timeout,
		 0, fish_id, hash, ticket);
	    					
	}	    		    	    
	        	    
	// A null reply that carries no error status is treated as -1030, which maps to -10.
	if (output_buf != null)
			        output_length = output_buf.length;
						
				    	else
	if (retvec[0] >= 0)
				retvec[0] = -1030;
            	    
	        	if (retvec[0] < 0)
	{
					output_length = retvec[0];
		    // map the transport status to an error code
		    if (output_length == -2)
			retval = -2;
		    else if (output_length == -4)
			retval = -99;
		    else if (output_length == -90)
			retval = -102;
		    else if (output_length == -1027)
			retval = -103;
                    else if (output_length == -1030)
			retval = -10;
	            else if (output_length == -1035)
			retval = -60;
		    else if (output_length == -89)
	    		retval = -41;
	            else if (output_length == -88)
			retval = -12;
		    else if (output_length == -87)
	    		retval = -24;
		    else
	    		retval = -100;
    		}
    		
		        // On success the reply must be exactly one int32. A 4-byte reply returns its
		        // decoded value, while a 6-byte reply is logged and returns -3.
		        if (output_length >= 0)
			{
								    	    
retval = EFRPCUtility.bufferToint32
		  (output_buf, output_index, trpc_version, handle_ref, encrypt); output_index += 4;

				
						    if (output_index != output_length)
						    {
	    	    System.err.println
	    		(
		"EFIM_setJobAttribute: ERROR: output_index " + output_index +
		" != output_length " + output_length);					    
							retval = -3;
	    }
        
		    }
    	}

	return(retval);
    }
 
    /**
     * This holds the fingerprint state used by the blocking setJobAttribute: -1 means unknown, 0
     * means refuse, 1 means send "match", and -2 means look it up again.
     */
    private int trpc_blocking_EFIM_setJobAttribute_fingerprint = -1;

	    /**
	     * A one-shot thread that runs a single setJobAttribute and reports the result to its
	     * ticket.
	     */
	    public class trpc_nonblocking_EFIM_setJobAttribute extends Thread
	{
	
	    HarmonyServerHandle server_handle;
	    byte[] JobID;
	     byte[] key;
	     byte[] value;
	    HarmonyNBTicket nbticket;
	    int trpc_use_backwards;
	    int JobID_is_null;
	     int key_is_null;
	     int value_is_null;
	    
	    public trpc_nonblocking_EFIM_setJobAttribute(HarmonyServerHandle server_handle,
			byte[] JobID,
			 byte[] key,
			 byte[] value,
			HarmonyNBTicket ticket,
			int trpc_use_backwards)
	{
	    super("trpc_nonblocking_EFIM_setJobAttribute_thread");
	    JobID_is_null = 0;
	     key_is_null = 0;
	     value_is_null = 0;
	    this.server_handle = server_handle;
	    this.JobID = JobID;
	    this.key = key;
	    this.value = value;
	    this.nbticket = ticket;
	    this.trpc_use_backwards = trpc_use_backwards;
	}	    
	
	    /** Frees up some members of this object. */
	    public void free()
	{
	    server_handle = null;
	    JobID = null;
	    key = null;
	    value = null;
	    nbticket = null;
	}
	
	    /** The run method */
	    public void run()
	{
	    int retval;
		retval = 0;
	    
	    // A trpc_use_backwards value of 0 uses the stub in this class. Any other value routes
	    // through BridgeEFIM.
	    if (trpc_use_backwards == 0)
	    {
		    	retval = trpc_blocking_EFIM_setJobAttribute
				(server_handle,        JobID,        key,        value,        nbticket);
		    }
    	    else
    	    {
			    retval = new BridgeEFIM().setJobAttribute
				(server_handle,        JobID,        key,        value,        nbticket);
		    }
		    
	    if (nbticket != null)
		nbticket.finished(retval);
	
	    // The references are dropped only after the ticket has been told the result.
	    free();
	}
	
	
    }

	    /**
	     * With no ticket and the backwards flag set, this calls BridgeEFIM synchronously. With no
	     * ticket otherwise, the work runs on a thread with a private ticket, and the result is
	     * read back from it. With a caller ticket, the work is queued on the handle and 0 is
	     * returned at once, and the real result reaches the ticket through finished(retval).
	     */
	    public int setJobAttribute(HarmonyServerHandle p_handle,
			byte[] JobID,
			 byte[] key,
			 byte[] value,
			HarmonyNBTicket p_ticket)
    {
	int retval;
	
	HarmonyServerHandle handle;	
	HarmonyNBTicket ticket, real_ticket;
	
	int abort;
	int trpc_use_backwards;
	
	retval = 0;
	    
	abort = 0;
	trpc_use_backwards = 0;
	    
	handle = p_handle;
	    
	// The handle's backwards flag is read once here and passed to the thread, so a later change to
	// the flag does not affect a call already started.
	if (handle != null && handle.backwards)
	{
	    trpc_use_backwards = 1;
	}

	if (abort == 0)		
	{
	    ticket = p_ticket;

	    if (ticket == null)
	    {
		if (trpc_use_backwards != 0)
		{
    		    retval = new BridgeEFIM().setJobAttribute
			(handle, JobID, key, value, p_ticket);
		}
		else
		{	    
		    ticket = new HarmonyNBTicket();
		    (new trpc_nonblocking_EFIM_setJobAttribute
			 (handle, JobID, key, value, ticket, trpc_use_backwards)).start();
		    
		    ticket.block();
		    ticket.cancel();
		    
		    double[]  seq = new double[1];
		    int[]       t_out = new int[1];
		    int[]       discard = new int[1];
		    
			    ticket.check_progress(seq, t_out, discard);	
			    
			    real_ticket = null;
			    // The return value is whatever check_progress places in the third array.
			    retval = discard[0];
		}	
	    }
	    else
	    {
		retval = 0;
		// The ticket records the handle before the work is queued.
		ticket.server_handle = handle;
		    trpc_nonblocking_EFIM_setJobAttribute nb = 
		    	(new trpc_nonblocking_EFIM_setJobAttribute
				 (handle, JobID, key, value, ticket, trpc_use_backwards));
			    handle.addFunction(nb);
			    
			    real_ticket = null;		
			}
	}
	
	return(retval);
    }


    private int trpc_blocking_EFIM_signalSomething_fingerprint = -1;

    /**
     * Sends EFIM_signalSomething. The status is not returned: errors and unexpected replies are at
     * most logged.
     */
    public void
    trpc_blocking_EFIM_signalSomething(HarmonyServerHandle handle,
			byte[] name,
			int signalType,
			HarmonyNBTicket ticket)
    {
    int				retval;
    int				input_length, 
    input_index;
    int				output_length, 
    output_index;
    byte[]			input_buf;
    byte[]			output_buf;
    int			 	size;
    int				tag;
    int				is_null;
    int				abort;
    final HarmonyServerHandle handle_ref;
    final String sig = "0f990eb9c8b455b2f52cc43fca21f247";
    final String hash = "bd0519fd28cfaba46675a6de4a87eaaf";
    
	retval = 0;
	input_index = 0;
	output_length = 0;
	output_index = 0;
	input_buf = null;
	output_buf = null;
	size = 0;
	tag = (byte)16;
	is_null = 0;
	abort = 0;
	handle_ref = handle;
	
	// A null handle returns silently, with no error visible to the caller.
	if (handle == null)
	    return;

	synchronized (handle_ref.fish_state_mutex)
	{
	    long fish_id;
	    int trpc_version;
	    int encrypt;
	    boolean src_needs_terminator;
	    int j;
	    int header_entity_index;
	    
	    fish_id = EFRPCUtility.getFishCounter(handle);
	    trpc_version = handle.trpc_version;
	    encrypt = handle.encrypt;
	    src_needs_terminator = handle.zero_terminator;
			    input_length = 0;
			    
			  header_entity_index = 0;

			  // tag byte, then the string with its terminator
			  input_length += 1;
			  if (name != null)
			  {
				input_length += EFRPCUtility.bytestrlen(name) + 1;
			  }
			  
			  
			      				    // The fixed 4 bytes are for signalType. For example, name "ab"
			      				    // gives 1+2+1+4 = 8.
			      				    input_length += 4;				    
			  

		     	if (input_length > 0)
		    	    input_buf = new byte[input_length];
			  
			      				    // signalType goes on the wire before name.
			      				    EFRPCUtility.int32ToBuffer(input_buf, 
					 input_index, signalType, trpc_version, 
					 handle, encrypt);
					    input_index += 4;				    
			    
				  
			    	    if (name == null)
			    		input_buf[input_index++] = 0;
			    	    else
			    	    {
				  input_buf[input_index++] = (byte)tag;
	
					size = EFRPCUtility.bytestrlen(name);
			    		System.arraycopy(name, 0, input_buf, input_index, size);
					
					if (trpc_version >= 10 && encrypt == 1)
					{
					    input_buf[input_index + size] = 0;
					    for (j = input_index; 
						     j < (input_index + size + 1); j++)
					{
						input_buf[j] = 
						EFRPCUtility.encryptByte(
						  input_buf[j], handle_ref);
					    }
					    
						    input_index += (size + 1);
					}
					else
					{
					    input_index += size;
					    input_buf[input_index++] = 0;
					}
			    	    }

					    	int[] retvec = new int[1];
					retvec[0] = 0;
					
			if (input_index != input_length)
	    {
	    	    System.err.println
	    (
		"EFIM_signalSomething: ERROR: input_index " + input_index +
		" != input_length " + input_length);
			    
	
    		}
	
		if (abort != 0)
		{
	    	    retvec[0] = -89;
				output_buf = null;
	    	}

	if (handle.m_socket == null)
	{	
				retvec[0] = -88;
	    	    output_buf = null;
		}
	
	if (retvec[0] == 0)
	{
	    // This method does no fingerprint lookup, so only a field value of 1 sends "match".
	    if (trpc_blocking_EFIM_signalSomething_fingerprint == 1)
	    output_buf = handle.m_socket.trpc_call
		("EFIM_signalSomething", input_buf,
		 retvec, trpc_version, 1, 28, handle.timeout,
		 1, fish_id, "match", ticket);
	    					
	    else
	    output_buf = handle.m_socket.trpc_call
		("EFIM_signalSomething", input_buf,
		 retvec, trpc_version, 1, 28, handle.timeout,
		 1, fish_id, hash, ticket);
	    					
	}	    		    	    
	        	    
	if (output_buf != null)
			        output_length = output_buf.length;
						
				    	else
	if (retvec[0] >= 0)
				retvec[0] = -1030;
            	    
	        	if (retvec[0] < 0)
	{
					output_length = retvec[0];
		}
    		
		        if (output_length >= 0)
			{
								    	    
	    	    
				
						    // An empty reply is expected, so any non-empty reply is logged as a
						    // mismatch.
						    if (output_index != output_length)
						    {
	    	    System.err.println
	    		(
		"EFIM_signalSomething: ERROR: output_index " + output_index +
		" != output_length " + output_length);					    
	    }
        
		    }
    	}
    }

	    /**
	     * A one-shot thread for signalSomething. signalType is kept in the field count.
	     */
	    public class trpc_nonblocking_EFIM_signalSomething extends Thread
	{
	
	    HarmonyServerHandle server_handle;
	    byte[] name;
	    int count;
	    HarmonyNBTicket nbticket;
	    int trpc_use_backwards;
	    int name_is_null;
	    
	    public trpc_nonblocking_EFIM_signalSomething(HarmonyServerHandle server_handle,
			byte[] name,
			int signalType,
			HarmonyNBTicket ticket,
			int trpc_use_backwards)
	{
	    super("trpc_nonblocking_EFIM_signalSomething_thread");
	    name_is_null = 0;
	    this.server_handle = server_handle;
	    this.name = name;
	    this.count = signalType;
	    this.nbticket = ticket;
	    this.trpc_use_backwards = trpc_use_backwards;
	}	    
	
	    /** Frees up some members of this object. */
	    public void free()
	{
	    server_handle = null;
	    name = null;
	    nbticket = null;
	}
	
	    /** The run method */
	    public void run()
	{
		if (trpc_use_backwards == 0)
	    {
		    				
					trpc_blocking_EFIM_signalSomething
				(server_handle,        name,        count,        nbticket);
			    }
			    else
			    {
					new BridgeEFIM().signalSomething
				(server_handle,        name,        count,        nbticket);
			    }		    	    

	    // The ticket is told it finished without a value, because the blocking call has no result
	    // to pass on.
	    if (nbticket != null)
		nbticket.finished();
	
	    free();
	}
	
	
    }

    /**
     * This follows the same dispatch rules as setJobAttribute, but no result reaches the caller on
     * any path.
     */
    public void signalSomething(HarmonyServerHandle p_handle,
			byte[] name,
			int signalType,
			HarmonyNBTicket p_ticket)
    {
	
	
	HarmonyServerHandle handle;	
	HarmonyNBTicket ticket, real_ticket;
	
	int abort;
	int trpc_use_backwards;
	
	    
	abort = 0;
	trpc_use_backwards = 0;
	    
	handle = p_handle;
	    
	if (handle != null && handle.backwards)
	{
	    trpc_use_backwards = 1;
	}

	if (abort == 0)		
	{
	    ticket = p_ticket;

	    if (ticket == null)
	    {
		if (trpc_use_backwards != 0)
		{
		    new BridgeEFIM().signalSomething
			(handle, name, signalType,         p_ticket);
		}
		else
		{	    
		    ticket = new HarmonyNBTicket();
		    (new trpc_nonblocking_EFIM_signalSomething
			 (handle, name, signalType,    ticket, trpc_use_backwards)).start();
		    
		    ticket.block();
		    ticket.cancel();
		    
		    double[]  seq = new double[1];
		    int[]       t_out = new int[1];
		    int[]       discard = new int[1];
		    
			    ticket.check_progress(seq, t_out, discard);	
			    
			    real_ticket = null;
				}	
	    }
	    else
	    {
		ticket.server_handle = handle;
		    trpc_nonblocking_EFIM_signalSomething nb = 
		    	(new trpc_nonblocking_EFIM_signalSomething
				 (handle, name, signalType,    ticket, trpc_use_backwards));
			    handle.addFunction(nb);
			    
			    real_ticket = null;		
			}
	}
	
    }

    /**
     * Sends EFIM_trpcDebugInit with no arguments and no expected reply data.
     */
    public void
    trpc_blocking_EFIM_trpcDebugInit(HarmonyServerHandle handle,
			HarmonyNBTicket ticket)
    {
    int				retval;
    int				input_length, 
    input_index;
    int				output_length, 
    output_index;
    byte[]			input_buf;
    byte[]			output_buf;
    int			 	size;
    int				tag;
    int				is_null;
    int				abort;
    final HarmonyServerHandle handle_ref;
    final String sig = "ba5579cf552f3ddac77292e9751fecdd";
    final String hash = "dba9dd08b6de4341d4dde825bbe0d3da";
    
	retval = 0;
	input_index = 0;
	output_length = 0;
	output_index = 0;
	input_buf = null;
	output_buf = null;
	size = 0;
	tag = (byte)16;
	is_null = 0;
	abort = 0;
	handle_ref = handle;
	
	if (handle == null)
	    return;

	synchronized (handle_ref.fish_state_mutex)
	{
	    long fish_id;
	    int trpc_version;
	    int encrypt;
	    boolean src_needs_terminator;
	    int header_entity_index;
	    
	    fish_id = EFRPCUtility.getFishCounter(handle);
	    trpc_version = handle.trpc_version;
	    encrypt = handle.encrypt;
	    src_needs_terminator = handle.zero_terminator;
			    input_length = 0;
			    
			  header_entity_index = 0;

			  
		  input_length += 0;
			  

		     	// The length is always 0 here, so input_buf stays null and null is passed to
		     	// trpc_call as the request body.
		     	if (input_length > 0)
		    	    input_buf = new byte[input_length];
			  
	
			  // trpcDebugInit is a API function which does not 
			  // require arguments.
			    

					    	int[] retvec = new int[1];
					retvec[0] = 0;
					
			if (input_index != input_length)
	    {
	    	    System.err.println
	    (
		"EFIM_trpcDebugInit: ERROR: input_index " + input_index +
		" != input_length " + input_length);
			    
	
    		}
	
		if (abort != 0)
		{
	    	    retvec[0] = -89;
				output_buf = null;
	    	}

	if (handle.m_socket == null)
	{	
				retvec[0] = -88;
	    	    output_buf = null;
		}
	
	if (retvec[0] == 0)
	{
	    // With no fingerprint lookup in this method, only a field value of 1 sends "match".
	    if (trpc_blocking_EFIM_trpcDebugInit_fingerprint == 1)
	    output_buf = handle.m_socket.trpc_call
		("EFIM_trpcDebugInit", input_buf,
		 retvec, trpc_version, 1, 28, handle.timeout,
		 1, fish_id, "match", ticket);
	    					
	    else
	    output_buf = handle.m_socket.trpc_call
		("EFIM_trpcDebugInit", input_buf,
		 retvec, trpc_version, 1, 28, handle.timeout,
		 1, fish_id, hash, ticket);
	    					
	}	    		    	    
	        	    
	if (output_buf != null)
			        output_length = output_buf.length;
						
				    	else
	if (retvec[0] >= 0)
				retvec[0] = -1030;
            	    
	        	if (retvec[0] < 0)
	{
					output_length = retvec[0];
		}
    		
		        if (output_length >= 0)
			{
								    	    
	    	    
				
						    if (output_index != output_length)
						    {
	    	    System.err.println
	    		(
		"EFIM_trpcDebugInit: ERROR: output_index " + output_index +
		" != output_length " + output_length);					    
	    }
        
		    }
    	}
    }
 
    private int trpc_blocking_EFIM_trpcDebugInit_fingerprint = -1;

	    /**
	     * A one-shot thread for trpcDebugInit, so it can be queued on a handle like the other
	     * calls.
	     */
	    public class trpc_nonblocking_EFIM_trpcDebugInit extends Thread
	{
	
	    HarmonyServerHandle server_handle;
	    HarmonyNBTicket nbticket;
	    int trpc_use_backwards;
	    
	    public trpc_nonblocking_EFIM_trpcDebugInit(HarmonyServerHandle server_handle,

			HarmonyNBTicket ticket,
			int trpc_use_backwards)
	{
	    super("trpc_nonblocking_EFIM_trpcDebugInit_thread");
	    this.server_handle = server_handle;

	    this.nbticket = ticket;
	    this.trpc_use_backwards = trpc_use_backwards;
	}	    
	
	    /** Frees up some members of this object. */
	    public void free()
	{
	    server_handle = null;
	    nbticket = null;
	}
	
	    /** The run method */
	    public void run()
	{
		if (trpc_use_backwards == 0)
	    {
	
					trpc_blocking_EFIM_trpcDebugInit
				(server_handle,        nbticket);
				    }
				    else
				    {
					new BridgeEFIM().trpcDebugInit
				(server_handle,        nbticket);
				    }		    	    

	    if (nbticket != null)
		nbticket.finished();
	
	    free();
	}
	
	
    }

	    /**
	     * This uses the same three-way dispatch as setJobAttribute and has no result to report.
	     */
	    public void trpcDebugInit(HarmonyServerHandle p_handle,
			HarmonyNBTicket p_ticket)
    {
	
	
	HarmonyServerHandle handle;	
	HarmonyNBTicket ticket, real_ticket;
	
	int abort;
	int trpc_use_backwards;
	
	    
	abort = 0;
	trpc_use_backwards = 0;
	    
	handle = p_handle;
	    
	if (handle != null && handle.backwards)
	{
	    trpc_use_backwards = 1;
	}

	if (abort == 0)		
	{
	    ticket = p_ticket;

	    if (ticket == null)
	    {
		if (trpc_use_backwards != 0)
		{
		    new BridgeEFIM().trpcDebugInit
			(handle,          p_ticket);
		}
		else
		{	    
		    ticket = new HarmonyNBTicket();
		    (new trpc_nonblocking_EFIM_trpcDebugInit
			 (handle,               ticket, trpc_use_backwards)).start();
		    
		    ticket.block();
		    ticket.cancel();
		    
		    double[]  seq = new double[1];
		    int[]       t_out = new int[1];
		    int[]       discard = new int[1];
		    
			    ticket.check_progress(seq, t_out, discard);	
			    
			    real_ticket = null;
				}	
	    }
	    else
	    {
		ticket.server_handle = handle;
		    trpc_nonblocking_EFIM_trpcDebugInit nb = 
		    	(new trpc_nonblocking_EFIM_trpcDebugInit
				 (handle,               ticket, trpc_use_backwards));
			    handle.addFunction(nb);
			    
			    real_ticket = null;		
			}
	}
	
    }

    /**
     * Sends EFIM_trpcDebugFinish with no arguments. The request body is null, as in trpcDebugInit.
     */
    public void
    trpc_blocking_EFIM_trpcDebugFinish(HarmonyServerHandle handle,
			HarmonyNBTicket ticket)
    {
    int				retval;
    int				input_length, 
    input_index;
    int				output_length, 
    output_index;
    byte[]			input_buf;
    byte[]			output_buf;
    int			 	size;
    int				tag;
    int				is_null;
    int				abort;
    final HarmonyServerHandle handle_ref;
    final String sig = "f66077aaa38c01a11202b234c9fc4d30";
    final String hash = "adec4f63c708e948ddf80a05e32e4df9";
    
	retval = 0;
	input_index = 0;
	output_length = 0;
	output_index = 0;
	input_buf = null;
	output_buf = null;
	size = 0;
	tag = (byte)16;
	is_null = 0;
	abort = 0;
	handle_ref = handle;
	
	if (handle == null)
	    return;

	synchronized (handle_ref.fish_state_mutex)
	{
	    long fish_id;
	    int trpc_version;
	    int encrypt;
	    boolean src_needs_terminator;
	    int header_entity_index;
	    
	    fish_id = EFRPCUtility.getFishCounter(handle);
	    trpc_version = handle.trpc_version;
	    encrypt = handle.encrypt;
	    src_needs_terminator = handle.zero_terminator;
			    input_length = 0;
			    
			  header_entity_index = 0;

			  
		  input_length += 0;
			  

		     	if (input_length > 0)
		    	    input_buf = new byte[input_length];
			  
	
			  // trpcDebugFinish is a API function which does not 
			  // require arguments.
			    

					    	int[] retvec = new int[1];
					retvec[0] = 0;
					
			if (input_index != input_length)
	    {
	    	    System.err.println
	    (
		"EFIM_trpcDebugFinish: ERROR: input_index " + input_index +
		" != input_length " + input_length);
			    
	
    		}
	
		if (abort != 0)
		{
	    	    retvec[0] = -89;
				output_buf = null;
	    	}

	if (handle.m_socket == null)
	{	
				retvec[0] = -88;
	    	    output_buf = null;
		}
	
	if (retvec[0] == 0)
	{
	    if (trpc_blocking_EFIM_trpcDebugFinish_fingerprint == 1)
	    output_buf = handle.m_socket.trpc_call
		("EFIM_trpcDebugFinish", input_buf,
		 retvec, trpc_version, 1, 28, handle.timeout,
		 1, fish_id, "match", ticket);
	    					
	    else
	    output_buf = handle.m_socket.trpc_call
		("EFIM_trpcDebugFinish", input_buf,
		 retvec, trpc_version, 1, 28, handle.timeout,
		 1, fish_id, hash, ticket);
	    					
	}	    		    	    
	        	    
	if (output_buf != null)
			        output_length = output_buf.length;
						
				    	else
	if (retvec[0] >= 0)
				retvec[0] = -1030;
            	    
	        	if (retvec[0] < 0)
	{
					output_length = retvec[0];
		}
    		
		        if (output_length >= 0)
			{
								    	    
	    	    
				
						    if (output_index != output_length)
						    {
	    	    System.err.println
	    		(
		"EFIM_trpcDebugFinish: ERROR: output_index " + output_index +
		" != output_length " + output_length);					    
	    }
        
		    }
    	}
    }
 
    /**
     * The trpcDebugFinish stub only reads this field and never performs a lookup.
     */
    private int trpc_blocking_EFIM_trpcDebugFinish_fingerprint = -1;
	

	/**
	 * Runs trpcDebugFinish on its own thread, either through the local stub or through BridgeEFIM
	 * when the handle is in backwards mode.
	 */
	public static class trpc_nonblocking_EFIM_trpcDebugFinish extends Thread
	{
		HarmonyServerHandle server_handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyEFIM efim;

		public trpc_nonblocking_EFIM_trpcDebugFinish(HarmonyEFIM efim, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
        	{
                	super("trpc_nonblocking_EFIM_trpcDebugFinish_thread");
			this.efim = efim;
			this.server_handle = server_handle;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
    		}

		public void free() {
			server_handle = null;
			nbticket = null;
		}
		public void run() {
			if (trpc_use_backwards == 0)
				efim.trpc_blocking_EFIM_trpcDebugFinish(server_handle, nbticket);
			else
				new BridgeEFIM().trpcDebugFinish(server_handle, nbticket);
			// The ticket is signalled only after the call returns. References are then dropped so
			// the thread holds nothing afterwards.
			if (nbticket != null)
				nbticket.finished();
			free();
		}
	}

	/**
	 * No ticket and backwards mode calls the bridge directly. No ticket otherwise runs on a thread
	 * and waits for it. A given ticket queues the work on the handle and returns at once.
	 */
	public void trpcDebugFinish(HarmonyServerHandle server_handle,  HarmonyNBTicket nbticket) {
		int trpc_use_backwards = 0;
		int trpc_return_status = 0;
		int trpc_debugging = 0;
		int trpc_debugging_level = 0;


		if (server_handle != null) {
			if (server_handle.backwards)
				trpc_use_backwards = 1;
		}


		if (trpc_return_status != 0) return;

		if (nbticket == null) {
			if (trpc_use_backwards != 0) {
				new BridgeEFIM().trpcDebugFinish(server_handle, nbticket);
			} else {
				// A private ticket is made so the caller blocks until the worker thread calls
				// finished().
				nbticket = new HarmonyNBTicket();
				new trpc_nonblocking_EFIM_trpcDebugFinish(this, server_handle, nbticket, trpc_use_backwards).start();
				HarmonyNBTicket nbticket_block = nbticket;
				nbticket_block.block();
				nbticket_block.cancel();
				nbticket_block = null;
				double trpc_nb_progress[] = new double[1];
				int trpc_nb_resume_state[] = new int[1];
				int trpc_nb_resume_data[] = new int[1];
				nbticket.check_progress(trpc_nb_progress, trpc_nb_resume_state, trpc_nb_resume_data);
				trpc_nb_progress = null;
			}
		} else {
			nbticket.server_handle = server_handle;
			// Queued work reports only through the caller's ticket.
			server_handle.addFunction(new trpc_nonblocking_EFIM_trpcDebugFinish(this, server_handle, nbticket, trpc_use_backwards));
		}
	}
	/* testTRPCPIA */
	public int trpc_blocking_EFIM_testTRPCPIA(HarmonyServerHandle server_handle, short ain[][], int aout[][], long n[], HarmonyNBTicket nbticket)
	{
		int trpc_version = 0;
		int trpc_encrypt = 0;
		boolean trpc_zero_terminator = true;
		int trpc_return_status = 0;
		HarmonyServerHandle trpc_handl = server_handle;

		byte[] input = null;
		byte[] output = null;
		int input_index;
		int input_length;
		int output_index;
		int output_length;

		int nbytes = 0;
		String mkey = null;
		String mvalue = null;


 		long trpc_nb_fish_counter;



		/* start of metadata. */
		mkey = "79141abbad2c255ca3f44671ec1e38fc";
		mvalue = "531b050a6902dc51db1e0c31524cd2f8";

		// The fingerprint is cached per instance. -1 means it has not been looked up yet. A lookup
		// result of 0 makes the call return -99 without sending anything. -2 is reset to -1 so the
		// next call looks it up again.
		if (trpc_blocking_EFIM_testTRPCPIA_fingerprint == -1 && server_handle != null)
			trpc_blocking_EFIM_testTRPCPIA_fingerprint = server_handle.trpc_client_fingerprint_lookup(mkey, mvalue);

		if (trpc_blocking_EFIM_testTRPCPIA_fingerprint == 0) {
			return (-99);
		}

		if (trpc_blocking_EFIM_testTRPCPIA_fingerprint == -2)
			trpc_blocking_EFIM_testTRPCPIA_fingerprint = -1;

		/* end of metadata. */


		if (server_handle == null) return(-12);

		// Reading the counter, encoding with the handle, the call and decoding all happen under
		// this lock, so no other call on the same handle can run in between.
		synchronized (trpc_handl.fish_state_mutex) {
			trpc_nb_fish_counter = EFRPCUtility.getFishCounter(trpc_handl);
			trpc_version = server_handle.trpc_version;
			trpc_encrypt = server_handle.encrypt;
			trpc_zero_terminator = server_handle.zero_terminator;
			input_length = 0;


			// One tag byte per parameter (n, aout, ain), always sent, so the buffer is never
			// empty.
			input_length = input_length +
			3; /* for tag bytes */

			// ain costs one byte per element, four per row for n[0] rows. A non-null ain therefore
			// needs a non-null n. Example: n[0] = 2 with all arguments set gives 3 + 8 + 4 = 15
			// bytes.
			if (ain != null) {
				for (int j0 = 0; j0 < (int) (n[0]); j0++) {
					for (int j1 = 0; j1 < 4; j1++) {
						nbytes = 0;
						nbytes = nbytes + 1;
						input_length = input_length + nbytes;
					}
					nbytes = 0;
				}
			}


			if (n != null) {
				nbytes = 0;
				nbytes = nbytes + 4;
				input_length = input_length + nbytes;
				nbytes = 0;
			}


			/* setup request message, total message size is now known to be input_length */
			input = null;
			if (input_length > 0)
				input = new byte[input_length];
			input_index = 0;

                  // Wire order is n, aout, ain, not the parameter order. Tag 16 means a value
                  // follows and 0 means null. aout sends only its tag.
                  if (n == null) {
                        input[input_index++] = (byte) 0;
                  } else {
                        input[input_index++] = (byte) 16;

        		EFRPCUtility.uint32ToBuffer(input, input_index, n[0], trpc_version, trpc_handl, trpc_encrypt);
        		input_index = input_index + 4;

                  }

                  if (aout == null) {
                        input[input_index++] = (byte) 0;
                  } else {
                        input[input_index++] = (byte) 16;

                  }


                  if (ain == null) {
                        input[input_index++] = (byte) 0;
                  } else {
                        input[input_index++] = (byte) 16;

			for (int j0 = 0; j0 < (int) (n[0]); j0++) {
				for (int j1 = 0; j1 < 4; j1++) {
					nbytes = 0;
					// The cast keeps only the low 8 bits of each short.
					input[input_index] = (byte) ain[j0][j1];
        				// Single bytes are encrypted here only from protocol version 10 with
        				// encryption on. Wider values pass the version and encrypt flag to the
        				// utility instead.
        				if ((trpc_version >= 10) && (trpc_encrypt == 1))
                            			input[input_index] = EFRPCUtility.encryptByte(input[input_index], trpc_handl);
					input_index = input_index + 1;
				}
			}
                  }

			// A length mismatch is only logged, and the request is still sent.
			if (input_index != input_length)
				System.err.println("EFIM_testTRPCPIA: ERROR: input_index " + input_index + " != input_length " + input_length);

			/* done setting up request message */
			int trpc_status_int[] = new int[1];
			trpc_status_int[0] = 0;



			if (trpc_return_status != 0) {
				trpc_status_int[0] = -89;
				output = null;
			}

			// With no socket the call is skipped, and -88 maps to -12 below.
			if (trpc_handl.m_socket == null) {
				trpc_status_int[0] = -88;
				output = null;
			}

			if (trpc_status_int[0] == 0) {
				// With fingerprint 1 the literal "match" is sent in place of the metadata value.
				if (trpc_blocking_EFIM_testTRPCPIA_fingerprint == 1)
				output = trpc_handl.m_socket.trpc_call("EFIM_testTRPCPIA", input, trpc_status_int, trpc_version, 1, 28, trpc_handl.timeout, 0, trpc_nb_fish_counter, "match", nbticket);
				else
				output = trpc_handl.m_socket.trpc_call("EFIM_testTRPCPIA", input, trpc_status_int, trpc_version, 1, 28, trpc_handl.timeout, 0, trpc_nb_fish_counter, "531b050a6902dc51db1e0c31524cd2f8", nbticket);

			}


			// A null reply with a non-negative status is treated as -1030, which maps to -10.
			if (output == null) {
				if (trpc_status_int[0] >= 0)
					trpc_status_int[0] = -1030;
			}

			// Transport codes are mapped to this API's return codes. Anything not listed becomes
			// -100.
			if (trpc_status_int[0] < 0) {
				if (trpc_status_int[0] == -2)
					trpc_return_status = -2;
				 else if (trpc_status_int[0] == -4)
				 	trpc_return_status = -99;
				 else if (trpc_status_int[0] == -90)
					trpc_return_status = -102;
				else if (trpc_status_int[0] == -1027)
					trpc_return_status = -103;
				else if (trpc_status_int[0] == -1030)
					trpc_return_status = -10;
				 else if (trpc_status_int[0] == -1035)
					trpc_return_status = -60;
				 else if (trpc_status_int[0] == -89)
					trpc_return_status = -41;
				 else if (trpc_status_int[0] == -88)
				 	trpc_return_status = -12;
				else if (trpc_status_int[0] == -87)
				 	trpc_return_status = -24;
				else
					trpc_return_status = -100;
			}


			if (output != null && trpc_status_int[0] >= 0) {
				output_length = output.length;
				output_index = 0;

				// The first four reply bytes are the server's status. This is the method's result
				// unless the reply length check below overrides it.
				trpc_return_status = EFRPCUtility.bufferToint32(output, output_index, trpc_version, trpc_handl, trpc_encrypt);
				output_index = output_index + 4;


                  if (n == null) {
                        // When the caller passed null but the server still sends a value, its 4
                        // bytes are skipped so the following fields stay aligned.
                        if ((int) output[output_index++] != 0)
                              output_index = output_index + 4;
                  } else {
			if ((int) output[output_index++] == 0) {
				// This only clears the local parameter. The caller's array is not changed.
				n = null;
			} else {
				n[0] = EFRPCUtility.bufferTouint32(output, output_index, trpc_version, trpc_handl, trpc_encrypt);
				output_index = output_index + 4;
			}
                  }


                  if (output[output_index++] == 0) {
                  	aout = null;
                  } else {
			// aout must have n[0] rows of at least 3 ints, 2 bytes each on the wire. Example: n[0]
			// = 2 gives a reply of 4 + 1 + 4 + 1 + 12 = 22 bytes.
			for (int j0 = 0; j0 < (int) (n[0]); j0++) {
				for (int j1 = 0; j1 < 3; j1++) {
					nbytes = 0;
					aout[j0][j1] = EFRPCUtility.bufferTouint16(output, output_index, trpc_version, trpc_handl, trpc_encrypt);
					output_index = output_index + 2;
				}
			}
                  }



				// Any leftover or missing reply bytes replace the server status with -3.
				if (output_index != output_length) {
					System.err.println("EFIM_testTRPCPIA: ERROR: output_index " + output_index + " != output_length " + output_length);
					trpc_return_status = -3;
				}
			}
		}
		return(trpc_return_status);
	}

	/**
	 * Starts at -1 so the first call does the lookup.
	 */
	private int trpc_blocking_EFIM_testTRPCPIA_fingerprint = -1;
	public static class trpc_nonblocking_EFIM_testTRPCPIA extends Thread
	{
		HarmonyServerHandle server_handle;
		short ain[][];
		int ain_is_null;
		int aout[][];
		int aout_is_null;
		long n[];
		int n_is_null;

		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyEFIM efim;

		public trpc_nonblocking_EFIM_testTRPCPIA(HarmonyEFIM efim, HarmonyServerHandle server_handle,short ain[][], int aout[][], long n[], HarmonyNBTicket nbticket, int trpc_use_backwards)
        	{
                	super("trpc_nonblocking_EFIM_testTRPCPIA_thread");
			this.efim = efim;
			ain_is_null = 0;
			aout_is_null = 0;
			n_is_null = 0;
			this.server_handle = server_handle;
			this.ain = ain;
			this.aout = aout;
			this.n = n;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
    		}

		public void free() {
			server_handle = null;
			nbticket = null;
		}
		/**
		 * The call's result is handed to the ticket, so a waiting entry point can read it back.
		 */
		public void run() {
			int retVal = 0;
			if (trpc_use_backwards == 0)
				retVal = efim.trpc_blocking_EFIM_testTRPCPIA(server_handle, ain, aout, n, nbticket);
			else
				retVal = new BridgeEFIM().testTRPCPIA(server_handle, ain, aout, n, nbticket);
			if (nbticket != null)
				nbticket.finished(retVal);
			free();
		}
	}

	/**
	 * Same dispatch as trpcDebugFinish. On the queued path it returns 0 at once, and the real
	 * result arrives later through the ticket.
	 */
	public int testTRPCPIA(HarmonyServerHandle server_handle,short ain[][], int aout[][], long n[], HarmonyNBTicket nbticket) {
		int trpc_use_backwards = 0;
		int trpc_return_status = 0;
		int trpc_debugging = 0;
		int trpc_debugging_level = 0;
		int retVal = 0;

		if (server_handle != null) {
			if (server_handle.backwards)
				trpc_use_backwards = 1;
		}

		if (trpc_return_status != 0) return(trpc_return_status);

		if (nbticket == null) {
			if (trpc_use_backwards != 0) {
				retVal = new BridgeEFIM().testTRPCPIA(server_handle, ain, aout, n, nbticket);
			} else {
				nbticket = new HarmonyNBTicket();
				new trpc_nonblocking_EFIM_testTRPCPIA(this, server_handle, ain, aout, n, nbticket, trpc_use_backwards).start();
				HarmonyNBTicket nbticket_block = nbticket;
				nbticket_block.block();
				nbticket_block.cancel();
				nbticket_block = null;
				double trpc_nb_progress[] = new double[1];
				int trpc_nb_resume_state[] = new int[1];
				int trpc_nb_return_code[] = new int[1];
				// The third slot of check_progress carries the value the worker passed to
				// finished().
				nbticket.check_progress(trpc_nb_progress, trpc_nb_resume_state, trpc_nb_return_code);
				trpc_nb_progress = null;
				retVal = trpc_nb_return_code[0];
			}
		} else {
			retVal = 0;
			nbticket.server_handle = server_handle;
			server_handle.addFunction(new trpc_nonblocking_EFIM_testTRPCPIA(this, server_handle, ain, aout, n, nbticket, trpc_use_backwards));
		}
		return(retVal);
	}
	/* testFloats */
	public int trpc_blocking_EFIM_testFloats(HarmonyServerHandle server_handle, int int_param_1[], float float_param_1[], double float_param_2[], int int_param_2[], HarmonyNBTicket nbticket)
	{
		int trpc_version = 0;
		int trpc_encrypt = 0;
		boolean trpc_zero_terminator = true;
		int trpc_return_status = 0;
		HarmonyServerHandle trpc_handl = server_handle;

		byte[] input = null;
		byte[] output = null;
		int input_index;
		int input_length;
		int output_index;
		int output_length;

		int nbytes = 0;
		String mkey = null;
		String mvalue = null;


 		long trpc_nb_fish_counter;



		/* start of metadata. */
		mkey = "af4190fe15128cb5e9351e9b5b74b84b";
		mvalue = "1870aee6c5514b7369a38554f150b1b6";

		if (trpc_blocking_EFIM_testFloats_fingerprint == -1 && server_handle != null)
			trpc_blocking_EFIM_testFloats_fingerprint = server_handle.trpc_client_fingerprint_lookup(mkey, mvalue);

		if (trpc_blocking_EFIM_testFloats_fingerprint == 0) {
			return (-99);
		}

		if (trpc_blocking_EFIM_testFloats_fingerprint == -2)
			trpc_blocking_EFIM_testFloats_fingerprint = -1;

		/* end of metadata. */


		if (server_handle == null) return(-12);

		synchronized (trpc_handl.fish_state_mutex) {
			trpc_nb_fish_counter = EFRPCUtility.getFishCounter(trpc_handl);
			trpc_version = server_handle.trpc_version;
			trpc_encrypt = server_handle.encrypt;
			trpc_zero_terminator = server_handle.zero_terminator;
			input_length = 0;


			// Four tag bytes, one per parameter. Example: version 7 or later with all four set
			// gives 4 + 4 + 4 + 8 + 4 = 24 bytes. Before version 7 it gives 4 + 4 + 64 + 64 + 4 =
			// 140.
			input_length = input_length +
			4; /* for tag bytes */

			if (int_param_1 != null) {
				nbytes = 0;
				nbytes = nbytes + 4;
				input_length = input_length + nbytes;
				nbytes = 0;
			}

			// Before version 7 each float travels as a fixed 64-byte text field, and from version
			// 7 as 4 or 8 raw bytes. Sizing and encoding must use the same version test.
			if (float_param_1 != null) {
				nbytes = 0;
				if (trpc_version >= 7)
					nbytes = nbytes + 4;
				 else
					nbytes = nbytes + 64;
				input_length = input_length + nbytes;
				nbytes = 0;
			}

			if (float_param_2 != null) {
				nbytes = 0;
				if (trpc_version >= 7)
					nbytes = nbytes + 8;
				 else
					nbytes = nbytes + 64;
				input_length = input_length + nbytes;
				nbytes = 0;
			}

			if (int_param_2 != null) {
				nbytes = 0;
				nbytes = nbytes + 4;
				input_length = input_length + nbytes;
				nbytes = 0;
			}


			/* setup request message, total message size is now known to be input_length */
			input = null;
			if (input_length > 0)
				input = new byte[input_length];
			input_index = 0;

                  // Wire order is int_param_2, float_param_2, float_param_1, int_param_1, the
                  // reverse of the signature. The reply is read in the same order.
                  if (int_param_2 == null) {
                        input[input_index++] = (byte) 0;
                  } else {
                        input[input_index++] = (byte) 16;

        		EFRPCUtility.int32ToBuffer(input, input_index, int_param_2[0], trpc_version, trpc_handl, trpc_encrypt);
        		input_index = input_index + 4;

                  }


                  if (float_param_2 == null) {
                        input[input_index++] = (byte) 0;
                  } else {
                        input[input_index++] = (byte) 16;


        		if (trpc_version < 7) {
        			EFRPCUtility.float64ToBuffer(input, input_index, float_param_2[0]);
				// Commas (ASCII 44) become periods (ASCII 46), so a locale that writes a decimal
				// comma still sends a period.
				for (int j = 0; j < 64; j++) {
					if (input [input_index+j] == 44) {
						input [input_index+j] = 46;
					}
				}
        		}
			else {
				EFRPCUtility.trpc_encode_float64(input, input_index, float_param_2[0]);
			}
			if (trpc_version >= 7) {
        			input_index = input_index + 8;
			}
			else {
        			input_index = input_index + 64;
			}
                  }


                  if (float_param_1 == null) {
                        input[input_index++] = (byte) 0;
                  } else {
                        input[input_index++] = (byte) 16;


        		if (trpc_version < 7) {
        			EFRPCUtility.float32ToBuffer(input, input_index, float_param_1[0]);

				for (int j = 0; j < 64; j++) {
					if (input [input_index+j] == 44) {
						input [input_index+j] = 46;
					}
				}
        		}
			else {
				EFRPCUtility.trpc_encode_float32(input, input_index, float_param_1[0]);
			}
			if (trpc_version >= 7) {
        			input_index = input_index + 4;
			}
			else {
        			input_index = input_index + 64;
			}
                  }


                  if (int_param_1 == null) {
                        input[input_index++] = (byte) 0;
                  } else {
                        input[input_index++] = (byte) 16;

        		EFRPCUtility.int32ToBuffer(input, input_index, int_param_1[0], trpc_version, trpc_handl, trpc_encrypt);
        		input_index = input_index + 4;

                  }


			if (input_index != input_length)
				System.err.println("EFIM_testFloats: ERROR: input_index " + input_index + " != input_length " + input_length);

			/* done setting up request message */
			int trpc_status_int[] = new int[1];
			trpc_status_int[0] = 0;



			if (trpc_return_status != 0) {
				trpc_status_int[0] = -89;
				output = null;
			}

			if (trpc_handl.m_socket == null) {
				trpc_status_int[0] = -88;
				output = null;
			}

			if (trpc_status_int[0] == 0) {
				if (trpc_blocking_EFIM_testFloats_fingerprint == 1)
				output = trpc_handl.m_socket.trpc_call("EFIM_testFloats", input, trpc_status_int, trpc_version, 1, 28, trpc_handl.timeout, 0, trpc_nb_fish_counter, "match", nbticket);
				else
				output = trpc_handl.m_socket.trpc_call("EFIM_testFloats", input, trpc_status_int, trpc_version, 1, 28, trpc_handl.timeout, 0, trpc_nb_fish_counter, "1870aee6c5514b7369a38554f150b1b6", nbticket);

			}


			if (output == null) {
				if (trpc_status_int[0] >= 0)
					trpc_status_int[0] = -1030;
			}

			if (trpc_status_int[0] < 0) {
				if (trpc_status_int[0] == -2)
					trpc_return_status = -2;
				 else if (trpc_status_int[0] == -4)
				 	trpc_return_status = -99;
				 else if (trpc_status_int[0] == -90)
					trpc_return_status = -102;
				else if (trpc_status_int[0] == -1027)
					trpc_return_status = -103;
				else if (trpc_status_int[0] == -1030)
					trpc_return_status = -10;
				 else if (trpc_status_int[0] == -1035)
					trpc_return_status = -60;
				 else if (trpc_status_int[0] == -89)
					trpc_return_status = -41;
				 else if (trpc_status_int[0] == -88)
				 	trpc_return_status = -12;
				else if (trpc_status_int[0] == -87)
				 	trpc_return_status = -24;
				else
					trpc_return_status = -100;
			}


			if (output != null && trpc_status_int[0] >= 0) {
				output_length = output.length;
				output_index = 0;

				trpc_return_status = EFRPCUtility.bufferToint32(output, output_index, trpc_version, trpc_handl, trpc_encrypt);
				output_index = output_index + 4;


                  if (int_param_2 == null) {
                        if ((int) output[output_index++] != 0)
                              output_index = output_index + 4;
                  } else {
			if ((int) output[output_index++] == 0) {
				int_param_2 = null;
			} else {
				int_param_2[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, trpc_handl, trpc_encrypt);
				output_index = output_index + 4;
			}
                  }


                  if (float_param_2 == null) {
                        /* only the tag byte is consumed */
                        if ((int) output[output_index++] == 0) {
                        }
                  } else {
			if ((int) output[output_index++] == 0) {
				float_param_2 = null;
			} else {
        			// Before version 7 the text is normalised the same way before parsing,
        			// changing the reply buffer in place.
        			if (trpc_version < 7) {
				for (int j = 0; j < 64; j++) {
					if (output [output_index+j] == 44) {
						output [output_index+j] = 46;
					}
				}
					float_param_2[0] = EFRPCUtility.bufferTofloat64(output, output_index);
        			}
				else {
					float_param_2[0] = EFRPCUtility.trpc_decode_float64(output, output_index);
				}
				if (trpc_version >= 7) {
					output_index = output_index + 8;
				}
				else {
					output_index = output_index + 64;
				}
			}
                  }


                  if (float_param_1 == null) {
                        /* only the tag byte is consumed */
                        if ((int) output[output_index++] == 0) {
                        }
                  } else {
			if ((int) output[output_index++] == 0) {
				float_param_1 = null;
			} else {
        			if (trpc_version < 7) {
				for (int j = 0; j < 64; j++) {
					if (output [output_index+j] == 44) {
						output [output_index+j] = 46;
					}
				}
					float_param_1[0] = EFRPCUtility.bufferTofloat32(output, output_index);
        			}
				else {
					float_param_1[0] = EFRPCUtility.trpc_decode_float32(output, output_index);
				}
				if (trpc_version >= 7) {
					output_index = output_index + 4;
				}
				else {
					output_index = output_index + 64;
				}
				}
                  }


                  if (int_param_1 == null) {
                        if ((int) output[output_index++] != 0)
                              output_index = output_index + 4;
                  } else {
			if ((int) output[output_index++] == 0) {
				int_param_1 = null;
			} else {
				int_param_1[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, trpc_handl, trpc_encrypt);
				output_index = output_index + 4;
			}
                  }



				if (output_index != output_length) {
					System.err.println("EFIM_testFloats: ERROR: output_index " + output_index + " != output_length " + output_length);
					trpc_return_status = -3;
				}
			}
		}
		return(trpc_return_status);
	}

	/**
	 * Starts at -1 so the first call does the lookup.
	 */
	private int trpc_blocking_EFIM_testFloats_fingerprint = -1;
	public static class trpc_nonblocking_EFIM_testFloats extends Thread
	{
		HarmonyServerHandle server_handle;
		int int_param_1[];
		int int_param_1_is_null;
		float float_param_1[];
		int float_param_1_is_null;
		double float_param_2[];
		int float_param_2_is_null;
		int int_param_2[];
		int int_param_2_is_null;

		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyEFIM efim;

		public trpc_nonblocking_EFIM_testFloats(HarmonyEFIM efim, HarmonyServerHandle server_handle,int int_param_1[], float float_param_1[], double float_param_2[], int int_param_2[], HarmonyNBTicket nbticket, int trpc_use_backwards)
        	{
                	super("trpc_nonblocking_EFIM_testFloats_thread");
			this.efim = efim;
			int_param_1_is_null = 0;
			float_param_1_is_null = 0;
			float_param_2_is_null = 0;
			int_param_2_is_null = 0;
			this.server_handle = server_handle;
			this.int_param_1 = int_param_1;
			this.float_param_1 = float_param_1;
			this.float_param_2 = float_param_2;
			this.int_param_2 = int_param_2;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
    		}

		public void free() {
			server_handle = null;
			nbticket = null;
		}
		public void run() {
			int retVal = 0;
			if (trpc_use_backwards == 0)
				retVal = efim.trpc_blocking_EFIM_testFloats(server_handle, int_param_1, float_param_1, float_param_2, int_param_2, nbticket);
			else
				retVal = new BridgeEFIM().testFloats(server_handle, int_param_1, float_param_1, float_param_2, int_param_2, nbticket);
			if (nbticket != null)
				nbticket.finished(retVal);
			free();
		}
	}
  public int testFloats(HarmonyServerHandle server_handle, int[] int_values, float[] float_values, double[] double_values, int[] int_results, HarmonyNBTicket nbticket)
  {
    int use_assert = 0;
    int return_value = 0;
    int trpc_use_backwards = 0;
    int host_return;
    int trpc_precall_error = 0;

    // A null handle counts as not backwards, so the trpc path is taken.
    if ((server_handle != null) && (server_handle.backwards == true))
    {
      trpc_use_backwards = 1;
    }
    if (trpc_precall_error == 0)
    {
      if (nbticket == null)
      {
        // Backwards servers go through BridgeEFIM synchronously in the caller's thread.
        if (trpc_use_backwards != 0)
        {
          BridgeEFIM bridge = new BridgeEFIM();
          return_value = bridge.testFloats(server_handle, int_values, float_values, double_values, int_results, nbticket);
        }
        else
        {
          // The blocking form runs the same worker thread with a private ticket and waits on it.
          // The value returned is what check_progress writes into try_number.
          HarmonyNBTicket nbticket1 = new HarmonyNBTicket();
          trpc_nonblocking_EFIM_testFloats testFloats_test = new trpc_nonblocking_EFIM_testFloats(this, server_handle, int_values, float_values, double_values, int_results, nbticket1, trpc_use_backwards);
          testFloats_test.start();
          nbticket1.block();
          nbticket1.cancel();
          double[] progress = new double[1];
          int[] call_status = new int[1];
          int[] try_number = new int[1];
          nbticket1.check_progress(progress, call_status, try_number);
          return_value = try_number[0];
        }
      }
      else
      {
        // With a caller ticket this returns 0 at once and queues the work on the server handle.
        // The real result arrives through nbticket.finished. server_handle must be non-null here.
        return_value = 0;
        nbticket.server_handle = server_handle;
        trpc_nonblocking_EFIM_testFloats test_func = new trpc_nonblocking_EFIM_testFloats(this, server_handle, int_values, float_values, double_values, int_results, nbticket, trpc_use_backwards);
        server_handle.addFunction(test_func);
      }
    }
    return return_value; 
  }

  public int trpc_blocking_EFIM_ignoreBuffer(HarmonyServerHandle server_handle, byte[] buffer, int buf_len, HarmonyNBTicket nbticket)
  {
    int return_value = 0;
    byte[] input = null;
    byte[] output = null;

    int trpc_null_marker = 16;

    int input_length = 0;
    int input_index;
    int buffer_is_null=0;

    HarmonyServerHandle server_handle1 = server_handle;
    String server_MD5 = "528398da1a820b9b1577b473e2c5638d";
    String client_MD5 = "0eb1620fae8d899d17279d36729e7276";
    
    // The per-instance fingerprint cache works as follows. -1 means not looked up yet, 0 makes
    // every call return -99 without contacting the server, and 1 sends "match" in place of
    // client_MD5. -2 is reset to -1 below, so the next call repeats the lookup.
    if (trpc_blocking_EFIM_ignoreBuffer_fingerprint == -1 && server_handle != null)
    {
      trpc_blocking_EFIM_ignoreBuffer_fingerprint = server_handle.trpc_client_fingerprint_lookup(server_MD5,client_MD5);
    }
    
    if (trpc_blocking_EFIM_ignoreBuffer_fingerprint == 0)
    {
      return (-99);
    }
    
    if (trpc_blocking_EFIM_ignoreBuffer_fingerprint == -2)
    {
      trpc_blocking_EFIM_ignoreBuffer_fingerprint = -1;
    }

    if (server_handle == null)
    {
      return -12;
    }
    
    // The fish counter is read and passed to trpc_call under this handle's fish_state_mutex. Any
    // other code that locks the same mutex therefore cannot run between reading the counter and
    // sending the request.
    synchronized (server_handle1.fish_state_mutex)
    {
      long fish_counter = EFRPCUtility.getFishCounter(server_handle1);

      int trpc_version = server_handle.trpc_version;
      int trpc_encOption = server_handle.encrypt;
      boolean use_zero_terminator = server_handle.zero_terminator;

      input_length = 0;

      // null marker byte plus the buffer contents
      input_length+=1; 
      if (buffer != null)
      {
        input_length+=(buf_len*1); 
      }

      // buffer length
      input_length += 4;  

      if (input_length > 0)
      {
        input = new byte[input_length];
      }

      input_index = 0;

      // Request layout is a 4-byte buf_len, then 1 marker byte (0 for a null buffer, 16
      // otherwise), then buf_len raw bytes. For example, buf_len 3 gives 4 + 1 + 3 = 8 bytes. A
      // null buffer still sends buf_len but sends no data bytes.
      EFRPCUtility.int32ToBuffer(input, input_index, buf_len, trpc_version, server_handle1, trpc_encOption);
      input_index += 4;

      if (buffer == null)
      {
        input[input_index++] = 0;
      }
      else
      {
        input[input_index++] = (byte) trpc_null_marker;
        // buf_len must not exceed buffer.length, or this loop throws
        // ArrayIndexOutOfBoundsException while the mutex is held.
        for (int i = 0; i < buf_len; i++)
        {
          input[input_index] = buffer[i];
          // Buffer bytes are encrypted one at a time, only for protocol version 10 or later with
          // encrypt == 1.
          if (trpc_version >= 10)
          {
            if (trpc_encOption == 1)
            {
               input[input_index] = EFRPCUtility.encryptByte(input[
               input_index], server_handle1);				 
            }
          }
          input_index++;
        }
      }

      // A length mismatch is only logged. The request is still sent.
      if (input_index != input_length)
      {
        System.err.println("EFIM_ignoreBuffer: ERROR: input_index " + input_index + " != input_length " + input_length);
      }

      int [] call_status = new int[1];
      call_status[0] = 0;

      if (buffer_is_null != 0)
      {
        call_status[0] = -89;
        output = null;
      }

      // A handle without a socket never reaches trpc_call. Status -88 is mapped to -12 below.
      if (server_handle.m_socket == null)
      {
        call_status[0] = -88;
        output = null;
      }
 
      if (call_status[0] == 0) 
      {
        // On a fingerprint match the literal "match" is sent. Any other cached value sends the
        // full client_MD5.
        if (trpc_blocking_EFIM_ignoreBuffer_fingerprint == 1)
        {
          output = server_handle.m_socket.trpc_call("EFIM_ignoreBuffer", 
              input, call_status, trpc_version, 1, 28, 
              server_handle.timeout, 0, fish_counter, "match", nbticket);
        }
        else
        {
          output = server_handle.m_socket.trpc_call("EFIM_ignoreBuffer", 
              input, call_status, trpc_version, 1, 28, 
              server_handle.timeout, 0, fish_counter, client_MD5, nbticket);
        }
      }   

      // A null reply with a non-negative status is treated as -1030, which is reported as -10.
      int output_length = 0;
      if (output != null)
      {
        output_length = output.length;
      }
      else if (call_status[0] >= 0)
      {
        call_status[0] = -1030;
      }

      // Transport status codes map to return codes: -2→-2, -4→-99, -90→-102, -1027→-103,
      // -1030→-10, -1035→-60, -89→-41, -88→-12, -87→-24. Anything else gives -100.
      if (call_status[0] < 0)
      {
        // output_length takes the negative status so the reply-decoding block below is skipped and
        // the mapped code is returned.
        output_length = call_status[0];

        if (output_length == -2)
        {
          return_value = -2;
        }
        else if (output_length == -4)
        {
          return_value = -99;
        }
        else if (output_length == -90)
        {
          return_value = -102;
        }
        else if (output_length == -1027)
        {
          return_value = -103;
        }
        else if (output_length == -1030)
        {
          return_value = -10;
        }          
        else if (output_length == -1035)
        {
          return_value = -60;
        }          
        else if (output_length == -89)
        {
          return_value = -41; 
        }
        else if (output_length == -88)
        {
          return_value = -12;
        }
        else if (output_length == -87)
        {
          return_value = -24;
        }
        else
        {
          return_value = -100;
        }
      }

      int output_index = 0;

      // The reply must be exactly one 4-byte int32. Any other length overrides the decoded value
      // with -3.
      if (output_length >= 0)
      {
        return_value = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle1, trpc_encOption);
        output_index += 4;

        if (output_index != output_length)
        {
          System.err.println("EFIM_ignoreBuffer: ERROR: output_index " + output_index + " != output_length " + output_length);
          return_value = -3;
        }
      }
    } 

  return return_value;
  }
  /**
   * Starts at -1 so the first call performs the fingerprint lookup. Each HarmonyEFIM instance
   * keeps its own value.
   */
  private int trpc_blocking_EFIM_ignoreBuffer_fingerprint = -1;

  /**
     * This is a wrapper to make nonblocking calls work.
     */
    public static class trpc_nonblocking_EFIM_ignoreBuffer extends Thread 
    {

      HarmonyServerHandle server_handle;
      byte[] buffer; 
      int buffer_is_null; 
      int buf_len; 
      HarmonyNBTicket nbticket; 
      int trpc_use_backwards;
      private final HarmonyEFIM outer;
 
      public trpc_nonblocking_EFIM_ignoreBuffer(HarmonyEFIM efim, HarmonyServerHandle sh, byte[] buffer, int buf_len, HarmonyNBTicket tk, int use_b)
      {

        super("trpc_nonblocking_EFIM_ignoreBuffer_thread");
        outer = efim;
        buffer_is_null = 0;
        server_handle = sh;
        this.buffer = buffer;
        this.buf_len = buf_len;
        nbticket = tk;
        trpc_use_backwards = use_b;
      }

      /**
       * Drops the handle, buffer and ticket references once the call has completed, so the
       * finished thread keeps none of them.
       */
      public void free()
      {
        server_handle = null;
        buffer = null;
        nbticket = null;
      }

      public void run()
      {
        int return_value = 0;

        if (trpc_use_backwards == 0)
        {
          return_value = outer.trpc_blocking_EFIM_ignoreBuffer(server_handle, buffer, buf_len, nbticket);
        }
        else
        {
          BridgeEFIM bridge = new BridgeEFIM();
          return_value = bridge.ignoreBuffer(server_handle, buffer, buf_len, nbticket);
        }

        // The result is delivered only when a ticket was supplied.
        if (nbticket != null)
        {
          nbticket.finished(return_value);
        }
        free();
      }
    }

    /**
     * Runs ignoreBuffer in one of three ways: directly through BridgeEFIM for backwards servers,
     * blocking with an internal ticket, or queued when the caller passes a ticket.
     */
    public int ignoreBuffer(HarmonyServerHandle server_handle, byte[] buffer, int buf_len, HarmonyNBTicket nbticket)
    {
      int use_assert = 0;
      int return_value = 0;
      int trpc_use_backwards = 0;
      int host_return;
      int trpc_precall_error = 0;

      // Same dispatch as testFloats. A null server_handle selects the non-backwards path.
      if ((server_handle != null) && (server_handle.backwards == true))
      {
        trpc_use_backwards = 1;
      }
      if (trpc_precall_error == 0)
      {
        if (nbticket == null)
        {
          if (trpc_use_backwards != 0)
          {
            BridgeEFIM bridge = new BridgeEFIM();
            return_value = bridge.ignoreBuffer(server_handle, buffer, buf_len, nbticket);
          }
          else
          {
            HarmonyNBTicket nbticket1 = new HarmonyNBTicket();
            trpc_nonblocking_EFIM_ignoreBuffer ignoreBuffer_test = new trpc_nonblocking_EFIM_ignoreBuffer(this, server_handle, buffer, buf_len, nbticket1, trpc_use_backwards);
            ignoreBuffer_test.start();
            nbticket1.block();
            nbticket1.cancel();
            double[] progress = new double[1];
            int[] call_status = new int[1];
            int[] try_number = new int[1];
            nbticket1.check_progress(progress, call_status, try_number);
            return_value = try_number[0];
          }
        }
        else
        {
          return_value = 0;
          nbticket.server_handle = server_handle;
          // The caller's buffer array is kept by the queued thread, so changes made before it runs
          // are what get sent.
          trpc_nonblocking_EFIM_ignoreBuffer ignore_func = new trpc_nonblocking_EFIM_ignoreBuffer(this, server_handle, buffer, buf_len, nbticket, trpc_use_backwards);
          server_handle.addFunction(ignore_func);
        }
      }

      return return_value; 
    }

    /**
     * Sends the enable flag and the session's secure handle. fthandle must be non-null because it
     * is dereferenced before any check.
     */
    public int trpc_blocking_EFIM_enableRealFTDriveNames(HarmonySessionHandle fthandle, boolean enable, HarmonyNBTicket nbticket)
    {
      int return_value = 0;
      byte[] input = null;
      byte[] output = null;

      int trpc_null_marker = 16;

      int input_length = 0;
      int input_index;
      int param_is_null = 0;

      HarmonyServerHandle server_handle = fthandle.server_handle;
      String server_MD5 = "62eb05d5a968b78b03e84d95e323b073";
      String client_MD5 = "4c863653c20dd879578cbfa31adcc951";
      
      // Same fingerprint caching rules as ignoreBuffer, with a separate cache field for this call.
      if (trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint == -1 && fthandle != null && fthandle.server_handle != null)
      {
        trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint = fthandle.server_handle.trpc_client_fingerprint_lookup(server_MD5,client_MD5);
      }
      
      if (trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint == 0)
      {
        return (-99);
      }
      
      if (trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint == -2)
      {
        trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint = -1;
      }

      if (fthandle.server_handle == null)
      {
        return -12;
      }
      
      synchronized (server_handle.fish_state_mutex)
      {
        long fish_counter = EFRPCUtility.getFishCounter(server_handle);

        int trpc_version = fthandle.server_handle.trpc_version;
        int trpc_encOption = fthandle.server_handle.encrypt;
        boolean use_zero_terminator = fthandle.server_handle.zero_terminator;

        input_length = 0;

        // enable flag
        input_length+=4; 

        // secure handle
        input_length += 4; 

        if (input_length > 0)
        {
          input = new byte[input_length];
        }

        input_index = 0;

        EFRPCUtility.booleanToBuffer(input, input_index, enable, trpc_version, server_handle, trpc_encOption);
        input_index += 4;

        EFRPCUtility.int32ToBuffer(input, input_index, fthandle.secure_handle, trpc_version, server_handle, trpc_encOption);
        input_index += 4;

        if (input_index != input_length)
        {
          System.err.println("EFIM_enableRealFTDriveNames: ERROR: input_index " + input_index + " != input_length " + input_length);
        }

        int [] call_status = new int[1];
        call_status[0] = 0;

        if (param_is_null != 0)
        {
          call_status[0] = -89;
          output = null;
        }

        if (fthandle.server_handle.m_socket == null)
        {
          call_status[0] = -88;
          output = null;
        }

        if (call_status[0] == 0) 
        {
          if (trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint == 1)
          {
            output = fthandle.server_handle.m_socket.trpc_call("EFIM_enableRealFTDriveNames", 
                input, call_status, trpc_version, 1, 28, 
                fthandle.server_handle.timeout, 0, fish_counter, "match", nbticket);
          }
          else
          {
            output = fthandle.server_handle.m_socket.trpc_call("EFIM_enableRealFTDriveNames", 
                input, call_status, trpc_version, 1, 28, 
                fthandle.server_handle.timeout, 0, fish_counter, client_MD5, nbticket);
          }
        }   

        int output_length = 0;
        if (output != null)
        {
          output_length = output.length;
        }
        else if (call_status[0] >= 0)
        {
          call_status[0] = -1030;
        }

        // Same status-to-return-code mapping as ignoreBuffer.
        if (call_status[0] < 0)
        {
          output_length = call_status[0];

          if (output_length == -2)
          {
            return_value = -2;
          }
          else if (output_length == -4)
          {
            return_value = -99;
          }
          else if (output_length == -90)
          {
            return_value = -102;
          }
          else if (output_length == -1027)
          {
            return_value = -103;
          }
          else if (output_length == -1030)
          {
            return_value = -10;
          }          
          else if (output_length == -1035)
          {
            return_value = -60;
          }          
          else if (output_length == -89)
          {
            return_value = -41; 
          }
          else if (output_length == -88)
          {
            return_value = -12;
          }
          else if (output_length == -87)
          {
            return_value = -24;
          }
          else
          {
            return_value = -100;
          }
        }

        int output_index = 0;

        // The reply must be exactly one 4-byte int32, otherwise -3.
        if (output_length >= 0)
        {
          return_value = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, trpc_encOption);
          output_index += 4;

          if (output_index != output_length)
          {
            System.err.println("EFIM_enableRealFTDriveNames: ERROR: output_index " + output_index + " != output_length " + output_length);
            return_value = -3;
          }
        }
      } 

      return return_value; 
    }
    private int trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint = -1;

    /**
     * Worker thread for one enableRealFTDriveNames call. It reports the result to its ticket, if
     * any, and then releases its references.
     */
    public static class trpc_nonblocking_EFIM_enableRealFTDriveNames extends Thread 
    {

      HarmonySessionHandle fthandle;

      boolean enable; 
      HarmonyNBTicket nbticket; 
      int trpc_use_backwards;
      private final HarmonyEFIM outer;

      public trpc_nonblocking_EFIM_enableRealFTDriveNames(HarmonyEFIM efim, HarmonySessionHandle fth, boolean enable, HarmonyNBTicket tk, int use_b)
      {

        super("trpc_nonblocking_EFIM_enableRealFTDriveNames_thread");
        outer = efim;
        fthandle = fth;
        this.enable = enable;
        nbticket = tk;
        trpc_use_backwards = use_b;
      }

      public void free()
      {

        fthandle = null;
        nbticket = null;
      }

      public void run()
      {
        int return_value = 0;

        if (trpc_use_backwards == 0)
        {
          return_value = outer.trpc_blocking_EFIM_enableRealFTDriveNames(fthandle, enable, nbticket);
        }
        else
        {
          BridgeEFIM bridge = new BridgeEFIM();
          return_value = bridge.enableRealFTDriveNames(fthandle, enable, nbticket);
        }

        if (nbticket != null)
        {
          nbticket.finished(return_value);
        }
        free();
      }
    }

    /**
     * fthandle must be non-null. Its server_handle must also be non-null when a ticket is passed,
     * because the work is queued on it.
     */
    public int enableRealFTDriveNames(HarmonySessionHandle fthandle, boolean enable, HarmonyNBTicket nbticket)
    {
      int use_assert = 0;
      int return_value = 0;
      int trpc_use_backwards = 0;
      int host_return;
      int trpc_precall_error = 0;

      if ((fthandle.server_handle != null) && (fthandle.server_handle.backwards == true))
      {
        trpc_use_backwards = 1;
      }
      if (trpc_precall_error == 0)
      {
        if (nbticket == null)
        {
          if (trpc_use_backwards != 0)
          {
            BridgeEFIM bridge = new BridgeEFIM();
            return_value = bridge.enableRealFTDriveNames(fthandle, enable, nbticket);
          }
          else
          {
            HarmonyNBTicket nbticket1 = new HarmonyNBTicket();
            trpc_nonblocking_EFIM_enableRealFTDriveNames enableRealFTDriveNames_test = new trpc_nonblocking_EFIM_enableRealFTDriveNames(this, fthandle, enable, nbticket1, trpc_use_backwards);
            enableRealFTDriveNames_test.start();
            nbticket1.block();
            nbticket1.cancel();
            double[] progress = new double[1];
            int[] call_status = new int[1];
            int[] try_number = new int[1];
            nbticket1.check_progress(progress, call_status, try_number);
            return_value = try_number[0];
          }
        }
        else
        {
          // Returns 0 immediately. The outcome arrives through nbticket.finished.
          return_value = 0;
          nbticket.server_handle = fthandle.server_handle;
          trpc_nonblocking_EFIM_enableRealFTDriveNames enableReal_func = new trpc_nonblocking_EFIM_enableRealFTDriveNames(this, fthandle, enable, nbticket, trpc_use_backwards);
          fthandle.server_handle.addFunction(enableReal_func);
        }
      }

      return return_value; 
    }

  /**
   * Sends a single 4-byte attribute handle and expects a single 4-byte int32 back.
   */
  public int trpc_blocking_EFIM_unhideATTRKeys(HarmonyServerHandle handle, int attrhandle, HarmonyNBTicket nbticket)
  {
    int return_value = 0;
    byte[] input = null;
    byte[] output = null;

    int trpc_null_marker = 16;

    int input_length = 0;
    int input_index;
    int param_is_null = 0;

    HarmonyServerHandle server_handle = handle;
    String server_MD5 = "613d73842b1775021255dee5958d83ba";
    String client_MD5 = "ffc1b86d0497a7e0b8a97276204fff20";
    
    // Same fingerprint caching rules as the other calls, with its own cache field.
    if (trpc_blocking_EFIM_unhideATTRKeys_fingerprint == -1 && handle != null)
    {
      trpc_blocking_EFIM_unhideATTRKeys_fingerprint = handle.trpc_client_fingerprint_lookup(server_MD5,client_MD5);
    }
    
    if (trpc_blocking_EFIM_unhideATTRKeys_fingerprint == 0)
    {
      return (-99);
    }
    
    if (trpc_blocking_EFIM_unhideATTRKeys_fingerprint == -2)
    {
      trpc_blocking_EFIM_unhideATTRKeys_fingerprint = -1;
    }

    if (handle == null)
    {
      return -12;
    }
    
    synchronized (server_handle.fish_state_mutex)
    {
      long fish_counter = EFRPCUtility.getFishCounter(server_handle);

      int trpc_version = handle.trpc_version;
      int trpc_encOption = handle.encrypt;
      boolean use_zero_terminator = handle.zero_terminator;

      input_length = 0;

      // attribute handle
      input_length += 4;  

      if (input_length > 0)
      {
        input = new byte[input_length];
      }

      input_index = 0;

      EFRPCUtility.int32ToBuffer(input, input_index, attrhandle, trpc_version, server_handle, trpc_encOption);
      input_index += 4;

      if (input_index != input_length)
      {
        System.err.println("EFIM_unhideATTRKeys: ERROR: input_index " + input_index + " != input_length " + input_length);
      }

      int [] call_status = new int[1];
      call_status[0] = 0;

      if (param_is_null != 0)
      {
        call_status[0] = -89;
        output = null;
      }

      if (handle.m_socket == null)
      {
        call_status[0] = -88;
        output = null;
      }

      if (call_status[0] == 0) 
      {
        if (trpc_blocking_EFIM_unhideATTRKeys_fingerprint == 1)
        {
          output = handle.m_socket.trpc_call("EFIM_unhideATTRKeys", 
              input, call_status, trpc_version, 1, 28, 
              handle.timeout, 0, fish_counter, "match", nbticket);
        }
        else
        {
          output = handle.m_socket.trpc_call("EFIM_unhideATTRKeys", 
              input, call_status, trpc_version, 1, 28, 
              handle.timeout, 0, fish_counter, client_MD5, nbticket);
        }
      }   

      int output_length = 0;
      if (output != null)
      {
        output_length = output.length;
      }
      else if (call_status[0] >= 0)
      {
        call_status[0] = -1030;
      }

      // Same status-to-return-code mapping as ignoreBuffer.
      if (call_status[0] < 0)
      {
        output_length = call_status[0];

        if (output_length == -2)
        {
          return_value = -2;
        }
        else if (output_length == -4)
        {
          return_value = -99;
        }
        else if (output_length == -90)
        {
          return_value = -102;
        }
        else if (output_length == -1027)
        {
          return_value = -103;
        }
        else if (output_length == -1030)
        {
          return_value = -10;
        }          
        else if (output_length == -1035)
        {
          return_value = -60;
        }          
        else if (output_length == -89)
        {
          return_value = -41; 
        }
        else if (output_length == -88)
        {
          return_value = -12;
        }
        else if (output_length == -87)
        {
          return_value = -24;
        }
        else
        {
          return_value = -100;
        }
      }

      int output_index = 0;

      // Any reply length other than 4 bytes gives -3.
      if (output_length >= 0)
      {
        return_value = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, trpc_encOption);
        output_index += 4;

        if (output_index != output_length)
        {
          System.err.println("EFIM_unhideATTRKeys: ERROR: output_index " + output_index + " != output_length " + output_length);
          return_value = -3;
        }
      }
    } 

  return return_value;
  }
  private int trpc_blocking_EFIM_unhideATTRKeys_fingerprint = -1;

  /**
   * Worker thread for one unhideATTRKeys call, either over trpc or through BridgeEFIM. The result
   * goes to the ticket when one was given.
   */
  public static class trpc_nonblocking_EFIM_unhideATTRKeys extends Thread 
  {

    HarmonyServerHandle server_handle;

    int attrhandle; 
    HarmonyNBTicket nbticket; 
    int trpc_use_backwards;
    private final HarmonyEFIM outer;

    public trpc_nonblocking_EFIM_unhideATTRKeys(HarmonyEFIM efim, HarmonyServerHandle sh, int attrhandle, HarmonyNBTicket tk, int use_b)
    {

      super("trpc_nonblocking_EFIM_unhideATTRKeys_thread");
      outer = efim;
      server_handle = sh;
      this.attrhandle = attrhandle;
      nbticket = tk;
      trpc_use_backwards = use_b;
    }

    /**
     * Releases the handle and ticket after the result has been reported.
     */
    public void free()
    {

      server_handle = null;
      nbticket = null;
    }

    public void run()
    {
      int return_value = 0;

      if (trpc_use_backwards == 0)
      {
        return_value = outer.trpc_blocking_EFIM_unhideATTRKeys(server_handle, attrhandle, nbticket);
      }
      else
      {
        BridgeEFIM bridge = new BridgeEFIM();
        return_value = bridge.unhideATTRKeys(server_handle, attrhandle, nbticket);
      }

      if (nbticket != null)
      {
        nbticket.finished(return_value);
      }
      free();
    }
  }
	public int unhideATTRKeys(HarmonyServerHandle server_handle ,
				int trpc_level ,
				final HarmonyNBTicket nbticket ) {
		int retval = 0;
		int trpc_use_backwards = 0;
		boolean return_exception = false;
		// Backwards mode is read only from a non-null handle, so a null handle always takes the
		// thread or queued path.
		if( ( server_handle != null && server_handle.backwards == true ) ){
			trpc_use_backwards = 1;
		}
		if( ( return_exception == false ) ){
			if( ( nbticket == null ) ){
				if( ( trpc_use_backwards != 0 ) ){
					// The bridge runs on the caller's thread, and its result is returned directly.
					retval = new BridgeEFIM().unhideATTRKeys( server_handle, trpc_level, nbticket );
				}
				else{
					// The blocking path still runs the call on a worker thread. It uses a private
					// ticket and waits on it, so the result arrives the same way as in the
					// non-blocking path.
					final HarmonyNBTicket bticket = new HarmonyNBTicket();
					final HarmonyEFIM.trpc_nonblocking_EFIM_unhideATTRKeys thr = new HarmonyEFIM.trpc_nonblocking_EFIM_unhideATTRKeys( this, server_handle, trpc_level, bticket, trpc_use_backwards );
					thr.start();
					bticket.block();
					bticket.cancel();
					double[] percent = new double[1];
					int[] flags = new int[1];
					int[] retvals = new int[1];
					// The worker's return value is taken from retvals[0]; percent and flags are
					// ignored here.
					bticket.check_progress( percent, flags, retvals );
					retval = retvals[0];
				}
			}
			else{
				// A queued call always returns 0 at once. The real result reaches the caller only
				// through nbticket.finished.
				retval = 0;
				// The ticket is bound to the handle before the job is queued, so it is set before
				// the job can report.
				nbticket.server_handle = server_handle;
				server_handle.addFunction( new HarmonyEFIM.trpc_nonblocking_EFIM_unhideATTRKeys( this, server_handle, trpc_level, nbticket, trpc_use_backwards ) );
			}
		}
		return retval;
	}

	/**
	 * Sends one EfimStruct and decodes the reply back into that same object. Returns the server's
	 * value, a mapped transport code, or -3 when the reply length is off.
	 */
	public int trpc_blocking_EFIM_s_io(HarmonyServerHandle server_handle ,
				EfimStruct struct ,
				HarmonyNBTicket nbticket ) {
		int input_index = 0;
		int output_length = 0;
		int output_index = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int retval = 0;
		int alloc_err = 0;
		String client_fingerprint = "15011a204905925eb406a4f785088563";
		String function_fingerprint = "336fc74edf65848b2dc2c3c23efecb5f";
		// -1: not looked up yet, 0: unsupported by server, -2: look up again next time
		if( ( trpc_blocking_EFIM_s_io_fingerprint == -1 && server_handle != null ) ){
			trpc_blocking_EFIM_s_io_fingerprint = server_handle.trpc_client_fingerprint_lookup( client_fingerprint, function_fingerprint );
		}
		if( ( trpc_blocking_EFIM_s_io_fingerprint == 0 ) ){
			return -99;
		}
		// After a -2 result, this call still goes ahead with the full fingerprint string. Only the
		// next call repeats the lookup.
		if( ( trpc_blocking_EFIM_s_io_fingerprint == -2 ) ){
			trpc_blocking_EFIM_s_io_fingerprint = -1;
		}
		if( ( server_handle == null ) ){
			return -12;
		}
		// The counter read, the encoding, the call and the decoding all happen under
		// fish_state_mutex. That keeps each call paired with the counter and handle settings read
		// here.
		synchronized( server_handle.fish_state_mutex ){
			long fish_counter = EFRPCUtility.getFishCounter( server_handle );
			int trpc_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;
			boolean zero_terminator = server_handle.zero_terminator;
			// one byte for the null/non-null flag of the struct
			int input_length = 1;
			if( ( struct != null ) ){
				input_length += struct.trpc_CLIENT_tally_struct_EfimStruct_size( struct, trpc_version );
			}
			if( ( input_length > 0 ) ){
				input_buffer = new byte[input_length];
			}
			if( ( struct == null ) ){
				input_buffer[input_index++] = 0;
			}
			else{
				// The flag byte is 16 for a present struct and 0 for null; nothing else follows a
				// null flag.
				input_buffer[input_index++] = 16;
				input_index = struct.trpc_CLIENT_encode_struct_EfimStruct_as_input( struct, trpc_version, input_buffer, input_index, server_handle, encrypt );
			}
			// A size mismatch is only logged, and the call is still sent.
			if( ( input_index != input_length ) ){
				System.err.println( new StringBuffer().append( "EFIM_s_io: ERROR: input_index " ).append( input_index ).append( " != input_length " ).append( input_length ).toString() );
			}
			int[] call_status = new int[1];
			call_status[0] = 0;
			if( ( alloc_err != 0 ) ){
				call_status[0] = -89;
				output_buffer = null;
			}
			if( ( server_handle.m_socket == null ) ){
				call_status[0] = -88;
				output_buffer = null;
			}
			if( ( call_status[0] == 0 ) ){
				if( ( trpc_blocking_EFIM_s_io_fingerprint == 1 ) ){
					output_buffer = server_handle.m_socket.trpc_call( "EFIM_s_io", input_buffer, call_status, trpc_version, 1, 28, server_handle.timeout, 0, fish_counter, "match", nbticket );
				}
				else{
					output_buffer = server_handle.m_socket.trpc_call( "EFIM_s_io", input_buffer, call_status, trpc_version, 1, 28, server_handle.timeout, 0, fish_counter, "336fc74edf65848b2dc2c3c23efecb5f", nbticket );
				}
			}
			// If the call gives no buffer but a non-negative status, the status becomes -1030, and
			// the mapping below turns that into -10.
			if( ( output_buffer != null ) ){
				output_length = output_buffer.length;
			}
			else if( ( call_status[0] >= 0 ) ){
				call_status[0] = -1030;
			}
			// map transport errors to function return codes
			if( ( call_status[0] < 0 ) ){
				// output_length takes on the negative status, so the reply-decoding block below is
				// skipped for every failure.
				output_length = call_status[0];
				if( ( output_length == -2 ) ){
					retval = -2;
				}
				else if( ( output_length == -4 ) ){
					retval = -99;
				}
				else if( ( output_length == -90 ) ){
					retval = -102;
				}
				else if( ( output_length == -1027 ) ){
					retval = -103;
				}
				else if( ( output_length == -1030 ) ){
					retval = -10;
				}
				else if( ( output_length == -1035 ) ){
					retval = -60;
				}
				else if( ( output_length == -89 ) ){
					retval = -41;
				}
				else if( ( output_length == -88 ) ){
					retval = -12;
				}
				else if( ( output_length == -87 ) ){
					retval = -24;
				}
				else{
					retval = -100;
				}
			}
			// The reply layout is a 4-byte int32 result, then one flag byte, then the struct if
			// the flag is nonzero. With the flag 0, the reply must be exactly 5 bytes.
			if( ( output_length >= 0 ) ){
				retval = EFRPCUtility.bufferToint32( output_buffer, output_index, trpc_version, server_handle, encrypt );
				output_index += 4;
				if( ( output_buffer[output_index++] != 0 ) ){
					// The struct is decoded in place into the caller's object.
					output_index = struct.trpc_CLIENT_decode_struct_EfimStruct_from_output( struct, zero_terminator, trpc_version, output_buffer, output_index, 0, 3, server_handle, encrypt );
				}
				if( ( output_index != output_length ) ){
					System.err.println( new StringBuffer().append( "EFIM_s_io: ERROR: output_index " ).append( output_index ).append( " != output_length " ).append( output_length ).toString() );
					// Leftover or missing reply bytes replace the server's result with -3.
					retval = -3;
				}
			}
		}
		return retval;
	}

	private int trpc_blocking_EFIM_s_io_fingerprint = -1;

	public int s_io(HarmonyServerHandle server_handle ,
				EfimStruct struct ,
				final HarmonyNBTicket nbticket ) {
		int retval = 0;
		int trpc_use_backwards = 0;
		boolean return_exception = false;
		if( ( server_handle != null && server_handle.backwards == true ) ){
			trpc_use_backwards = 1;
		}
		if( ( return_exception == false ) ){
			if( ( nbticket == null ) ){
				if( ( trpc_use_backwards != 0 ) ){
					retval = new BridgeEFIM().s_io( server_handle, struct, nbticket );
				}
				else{
					final HarmonyNBTicket bticket = new HarmonyNBTicket();
					final HarmonyEFIM.trpc_nonblocking_EFIM_s_io thr = new HarmonyEFIM.trpc_nonblocking_EFIM_s_io( this, server_handle, struct, bticket, trpc_use_backwards );
					thr.start();
					bticket.block();
					bticket.cancel();
					double[] percent = new double[1];
					int[] flags = new int[1];
					int[] retvals = new int[1];
					bticket.check_progress( percent, flags, retvals );
					retval = retvals[0];
				}
			}
			else{
				retval = 0;
				nbticket.server_handle = server_handle;
				server_handle.addFunction( new HarmonyEFIM.trpc_nonblocking_EFIM_s_io( this, server_handle, struct, nbticket, trpc_use_backwards ) );
			}
		}
		return retval;
	}

	/**
	 * Output-only call. Only structs[0] is used, and the server's struct replaces it.
	 */
	public int trpc_blocking_EFIM_s_om(HarmonyServerHandle server_handle ,
				EfimStruct[] structs ,
				HarmonyNBTicket nbticket ) {
		int input_index = 0;
		int output_length = 0;
		int output_index = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int retval = 0;
		int alloc_err = 0;
		String client_fingerprint = "b5a3f289a6913272d606aada69685a62";
		String function_fingerprint = "49f56946f3090eae5f084b3ee6db3adf";
		// -1: not looked up yet, 0: unsupported by server, -2: look up again next time
		if( ( trpc_blocking_EFIM_s_om_fingerprint == -1 && server_handle != null ) ){
			trpc_blocking_EFIM_s_om_fingerprint = server_handle.trpc_client_fingerprint_lookup( client_fingerprint, function_fingerprint );
		}
		if( ( trpc_blocking_EFIM_s_om_fingerprint == 0 ) ){
			return -99;
		}
		if( ( trpc_blocking_EFIM_s_om_fingerprint == -2 ) ){
			trpc_blocking_EFIM_s_om_fingerprint = -1;
		}
		if( ( server_handle == null ) ){
			return -12;
		}
		synchronized( server_handle.fish_state_mutex ){
			long fish_counter = EFRPCUtility.getFishCounter( server_handle );
			int trpc_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;
			boolean zero_terminator = server_handle.zero_terminator;
			// output-only struct: just the null/non-null flag is sent
			int input_length = 1;
			if( ( input_length > 0 ) ){
				input_buffer = new byte[input_length];
			}
			if( ( structs == null ) ){
				input_buffer[input_index++] = 0;
			}
			else{
				input_buffer[input_index++] = 16;
			}
			if( ( input_index != input_length ) ){
				System.err.println( new StringBuffer().append( "EFIM_s_om: ERROR: input_index " ).append( input_index ).append( " != input_length " ).append( input_length ).toString() );
			}
			int[] call_status = new int[1];
			call_status[0] = 0;
			if( ( alloc_err != 0 ) ){
				call_status[0] = -89;
				output_buffer = null;
			}
			if( ( server_handle.m_socket == null ) ){
				call_status[0] = -88;
				output_buffer = null;
			}
			if( ( call_status[0] == 0 ) ){
				if( ( trpc_blocking_EFIM_s_om_fingerprint == 1 ) ){
					output_buffer = server_handle.m_socket.trpc_call( "EFIM_s_om", input_buffer, call_status, trpc_version, 1, 28, server_handle.timeout, 0, fish_counter, "match", nbticket );
				}
				else{
					output_buffer = server_handle.m_socket.trpc_call( "EFIM_s_om", input_buffer, call_status, trpc_version, 1, 28, server_handle.timeout, 0, fish_counter, "49f56946f3090eae5f084b3ee6db3adf", nbticket );
				}
			}
			if( ( output_buffer != null ) ){
				output_length = output_buffer.length;
			}
			else if( ( call_status[0] >= 0 ) ){
				call_status[0] = -1030;
			}
			// map transport errors to function return codes
			if( ( call_status[0] < 0 ) ){
				output_length = call_status[0];
				if( ( output_length == -2 ) ){
					retval = -2;
				}
				else if( ( output_length == -4 ) ){
					retval = -99;
				}
				else if( ( output_length == -90 ) ){
					retval = -102;
				}
				else if( ( output_length == -1027 ) ){
					retval = -103;
				}
				else if( ( output_length == -1030 ) ){
					retval = -10;
				}
				else if( ( output_length == -1035 ) ){
					retval = -60;
				}
				else if( ( output_length == -89 ) ){
					retval = -41;
				}
				else if( ( output_length == -88 ) ){
					retval = -12;
				}
				else if( ( output_length == -87 ) ){
					retval = -24;
				}
				else{
					retval = -100;
				}
			}
			if( ( output_length >= 0 ) ){
				retval = EFRPCUtility.bufferToint32( output_buffer, output_index, trpc_version, server_handle, encrypt );
				output_index += 4;
				if( ( structs != null ) ){
					// A 0 flag in the reply sets structs[0] to null. Otherwise a new EfimStruct is
					// filled, and any earlier object in that slot is dropped.
					if( ( output_buffer[output_index++] == 0 ) ){
						structs[0] = null;
					}
					else{
						structs[0] = new EfimStruct();
						output_index = structs[0].trpc_CLIENT_decode_struct_EfimStruct_from_output( structs[0], zero_terminator, trpc_version, output_buffer, output_index, 0, 6, server_handle, encrypt );
					}
				}
				else if( ( output_buffer[output_index++] != 0 ) ){
					output_index = structs[0].trpc_CLIENT_decode_struct_EfimStruct_from_output( structs[0], zero_terminator, trpc_version, output_buffer, output_index, 1, 6, server_handle, encrypt );
				}
				if( ( output_index != output_length ) ){
					System.err.println( new StringBuffer().append( "EFIM_s_om: ERROR: output_index " ).append( output_index ).append( " != output_length " ).append( output_length ).toString() );
					retval = -3;
				}
			}
		}
		return retval;
	}

	private int trpc_blocking_EFIM_s_om_fingerprint = -1;

	public int s_om(HarmonyServerHandle server_handle ,
				EfimStruct[] structs ,
				final HarmonyNBTicket nbticket ) {
		int retval = 0;
		int trpc_use_backwards = 0;
		boolean return_exception = false;
		if( ( server_handle != null && server_handle.backwards == true ) ){
			trpc_use_backwards = 1;
		}
		if( ( return_exception == false ) ){
			if( ( nbticket == null ) ){
				if( ( trpc_use_backwards != 0 ) ){
					retval = new BridgeEFIM().s_om( server_handle, structs, nbticket );
				}
				else{
					final HarmonyNBTicket bticket = new HarmonyNBTicket();
					final HarmonyEFIM.trpc_nonblocking_EFIM_s_om thr = new HarmonyEFIM.trpc_nonblocking_EFIM_s_om( this, server_handle, structs, bticket, trpc_use_backwards );
					thr.start();
					bticket.block();
					bticket.cancel();
					double[] percent = new double[1];
					int[] flags = new int[1];
					int[] retvals = new int[1];
					bticket.check_progress( percent, flags, retvals );
					retval = retvals[0];
				}
			}
			else{
				retval = 0;
				nbticket.server_handle = server_handle;
				server_handle.addFunction( new HarmonyEFIM.trpc_nonblocking_EFIM_s_om( this, server_handle, structs, nbticket, trpc_use_backwards ) );
			}
		}
		return retval;
	}

	/**
	 * Sends the first sz elements of structs. The reply is expected to be a 4-byte result and
	 * nothing more, so any other reply length gives -3.
	 */
	public int trpc_blocking_EFIM_as_i(HarmonyServerHandle server_handle ,
				EfimStruct[] structs ,
				int sz ,
				HarmonyNBTicket nbticket ) {
		int input_index = 0;
		int output_length = 0;
		int output_index = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int retval = 0;
		int alloc_err = 0;
		String client_fingerprint = "fd7aaf5f5dce292de04f0401c5e9d239";
		String function_fingerprint = "e8191ea48fbce8bca0ce78153933d885";
		// -1: not looked up yet, 0: unsupported by server, -2: look up again next time
		if( ( trpc_blocking_EFIM_as_i_fingerprint == -1 && server_handle != null ) ){
			trpc_blocking_EFIM_as_i_fingerprint = server_handle.trpc_client_fingerprint_lookup( client_fingerprint, function_fingerprint );
		}
		if( ( trpc_blocking_EFIM_as_i_fingerprint == 0 ) ){
			return -99;
		}
		if( ( trpc_blocking_EFIM_as_i_fingerprint == -2 ) ){
			trpc_blocking_EFIM_as_i_fingerprint = -1;
		}
		if( ( server_handle == null ) ){
			return -12;
		}
		synchronized( server_handle.fish_state_mutex ){
			long fish_counter = EFRPCUtility.getFishCounter( server_handle );
			int trpc_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;
			boolean zero_terminator = server_handle.zero_terminator;
			// null/non-null flag, the structs, and the 4-byte element count
			int input_length = 1;
			if( ( structs != null ) ){
				// Precondition when structs is non-null: structs.length >= sz, and elements
				// 0..sz-1 are non-null. A sz of 0 or less adds nothing. Example: sz 2 with structs
				// of 10 and 12 bytes gives 1 + 10 + 12 + 4 = 27 bytes.
				for( int idx = 0; idx < sz; idx++ ){
					input_length += structs[idx].trpc_CLIENT_tally_struct_EfimStruct_size( structs[idx], trpc_version );
				}
			}
			input_length += 4;
			if( ( input_length > 0 ) ){
				input_buffer = new byte[input_length];
			}
			// The wire order is the 4-byte count first, then the flag byte, then the structs. The
			// count is written even when structs is null.
			EFRPCUtility.int32ToBuffer( input_buffer, input_index, sz, trpc_version, server_handle, encrypt );
			input_index += 4;
			if( ( structs == null ) ){
				input_buffer[input_index++] = 0;
			}
			else{
				input_buffer[input_index++] = 16;
				for( int idx = 0; idx < sz; idx++ ){
					input_index = structs[idx].trpc_CLIENT_encode_struct_EfimStruct_as_input( structs[idx], trpc_version, input_buffer, input_index, server_handle, encrypt );
				}
			}
			if( ( input_index != input_length ) ){
				System.err.println( new StringBuffer().append( "EFIM_as_i: ERROR: input_index " ).append( input_index ).append( " != input_length " ).append( input_length ).toString() );
			}
			int[] call_status = new int[1];
			call_status[0] = 0;
			if( ( alloc_err != 0 ) ){
				call_status[0] = -89;
				output_buffer = null;
			}
			if( ( server_handle.m_socket == null ) ){
				call_status[0] = -88;
				output_buffer = null;
			}
			if( ( call_status[0] == 0 ) ){
				if( ( trpc_blocking_EFIM_as_i_fingerprint == 1 ) ){
					output_buffer = server_handle.m_socket.trpc_call( "EFIM_as_i", input_buffer, call_status, trpc_version, 1, 28, server_handle.timeout, 0, fish_counter, "match", nbticket );
				}
				else{
					output_buffer = server_handle.m_socket.trpc_call( "EFIM_as_i", input_buffer, call_status, trpc_version, 1, 28, server_handle.timeout, 0, fish_counter, "e8191ea48fbce8bca0ce78153933d885", nbticket );
				}
			}
			if( ( output_buffer != null ) ){
				output_length = output_buffer.length;
			}
			else if( ( call_status[0] >= 0 ) ){
				call_status[0] = -1030;
			}
			// map transport errors to function return codes
			if( ( call_status[0] < 0 ) ){
				output_length = call_status[0];
				if( ( output_length == -2 ) ){
					retval = -2;
				}
				else if( ( output_length == -4 ) ){
					retval = -99;
				}
				else if( ( output_length == -90 ) ){
					retval = -102;
				}
				else if( ( output_length == -1027 ) ){
					retval = -103;
				}
				else if( ( output_length == -1030 ) ){
					retval = -10;
				}
				else if( ( output_length == -1035 ) ){
					retval = -60;
				}
				else if( ( output_length == -89 ) ){
					retval = -41;
				}
				else if( ( output_length == -88 ) ){
					retval = -12;
				}
				else if( ( output_length == -87 ) ){
					retval = -24;
				}
				else{
					retval = -100;
				}
			}
			if( ( output_length >= 0 ) ){
				retval = EFRPCUtility.bufferToint32( output_buffer, output_index, trpc_version, server_handle, encrypt );
				output_index += 4;
				if( ( output_index != output_length ) ){
					System.err.println( new StringBuffer().append( "EFIM_as_i: ERROR: output_index " ).append( output_index ).append( " != output_length " ).append( output_length ).toString() );
					retval = -3;
				}
			}
		}
		return retval;
	}

	private int trpc_blocking_EFIM_as_i_fingerprint = -1;

	/**
	 * Worker that runs one s_io call, either on its own thread or as a job queued on the handle.
	 */
	public static class trpc_nonblocking_EFIM_s_io extends Thread{
		HarmonyServerHandle	server_handle;
		EfimStruct	foo;
		HarmonyNBTicket	nbticket;
		int	trpc_use_backwards;
		int	foo_is_null;


		private final HarmonyEFIM owner;

		public trpc_nonblocking_EFIM_s_io( HarmonyEFIM owner, HarmonyServerHandle server_handle ,
										EfimStruct foo ,
										HarmonyNBTicket nbticket ,
										int trpc_use_backwards ) {
			super( "trpc_nonblocking_EFIM_s_io_thread" );
			this.owner = owner;
			foo_is_null = 0;
			this.server_handle = server_handle;
			this.foo = foo;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * Drops the references once the result is reported, so a finished worker does not keep the
		 * handle, the struct or the ticket alive.
		 */
		public void free(){
			server_handle = null;
			foo = null;
			nbticket = null;
		}

		/**
		 * The result goes to the ticket before free(), because free() clears nbticket.
		 */
		public void run(){
			int retval = 0;
			if( ( trpc_use_backwards == 0 ) ){
				retval = owner.trpc_blocking_EFIM_s_io( server_handle, foo, nbticket );
			}
			else{
				retval = new BridgeEFIM().s_io( server_handle, foo, nbticket );
			}
			if( ( nbticket != null ) ){
				nbticket.finished( retval );
			}
			free();
		}
	}

	/**
	 * Worker for s_om. The array is passed through, so the decoded struct appears in the caller's
	 * structs[0].
	 */
	public static class trpc_nonblocking_EFIM_s_om extends Thread{
		HarmonyServerHandle	server_handle;
		EfimStruct[]	foo;
		HarmonyNBTicket	nbticket;
		int	trpc_use_backwards;
		int	foo_is_null;


		private final HarmonyEFIM owner;

		public trpc_nonblocking_EFIM_s_om( HarmonyEFIM owner, HarmonyServerHandle server_handle ,
										EfimStruct[] foo ,
										HarmonyNBTicket nbticket ,
										int trpc_use_backwards ) {
			super( "trpc_nonblocking_EFIM_s_om_thread" );
			this.owner = owner;
			foo_is_null = 0;
			this.server_handle = server_handle;
			this.foo = foo;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free(){
			server_handle = null;
			foo = null;
			nbticket = null;
		}

		public void run(){
			int retval = 0;
			if( ( trpc_use_backwards == 0 ) ){
				retval = owner.trpc_blocking_EFIM_s_om( server_handle, foo, nbticket );
			}
			else{
				retval = new BridgeEFIM().s_om( server_handle, foo, nbticket );
			}
			if( ( nbticket != null ) ){
				nbticket.finished( retval );
			}
			free();
		}
	}

	/**
	 * Worker for as_i. It keeps sz with the array, so the worker sends the same elements the
	 * caller named.
	 */
	public static class trpc_nonblocking_EFIM_as_i extends Thread{
		HarmonyServerHandle	server_handle;
		EfimStruct[]	foo;
		int	sz;
		HarmonyNBTicket	nbticket;
		int	trpc_use_backwards;
		int	foo_is_null;


		private final HarmonyEFIM owner;

		public trpc_nonblocking_EFIM_as_i( HarmonyEFIM owner, HarmonyServerHandle server_handle ,
										EfimStruct[] foo ,
										int sz ,
										HarmonyNBTicket nbticket ,
										int trpc_use_backwards ) {
			super( "trpc_nonblocking_EFIM_as_i_thread" );
			this.owner = owner;
			foo_is_null = 0;
			this.server_handle = server_handle;
			this.foo = foo;
			this.sz = sz;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free(){
			server_handle = null;
			foo = null;
			nbticket = null;
		}

		public void run(){
			int retval = 0;
			if( ( trpc_use_backwards == 0 ) ){
				retval = owner.trpc_blocking_EFIM_as_i( server_handle, foo, sz, nbticket );
			}
			else{
				retval = new BridgeEFIM().as_i( server_handle, foo, sz, nbticket );
			}
			if( ( nbticket != null ) ){
				nbticket.finished( retval );
			}
			free();
		}
	}

    /**
     * Runs the EFIM_as_i call in one of three ways. With no ticket and the handle marked
     * backwards, the bridge is called on the caller's thread. With no ticket otherwise, a worker
     * runs and this thread waits for its status. With a ticket, the work is queued on the handle
     * and 0 is returned at once.
     */
    public int as_i(HarmonyServerHandle server_handle, EfimStruct[] input, int count,
            HarmonyNBTicket nbticket) {
        boolean bridge_down_miss = false;
        int trpc_use_backwards = 0;
        int return_value = 0;

        // A null handle leaves the flag at 0, so it takes the non-bridge path.
        if (server_handle != null && server_handle.backwards) {
            trpc_use_backwards = 1;
        }
        if (!bridge_down_miss) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeEFIM bridge = new BridgeEFIM();
                    return_value = bridge.as_i(server_handle, input, count, nbticket);
                } else {
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    trpc_nonblocking_EFIM_as_i server_thread;
                    server_thread = new trpc_nonblocking_EFIM_as_i(this, server_handle, input, count, ticket, trpc_use_backwards);
                    server_thread.start();
                    // block() waits for the worker's finished() call. The status is then read back
                    // through check_progress, so that call must come after block().
                    ticket.block();
                    ticket.cancel();
                    server_thread = null;
                    double[] progress_array = new double[1];
                    int[] pcode = new int[1];
                    int[] status_array = new int[1];
                    ticket.check_progress(progress_array, pcode, status_array);
                    return_value = status_array[0];
                }
            } else {
                // Here 0 only means the work was queued. The real status arrives later through
                // nbticket.finished().
                return_value = 0;
                // The handle is dereferenced here and in addFunction, so it must be non-null when
                // a ticket is given.
                nbticket.server_handle = server_handle;
                trpc_nonblocking_EFIM_as_i server_thread;
                server_thread = new trpc_nonblocking_EFIM_as_i(this, server_handle, input, count, nbticket, trpc_use_backwards);
                server_handle.addFunction(server_thread);
                server_thread = null;
            }
        }
        return return_value;
    }

    /**
     * Worker for EFIM_as_o that reports its status through the ticket, then drops its references.
     */
    public static class trpc_nonblocking_EFIM_as_o extends Thread {

        HarmonyServerHandle server_handle;
        EfimStruct[] structs;
        int structs_isnull;
        int[] counts;
        int counts_isnull;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM this_instance;

        public trpc_nonblocking_EFIM_as_o(HarmonyEFIM this_object, HarmonyServerHandle server_handle, EfimStruct[] structs, int[] counts,
                HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_EFIM_as_o_thread");
            this_instance = this_object;
            counts_isnull = 0;
            structs_isnull = 0;
            this.server_handle = server_handle;
            this.structs = structs;
            this.counts = counts;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            server_handle = null;
            structs = null;
            nbticket = null;
        }

        public void run() {
            int status = 0;
            if (trpc_use_backwards == 0) {
                status = this_instance.trpc_blocking_EFIM_as_o(server_handle, structs, counts, nbticket);
            } else {
                BridgeEFIM bridge = new BridgeEFIM();
                status = bridge.as_o(server_handle, structs, counts, nbticket);
            }
            // Only a worker that was given a ticket reports. Without one, the status is discarded.
            if (nbticket != null) {
                nbticket.finished(status);
            }
            // Clears the handle, structs and ticket once the result has been delivered.
            free();
        }
    }

    /**
     * Same three paths as as_i, for EFIM_as_o.
     */
    public int as_o(HarmonyServerHandle server_handle, EfimStruct[] structs, int[] counts,
            HarmonyNBTicket nbticket) {
        boolean bridge_down_miss = false;
        int trpc_use_backwards = 0;
        int return_value = 0;

        if (server_handle != null && server_handle.backwards) {
            trpc_use_backwards = 1;
        }
        if (!bridge_down_miss) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeEFIM bridge = new BridgeEFIM();
                    return_value = bridge.as_o(server_handle, structs, counts, nbticket);
                } else {
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    trpc_nonblocking_EFIM_as_o server_thread;
                    server_thread = new trpc_nonblocking_EFIM_as_o(this, server_handle, structs, counts, ticket, trpc_use_backwards);
                    server_thread.start();
                    // Waits for the private ticket to be finished before the status is read back.
                    ticket.block();
                    ticket.cancel();
                    server_thread = null;
                    double[] progress_array = new double[1];
                    int[] pcode = new int[1];
                    int[] status_array = new int[1];
                    ticket.check_progress(progress_array, pcode, status_array);
                    return_value = status_array[0];
                }
            } else {
                // Here 0 means queued. The worker's status is delivered through nbticket.
                return_value = 0;
                nbticket.server_handle = server_handle;
                trpc_nonblocking_EFIM_as_o server_thread;
                server_thread = new trpc_nonblocking_EFIM_as_o(this, server_handle, structs, counts, nbticket, trpc_use_backwards);
                server_handle.addFunction(server_thread);
                server_thread = null;
            }
        }
        return return_value;
    }

    /**
     * Per-instance cache of the fingerprint lookup for EFIM_as_o. -1 means not yet looked up.
     */
    private int trpc_blocking_EFIM_as_o_fingerprint = -1;

    public int trpc_blocking_EFIM_as_o(HarmonyServerHandle server_handle, EfimStruct[] structs, int[] counts,
            HarmonyNBTicket nbticket) {
        int return_value;
        int status = 0;

        byte[] input_buffer = null;
        int input_index = 0;
        int input_length;

        byte[] output_buffer = null;
        int output_index = 0;
        int output_length = 0;

        int[] status_array;
        int temp_status;

        String rpc_name = "EFIM_as_o";
        String fingerprint_sha1_hash_1 = "68d4099f2dea58a55b6d43a30e1aab71";
        String fingerprint_sha1_hash_2 = "bde85007a5e46392aa33bfa9364dbb8c";
        int rpc_number = 28;

        int output_byte_index;
        int j;
        int k;

        HarmonyServerHandle handle = server_handle;
        boolean bridge_down_miss = false;

        /* look up the server fingerprint once; -2 means look it up again on the next call */
        if (trpc_blocking_EFIM_as_o_fingerprint == -1 && server_handle != null) {
            trpc_blocking_EFIM_as_o_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_sha1_hash_1, fingerprint_sha1_hash_2);
        }
        // A lookup result of 0 fails the call with -99 before anything is sent.
        if (trpc_blocking_EFIM_as_o_fingerprint == 0) {
            return_value = -99;
            return return_value;
        }
        // The call still goes ahead. Because the cached value is no longer 1, the full hash is
        // sent instead of "match".
        if (trpc_blocking_EFIM_as_o_fingerprint == -2) {
            trpc_blocking_EFIM_as_o_fingerprint = -1;
        }

        // Checked only after the lookup, which has already dereferenced server_handle.
        if (handle == null) {
            return_value = -12;
            return return_value;
        }

        // The counter, version and encryption settings are read, and the call is made, under one
        // lock. This keeps concurrent calls on the same handle from interleaving.
        synchronized (handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(handle);
            int trpc_version = handle.trpc_version;
            int trpc_encrypt = handle.encrypt;
            boolean trpc_zero_terminator = handle.zero_terminator;

            /* one marker byte each for counts and structs, plus the count itself */
            input_length = 0 + 1 + 1;
            // Example: with counts present the request is 1 + 4 + 1 = 6 bytes, and without it 2
            // bytes.
            if (counts != null) {
                input_length += 4;
            }

            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }
            if (counts == null) {
                input_buffer[input_index++] = 0;
            } else {
                // 16 marks a present argument and 0 an absent one. The count follows its marker as
                // a 4-byte value.
                input_buffer[input_index++] = 16;
                EFRPCUtility.int32ToBuffer(input_buffer, input_index, counts[0], trpc_version, handle, trpc_encrypt);
                input_index += 4;
            }
            if (structs == null) {
                // as_o sends only the presence marker for structs. Their contents come back in the
                // reply.
                input_buffer[input_index++] = 0;
            } else {
                input_buffer[input_index++] = 16;
            }
            // A size mismatch is only logged. The request is still sent.
            if (input_index != input_length) {
                System.err.println("EFIM_as_o: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            status_array = new int[1];
            status_array[0] = 0;
            if (bridge_down_miss) {
                status_array[0] = -89;
                output_buffer = null;
            }

            /* now, do the call with all of the input strings */
            if (handle.m_socket == null) {
                status_array[0] = -88;
                output_buffer = null;
            }
            if (status_array[0] == 0) {
                // A cached result of 1 sends "match" in place of the second hash.
                if (trpc_blocking_EFIM_as_o_fingerprint == 1) {
                    output_buffer = handle.m_socket.trpc_call(rpc_name, input_buffer, status_array, trpc_version, 1, rpc_number, handle.timeout, 0, fish_counter, "match", nbticket);
                } else {
                    output_buffer = handle.m_socket.trpc_call(rpc_name, input_buffer, status_array, trpc_version, 1, rpc_number, handle.timeout, 0, fish_counter, fingerprint_sha1_hash_2, nbticket);
                }
            }
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else {
                // A null reply without an error code becomes -1030, which maps to -10 below.
                if (status_array[0] >= 0) {
                    status_array[0] = -1030;
                }
            }

            // Maps transport codes to the values callers see. Any code not listed becomes -100.
            if (status_array[0] < 0) {
                temp_status = status_array[0];
                if (temp_status == -2) {
                    status = -2;
                } else if (temp_status == -4) {
                    status = -99;
                } else if (temp_status == -90) {
                    status = -102;
                } else if (temp_status == -1027) {
                    status = -103;
                } else if (temp_status == -1030) {
                    status = -10;
                } else if (temp_status == -1035) {
                    status = -60;
                } else if (temp_status == -89) {
                    status = -41;
                } else if (temp_status == -88) {
                    status = -12;
                } else if (temp_status == -87) {
                    status = -24;
                } else {
                    status = -100;
                }
                // A negative length makes the decode block below skip the reply.
                output_length = temp_status;
            }

            // Reply layout: a 4-byte return value, then a marker and 4-byte count, then a marker
            // and the structs.
            if (output_length >= 0) {
                /* deal with return value */
                status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle, trpc_encrypt);
                output_index += 4;

                /* OK, get the output from network byte form and into the internal form */
                j = output_index;
                output_byte_index = 0;
                if (counts != null) {
                    output_byte_index = output_buffer[j++];
                    if (output_byte_index == 0) {
                        // Only the local reference is cleared. The caller's array keeps its
                        // previous value.
                        counts = null;
                    } else {
                        counts[0] = EFRPCUtility.bufferToint32(output_buffer, j, trpc_version, handle, trpc_encrypt);
                        j += 4;
                    }
                } else {
                    // When the caller passed no counts, a present count in the reply is skipped so
                    // the struct marker is read at the right offset.
                    output_byte_index = output_buffer[j++];
                    if (output_byte_index != 0) {
                        j += 4;
                    }
                }
                output_byte_index = output_buffer[j++];
                if (output_byte_index == 0) {
                    structs = null;
                } else if (structs == null || counts == null || counts[0] < 0 || counts[0] > structs.length) {
                    System.err.println("EFIM_as_o: ERROR: struct count out of range");
                    status = -3;
                } else {
                    for (k = 0; k < counts[0]; k++) {
                        j = structs[k].trpc_CLIENT_decode_struct_EfimStruct_from_output(structs[k], trpc_zero_terminator, trpc_version, output_buffer, j, 0, 2, handle, trpc_encrypt);
                    }
                }
                // Unread or overrun bytes replace the server's return value with -3.
                if (j != output_length) {
                    System.err.println("EFIM_as_o: ERROR: output_index " + j + " != output_length " + output_length);
                    status = -3;
                }
                output_index = j;
            }
        }
        return status;
    }

    public static class trpc_nonblocking_EFIM_as_io extends Thread {

        HarmonyServerHandle server_handle;
        EfimStruct[] structs;
        int structs_isnull;
        int[] counts;
        int counts_isnull;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM this_instance;

        public trpc_nonblocking_EFIM_as_io(HarmonyEFIM this_object, HarmonyServerHandle server_handle, EfimStruct[] structs, int[] counts,
                HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_EFIM_as_io_thread");
            this_instance = this_object;
            counts_isnull = 0;
            structs_isnull = 0;
            this.server_handle = server_handle;
            this.structs = structs;
            this.counts = counts;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            server_handle = null;
            structs = null;
            nbticket = null;
        }

        public void run() {
            int status = 0;
            if (trpc_use_backwards == 0) {
                status = this_instance.trpc_blocking_EFIM_as_io(server_handle, structs, counts, nbticket);
            } else {
                BridgeEFIM bridge = new BridgeEFIM();
                status = bridge.as_io(server_handle, structs, counts, nbticket);
            }
            if (nbticket != null) {
                nbticket.finished(status);
            }
            free();
        }
    }

    /**
     * Same three paths as as_i, for EFIM_as_io.
     */
    public int as_io(HarmonyServerHandle server_handle, EfimStruct[] structs, int[] counts,
            HarmonyNBTicket nbticket) {
        boolean bridge_down_miss = false;
        int trpc_use_backwards = 0;
        int return_value = 0;

        if (server_handle != null && server_handle.backwards) {
            trpc_use_backwards = 1;
        }
        if (!bridge_down_miss) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeEFIM bridge = new BridgeEFIM();
                    return_value = bridge.as_io(server_handle, structs, counts, nbticket);
                } else {
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    trpc_nonblocking_EFIM_as_io server_thread;
                    server_thread = new trpc_nonblocking_EFIM_as_io(this, server_handle, structs, counts, ticket, trpc_use_backwards);
                    server_thread.start();
                    // Waits for the private ticket to be finished before the status is read back.
                    ticket.block();
                    ticket.cancel();
                    server_thread = null;
                    double[] progress_array = new double[1];
                    int[] pcode = new int[1];
                    int[] status_array = new int[1];
                    ticket.check_progress(progress_array, pcode, status_array);
                    return_value = status_array[0];
                }
            } else {
                // Here 0 means queued. The worker's status is delivered through nbticket.
                return_value = 0;
                nbticket.server_handle = server_handle;
                trpc_nonblocking_EFIM_as_io server_thread;
                server_thread = new trpc_nonblocking_EFIM_as_io(this, server_handle, structs, counts, nbticket, trpc_use_backwards);
                server_handle.addFunction(server_thread);
                server_thread = null;
            }
        }
        return return_value;
    }

    /**
     * Per-instance cache of the fingerprint lookup for EFIM_as_io. -1 means not yet looked up.
     */
    private int trpc_blocking_EFIM_as_io_fingerprint = -1;

    public int trpc_blocking_EFIM_as_io(HarmonyServerHandle server_handle, EfimStruct[] structs, int[] counts,
            HarmonyNBTicket nbticket) {
        int return_value;
        int status = 0;

        byte[] input_buffer = null;
        int input_index = 0;
        int input_length;

        byte[] output_buffer = null;
        int output_index = 0;
        int output_length = 0;

        int[] status_array;
        int temp_status;

        String rpc_name = "EFIM_as_io";
        String fingerprint_sha1_hash_1 = "73be5e248a77d25a6e0c5b6ad7f31806";
        String fingerprint_sha1_hash_2 = "a4047b2b340da5a45172c83a99623e1f";
        int rpc_number = 28;

        int output_byte_index;
        int i;
        int j;
        int k;

        HarmonyServerHandle handle = server_handle;
        boolean bridge_down_miss = false;

        /* look up the server fingerprint once; -2 means look it up again on the next call */
        if (trpc_blocking_EFIM_as_io_fingerprint == -1 && server_handle != null) {
            trpc_blocking_EFIM_as_io_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_sha1_hash_1, fingerprint_sha1_hash_2);
        }
        // A lookup result of 0 fails the call with -99 before anything is sent.
        if (trpc_blocking_EFIM_as_io_fingerprint == 0) {
            return_value = -99;
            return return_value;
        }
        // The call still goes ahead, sending the full hash this time.
        if (trpc_blocking_EFIM_as_io_fingerprint == -2) {
            trpc_blocking_EFIM_as_io_fingerprint = -1;
        }

        if (handle == null) {
            return_value = -12;
            return return_value;
        }

        // The settings are read and the call is made under the handle's lock, as in as_o.
        synchronized (handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(handle);
            int trpc_version = handle.trpc_version;
            int trpc_encrypt = handle.encrypt;
            boolean trpc_zero_terminator = handle.zero_terminator;

            /* one marker byte each for structs and counts, the encoded structs, plus the count itself */
            input_length = 0 + 1;
            // When structs is present, counts must be present too. counts[0] must also not exceed
            // structs.length, since both the tally and the encode loop index structs by it.
            if (structs != null) {
                for (i = 0; i < counts[0]; i++) {
                    input_length += structs[i].trpc_CLIENT_tally_struct_EfimStruct_size(structs[i], trpc_version);
                }
            }
            input_length += 1;
            // The count slot is added after the structs, but it is written first. The total is the
            // same either way.
            if (counts != null) {
                input_length += 4;
            }

            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }
            if (counts == null) {
                input_buffer[input_index++] = 0;
            } else {
                input_buffer[input_index++] = 16;
                EFRPCUtility.int32ToBuffer(input_buffer, input_index, counts[0], trpc_version, handle, trpc_encrypt);
                input_index += 4;
            }
            if (structs == null) {
                input_buffer[input_index++] = 0;
            } else {
                input_buffer[input_index++] = 16;
                // Each encoder returns the next free index, so the structs are packed back to back
                // after their marker.
                for (k = 0; k < counts[0]; k++) {
                    input_index = structs[k].trpc_CLIENT_encode_struct_EfimStruct_as_input(structs[k], trpc_version, input_buffer, input_index, handle, trpc_encrypt);
                }
            }
            // A size mismatch is only logged. The request is still sent.
            if (input_index != input_length) {
                System.err.println("EFIM_as_io: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            status_array = new int[1];
            status_array[0] = 0;
            if (bridge_down_miss) {
                status_array[0] = -89;
                output_buffer = null;
            }

            /* now, do the call with all of the input strings */
            if (handle.m_socket == null) {
                status_array[0] = -88;
                output_buffer = null;
            }
            if (status_array[0] == 0) {
                // A cached result of 1 sends "match" in place of the second hash.
                if (trpc_blocking_EFIM_as_io_fingerprint == 1) {
                    output_buffer = handle.m_socket.trpc_call(rpc_name, input_buffer, status_array, trpc_version, 1, rpc_number, handle.timeout, 0, fish_counter, "match", nbticket);
                } else {
                    output_buffer = handle.m_socket.trpc_call(rpc_name, input_buffer, status_array, trpc_version, 1, rpc_number, handle.timeout, 0, fish_counter, fingerprint_sha1_hash_2, nbticket);
                }
            }
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else {
                // A null reply without an error code becomes -1030, which maps to -10 below.
                if (status_array[0] >= 0) {
                    status_array[0] = -1030;
                }
            }

            if (status_array[0] < 0) {
                temp_status = status_array[0];
                if (temp_status == -2) {
                    status = -2;
                } else if (temp_status == -4) {
                    status = -99;
                } else if (temp_status == -90) {
                    status = -102;
                } else if (temp_status == -1027) {
                    status = -103;
                } else if (temp_status == -1030) {
                    status = -10;
                } else if (temp_status == -1035) {
                    status = -60;
                } else if (temp_status == -89) {
                    status = -41;
                } else if (temp_status == -88) {
                    status = -12;
                } else if (temp_status == -87) {
                    status = -24;
                } else {
                    status = -100;
                }
                // A negative length makes the decode block below skip the reply.
                output_length = temp_status;
            }

            if (output_length >= 0) {
                /* deal with return value */
                status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle, trpc_encrypt);
                output_index += 4;

                /* OK, get the output from network byte form and into the internal form */
                j = output_index;
                output_byte_index = 0;
                if (counts != null) {
                    output_byte_index = output_buffer[j++];
                    if (output_byte_index == 0) {
                        // Only the local reference is cleared. The caller's array is unchanged.
                        counts = null;
                    } else {
                        counts[0] = EFRPCUtility.bufferToint32(output_buffer, j, trpc_version, handle, trpc_encrypt);
                        j += 4;
                    }
                } else {
                    // When the caller passed no counts, a present count in the reply is skipped so
                    // the struct marker is read at the right offset.
                    output_byte_index = output_buffer[j++];
                    if (output_byte_index != 0) {
                        j += 4;
                    }
                }
                output_byte_index = output_buffer[j++];
                if (output_byte_index == 0) {
                    structs = null;
                } else if (structs == null || counts == null || counts[0] < 0 || counts[0] > structs.length) {
                    System.err.println("EFIM_as_io: ERROR: struct count out of range");
                    status = -3;
                } else {
                    // The structs are decoded in place over the ones that were sent, with each
                    // decode returning the next read index.
                    for (k = 0; k < counts[0]; k++) {
                        j = structs[k].trpc_CLIENT_decode_struct_EfimStruct_from_output(structs[k], trpc_zero_terminator, trpc_version, output_buffer, j, 0, 3, handle, trpc_encrypt);
                    }
                }
                // Unread or overrun bytes replace the server's return value with -3.
                if (j != output_length) {
                    System.err.println("EFIM_as_io: ERROR: output_index " + j + " != output_length " + output_length);
                    status = -3;
                }
                output_index = j;
            }
        }
        return status;
    }
  
  public int trpc_blocking_EFIM_as_om( HarmonyServerHandle m_skel_handle,
 EfimStruct[][] ptStruct, int[] ptCnt,
 HarmonyNBTicket m_skel_ticket )
  {
    int                       return_error      = 0;
    byte[]                    m_skel_out_buffer = null, m_skel_in_buffer = null;
    int                       m_skel_in_length  = 0, m_skel_out_length = 0,
                              m_skel_in_index   = 0, m_skel_out_index  = 0;
    int []                    tmpErrno          = null;
    int                       valid_socket      = 0;
    String hash_code0 = "62634db00ea44a0b1f8b1b8f58c63147";
    String hash_code1 = "84b69f8e3956661314d4447053bb538f";
    if( m_skel_handle != null && trpc_blocking_EFIM_as_om_fingerprint == -1 )
       trpc_blocking_EFIM_as_om_fingerprint=m_skel_handle.trpc_client_fingerprint_lookup( hash_code0, hash_code1 );
    if( trpc_blocking_EFIM_as_om_fingerprint == 0 )
       return( -99 );
    if( trpc_blocking_EFIM_as_om_fingerprint == -2 )
       trpc_blocking_EFIM_as_om_fingerprint = -1;
    if (m_skel_handle == null) return -12;
    synchronized( m_skel_handle.fish_state_mutex )
    {
        long trpc_fish_counter = EFRPCUtility.getFishCounter( m_skel_handle );
        int m_skel_trpc_version = m_skel_handle.trpc_version;
        int m_skel_encrypt = m_skel_handle.encrypt;
        boolean m_skel_zero_byte = m_skel_handle.zero_terminator;
        for ( m_skel_in_length = 0,
            m_skel_in_length += 1 * 1,
            m_skel_in_length += 1 * 1,
              m_skel_in_length += 0;
              m_skel_in_length > 0; )
        {
          m_skel_in_buffer = new byte[m_skel_in_length];

          break;
        }
        if (ptCnt==null) 
          m_skel_in_buffer[m_skel_in_index++] = (byte)0;
        else
          m_skel_in_buffer[m_skel_in_index++] = (byte)0x10;

        if (ptStruct==null) 
          m_skel_in_buffer[m_skel_in_index++] = (byte)0;
        else
          m_skel_in_buffer[m_skel_in_index++] = (byte)0x10;

        if( m_skel_in_index != m_skel_in_length )
        	System.err.println( "EFIM_as_om: ERROR: input_index "
                + m_skel_in_index + " != input_length "
                + m_skel_in_length );
            tmpErrno=new int[1];
            tmpErrno[0]=0;
        if (valid_socket != 0)
        {
          tmpErrno[0] = -89;
          m_skel_out_buffer = null;
        }
        // the remote server may or may not be down, but there is no
        // listener available to talk to.
        if (m_skel_handle.m_socket == null)
        {
          tmpErrno[0] = -88;
          m_skel_out_buffer = null;
        }
            if ( tmpErrno[0] == 0)
            {
            if( trpc_blocking_EFIM_as_om_fingerprint == 1 )
              m_skel_out_buffer =
                  m_skel_handle.m_socket.trpc_call(
                      "EFIM_as_om",
                      m_skel_in_buffer,
                      tmpErrno,
                      m_skel_trpc_version,
                      1,
                      28,
                      m_skel_handle.timeout,
                      0,
                      trpc_fish_counter,
                      "match", m_skel_ticket);
            else
              m_skel_out_buffer =
                  m_skel_handle.m_socket.trpc_call(
                      "EFIM_as_om",
                      m_skel_in_buffer,
                      tmpErrno,
                      m_skel_trpc_version,
                      1,
                      28,
                      m_skel_handle.timeout,
                      0,
                      trpc_fish_counter,
                      hash_code1, m_skel_ticket);
            }
        if (m_skel_out_buffer != null)
          m_skel_out_length = m_skel_out_buffer.length;
        else
        {
          if ( tmpErrno[0] >= 0 && ( tmpErrno[0] = -1030) >= 0) ;
        }
        if ( tmpErrno[0] < 0)
        {
          m_skel_out_length = tmpErrno[0];
          if (m_skel_out_length == -2) return_error = -2;
          else if (m_skel_out_length == -4) return_error = -99;
          else if (m_skel_out_length == -90) return_error = -102;
          else if (m_skel_out_length == -1027) return_error = -103;
          else if (m_skel_out_length == -1030) return_error = -10;
          else if (m_skel_out_length == -1035) return_error = -60;
          else if (m_skel_out_length == -89) return_error = -41;
          else if (m_skel_out_length == -88) return_error = -12;
          else if (m_skel_out_length == -87) return_error = -24;
          else return_error = -100;
        }
        if (m_skel_out_length >= 0)
        {
          //*****Start handling of return value in the output buffer*****

          {
            return_error = EFRPCUtility.bufferToint32( m_skel_out_buffer,
               m_skel_out_index, m_skel_trpc_version, m_skel_handle, m_skel_encrypt );
          m_skel_out_index += 4;
          }
          //*****End handling of return value in the output buffer*****
          //*****Start handling of second parameter in the output buffer*****
          if (ptCnt != null)
          {
            if (m_skel_out_buffer[m_skel_out_index++] == (byte)0)
              ptCnt = null;
            else
            {
              ptCnt[0] = EFRPCUtility.bufferToint32( m_skel_out_buffer,
                 m_skel_out_index, m_skel_trpc_version, m_skel_handle, m_skel_encrypt );
            m_skel_out_index += 4;
            }
          }
          else
            if (m_skel_out_buffer[m_skel_out_index++] != (byte)0)
              m_skel_out_index += 4;
          //*****End handling of second parameter in the output buffer*****
          //*****Start handling of third parameter in the output buffer*****
          if (ptStruct != null)
          {
            if (m_skel_out_buffer[m_skel_out_index++] == (byte)0)
              ptStruct[0] = null;
            else
            {
              if (ptCnt[0] > m_skel_out_length - m_skel_out_index)
              {
                System.err.println( "EFIM_as_om: ERROR: element count " +
                    ptCnt[0] + " exceeds output_length " +
                    m_skel_out_length );
                return -3;
              }
              if  (ptCnt[0] <= 0) ptStruct[0]=null;
              else           ptStruct[0] = new EfimStruct[ptCnt[0]];
              for (int i1 = 0; i1 < ptCnt[0]; i1++)
              {
                ptStruct[0][i1] = new EfimStruct();
              }
              {
                for (int i1 = 0; i1 < ptCnt[0]; i1++)
                {
                  m_skel_out_index = ptStruct[0][i1].trpc_CLIENT_decode_struct_EfimStruct_from_output
                      ( ptStruct[0][i1],
                          m_skel_zero_byte, m_skel_trpc_version, m_skel_out_buffer,
                          m_skel_out_index, 0, 6, m_skel_handle, m_skel_encrypt );
                }
              }
            }
          }
          else
            if (m_skel_out_buffer[m_skel_out_index++] != (byte)0)
              for (int i2 = 0; i2 < ptCnt[0]; i2++)
              {
                m_skel_out_index = ptStruct[0][i2].trpc_CLIENT_decode_struct_EfimStruct_from_output
                ( ptStruct[0][i2],
                    m_skel_zero_byte, m_skel_trpc_version, m_skel_out_buffer,
                    m_skel_out_index, 1, 6, m_skel_handle, m_skel_encrypt );
              }
          //*****End handling of third parameter in the output buffer*****
          if (m_skel_out_index != m_skel_out_length)
          {
            System.err.println( "EFIM_as_om: ERROR: output_index " +
                m_skel_out_index + " != output_length " +
                m_skel_out_length );
            return_error = -3;
          }
        }
    }
      return return_error;
  }
public class trpc_nonblocking_EFIM_as_om extends java.lang.Thread
  {
    HarmonyServerHandle     server_handle;
    EfimStruct[][] foo;
    int foo_is_null;
    int[] sz;
    int sz_is_null;
    HarmonyNBTicket         nbticket;
    int trpc_use_backwards;
    public trpc_nonblocking_EFIM_as_om(
        HarmonyServerHandle server_handle_, EfimStruct[][] foo_, 
        int[] sz_, HarmonyNBTicket ticket_, int trpc_use_backwards_ )
    {
      super( "trpc_nonblocking_EFIM_as_om_thread" );
      foo_is_null=0;
      sz_is_null=0;
      server_handle=server_handle_;
      foo=foo_;
      sz=sz_;
      nbticket=ticket_;
      trpc_use_backwards = trpc_use_backwards_;
    }
    public void free()
    {
    	// Free the server handle. 
    	server_handle = null;
    	foo=null;
    	nbticket=null;
   	}
    
    public void run()
    {
      int ret =0;
      if( trpc_use_backwards == 0 )
        ret = trpc_blocking_EFIM_as_om( server_handle, foo, sz,
            nbticket );
      else
        ret = new com.brirolor.harmony_bridge.BridgeEFIM().as_om(
            server_handle, foo, sz, nbticket );
	  if( nbticket != null )
	    nbticket.finished( ret );
      free();
    }
    
  }
public int as_om( HarmonyServerHandle server_handle, 
EfimStruct[][] ptStruct, int[] ptCnt, HarmonyNBTicket ticket)
  {
    int return_value = 0;
    int trpc_use_backwards = 0;
    int skip_calls = 0;
    HarmonyNBTicket nbticket;
    HarmonyNBTicket status_ticket;
    trpc_nonblocking_EFIM_as_om callThread;
    double tmpPercent[] = new double[1];
    int tmpTimeLeft[] = new int[1];
    int tmpStatus[] = new int[1];
    int trpc_ret_code;
    if( server_handle != null && server_handle.backwards ) trpc_use_backwards=1;
    if( skip_calls == 0 )
    {
      if( ticket == null )
      {
        if( trpc_use_backwards != 0 )
          return_value = new com.brirolor.harmony_bridge.BridgeEFIM().as_om(
              server_handle, ptStruct, ptCnt, ticket );
        else
        {
          nbticket = new HarmonyNBTicket();
          callThread = new trpc_nonblocking_EFIM_as_om(
              server_handle, ptStruct, ptCnt,
              nbticket, trpc_use_backwards);
          callThread.start();
          nbticket.block();
          nbticket.cancel();
          status_ticket = null;
          nbticket.check_progress( tmpPercent, tmpTimeLeft, tmpStatus );
          trpc_ret_code = 0;
          return_value = tmpStatus[ 0 ];
        }
      }
      else
      {
        return_value = 0;
        ticket.server_handle = server_handle;
        callThread = new trpc_nonblocking_EFIM_as_om(
                    server_handle, ptStruct, ptCnt,
                    ticket, trpc_use_backwards);
          server_handle.addFunction( callThread );
          status_ticket = null;
      }
    }
    return( return_value );
  }
  
  private int trpc_blocking_EFIM_as_om_fingerprint = -1;

  public int trpc_blocking_EFIM_aps_i( HarmonyServerHandle m_skel_handle,
     EfimStruct[] ptStruct, int cnt, HarmonyNBTicket m_skel_ticket )
  {
    int                       return_error      = 0;
    byte[]                    m_skel_out_buffer = null, m_skel_in_buffer = null;
    int                       m_skel_in_length  = 0, m_skel_out_length = 0,
                              m_skel_in_index   = 0, m_skel_out_index  = 0;
    int []                    tmpErrno          = null;
    int                       valid_socket      = 0;
    String hash_code0 = "65e41023d3641407f891805433a58cac";
    String hash_code1 = "92f9c4cf4fa5615660791a8f5dc1ff29";
    if( m_skel_handle != null && trpc_blocking_EFIM_aps_i_fingerprint == -1 )
       trpc_blocking_EFIM_aps_i_fingerprint=m_skel_handle.trpc_client_fingerprint_lookup( hash_code0, hash_code1 );
    if( trpc_blocking_EFIM_aps_i_fingerprint == 0 )
       return( -99 );
    if( trpc_blocking_EFIM_aps_i_fingerprint == -2 )
       trpc_blocking_EFIM_aps_i_fingerprint = -1;
    if (m_skel_handle == null) return -12;
    synchronized( m_skel_handle.fish_state_mutex )
    {
        long trpc_fish_counter = EFRPCUtility.getFishCounter( m_skel_handle );
        int m_skel_trpc_version = m_skel_handle.trpc_version;
        int m_skel_encrypt = m_skel_handle.encrypt;
        boolean m_skel_zero_byte = m_skel_handle.zero_terminator;
        for ( m_skel_in_length = 0,
              m_skel_in_length += 1 * 1;
							ptStruct != null;)
        {
					int i3 = 0;
					for (int i4 = 0; i4 < cnt; i4++)
					{
						if (m_skel_trpc_version >= 2)
							i3++;
						if (ptStruct[i4] != null)
							i3 += ptStruct[i4].
									trpc_CLIENT_tally_struct_EfimStruct_size(ptStruct[i4], m_skel_trpc_version);
					}
          m_skel_in_length += i3;
					break;
				}
        m_skel_in_length += 4;
				m_skel_in_length += 0;
        for ( ;m_skel_in_length > 0; )
        {
          m_skel_in_buffer = new byte[m_skel_in_length];

          break;
        }

        EFRPCUtility.int32ToBuffer( m_skel_in_buffer, m_skel_in_index,
           cnt, m_skel_trpc_version, m_skel_handle, m_skel_encrypt );
        m_skel_in_index += 4;
        if (ptStruct==null) 
          m_skel_in_buffer[m_skel_in_index++] = (byte)0;
        else
        {
          m_skel_in_buffer[m_skel_in_index++] = (byte)0x10;
					for (int i6 = 0; i6 < cnt; i6++)
					{
						if (ptStruct[i6] == null)
							m_skel_in_buffer[m_skel_in_index++] = (byte)0;
						else
						{
							if (m_skel_trpc_version >= 2)
								m_skel_in_buffer[m_skel_in_index++] = (byte)0x10;
							m_skel_in_index = ptStruct[i6].
									trpc_CLIENT_encode_struct_EfimStruct_as_input( ptStruct[i6],
									m_skel_trpc_version, m_skel_in_buffer, m_skel_in_index, m_skel_handle, m_skel_encrypt );
						}
					}
        }
        if( m_skel_in_index != m_skel_in_length )
        	System.err.println( "EFIM_aps_i: ERROR: input_index "
                + m_skel_in_index + " != input_length "
                + m_skel_in_length );
            tmpErrno=new int[1];
            tmpErrno[0]=0;
        if (valid_socket != 0)
        {
          tmpErrno[0] = -89;
          m_skel_out_buffer = null;
        }
        // the remote server may or may not be down, but there is no
        // listener available to talk to.
        if (m_skel_handle.m_socket == null)
        {
          tmpErrno[0] = -88;
          m_skel_out_buffer = null;
        }
            if ( tmpErrno[0] == 0)
            {
            if( trpc_blocking_EFIM_aps_i_fingerprint == 1 )
              m_skel_out_buffer =
                  m_skel_handle.m_socket.trpc_call(
                      "EFIM_aps_i",
                      m_skel_in_buffer,
                      tmpErrno,
                      m_skel_trpc_version,
                      1,
                      28,
                      m_skel_handle.timeout,
                      0,
                      trpc_fish_counter,
                      "match", m_skel_ticket);
            else
              m_skel_out_buffer =
                  m_skel_handle.m_socket.trpc_call(
                      "EFIM_aps_i",
                      m_skel_in_buffer,
                      tmpErrno,
                      m_skel_trpc_version,
                      1,
                      28,
                      m_skel_handle.timeout,
                      0,
                      trpc_fish_counter,
                      hash_code1, m_skel_ticket);
            }
        if (m_skel_out_buffer != null)
          m_skel_out_length = m_skel_out_buffer.length;
        else
        {
          if ( tmpErrno[0] >= 0 && ( tmpErrno[0] = -1030) >= 0) ;
        }
        if ( tmpErrno[0] < 0)
        {
          m_skel_out_length = tmpErrno[0];
          if (m_skel_out_length == -2) return_error = -2;
          else if (m_skel_out_length == -4) return_error = -99;
          else if (m_skel_out_length == -90) return_error = -102;
          else if (m_skel_out_length == -1027) return_error = -103;
          else if (m_skel_out_length == -1030) return_error = -10;
          else if (m_skel_out_length == -1035) return_error = -60;
          else if (m_skel_out_length == -89) return_error = -41;
          else if (m_skel_out_length == -88) return_error = -12;
          else if (m_skel_out_length == -87) return_error = -24;
          else return_error = -100;
        }
        if (m_skel_out_length >= 0)
        {
          //*****Start handling of return value in the output buffer*****

          {
            return_error = EFRPCUtility.bufferToint32( m_skel_out_buffer,
               m_skel_out_index, m_skel_trpc_version, m_skel_handle, m_skel_encrypt );
          m_skel_out_index += 4;
          }
          //*****End handling of return value in the output buffer*****
          if (m_skel_out_index != m_skel_out_length)
          {
            System.err.println( "EFIM_aps_i: ERROR: output_index " +
                m_skel_out_index + " != output_length " +
                m_skel_out_length );
            return_error = -3;
          }
        }
    }
      return return_error;
  }
public class trpc_nonblocking_EFIM_aps_i extends java.lang.Thread
  {
    HarmonyServerHandle     server_handle;
    EfimStruct[] foo;
    int foo_is_null;
    int sz;
    HarmonyNBTicket         nbticket;
    int trpc_use_backwards;
    public trpc_nonblocking_EFIM_aps_i(
        HarmonyServerHandle server_handle_, EfimStruct[] foo_, 
        int sz_, HarmonyNBTicket ticket_, int trpc_use_backwards_ )
    {
      super( "trpc_nonblocking_EFIM_aps_i_thread" );
      foo_is_null=0;
      server_handle=server_handle_;
      foo=foo_;
      sz=sz_;
      nbticket=ticket_;
      trpc_use_backwards = trpc_use_backwards_;
    }
    public void free()
    {
    	// Free the server handle. 
    	server_handle = null;
    	foo=null;
    	nbticket=null;
   	}
    
    public void run()
    {
      int ret =0;
      if( trpc_use_backwards == 0 )
        ret = trpc_blocking_EFIM_aps_i( server_handle, foo, sz,
            nbticket );
      else
        ret = new com.brirolor.harmony_bridge.BridgeEFIM().aps_i(
            server_handle, foo, sz, nbticket );
	  if( nbticket != null )
	    nbticket.finished( ret );
      free();
    }
    
  }
public int aps_i( HarmonyServerHandle server_handle, 
EfimStruct[] ptStruct, int cnt, HarmonyNBTicket ticket)
  {
    int return_value = 0;
    int trpc_use_backwards = 0;
    int skip_calls = 0;
    HarmonyNBTicket nbticket;
    HarmonyNBTicket status_ticket;
    trpc_nonblocking_EFIM_aps_i callThread;
    double tmpPercent[] = new double[1];
    int tmpTimeLeft[] = new int[1];
    int tmpStatus[] = new int[1];
    int trpc_ret_code;
    if( server_handle != null && server_handle.backwards ) trpc_use_backwards=1;
    if( skip_calls == 0 )
    {
      if( ticket == null )
      {
        if( trpc_use_backwards != 0 )
          return_value = new com.brirolor.harmony_bridge.BridgeEFIM().aps_i(
              server_handle, ptStruct, cnt, ticket );
        else
        {
          nbticket = new HarmonyNBTicket();
          callThread = new trpc_nonblocking_EFIM_aps_i(
              server_handle, ptStruct, cnt,
              nbticket, trpc_use_backwards);
          callThread.start();
          nbticket.block();
          nbticket.cancel();
          status_ticket = null;
          nbticket.check_progress( tmpPercent, tmpTimeLeft, tmpStatus );
          trpc_ret_code = 0;
          return_value = tmpStatus[ 0 ];
        }
      }
      else
      {
        return_value = 0;
        ticket.server_handle = server_handle;
        callThread = new trpc_nonblocking_EFIM_aps_i(
                    server_handle, ptStruct, cnt,
                    ticket, trpc_use_backwards);
          server_handle.addFunction( callThread );
          status_ticket = null;
      }
    }
    return( return_value );
  }
  
  private int trpc_blocking_EFIM_aps_i_fingerprint = -1;

  public int trpc_blocking_EFIM_aps_o( HarmonyServerHandle m_skel_handle,
 EfimStruct[] ptStruct, int[] ptCnt,
 HarmonyNBTicket m_skel_ticket )
  {
    int                       return_error      = 0;
    byte[]                    m_skel_out_buffer = null, m_skel_in_buffer = null;
    int                       m_skel_in_length  = 0, m_skel_out_length = 0,
                              m_skel_in_index   = 0, m_skel_out_index  = 0;
    byte                      efim_out_type     = (byte)0x10;
    int []                    tmpErrno          = null;
    int                       valid_socket      = 0;
    String hash_code0 = "63f6d1103a864df3f4010040150a4092";
    String hash_code1 = "a0bf81b122f6523c7b1faf3ecde40950";
    if( m_skel_handle != null && trpc_blocking_EFIM_aps_o_fingerprint == -1 )
       trpc_blocking_EFIM_aps_o_fingerprint=m_skel_handle.trpc_client_fingerprint_lookup( hash_code0, hash_code1 );
    if( trpc_blocking_EFIM_aps_o_fingerprint == 0 )
       return( -99 );
    if( trpc_blocking_EFIM_aps_o_fingerprint == -2 )
       trpc_blocking_EFIM_aps_o_fingerprint = -1;
    if (m_skel_handle == null) return -12;
    synchronized( m_skel_handle.fish_state_mutex )
    {
        long trpc_fish_counter = EFRPCUtility.getFishCounter( m_skel_handle );
        int m_skel_trpc_version = m_skel_handle.trpc_version;
        int m_skel_encrypt = m_skel_handle.encrypt;
        boolean m_skel_zero_byte = m_skel_handle.zero_terminator;
        for ( m_skel_in_length = 0,
            m_skel_in_length += 1 * 1,
              m_skel_in_length += 1 * 1,
              m_skel_in_length += 0;
              m_skel_in_length > 0; )
        {
          if (ptCnt!=null)
            m_skel_in_length +=4;
          m_skel_in_buffer = new byte[m_skel_in_length];

          break;
        }
        if (ptCnt==null) 
          m_skel_in_buffer[m_skel_in_index++] = (byte)0;
        else
        {
          m_skel_in_buffer[m_skel_in_index++] = (byte)0x10;

        EFRPCUtility.int32ToBuffer( m_skel_in_buffer, m_skel_in_index,
           ptCnt[0], m_skel_trpc_version, m_skel_handle, m_skel_encrypt );
        m_skel_in_index += 4;
        }
        if (ptStruct==null) 
          m_skel_in_buffer[m_skel_in_index++] = (byte)0;
        else
          m_skel_in_buffer[m_skel_in_index++] = (byte)0x10;

        if( m_skel_in_index != m_skel_in_length )
        	System.err.println( "EFIM_aps_o: ERROR: input_index "
                + m_skel_in_index + " != input_length "
                + m_skel_in_length );
            tmpErrno=new int[1];
            tmpErrno[0]=0;
        if (valid_socket != 0)
        {
          tmpErrno[0] = -89;
          m_skel_out_buffer = null;
        }
        // the remote server may or may not be down, but there is no
        // listener available to talk to.
        if (m_skel_handle.m_socket == null)
        {
          tmpErrno[0] = -88;
          m_skel_out_buffer = null;
        }
            if ( tmpErrno[0] == 0)
            {
            if( trpc_blocking_EFIM_aps_o_fingerprint == 1 )
              m_skel_out_buffer =
                  m_skel_handle.m_socket.trpc_call(
                      "EFIM_aps_o",
                      m_skel_in_buffer,
                      tmpErrno,
                      m_skel_trpc_version,
                      1,
                      28,
                      m_skel_handle.timeout,
                      0,
                      trpc_fish_counter,
                      "match", m_skel_ticket);
            else
              m_skel_out_buffer =
                  m_skel_handle.m_socket.trpc_call(
                      "EFIM_aps_o",
                      m_skel_in_buffer,
                      tmpErrno,
                      m_skel_trpc_version,
                      1,
                      28,
                      m_skel_handle.timeout,
                      0,
                      trpc_fish_counter,
                      hash_code1, m_skel_ticket);
            }
        if (m_skel_out_buffer != null)
          m_skel_out_length = m_skel_out_buffer.length;
        else
        {
          if ( tmpErrno[0] >= 0 && ( tmpErrno[0] = -1030) >= 0) ;
        }
        if ( tmpErrno[0] < 0)
        {
          m_skel_out_length = tmpErrno[0];
          if (m_skel_out_length == -2) return_error = -2;
          else if (m_skel_out_length == -4) return_error = -99;
          else if (m_skel_out_length == -90) return_error = -102;
          else if (m_skel_out_length == -1027) return_error = -103;
          else if (m_skel_out_length == -1030) return_error = -10;
          else if (m_skel_out_length == -1035) return_error = -60;
          else if (m_skel_out_length == -89) return_error = -41;
          else if (m_skel_out_length == -88) return_error = -12;
          else if (m_skel_out_length == -87) return_error = -24;
          else return_error = -100;
        }
        if (m_skel_out_length >= 0)
        {
          //*****Start handling of return value in the output buffer*****

          {
            return_error = EFRPCUtility.bufferToint32( m_skel_out_buffer,
               m_skel_out_index, m_skel_trpc_version, m_skel_handle, m_skel_encrypt );
          m_skel_out_index += 4;
          }
          //*****End handling of return value in the output buffer*****
          //*****Start handling of second parameter in the output buffer*****
          if (ptCnt != null)
          {
            if (m_skel_out_buffer[m_skel_out_index++] == (byte)0)
              ptCnt = null;
            else
            {
              ptCnt[0] = EFRPCUtility.bufferToint32( m_skel_out_buffer,
                 m_skel_out_index, m_skel_trpc_version, m_skel_handle, m_skel_encrypt );
            m_skel_out_index += 4;
            }
          }
          else
            if (m_skel_out_buffer[m_skel_out_index++] != (byte)0)
              m_skel_out_index += 4;
          //*****End handling of second parameter in the output buffer*****
          //*****Start handling of third parameter in the output buffer*****
          if (m_skel_out_buffer[m_skel_out_index++] == (byte)0)
            ;
          else
          {
            {
              for (int i9 = 0; i9 < ptCnt[0]; i9++)
              {
                // protocol version 2 and later prefix each element with a presence byte
                if (m_skel_trpc_version >= 2)
                  efim_out_type = m_skel_out_buffer[m_skel_out_index++];
                if ( efim_out_type == 0 )
                  ptStruct[i9] = null;
                else
                  m_skel_out_index = ptStruct[i9].trpc_CLIENT_decode_struct_EfimStruct_from_output
                      ( ptStruct[i9],
                          m_skel_zero_byte, m_skel_trpc_version, m_skel_out_buffer,
                          m_skel_out_index, 0, 2, m_skel_handle, m_skel_encrypt );
              }
            }
          }
          //*****End handling of third parameter in the output buffer*****
          if (m_skel_out_index != m_skel_out_length)
          {
            System.err.println( "EFIM_aps_o: ERROR: output_index " +
                m_skel_out_index + " != output_length " +
                m_skel_out_length );
            return_error = -3;
          }
        }
    }
      return return_error;
  }
  
  private int trpc_blocking_EFIM_aps_o_fingerprint = -1;

public class trpc_nonblocking_EFIM_aps_o extends Thread
{
  HarmonyServerHandle server_handle;
  com.brirolor.harmony_efim.EfimStruct[] foo;
  int[] sz;
  HarmonyNBTicket nbticket;
  int foo_is_null;
  int sz_is_null;
  int trpc_use_backwards;

public trpc_nonblocking_EFIM_aps_o(HarmonyServerHandle __server_handle__,com.brirolor.harmony_efim.EfimStruct[] __structs__,int[] __ints__, HarmonyNBTicket __nbticket__,int __trpc_use_backwards__)
{
  super("trpc_nonblocking_EFIM_aps_o_thread");
  foo_is_null = 0;
  sz_is_null = 0;

  server_handle = __server_handle__;
  foo = __structs__;
  sz = __ints__;
  nbticket = __nbticket__;
  trpc_use_backwards = __trpc_use_backwards__;
}

public void free()
{
  server_handle = null;
  foo = null;
  nbticket = null;
}

public void run()
{
  int trpc_res = 0;

  if (trpc_use_backwards==0)
    trpc_res = trpc_blocking_EFIM_aps_o(server_handle,foo,sz,nbticket);
  else
    trpc_res = ((new BridgeEFIM()).aps_o(server_handle,foo,sz,nbticket));

  if (nbticket != null) {
    nbticket.finished(trpc_res);
  }
  free();
}

}


public int aps_o(HarmonyServerHandle __server_handle__,com.brirolor.harmony_efim.EfimStruct[] __structs__,int[] __ints__, HarmonyNBTicket __nbticket__)
{
  int trpc_res = 0;
  int trpc_use_backwards = 0;
  int trpc_cache_was_used = 0;
  int trpc_cache_len = 0;
  int trpc_cache_index = 0;

  if ((__server_handle__ != null) && (__server_handle__.backwards))
  {
    trpc_use_backwards = 1;
  }

  if (trpc_cache_was_used == 0)
  {
    if (__nbticket__==null)
    {
      if (trpc_use_backwards==0)
      {
        HarmonyNBTicket nbticket = new HarmonyNBTicket();
        trpc_nonblocking_EFIM_aps_o trpc_nb_thread = new trpc_nonblocking_EFIM_aps_o(__server_handle__,__structs__,__ints__,nbticket,trpc_use_backwards);
        trpc_nb_thread.start();
        nbticket.block();
        nbticket.cancel();

        StringBuffer result = null;
        double []   progress = new double[1];
        int []      in_progress = new int[1];
        int []      result_finished = new int[1];
        nbticket.check_progress(progress,in_progress,result_finished);
        result = null;
        trpc_res = result_finished[0];
      }
      else
      {
        trpc_res = ((new BridgeEFIM()).aps_o(__server_handle__,__structs__,__ints__,__nbticket__));
      }
    }
    else
    {
      trpc_res = 0;
      __nbticket__.server_handle = __server_handle__;
      (__server_handle__).addFunction(new trpc_nonblocking_EFIM_aps_o(__server_handle__,__structs__,__ints__,__nbticket__,trpc_use_backwards));
    }
  }
  else
  {
  }

  return trpc_res;
}

public class trpc_nonblocking_EFIM_aps_io extends Thread
{
  HarmonyServerHandle server_handle;
  com.brirolor.harmony_efim.EfimStruct[] foo;
  int[] sz;
  HarmonyNBTicket nbticket;
  int foo_is_null;
  int sz_is_null;
  int trpc_use_backwards;

public trpc_nonblocking_EFIM_aps_io(HarmonyServerHandle __server_handle__,com.brirolor.harmony_efim.EfimStruct[] __structs__,int[] __ints__, HarmonyNBTicket __nbticket__,int __trpc_use_backwards__)
{
  super("trpc_nonblocking_EFIM_aps_io_thread");
  foo_is_null = 0;
  sz_is_null = 0;

  server_handle = __server_handle__;
  foo = __structs__;
  sz = __ints__;
  nbticket = __nbticket__;
  trpc_use_backwards = __trpc_use_backwards__;
}

public void free()
{
  server_handle = null;
  foo = null;
  nbticket = null;
}

public void run()
{
  int trpc_res = 0;

  if (trpc_use_backwards==0)
    trpc_res = trpc_blocking_EFIM_aps_io(server_handle,foo,sz,nbticket);
  else
    trpc_res = ((new BridgeEFIM()).aps_io(server_handle,foo,sz,nbticket));

  if (nbticket != null) {
    nbticket.finished(trpc_res);
  }
  free();
}

}


public int aps_io(HarmonyServerHandle __server_handle__,com.brirolor.harmony_efim.EfimStruct[] __structs__,int[] __ints__, HarmonyNBTicket __nbticket__)
{
  int trpc_res = 0;
  int trpc_use_backwards = 0;
  int trpc_cache_was_used = 0;
  int trpc_cache_len = 0;
  int trpc_cache_index = 0;

  if ((__server_handle__ != null) && (__server_handle__.backwards))
  {
    trpc_use_backwards = 1;
  }

  if (trpc_cache_was_used == 0)
  {
    if (__nbticket__==null)
    {
      if (trpc_use_backwards==0)
      {
        HarmonyNBTicket nbticket = new HarmonyNBTicket();
        trpc_nonblocking_EFIM_aps_io trpc_nb_thread = new trpc_nonblocking_EFIM_aps_io(__server_handle__,__structs__,__ints__,nbticket,trpc_use_backwards);
        trpc_nb_thread.start();
        nbticket.block();
        nbticket.cancel();

        StringBuffer result = null;
        double []   progress = new double[1];
        int []      in_progress = new int[1];
        int []      result_finished = new int[1];
        nbticket.check_progress(progress,in_progress,result_finished);
        result = null;
        trpc_res = result_finished[0];
      }
      else
      {
        trpc_res = ((new BridgeEFIM()).aps_io(__server_handle__,__structs__,__ints__,__nbticket__));
      }
    }
    else
    {
      trpc_res = 0;
      __nbticket__.server_handle = __server_handle__;
      (__server_handle__).addFunction(new trpc_nonblocking_EFIM_aps_io(__server_handle__,__structs__,__ints__,__nbticket__,trpc_use_backwards));
    }
  }
  else
  {
  }

  return trpc_res;
}

public int trpc_blocking_EFIM_aps_io(HarmonyServerHandle __server_handle__,com.brirolor.harmony_efim.EfimStruct[] __structs__,int[] __ints__, HarmonyNBTicket __nbticket__)
{
  int trpc_res = 0;
  int input_index = 0;
  int output_len = 0;
  int output_index = 0;
  byte[] input = null;
  byte[] output = null;
  byte trpc_cache_index = 16;

  // extra vars for EFtypeCall
  HarmonyServerHandle server_handle = __server_handle__;
  String fish_key = "5e9fc0abcbca34e28a907df94cce20a5";
  String fish_expected_result = "726a92658e3b120d1bcb6facfb886d70";

  // look up EFtype fingerprint if necessary
  if ((trpc_blocking_EFIM_aps_io_fingerprint == -1) && (server_handle != null)) {
    trpc_blocking_EFIM_aps_io_fingerprint = server_handle.trpc_client_fingerprint_lookup( fish_key, fish_expected_result );
  }

  // handle the -99 fingerprint response
  if ((trpc_blocking_EFIM_aps_io_fingerprint == 0))
  {
    return -99;
  }
  if ((trpc_blocking_EFIM_aps_io_fingerprint == -2))
  {
    trpc_blocking_EFIM_aps_io_fingerprint = -1;
  }

  if (__server_handle__ == null) {
    return -12;
  }

  synchronized (server_handle.fish_state_mutex)
  {
  long fish_fish_value=0;
  int trpc_version = __server_handle__.trpc_version;
  int encrypt = __server_handle__.encrypt;
  boolean use_zeros = __server_handle__.zero_terminator;

  fish_fish_value=EFRPCUtility.getFishCounter(server_handle);
  int input_len = 0;          // total length of the packed input
  int trpc_tally = 0;         // length of one packed parameter

  // iterate over all input parameters, tallying up lengths
  input_len  = 0;

  input_len++;
  if (__structs__ != null)
  {
    for (int i=0;i<__ints__[0];i++)
    {
      if ((trpc_version >= 2))
      {
        trpc_tally = 1;
      }
      else
      {
        trpc_tally = 0;
      }
      if ((__structs__[i] != null))
      {
        trpc_tally += __structs__[i].trpc_CLIENT_tally_struct_EfimStruct_size(__structs__[i],trpc_version);
      }
      else
      {
        trpc_tally += 0;
      }
      input_len += trpc_tally;
    }
  }
  input_len++;
  if (__ints__ != null)
  {
    trpc_tally  = 0;
    trpc_tally += 4;
    input_len += trpc_tally;
  }

  // allocate input!
  if (input_len>0) input = new byte[input_len];

  // pack the input
  input_index = 0;

  // pack integer array
  if (__ints__ == null)
    input[input_index++] = 0;
  else
  {
    input[input_index++] = 16;
  EFRPCUtility.int32ToBuffer( input, input_index, __ints__[0], trpc_version,server_handle,encrypt);
  input_index+=4;
  }

  // pack struct array
  if (__structs__ == null)
    input[input_index++] = 0;
  else
  {
    input[input_index++] = 16;
  {
    for (int i=0;i<__ints__[0];i++)
    {
      // pack EFtype struct  
      if (__structs__[i] == null)
      {
        input[input_index++] = 0;
      }
      else
      {
        if ((trpc_version >= 2))
        {
          input[input_index++] = 16;
        }
        input_index = __structs__[i].trpc_CLIENT_encode_struct_EfimStruct_as_input(__structs__[i],trpc_version,input,input_index,server_handle,encrypt);
      }
    }
  }
  }

  // make sure input_index is at the end of input
  if (input_index != input_len) {
    System.err.println("EFIM_aps_io: ERROR: input_index "+ input_index +" != input_length "+ input_len+"");
  }

  // call the RPC!
  int []      trpc_call_status = new int[1];
  trpc_call_status[0] = 0;

  boolean trpc_op_aborted = false;
  if (trpc_op_aborted) {
    trpc_call_status[0] = -89;
    output = null;
  }

  if (__server_handle__.m_socket == null) {
    trpc_call_status[0] = -88;
    output = null;
  } 

  if (trpc_call_status[0] == 0) {
    if (trpc_blocking_EFIM_aps_io_fingerprint == 1) 
    {
      output = server_handle.m_socket.trpc_call("EFIM_aps_io",input,trpc_call_status,
               trpc_version,1,28,server_handle.timeout,0,fish_fish_value,"match",__nbticket__);
    }
    else {
      output = server_handle.m_socket.trpc_call("EFIM_aps_io",input,trpc_call_status,
               trpc_version,1,28,server_handle.timeout,0,fish_fish_value,"726a92658e3b120d1bcb6facfb886d70",__nbticket__);
    }
}

  // handle the result
  if (output != null)
    output_len = output.length;
  else
  {
    if (trpc_call_status[0] >= 0) 
      trpc_call_status[0] = -1030;
  }

  if (trpc_call_status[0] < 0)
  {                          // deal with problem
    output_len = trpc_call_status[0];

    if (   output_len == -2) { trpc_res = -2; }
    else if (   output_len == -4) { trpc_res = -99; }
    else if (output_len == -90) { trpc_res = -102; }
    else if (output_len == -1027) { trpc_res = -103; }
    else if (output_len == -1030) { trpc_res = -10; }
    else if (output_len == -1035) { trpc_res = -60; }
    else if (output_len == -89)   { trpc_res = -41; }
    else if (output_len == -88)   { trpc_res = -12; }
    else if (output_len == -87)   { trpc_res = -24; }
    else                          { trpc_res = -100; }

  }

  // we have a return value so unpack the result
  if (output_len >= 0) {
    // unpack rv
    output_index = 0;
    trpc_res = EFRPCUtility.bufferToint32(output,output_index, trpc_version, server_handle, encrypt);
    output_index += 4;

    // unpack integer array
    if (__ints__ != null)
    {
    if (output[output_index++] == 0)
    {
      __ints__ = null;
    }
    else
    {
      __ints__[0] = EFRPCUtility.bufferToint32(output,output_index, trpc_version, server_handle, encrypt);
      output_index += 4;
    }
    }
    else if (output[output_index++] != 0)
    {
      output_index += 4;
    }

    // unpack output struct array
    if (output[output_index++] == 0)
    {
    }
    else
    {
      for (int i=0;i<__ints__[0];i++)
      {
        if ((trpc_version >= 2))
        {
          trpc_cache_index = output[output_index++];
        }
        else
        {
          trpc_cache_index = 16;
        }
        if (trpc_cache_index == 0)
        {
          __structs__[i] = null;
        }
        else
        {
          output_index = __structs__[i].trpc_CLIENT_decode_struct_EfimStruct_from_output(__structs__[i],use_zeros,trpc_version,output,output_index,0,3,server_handle,encrypt);
        }
      }
    }

    if (output_index != output_len) {
      System.err.println("EFIM_aps_io: ERROR: output_index " + output_index + " != output_length "+ output_len+"");
      trpc_res = -3;
  }
  }

  
  } // synchronized

  return trpc_res;
}

// fingerprint lookup state, -1 until looked up
  private int trpc_blocking_EFIM_aps_io_fingerprint = -1;

public class trpc_nonblocking_EFIM_aps_om extends Thread
{
  HarmonyServerHandle server_handle;
  com.brirolor.harmony_efim.EfimStruct[][] foo;
  int[] sz;
  HarmonyNBTicket nbticket;
  int foo_is_null;
  int sz_is_null;
  int trpc_use_backwards;

public trpc_nonblocking_EFIM_aps_om(HarmonyServerHandle __server_handle__,com.brirolor.harmony_efim.EfimStruct[][] __structs__,int[] __ints__, HarmonyNBTicket __nbticket__,int __trpc_use_backwards__)
{
  super("trpc_nonblocking_EFIM_aps_om_thread");
  foo_is_null = 0;
  sz_is_null = 0;

  server_handle = __server_handle__;
  foo = __structs__;
  sz = __ints__;
  nbticket = __nbticket__;
  trpc_use_backwards = __trpc_use_backwards__;
}

public void free()
{
  server_handle = null;
  foo = null;
  nbticket = null;
}

public void run()
{
  int trpc_res = 0;

  if (trpc_use_backwards==0)
    trpc_res = trpc_blocking_EFIM_aps_om(server_handle,foo,sz,nbticket);
  else
    trpc_res = ((new BridgeEFIM()).aps_om(server_handle,foo,sz,nbticket));

  if (nbticket != null) {
    nbticket.finished(trpc_res);
  }
  free();
}

}


public int aps_om(HarmonyServerHandle __server_handle__,com.brirolor.harmony_efim.EfimStruct[][] __structs__,int[] __ints__, HarmonyNBTicket __nbticket__)
{
  int trpc_res = 0;
  int trpc_use_backwards = 0;
  int trpc_cache_was_used = 0;
  int trpc_cache_len = 0;
  int trpc_cache_index = 0;

  if ((__server_handle__ != null) && (__server_handle__.backwards))
  {
    trpc_use_backwards = 1;
  }

  if (trpc_cache_was_used == 0)
  {
    if (__nbticket__==null)
    {
      if (trpc_use_backwards==0)
      {
        HarmonyNBTicket nbticket = new HarmonyNBTicket();
        trpc_nonblocking_EFIM_aps_om trpc_nb_thread = new trpc_nonblocking_EFIM_aps_om(__server_handle__,__structs__,__ints__,nbticket,trpc_use_backwards);
        trpc_nb_thread.start();
        nbticket.block();
        nbticket.cancel();

        StringBuffer result = null;
        double []   progress = new double[1];
        int []      in_progress = new int[1];
        int []      result_finished = new int[1];
        nbticket.check_progress(progress,in_progress,result_finished);
        result = null;
        trpc_res = result_finished[0];
      }
      else
      {
        trpc_res = ((new BridgeEFIM()).aps_om(__server_handle__,__structs__,__ints__,__nbticket__));
      }
    }
    else
    {
      trpc_res = 0;
      __nbticket__.server_handle = __server_handle__;
      (__server_handle__).addFunction(new trpc_nonblocking_EFIM_aps_om(__server_handle__,__structs__,__ints__,__nbticket__,trpc_use_backwards));
    }
  }
  else
  {
  }

  return trpc_res;
}

public int trpc_blocking_EFIM_aps_om(HarmonyServerHandle __server_handle__,com.brirolor.harmony_efim.EfimStruct[][] __structs__,int[] __ints__, HarmonyNBTicket __nbticket__)
{
  int trpc_res = 0;
  int input_index = 0;
  int output_len = 0;
  int output_index = 0;
  byte[] input = null;
  byte[] output = null;
  byte trpc_cache_index = 16;

  // extra vars for EFtypeCall
  HarmonyServerHandle server_handle = __server_handle__;
  String fish_key = "d023ec82a3d5377d3311cb867e60fb66";
  String fish_expected_result = "3bb7bdeadf15544bc240496b763221ca";

  // look up EFtype fingerprint if necessary
  if ((trpc_blocking_EFIM_aps_om_fingerprint == -1) && (server_handle != null)) {
    trpc_blocking_EFIM_aps_om_fingerprint = server_handle.trpc_client_fingerprint_lookup( fish_key, fish_expected_result );
  }

  // handle the -99 fingerprint response
  if ((trpc_blocking_EFIM_aps_om_fingerprint == 0))
  {
    return -99;
  }
  if ((trpc_blocking_EFIM_aps_om_fingerprint == -2))
  {
    trpc_blocking_EFIM_aps_om_fingerprint = -1;
  }

  if (__server_handle__ == null) {
    return -12;
  }

  synchronized (server_handle.fish_state_mutex)
  {
  long fish_fish_value=0;
  int trpc_version = __server_handle__.trpc_version;
  int encrypt = __server_handle__.encrypt;
  boolean use_zeros = __server_handle__.zero_terminator;

  fish_fish_value=EFRPCUtility.getFishCounter(server_handle);
  int input_len = 0;          // total length of the packed input

  // only the presence flags of both parameters are sent
  input_len  = 0;
  input_len++;
  input_len++;

  // allocate input!
  if (input_len>0) input = new byte[input_len];

  // pack the input
  input_index = 0;

  // pack integer array
  if (__ints__ == null)
    input[input_index++] = 0;
  else
  {
    input[input_index++] = 16;
  }

  // pack struct array
  if (__structs__ == null)
    input[input_index++] = 0;
  else
  {
    input[input_index++] = 16;
  }

  // make sure input_index is at the end of input
  if (input_index != input_len) {
    System.err.println("EFIM_aps_om: ERROR: input_index "+ input_index +" != input_length "+ input_len+"");
  }

  // call the RPC!
  int []      trpc_call_status = new int[1];
  trpc_call_status[0] = 0;

  boolean trpc_op_aborted = false;
  if (trpc_op_aborted) {
    trpc_call_status[0] = -89;
    output = null;
  }

  if (__server_handle__.m_socket == null) {
    trpc_call_status[0] = -88;
    output = null;
  } 

  if (trpc_call_status[0] == 0) {
    if (trpc_blocking_EFIM_aps_om_fingerprint == 1) 
    {
      output = server_handle.m_socket.trpc_call("EFIM_aps_om",input,trpc_call_status,
               trpc_version,1,28,server_handle.timeout,0,fish_fish_value,"match",__nbticket__);
    }
    else {
      output = server_handle.m_socket.trpc_call("EFIM_aps_om",input,trpc_call_status,
               trpc_version,1,28,server_handle.timeout,0,fish_fish_value,"3bb7bdeadf15544bc240496b763221ca",__nbticket__);
    }
}

  // handle the result
  if (output != null)
    output_len = output.length;
  else
  {
    if (trpc_call_status[0] >= 0) 
      trpc_call_status[0] = -1030;
  }

  if (trpc_call_status[0] < 0)
  {                          // deal with problem
    output_len = trpc_call_status[0];

    if (   output_len == -2) { trpc_res = -2; }
    else if (   output_len == -4) { trpc_res = -99; }
    else if (output_len == -90) { trpc_res = -102; }
    else if (output_len == -1027) { trpc_res = -103; }
    else if (output_len == -1030) { trpc_res = -10; }
    else if (output_len == -1035) { trpc_res = -60; }
    else if (output_len == -89)   { trpc_res = -41; }
    else if (output_len == -88)   { trpc_res = -12; }
    else if (output_len == -87)   { trpc_res = -24; }
    else                          { trpc_res = -100; }

  }

  // we have a return value so unpack the result
  if (output_len >= 0) {
    // unpack rv
    output_index = 0;
    trpc_res = EFRPCUtility.bufferToint32(output,output_index, trpc_version, server_handle, encrypt);
    output_index += 4;

    // unpack integer array
    if (__ints__ != null)
    {
    if (output[output_index++] == 0)
    {
      __ints__ = null;
    }
    else
    {
      __ints__[0] = EFRPCUtility.bufferToint32(output,output_index, trpc_version, server_handle, encrypt);
      output_index += 4;
    }
    }
    else if (output[output_index++] != 0)
    {
      output_index += 4;
    }

  // we get an inhaled struct array
  if (__structs__ != null)
  {
  if (output[output_index++] == 0)
  {
    __structs__[0] = null;
  }
  else {
  // allocate the inhaled array with the size returned in the ints parameter
  int trpc_count = __ints__[0];
  if (trpc_count > output_len - output_index)
  {
    // more elements announced than the remaining output can hold
    System.err.println("EFIM_aps_om: ERROR: element count " + trpc_count + " exceeds remaining output " + (output_len - output_index) + "");
    __structs__[0] = null;
    trpc_count = 0;
    trpc_res = -3;
  }
  else if (trpc_count <= 0)
  { __structs__[0] = null; }
  else
    __structs__[0] = new com.brirolor.harmony_efim.EfimStruct[trpc_count];

    for (int i=0;i<trpc_count;i++)
    {
      __structs__[0][i] = new com.brirolor.harmony_efim.EfimStruct();
    }
  for (int i=0;i<trpc_count;i++)
  {
    if ((trpc_version >= 2))
    {
      trpc_cache_index = output[output_index++];
    }
    else
    {
      trpc_cache_index = 16;
    }
    if (trpc_cache_index == 0)
    { __structs__[0][i] = null; } 
    else
    {
      __structs__[0][i] = new com.brirolor.harmony_efim.EfimStruct();
      output_index = __structs__[0][i].trpc_CLIENT_decode_struct_EfimStruct_from_output(__structs__[0][i],use_zeros,trpc_version,output,output_index,0,6,server_handle,encrypt);
    }
  }
  if (trpc_res == -3)
  {
    output_index = output_len;
  }
  }
  }
  else if (output[output_index++] != 0)
  {
  for (int i=0;i<__ints__[0];i++)
  {
    if ((trpc_version >= 2))
    {
      trpc_cache_index = output[output_index++];
    }
    else
    {
      trpc_cache_index = 16;
    }
    if (trpc_cache_index != 0)
    { output_index = __structs__[0][i].trpc_CLIENT_decode_struct_EfimStruct_from_output(__structs__[0][i],use_zeros,trpc_version,output,output_index,1,6,server_handle,encrypt); }
  }
  }

    if (output_index != output_len) {
      System.err.println("EFIM_aps_om: ERROR: output_index " + output_index + " != output_length "+ output_len+"");
      trpc_res = -3;
  }
    if (trpc_res == -3 && __structs__ != null && __structs__[0] == null && __ints__ != null && __ints__[0] > 0) {
      __ints__[0] = 0;
  }
  }

  
  } // synchronized

  return trpc_res;
}

// fingerprint lookup state, -1 until looked up
  private int trpc_blocking_EFIM_aps_om_fingerprint = -1;

    /**
     * Perform TRPC blocking EFIM_aai_io call.
     * .   Blocking call, suspends thread execution while transaction is performed.
     * @param server_handle Target server handle.
     * @param values Arguments sent to the API; overwritten with the values it returns.
     * @param nbticket Ticket used to cancel the function, and obtain finished information asynchronously.
     * @return Error code (< 0), or the function-specific return code from the server.
     */
    public int trpc_blocking_EFIM_aai_io(HarmonyServerHandle server_handle, int[][]values, HarmonyNBTicket nbticket )
    {
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input = null;
        byte[] output = null;
        int return_value = 0; // return value from server, or error code when < 0
        int trpc_dont_block = 0; // if set, the request is refused instead of sent
        String fingerprint="f9c563cd2bc4e4f418995a0c805d831b";
        String original_fingerprint="839e30f739a94b12f50757d450cc882d";

        // The lookup result is cached per HarmonyEFIM instance, not per handle. -1 means not yet
        // looked up. A null handle leaves it at -1, so the next call that has a handle tries
        // again.
        if (trpc_blocking_EFIM_aai_io_fingerprint==-1 && server_handle != null)
            trpc_blocking_EFIM_aai_io_fingerprint=server_handle.trpc_client_fingerprint_lookup(fingerprint,original_fingerprint);
        // A cached 0 makes every later call on this instance return -99 without contacting the
        // server. This check comes before the null-handle check, so it wins even when
        // server_handle is null.
        if (trpc_blocking_EFIM_aai_io_fingerprint==0)
            return -99;

        // -2 lets this call go ahead but clears the cache, so the next call repeats the lookup.
        if (trpc_blocking_EFIM_aai_io_fingerprint == -2)
            trpc_blocking_EFIM_aai_io_fingerprint = -1;

        if (server_handle == null)
            return -12;

        // The counter read, the encoding and the transport call all happen under the handle's
        // fish_state_mutex. Calls sharing one handle therefore run one at a time, and each call
        // sends the counter it read.
        synchronized(server_handle.fish_state_mutex)
        {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            int input_length = 0;
            // The request is 2 x 3 int32 values of 4 bytes each, 24 bytes in all. values must be
            // at least 2 by 3; only that corner is sent and overwritten.
            for (int trpc_index_i =0;trpc_index_i <2; trpc_index_i++)
            for (int trpc_index_j =0;trpc_index_j <3; trpc_index_j++)
            {
                input_length+=4;
            }

            if (input_length > 0)
            input = new byte[input_length];

            for (int trpc_index_i =0;trpc_index_i <2; trpc_index_i++)
            for (int trpc_index_j =0;trpc_index_j <3; trpc_index_j++)
            {
            // Values go out row by row: values[0][0..2], then values[1][0..2]. The reply is read
            // back in the same order.
            EFRPCUtility.int32ToBuffer(input, input_index, values[trpc_index_i][trpc_index_j], trpc_version, server_handle, encrypt);
            input_index+=4;
            }

            if (input_index != input_length)
            System.err.println("EFIM_aai_io: ERROR: input_index "+input_index+" != input_length "+input_length);

            /* Perform the RPC */
            int[] errcode= new int[1];
            errcode[0] = 0;

            if (trpc_dont_block != 0)
            {
                errcode[0] = -89;
                output = null;
            }

            // This check runs after the block flag, so a missing socket reports -88 even if -89
            // was set.
            if (server_handle.m_socket == null)
            {
                errcode[0] = -88;
                output = null;
            }

            if (errcode[0] == 0)
            {
                // A cached 1 sends "match" in place of original_fingerprint. Any other cached
                // value sends original_fingerprint itself.
                if(trpc_blocking_EFIM_aai_io_fingerprint==1)
                    output= server_handle.m_socket.trpc_call("EFIM_aai_io", input, errcode, trpc_version, 1, 28, server_handle.timeout, 0, fish_counter, "match", nbticket);
                else
                    output= server_handle.m_socket.trpc_call("EFIM_aai_io", input, errcode, trpc_version, 1, 28, server_handle.timeout, 0, fish_counter, original_fingerprint, nbticket);
            }

            // A null reply with no transport error still counts as a failure, recorded as -1030,
            // which maps to -10.
            if (output != null)
            output_length = output.length;
            else
            if (errcode[0] >= 0)
            errcode[0] = -1030;

            /* Translate transport errors into function error codes. */
            if (errcode[0] < 0)
            {
                // Storing the negative code in output_length keeps the result decoding below from
                // running.
                output_length = errcode[0];
                // Transport codes map to function codes. For example, -88 becomes -12, the same
                // code a null server_handle yields. Any code not listed becomes -100.
                switch (output_length)
                {
                    case -2:
                        return_value = -2;
                        break;
                    case -4:
                        return_value = -99;
                        break;
                    case -90:
                        return_value = -102;
                        break;
                    case -1027:
                        return_value = -103;
                        break;
                    case -1030:
                        return_value = -10;
                        break;
                    case -1035:
                        return_value = -60;
                        break;
                    case -89:
                        return_value = -41;
                        break;
                    case -88:
                        return_value = -12;
                        break;
                    case -87:
                        return_value = -24;
                        break;
                    default:
                        return_value = -100;
                        break;
                }
            }

            /* Handle results of successful TRPC. */
            if (output_length >= 0)
            {
                // The reply starts with the server's int32 return value, followed by the 6 values:
                // 4 + 24 = 28 bytes expected.
                return_value = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
                output_index+=4;
                for (int trpc_index_i =0;trpc_index_i <2; trpc_index_i++)
                for (int trpc_index_j =0;trpc_index_j <3; trpc_index_j++)
                {
                values[trpc_index_i][trpc_index_j] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
                output_index+=4;
                }

                // A length mismatch replaces the server's return value with -3, even though values
                // has already been overwritten.
                if (output_index != output_length)
                {
                    System.err.println("EFIM_aai_io: ERROR: output_index "+output_index+" != output_length "+output_length);

                    return_value = -3;
                }
            }
        }
        return return_value;
    }

    private int trpc_blocking_EFIM_aai_io_fingerprint=-1;

    /**
     * Worker thread for one call. It reports through its ticket, and foo is the caller's array,
     * written in place.
     */
    public static class trpc_nonblocking_EFIM_aai_io extends Thread
    {
        HarmonyServerHandle server_handle;
        int[][]foo;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM efim;

        public trpc_nonblocking_EFIM_aai_io(HarmonyEFIM efim,HarmonyServerHandle sh,int[][]values,HarmonyNBTicket ticket,int backwards)
        {
            super("trpc_nonblocking_EFIM_aai_io_thread");
            this.efim=efim;
            server_handle=sh;
            this.foo=values;
            this.nbticket=ticket;
            this.trpc_use_backwards=backwards;
        }

        public void free()
        {
            server_handle=null;
            nbticket=null;
        }

        /**
         * backwards selects BridgeEFIM instead of the TRPC path. The result goes to the ticket
         * only if one was given, and the references are dropped afterwards.
         */
        public void run()
        {
            int result=0;
            if (trpc_use_backwards==0)
                result=efim.trpc_blocking_EFIM_aai_io(server_handle,foo,nbticket);
            else
            {
                BridgeEFIM bridge=new BridgeEFIM();
                result=bridge.aai_io(server_handle,foo,nbticket);
            }
            if (nbticket!=null) nbticket.finished(result);
            free();
        }
    }

    /**
     * Perform remote call EFIM_aai_io.
     * .   Blocks until finished when nbticket is null; otherwise the call is queued on the server handle.
     * @param server_handle Target server handle
     * @param values Arguments sent to the API; overwritten with the values it returns.
     * @param nbticket Ticket used to cancel the function, and obtain finished information asynchronously.
     * @return Error code (< 0), or the function-specific return code; 0 when the call was queued.
     */
    public int aai_io(HarmonyServerHandle server_handle, int[][]values, HarmonyNBTicket nbticket)
    {
        int returnValue=0;
        int trpc_use_backwards=0;
        int trpc_use_testers=0;
        if ((server_handle!=null)&&(server_handle.backwards==true))
            trpc_use_backwards=1;
        // trpc_use_testers is always 0 here, so the block always runs. The do/while(false) gives
        // each branch a single exit through break.
        if (trpc_use_testers==0)
        do
        {
            if (nbticket==null)
            {
                if (trpc_use_backwards!=0)
                {
                    // With no ticket and backwards set, the bridge call runs directly on the
                    // caller's thread.
                    BridgeEFIM bridge=new BridgeEFIM();
                    returnValue=bridge.aai_io(server_handle,values,nbticket);
                }
                else
                {
                    // The TRPC path still runs on its own thread, using a private ticket. block()
                    // waits for it, and the result is read back from the ticket through
                    // check_progress rather than from the thread.
                    HarmonyNBTicket ticket=new HarmonyNBTicket();
                    trpc_nonblocking_EFIM_aai_io thread=new trpc_nonblocking_EFIM_aai_io(this,server_handle,values,ticket,trpc_use_backwards);
                    thread.start();
                    ticket.block();
                    ticket.cancel();
                    thread=null;
                    double []status_value=new double[1];
                    int []intermediate=new int[1];
                    int []returndata=new int[1];
                    ticket.check_progress(status_value,intermediate,returndata);
                    ticket=null;
                    returnValue=returndata[0];
                }
                break;
            }
            returnValue=0;
            // With a caller ticket, the call is queued on the handle and 0 is returned at once.
            // values is filled in later by the worker thread, so the caller must not reuse it
            // until the ticket reports finished. server_handle must be non-null here because it is
            // dereferenced to queue the call.
            nbticket.server_handle=server_handle;
            trpc_nonblocking_EFIM_aai_io thread=new trpc_nonblocking_EFIM_aai_io(this,server_handle,values,nbticket,trpc_use_backwards);
            server_handle.addFunction(thread);
            thread=null;
            break;
        } while (false);
        return returnValue;
    }


    /**
     * Perform TRPC blocking EFIM_ai_io call.
     * .   Blocking call, suspends thread execution while transaction is performed.
     * @param server_handle Target server handle.
     * @param values Arguments sent to the API; overwritten with the values it returns.
     * @param nbticket Ticket used to cancel the function, and obtain finished information asynchronously.
     * @return Error code (< 0), or the function-specific return code from the server.
     */
    public int trpc_blocking_EFIM_ai_io(HarmonyServerHandle server_handle, int[]values, HarmonyNBTicket nbticket )
    {
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input = null;
        byte[] output = null;
        int return_value = 0; // return value from server, or error code when < 0
        int trpc_dont_block = 0; // if set, the request is refused instead of sent
        String fingerprint="abc852aeba4be2063fd6a3ee54196297";
        String original_fingerprint="3a8212cbfb304ee76f7210eb94421285";

        // Same per-instance cache as for aai_io: -1 means not looked up, 0 is cached as a
        // permanent -99, and -2 forces a new lookup on the next call.
        if (trpc_blocking_EFIM_ai_io_fingerprint==-1 && server_handle != null)
            trpc_blocking_EFIM_ai_io_fingerprint=server_handle.trpc_client_fingerprint_lookup(fingerprint,original_fingerprint);
        if (trpc_blocking_EFIM_ai_io_fingerprint==0)
            return -99;

        if (trpc_blocking_EFIM_ai_io_fingerprint == -2)
            trpc_blocking_EFIM_ai_io_fingerprint = -1;

        if (server_handle == null)
            return -12;

        // The handle's fish_state_mutex is held from the counter read through decoding, so calls
        // on one handle do not interleave.
        synchronized(server_handle.fish_state_mutex)
        {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            int element_size = 4;
            // 10 int32 values of 4 bytes each make 40 bytes. values needs at least 10 elements.
            int input_length = element_size * 10;

            if (input_length > 0)
            input = new byte[input_length];

            for (int trpc_index_i =0;trpc_index_i <10; trpc_index_i++)
            {
            EFRPCUtility.int32ToBuffer(input, input_index, values[trpc_index_i], trpc_version, server_handle, encrypt);
            input_index+=4;
            }

            if (input_index != input_length)
            System.err.println("EFIM_ai_io: ERROR: input_index "+input_index+" != input_length "+input_length);

            /* Perform the RPC */
            int[] errcode= new int[1];
            errcode[0] = 0;

            if (trpc_dont_block != 0)
            {
                errcode[0] = -89;
                output = null;
            }

            // A missing socket overrides the block flag and reports -88.
            if (server_handle.m_socket == null)
            {
                errcode[0] = -88;
                output = null;
            }

            if (errcode[0] == 0)
            {
                if(trpc_blocking_EFIM_ai_io_fingerprint==1)
                    output= server_handle.m_socket.trpc_call("EFIM_ai_io", input, errcode, trpc_version, 1, 28, server_handle.timeout, 0, fish_counter, "match", nbticket);
                else
                    output= server_handle.m_socket.trpc_call("EFIM_ai_io", input, errcode, trpc_version, 1, 28, server_handle.timeout, 0, fish_counter, original_fingerprint, nbticket);
            }

            // A null reply without a transport error becomes -1030, which maps to -10.
            if (output != null)
            output_length = output.length;
            else
            if (errcode[0] >= 0)
            errcode[0] = -1030;

            /* Translate transport errors into function error codes. */
            if (errcode[0] < 0)
            {
                // A negative output_length skips the decoding below.
                output_length = errcode[0];
                switch (output_length)
                {
                    case -2:
                        return_value = -2;
                        break;
                    case -4:
                        return_value = -99;
                        break;
                    case -90:
                        return_value = -102;
                        break;
                    case -1027:
                        return_value = -103;
                        break;
                    case -1030:
                        return_value = -10;
                        break;
                    case -1035:
                        return_value = -60;
                        break;
                    case -89:
                        return_value = -41;
                        break;
                    case -88:
                        return_value = -12;
                        break;
                    case -87:
                        return_value = -24;
                        break;
                    default:
                        return_value = -100;
                        break;
                }
            }

            /* Handle results of successful TRPC. */
            if (output_length >= 0)
            {
                // The reply is a 4-byte return value plus 10 x 4 bytes, so 44 bytes are expected.
                // A mismatch yields -3 after values has been written.
                return_value = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
                output_index+=4;
                for (int trpc_index_i =0;trpc_index_i <10; trpc_index_i++)
                {
                values[trpc_index_i] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
                output_index+=4;
                }

                if (output_index != output_length)
                {
                    System.err.println("EFIM_ai_io: ERROR: output_index "+output_index+" != output_length "+output_length);

                    return_value = -3;
                }
            }
        }
        return return_value;
    }

    private int trpc_blocking_EFIM_ai_io_fingerprint=-1;

    public static class trpc_nonblocking_EFIM_ai_io extends Thread
    {
        HarmonyServerHandle server_handle;
        int[]foo;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM efim;

        public trpc_nonblocking_EFIM_ai_io(HarmonyEFIM efim,HarmonyServerHandle sh,int[]values,HarmonyNBTicket ticket,int backwards)
        {
            super("trpc_nonblocking_EFIM_ai_io_thread");
            this.efim=efim;
            server_handle=sh;
            this.foo=values;
            this.nbticket=ticket;
            this.trpc_use_backwards=backwards;
        }

        public void free()
        {
            server_handle=null;
            nbticket=null;
        }

        public void run()
        {
            int result=0;
            if (trpc_use_backwards==0)
                result=efim.trpc_blocking_EFIM_ai_io(server_handle,foo,nbticket);
            else
            {
                BridgeEFIM bridge=new BridgeEFIM();
                result=bridge.ai_io(server_handle,foo,nbticket);
            }
            if (nbticket!=null) nbticket.finished(result);
            free();
        }
    }

    /**
     * Perform remote call EFIM_ai_io.
     * .   Blocks until finished when nbticket is null; otherwise the call is queued on the server handle.
     * @param server_handle Target server handle
     * @param values Arguments sent to the API; overwritten with the values it returns.
     * @param nbticket Ticket used to cancel the function, and obtain finished information asynchronously.
     * @return Error code (< 0), or the function-specific return code; 0 when the call was queued.
     */
    public int ai_io(HarmonyServerHandle server_handle, int[]values, HarmonyNBTicket nbticket)
    {
        int returnValue=0;
        int trpc_use_backwards=0;
        int trpc_use_testers=0;
        if ((server_handle!=null)&&(server_handle.backwards==true))
            trpc_use_backwards=1;
        if (trpc_use_testers==0)
        do
        {
            if (nbticket==null)
            {
                if (trpc_use_backwards!=0)
                {
                    BridgeEFIM bridge=new BridgeEFIM();
                    returnValue=bridge.ai_io(server_handle,values,nbticket);
                }
                else
                {
                    HarmonyNBTicket ticket=new HarmonyNBTicket();
                    // The call runs on its own thread with a private ticket. The caller blocks on
                    // that ticket and reads the result back through check_progress.
                    trpc_nonblocking_EFIM_ai_io thread=new trpc_nonblocking_EFIM_ai_io(this,server_handle,values,ticket,trpc_use_backwards);
                    thread.start();
                    ticket.block();
                    ticket.cancel();
                    thread=null;
                    double []status_value=new double[1];
                    int []intermediate=new int[1];
                    int []returndata=new int[1];
                    ticket.check_progress(status_value,intermediate,returndata);
                    ticket=null;
                    returnValue=returndata[0];
                }
                break;
            }
            returnValue=0;
            // Queued mode returns 0 at once. values is written later, and server_handle must be
            // non-null.
            nbticket.server_handle=server_handle;
            trpc_nonblocking_EFIM_ai_io thread=new trpc_nonblocking_EFIM_ai_io(this,server_handle,values,nbticket,trpc_use_backwards);
            server_handle.addFunction(thread);
            thread=null;
            break;
        } while (false);
        return returnValue;
    }


    /**
     * Perform TRPC blocking EFIM_af_io call.
     * .   Blocking call, suspends thread execution while transaction is performed.
     * @param server_handle Target server handle.
     * @param values Arguments sent to the API; overwritten with the values it returns.
     * @param nbticket Ticket used to cancel the function, and obtain finished information asynchronously.
     * @return Error code (< 0), or the function-specific return code from the server.
     */
    public int trpc_blocking_EFIM_af_io(HarmonyServerHandle server_handle, float[]values, HarmonyNBTicket nbticket )
    {
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input = null;
        byte[] output = null;
        int return_value = 0; // return value from server, or error code when < 0
        int trpc_dont_block = 0; // if set, the request is refused instead of sent
        String fingerprint="294146479b807c6bb79288fe92645685";
        String original_fingerprint="2f280a123979ee28c28aa50fbecdf966";

        // Same per-instance fingerprint cache and rules as the other two calls.
        if (trpc_blocking_EFIM_af_io_fingerprint==-1 && server_handle != null)
            trpc_blocking_EFIM_af_io_fingerprint=server_handle.trpc_client_fingerprint_lookup(fingerprint,original_fingerprint);
        if (trpc_blocking_EFIM_af_io_fingerprint==0)
            return -99;

        if (trpc_blocking_EFIM_af_io_fingerprint == -2)
            trpc_blocking_EFIM_af_io_fingerprint = -1;

        if (server_handle == null)
            return -12;

        // The lock spans the counter read, encoding, call and decoding for this handle.
        synchronized(server_handle.fish_state_mutex)
        {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            // protocol 7 and later send binary floats, older ones 64-byte text
            int element_size = 0;
            // On version 7 and later, the request is 10 x 4 = 40 bytes. On older versions it is 10
            // x 64 = 640 bytes, with each float written as text into a fixed 64-byte slot.
            if (trpc_version >= 7) element_size+=4;
            else element_size+=64;
            int input_length = element_size * 10;

            if (input_length > 0)
            input = new byte[input_length];

            for (int trpc_index_i =0;trpc_index_i <10; trpc_index_i++)
            {
            if (trpc_version < 7)
            {
                EFRPCUtility.float32ToBuffer(input, input_index, values[trpc_index_i]);

                /* Change all commas to periods. */
                for (int trpc_index_traverse=0;trpc_index_traverse<64;trpc_index_traverse++)
                {
                    // Only this element's 64-byte slot is scanned, so the decimal separator sent
                    // is always a period, whatever the formatter wrote.
                    if (input[input_index+trpc_index_traverse] == ',')
                    input[input_index+trpc_index_traverse] = '.';
                }
            }
            else
            {
                    // Version 7 and later use the binary float32 encoding, one 4-byte slot per
                    // value.
                    EFRPCUtility.trpc_encode_float32(input, input_index, values[trpc_index_i]);
            }
            // The advance must match the slot size used for input_length, or the length check
            // below fires.
            if (trpc_version >= 7) input_index+=4;
            else input_index+=64;
            }

            if (input_index != input_length)
            System.err.println("EFIM_af_io: ERROR: input_index "+input_index+" != input_length "+input_length);

            /* Perform the RPC */
            int[] errcode= new int[1];
            errcode[0] = 0;

            if (trpc_dont_block != 0)
            {
                errcode[0] = -89;
                output = null;
            }

            if (server_handle.m_socket == null)
            {
                errcode[0] = -88;
                output = null;
            }

            if (errcode[0] == 0)
            {
                if(trpc_blocking_EFIM_af_io_fingerprint==1)
                    output= server_handle.m_socket.trpc_call("EFIM_af_io", input, errcode, trpc_version, 1, 28, server_handle.timeout, 0, fish_counter, "match", nbticket);
                else
                    output= server_handle.m_socket.trpc_call("EFIM_af_io", input, errcode, trpc_version, 1, 28, server_handle.timeout, 0, fish_counter, original_fingerprint, nbticket);
            }

            if (output != null)
            output_length = output.length;
            else
            if (errcode[0] >= 0)
            errcode[0] = -1030;

            /* Translate transport errors into function error codes. */
            if (errcode[0] < 0)
            {
                output_length = errcode[0];
                switch (output_length)
                {
                    case -2:
                        return_value = -2;
                        break;
                    case -4:
                        return_value = -99;
                        break;
                    case -90:
                        return_value = -102;
                        break;
                    case -1027:
                        return_value = -103;
                        break;
                    case -1030:
                        return_value = -10;
                        break;
                    case -1035:
                        return_value = -60;
                        break;
                    case -89:
                        return_value = -41;
                        break;
                    case -88:
                        return_value = -12;
                        break;
                    case -87:
                        return_value = -24;
                        break;
                    default:
                        return_value = -100;
                        break;
                }
            }

            /* Handle results of successful TRPC. */
            if (output_length >= 0)
            {
                // The expected reply is 4 + 40 = 44 bytes on version 7 and later, and 4 + 640 =
                // 644 bytes on older versions.
                return_value = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
                output_index+=4;
                for (int trpc_index_i =0;trpc_index_i <10; trpc_index_i++)
                {
                if (trpc_version < 7)
                {
                    /* Change all commas to periods. */
                    for (int trpc_index_traverse=0;trpc_index_traverse<64;trpc_index_traverse++)
                    {
                        // Commas in the reply are replaced in the buffer itself before the text is
                        // parsed.
                        if (output[output_index+trpc_index_traverse] == ',')
                        output[output_index+trpc_index_traverse] = '.';
                    }

                    values[trpc_index_i] = EFRPCUtility.bufferTofloat32(output, output_index);
                }
                else
                {
                    values[trpc_index_i] = EFRPCUtility.trpc_decode_float32(output, output_index);
                }
                if (trpc_version >= 7) output_index+=4;
                else output_index+=64;
                }

                // A mismatch yields -3, but values has already been overwritten with what was
                // parsed.
                if (output_index != output_length)
                {
                    System.err.println("EFIM_af_io: ERROR: output_index "+output_index+" != output_length "+output_length);

                    return_value = -3;
                }
            }
        }
        return return_value;
    }

    private int trpc_blocking_EFIM_af_io_fingerprint=-1;

    public static class trpc_nonblocking_EFIM_af_io extends Thread
    {
        HarmonyServerHandle server_handle;
        float[]foo;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM efim;

        public trpc_nonblocking_EFIM_af_io(HarmonyEFIM efim,HarmonyServerHandle sh,float[]values,HarmonyNBTicket ticket,int backwards)
        {
            super("trpc_nonblocking_EFIM_af_io_thread");
            this.efim=efim;
            server_handle=sh;
            this.foo=values;
            this.nbticket=ticket;
            this.trpc_use_backwards=backwards;
        }

        public void free()
        {
            server_handle=null;
            nbticket=null;
        }

        public void run()
        {
            int result=0;
            if (trpc_use_backwards==0)
                result=efim.trpc_blocking_EFIM_af_io(server_handle,foo,nbticket);
            else
            {
                BridgeEFIM bridge=new BridgeEFIM();
                result=bridge.af_io(server_handle,foo,nbticket);
            }
            if (nbticket!=null) nbticket.finished(result);
            free();
        }
    }

    /**
     * Perform remote call EFIM_af_io.
     * .   Blocks until finished when nbticket is null; otherwise the call is queued on the server handle.
     * @param server_handle Target server handle
     * @param values Arguments sent to the API; overwritten with the values it returns.
     * @param nbticket Ticket used to cancel the function, and obtain finished information asynchronously.
     * @return Error code (< 0), or the function-specific return code; 0 when the call was queued.
     */
    public int af_io(HarmonyServerHandle server_handle, float[]values, HarmonyNBTicket nbticket)
    {
        int returnValue=0;
        int trpc_use_backwards=0;
        int trpc_use_testers=0;
        if ((server_handle!=null)&&(server_handle.backwards==true))
            trpc_use_backwards=1;
        if (trpc_use_testers==0)
        do
        {
            if (nbticket==null)
            {
                if (trpc_use_backwards!=0)
                {
                    BridgeEFIM bridge=new BridgeEFIM();
                    returnValue=bridge.af_io(server_handle,values,nbticket);
                }
                else
                {
                    HarmonyNBTicket ticket=new HarmonyNBTicket();
                    // The call runs on its own thread with a private ticket. The caller blocks on
                    // it, and the result is read back through check_progress.
                    trpc_nonblocking_EFIM_af_io thread=new trpc_nonblocking_EFIM_af_io(this,server_handle,values,ticket,trpc_use_backwards);
                    thread.start();
                    ticket.block();
                    ticket.cancel();
                    thread=null;
                    double []status_value=new double[1];
                    int []intermediate=new int[1];
                    int []returndata=new int[1];
                    ticket.check_progress(status_value,intermediate,returndata);
                    ticket=null;
                    returnValue=returndata[0];
                }
                break;
            }
            returnValue=0;
            // Queued mode returns 0 at once. The float array is written later, and server_handle
            // must be non-null.
            nbticket.server_handle=server_handle;
            trpc_nonblocking_EFIM_af_io thread=new trpc_nonblocking_EFIM_af_io(this,server_handle,values,nbticket,trpc_use_backwards);
            server_handle.addFunction(thread);
            thread=null;
            break;
        } while (false);
        return returnValue;
    }


	/**
	 * Cached fingerprint lookup for afu_o on this instance. -1 means not looked up yet, 0 means
	 * rejected and 1 means a match. Any other value is kept and used as "no match".
	 */
	private int trpc_blocking_EFIM_afu_o_fingerprint = -1;

	/**
	 * Sends afu_o over the handle's socket and blocks for the reply. The reply fills
	 * pcurves_dimension_1_size[0] and up to that many pcurves entries. Returns the server's int32
	 * result or a negative code.
	 */
	public int trpc_blocking_EFIM_afu_o(HarmonyServerHandle server_handle,
			float[] pcurves,
			int[] pcurves_dimension_1_size,
			HarmonyNBTicket nbticket)
	{
	    byte[]			input = null;
	    int		input_index = 0;
	    byte[]			output = null;
	    int		output_index = 0;
	    int		output_length = 0;
	    int			retval = 0;
	    int		this_version = 16;
	    int		fishmethod = 0;
	    
	    HarmonyServerHandle serv_handle = server_handle;
	    String fingerprint_id = "997d6a67c0726f643b63dcf5f6456b82";
	    String fprint = "6749152dd3444bd99495e574333963ab";
	    
		// FINGERPRINT INITIALIZATION
		if (trpc_blocking_EFIM_afu_o_fingerprint == -1 && server_handle != null)
			trpc_blocking_EFIM_afu_o_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_id, fprint);
		
		// A rejected fingerprint fails every call with -99 before anything is sent. A -2 is
		// cleared so the lookup runs again on the next call.
		if (trpc_blocking_EFIM_afu_o_fingerprint == 0)
			return -99;
	
			// A lookup result of -2 is looked up again on the next call
		if(trpc_blocking_EFIM_afu_o_fingerprint == -2)
			trpc_blocking_EFIM_afu_o_fingerprint = -1;

		// OT_SERVER_HANDLE NULL
		if(serv_handle == null)
			return -12;
	
			// FISH INITIALIZATION WRAP
		
			{
		
				// The fish counter is read and the call is made under one lock, so calls on the
				// same handle go out one at a time.
				synchronized(serv_handle.fish_state_mutex){		
					
				    long fish_counter = EFRPCUtility.getFishCounter(serv_handle);
				    
	
	
	
				    // Parameter declaration
	    
				    int trpc_ca = 0;
				    int trpc_cn = 0;
				    int trpc_cs = 0;
				    int trpc_v = serv_handle.trpc_version;
				    int this_encrypt = serv_handle.encrypt;
				    boolean trpc_zt = serv_handle.zero_terminator;
	    
	            // Parameter declaration end
	
	
				    // Allocation and flattening/packing N-ary data into a single
				    // buffer
				    	trpc_ca += 0;
	    	// Request size is one presence byte for the size array and one for pcurves.
	    	trpc_ca += 1;
	    	trpc_ca += 1; 
	  
	
	    	// Evaluate array or data if not null
	    	
	        if(pcurves_dimension_1_size != null)
	        {
	        	  
	      	// Add 4 bytes for pcurves_dimension_1_size[0] when the array is present. With both
	      	// arrays present the request is 1+4+1 = 6 bytes; with the size array null it is 2
	      	// bytes.
	      	int trpc_num_1 = 0;
	      	trpc_num_1 += 4;
		    trpc_ca += trpc_num_1;
	        }
	
		
		    int trpc_c = 0;
		    trpc_c += 0;
		    trpc_c += trpc_ca;
	
		    {
			    if(trpc_c > 0){input = new byte[trpc_c];}
			    
	
	    	// If NULL, output 0; otherwise 16
	    	if(pcurves_dimension_1_size == null){ input[input_index++] = (byte) 0;}
				else{ input[input_index++] = (byte) this_version;
              // Dimension of the N-ary array
    						{
        	      				// Only element 0 of the size array is sent.
        	      				EFRPCUtility.int32ToBuffer(input, input_index, pcurves_dimension_1_size[0], trpc_v, serv_handle,this_encrypt);
        	      				input_index += 4;
              					}
              				
              				   }
    
	
	
	
	    	// Only a presence flag goes out for pcurves; its values come back in the reply.
	    	if(pcurves == null){input[input_index++] = (byte) 0;}
			else{input[input_index++] = (byte) this_version;}
		
	
		    // Boundary check for input buffer
	
		    if(input_index != trpc_c)
		    {
				// A size mismatch is only logged; the request is still sent.
				System.err.println("EFIM_afu_o: ERROR: " +
					"input_index " + input_index + " != " +
					"input_length " + trpc_c);
		    }
			    int trpc_ret[] = new int[1];
			    trpc_ret[0] = 0;
			    
			    if(fishmethod != 0){
			    trpc_ret[0] = -89;
			    output = null;
			    }
	
		
	
	    	// Null socket check
	    	if(serv_handle.m_socket == null){
				// A missing socket becomes -88, which maps to -12 below, the same code as a null
				// handle.
				trpc_ret[0] = -88;
				output = null;
	    	}
       	
			    if(trpc_ret[0] == 0){
			    
			    	if(trpc_blocking_EFIM_afu_o_fingerprint == 1){		    
		                // After a matching lookup the call carries "match"; otherwise it carries
		                // the raw fprint string.
		                output = serv_handle.m_socket.trpc_call("EFIM_afu_o",
							input,
							trpc_ret,
							trpc_v,
							1, // Blocking
							28, // RPC Opcode
							serv_handle.timeout, // Timeout
							0, // SID replay value
							fish_counter,
							"match",
							nbticket);
					}else{
		                output = serv_handle.m_socket.trpc_call("EFIM_afu_o",
							input,
							trpc_ret,
							trpc_v,
							1, // Blocking
							28, // RPC Opcode
							serv_handle.timeout, // Timeout
							0, // SID replay value
							fish_counter,
							"6749152dd3444bd99495e574333963ab",
							nbticket);
							}
					}
			   
	
					//
				// If function failed && trpc_len is not previously set,
				// set trpc_len now.
	    
		
			    if(output != null){
			        output_length = output.length;
			    }else if(trpc_ret[0] >= 0){
					// A null reply with no error code counts as -1030, which maps to -10.
					trpc_ret[0] = -1030; // output is NULL
			    }
	    
		
			    // Transport codes become public return codes. Storing the negative code in
			    // output_length skips reply decoding below.
			    if(trpc_ret[0] < 0){
					output_length = trpc_ret[0];
					if(trpc_ret[0] == -2){
		  	    		retval = -2;
					}else if(trpc_ret[0] == -4){
		  	    		retval = -99;
					}else if(trpc_ret[0] == -90){
	          	   		retval = -102;
		    		}else if(trpc_ret[0] == -1027){
	            		retval = -103;
					}else if(trpc_ret[0] == -1030){
		  	    		retval = -10;
					}else if(trpc_ret[0] == -1035){
		  	    		retval = -60;
					}else if(trpc_ret[0] == -89){
		  	    		retval = -41;
					}else if(trpc_ret[0] == -88){
		  	    		retval = -12;           
					}else if(trpc_ret[0] == -87){
		  	    		retval = -24;          
					}else{
		  	    		retval = -100; // unknown	
					}
		    }
	    
		    }// END Input Buffer Flattening
		    
		    // Reply layout: int32 return value, then a size flag plus an int32 when the flag is
		    // non-zero, then the pcurves flag and the float values.
		    if(output_length >= 0){
	
				// Create a counter so that we know where we are unflattening
				// data from.
				
			    output_index = 0;
	    
				// Return Type unserialization	
				output_index += 4;
				retval = EFRPCUtility.bufferToint32(output, output_index - 4, trpc_v, serv_handle,this_encrypt);
		    
			if(pcurves_dimension_1_size != null){
				if(output[output_index++] == (byte) 0){
					// Only the local reference is cleared; the caller's array keeps its old value.
					// The count below then becomes -1, so a non-zero pcurves flag fails with -3.
					pcurves_dimension_1_size = null;
				}else{
					output_index += 4;
					pcurves_dimension_1_size[0] = EFRPCUtility.bufferToint32(output, output_index - 4, trpc_v, serv_handle,this_encrypt);
				}
			}else if(output[output_index++] != (byte) 0){
				output_index += 4;
			}
	
	    
			// N-ary array length if NULL, allocate and unflatten data
				if(output[output_index++] == (byte) 0){
						pcurves = null;
				}else{
						int trpc_pcurves_count = (pcurves_dimension_1_size == null) ? -1 : pcurves_dimension_1_size[0];
						// Each float is 4 encoded bytes from version 7 on and a 64-byte text field
						// before it. Example: 10 values at version 7 need 40 bytes after
						// output_index.
						int trpc_pcurves_step = (trpc_v >= 7) ? 4 : 64;
						// The count must fit the caller's pcurves and the rest of the reply. Long
						// arithmetic keeps count*step from overflowing int. Nothing is written to
						// pcurves when this check fails.
						if(pcurves == null || trpc_pcurves_count < 0 || trpc_pcurves_count > pcurves.length ||
								(long) output_index + (long) trpc_pcurves_count * trpc_pcurves_step > (long) output_length){
							System.err.println("EFIM_afu_o: ERROR: " +
								"pcurves count " + trpc_pcurves_count + " exceeds buffer");
							retval = -3;
							return retval;
						}
						// Unserializing an indeterminate sized (unknown/no initial length) N-ary pcurves
						for(int trpc_marshal_i=0; trpc_marshal_i<trpc_pcurves_count; trpc_marshal_i++){
										if(trpc_v < 7){
							 		            // Text-format values may use a comma as the decimal
							 		            // mark. Commas are rewritten to dots in the reply
							 		            // buffer before parsing.
							 		            for(int i = 0; i < 64; i++){
				          							if(output[output_index+i] == (byte)','){output[output_index+i] = (byte)'.';}	
				          						    }
										pcurves[trpc_marshal_i] = EFRPCUtility.bufferTofloat32(output, output_index);
										}else{
										pcurves[trpc_marshal_i] = EFRPCUtility.trpc_decode_float32(output, output_index);
										}	
										if(trpc_v >= 7){
										output_index += 4;
										}else{ 
										output_index += 64;
									 }
							}
						}
	    
	
					//
					// Boundary check for output buffer
		
					if(output_index != output_length)
					{
						// Missing or trailing reply bytes turn the call into -3, even though the
						// return value was already read.
						System.err.println("EFIM_afu_o: ERROR: " +
			    		"output_index " + output_index + " != " +
			    		"output_length " + output_length);
			    		
						retval = -3;
					}
					
		    }
		    }
		    
		    }
	//
		// EFIM_afu_o Return Statement
		//

		return retval;
    }
		

	/**
	 * Entry point for afu_o. With backwards set and no ticket, BridgeEFIM handles the call
	 * directly. With no ticket otherwise, a worker thread runs it and this method waits. With a
	 * ticket, the call is queued and this method returns at once.
	 */
	public int afu_o(HarmonyServerHandle server_handle,
			float[] pcurves,
			int[] pcurves_dimension_1_size,
			HarmonyNBTicket nbticket)
	{
		int retval = 0;
		int trpc_use_backwards = 0;
		int trpc_thread_returns;
		
		if((server_handle != null) && (server_handle.backwards == true)) 
			trpc_use_backwards = 1;
				
				if(nbticket == null)
				{
					if(trpc_use_backwards == 1)
					{
						BridgeEFIM b = new BridgeEFIM();	
						retval = b.afu_o(server_handle,pcurves,pcurves_dimension_1_size,nbticket);
					}
					else{
						// The blocking path still uses a worker thread. It gets a private ticket,
						// block() waits on it, and check_progress then yields the result.
						HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
						
						trpc_nonblocking_EFIM_afu_o trpc_thread_asynch_call =
								new trpc_nonblocking_EFIM_afu_o(this,server_handle,pcurves,pcurves_dimension_1_size,
									blocking_ticket,trpc_use_backwards);
		
						trpc_thread_asynch_call.start();
				
						blocking_ticket.block();
						blocking_ticket.cancel();
				
						double [] tmp1 = null;
						int [] tmp2 = (int []) null;
						int [] trpc_ret = (int []) null;
						tmp1 = new double[1];
						tmp2 = new int[1]; 
						trpc_ret = new int[1];
							
						// Only the third array is read; it carries the worker's return code.
						blocking_ticket.check_progress(tmp1,tmp2,trpc_ret);
						
						trpc_thread_returns = trpc_ret[0];
						
						tmp1 = null;
						tmp2 = null;
						trpc_ret = null;
						retval = trpc_thread_returns;
					}
				}
				else // Nonblocking
				{  
					// A non-blocking call returns 0 at once. The real result reaches the caller
					// through nbticket.finished.
					retval = 0;
					nbticket.server_handle = server_handle;
			
					trpc_nonblocking_EFIM_afu_o trpc_thread_asynch_call =
						new trpc_nonblocking_EFIM_afu_o(this,server_handle,pcurves,pcurves_dimension_1_size,
						nbticket,trpc_use_backwards);

					// Scheduling is left to server_handle.addFunction; the thread is not started
					// here.
					server_handle.addFunction(trpc_thread_asynch_call);	
			
				}    
			
		return retval;
	}

	
	/**
	 * Worker thread for one afu_o call. It holds the arguments and runs the blocking call or the
	 * bridge call, then reports to the ticket.
	 */
	public static class trpc_nonblocking_EFIM_afu_o extends Thread
	    {
			HarmonyServerHandle server_handle;
			float[] pcurves;
		    int   pcurves_is_null;
		    int[] pcurves_dimension_1_size;
		    int   pcurves_dimension_1_size_is_null;
		    HarmonyNBTicket nbticket;
			int trpc_use_backwards;
			private final HarmonyEFIM owner;
			
	    
				public trpc_nonblocking_EFIM_afu_o(HarmonyEFIM owner1, HarmonyServerHandle server_handle1,
								 float[] pcurves1, int[] pcurves_dimension_1_size1,
								 HarmonyNBTicket nbticket1,int trpc_use_backwards1)
						{
							super("trpc_nonblocking_EFIM_afu_o_thread");
							owner = owner1;
							// NULL check variable initialization
				    
					pcurves_is_null=0;
					pcurves_dimension_1_size_is_null=0;
	    
						    this.server_handle = server_handle1;    
                			this.pcurves = pcurves1;
                			this.pcurves_dimension_1_size = pcurves_dimension_1_size1;
                			this.nbticket = nbticket1;
							this.trpc_use_backwards = trpc_use_backwards1;
				}
	
	
	
			/**
			 * Drops the handle and ticket references once run is done.
			 */
			public void free()
			{
	    		server_handle = null;
			nbticket = null;
			}
	
	
	public void run()
	{
	    int trpc_ret_or_len = 0;
	    
	if(trpc_use_backwards == 0)
	{
	    // The call goes through owner, so it uses that instance's fingerprint cache.
	    trpc_ret_or_len = owner.trpc_blocking_EFIM_afu_o(server_handle, pcurves,pcurves_dimension_1_size,
									      		nbticket);
	}
	else{
		
		
		BridgeEFIM b = new BridgeEFIM();
		
				
		trpc_ret_or_len = b.afu_o(server_handle, pcurves,pcurves_dimension_1_size,
				      		nbticket);
		b = null;
		
	}	
	
			// Both dispatch paths pass a ticket, so finished is how the result reaches the waiting
			// caller.
			if(nbticket != null)
			{
				nbticket.finished(trpc_ret_or_len);
			}
			
	
				free();
			}
		}

	

	/**
	 * Cached fingerprint lookup for asu_i, with the same values as the afu_o cache.
	 */
	private int trpc_blocking_EFIM_asu_i_fingerprint = -1;

	/**
	 * Sends asu_i with a counted array of zero-terminated byte strings. The reply is only the
	 * int32 return value.
	 */
	public int trpc_blocking_EFIM_asu_i(HarmonyServerHandle server_handle,
			byte[][] bleh,
			int bleh_dimension_1_size,
			HarmonyNBTicket nbticket)
	{
	    byte[]			input = null;
	    int		input_index = 0;
	    byte[]			output = null;
	    int		output_index = 0;
	    int		output_length = 0;
	    int			retval = 0;
	    int		this_version = 16;
	    int		fishmethod = 0;
	    
	    HarmonyServerHandle serv_handle = server_handle;
	    String fingerprint_id = "e454910ae8536dc22523b710dd2eb354";
	    String fprint = "09e1eba1cf1ee399d9422b978bc947ca";
		// FINGERPRINT INITIALIZATION
		if (trpc_blocking_EFIM_asu_i_fingerprint == -1 && server_handle != null)
			trpc_blocking_EFIM_asu_i_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_id, fprint);
		
		if (trpc_blocking_EFIM_asu_i_fingerprint == 0)
			return -99;
	
			// A lookup result of -2 is looked up again on the next call
		if(trpc_blocking_EFIM_asu_i_fingerprint == -2)
			trpc_blocking_EFIM_asu_i_fingerprint = -1;

		// OT_SERVER_HANDLE NULL
		if(serv_handle == null)
			return -12;
	
			// FISH INITIALIZATION WRAP
		
			{
		
				synchronized(serv_handle.fish_state_mutex){		
					
				    long fish_counter = EFRPCUtility.getFishCounter(serv_handle);
				    
	
	
	
				    // Parameter declaration
	    
				    int trpc_ca = 0;
				    int trpc_cn = 0;
				    int trpc_cs = 0;
				    int trpc_v = serv_handle.trpc_version;
				    int this_encrypt = serv_handle.encrypt;
				    boolean trpc_zt = serv_handle.zero_terminator;
	    
	            // Parameter declaration end
	
	
				    // Allocation and flattening/packing N-ary data into a single
				    // buffer
				    	trpc_ca += 0;
	    	// Request layout: int32 count, presence flag, then one entry per element.
	    	trpc_ca += 1;  
	
	
	    	// Evaluate array or data if not null
	    	
	        {
	        	  
		        	int trpc_num_1 = 0;
		        	if(bleh != null){
			        for(int trpc_marshal_i = 0; trpc_marshal_i < bleh_dimension_1_size; trpc_marshal_i++){
				      		    	// From version 2 on, each element has a flag byte. A non-null
				      		    	// element adds its bytestrlen bytes plus a terminator.
				      		    	// Example: version 2 or later with {"ab", null} and size 2
				      		    	// gives 4+1+(1+2+1)+1 = 9 bytes.
				      		    	if(trpc_v >= 2){trpc_num_1 += 1;}
				      		    	if(bleh[trpc_marshal_i] == null){trpc_num_1 += 0;}
				      		    	else{trpc_num_1 += (EFRPCUtility.bytestrlen(bleh[trpc_marshal_i]) + 1);}
				      		}
		        	}
			    trpc_ca += trpc_num_1;
	    trpc_ca += 4;
	
	        }
	
		
		    int trpc_c = 0;
		    trpc_c += 0;
		    trpc_c += trpc_ca;
	
		    {
			    if(trpc_c > 0){input = new byte[trpc_c];}
			    
	
	    // The count is written even when bleh is null.
	    EFRPCUtility.int32ToBuffer(input, input_index, bleh_dimension_1_size, trpc_v, serv_handle,this_encrypt);
	    input_index += 4;
				
	
	
	
	    	if(bleh == null){input[input_index++] = (byte) 0;}
			else{input[input_index++] = (byte) this_version;
				// Serializing indeterminate bleh
				for(int trpc_marshal_i = 0; trpc_marshal_i < bleh_dimension_1_size; trpc_marshal_i++){
					if(bleh[trpc_marshal_i] == null){ input[input_index++] = (byte) 0;}
					else{
						if(trpc_v >= 2){input[input_index++] = (byte) this_version;}
						int bleh_len = EFRPCUtility.bytestrlen(bleh[trpc_marshal_i]);
						System.arraycopy(bleh[trpc_marshal_i],0,input,input_index,bleh_len);
						// With encryption on from version 10, the terminator is placed first. All
						// len+1 bytes, terminator included, are then encrypted in place. The index
						// moves len+1 bytes, the same as the plain branch.
						if((trpc_v >= 10) && (this_encrypt == 1)){
							input[input_index+bleh_len]=(byte)(0);
								for(int trpc_tmp_encrypt=input_index; trpc_tmp_encrypt < input_index+bleh_len+1; trpc_tmp_encrypt++){
									input[trpc_tmp_encrypt]=EFRPCUtility.encryptByte(input[trpc_tmp_encrypt],serv_handle);
								}
							input_index++;
							input_index+=bleh_len;
						}else{
							input_index+=bleh_len;
							input[input_index++] = (byte)0;	
						}
					}
				}
	    }
    
	
	
	
		
	    // Boundary check for input buffer
	
	if(input_index != trpc_c)
	{
	    System.err.println("EFIM_asu_i: ERROR: " +
		    "input_index " + input_index + " != " +
		    "input_length " + trpc_c);
	}
	    int trpc_ret[] = new int[1];
	    trpc_ret[0] = 0;
	    
	    if(fishmethod != 0){
		    trpc_ret[0] = -89;
		    output = null;
	    }
	
	
	
	    	// Null socket check
	    if(serv_handle.m_socket == null){
		    trpc_ret[0] = -88;
		    output = null;
	    }
       	
	    if(trpc_ret[0] == 0){
	    
			if(trpc_blocking_EFIM_asu_i_fingerprint == 1){		    
		            output = serv_handle.m_socket.trpc_call("EFIM_asu_i",
						input,
						trpc_ret,
						trpc_v,
						1, // Blocking
						28, // RPC Opcode
						serv_handle.timeout, // Timeout
						0, // SID replay value
						fish_counter,
						"match",
						nbticket);
					}else{
		            output = serv_handle.m_socket.trpc_call("EFIM_asu_i",
						input,
						trpc_ret,
						trpc_v,
						1, // Blocking
						28, // RPC Opcode
						serv_handle.timeout, // Timeout
						0, // SID replay value
						fish_counter,
						"09e1eba1cf1ee399d9422b978bc947ca",
						nbticket);
							}
					}
	   
	
		//
		// If function failed && trpc_len is not previously set,
		// set trpc_len now.
	    
		
	    if(output != null){
	        output_length = output.length;
	    }else if(trpc_ret[0] >= 0){
			trpc_ret[0] = -1030; // output is NULL
	    }
	    
		
		    if(trpc_ret[0] < 0){
	    	output_length = trpc_ret[0];
	    	if(trpc_ret[0] == -2){
	        	retval = -2;
	    }else if(trpc_ret[0] == -4){
	        	retval = -99;
	    }else if(trpc_ret[0] == -90){
	            retval = -102;
	    }else if(trpc_ret[0] == -1027){
	            retval = -103;
	    }else if(trpc_ret[0] == -1030){
	        	retval = -10;
	    }else if(trpc_ret[0] == -1035){
	        	retval = -60;
	    }else if(trpc_ret[0] == -89){
	        	retval = -41;
	    }else if(trpc_ret[0] == -88){
	        	retval = -12;           
	    }else if(trpc_ret[0] == -87){
	        	retval = -24;          
	    }else{
	        	retval = -100; // unknown	
	    }
	    }
	    
	    }// END Input Buffer Flattening
	    
		    // A successful reply must be exactly the 4-byte return value; any other length gives
		    // -3.
		    if(output_length >= 0){
	
				// Create a counter so that we know where we are unflattening
				// data from.
				
	    output_index = 0;
	    
				// Return Type unserialization	
					output_index += 4;
					retval = EFRPCUtility.bufferToint32(output, output_index - 4, trpc_v, serv_handle,this_encrypt);
		    
	
				//
				// Boundary check for output buffer
		
				if(output_index != output_length)
				{
					System.err.println("EFIM_asu_i: ERROR: " +
		    		"output_index " + output_index + " != " +
		    		"output_length " + output_length);
		    		
					retval = -3;
				}
				
	    }
	    }
	    
	    }
	//
		// EFIM_asu_i Return Statement
		//

		return retval;
    }
		

	public int asu_i(HarmonyServerHandle server_handle,
			byte[][] bleh,
			int bleh_dimension_1_size,
			HarmonyNBTicket nbticket)
	{
		int retval = 0;
		int trpc_use_backwards = 0;
		int trpc_thread_returns;
		
		if((server_handle != null) && (server_handle.backwards == true)) 
			trpc_use_backwards = 1;
				
				if(nbticket == null)
				{
					if(trpc_use_backwards == 1)
					{
						BridgeEFIM b = new BridgeEFIM();	
						retval = b.asu_i(server_handle,bleh,bleh_dimension_1_size,nbticket);
					}
					else{
						HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
						
						trpc_nonblocking_EFIM_asu_i trpc_thread_asynch_call =
								new trpc_nonblocking_EFIM_asu_i(this,server_handle,bleh,bleh_dimension_1_size,
									blocking_ticket,trpc_use_backwards);
		
						trpc_thread_asynch_call.start();
				
						blocking_ticket.block();
						blocking_ticket.cancel();
				
						double [] tmp1 = null;
						int [] tmp2 = (int []) null;
						int [] trpc_ret = (int []) null;
						tmp1 = new double[1];
						tmp2 = new int[1]; 
						trpc_ret = new int[1];
							
						blocking_ticket.check_progress(tmp1,tmp2,trpc_ret);
						
						trpc_thread_returns = trpc_ret[0];
						
						tmp1 = null;
						tmp2 = null;
						trpc_ret = null;
						retval = trpc_thread_returns;
					}
				}
				else // Nonblocking
				{  
					retval = 0;
					nbticket.server_handle = server_handle;
			
					trpc_nonblocking_EFIM_asu_i trpc_thread_asynch_call =
						new trpc_nonblocking_EFIM_asu_i(this,server_handle,bleh,bleh_dimension_1_size,
						nbticket,trpc_use_backwards);

					server_handle.addFunction(trpc_thread_asynch_call);	
			
				}    
			
		return retval;
	}

	
	public static class trpc_nonblocking_EFIM_asu_i extends Thread
	    {
			HarmonyServerHandle server_handle;
			byte[][] bleh;
		    int   bleh_is_null;
		    int   bleh_dimension_1_size;
		    HarmonyNBTicket nbticket;
			int trpc_use_backwards;
			private final HarmonyEFIM owner;
			
	    
				public trpc_nonblocking_EFIM_asu_i(HarmonyEFIM owner1, HarmonyServerHandle server_handle1,
								 byte[][] bleh1, int bleh_dimension_1_size1,
								 HarmonyNBTicket nbticket1,int trpc_use_backwards1)
						{
							super("trpc_nonblocking_EFIM_asu_i_thread");
							owner = owner1;
							// NULL check variable initialization
				    
					bleh_is_null=0;
	    
						    this.server_handle = server_handle1;    
                			this.bleh = bleh1;
                			this.bleh_dimension_1_size = bleh_dimension_1_size1;
                			this.nbticket = nbticket1;
							this.trpc_use_backwards = trpc_use_backwards1;
				}
	
	
	
			public void free()
			{
	    		server_handle = null;
				bleh = null;
			nbticket = null;
			}
	
	
	public void run()
	{
	    int trpc_ret_or_len = 0;
	    
	if(trpc_use_backwards == 0)
	{
	    trpc_ret_or_len = owner.trpc_blocking_EFIM_asu_i(server_handle, bleh,bleh_dimension_1_size,
									      		nbticket);
	}
	else{
		
		
		BridgeEFIM b = new BridgeEFIM();
		
				
		trpc_ret_or_len = b.asu_i(server_handle, bleh,bleh_dimension_1_size,
				      		nbticket);
		b = null;
		
	}	
	
			if(nbticket != null)
			{
				nbticket.finished(trpc_ret_or_len);
			}
			
	
				free();
			}
		}

	
    
    
    	
	/**
	 * Entry point for getPPDEx, with the same dispatch rules as afu_o. The one difference is that
	 * a non-blocking call starts its thread directly.
	 */
	public int getPPDEx(HarmonyServerHandle server_handle,
			int device_index,
			byte[] pdl,
			byte[] locale,
			byte[] local_filename,
			HarmonyNBTicket nbticket)
	{
		int retval = 0;
		int trpc_use_backwards = 0;
		int trpc_thread_returns;
		
		if((server_handle != null) && (server_handle.backwards == true)) 
			trpc_use_backwards = 1;
				
				if(nbticket == null)
				{
					if(trpc_use_backwards == 1)
					{
						BridgeEFIM b = new BridgeEFIM();	
						retval = b.getPPDEx(server_handle,device_index,pdl,locale,local_filename,nbticket);
					}
					else{
						HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
						
						trpc_nonblocking_EFIM_getPPDEx trpc_thread_asynch_call =
								new trpc_nonblocking_EFIM_getPPDEx(this,server_handle,device_index,pdl,locale,local_filename,
									blocking_ticket,trpc_use_backwards);
		
						trpc_thread_asynch_call.start();
				
						blocking_ticket.block();
						blocking_ticket.cancel();
				
						double [] tmp1 = null;
						int [] tmp2 = (int []) null;
						int [] trpc_ret = (int []) null;
						tmp1 = new double[1];
						tmp2 = new int[1]; 
						trpc_ret = new int[1];
							
						blocking_ticket.check_progress(tmp1,tmp2,trpc_ret);
						
						trpc_thread_returns = trpc_ret[0];
						
						tmp1 = null;
						tmp2 = null;
						trpc_ret = null;
						retval = trpc_thread_returns;
					}
				}
				else // Nonblocking
				{  
					retval = 0;
					nbticket.server_handle = server_handle;
			
					trpc_nonblocking_EFIM_getPPDEx trpc_thread_asynch_call =
						new trpc_nonblocking_EFIM_getPPDEx(this,server_handle,device_index,pdl,locale,local_filename,
						nbticket,trpc_use_backwards);

	    
					// This thread starts here rather than going through addFunction.
					trpc_thread_asynch_call.start();
			
				}    
			
		return retval;
	}
		
	
	/**
	 * Worker thread for one getPPDEx call. It reports to the ticket and then drops its references.
	 */
	public static class trpc_nonblocking_EFIM_getPPDEx extends Thread
	    {
			HarmonyServerHandle server_handle;
		    int   device_index;
			byte[] pdl;
		    int   pdl_is_null;
			byte[] locale;
		    int   locale_is_null;
			byte[] local_filename;
		    int   local_filename_is_null;
		    HarmonyNBTicket nbticket;
			int trpc_use_backwards;
			private final HarmonyEFIM owner;
			
	    
				public trpc_nonblocking_EFIM_getPPDEx(HarmonyEFIM owner1, HarmonyServerHandle server_handle1,
								 int device_index1, byte[] pdl1, byte[] locale1,
								 byte[] local_filename1,
								 HarmonyNBTicket nbticket1,int trpc_use_backwards1)
						{
							super("trpc_nonblocking_EFIM_getPPDEx_thread");
							owner = owner1;
							// NULL check variable initialization
				    
					pdl_is_null=0;
					locale_is_null=0;
					local_filename_is_null=0;
	    
						    this.server_handle = server_handle1;    
                			this.device_index = device_index1;
                			this.pdl = pdl1;
                			this.locale = locale1;
                			this.local_filename = local_filename1;
                			this.nbticket = nbticket1;
							this.trpc_use_backwards = trpc_use_backwards1;
				}
	
	
	
			public void free()
			{
	    		server_handle = null;
			pdl = null;
			locale = null;
			local_filename = null;
			nbticket = null;
			}
	
	
	public void run()
	{
	    int trpc_ret_or_len = 0;
	    
	if(trpc_use_backwards == 0)
	{
	    trpc_ret_or_len = owner.trpc_blocking_EFIM_getPPDEx(server_handle, device_index,pdl,locale,local_filename,
									      		nbticket);
	}
	else{
		
		
		BridgeEFIM b = new BridgeEFIM();
		
				
		trpc_ret_or_len = b.getPPDEx(server_handle, device_index,pdl,locale,local_filename,
				      		nbticket);
		b = null;
		
	}	
	
			if(nbticket != null)
			{
				nbticket.finished(trpc_ret_or_len);
			}
			
	
				free();
			}
		}
		
	/**
	 * Entry point for getPPD, with the same dispatch rules as getPPDEx.
	 */
	public int getPPD(HarmonyServerHandle server_handle,
			int device_index,
			byte[] locale,
			byte[] local_filename,
			HarmonyNBTicket nbticket)
	{
		int retval = 0;
		int trpc_use_backwards = 0;
		int trpc_thread_returns;
		
		if((server_handle != null) && (server_handle.backwards == true)) 
			trpc_use_backwards = 1;
				
				if(nbticket == null)
				{
					if(trpc_use_backwards == 1)
					{
						BridgeEFIM b = new BridgeEFIM();	
						retval = b.getPPD(server_handle,device_index,locale,local_filename,nbticket);
					}
					else{
						HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
						
						trpc_nonblocking_EFIM_getPPD trpc_thread_asynch_call =
								new trpc_nonblocking_EFIM_getPPD(this,server_handle,device_index,locale,local_filename,
									blocking_ticket,trpc_use_backwards);
		
						trpc_thread_asynch_call.start();
				
						blocking_ticket.block();
						blocking_ticket.cancel();
				
						double [] tmp1 = null;
						int [] tmp2 = (int []) null;
						int [] trpc_ret = (int []) null;
						tmp1 = new double[1];
						tmp2 = new int[1]; 
						trpc_ret = new int[1];
							
						blocking_ticket.check_progress(tmp1,tmp2,trpc_ret);
						
						trpc_thread_returns = trpc_ret[0];
						
						tmp1 = null;
						tmp2 = null;
						trpc_ret = null;
						retval = trpc_thread_returns;
					}
				}
				else // Nonblocking
				{  
					retval = 0;
					nbticket.server_handle = server_handle;
			
					trpc_nonblocking_EFIM_getPPD trpc_thread_asynch_call =
						new trpc_nonblocking_EFIM_getPPD(this,server_handle,device_index,locale,local_filename,
						nbticket,trpc_use_backwards);

	    
					// This thread starts here rather than going through addFunction.
					trpc_thread_asynch_call.start();
			
				}    
			
		return retval;
	}
		
	
	/**
	 * Worker thread for one getPPD call. It reports to the ticket and then drops its references.
	 */
	public static class trpc_nonblocking_EFIM_getPPD extends Thread
	    {
			HarmonyServerHandle server_handle;
		    int   device_index;
			byte[] locale;
		    int   locale_is_null;
			byte[] local_filename;
		    int   local_filename_is_null;
		    HarmonyNBTicket nbticket;
			int trpc_use_backwards;
			private final HarmonyEFIM owner;
			
	    
				public trpc_nonblocking_EFIM_getPPD(HarmonyEFIM owner1, HarmonyServerHandle server_handle1,
								 int device_index1, byte[] locale1,
								 byte[] local_filename1,
								 HarmonyNBTicket nbticket1,int trpc_use_backwards1)
						{
							super("trpc_nonblocking_EFIM_getPPD_thread");
							owner = owner1;
							// NULL check variable initialization
				    
					locale_is_null=0;
					local_filename_is_null=0;
	    
						    this.server_handle = server_handle1;    
                			this.device_index = device_index1;
                			this.locale = locale1;
                			this.local_filename = local_filename1;
                			this.nbticket = nbticket1;
							this.trpc_use_backwards = trpc_use_backwards1;
				}
	
	
	
			public void free()
			{
	    		server_handle = null;
			locale = null;
			local_filename = null;
			nbticket = null;
			}
	
	
	public void run()
	{
	    int trpc_ret_or_len = 0;
	    
	if(trpc_use_backwards == 0)
	{
	    trpc_ret_or_len = owner.trpc_blocking_EFIM_getPPD(server_handle, device_index,locale,local_filename,
									      		nbticket);
	}
	else{
		
		
		BridgeEFIM b = new BridgeEFIM();
		
				
		trpc_ret_or_len = b.getPPD(server_handle, device_index,locale,local_filename,
				      		nbticket);
		b = null;
		
	}	
	
			if(nbticket != null)
			{
				nbticket.finished(trpc_ret_or_len);
			}
			
	
				free();
			}
		}
    
    /**
     * Runs one ai32_io call off the caller's thread and reports its result through the ticket
     * passed in.
     */
    public static class trpc_nonblocking_EFIM_ai32_io extends Thread 
    {
    	HarmonyServerHandle server_handle;
		int[] foo;
		int foo_is_null;
		int num;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyEFIM efim;
		
    	public trpc_nonblocking_EFIM_ai32_io(HarmonyEFIM efim, HarmonyServerHandle server_handle, int[]foo,int num,HarmonyNBTicket nbticket,int trpc_use_backwards)
    	{
    		super("trpc_nonblocking_EFIM_ai32_io_thread");
    		this.efim = efim;
    		foo_is_null = 0;
    		this.server_handle = server_handle;
    		this.foo = foo;
    		this.num = num;
    		this.nbticket = nbticket;
    		this.trpc_use_backwards = trpc_use_backwards;
    	}
    	
    	/**
    	 * Drops the handle and ticket references once the call has reported, so a finished thread
    	 * no longer holds them.
    	 */
    	public void free() 
    	{
    		server_handle = null;
    		nbticket = null;
    	}
    	
    	/**
    	 * A handle flagged backwards goes through BridgeEFIM; otherwise the request is encoded and
    	 * sent by trpc_blocking_EFIM_ai32_io.
    	 */
    	public void run()  
    	{
    		int result = 0;
    		if (trpc_use_backwards == 0) {
    			result = efim.trpc_blocking_EFIM_ai32_io(server_handle,foo,num,nbticket);
    		} else {
				BridgeEFIM bridge = new BridgeEFIM();
				result = bridge.ai32_io(server_handle,foo,num,nbticket);
			}

    		// The result is reported before free() clears nbticket; swapping these two steps would
    		// lose it.
    		if (nbticket != null) {
    			nbticket.finished(result);
    		}
    		free();
    	}
    }
    
    /**
     * With no ticket, this waits and returns the call's result. With a ticket, it queues the call
     * on the handle and returns 0 at once; the real result reaches nbticket.finished.
     */
    public int ai32_io(HarmonyServerHandle server_handle,int[]values,int count,HarmonyNBTicket nbticket)
    {
    	int result = 0;

		int trpc_use_backwards = 0;
		
		if (server_handle != null && server_handle.backwards) {
			trpc_use_backwards = 1;
		}

		boolean use_trpc = true;
		
		
		
		if (use_trpc) {
			// A backwards handle with no ticket runs the bridge on the caller's own thread, so no
			// worker or internal ticket is created.
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					BridgeEFIM bridge = new BridgeEFIM();
					result = bridge.ai32_io(server_handle,values,count,nbticket);
				} else {
					// Even the blocking path runs the work on a worker thread under a private
					// ticket, then waits for it.
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					HarmonyEFIM.trpc_nonblocking_EFIM_ai32_io function = new HarmonyEFIM.trpc_nonblocking_EFIM_ai32_io(this,server_handle,values,count,ticket,trpc_use_backwards);
					function.start();
					ticket.block();
					ticket.cancel();
					double[] progress = new double[1];
					int[] subsidiary_function_count = new int[1];
					subsidiary_function_count[0] = 0;
					int[] subsidiary_function_ids = new int[1];
					// The result is read from the first slot of the third array that
					// check_progress fills, not from the worker thread directly.
					ticket.check_progress(progress,subsidiary_function_count,subsidiary_function_ids);
					result = subsidiary_function_ids[0];
					subsidiary_function_ids = null;
				}
			} else {
				// The ticket is tied to the handle before the worker is queued, so it already
				// knows its handle when the call runs.
				nbticket.server_handle = server_handle;
				HarmonyEFIM.trpc_nonblocking_EFIM_ai32_io ai32_io_thread = new HarmonyEFIM.trpc_nonblocking_EFIM_ai32_io(this,server_handle,values,count,nbticket,trpc_use_backwards);
        		server_handle.addFunction(ai32_io_thread);
				ai32_io_thread = null;
			}
		}
    	return result;
    }
    
    /**
     * Cached fingerprint lookup for this instance: -1 means not yet looked up, 0 means the call is
     * refused, 1 means "match" is sent instead of the signature.
     */
    private int trpc_blocking_EFIM_ai32_io_fingerprint = -1;
    
    /**
     * Encodes count, a presence flag and the values, sends them and decodes a single int32 reply.
     * Negative results are local error codes. values must hold at least count entries when it is
     * not null.
     */
    public int trpc_blocking_EFIM_ai32_io(HarmonyServerHandle server_handle,int[]values,int count,HarmonyNBTicket nbticket)
    {
    	int result = 0;
		String fingerprint = "039e33e86ea59245c3f81073c5bd2988";
		String signature = "3e9a4a5e47db3c2eb67462a4650d8ad3";
		
		// The lookup is skipped while server_handle is null, so the cache stays at -1 and is tried
		// again on a later call.
		if (trpc_blocking_EFIM_ai32_io_fingerprint == -1 && server_handle != null) {
			trpc_blocking_EFIM_ai32_io_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint,signature);
		}

		// A lookup result of 0 sticks: every later call on this instance returns -99 without
		// touching the socket.
		if (trpc_blocking_EFIM_ai32_io_fingerprint == 0) {
			result = -99;
			return result;
		}
		// A lookup result of -2 is not kept. This call still goes out with the full signature, and
		// the next call looks up again.
		if (trpc_blocking_EFIM_ai32_io_fingerprint == -2) {
			trpc_blocking_EFIM_ai32_io_fingerprint = -1;
		}
		
		long fish_counter;
		int trpc_version;
		int encrypt;
		boolean zero_terminator;
		
		if (server_handle == null) {
			result = -12;
			return result;
        }

		byte[] input_buffer = null;
		byte[] output_buffer = null;

		int input_length = 0;
		int output_length = 0;
		int output_index;
		int input_index;

		// The fish counter read, the encoding and the socket call all hold this mutex. Calls on
		// the same handle that use it therefore run one at a time.
		synchronized(server_handle.fish_state_mutex) {
			fish_counter = EFRPCUtility.getFishCounter(server_handle);
			trpc_version = server_handle.trpc_version;
			encrypt = server_handle.encrypt;
			zero_terminator = server_handle.zero_terminator;
			input_length += 0;
			input_index = 0;
			// no version number
			// no fish counter
			// presence flag of values
			input_length += 1;
			// The request is 4 bytes of count, 1 flag byte and 4 bytes per value. For example,
			// count 3 with values is 4 + 1 + 12 = 17 bytes; with null values it is 5.
			if (values != null) {
				input_length += 4 * count;
			}
			input_length += 4;
			output_length = 0;
			output_index = 0;
			output_length += 0;
			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}

			// input - count, then values
			EFRPCUtility.int32ToBuffer(input_buffer,input_index,count,trpc_version,server_handle,encrypt);
			input_index += 4;
			// A flag of 0 means no values follow and a flag of 16 means count int32 values follow.
			// Count is still sent when values is null.
			if (values == null) {
				input_buffer[input_index++] = (byte)0;
			} else {
				input_buffer[input_index++] = (byte)16;
				for (int i = 0; i < count; i++)  {
					EFRPCUtility.int32ToBuffer(input_buffer,input_index,values[i],trpc_version,server_handle,encrypt);
					input_index += 4;
				}
			}
			// A length mismatch is only logged; the request is still sent.
			if (input_index != input_length) {
				System.err.println("EFIM_ai32_io: ERROR: input_index "+ input_index+" != input_length "+ input_length);
			}

			int error_code[] = new int[1];
			error_code[0] = 0;

			if (result != 0) {
				error_code[0] = -89;
				output_buffer = null;
			}

			// With no socket there is no call; -88 becomes result -12 below.
			if (server_handle.m_socket == null) {
				error_code[0] = -88;
				output_buffer = null;
			}

			if (error_code[0] == 0) {

				if (trpc_blocking_EFIM_ai32_io_fingerprint == 1) {

					output_buffer = server_handle.m_socket.trpc_call("EFIM_ai32_io",input_buffer,error_code,trpc_version,1,28,server_handle.timeout,0,fish_counter,"match",nbticket);
				} else {

					output_buffer = server_handle.m_socket.trpc_call("EFIM_ai32_io",input_buffer,error_code,trpc_version,1,28,server_handle.timeout,0,fish_counter,"3e9a4a5e47db3c2eb67462a4650d8ad3",nbticket);
				}
			}

			// A missing reply with no negative error code is treated as -1030, which becomes
			// result -10.
			if (output_buffer != null) {
				output_length = output_buffer.length;
			} else {
				if (error_code[0] >= 0) {
					error_code[0] = -1030; // unexpected error
				}
			}

			// Transport codes are translated into results here. Any code not listed becomes -100.
			// From here on output_length holds the error code, so the decoding below is skipped.
			if (error_code[0] < 0) {
				output_length = error_code[0];
				if (output_length == -2) {
					result = -2;
				} else if (output_length == -4) {
					result = -99;
				} else if (output_length == -90) {
					result = -102;
				} else if (output_length == -1027) {
					result = -103;
				} else if (output_length == -1030) {
					result = -10;
				} else if (output_length == -1035) {
					result = -60;
				} else if (output_length == -89) {
					result = -41;
				} else if (output_length == -88) {
					result = -12;
				} else if (output_length == -87) {
					result = -24;
				} else {
					result = -100;
				}
			}

			// The reply must be exactly one int32. A reply of any other length yields -3 and
			// overrides the decoded value.
			if (output_length >= 0) {
				// process output
				// output - { int32 }
				result = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,encrypt);

				output_index += 4;

				if (output_index != output_length) {
					System.err.println("EFIM_ai32_io: ERROR: output_index "+ output_index+" != output_length "+ output_length);
					result = -3;
				}
			}
		} // synchronized server_handle
		return result;
    }

	/**
	 * Same as the ai32_io worker, but count is a short.
	 */
	public static class trpc_nonblocking_EFIM_ai16_io extends Thread 
    {
    	HarmonyServerHandle server_handle;
		int[] foo;
		int foo_is_null;
		short num;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyEFIM efim;
		
    	public trpc_nonblocking_EFIM_ai16_io(HarmonyEFIM efim, HarmonyServerHandle server_handle, int[]foo,short num,HarmonyNBTicket nbticket,int trpc_use_backwards)
    	{
    		super("trpc_nonblocking_EFIM_ai16_io_thread");
    		this.efim = efim;
    		foo_is_null = 0;
    		this.server_handle = server_handle;
    		this.foo = foo;
    		this.num = num;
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
    		int result = 0;
    		if (trpc_use_backwards == 0) {
    			result = efim.trpc_blocking_EFIM_ai16_io(server_handle,foo,num,nbticket);
    		} else {
				BridgeEFIM bridge = new BridgeEFIM();
				result = bridge.ai16_io(server_handle,foo,num,nbticket);
			}

    		if (nbticket != null) {
    			nbticket.finished(result);
    		}
    		free();
    	}
    }
    
    /**
     * Same dispatch as ai32_io. Only the count type and the remote function differ.
     */
    public int ai16_io(HarmonyServerHandle server_handle,int[]values,short count,HarmonyNBTicket nbticket)
    {
    	int result = 0;

		int trpc_use_backwards = 0;
		
		if (server_handle != null && server_handle.backwards) {
			trpc_use_backwards = 1;
		}

		boolean use_trpc = true;
		
		
		
		if (use_trpc) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					BridgeEFIM bridge = new BridgeEFIM();
					result = bridge.ai16_io(server_handle,values,count,nbticket);
				} else {
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					HarmonyEFIM.trpc_nonblocking_EFIM_ai16_io function = new HarmonyEFIM.trpc_nonblocking_EFIM_ai16_io(this,server_handle,values,count,ticket,trpc_use_backwards);
					function.start();
					ticket.block();
					ticket.cancel();
					double[] progress = new double[1];
					int[] subsidiary_function_count = new int[1];
					subsidiary_function_count[0] = 0;
					int[] subsidiary_function_ids = new int[1];
					ticket.check_progress(progress,subsidiary_function_count,subsidiary_function_ids);
					result = subsidiary_function_ids[0];
					subsidiary_function_ids = null;
				}
			} else {
				nbticket.server_handle = server_handle;
				HarmonyEFIM.trpc_nonblocking_EFIM_ai16_io ai16_io_thread = new HarmonyEFIM.trpc_nonblocking_EFIM_ai16_io(this,server_handle,values,count,nbticket,trpc_use_backwards);
        		server_handle.addFunction(ai16_io_thread);
				ai16_io_thread = null;
			}
		}
    	return result;
    }
    
    private int trpc_blocking_EFIM_ai16_io_fingerprint = -1;
    
    /**
     * Same as the ai32 routine except that count goes out as int16; each value is still sent as
     * int32.
     */
    public int trpc_blocking_EFIM_ai16_io(HarmonyServerHandle server_handle,int[]values,short count,HarmonyNBTicket nbticket)
    {
    	int result = 0;
		String fingerprint = "dd32a4b6d42383c55d73df871c5bd0b0";
		String signature = "0dc6cfc56ad45541bf1c2db86be4bfad";
		
		if (trpc_blocking_EFIM_ai16_io_fingerprint == -1 && server_handle != null) {
			trpc_blocking_EFIM_ai16_io_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint,signature);
		}

		if (trpc_blocking_EFIM_ai16_io_fingerprint == 0) {
			result = -99;
			return result;
		}
		if (trpc_blocking_EFIM_ai16_io_fingerprint == -2) {
			trpc_blocking_EFIM_ai16_io_fingerprint = -1;
		}
		
		long fish_counter;
		int trpc_version;
		int encrypt;
		boolean zero_terminator;
		
		if (server_handle == null) {
			result = -12;
			return result;
        }

		byte[] input_buffer = null;
		byte[] output_buffer = null;

		int input_length = 0;
		int output_length = 0;
		int output_index;
		int input_index;

		synchronized(server_handle.fish_state_mutex) {
			fish_counter = EFRPCUtility.getFishCounter(server_handle);
			trpc_version = server_handle.trpc_version;
			encrypt = server_handle.encrypt;
			zero_terminator = server_handle.zero_terminator;
			input_length += 0;
			input_index = 0;
			// no version number
			// no fish counter
			// presence flag of values
			input_length += 1;
			if (values != null) {
				input_length += 4 * count;
			}
			// Example: count 3 with values gives 2 + 1 + 12 = 15 bytes.
			input_length += 2;
			output_length = 0;
			output_index = 0;
			output_length += 0;
			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}

			// input - count, then values
			EFRPCUtility.int16ToBuffer(input_buffer,input_index,count,trpc_version,server_handle,encrypt);
			input_index += 2;
			if (values == null) {
				input_buffer[input_index++] = (byte)0;
			} else {
				input_buffer[input_index++] = (byte)16;
				for (int i = 0; i < count; i++)  {
					EFRPCUtility.int32ToBuffer(input_buffer,input_index,values[i],trpc_version,server_handle,encrypt);
					input_index += 4;
				}
			}
			if (input_index != input_length) {
				System.err.println("EFIM_ai16_io: ERROR: input_index "+ input_index+" != input_length "+ input_length);
			}

			int error_code[] = new int[1];
			error_code[0] = 0;

			if (result != 0) {
				error_code[0] = -89;
				output_buffer = null;
			}

			if (server_handle.m_socket == null) {
				error_code[0] = -88;
				output_buffer = null;
			}

			if (error_code[0] == 0) {

				if (trpc_blocking_EFIM_ai16_io_fingerprint == 1) {

					output_buffer = server_handle.m_socket.trpc_call("EFIM_ai16_io",input_buffer,error_code,trpc_version,1,28,server_handle.timeout,0,fish_counter,"match",nbticket);
				} else {

					output_buffer = server_handle.m_socket.trpc_call("EFIM_ai16_io",input_buffer,error_code,trpc_version,1,28,server_handle.timeout,0,fish_counter,"0dc6cfc56ad45541bf1c2db86be4bfad",nbticket);
				}
			}

			if (output_buffer != null) {
				output_length = output_buffer.length;
			} else {
				if (error_code[0] >= 0) {
					error_code[0] = -1030; // unexpected error
				}
			}

			if (error_code[0] < 0) {
				output_length = error_code[0];
				if (output_length == -2) {
					result = -2;
				} else if (output_length == -4) {
					result = -99;
				} else if (output_length == -90) {
					result = -102;
				} else if (output_length == -1027) {
					result = -103;
				} else if (output_length == -1030) {
					result = -10;
				} else if (output_length == -1035) {
					result = -60;
				} else if (output_length == -89) {
					result = -41;
				} else if (output_length == -88) {
					result = -12;
				} else if (output_length == -87) {
					result = -24;
				} else {
					result = -100;
				}
			}

			if (output_length >= 0) {
				// process output
				// output - { int32 }
				result = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,encrypt);

				output_index += 4;

				if (output_index != output_length) {
					System.err.println("EFIM_ai16_io: ERROR: output_index "+ output_index+" != output_length "+ output_length);
					result = -3;
				}
			}
		} // synchronized server_handle
		return result;
    }

	/**
	 * Same as the ai32_io worker, but count is a byte.
	 */
	public static class trpc_nonblocking_EFIM_ai8_io extends Thread 
    {
    	HarmonyServerHandle server_handle;
		int[] foo;
		int foo_is_null;
		byte num;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyEFIM efim;
		
    	public trpc_nonblocking_EFIM_ai8_io(HarmonyEFIM efim, HarmonyServerHandle server_handle, int[]foo,byte num,HarmonyNBTicket nbticket,int trpc_use_backwards)
    	{
    		super("trpc_nonblocking_EFIM_ai8_io_thread");
    		this.efim = efim;
    		foo_is_null = 0;
    		this.server_handle = server_handle;
    		this.foo = foo;
    		this.num = num;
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
    		int result = 0;
    		if (trpc_use_backwards == 0) {
    			result = efim.trpc_blocking_EFIM_ai8_io(server_handle,foo,num,nbticket);
    		} else {
				BridgeEFIM bridge = new BridgeEFIM();
				result = bridge.ai8_io(server_handle,foo,num,nbticket);
			}

    		if (nbticket != null) {
    			nbticket.finished(result);
    		}
    		free();
    	}
    }
    
    /**
     * Same dispatch as ai32_io with a byte count.
     */
    public int ai8_io(HarmonyServerHandle server_handle,int[]values,byte count,HarmonyNBTicket nbticket)
    {
    	int result = 0;

		int trpc_use_backwards = 0;
		
		if (server_handle != null && server_handle.backwards) {
			trpc_use_backwards = 1;
		}

		boolean use_trpc = true;
		
		
		
		if (use_trpc) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					BridgeEFIM bridge = new BridgeEFIM();
					result = bridge.ai8_io(server_handle,values,count,nbticket);
				} else {
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					HarmonyEFIM.trpc_nonblocking_EFIM_ai8_io function = new HarmonyEFIM.trpc_nonblocking_EFIM_ai8_io(this,server_handle,values,count,ticket,trpc_use_backwards);
					function.start();
					ticket.block();
					ticket.cancel();
					double[] progress = new double[1];
					int[] subsidiary_function_count = new int[1];
					subsidiary_function_count[0] = 0;
					int[] subsidiary_function_ids = new int[1];
					ticket.check_progress(progress,subsidiary_function_count,subsidiary_function_ids);
					result = subsidiary_function_ids[0];
					subsidiary_function_ids = null;
				}
			} else {
				nbticket.server_handle = server_handle;
				HarmonyEFIM.trpc_nonblocking_EFIM_ai8_io ai8_io_thread = new HarmonyEFIM.trpc_nonblocking_EFIM_ai8_io(this,server_handle,values,count,nbticket,trpc_use_backwards);
        		server_handle.addFunction(ai8_io_thread);
				ai8_io_thread = null;
			}
		}
    	return result;
    }
    
    private int trpc_blocking_EFIM_ai8_io_fingerprint = -1;
    
    /**
     * Same as the ai32 routine except that count is sent as a single raw byte; each value is still
     * sent as int32.
     */
    public int trpc_blocking_EFIM_ai8_io(HarmonyServerHandle server_handle,int[]values,byte count,HarmonyNBTicket nbticket)
    {
    	int result = 0;
		String fingerprint = "61c5638ffa328af81b3de23034e401eb";
		String signature = "c05d935a2b9496eeb88071cfb2c7303d";
		
		if (trpc_blocking_EFIM_ai8_io_fingerprint == -1 && server_handle != null) {
			trpc_blocking_EFIM_ai8_io_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint,signature);
		}

		if (trpc_blocking_EFIM_ai8_io_fingerprint == 0) {
			result = -99;
			return result;
		}
		if (trpc_blocking_EFIM_ai8_io_fingerprint == -2) {
			trpc_blocking_EFIM_ai8_io_fingerprint = -1;
		}
		
		long fish_counter;
		int trpc_version;
		int encrypt;
		boolean zero_terminator;
		
		if (server_handle == null) {
			result = -12;
			return result;
        }

		byte[] input_buffer = null;
		byte[] output_buffer = null;

		int input_length = 0;
		int output_length = 0;
		int output_index;
		int input_index;

		synchronized(server_handle.fish_state_mutex) {
			fish_counter = EFRPCUtility.getFishCounter(server_handle);
			trpc_version = server_handle.trpc_version;
			encrypt = server_handle.encrypt;
			zero_terminator = server_handle.zero_terminator;
			input_length += 0;
			input_index = 0;
			// no version number
			// no fish counter
			// presence flag of values
			input_length += 1;
			if (values != null) {
				input_length += 4 * count;
			}
			// Example: count 3 with values gives 1 + 1 + 12 = 14 bytes.
			input_length += 1;
			output_length = 0;
			output_index = 0;
			output_length += 0;
			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}

			// input - count, then values
			input_buffer[input_index] = count;
			// The single count byte is encrypted here only when trpc_version is at least 10 and
			// encrypt is 1.
			if (trpc_version >= 10 && encrypt == 1) {
				input_buffer[input_index] = EFRPCUtility.encryptByte(input_buffer[input_index],server_handle);
			}
			input_index++;
			if (values == null) {
				input_buffer[input_index++] = (byte)0;
			} else {
				input_buffer[input_index++] = (byte)16;
				for (int i = 0; i < count; i++)  {
					EFRPCUtility.int32ToBuffer(input_buffer,input_index,values[i],trpc_version,server_handle,encrypt);
					input_index += 4;
				}
			}
			if (input_index != input_length) {
				System.err.println("EFIM_ai8_io: ERROR: input_index "+ input_index+" != input_length "+ input_length);
			}

			int error_code[] = new int[1];
			error_code[0] = 0;

			if (result != 0) {
				error_code[0] = -89;
				output_buffer = null;
			}

			if (server_handle.m_socket == null) {
				error_code[0] = -88;
				output_buffer = null;
			}

			if (error_code[0] == 0) {

				if (trpc_blocking_EFIM_ai8_io_fingerprint == 1) {

					output_buffer = server_handle.m_socket.trpc_call("EFIM_ai8_io",input_buffer,error_code,trpc_version,1,28,server_handle.timeout,0,fish_counter,"match",nbticket);
				} else {

					output_buffer = server_handle.m_socket.trpc_call("EFIM_ai8_io",input_buffer,error_code,trpc_version,1,28,server_handle.timeout,0,fish_counter,"c05d935a2b9496eeb88071cfb2c7303d",nbticket);
				}
			}

			if (output_buffer != null) {
				output_length = output_buffer.length;
			} else {
				if (error_code[0] >= 0) {
					error_code[0] = -1030; // unexpected error
				}
			}

			if (error_code[0] < 0) {
				output_length = error_code[0];
				if (output_length == -2) {
					result = -2;
				} else if (output_length == -4) {
					result = -99;
				} else if (output_length == -90) {
					result = -102;
				} else if (output_length == -1027) {
					result = -103;
				} else if (output_length == -1030) {
					result = -10;
				} else if (output_length == -1035) {
					result = -60;
				} else if (output_length == -89) {
					result = -41;
				} else if (output_length == -88) {
					result = -12;
				} else if (output_length == -87) {
					result = -24;
				} else {
					result = -100;
				}
			}

			if (output_length >= 0) {
				// process output
				// output - { int32 }
				result = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,encrypt);

				output_index += 4;

				if (output_index != output_length) {
					System.err.println("EFIM_ai8_io: ERROR: output_index "+ output_index+" != output_length "+ output_length);
					result = -3;
				}
			}
		} // synchronized server_handle
		return result;
    }
  /**
   * The lookup is cached per instance, at most once per pass. -1 means not looked up yet. 0 makes
   * every call return -99. -2 is reset so the next call looks up again. 1 sends "match" instead of
   * the checksum.
   */
  private int trpc_blocking_EFIM_ai64_io_fingerprint = -1;
  private int trpc_blocking_EFIM_sizestruct_io_fingerprint = -1;
  private int trpc_blocking_EFIM_sizestruct_om_fingerprint = -1;
  public int trpc_blocking_EFIM_ai64_io(HarmonyServerHandle handle,
                  int[] values,
                  long count,
                  HarmonyNBTicket nbticket)
  {
    int result;
    result = 0;
    byte[] request_buf = null;
    byte[] response_buf = null;
    int canceled = 0;
    if (trpc_blocking_EFIM_ai64_io_fingerprint == -1 && handle != null)
    {
      trpc_blocking_EFIM_ai64_io_fingerprint =
        handle.trpc_client_fingerprint_lookup
          ( "54c6b4a2e4530171ad0d9adbb7ffc222", "76a8e05bf0c107b039adb4387d813b76" );
    }
    // A cached 0 returns -99 before the handle or socket is touched, so this method never reaches
    // the server again on this instance.
    if (trpc_blocking_EFIM_ai64_io_fingerprint == 0) { return -99; }
    // This call still goes ahead, sending the full checksum. Only the next call repeats the
    // lookup.
    if (trpc_blocking_EFIM_ai64_io_fingerprint == -2)
    {
      trpc_blocking_EFIM_ai64_io_fingerprint = -1;
    }
    // A null handle skips the lookup and returns -12, the same code that a missing socket (-88)
    // maps to below.
    if (handle == null)
    {
      if (true) { return -12; }
    }
    // Encoding, the call and decoding all run under fish_state_mutex. The fish counter read here
    // and the request sent with it then stay paired, and calls on one handle run one at a time.
    synchronized (handle.fish_state_mutex)
    {
      long fish_counter = EFRPCUtility.getFishCounter (handle);
      int client_version = handle.trpc_version;
      int encrypt = handle.encrypt;
      boolean zero_term = handle.zero_terminator;
      int input_length = 0; int input_index = 0;
      input_length += 1; // null flag of the array argument
      // Example: values non-null with count 3 gives 1 + 3*4 + 8 = 21 bytes. count is cast to int,
      // and values must hold at least that many elements or the loop below throws.
      if ( values != null ) { input_length += ((int) (1*(count)))*4; }
      input_length += 8; // int64 element count
      if (input_length > 0)
      {
        request_buf = new byte[input_length];
      }
      // The wire order is the int64 count first, then the flag, then the elements. A null array
      // still sends its count.
      EFRPCUtility.int64ToBuffer( request_buf, input_index, count, client_version,handle, encrypt ); input_index += 8;
      // The flag byte is 0 for a null argument and 16 for a present one.
      if ( values == null ) { request_buf[ input_index++ ] = 0; }
      else { request_buf[input_index++] = 16;
            for ( int element = 0; element < (int) (count); element += 1 )
            {
              EFRPCUtility.int32ToBuffer( request_buf, input_index, values[element], client_version,handle, encrypt ); input_index += 4;
            }
        }
      // A length mismatch is only logged. The request is still sent as built.
      if ( input_index != input_length )
      {
        System.err.println( "EFIM_ai64_io: ERROR: input_index " +
                input_index + " != input_length " + input_length );
      }
      int[] status = new int[1];
      status[0] = 0;
      if (canceled != 0)
      {
        status[0] = -89;
        response_buf = null;
      }
      // With no socket the call is skipped and the result becomes -12 through the mapping below.
      if ((handle.m_socket == null))
      {
        status[0] = -88;
        response_buf = null;
      }

      String fingerprint_cs = "76a8e05bf0c107b039adb4387d813b76";
      int info = 0;
      if ( status[0] == 0 )
      {
        String output_fingerprint_cs = new String();
        if ( trpc_blocking_EFIM_ai64_io_fingerprint == 1 )
        {
          output_fingerprint_cs = "match";
        }
        else
        {
          output_fingerprint_cs = fingerprint_cs;
        }
        // trpc_call writes its transport status into status[0]. A negative value there is handled
        // below, whatever buffer comes back.
        response_buf = handle.m_socket.trpc_call("EFIM_ai64_io", request_buf,
                status,
                client_version,
                1, 28, handle.timeout,
                info,
                fish_counter, output_fingerprint_cs, nbticket);

      }
      int output_length = 0;
      int output_index = 0;
      // A null response with a non-negative status is forced to -1030, so the caller gets -10
      // rather than a decode attempt.
      if (response_buf == null)
      {
        if (status[0] >= 0)
        {
          status[0] = -1030;
        }
      }
      else
      {
        output_length = response_buf.length;
      }

      // output_length takes the negative status, so the decode block below is skipped and result
      // keeps the mapped code.
      if (status[0] < 0)
      {
        // map transport errors to the interface's error codes
        output_length = status[0];
        if (output_length == -2)
        {
          result = -2;
        }
        else if (output_length == -4)
        {
          result = -99;
        }
        else if (output_length == -90)
        {
          result = -102;
        }
        else if (output_length == -1027)
        {
          result = -103;
        }
        else if (output_length == -1030)
        {
          result = -10;
        }
        else if (output_length == -1035)
        {
          result = -60;
        }
        else if (output_length == -89)
        {
          result = -41;
        }
        else if (output_length == -88)
        {
          result = -12;
        }
        else if (output_length == -87)
        {
          result = -24;
        }
        else
        {
          // Any transport status not listed above becomes -100.
          result = -100;
        }

      }

      // The response starts with the server's int32 return value. Any bytes left over or missing
      // after decoding replace that value with -3.
      if (output_length >= 0)
      {
        int return_value;
        return_value = EFRPCUtility.bufferToint32(response_buf, output_index, client_version, handle, encrypt);output_index += 4;
        result = return_value;
        if (output_index != output_length)
        {
          System.err.println( "EFIM_ai64_io: ERROR: output_index " +
                   output_index + " != output_length " + output_length );
          result = -3;
        }
      }
    }; // END bracket for state_mutex
    return( result );
  }
  // Inner class for trpc_nonblocking_EFIM_ai64_io
  public static class trpc_nonblocking_EFIM_ai64_io extends Thread {
    HarmonyServerHandle server_handle;
    int[] foo; int foo_is_null;
    long num;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyEFIM harmonyEFIM;
      public trpc_nonblocking_EFIM_ai64_io (HarmonyEFIM harmonyEFIM, HarmonyServerHandle server_handle,
                        int[] foo,
                        long num,
                        HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
        super("trpc_nonblocking_EFIM_ai64_io_thread");
        this.harmonyEFIM = harmonyEFIM;
        foo_is_null = 0;
        this.server_handle = server_handle;
        this.foo = foo;
        this.num = num;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
      }
      public void free()
      {
        this.server_handle = null;
        this.nbticket = null;
      }

      public void run() {
      int localresult;
      // Backwards handles go through BridgeEFIM instead of the trpc stub.
      if (this.trpc_use_backwards == 0)
      {
      localresult = harmonyEFIM.trpc_blocking_EFIM_ai64_io(
        this.server_handle, this.foo, this.num, this.nbticket);
      }
      else
      {
        BridgeEFIM b = new BridgeEFIM( );
        localresult = b.ai64_io(this.server_handle, this.foo, this.num, this.nbticket);
      }
      if (this.nbticket != null)
      {
        this.nbticket.finished(localresult);
      }
      this.free();
      }
    }

  // Outer class call for ai64_io
  public int ai64_io(
   HarmonyServerHandle server_handle,
   int[] values,
   long count,
   HarmonyNBTicket nbticket )
  {
   int result = 0;
   int use_backwards = 0;
   if ( server_handle != null )
   {
      // A null handle leaves use_backwards at 0, so the blocking path runs and returns -12.
      if ( server_handle.backwards ) use_backwards = 1;
   }
   boolean trpc_special_case = false;
   if ( trpc_special_case ) {;}
   else if (nbticket == null)
   {
      if (use_backwards != 0)
      {
        BridgeEFIM b = new BridgeEFIM( );
        result = b.ai64_io(server_handle, values, count, nbticket);
      }
      else
      {
        HarmonyNBTicket temp_nbticket = new HarmonyNBTicket();
        (new trpc_nonblocking_EFIM_ai64_io(this,server_handle, values, count, temp_nbticket, use_backwards)).start();
        // block() waits for the worker's finished() call. The result is then taken from done_flag
        // as filled by check_progress.
        temp_nbticket.block();
        temp_nbticket.cancel();
        byte[] return_data = null;
        double[] to_work = new double[1];
        int[] from_work = new int[1];
        int[] done_flag = new int[1];
        temp_nbticket.check_progress( to_work, from_work, done_flag );
        return_data = null;
        result = done_flag[0];
      }
   }
   else
   {
      // This 0 only means queued. The call's own result is delivered to nbticket by the worker.
      result = 0;
      nbticket.server_handle = server_handle;
      server_handle.addFunction(new trpc_nonblocking_EFIM_ai64_io(this,server_handle, values, count, nbticket, use_backwards));
   }
   return(result);
}

  public int trpc_blocking_EFIM_sizestruct_io(HarmonyServerHandle handle,
                  com.brirolor.harmony_efim.SizeStruct size_struct,
                  HarmonyNBTicket nbticket)
  {
    int result;
    result = 0;
    byte[] request_buf = null;
    byte[] response_buf = null;
    int canceled = 0;
    if (trpc_blocking_EFIM_sizestruct_io_fingerprint == -1 && handle != null)
    {
      trpc_blocking_EFIM_sizestruct_io_fingerprint =
        handle.trpc_client_fingerprint_lookup
          ( "5e982d7921c79da9df71aec493233c16", "bf2dfeb1f38adacc0aae78ee1e600081" );
    }
    if (trpc_blocking_EFIM_sizestruct_io_fingerprint == 0) { return -99; }
    if (trpc_blocking_EFIM_sizestruct_io_fingerprint == -2)
    {
      trpc_blocking_EFIM_sizestruct_io_fingerprint = -1;
    }
    if (handle == null)
    {
      if (true) { return -12; }
    }
    synchronized (handle.fish_state_mutex)
    {
      long fish_counter = EFRPCUtility.getFishCounter (handle);
      int client_version = handle.trpc_version;
      int encrypt = handle.encrypt;
      boolean zero_term = handle.zero_terminator;
      int input_length = 0; int input_index = 0;
      // A present struct adds the size reported by the tally method for this client_version.
      input_length += 1; // null flag of the struct argument
      if ( size_struct != null ) { input_length += 0; input_length +=
              size_struct.trpc_CLIENT_tally_struct_SizeStruct_size( size_struct, client_version );
      }
      if (input_length > 0)
      {
        request_buf = new byte[input_length];
      }
      // The layout is the flag byte, then the encoded struct, with no count. input_index is taken
      // from the encoder's return value.
      if ( size_struct == null ) { request_buf[ input_index++ ] = 0; }
      else { request_buf[input_index++] = 16;
            // encode input size_struct structure
            input_index = size_struct.trpc_CLIENT_encode_struct_SizeStruct_as_input( size_struct,
                          client_version,
                          request_buf,
                          input_index, handle, encrypt ); }
      if ( input_index != input_length )
      {
        System.err.println( "EFIM_sizestruct_io: ERROR: input_index " +
                input_index + " != input_length " + input_length );
      }
      int[] status = new int[1];
      status[0] = 0;
      if (canceled != 0)
      {
        status[0] = -89;
        response_buf = null;
      }
      if ((handle.m_socket == null))
      {
        status[0] = -88;
        response_buf = null;
      }

      String fingerprint_cs = "bf2dfeb1f38adacc0aae78ee1e600081";
      int info = 0;
      if ( status[0] == 0 )
      {
        String output_fingerprint_cs = new String();
        if ( trpc_blocking_EFIM_sizestruct_io_fingerprint == 1 )
        {
          output_fingerprint_cs = "match";
        }
        else
        {
          output_fingerprint_cs = fingerprint_cs;
        }
        response_buf = handle.m_socket.trpc_call("EFIM_sizestruct_io", request_buf,
                status,
                client_version,
                1, 28, handle.timeout,
                info,
                fish_counter, output_fingerprint_cs, nbticket);

      }
      int output_length = 0;
      int output_index = 0;
      if (response_buf == null)
      {
        if (status[0] >= 0)
        {
          status[0] = -1030;
        }
      }
      else
      {
        output_length = response_buf.length;
      }

      if (status[0] < 0)
      {
        // map transport errors to the interface's error codes
        output_length = status[0];
        if (output_length == -2)
        {
          result = -2;
        }
        else if (output_length == -4)
        {
          result = -99;
        }
        else if (output_length == -90)
        {
          result = -102;
        }
        else if (output_length == -1027)
        {
          result = -103;
        }
        else if (output_length == -1030)
        {
          result = -10;
        }
        else if (output_length == -1035)
        {
          result = -60;
        }
        else if (output_length == -89)
        {
          result = -41;
        }
        else if (output_length == -88)
        {
          result = -12;
        }
        else if (output_length == -87)
        {
          result = -24;
        }
        else
        {
          result = -100;
        }

      }

      if (output_length >= 0)
      {
        int trpc_result;
        trpc_result = EFRPCUtility.bufferToint32(response_buf, output_index, client_version, handle, encrypt);output_index += 4;
        result = trpc_result;
        // After the return value comes a flag byte. A 0 decodes nothing and leaves the caller's
        // size_struct as it was.
        if ( response_buf[ output_index++ ] == 0 ) {
          Object no_struct = null;
        }
        else { // decode output size_struct structure
          // The decode writes into the caller's size_struct in place. It does not create a new
          // object.
          output_index = size_struct.trpc_CLIENT_decode_struct_SizeStruct_from_output( size_struct, zero_term,
                          client_version, response_buf, output_index, 0, 3, handle, encrypt );
        }
        if (output_index != output_length)
        {
          System.err.println( "EFIM_sizestruct_io: ERROR: output_index " +
                   output_index + " != output_length " + output_length );
          result = -3;
        }
      }
    }; // END bracket for state_mutex
    return( result );
  }
  // Inner class for trpc_nonblocking_EFIM_sizestruct_io
  public static class trpc_nonblocking_EFIM_sizestruct_io extends Thread {
    HarmonyServerHandle server_handle;
    com.brirolor.harmony_efim.SizeStruct foo; int foo_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyEFIM harmonyEFIM;
      public trpc_nonblocking_EFIM_sizestruct_io (HarmonyEFIM harmonyEFIM, HarmonyServerHandle server_handle,
                           com.brirolor.harmony_efim.SizeStruct foo,
                           HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
        super("trpc_nonblocking_EFIM_sizestruct_io_thread");
        this.harmonyEFIM = harmonyEFIM;
        foo_is_null = 0;
        this.server_handle = server_handle;
        this.foo = foo;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
      }
      public void free()
      {
        this.server_handle = null;
        this.foo = null;
        this.nbticket = null;
      }

      public void run() {
      int localresult;
      if (this.trpc_use_backwards == 0)
      {
      localresult = harmonyEFIM.trpc_blocking_EFIM_sizestruct_io(
        this.server_handle, this.foo, this.nbticket);
      }
      else
      {
        BridgeEFIM b = new BridgeEFIM( );
        localresult = b.sizestruct_io(this.server_handle, this.foo, this.nbticket);
      }
      if (this.nbticket != null)
      {
        this.nbticket.finished(localresult);
      }
      this.free();
      }
    }

  // Outer class call for sizestruct_io
  public int sizestruct_io(
   HarmonyServerHandle server_handle,
   com.brirolor.harmony_efim.SizeStruct size_struct,
   HarmonyNBTicket nbticket )
  {
   int result = 0;
   int use_backwards = 0;
   if ( server_handle != null )
   {
      if ( server_handle.backwards ) use_backwards = 1;
   }
   boolean trpc_special_case = false;
   if ( trpc_special_case ) {;}
   else if (nbticket == null)
   {
      if (use_backwards != 0)
      {
        BridgeEFIM b = new BridgeEFIM( );
        result = b.sizestruct_io(server_handle, size_struct, nbticket);
      }
      else
      {
        HarmonyNBTicket temp_nbticket = new HarmonyNBTicket();
        (new trpc_nonblocking_EFIM_sizestruct_io(this,server_handle, size_struct, temp_nbticket, use_backwards)).start();
        temp_nbticket.block();
        temp_nbticket.cancel();
        byte[] return_data = null;
        double[] to_work = new double[1];
        int[] from_work = new int[1];
        int[] done_flag = new int[1];
        temp_nbticket.check_progress( to_work, from_work, done_flag );
        return_data = null;
        result = done_flag[0];
      }
   }
   else
   {
      result = 0;
      nbticket.server_handle = server_handle;
      server_handle.addFunction(new trpc_nonblocking_EFIM_sizestruct_io(this,server_handle, size_struct, nbticket, use_backwards));
   }
   return(result);
}

  public int trpc_blocking_EFIM_sizestruct_om(HarmonyServerHandle handle,
                  com.brirolor.harmony_efim.SizeStruct[] size_structs,
                  HarmonyNBTicket nbticket)
  {
    int result;
    result = 0;
    byte[] request_buf = null;
    byte[] response_buf = null;
    int canceled = 0;
    if (trpc_blocking_EFIM_sizestruct_om_fingerprint == -1 && handle != null)
    {
      trpc_blocking_EFIM_sizestruct_om_fingerprint =
        handle.trpc_client_fingerprint_lookup
          ( "219f617a3b898fa924b603c01396778c", "ca13de89f849e2304c7c839eaedad894" );
    }
    if (trpc_blocking_EFIM_sizestruct_om_fingerprint == 0) { return -99; }
    if (trpc_blocking_EFIM_sizestruct_om_fingerprint == -2)
    {
      trpc_blocking_EFIM_sizestruct_om_fingerprint = -1;
    }
    if (handle == null)
    {
      if (true) { return -12; }
    }
    synchronized (handle.fish_state_mutex)
    {
      long fish_counter = EFRPCUtility.getFishCounter (handle);
      int client_version = handle.trpc_version;
      int encrypt = handle.encrypt;
      boolean zero_term = handle.zero_terminator;
      int input_length = 0; int input_index = 0;
      // This argument is output only: the request holds just its presence flag and no struct data.
      input_length += 1; // null flag of the output struct argument
      if (input_length > 0)
      {
        request_buf = new byte[input_length];
      }
      // A null array sends flag 0, anything else sends 16. The array's contents are never sent.
      if ( size_structs == null ) { request_buf[ input_index++ ] = 0; }
      else { request_buf[input_index++] = 16;
          }
      if ( input_index != input_length )
      {
        System.err.println( "EFIM_sizestruct_om: ERROR: input_index " +
                input_index + " != input_length " + input_length );
      }
      int[] status = new int[1];
      status[0] = 0;
      if (canceled != 0)
      {
        status[0] = -89;
        response_buf = null;
      }
      if ((handle.m_socket == null))
      {
        status[0] = -88;
        response_buf = null;
      }

      String fingerprint_cs = "ca13de89f849e2304c7c839eaedad894";
      int info = 0;
      if ( status[0] == 0 )
      {
        String output_fingerprint_cs = new String();
        if ( trpc_blocking_EFIM_sizestruct_om_fingerprint == 1 )
        {
          output_fingerprint_cs = "match";
        }
        else
        {
          output_fingerprint_cs = fingerprint_cs;
        }
        response_buf = handle.m_socket.trpc_call("EFIM_sizestruct_om", request_buf,
                status,
                client_version,
                1, 28, handle.timeout,
                info,
                fish_counter, output_fingerprint_cs, nbticket);

      }
      int output_length = 0;
      int output_index = 0;
      if (response_buf == null)
      {
        if (status[0] >= 0)
        {
          status[0] = -1030;
        }
      }
      else
      {
        output_length = response_buf.length;
      }

      if (status[0] < 0)
      {
        // map transport errors to the interface's error codes
        output_length = status[0];
        if (output_length == -2)
        {
          result = -2;
        }
        else if (output_length == -4)
        {
          result = -99;
        }
        else if (output_length == -90)
        {
          result = -102;
        }
        else if (output_length == -1027)
        {
          result = -103;
        }
        else if (output_length == -1030)
        {
          result = -10;
        }
        else if (output_length == -1035)
        {
          result = -60;
        }
        else if (output_length == -89)
        {
          result = -41;
        }
        else if (output_length == -88)
        {
          result = -12;
        }
        else if (output_length == -87)
        {
          result = -24;
        }
        else
        {
          result = -100;
        }

      }

      if (output_length >= 0)
      {
        int trpc_result;
        trpc_result = EFRPCUtility.bufferToint32(response_buf, output_index, client_version, handle, encrypt);output_index += 4;
        result = trpc_result;
        // For a non-null array, slot 0 is always replaced: null when the response flag is 0,
        // otherwise a newly created SizeStruct filled from the response. Only slot 0 is used.
        if (size_structs != null) {
        if ( response_buf[ output_index++ ] == 0 ) {
        size_structs[0] = null;
        }
        else { // decode size_structs[0] structure
          size_structs[0] = new com.brirolor.harmony_efim.SizeStruct();
          output_index = size_structs[0].trpc_CLIENT_decode_struct_SizeStruct_from_output( size_structs[0], zero_term,
                          client_version, response_buf, output_index, 0, 6, handle, encrypt );
        }
        }
        else { if ( response_buf[ output_index++ ] != 0 ) {
              output_index = size_structs[0].trpc_CLIENT_decode_struct_SizeStruct_from_output( size_structs[0], zero_term,
                          client_version, response_buf, output_index, 1, 6, handle, encrypt );
        }
        }
        // As in the other stubs, a length mismatch overrides the server's return value with -3.
        if (output_index != output_length)
        {
          System.err.println( "EFIM_sizestruct_om: ERROR: output_index " +
                   output_index + " != output_length " + output_length );
          result = -3;
        }
      }
    }; // END bracket for state_mutex
    return( result );
  }
  // Inner class for trpc_nonblocking_EFIM_sizestruct_om
  public static class trpc_nonblocking_EFIM_sizestruct_om extends Thread {
    HarmonyServerHandle server_handle;
    com.brirolor.harmony_efim.SizeStruct[] foo; int foo_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyEFIM harmonyEFIM;
      public trpc_nonblocking_EFIM_sizestruct_om (HarmonyEFIM harmonyEFIM, HarmonyServerHandle server_handle,
                           com.brirolor.harmony_efim.SizeStruct[] foo,
                           HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
        super("trpc_nonblocking_EFIM_sizestruct_om_thread");
        this.harmonyEFIM = harmonyEFIM;
        foo_is_null = 0;
        this.server_handle = server_handle;
        this.foo = foo;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
      }
      public void free()
      {
        this.server_handle = null;
        this.foo = null;
        this.nbticket = null;
      }

      public void run() {
      int localresult;
      if (this.trpc_use_backwards == 0)
      {
      localresult = harmonyEFIM.trpc_blocking_EFIM_sizestruct_om(
        this.server_handle, this.foo, this.nbticket);
      }
      else
      {
        BridgeEFIM b = new BridgeEFIM( );
        localresult = b.sizestruct_om(this.server_handle, this.foo, this.nbticket);
      }
      if (this.nbticket != null)
      {
        this.nbticket.finished(localresult);
      }
      this.free();
      }
    }

  // Outer class call for sizestruct_om
  public int sizestruct_om(
   HarmonyServerHandle server_handle,
   com.brirolor.harmony_efim.SizeStruct[] size_structs,
   HarmonyNBTicket nbticket )
  {
   int result = 0;
   int use_backwards = 0;
   if ( server_handle != null )
   {
      if ( server_handle.backwards ) use_backwards = 1;
   }
   boolean trpc_special_case = false;
   if ( trpc_special_case ) {;}
   else if (nbticket == null)
   {
      if (use_backwards != 0)
      {
        BridgeEFIM b = new BridgeEFIM( );
        result = b.sizestruct_om(server_handle, size_structs, nbticket);
      }
      else
      {
        HarmonyNBTicket temp_nbticket = new HarmonyNBTicket();
        (new trpc_nonblocking_EFIM_sizestruct_om(this,server_handle, size_structs, temp_nbticket, use_backwards)).start();
        temp_nbticket.block();
        temp_nbticket.cancel();
        byte[] return_data = null;
        double[] to_work = new double[1];
        int[] from_work = new int[1];
        int[] done_flag = new int[1];
        temp_nbticket.check_progress( to_work, from_work, done_flag );
        return_data = null;
        result = done_flag[0];
      }
   }
   else
   {
      result = 0;
      nbticket.server_handle = server_handle;
      server_handle.addFunction(new trpc_nonblocking_EFIM_sizestruct_om(this,server_handle, size_structs, nbticket, use_backwards));
   }
   return(result);
}
	
	private int trpc_blocking_EFIM_asizestruct8_i_fingerprint = -1;

	public int
	trpc_blocking_EFIM_asizestruct8_i(HarmonyServerHandle server_handle,
				com.brirolor.harmony_efim.SizeStruct struct[],
				byte count,
				HarmonyNBTicket ns)
	{
		int						rc = 0;

		String fn_name = "EFIM_asizestruct8_i";
		String local_fingerprint = "bc27b0b8d6a0de7df55d0a8635eaa0e5";
		String server_fingerprint = "8b22205fa70ed9fb312b9721487b6a47";

		 // The lookup result is cached per instance. -1 means not asked yet, 0 means the server
		 // cannot take this call, 1 means the fingerprints match, and any other value sends the
		 // local fingerprint.
		 if (trpc_blocking_EFIM_asizestruct8_i_fingerprint == -1 && server_handle != null)
		{
			trpc_blocking_EFIM_asizestruct8_i_fingerprint =
				server_handle.trpc_client_fingerprint_lookup(server_fingerprint,
							local_fingerprint);
		}
		// With a 0 result the call returns -99 before any buffer is built or anything is sent.
		if (trpc_blocking_EFIM_asizestruct8_i_fingerprint==0)
		{
			return -99;
		}
		// A -2 result is used for this call only and reset to -1, so the next call asks the server
		// again.
		if (trpc_blocking_EFIM_asizestruct8_i_fingerprint==-2)
		{
			trpc_blocking_EFIM_asizestruct8_i_fingerprint = -1;
		}

		int input_length = 0;
		byte input_buffer[] = null;
		int input_present = 16;
		int	input_index = 0;

		int output_length = 0;
		byte output_buffer[] = null;
		int output_index = 0;
		int trpc_abort = 0;
		long fishcounter;
		int trpc_version;

		if (server_handle == null)
		{
			return -12;
		}
		HarmonyServerHandle sp = server_handle;
		// Calls in this class on the same handle are serialized on this lock from the fish counter
		// read through reply decoding.
		synchronized (sp.fish_state_mutex)
		{
			fishcounter = EFRPCUtility.getFishCounter(server_handle);
			trpc_version = server_handle.trpc_version;
			int encrypt_method = server_handle.encrypt;
			boolean is_zero_terminated = (server_handle.zero_terminator);
			int structs_are_null = 0;
		
			input_length = input_length + 0;
			input_length = input_length + 0;
			input_length = input_length + 1; // count

			if (struct == null)
			{
				structs_are_null = 1;
			}

			if (structs_are_null == 0)
			{
				int tally_length = 0;
				int structTallyLoopIndex = 0;
				// count is a signed byte, so zero or a negative value sends no struct bodies,
				// though the presence flag still says 16.
				for (structTallyLoopIndex = 0; structTallyLoopIndex < count; structTallyLoopIndex++)
				{
					// Struct sizes come from each struct's own tally, so the buffer is sized
					// before encoding. For example, count 2 with struct sizes 5 and 7 gives 1 + 12
					// + 1 = 14 bytes.
					input_length = input_length + tally_length
						+ struct[structTallyLoopIndex].trpc_CLIENT_tally_struct_SizeStruct_size(struct[structTallyLoopIndex], trpc_version);
					tally_length = 0;
				}
			}
			input_length = input_length + 1;

			if (input_length > 0)
			{
				input_buffer = new byte[input_length];
			}

			input_buffer[input_index++] = count;
			
			// Only the count byte is encrypted here. Struct bytes are handled inside the encode
			// helper, which receives encrypt_method.
			if ((trpc_version >= 10) && (encrypt_method == 1))
			{
				// input_index has already moved past the count, so index - 1 is the byte just
				// written.
				input_buffer[(input_index-1)] =
					EFRPCUtility.encryptByte(input_buffer[(input_index-1)],
									server_handle);
			}

			if (structs_are_null == 1)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
				int structLoopIndex = 0;
				for (structLoopIndex = 0; structLoopIndex < count; structLoopIndex++)
				{
					// Each encoder writes at input_index and returns the next free index. The
					// tally loop must cover the same structs in the same order, or the lengths
					// disagree.
					input_index = struct[structLoopIndex].trpc_CLIENT_encode_struct_SizeStruct_as_input(struct[structLoopIndex], trpc_version, input_buffer, input_index, server_handle, encrypt_method);
				}
			}

			// A mismatch is only logged; the buffer is still sent.
			if (input_index != input_length)
			{
				System.err.println("EFIM_asizestruct8_i: ERROR: input_index "+input_index+" != input_length "+input_length);
			}
		
			int rc_array[] = new int[1];
			rc_array[0] = 0;
			if (trpc_abort != 0)
			{
				rc_array[0] = -89;
				output_buffer = null;
			}
			if (server_handle.m_socket == null)
			{
				rc_array[0] = -88;
				output_buffer = null;
			}

			if (rc_array[0] == 0)
			{
				if (trpc_blocking_EFIM_asizestruct8_i_fingerprint == 1)
				{
					// match found

					output_buffer = 
						server_handle.m_socket.trpc_call(fn_name,
										input_buffer,
										rc_array,
										trpc_version, 1, 28,
										server_handle.timeout,0,fishcounter,
										"match", ns);

				}
				else
				{
					output_buffer = 
						server_handle.m_socket.trpc_call(fn_name,
										input_buffer,
										rc_array,
										trpc_version, 1, 28,
										server_handle.timeout,0,fishcounter,
										local_fingerprint, ns);
				}
			}
			if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
			else
			{
				// A null reply with no error code is treated as -1030, which maps to -10.
				if (rc_array[0] >= 0)
				{
					rc_array[0] = -1030;
				}
			}
			if (rc_array[0] < 0)
			{
				output_length = rc_array[0];
				// Transport codes are mapped to this API's return codes. Any code not listed
				// becomes -100.
				switch (output_length)
				{
					case -1030:
						rc = -10;
						break;
					case -88:
						rc = -12;
						break;
					case -89:
						rc = -41;
						break;
					case -87:
						rc = -24;
						break;
					case -4:
						rc = -99;
						break;
					case -1035:
						rc = -60;
						break;
					case -1027:
						rc = -103;
						break;
					case -90:
						rc = -102;
						break;
					case -2:
						rc = -2;
						break;
					default:
						rc = -100;
				}
			}
			// Only a successful call leaves output_length non-negative. The first four reply bytes
			// are the server's return value.
			if (output_length >= 0)
			{	

				
				rc = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt_method);
				output_index = output_index + 4;
		

				// Missing or leftover reply bytes replace the server's value with -3.
				if (output_index != output_length)
				{
					System.err.println("EFIM_asizestruct8_i: ERROR: output_index "+output_index+" != output_length "+output_length);
					rc = -3;
				}
			}
		}
		return rc;
	}


	/**
	 * Runs one call off the caller's thread, hands the result to the ticket, then drops its
	 * references once finished.
	 */
	public class trpc_nonblocking_EFIM_asizestruct8_i
		extends Thread
	{
		public trpc_nonblocking_EFIM_asizestruct8_i(HarmonyServerHandle server_handle,
								com.brirolor.harmony_efim.SizeStruct struct[],
								byte count,
								HarmonyNBTicket nbticket,
								int trpc_use_backwards)
		{
			super("trpc_nonblocking_EFIM_asizestruct8_i_thread");
			foo_is_null = 0; 
			this.server_handle = server_handle;
			this.foo = struct;
			this.sz = count;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void
		free()
		{
			server_handle = null;
			foo = null;
			nbticket = null;
		}


		HarmonyServerHandle		server_handle;
		com.brirolor.harmony_efim.SizeStruct						foo[];
		byte						sz;
		int						foo_is_null;
		HarmonyNBTicket				nbticket;
		int						trpc_use_backwards;
	
	
		public void
		run()
		{
			int rc = 0;
		
			if (trpc_use_backwards == 0)
			{
				rc = trpc_blocking_EFIM_asizestruct8_i(server_handle,foo,sz,nbticket);
			}
			else
			{
				BridgeEFIM fb = new BridgeEFIM();
				rc = fb.asizestruct8_i(server_handle,foo,sz,nbticket);
			}
			if (nbticket != null)
			{
				nbticket.finished(rc);
			}
			free();
		}
	}

	/**
	 * With ns null the result is returned directly: backwards handles go through BridgeEFIM on
	 * this thread, and others run on a worker thread while this one blocks. With ns set, the work
	 * is queued on the handle and 0 is returned at once; the real code arrives through
	 * ns.finished.
	 */
	public int
	asizestruct8_i(HarmonyServerHandle server_handle,
		   com.brirolor.harmony_efim.SizeStruct struct[],
		   byte count,
		   HarmonyNBTicket ns)
	{
		int 		rc_trpc = 0;
		int 		trpc_use_backwards = 0;
		int		auth_error;
		if (server_handle != null && server_handle.backwards)
		{
			trpc_use_backwards = 1;
		}
		else
		{
				trpc_use_backwards = 0;
		}
		auth_error = 0;
		if (auth_error == 0)
		{
			if (ns == null)
			{
				if (trpc_use_backwards != 0)
				{
					BridgeEFIM fb = new BridgeEFIM();
					rc_trpc = fb.asizestruct8_i(server_handle,struct,count,ns);
				}
				else
				{
					HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
					trpc_nonblocking_EFIM_asizestruct8_i th = new trpc_nonblocking_EFIM_asizestruct8_i(server_handle,struct,count,local_nbticket,trpc_use_backwards);
					th.start();
					local_nbticket.block();
					local_nbticket.cancel();
					th = null;
					double progress[] = new double[1];
					int progress_state[] = new int[1];
					int progress_substate[] = new int[1];
					local_nbticket.check_progress(progress, progress_state, progress_substate);
					local_nbticket = null;
					// The call's return code is read back from the ticket as its progress
					// substate.
					rc_trpc = progress_substate[0];
				}
			}
			else
			{
				rc_trpc = 0;
				ns.server_handle = server_handle;
				trpc_nonblocking_EFIM_asizestruct8_i th = new trpc_nonblocking_EFIM_asizestruct8_i(server_handle,struct,count,ns,trpc_use_backwards);
				server_handle.addFunction(th);
				th = null;
			}
		}
		return rc_trpc;
	}



	private int trpc_blocking_EFIM_asizestruct16_o_fingerprint = -1;

	public int
	trpc_blocking_EFIM_asizestruct16_o(HarmonyServerHandle server_handle,
				com.brirolor.harmony_efim.SizeStruct struct[],
				short count[],
				HarmonyNBTicket ns)
	{
		int						rc = 0;

		String fn_name = "EFIM_asizestruct16_o";
		String local_fingerprint = "6457d01192d20b967937c41c0be1f18d";
		String server_fingerprint = "ccfa35ac66f01b95b742aec91c2247fc";

		 if (trpc_blocking_EFIM_asizestruct16_o_fingerprint == -1 && server_handle != null)
		{
			trpc_blocking_EFIM_asizestruct16_o_fingerprint =
				server_handle.trpc_client_fingerprint_lookup(server_fingerprint,
							local_fingerprint);
		}
		if (trpc_blocking_EFIM_asizestruct16_o_fingerprint==0)
		{
			return -99;
		}
		if (trpc_blocking_EFIM_asizestruct16_o_fingerprint==-2)
		{
			trpc_blocking_EFIM_asizestruct16_o_fingerprint = -1;
		}

		int input_length = 0;
		byte input_buffer[] = null;
		int input_present = 16;
		int	input_index = 0;

		int output_length = 0;
		byte output_buffer[] = null;
		int output_index = 0;
		int trpc_abort = 0;
		long fishcounter;
		int trpc_version;

		if (server_handle == null)
		{
			return -12;
		}
		HarmonyServerHandle sp = server_handle;
		synchronized (sp.fish_state_mutex)
		{
			fishcounter = EFRPCUtility.getFishCounter(server_handle);
			trpc_version = server_handle.trpc_version;
			int encrypt_method = server_handle.encrypt;
			boolean is_zero_terminated = (server_handle.zero_terminator);
			int structs_are_null = 0;
		
			input_length = input_length + 0;
			input_length = input_length + 0;
			// The request carries no struct bodies, only presence flags and the count. A non-null
			// count gives 1 + 2 + 1 = 4 bytes; a null count gives 2.
			input_length = input_length + 1; // count_is_null
			if (count != null)
			{
				input_length = input_length + 2; // count
			}

			if (struct == null)
			{
				structs_are_null = 1;
			}

			// Struct presence flag.
			input_length = input_length + 1;

			if (input_length > 0)
			{
				input_buffer = new byte[input_length];
			}

			if (count == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
			}
			
			if (count != null)
			{
				EFRPCUtility.int16ToBuffer(input_buffer, input_index, count[0], trpc_version, server_handle, encrypt_method);
				input_index = input_index + 2;
			}

			if (structs_are_null == 1)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
			}

			if (input_index != input_length)
			{
				System.err.println("EFIM_asizestruct16_o: ERROR: input_index "+input_index+" != input_length "+input_length);
			}
		
			int rc_array[] = new int[1];
			rc_array[0] = 0;
			if (trpc_abort != 0)
			{
				rc_array[0] = -89;
				output_buffer = null;
			}
			if (server_handle.m_socket == null)
			{
				rc_array[0] = -88;
				output_buffer = null;
			}

			if (rc_array[0] == 0)
			{
				if (trpc_blocking_EFIM_asizestruct16_o_fingerprint == 1)
				{
					// match found

					output_buffer = 
						server_handle.m_socket.trpc_call(fn_name,
										input_buffer,
										rc_array,
										trpc_version, 1, 28,
										server_handle.timeout,0,fishcounter,
										"match", ns);

				}
				else
				{
					output_buffer = 
						server_handle.m_socket.trpc_call(fn_name,
										input_buffer,
										rc_array,
										trpc_version, 1, 28,
										server_handle.timeout,0,fishcounter,
										local_fingerprint, ns);
				}
			}
			if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
			else
			{
				if (rc_array[0] >= 0)
				{
					rc_array[0] = -1030;
				}
			}
			if (rc_array[0] < 0)
			{
				output_length = rc_array[0];
				switch (output_length)
				{
					case -1030:
						rc = -10;
						break;
					case -88:
						rc = -12;
						break;
					case -89:
						rc = -41;
						break;
					case -87:
						rc = -24;
						break;
					case -4:
						rc = -99;
						break;
					case -1035:
						rc = -60;
						break;
					case -1027:
						rc = -103;
						break;
					case -90:
						rc = -102;
						break;
					case -2:
						rc = -2;
						break;
					default:
						rc = -100;
				}
			}
			if (output_length >= 0)
			{	

				
				rc = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt_method);
				output_index = output_index + 4;
		
				if (count != null)
				{
					if (output_buffer[output_index++] == 0)
					{
						// Only the local reference is cleared. The caller's array keeps its old
						// contents.
						count = null;
					}
					else
					{
						count[0] = EFRPCUtility.bufferToint16(output_buffer, output_index, trpc_version, server_handle, encrypt_method);
						output_index = output_index + 2;
					}
				}
				else
				{
					// Even when the caller passed no count, a value sent by the server is skipped
					// so later fields stay aligned.
					if (output_buffer[output_index++] != 0)
					{
						output_index = output_index + 2;
					}
				}

				if (output_buffer[output_index++] == 0)
				{
					struct = null;
				}
				else
				{
					// Struct decoding needs count[0] between 0 and struct.length, which keeps
					// decoding inside the caller's array. Otherwise rc becomes -3, and any struct
					// bytes in the reply stay unread, so the length check below also fails.
					if (count == null || struct == null || count[0] < 0 || count[0] > struct.length)
					{
						System.err.println("EFIM_asizestruct16_o: ERROR: struct count out of range");
						rc = -3;
					}
					else
					{
						int structLoopIndex = 0;
						for (structLoopIndex = 0; structLoopIndex < count[0]; structLoopIndex++)
						{
							// Each decoder is passed the caller's existing element, reads from
							// output_index, and returns the index after its struct.
							output_index = struct[structLoopIndex].trpc_CLIENT_decode_struct_SizeStruct_from_output(struct[structLoopIndex], is_zero_terminated, trpc_version, output_buffer, output_index, 0, 2, server_handle, encrypt_method);
						}
					}
				}
				if (output_index != output_length)
				{
					System.err.println("EFIM_asizestruct16_o: ERROR: output_index "+output_index+" != output_length "+output_length);
					rc = -3;
				}
			}
		}
		return rc;
	}


	public class trpc_nonblocking_EFIM_asizestruct16_o
		extends Thread
	{
		public trpc_nonblocking_EFIM_asizestruct16_o(HarmonyServerHandle server_handle,
								com.brirolor.harmony_efim.SizeStruct struct[],
								short count[],
								HarmonyNBTicket nbticket,
								int trpc_use_backwards)
		{
			super("trpc_nonblocking_EFIM_asizestruct16_o_thread");
			foo_is_null = 0; 
			sz_is_null = 0;
			this.server_handle = server_handle;
			this.foo = struct;
			this.sz = count;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void
		free()
		{
			server_handle = null;
			foo = null;
			nbticket = null;
		}


		HarmonyServerHandle		server_handle;
		com.brirolor.harmony_efim.SizeStruct						foo[];
		short						sz[];
		int						sz_is_null;
		int						foo_is_null;
		HarmonyNBTicket				nbticket;
		int						trpc_use_backwards;
	
	
		public void
		run()
		{
			int rc = 0;
		
			if (trpc_use_backwards == 0)
			{
				rc = trpc_blocking_EFIM_asizestruct16_o(server_handle,foo,sz,nbticket);
			}
			else
			{
				BridgeEFIM fb = new BridgeEFIM();
				rc = fb.asizestruct16_o(server_handle,foo,sz,nbticket);
			}
			if (nbticket != null)
			{
				nbticket.finished(rc);
			}
			free();
		}
	}

	public int
	asizestruct16_o(HarmonyServerHandle server_handle,
		   com.brirolor.harmony_efim.SizeStruct struct[],
		   short count[],
		   HarmonyNBTicket ns)
	{
		int 		rc_trpc = 0;
		int 		trpc_use_backwards = 0;
		int		auth_error;
		if (server_handle != null && server_handle.backwards)
		{
			trpc_use_backwards = 1;
		}
		else
		{
				trpc_use_backwards = 0;
		}
		auth_error = 0;
		if (auth_error == 0)
		{
			if (ns == null)
			{
				if (trpc_use_backwards != 0)
				{
					BridgeEFIM fb = new BridgeEFIM();
					rc_trpc = fb.asizestruct16_o(server_handle,struct,count,ns);
				}
				else
				{
					HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
					trpc_nonblocking_EFIM_asizestruct16_o th = new trpc_nonblocking_EFIM_asizestruct16_o(server_handle,struct,count,local_nbticket,trpc_use_backwards);
					th.start();
					local_nbticket.block();
					local_nbticket.cancel();
					th = null;
					double progress[] = new double[1];
					int progress_state[] = new int[1];
					int progress_substate[] = new int[1];
					local_nbticket.check_progress(progress, progress_state, progress_substate);
					local_nbticket = null;
					rc_trpc = progress_substate[0];
				}
			}
			else
			{
				rc_trpc = 0;
				ns.server_handle = server_handle;
				trpc_nonblocking_EFIM_asizestruct16_o th = new trpc_nonblocking_EFIM_asizestruct16_o(server_handle,struct,count,ns,trpc_use_backwards);
				server_handle.addFunction(th);
				th = null;
			}
		}
		return rc_trpc;
	}



	private int trpc_blocking_EFIM_asizestruct32_io_fingerprint = -1;

	public int
	trpc_blocking_EFIM_asizestruct32_io(HarmonyServerHandle server_handle,
				com.brirolor.harmony_efim.SizeStruct struct[],
				int count[],
				HarmonyNBTicket ns)
	{
		int						rc = 0;

		String fn_name = "EFIM_asizestruct32_io";
		String local_fingerprint = "1a5b3a3e2199f663f5de8da554c4714c";
		String server_fingerprint = "3c4978a2bb21d3156cdf9a79669c2078";

		 if (trpc_blocking_EFIM_asizestruct32_io_fingerprint == -1 && server_handle != null)
		{
			trpc_blocking_EFIM_asizestruct32_io_fingerprint =
				server_handle.trpc_client_fingerprint_lookup(server_fingerprint,
							local_fingerprint);
		}
		if (trpc_blocking_EFIM_asizestruct32_io_fingerprint==0)
		{
			return -99;
		}
		if (trpc_blocking_EFIM_asizestruct32_io_fingerprint==-2)
		{
			trpc_blocking_EFIM_asizestruct32_io_fingerprint = -1;
		}

		int input_length = 0;
		byte input_buffer[] = null;
		int input_present = 16;
		int	input_index = 0;

		int output_length = 0;
		byte output_buffer[] = null;
		int output_index = 0;
		int trpc_abort = 0;
		long fishcounter;
		int trpc_version;

		if (server_handle == null)
		{
			return -12;
		}
		HarmonyServerHandle sp = server_handle;
		synchronized (sp.fish_state_mutex)
		{
			fishcounter = EFRPCUtility.getFishCounter(server_handle);
			trpc_version = server_handle.trpc_version;
			int encrypt_method = server_handle.encrypt;
			boolean is_zero_terminated = (server_handle.zero_terminator);
			int structs_are_null = 0;
		
			input_length = input_length + 0;
			// count[0] both decides how many struct bodies are sent and is overwritten from the
			// reply. For example, count {2} with struct sizes 5 and 7 gives 1 + 12 + 1 + 4 = 18
			// bytes.
			input_length = input_length + 1; // structs present flag
			if (struct == null)
			{
				structs_are_null = 1;
			}

			if (structs_are_null == 0)
			{
				int tally_length = 0;
				int structTallyLoopIndex = 0;
				for (structTallyLoopIndex = 0; structTallyLoopIndex < count[0]; structTallyLoopIndex++)
				{
					input_length = input_length + tally_length
						+ struct[structTallyLoopIndex].trpc_CLIENT_tally_struct_SizeStruct_size(struct[structTallyLoopIndex], trpc_version);
					tally_length = 0;
				}
			}
			input_length = input_length + 1; // count_is_null
			if (count != null)
			{
				input_length = input_length + 4; // count
			}

			if (input_length > 0)
			{
				input_buffer = new byte[input_length];
			}

			// The buffer order differs from the tally order: count flag, 4-byte count, struct
			// flag, then struct bodies.
			if (count == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
			}
			
			if (count != null)
			{
				EFRPCUtility.int32ToBuffer(input_buffer, input_index, count[0], trpc_version, server_handle, encrypt_method);
				input_index = input_index + 4;
			}

			if (structs_are_null == 1)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
				int structLoopIndex = 0;
				for (structLoopIndex = 0; structLoopIndex < count[0]; structLoopIndex++)
				{
					input_index = struct[structLoopIndex].trpc_CLIENT_encode_struct_SizeStruct_as_input(struct[structLoopIndex], trpc_version, input_buffer, input_index, server_handle, encrypt_method);
				}
			}

			if (input_index != input_length)
			{
				System.err.println("EFIM_asizestruct32_io: ERROR: input_index "+input_index+" != input_length "+input_length);
			}
		
			int rc_array[] = new int[1];
			rc_array[0] = 0;
			if (trpc_abort != 0)
			{
				rc_array[0] = -89;
				output_buffer = null;
			}
			if (server_handle.m_socket == null)
			{
				rc_array[0] = -88;
				output_buffer = null;
			}

			if (rc_array[0] == 0)
			{
				if (trpc_blocking_EFIM_asizestruct32_io_fingerprint == 1)
				{
					// match found

					output_buffer = 
						server_handle.m_socket.trpc_call(fn_name,
										input_buffer,
										rc_array,
										trpc_version, 1, 28,
										server_handle.timeout,0,fishcounter,
										"match", ns);

				}
				else
				{
					output_buffer = 
						server_handle.m_socket.trpc_call(fn_name,
										input_buffer,
										rc_array,
										trpc_version, 1, 28,
										server_handle.timeout,0,fishcounter,
										local_fingerprint, ns);
				}
			}
			if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
			else
			{
				if (rc_array[0] >= 0)
				{
					rc_array[0] = -1030;
				}
			}
			if (rc_array[0] < 0)
			{
				output_length = rc_array[0];
				switch (output_length)
				{
					case -1030:
						rc = -10;
						break;
					case -88:
						rc = -12;
						break;
					case -89:
						rc = -41;
						break;
					case -87:
						rc = -24;
						break;
					case -4:
						rc = -99;
						break;
					case -1035:
						rc = -60;
						break;
					case -1027:
						rc = -103;
						break;
					case -90:
						rc = -102;
						break;
					case -2:
						rc = -2;
						break;
					default:
						rc = -100;
				}
			}
			if (output_length >= 0)
			{	

				
				rc = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt_method);
				output_index = output_index + 4;
		
				if (count != null)
				{
					if (output_buffer[output_index++] == 0)
					{
						count = null;
					}
					else
					{
						// The caller's count array is updated in place, so after return it holds
						// the count the server sent.
						count[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt_method);
						output_index = output_index + 4;
					}
				}
				else
				{
					if (output_buffer[output_index++] != 0)
					{
						output_index = output_index + 4;
					}
				}

				if (output_buffer[output_index++] == 0)
				{
					struct = null;
				}
				else
				{
					if (count == null || struct == null || count[0] < 0 || count[0] > struct.length)
					{
						System.err.println("EFIM_asizestruct32_io: ERROR: struct count out of range");
						rc = -3;
					}
					else
					{
						int structLoopIndex = 0;
						for (structLoopIndex = 0; structLoopIndex < count[0]; structLoopIndex++)
						{
							// Same bounds rule as the 16-bit form: count[0] must lie between 0 and
							// struct.length before any struct is decoded.
							output_index = struct[structLoopIndex].trpc_CLIENT_decode_struct_SizeStruct_from_output(struct[structLoopIndex], is_zero_terminated, trpc_version, output_buffer, output_index, 0, 3, server_handle, encrypt_method);
						}
					}
				}
				if (output_index != output_length)
				{
					System.err.println("EFIM_asizestruct32_io: ERROR: output_index "+output_index+" != output_length "+output_length);
					rc = -3;
				}
			}
		}
		return rc;
	}
	
	/**
	 * Classes for nonblocking calls
	 * @hidden
	 */
	static public class trpc_nonblocking_EFIM_asizestruct32_io extends Thread {
		HarmonyServerHandle server_handle;
		com.brirolor.harmony_efim.SizeStruct [] in_out_structs;
		int in_out_structs_is_null;
		int [] in_out_int1;
		int in_out_int1_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		// EFIM parent object
		private final HarmonyEFIM efim;
		
		public trpc_nonblocking_EFIM_asizestruct32_io(HarmonyEFIM efim, HarmonyServerHandle server_handle, com.brirolor.harmony_efim.SizeStruct [] in_out_structs, int [] in_out_int1, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_EFIM_asizestruct32_io_thread");
			this.efim = efim;
			
			in_out_structs_is_null = 0;
			in_out_int1_is_null = 0;
			this.server_handle = server_handle;
			this.in_out_structs = in_out_structs;
			this.in_out_int1 = in_out_int1;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free() {
			server_handle = null;
			in_out_structs = null;
			nbticket = null;
		}			
		public void run() {
			int return_value_workaround = 0;
			if (trpc_use_backwards == 0) {			
				return_value_workaround =  this.efim.trpc_blocking_EFIM_asizestruct32_io(server_handle, in_out_structs, in_out_int1, nbticket);
			} else {
				BridgeEFIM dynamic_bridge = new BridgeEFIM();			
				return_value_workaround =  dynamic_bridge.asizestruct32_io(server_handle, in_out_structs, in_out_int1, nbticket);			
			}
			
			// The ticket is signalled before references are dropped, so a caller blocked on it can
			// read the result. It is then released whether or not the call succeeded.
			if (nbticket != null) { nbticket.finished(return_value_workaround); }
			// The references are dropped after completion so a finished thread object no longer
			// holds the handle, the arrays or the ticket.
			free();
		}
	}
	
    /**
     *  Calls EFIM_asizestruct32_io.  Without a ticket the call blocks until it is done; with a ticket it is queued on the server handle and runs as a non-blocking call.
     *  @param     server_handle			Server handle
     *  @param     in_out_structs		Array of size structs to handle
     *  @param     in_out_int1			Integer argument passed along with the size structs
     *  @param     nbticket	           	Ticket for the non-blocking calls
     *  @return    return_value_workaround  >=0  -  Success\n
     * <0  -  Error\n
     *  @see    com.brirolor.harmony_efim.SizeStruct
     */
	
	public int asizestruct32_io ( HarmonyServerHandle server_handle, com.brirolor.harmony_efim.SizeStruct [] in_out_structs, int [] in_out_int1, HarmonyNBTicket nbticket ) {
		int key_count = 0;
		int return_value_workaround = 0;
		int trpc_use_backwards = 0, trpc_end_thread = 0;
		int trpc_wait_for_event = 0;
		if (server_handle != null) { 	
			if (server_handle.backwards) {		
				trpc_use_backwards = 1;				
			} 
		}
		if (trpc_end_thread != 0) {
			return return_value_workaround;
		}
		// Without a ticket the call runs on a worker thread with its own private ticket, and this
		// thread blocks until the worker calls finished. The result is then read back through
		// check_progress. In backwards mode the bridge is called directly on the caller's thread
		// instead.
		if (nbticket == null) {  // This is the new blocking call.	
			if (trpc_use_backwards != 0) {
				BridgeEFIM dynamic_bridge = new BridgeEFIM();			
				return_value_workaround =  dynamic_bridge.asizestruct32_io(server_handle, in_out_structs, in_out_int1, nbticket);	
			} else {
				HarmonyNBTicket new_nbticket = new HarmonyNBTicket();
				trpc_nonblocking_EFIM_asizestruct32_io worker = new trpc_nonblocking_EFIM_asizestruct32_io(this, server_handle, in_out_structs, in_out_int1, new_nbticket, trpc_use_backwards);
				worker.start();
				new_nbticket.block();
				new_nbticket.cancel();			
				double [] progress_workaround = new double[1]; worker = null;
				int [] number_of_file_workaround = new int[1], return_value = new int[1];			
				new_nbticket.check_progress(progress_workaround, number_of_file_workaround, return_value);			
				new_nbticket = null;
				return_value_workaround = return_value[0];			
			}
				
		} else {  // The original blocking call; serve as nonblocking.  
			if (trpc_wait_for_event != 0) {
				// Waiting for returning event
			} else { // This is the real function.  Pass arguments to the right place.
				return_value_workaround = 0;
				// The ticket is tied to the server handle before the work is queued, so the ticket
				// refers to the handle that runs the call.
				nbticket.server_handle = server_handle;	
				server_handle.addFunction(new trpc_nonblocking_EFIM_asizestruct32_io(this, server_handle, in_out_structs, in_out_int1, nbticket, trpc_use_backwards));		
			}
		}
		return return_value_workaround;  
	};

	
		
	/**
	 *Sends the EFIM_asizestruct64_om call to the server and decodes the returned array of size structs and its length.
	 *  @param     handle  		                Server handle
	 *  @param     out_structs  		       Receives the returned array of size structs
	 *  @param     out_length  		        Receives the length of the returned array
	 *  @param     ticket  		                Ticket for asynchronous call
	 *  @return    return_value_workaround  >=0  -  Success\n
	 *								 <0   -  Error\n
	 *  @see   com.brirolor.harmony_efim.SizeStruct
	 */	
	public int trpc_blocking_EFIM_asizestruct64_om(HarmonyServerHandle handle, com.brirolor.harmony_efim.SizeStruct [][] out_structs, long [] out_length, HarmonyNBTicket ticket)  {
		int in_length = 0;
		int input_index = 0; 
		int output_length = 0;
		int output_index = 0;
		byte [] input = null;
		byte [] output = null;
		int return_value_workaround =  0; 
		int function_version = 16;
		int argument_count = 0;
		HarmonyServerHandle server_handle = handle;   /* Need this in order to lock mutex. */
		byte sessionFishKey[];
		String sessionFishKeyHash;

		sessionFishKey = "15694d096c13e2a37f27cdbff565c242".getBytes();
		sessionFishKeyHash = "94ded04ef7d1c1aaa71c90d0e2404969";

		// The lookup result is cached per instance. -1 means look up, 0 means always fail with
		// -99, and 1 means send "match" instead of the hash. -2 goes back to -1, so the next call
		// looks up again, while this call still proceeds and sends the hash.
		if (trpc_blocking_EFIM_asizestruct64_om_fingerprint == -1 && handle != null) { // Need to do a fingerprint lookup on the server.
			trpc_blocking_EFIM_asizestruct64_om_fingerprint = handle.trpc_client_fingerprint_lookup(new String(sessionFishKey), sessionFishKeyHash);
		}
		if (trpc_blocking_EFIM_asizestruct64_om_fingerprint == 0) {  /* fingerprint is incompatible, or cannot get fingerprint. */
			return -99;
		}
		if (trpc_blocking_EFIM_asizestruct64_om_fingerprint == -2) {
			trpc_blocking_EFIM_asizestruct64_om_fingerprint = -1;
		} 	
		if (handle == null) {
			return -12;
		}
		// The fish counter is read and the call is made under the handle's mutex. Calls on the
		// same server handle from other threads wait, so each counter value stays paired with its
		// own call.
		synchronized (server_handle.fish_state_mutex) {
			
			long fishState = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = handle.trpc_version;
			int encrypt = handle.encrypt;
			boolean zero_terminator = handle.zero_terminator;
			in_length =  0;
			in_length += 1;  
			in_length += 1;  
			in_length += 0;
			in_length += 0;
			// The request is one presence byte per out argument, in order out_length then
			// out_structs: 16 when the caller supplied the array, 0 when it is null. The server
			// fills only the outputs flagged here.
			if (in_length > 0) {
				input = new byte[in_length];
			}
			if (out_length == null) {
				input[input_index++] = 0;	
			} else {
				input[input_index++] = 16;	
			}
			if (out_structs == null) {
				input[input_index++] = 0;	
			} else {
				input[input_index++] = 16;	
			}

			// A mismatch is only reported. The request is still sent.
			if (input_index != in_length) {
				System.err.println("EFIM_asizestruct64_om: ERROR: input_index " + input_index + " != input_length " + in_length);
			}	
			int [] error_code = new int[1];  // length 1
			error_code[0] = 0;
			if (argument_count != 0) {	
				error_code[0] = -89;
				input = null;
			}
			if (handle.m_socket == null) {
				error_code[0] = -88;
				input = null;
			}
			
			if (error_code[0] == 0) { 
				
				// Once the fingerprint has matched, "match" is sent in place of the key hash.
				if (trpc_blocking_EFIM_asizestruct64_om_fingerprint == 1) {
					output = handle.m_socket.trpc_call("EFIM_asizestruct64_om", input, error_code, trpc_version, 1, 28, handle.timeout, 0, fishState, "match", ticket);
			} else {
				output = handle.m_socket.trpc_call("EFIM_asizestruct64_om", input, error_code, trpc_version, 1, 28, handle.timeout, 0, fishState, sessionFishKeyHash, ticket);
			};
			
			}
			// A null reply with no error code is treated as a dropped call (-1030, which maps to
			// -10).
			if (output != null) {  
				output_length = output.length;
			} else if (error_code[0] >= 0) { 		
				error_code[0] = -1030;
			}		
			// Server-side error codes are translated to local ones. Any code not listed becomes
			// -100.
			if (error_code[0] < 0) {
				output_length = error_code[0];
				/* map server error codes into local error codes. */
				switch(error_code[0]) {
					case -89: return_value_workaround = -41;   //ERRREFUSEDCLIENT
						break;
					case -88: return_value_workaround = -12;   //ERRNOCONNECTION
						break;
					case -87: return_value_workaround = -24;   //ERRWRONGHEADER
						break;
					case -90: return_value_workaround = -102;  //RPCTIMEOUT
						break;
					case -1035: return_value_workaround = -60;   //UNSUPPORTFUNCTION
						break;
					case -1027: return_value_workaround = -103;  //NOASSOCIATEDTHREAD
						break;
					case -4: return_value_workaround = -99;   //ERRBADFINGERPRINT
						break;
					case -2: return_value_workaround = -2;	 //BUSY
						break;
					case -1030: return_value_workaround = -10;   //RPCDROPPED
						break;
					default:
						return_value_workaround = -100;
						break;
				}
			}
			
			// A negative output_length carries a mapped error, so decoding is skipped. Reply
			// layout: a 4-byte int32 return value, then for each out argument a presence byte that
			// is followed by its data when nonzero. For example, with out_length present, 4 + 1 +
			// 8 + 1 = 14 bytes come before the first struct.
			if (output_length >= 0) {	
				return_value_workaround = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
				output_index += 4;
				if (out_length != null) {	
					// A zero presence byte means the server sent no length. Only the local
					// reference is cleared, so the caller's array keeps its old value.
					if (output[output_index++] == 0) {
						out_length = null;
					} else {
						out_length[0] =  EFRPCUtility.bufferToint64(output, output_index, trpc_version, server_handle, encrypt);
						output_index += 8;
					}
				} else {
					// The server sent a length the caller gave no room for, so its 8 bytes are
					// stepped over to keep output_index aligned with the struct section.
					if (output[output_index++] != 0) { // oops, got a pointer that we don't have room for.	
						output_index += 8;
					}					
				}	
				
				if (out_structs != null) {	
					if (output[output_index++] == 0) {
						out_structs[0] = null;
					} else {
						// A count larger than the bytes still left in the reply cannot be decoded,
						// so it is rejected with -3 before any array is allocated. This also keeps
						// the later int cast in range, because the remaining byte count is itself
						// an int.
						if (out_length[0] <= 0) {	
							out_structs[0] = null;
						} else if (out_length[0] > (long) (output_length - output_index)) {
							System.err.println("EFIM_asizestruct64_om: ERROR: array length " + out_length[0] + " exceeds remaining output " + (output_length - output_index));
							out_structs[0] = null;
							return -3;
						} else {
							out_structs[0] = new com.brirolor.harmony_efim.SizeStruct[(int) out_length[0]];					
						}
						
						// Every element is created before decoding, because the decoder fills an
						// existing struct. Each decode returns the index just past that struct.
						for (int trpc_index = 0; trpc_index < out_length[0]; trpc_index++) {
							out_structs[0][trpc_index] = new com.brirolor.harmony_efim.SizeStruct();
						}
						for (int trpc_index = 0; trpc_index < (int) out_length[0]; trpc_index++) {
							output_index = out_structs[0][trpc_index].trpc_CLIENT_decode_struct_SizeStruct_from_output(out_structs[0][trpc_index], zero_terminator, trpc_version, output, output_index, 0, 6, server_handle, encrypt);
						}						
					}
				} else {
					if (output[output_index++] != 0) { // oops, got a pointer that we don't have room for.
						for (int trpc_index = 0; trpc_index < (int) out_length[0]; trpc_index++) {
							output_index = out_structs[0][trpc_index].trpc_CLIENT_decode_struct_SizeStruct_from_output(out_structs[0][trpc_index], zero_terminator, trpc_version, output, output_index, 1, 6, server_handle, encrypt);
						}					
					}					
				}
				
				// The reply must be consumed exactly. Any leftover or missing bytes override the
				// server's return value with -3.
				if (output_index != output_length) {
					 System.err.println("EFIM_asizestruct64_om: ERROR: output_index " + output_index + " != output_length " + output_length);
					return_value_workaround = -3;
				}
			}			
		}		// end synchronized.
		return return_value_workaround;
	}
	/**
	 * One cache per HarmonyEFIM instance, so each new instance repeats the lookup on its first
	 * call.
	 */
	private int trpc_blocking_EFIM_asizestruct64_om_fingerprint = -1;
  // -1 means not set.
	
	
	/**
	 * Classes for nonblocking calls
	 * @hidden
	 */
	static public class trpc_nonblocking_EFIM_asizestruct64_om extends Thread {
		HarmonyServerHandle server_handle;
		com.brirolor.harmony_efim.SizeStruct [][] out_structs;
		int out_structs_is_null;
		long [] out_length;
		int out_length_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		// EFIM parent object
		private final HarmonyEFIM efim;
		
		public trpc_nonblocking_EFIM_asizestruct64_om(HarmonyEFIM efim, HarmonyServerHandle server_handle, com.brirolor.harmony_efim.SizeStruct [][] out_structs, long [] out_length, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_EFIM_asizestruct64_om_thread");
			this.efim = efim;
			
			out_structs_is_null = 0;
			out_length_is_null = 0;
			this.server_handle = server_handle;
			this.out_structs = out_structs;
			this.out_length = out_length;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free() {
			server_handle = null;
			out_structs = null;
			nbticket = null;
		}			
		public void run() {
			int return_value_workaround = 0;
			if (trpc_use_backwards == 0) {			
				return_value_workaround =  this.efim.trpc_blocking_EFIM_asizestruct64_om(server_handle, out_structs, out_length, nbticket);
			} else {
				BridgeEFIM dynamic_bridge = new BridgeEFIM();			
				return_value_workaround =  dynamic_bridge.asizestruct64_om(server_handle, out_structs, out_length, nbticket);			
			}
			
			if (nbticket != null) { nbticket.finished(return_value_workaround); }
			free();
		}
	}
	
    /**
     * Calls EFIM_asizestruct64_om.  Without a ticket the call blocks until it is done; with a ticket it is queued on the server handle and runs as a non-blocking call.
     *  @param     server_handle			Server handle
     *  @param     out_structs			Receives the returned array of size structs
     *  @param     out_length			Receives the length of the returned array
     *  @param     nbticket				Ticket for the non-blocking calls
     *  @return    return_value_workaround		>=0  -  Success\n
     * <0  -  Error\n
     * @see    com.brirolor.harmony_efim.SizeStruct
     */
	
	public int asizestruct64_om ( HarmonyServerHandle server_handle, com.brirolor.harmony_efim.SizeStruct [][] out_structs, long [] out_length, HarmonyNBTicket nbticket ) {
		int key_count = 0;
		int return_value_workaround = 0;
		int trpc_use_backwards = 0, trpc_end_thread = 0;
		int trpc_wait_for_event = 0;
		if (server_handle != null) { 	
			if (server_handle.backwards) {		
				trpc_use_backwards = 1;				
			} 
		}
		if (trpc_end_thread != 0) {
			return return_value_workaround;
		}
		if (nbticket == null) {  // This is the new blocking call.	
			if (trpc_use_backwards != 0) {
				BridgeEFIM dynamic_bridge = new BridgeEFIM();			
				return_value_workaround =  dynamic_bridge.asizestruct64_om(server_handle, out_structs, out_length, nbticket);	
			} else {
				HarmonyNBTicket new_nbticket = new HarmonyNBTicket();
				trpc_nonblocking_EFIM_asizestruct64_om worker = new trpc_nonblocking_EFIM_asizestruct64_om(this, server_handle, out_structs, out_length, new_nbticket, trpc_use_backwards);
				worker.start();
				new_nbticket.block();
				new_nbticket.cancel();			
				double [] progress_workaround = new double[1]; worker = null;
				int [] number_of_file_workaround = new int[1], return_value = new int[1];			
				new_nbticket.check_progress(progress_workaround, number_of_file_workaround, return_value);			
				new_nbticket = null;
				return_value_workaround = return_value[0];			
			}
				
		} else {  // The original blocking call; serve as nonblocking.  
			if (trpc_wait_for_event != 0) {
				// Waiting for returning event
			} else { // This is the real function.  Pass arguments to the right place.
				return_value_workaround = 0;
				nbticket.server_handle = server_handle;	
				server_handle.addFunction(new trpc_nonblocking_EFIM_asizestruct64_om(this, server_handle, out_structs, out_length, nbticket, trpc_use_backwards));		
			}
		}
		return return_value_workaround;  
	};

	
	/**
	 * Classes for nonblocking calls
	 * @hidden
	 */
	static public class trpc_nonblocking_EFIM_createIPDSKey extends Thread {
		HarmonyServerHandle server_handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		// EFIM parent object
		private final HarmonyEFIM efim;
		
		public trpc_nonblocking_EFIM_createIPDSKey(HarmonyEFIM efim, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_EFIM_createIPDSKey_thread");
			this.efim = efim;
			
			this.server_handle = server_handle;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free() {
			server_handle = null;
			nbticket = null;
		}			
		public void run() {
			int return_value_workaround = 0;
			if (trpc_use_backwards == 0) {			
				return_value_workaround =  this.efim.trpc_blocking_EFIM_createIPDSKey(server_handle, nbticket);
			} else {
				BridgeEFIM dynamic_bridge = new BridgeEFIM();			
				return_value_workaround =  dynamic_bridge.createIPDSKey(server_handle, nbticket);			
			}
			
			if (nbticket != null) { nbticket.finished(return_value_workaround); }
			
			free();
		}
	}
	
	/** Create a IPDS key.
	 *  @param     server_handle           Server handle
	 *  @param 	nbticket          Client ticket.
	 * @see    HarmonyNBTicket
	 * @return    0 = success, <0 = error\n
	 */
	public int createIPDSKey ( HarmonyServerHandle server_handle, HarmonyNBTicket nbticket ) {
		int key_count = 0;
		int return_value_workaround = 0;
		int trpc_use_backwards = 0, trpc_end_thread = 0;
		int trpc_wait_for_event = 0;
				
		if (server_handle != null) { 	
			if (server_handle.backwards) {		
				trpc_use_backwards = 1;				
			} 
		}
		if (trpc_end_thread != 0) {
			return return_value_workaround;
		}
		if (nbticket == null) {  // This is the new blocking call.	
			if (trpc_use_backwards != 0) {
				BridgeEFIM dynamic_bridge = new BridgeEFIM();			
				return_value_workaround =  dynamic_bridge.createIPDSKey(server_handle, nbticket);	
			} else {
				HarmonyNBTicket new_nbticket = new HarmonyNBTicket();
				trpc_nonblocking_EFIM_createIPDSKey worker = new trpc_nonblocking_EFIM_createIPDSKey(this, server_handle, new_nbticket, trpc_use_backwards);
				worker.start();
				new_nbticket.block();
				new_nbticket.cancel();			
				double [] progress_workaround = new double[1]; worker = null;
				int [] number_of_file_workaround = new int[1], return_value = new int[1];			
				new_nbticket.check_progress(progress_workaround, number_of_file_workaround, return_value);			
				new_nbticket = null;
				return_value_workaround = return_value[0];			
			}
				
		} else {  // The original blocking call; serve as nonblocking.  
			if (trpc_wait_for_event != 0) {
				// Waiting for returning event
			} else { // This is the real function.  Pass arguments to the right place.
				return_value_workaround = 0;
				nbticket.server_handle = server_handle;	
				// Unlike the other calls, this one starts its own thread rather than queueing on
				// the server handle, so it does not wait behind earlier queued work.
				trpc_nonblocking_EFIM_createIPDSKey worker = new trpc_nonblocking_EFIM_createIPDSKey(this, server_handle, nbticket, trpc_use_backwards);
				worker.start();
			}
		}
		return return_value_workaround;  
	};

	
		
	
	/** 
	 *Sends the EFIM_clearSecureJobs call for the secure handle of the given session to the server.
	 * @param     handle                  The session handle
	 * @param     ticket                  Ticket for asynchronous call
	 * @return    0 = success, <0 = error\n
	 */	
	
		
	public int trpc_blocking_EFIM_clearSecureJobs(HarmonySessionHandle handle, HarmonyNBTicket ticket)  {
		int in_length = 0;
		int input_index = 0; 
		int output_length = 0;
		int output_index = 0;
		byte [] input = null;
		byte [] output = null;
		int return_value_workaround =  0; 
		int function_version = 16;
		int argument_count = 0;
		// server_handle is read from the session handle here, so handle itself must not be null.
		HarmonyServerHandle server_handle = handle.server_handle;   /* Need this in order to lock mutex. */
		byte sessionFishKey[];
		String sessionFishKeyHash;

		sessionFishKey = "d55d24297660f2634291ad15d229bc56".getBytes();
		sessionFishKeyHash = "9f4a3d3e6bae6f8f4614ba0e6db4e5fd";

		if (trpc_blocking_EFIM_clearSecureJobs_fingerprint == -1 && handle != null && handle.server_handle != null) { // Need to do a fingerprint lookup on the server.
			trpc_blocking_EFIM_clearSecureJobs_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(new String(sessionFishKey), sessionFishKeyHash);
		}
		if (trpc_blocking_EFIM_clearSecureJobs_fingerprint == 0) {  /* fingerprint is incompatible, or cannot get fingerprint. */
			return -99;
		}
		if (trpc_blocking_EFIM_clearSecureJobs_fingerprint == -2) {
			trpc_blocking_EFIM_clearSecureJobs_fingerprint = -1;
		} 	
		if (handle.server_handle == null) {
			return -12;
		}
		synchronized (server_handle.fish_state_mutex) {
			
			long fishState = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = handle.server_handle.trpc_version;
			int encrypt = handle.server_handle.encrypt;
			boolean zero_terminator = handle.server_handle.zero_terminator;
			in_length =  0;
			// The request is exactly the session's secure_handle encoded as one int32.
			in_length += 4;  // const UINT32 handle;
			in_length += 0;
			in_length += 0;
			if (in_length > 0) {
				input = new byte[in_length];
			}
			// secure_handle is encoded through the handle's trpc_version and encrypt settings, the
			// same ones used to decode the reply.
			EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server_handle, encrypt);
				input_index += 4;

			if (input_index != in_length) {
				System.err.println("EFIM_clearSecureJobs: ERROR: input_index " + input_index + " != input_length " + in_length);
			}	
			int [] error_code = new int[1];  // length 1
			error_code[0] = 0;
			if (argument_count != 0) {	
				error_code[0] = -89;
				input = null;
			}
			if (handle.server_handle.m_socket == null) {
				error_code[0] = -88;
				input = null;
			}
			
			if (error_code[0] == 0) { 
				
				if (trpc_blocking_EFIM_clearSecureJobs_fingerprint == 1) {
					output = handle.server_handle.m_socket.trpc_call("EFIM_clearSecureJobs", input, error_code, trpc_version, 1, 28, handle.server_handle.timeout, 0, fishState, "match", ticket);
			} else {
				output = handle.server_handle.m_socket.trpc_call("EFIM_clearSecureJobs", input, error_code, trpc_version, 1, 28, handle.server_handle.timeout, 0, fishState, sessionFishKeyHash, ticket);
			};
			
			}
			if (output != null) {  
				output_length = output.length;
			} else if (error_code[0] >= 0) { 		
				error_code[0] = -1030;
			}		
			if (error_code[0] < 0) {
				output_length = error_code[0];
				/* map server error codes into local error codes. */
				switch(error_code[0]) {
					case -89: return_value_workaround = -41;   //ERRREFUSEDCLIENT
						break;
					case -88: return_value_workaround = -12;   //ERRNOCONNECTION
						break;
					case -87: return_value_workaround = -24;   //ERRWRONGHEADER
						break;
					case -90: return_value_workaround = -102;  //RPCTIMEOUT
						break;
					case -1035: return_value_workaround = -60;   //UNSUPPORTFUNCTION
						break;
					case -1027: return_value_workaround = -103;  //NOASSOCIATEDTHREAD
						break;
					case -4: return_value_workaround = -99;   //ERRBADFINGERPRINT
						break;
					case -2: return_value_workaround = -2;	 //BUSY
						break;
					case -1030: return_value_workaround = -10;   //RPCDROPPED
						break;
					default:
						return_value_workaround = -100;
						break;
				}
			}
			
			if (output_length >= 0) {	
				// The reply is exactly one int32 return value. Any other length yields -3.
				return_value_workaround = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
				output_index += 4;
				if (output_index != output_length) {
					 System.err.println("EFIM_clearSecureJobs: ERROR: output_index " + output_index + " != output_length " + output_length);
					return_value_workaround = -3;
				}
			}			
		}		// end synchronized.
		return return_value_workaround;
	}
	/**
	 * One cache per HarmonyEFIM instance, so each new instance repeats the lookup on its first
	 * call.
	 */
	private int trpc_blocking_EFIM_clearSecureJobs_fingerprint = -1;
  // -1 means not set.
	
	
	/**
	 * Classes for nonblocking calls
	 * @hidden
	 */
	static public class trpc_nonblocking_EFIM_clearSecureJobs extends Thread {
		HarmonySessionHandle jobmsession;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		// EFIM parent object
		private final HarmonyEFIM efim;
		
		public trpc_nonblocking_EFIM_clearSecureJobs(HarmonyEFIM efim, HarmonySessionHandle jobmsession, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_EFIM_clearSecureJobs_thread");
			this.efim = efim;
			
			this.jobmsession = jobmsession;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free() {
			jobmsession = null;
			nbticket = null;
		}			
		public void run() {
			int return_value_workaround = 0;
			if (trpc_use_backwards == 0) {			
				return_value_workaround =  this.efim.trpc_blocking_EFIM_clearSecureJobs(jobmsession, nbticket);
			} else {
				BridgeEFIM dynamic_bridge = new BridgeEFIM();			
				return_value_workaround =  dynamic_bridge.clearSecureJobs(jobmsession, nbticket);			
			}
			
			if (nbticket != null) { nbticket.finished(return_value_workaround); }
			
			free();
		}
	}
	
	/**
	 * Clears the secure jobs of a session. Without a ticket it blocks and returns the result. With
	 * a ticket it queues the work on the session's server handle and returns 0.
	 */
	public int clearSecureJobs ( HarmonySessionHandle jobmsession, HarmonyNBTicket nbticket ) {
		int key_count = 0;
		int return_value_workaround = 0;
		int trpc_use_backwards = 0, trpc_end_thread = 0;
		int trpc_wait_for_event = 0;
				
		// jobmsession must not be null. Its server_handle decides backwards mode and, with a
		// ticket, receives the queued work.
		if (jobmsession.server_handle != null) { 	
			if (jobmsession.server_handle.backwards) {		
				trpc_use_backwards = 1;				
			} 
		}
		if (trpc_end_thread != 0) {
			return return_value_workaround;
		}
		if (nbticket == null) {  // This is the new blocking call.	
			if (trpc_use_backwards != 0) {
				BridgeEFIM dynamic_bridge = new BridgeEFIM();			
				return_value_workaround =  dynamic_bridge.clearSecureJobs(jobmsession, nbticket);	
			} else {
				HarmonyNBTicket new_nbticket = new HarmonyNBTicket();
				trpc_nonblocking_EFIM_clearSecureJobs worker = new trpc_nonblocking_EFIM_clearSecureJobs(this, jobmsession, new_nbticket, trpc_use_backwards);
				worker.start();
				new_nbticket.block();
				new_nbticket.cancel();			
				double [] progress_workaround = new double[1]; worker = null;
				int [] number_of_file_workaround = new int[1], return_value = new int[1];			
				new_nbticket.check_progress(progress_workaround, number_of_file_workaround, return_value);			
				new_nbticket = null;
				return_value_workaround = return_value[0];			
			}
				
		} else {  // The original blocking call; serve as nonblocking.  
			if (trpc_wait_for_event != 0) {
				// Waiting for returning event
			} else { // This is the real function.  Pass arguments to the right place.
				return_value_workaround = 0;
				nbticket.server_handle = jobmsession.server_handle;	
				trpc_nonblocking_EFIM_clearSecureJobs worker = new trpc_nonblocking_EFIM_clearSecureJobs(this, jobmsession, nbticket, trpc_use_backwards);
				jobmsession.server_handle.addFunction(worker);
			}
		}
		return return_value_workaround;  
	};
   
    public int trpc_blocking_EFIM_dictDelete(HarmonyServerHandle server_handle, byte[] dictname, HarmonyNBTicket nbticket) {
	byte[] input; /* input buffer */
	int input_offset = 0; /* last filled position in input */
	byte[] output; /* output buffer */
	int output_offset = 0; /* last filled position in output */
	int input_length = 0; /* input length */
	int output_length = 0; /* output length */
	boolean zero_terminator = false; /* put a 0 at end, if no data follows */
	HarmonyServerHandle trpc_server_handle = server_handle; 	    /* get the correct server handle */
	String trpc_prefix_fingerprint = "5a535c9a655100ba4c6bdf0c96232063"; /* server fingerprint */
	String trpc_client_fingerprint = "1b5ee5491eb16bb815cdf4321dc09377"; /* client fingerprint */
	int ret_ret = 0;
	int trpc_version = 16;
	int encrypt = 0;
	int forked = 0;
	int trpc_error = 0;
	
	// The cached fingerprint state is -1 until the server handle has been asked. The lookup runs
	// only while the cache holds -1, so later calls reuse the stored answer.
	if (this.trpc_blocking_EFIM_dictDelete_fingerprint == -1 && server_handle != null) {
		this.trpc_blocking_EFIM_dictDelete_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_client_fingerprint,
													       trpc_prefix_fingerprint); 
	}
	// A lookup answer of 0 makes every call return -99 without contacting the server. An answer of
	// -2 is put back to -1 so the next call asks again; this call still goes on and sends the full
	// prefix fingerprint.
	if (this.trpc_blocking_EFIM_dictDelete_fingerprint == 0) {
	    /* the fingerprint cannot be found for this function */
	    return -99;
	} else if (this.trpc_blocking_EFIM_dictDelete_fingerprint == -2) {
	    this.trpc_blocking_EFIM_dictDelete_fingerprint = -1;
	}
	input = output = null;
	if (trpc_server_handle == null) {
	    return -12; /* NULL interface provided to client function */
	}

	Object trpc_outer_synchronize = trpc_server_handle.fish_state_mutex;
	// Reading the fish counter, reading the connection settings and making the call all happen
	// under the handle's fish_state_mutex. Calls on one handle therefore run one at a time, and
	// each sends the counter it read under the same lock.
	synchronized (trpc_outer_synchronize) {
	    long trpc_fishbits = EFRPCUtility.getFishCounter(trpc_server_handle);
	    /* server interface status okay */
	    /* grab the connection's version */
	    trpc_version = server_handle.trpc_version;
	    /* grab the encryption status */
	    encrypt = server_handle.encrypt;
	    /* grab the zero terminator status */
	    zero_terminator = server_handle.zero_terminator;
		
	    //dictname is an inputparam of type varstring
	    input_length += 0;


	    // Each string costs one marker byte, plus its bytestrlen and one terminator when it is
	    // present. For a 5-byte dictname that is 1 + 5 + 1 = 7 bytes; a null dictname is the
	    // single byte 0.
	    input_length += 1;
	    if (dictname != null) {
		input_length += EFRPCUtility.bytestrlen(dictname)+1;
		input_length += 0;
	    }

	    input_length += 0;
	    /* now we can allocate for the input byte array */
	    if (input_length > 0) {
		input = new byte[input_length];
	    }
	    /* now we will write our arguments into the input areas for later
	     * transmission to the RPC server */

	    if (dictname == null) {
		input[input_offset++] = 0;
	    } else {
		// Marker 16 means a string follows. The marker 0 written for null is followed by no bytes.
		input[input_offset++] = (byte) 16;
		int dictname_length = EFRPCUtility.bytestrlen(dictname);
		System.arraycopy(dictname,0,input,input_offset,dictname_length);
		// Version 12 and above always encrypts the string. Versions 10 and 11 encrypt only when
		// the handle's encrypt flag is 1, and below 10 the bytes go out plain. In this branch the
		// terminator is set before the loop so it is encrypted along with the string.
		if ((trpc_version>=10) && 
		    ((trpc_version < 12) ? (encrypt == 1) : true)) {
		    input[input_offset+dictname_length] = 0;
		    for (int i = input_offset; i < input_offset + dictname_length + 1; i++) {
			input[i] = EFRPCUtility.encryptByte(input[i], trpc_server_handle);
		    }
		    input_offset += dictname_length + 1;
		} else {
		    input_offset += dictname_length;
		    // The plain branch writes an unencrypted terminator. Both branches advance the offset
		    // by length + 1, which matches the size counted above.
		    input[input_offset++] = (byte) 0; /* as null is okay in Java we might need a terminator on the end */
		}
	    }
		
	    /* problem check */
	    if (input_offset != input_length) {
		System.err.println("EFIM_dictDelete: ERROR: input_index "+
				   input_offset+" != input_length "+
				   input_length);
	    }
	    int[] trpc_error_array = new int[1];
	    trpc_error_array[0] = 0;
	    if (forked != 0) {
		trpc_error_array[0] = -89;
		output = null;
	    }
	    /* check that socket is initialized */
	    if (server_handle.m_socket == null) {
		    trpc_error_array[0] = -88;
		    output = null;
	    }
	    /* make the RPC call to the server */
	    if (trpc_error_array[0] == 0) {
		// Only a cached answer of 1 sends the literal "match" in place of the prefix fingerprint.
		// Any other value, including a -1 just reset above, sends the prefix fingerprint.
		if (this.trpc_blocking_EFIM_dictDelete_fingerprint == 1) {
		    output = server_handle.m_socket.trpc_call("EFIM_dictDelete", /* name of function */
							      input,                 /* contents of input buffer */
							      trpc_error_array,      /* error return */
							      trpc_version,          /* this RPC connection version */
							      1,                     /* buffer type */
							      28,                    /* function index */
							      server_handle.timeout, /* time out */
							      0,                      /* "this" pointer */
							      trpc_fishbits,         /* check bits */
							      "match",               /* fingerprint not necessary */
							      nbticket);
		    } else {
			output = server_handle.m_socket.trpc_call("EFIM_dictDelete", /* name of function */
								  input,                 /* contents of input buffer */
								  trpc_error_array,      /* error return */
								  trpc_version,          /* this RPC connection version */
								  1,                     /* buffer type */
								  28,                    /* function index */
								  server_handle.timeout, /* time out */
								  0,                      /* "this" pointer */
								  trpc_fishbits,         /* check bits */
								  trpc_prefix_fingerprint,/* fingerprint */
								  nbticket);
			
		    }
		    
		}
		/* we've got some response from the server here */
		
		/* check output buffer length */
		if (output != null) {
			output_length = output.length;
			} else {
				// A null reply with no error reported becomes -1030, so it maps to -10 instead of
				// being parsed.
				if (trpc_error_array[0] >= 0) {
					trpc_error_array[0] = -1030;
				}
			}
		
		/* if there's an error from the server */
		if (trpc_error_array[0] < 0) {
		    // Transport errors are carried in output_length, so a negative value here also skips
		    // the reply parsing below. Codes not listed map to -100.
		    output_length = trpc_error_array[0]; /* grab the error */
		    /* map the transport error to the function's return code */
		    if (output_length == -2) {
			ret_ret = -2;
		    } else if (output_length == -4) {
			ret_ret = -99;
		    } else if (output_length == -90) {
			ret_ret = -102;
		    } else if (output_length == -1027) {
			ret_ret = -103;
		    } else if (output_length == -1030) {
			ret_ret = -10;
		    } else if (output_length == -1035) {
			ret_ret = -60;
		    } else if (output_length == -89) {
			ret_ret = -41;
		    } else if (output_length == -88) {
			ret_ret = -12;
		    } else if (output_length == -87) {
			ret_ret = -24;
		    } else {
			ret_ret = -100;
		    }
		}
		// The only reply field is a 4-byte int32 result, decoded with the connection's version and
		// encryption. A reply of any other length is logged, and the call returns -3 instead of
		// the decoded value.
		if (output_length >= 0) {
		    /* now read in arguments from the output RPC buffer */

		    /* read in the int32 __ret */
		    ret_ret = EFRPCUtility.bufferToint32(output,output_offset,trpc_version, trpc_server_handle, encrypt);
		    output_offset += 4;

		    /* problem check */
		    if (output_offset != output_length) {
			System.err.println("EFIM_dictDelete: ERROR: output_index "+
					   output_offset+" != output_length "+
					   output_length);
			/* error */
			ret_ret = -3;
		    }
		}
		    

	    }
	    return ret_ret;
	}
    
    /**
     * This per-instance cache for the fingerprint lookup is shared with the worker thread class,
     * which as an inner class calls this instance's blocking method.
     */
    private int trpc_blocking_EFIM_dictDelete_fingerprint = -1;
    
    /**
     * Worker thread for one dictDelete call. It runs the native RPC or the BridgeEFIM call as
     * chosen at construction, reports the result to its ticket, then drops its references.
     */
    public class trpc_nonblocking_EFIM_dictDelete extends Thread {
	HarmonyServerHandle server_handle;
	byte[] dictname;
	HarmonyNBTicket nbticket;
	int dictname_is_null = 0;
	int trpc_use_backwards;
	
	
	public trpc_nonblocking_EFIM_dictDelete(HarmonyServerHandle server_handle, byte[] dictname, HarmonyNBTicket nbticket, int trpc_use_backwards) {
		super("trpc_nonblocking_EFIM_dictDelete_thread");
	    this.server_handle    = server_handle;
	    this.dictname         = dictname;
	    this.nbticket         = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
	}
	
	public void free() {
	    server_handle   = null;
	    dictname        = null;
	    nbticket        = null;
	   
	}
	
	/**
	 * The ticket is told the result only after the call returns; with a null ticket the result is
	 * dropped. free() runs last, so the finished thread keeps no references.
	 */
	public void run() {
	  int ret = 0;
	  if (trpc_use_backwards == 0) {
	      ret = trpc_blocking_EFIM_dictDelete(server_handle, dictname, nbticket);
	  } else {
	      BridgeEFIM bridge = new BridgeEFIM();
	      ret = bridge.dictDelete(server_handle, dictname, nbticket);
	  }

	  if (nbticket != null) {
	      nbticket.finished(ret);
	  }
	  free();    
	  }
	

    }

    /**
     * Returns the call's result when nbticket is null. When a ticket is given it returns 0 at
     * once, and the real result arrives through the ticket.
     */
    public int dictDelete(HarmonyServerHandle server_handle, byte[] dictname, HarmonyNBTicket nbticket) {

	int ret = 0;

	boolean backwards = false;
	int trpc_use_backwards = 0;
	int trpc_thread_created = 0;

        // The handle's backwards flag picks BridgeEFIM over the native RPC path, for both the
        // direct and the threaded call.
        if ((server_handle != null) &&
	    (server_handle.backwards == true)) {
	    backwards = true;
	    trpc_use_backwards = 1;
	}
	/* check our status as well as the server's status */
	if (trpc_thread_created == 0) {
	    if (nbticket == null) {
		if (backwards == true) {
		    BridgeEFIM bridge = new BridgeEFIM();
		    // With no ticket and the bridge path, the bridge is called directly on the caller's
		    // thread.
		    ret = bridge.dictDelete(server_handle, dictname, nbticket);
		} else {
		    /* blocking call */
		    /* spawn the blocking call into nbticket thread */
		    HarmonyNBTicket trpc_nbticket = new HarmonyNBTicket();
		    // Without a ticket the native path still runs on a worker thread, with a private
		    // ticket. block() waits for it, and the result is then read back from the ticket's
		    // retdata.
		    trpc_nonblocking_EFIM_dictDelete the_nbthread = new trpc_nonblocking_EFIM_dictDelete(server_handle, dictname, trpc_nbticket, trpc_use_backwards);
		    the_nbthread.start(); /* begin nbticket execution in the background */
		
		    trpc_nbticket.block();
		    trpc_nbticket.cancel();
		    double[] prog = new double[1];
		    int[] isBlocked = new int[1];
		    int[] retdata = new int[1];
		    trpc_nbticket.check_progress(prog, isBlocked, retdata);
		    ret = retdata[0];

		}

		//non-blocking call
		    
	    } else {
		ret = 0;
		// With a caller's ticket the call is queued on the handle rather than started here, and
		// the ticket is bound to the handle first.
		nbticket.server_handle = server_handle;

		     
		trpc_nonblocking_EFIM_dictDelete the_nbthread = new trpc_nonblocking_EFIM_dictDelete(server_handle, dictname, nbticket, trpc_use_backwards);
		server_handle.addFunction(the_nbthread);
	    }
	} /* end thread_created */
	return ret;
    	}


    /**
     * Same protocol as dictDelete, carrying two strings and returning the server's 4-byte result.
     */
    public int trpc_blocking_EFIM_dictDeleteKey(HarmonyServerHandle server_handle, byte[] dictname,byte[] key, HarmonyNBTicket nbticket) {
	byte[] input; /* input buffer */
	int input_offset = 0; /* last filled position in input */
	byte[] output; /* output buffer */
	int output_offset = 0; /* last filled position in output */
	int input_length = 0; /* input length */
	int output_length = 0; /* output length */
	boolean zero_terminator = false; /* put a 0 at end, if no data follows */
	HarmonyServerHandle trpc_server_handle = server_handle; 	    /* get the correct server handle */
	String trpc_prefix_fingerprint = "5362d555babe8917aeb9f22dfc1d15ca"; /* server fingerprint */
	String trpc_client_fingerprint = "5ce37bb1f91e5aed4704b608e907b24e"; /* client fingerprint */
	int ret_ret = 0;
	int trpc_version = 16;
	int encrypt = 0;
	int forked = 0;
	int trpc_error = 0;
	
	if (this.trpc_blocking_EFIM_dictDeleteKey_fingerprint == -1 && server_handle != null) {
		this.trpc_blocking_EFIM_dictDeleteKey_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_client_fingerprint,
													       trpc_prefix_fingerprint); 
	}
	if (this.trpc_blocking_EFIM_dictDeleteKey_fingerprint == 0) {
	    /* the fingerprint cannot be found for this function */
	    return -99;
	} else if (this.trpc_blocking_EFIM_dictDeleteKey_fingerprint == -2) {
	    this.trpc_blocking_EFIM_dictDeleteKey_fingerprint = -1;
	}
	input = output = null;
	if (trpc_server_handle == null) {
	    return -12; /* NULL interface provided to client function */
	}

	Object trpc_outer_synchronize = trpc_server_handle.fish_state_mutex;
	synchronized (trpc_outer_synchronize) {
	    long trpc_fishbits = EFRPCUtility.getFishCounter(trpc_server_handle);
	    /* server interface status okay */
	    /* grab the connection's version */
	    trpc_version = server_handle.trpc_version;
	    /* grab the encryption status */
	    encrypt = server_handle.encrypt;
	    /* grab the zero terminator status */
	    zero_terminator = server_handle.zero_terminator;
		
	    //key is an inputparam of type ConstString
	    input_length += 0;
	    // key is counted and written before dictname on the wire, although dictname comes first in
	    // the parameter list. For key "ab" and dictname "xyz": (1 + 2 + 1) + (1 + 3 + 1) = 9
	    // bytes.
	    input_length += 1;
	    if (key != null) {
		input_length += EFRPCUtility.bytestrlen(key)+1;
		input_length += 0;
	    }
	    //dictname is an inputparam of type varstring
	    input_length += 0;


	    input_length += 1;
	    if (dictname != null) {
		input_length += EFRPCUtility.bytestrlen(dictname)+1;
		input_length += 0;
	    }

	    input_length += 0;
	    /* now we can allocate for the input byte array */
	    if (input_length > 0) {
		input = new byte[input_length];
	    }
	    /* now we will write our arguments into the input areas for later
	     * transmission to the RPC server */

	    if (key == null) {
		// The order here must match the counting above, key first and then dictname, or the size
		// check logs a mismatch.
		input[input_offset++] = 0;
	    } else {
		input[input_offset++] = (byte) 16;
		int key_length = EFRPCUtility.bytestrlen(key);
		System.arraycopy(key,0,input,input_offset,key_length);
		if ((trpc_version>=10) && 
		    ((trpc_version < 12) ? (encrypt == 1) : true)) {
		    input[input_offset+key_length] = 0;
		    for (int i = input_offset; i < input_offset + key_length + 1; i++) {
			input[i] = EFRPCUtility.encryptByte(input[i], trpc_server_handle);
		    }
		    input_offset += key_length + 1;
		} else {
		    input_offset += key_length;
		    input[input_offset++] = (byte) 0; /* as null is okay in Java we might need a terminator on the end */
		}
	    }
		
	    if (dictname == null) {
		input[input_offset++] = 0;
	    } else {
		input[input_offset++] = (byte) 16;
		int dictname_length = EFRPCUtility.bytestrlen(dictname);
		System.arraycopy(dictname,0,input,input_offset,dictname_length);
		if ((trpc_version>=10) && 
		    ((trpc_version < 12) ? (encrypt == 1) : true)) {
		    input[input_offset+dictname_length] = 0;
		    for (int i = input_offset; i < input_offset + dictname_length + 1; i++) {
			input[i] = EFRPCUtility.encryptByte(input[i], trpc_server_handle);
		    }
		    input_offset += dictname_length + 1;
		} else {
		    input_offset += dictname_length;
		    input[input_offset++] = (byte) 0; /* as null is okay in Java we might need a terminator on the end */
		}
	    }
		
	    /* problem check */
	    if (input_offset != input_length) {
		System.err.println("EFIM_dictDeleteKey: ERROR: input_index "+
				   input_offset+" != input_length "+
				   input_length);
	    }
	    int[] trpc_error_array = new int[1];
	    trpc_error_array[0] = 0;
	    if (forked != 0) {
		trpc_error_array[0] = -89;
		output = null;
	    }
	    /* check that socket is initialized */
	    if (server_handle.m_socket == null) {
		    trpc_error_array[0] = -88;
		    output = null;
	    }
	    /* make the RPC call to the server */
	    if (trpc_error_array[0] == 0) {
		// Only a cached answer of 1 sends "match"; other values send the prefix fingerprint.
		if (this.trpc_blocking_EFIM_dictDeleteKey_fingerprint == 1) {
		    output = server_handle.m_socket.trpc_call("EFIM_dictDeleteKey", /* name of function */
							      input,                 /* contents of input buffer */
							      trpc_error_array,      /* error return */
							      trpc_version,          /* this RPC connection version */
							      1,                     /* buffer type */
							      28,                    /* function index */
							      server_handle.timeout, /* time out */
							      0,                      /* "this" pointer */
							      trpc_fishbits,         /* check bits */
							      "match",               /* fingerprint not necessary */
							      nbticket);
		    } else {
			output = server_handle.m_socket.trpc_call("EFIM_dictDeleteKey", /* name of function */
								  input,                 /* contents of input buffer */
								  trpc_error_array,      /* error return */
								  trpc_version,          /* this RPC connection version */
								  1,                     /* buffer type */
								  28,                    /* function index */
								  server_handle.timeout, /* time out */
								  0,                      /* "this" pointer */
								  trpc_fishbits,         /* check bits */
								  trpc_prefix_fingerprint,/* fingerprint */
								  nbticket);
			
		    }
		    
		}
		/* we've got some response from the server here */
		
		/* check output buffer length */
		if (output != null) {
			output_length = output.length;
			} else {
				if (trpc_error_array[0] >= 0) {
					trpc_error_array[0] = -1030;
				}
			}
		
		/* if there's an error from the server */
		if (trpc_error_array[0] < 0) {
		    output_length = trpc_error_array[0]; /* grab the error */
		    /* map the transport error to the function's return code */
		    if (output_length == -2) {
			ret_ret = -2;
		    } else if (output_length == -4) {
			ret_ret = -99;
		    } else if (output_length == -90) {
			ret_ret = -102;
		    } else if (output_length == -1027) {
			ret_ret = -103;
		    } else if (output_length == -1030) {
			ret_ret = -10;
		    } else if (output_length == -1035) {
			ret_ret = -60;
		    } else if (output_length == -89) {
			ret_ret = -41;
		    } else if (output_length == -88) {
			ret_ret = -12;
		    } else if (output_length == -87) {
			ret_ret = -24;
		    } else {
			ret_ret = -100;
		    }
		}
		if (output_length >= 0) {
		    /* now read in arguments from the output RPC buffer */

		    /* read in the int32 __ret */
		    ret_ret = EFRPCUtility.bufferToint32(output,output_offset,trpc_version, trpc_server_handle, encrypt);
		    output_offset += 4;

		    /* problem check */
		    if (output_offset != output_length) {
			System.err.println("EFIM_dictDeleteKey: ERROR: output_index "+
					   output_offset+" != output_length "+
					   output_length);
			/* error */
			ret_ret = -3;
		    }
		}
		    

	    }
	    return ret_ret;
	}
    
    private int trpc_blocking_EFIM_dictDeleteKey_fingerprint = -1;
    
    /**
     * Worker thread for one dictDeleteKey call, with the same run and free sequence as the
     * dictDelete worker.
     */
    public class trpc_nonblocking_EFIM_dictDeleteKey extends Thread {
	HarmonyServerHandle server_handle;
	byte[] key;
	byte[] dictname;
	HarmonyNBTicket nbticket;
	int key_is_null = 0;
	int dictname_is_null = 0;
	int trpc_use_backwards;
	
	
	/**
	 * Arguments come in the same order as dictDeleteKey, dictname before key, even though key goes
	 * first on the wire.
	 */
	public trpc_nonblocking_EFIM_dictDeleteKey(HarmonyServerHandle server_handle, byte[] dictname,byte[] key, HarmonyNBTicket nbticket, int trpc_use_backwards) {
		super("trpc_nonblocking_EFIM_dictDeleteKey_thread");
	    this.server_handle    = server_handle;
	    this.dictname         = dictname;
	    this.key              = key;
	    this.nbticket         = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
	}
	
	public void free() {
	    server_handle   = null;
	    dictname        = null;
	    key             = null;
	    nbticket        = null;
	   
	}
	
	public void run() {
	  int ret = 0;
	  if (trpc_use_backwards == 0) {
	      ret = trpc_blocking_EFIM_dictDeleteKey(server_handle, dictname,key, nbticket);
	  } else {
	      BridgeEFIM bridge = new BridgeEFIM();
	      ret = bridge.dictDeleteKey(server_handle, dictname,key, nbticket);
	  }

	  if (nbticket != null) {
	      nbticket.finished(ret);
	  }
	  free();    
	  }
	

    }

    /**
     * Same dispatch as dictDelete: it returns the result directly without a ticket, or 0 with a
     * ticket and the real result delivered through it.
     */
    public int dictDeleteKey(HarmonyServerHandle server_handle, byte[] dictname,byte[] key, HarmonyNBTicket nbticket) {

	int ret = 0;

	boolean backwards = false;
	int trpc_use_backwards = 0;
	int trpc_thread_created = 0;

        if ((server_handle != null) &&
	    (server_handle.backwards == true)) {
	    backwards = true;
	    trpc_use_backwards = 1;
	}
	/* check our status as well as the server's status */
	if (trpc_thread_created == 0) {
	    if (nbticket == null) {
		if (backwards == true) {
		    BridgeEFIM bridge = new BridgeEFIM();
		    ret = bridge.dictDeleteKey(server_handle, dictname,key, nbticket);
		} else {
		    /* blocking call */
		    /* spawn the blocking call into nbticket thread */
		    HarmonyNBTicket trpc_nbticket = new HarmonyNBTicket();
		    // The native path without a ticket runs on a worker thread; block() waits and retdata
		    // carries the result back.
		    trpc_nonblocking_EFIM_dictDeleteKey the_nbthread = new trpc_nonblocking_EFIM_dictDeleteKey(server_handle, dictname,key, trpc_nbticket, trpc_use_backwards);
		    the_nbthread.start(); /* begin nbticket execution in the background */
		
		    trpc_nbticket.block();
		    trpc_nbticket.cancel();
		    double[] prog = new double[1];
		    int[] isBlocked = new int[1];
		    int[] retdata = new int[1];
		    trpc_nbticket.check_progress(prog, isBlocked, retdata);
		    ret = retdata[0];

		}

		//non-blocking call
		    
	    } else {
		ret = 0;
		// The ticket is bound to the handle before the worker is queued with addFunction.
		nbticket.server_handle = server_handle;

		     
		trpc_nonblocking_EFIM_dictDeleteKey the_nbthread = new trpc_nonblocking_EFIM_dictDeleteKey(server_handle, dictname,key, nbticket, trpc_use_backwards);
		server_handle.addFunction(the_nbthread);
	    }
	} /* end thread_created */
	return ret;
    	}


    /**
     * Same layout as dictDelete: one string in, a 4-byte int32 result out. Reply lengths other
     * than 4 return -3.
     */
    public int trpc_blocking_EFIM_dictEncrypt(HarmonyServerHandle server_handle, byte[] dictname, HarmonyNBTicket nbticket) {
	byte[] input; /* input buffer */
	int input_offset = 0; /* last filled position in input */
	byte[] output; /* output buffer */
	int output_offset = 0; /* last filled position in output */
	int input_length = 0; /* input length */
	int output_length = 0; /* output length */
	boolean zero_terminator = false; /* put a 0 at end, if no data follows */
	HarmonyServerHandle trpc_server_handle = server_handle; 	    /* get the correct server handle */
	String trpc_prefix_fingerprint = "5f16a45c38241137905cdfc41b3ca933"; /* server fingerprint */
	String trpc_client_fingerprint = "f7ce342ebc798af9510cbefa05f59425"; /* client fingerprint */
	int ret_ret = 0;
	int trpc_version = 16;
	int encrypt = 0;
	int forked = 0;
	int trpc_error = 0;
	
	// The lookup runs only while the cache holds -1. An answer of 0 returns -99 on every call, and
	// -2 is reset so the next call asks again.
	if (this.trpc_blocking_EFIM_dictEncrypt_fingerprint == -1 && server_handle != null) {
		this.trpc_blocking_EFIM_dictEncrypt_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_client_fingerprint,
													       trpc_prefix_fingerprint); 
	}
	if (this.trpc_blocking_EFIM_dictEncrypt_fingerprint == 0) {
	    /* the fingerprint cannot be found for this function */
	    return -99;
	} else if (this.trpc_blocking_EFIM_dictEncrypt_fingerprint == -2) {
	    this.trpc_blocking_EFIM_dictEncrypt_fingerprint = -1;
	}
	input = output = null;
	if (trpc_server_handle == null) {
	    return -12; /* NULL interface provided to client function */
	}

	Object trpc_outer_synchronize = trpc_server_handle.fish_state_mutex;
	synchronized (trpc_outer_synchronize) {
	    long trpc_fishbits = EFRPCUtility.getFishCounter(trpc_server_handle);
	    /* server interface status okay */
	    /* grab the connection's version */
	    trpc_version = server_handle.trpc_version;
	    /* grab the encryption status */
	    encrypt = server_handle.encrypt;
	    /* grab the zero terminator status */
	    zero_terminator = server_handle.zero_terminator;
		
	    //dictname is an inputparam of type varstring
	    input_length += 0;


	    input_length += 1;
	    if (dictname != null) {
		input_length += EFRPCUtility.bytestrlen(dictname)+1;
		input_length += 0;
	    }

	    input_length += 0;
	    /* now we can allocate for the input byte array */
	    if (input_length > 0) {
		input = new byte[input_length];
	    }
	    /* now we will write our arguments into the input areas for later
	     * transmission to the RPC server */

	    if (dictname == null) {
		input[input_offset++] = 0;
	    } else {
		input[input_offset++] = (byte) 16;
		int dictname_length = EFRPCUtility.bytestrlen(dictname);
		System.arraycopy(dictname,0,input,input_offset,dictname_length);
		// Version 12 and above always encrypts, versions 10 and 11 only with encrypt set to 1, and
		// both branches advance the offset by length + 1.
		if ((trpc_version>=10) && 
		    ((trpc_version < 12) ? (encrypt == 1) : true)) {
		    input[input_offset+dictname_length] = 0;
		    for (int i = input_offset; i < input_offset + dictname_length + 1; i++) {
			input[i] = EFRPCUtility.encryptByte(input[i], trpc_server_handle);
		    }
		    input_offset += dictname_length + 1;
		} else {
		    input_offset += dictname_length;
		    input[input_offset++] = (byte) 0; /* as null is okay in Java we might need a terminator on the end */
		}
	    }
		
	    /* problem check */
	    if (input_offset != input_length) {
		System.err.println("EFIM_dictEncrypt: ERROR: input_index "+
				   input_offset+" != input_length "+
				   input_length);
	    }
	    int[] trpc_error_array = new int[1];
	    trpc_error_array[0] = 0;
	    if (forked != 0) {
		trpc_error_array[0] = -89;
		output = null;
	    }
	    /* check that socket is initialized */
	    if (server_handle.m_socket == null) {
		    trpc_error_array[0] = -88;
		    output = null;
	    }
	    /* make the RPC call to the server */
	    if (trpc_error_array[0] == 0) {
		// Only a cached answer of 1 sends "match" in place of the prefix fingerprint.
		if (this.trpc_blocking_EFIM_dictEncrypt_fingerprint == 1) {
		    output = server_handle.m_socket.trpc_call("EFIM_dictEncrypt", /* name of function */
							      input,                 /* contents of input buffer */
							      trpc_error_array,      /* error return */
							      trpc_version,          /* this RPC connection version */
							      1,                     /* buffer type */
							      28,                    /* function index */
							      server_handle.timeout, /* time out */
							      0,                      /* "this" pointer */
							      trpc_fishbits,         /* check bits */
							      "match",               /* fingerprint not necessary */
							      nbticket);
		    } else {
			output = server_handle.m_socket.trpc_call("EFIM_dictEncrypt", /* name of function */
								  input,                 /* contents of input buffer */
								  trpc_error_array,      /* error return */
								  trpc_version,          /* this RPC connection version */
								  1,                     /* buffer type */
								  28,                    /* function index */
								  server_handle.timeout, /* time out */
								  0,                      /* "this" pointer */
								  trpc_fishbits,         /* check bits */
								  trpc_prefix_fingerprint,/* fingerprint */
								  nbticket);
			
		    }
		    
		}
		/* we've got some response from the server here */
		
		/* check output buffer length */
		if (output != null) {
			output_length = output.length;
			} else {
				if (trpc_error_array[0] >= 0) {
					trpc_error_array[0] = -1030;
				}
			}
		
		/* if there's an error from the server */
		if (trpc_error_array[0] < 0) {
		    output_length = trpc_error_array[0]; /* grab the error */
		    /* map the transport error to the function's return code */
		    if (output_length == -2) {
			ret_ret = -2;
		    } else if (output_length == -4) {
			ret_ret = -99;
		    } else if (output_length == -90) {
			ret_ret = -102;
		    } else if (output_length == -1027) {
			ret_ret = -103;
		    } else if (output_length == -1030) {
			ret_ret = -10;
		    } else if (output_length == -1035) {
			ret_ret = -60;
		    } else if (output_length == -89) {
			ret_ret = -41;
		    } else if (output_length == -88) {
			ret_ret = -12;
		    } else if (output_length == -87) {
			ret_ret = -24;
		    } else {
			ret_ret = -100;
		    }
		}
		if (output_length >= 0) {
		    /* now read in arguments from the output RPC buffer */

		    /* read in the int32 __ret */
		    ret_ret = EFRPCUtility.bufferToint32(output,output_offset,trpc_version, trpc_server_handle, encrypt);
		    output_offset += 4;

		    /* problem check */
		    if (output_offset != output_length) {
			System.err.println("EFIM_dictEncrypt: ERROR: output_index "+
					   output_offset+" != output_length "+
					   output_length);
			/* error */
			ret_ret = -3;
		    }
		}
		    

	    }
	    return ret_ret;
	}
    
    private int trpc_blocking_EFIM_dictEncrypt_fingerprint = -1;
    
    /**
     * Worker thread for one dictEncrypt call. It reports to its ticket when that is not null, then
     * clears its references.
     */
    public class trpc_nonblocking_EFIM_dictEncrypt extends Thread {
	HarmonyServerHandle server_handle;
	byte[] dictname;
	HarmonyNBTicket nbticket;
	int dictname_is_null = 0;
	int trpc_use_backwards;
	
	
	public trpc_nonblocking_EFIM_dictEncrypt(HarmonyServerHandle server_handle, byte[] dictname, HarmonyNBTicket nbticket, int trpc_use_backwards) {
		super("trpc_nonblocking_EFIM_dictEncrypt_thread");
	    this.server_handle    = server_handle;
	    this.dictname         = dictname;
	    this.nbticket         = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
	}
	
	public void free() {
	    server_handle   = null;
	    dictname        = null;
	    nbticket        = null;
	   
	}
	
	public void run() {
	  int ret = 0;
	  if (trpc_use_backwards == 0) {
	      ret = trpc_blocking_EFIM_dictEncrypt(server_handle, dictname, nbticket);
	  } else {
	      BridgeEFIM bridge = new BridgeEFIM();
	      ret = bridge.dictEncrypt(server_handle, dictname, nbticket);
	  }

	  if (nbticket != null) {
	      nbticket.finished(ret);
	  }
	  free();    
	  }
	

    }

    /*
     *  encrypts the <password>.
     */
    public int dictEncrypt (
	HarmonyServerHandle server_handle, byte[] password,
	HarmonyNBTicket nbticket)
    {
	// With no ticket this returns the call's result. With a ticket it returns 0 at once and the
	// result arrives through the ticket. When going backwards with no ticket, the bridge runs on
	// the caller's thread.
	int return_value = 0;
	boolean do_rpc = true;
	int trpc_use_backwards = 0;

	// Only a non-null handle can select the backwards path.
	if (server_handle != null  &&  server_handle.backwards)
	    trpc_use_backwards = 1;

	if (do_rpc) {
	    if (nbticket == null) {
		if (trpc_use_backwards != 0)  {
		    BridgeEFIM bridge = new BridgeEFIM();
		    return_value = bridge.dictEncrypt(server_handle,
			password, nbticket);
		}	
		else {
		    /*
		     * Blocking forwards.  Bind up a ticket and start the thread,
		     * then wait for the thread to finish.
		     */
		    HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
		    // Blocking forwards still runs the call on a worker thread that reports through a
		    // private ticket, so both forwards paths share the same code.
		    trpc_nonblocking_EFIM_dictEncrypt trpc_thread = 
			new trpc_nonblocking_EFIM_dictEncrypt (
			    server_handle, password,
			    blocking_ticket, trpc_use_backwards);
		    trpc_thread.start();
		    // block() returns once the worker has called finished(). After cancel(),
		    // check_progress() gives back the final result in result[0].
		    blocking_ticket.block();
		    blocking_ticket.cancel();
		    trpc_thread = null;
		    /*
		     * If we get to here, we know the request has completed,
		     * so we want to check_progress() one last time to actually
		     * receive the final results.
		     */
		    double [] d_returnResult = new double[1];
		    int[] i_returnResult = new int[1];
		    int[] result = new int[1];
    		    blocking_ticket.check_progress(d_returnResult,
	        	i_returnResult, result);
		    blocking_ticket = null;
		    return_value = result[0];
		}
	    }
	    else {
		/*
		 * Start non-blocking forwards.
		 */
		return_value = 0;
		// The ticket gets its handle before the worker is queued, so the handle is already set
		// when the worker runs.
		nbticket.server_handle = server_handle;
		trpc_nonblocking_EFIM_dictEncrypt trpc_thread =
		    new trpc_nonblocking_EFIM_dictEncrypt(
			server_handle, password,
			nbticket, trpc_use_backwards);
		// The worker is queued on the handle and not started here. A 0 return only means the call
		// was queued.
		server_handle.addFunction(trpc_thread);
		trpc_thread = null;
	    }
	}

	return (return_value);
    }


    /*
     *  enumerate the dictionaries.
     */
    public int dictEnumerateDicts (
	HarmonyServerHandle server_handle, EFIMDictList pp_dictlist[],
	HarmonyNBTicket nbticket)
    {
	// This follows the same dispatch as dictEncrypt: bridge, blocking worker, or queued worker.
	int return_value = 0;
	boolean do_rpc = true;
	int trpc_use_backwards = 0;

	if (server_handle != null  &&  server_handle.backwards)
	    trpc_use_backwards = 1;

	if (do_rpc) {
	    if (nbticket == null) {
		if (trpc_use_backwards != 0)  {
		    BridgeEFIM bridge = new BridgeEFIM();
		    return_value = bridge.dictEnumerateDicts(server_handle,
			pp_dictlist, nbticket);
		}	
		else {
		    /*
		     * Blocking forwards.  Bind up a ticket and start the thread,
		     * then wait for the thread to finish.
		     */
		    HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
		    trpc_nonblocking_EFIM_dictEnumerateDicts trpc_thread = 
			new trpc_nonblocking_EFIM_dictEnumerateDicts (
			    this,
			    server_handle, pp_dictlist,
			    blocking_ticket, trpc_use_backwards);
		    trpc_thread.start();
		    blocking_ticket.block();
		    blocking_ticket.cancel();
		    trpc_thread = null;
		    /*
		     * If we get to here, we know the request has completed,
		     * so we want to check_progress() one last time to actually
		     * receive the final results.
		     */
		    double [] d_returnResult = new double[1];
		    int[] i_returnResult = new int[1];
		    int[] result = new int[1];
    		    blocking_ticket.check_progress(d_returnResult,
	        	i_returnResult, result);
		    blocking_ticket = null;
		    return_value = result[0];
		}
	    }
	    else {
		/*
		 * Start non-blocking forwards.
		 */
		return_value = 0;
		nbticket.server_handle = server_handle;
		trpc_nonblocking_EFIM_dictEnumerateDicts trpc_thread =
		    new trpc_nonblocking_EFIM_dictEnumerateDicts(
			this,
			server_handle, pp_dictlist,
			nbticket, trpc_use_backwards);
		server_handle.addFunction(trpc_thread);
		trpc_thread = null;
	    }
	}

	return (return_value);
    }


    /**
     * -1 means the fingerprint has not been looked up yet. After a lookup, 1 sends "match" with
     * the call, 0 makes every call return -99, and -2 is reset to -1 so the next call looks it up
     * again.
     */
    private int trpc_blocking_EFIM_dictEnumerateDicts_fingerprint = -1;

    public int trpc_blocking_EFIM_dictEnumerateDicts (
	HarmonyServerHandle server_handle, EFIMDictList pp_dictlist[],
	HarmonyNBTicket nbticket)
    {
	byte[] input_buf = null;
	int input_index = 0;
	int input_length = 0;
	byte[] output_buf = null;
	int output_index = 0;
	int output_length = 0;
	int return_value = 0;
	int next_input_byte = 16;
	int aborted = 0;

    // The lookup runs only while the cached value is -1 and a handle is given, so it normally runs
    // once per HarmonyEFIM instance and not once per call.
    if (trpc_blocking_EFIM_dictEnumerateDicts_fingerprint == -1 && server_handle != null)
	trpc_blocking_EFIM_dictEnumerateDicts_fingerprint =
	    server_handle.trpc_client_fingerprint_lookup(
		"f37f32d26d419600dca024fc3c81aa71",
		"4772b6660504dcd8f4f21207284174d3");
    // A fingerprint of 0 fails the call with -99 before any socket is used. The -2 reset lets this
    // call go on while the next call retries the lookup.
    if (trpc_blocking_EFIM_dictEnumerateDicts_fingerprint == 0)
	return -99;
    else if (trpc_blocking_EFIM_dictEnumerateDicts_fingerprint == -2)
	trpc_blocking_EFIM_dictEnumerateDicts_fingerprint = -1;

	// A null handle is checked only after the fingerprint step, and it returns -12.
	if (server_handle == null)
	    return -12;

	/*
	 * synchronize access to the fishcounter which is used for the
	 * fish encryption
	 */
	synchronized (server_handle.fish_state_mutex) {
	long fishcounter = EFRPCUtility.getFishCounter(server_handle);
	int trpc_version = server_handle.trpc_version;
	int encrypt = server_handle.encrypt;
	boolean zero_terminator = server_handle.zero_terminator;

	/* calculate length of input parameters */

		input_length++;

	// Only one presence byte is sent: 0x10 when the out-array is given and 0x00 when it is null.
	if (input_length > 0)
	    input_buf = new byte[input_length];

        /* construct the transmission buffer */
	if (pp_dictlist == null)
	    input_buf[input_index++] = 0x00;
	else
	    input_buf[input_index++] = 0x10;

	// A length mismatch is only logged, and the request is still sent.
	if (input_index != input_length) {
	    System.err.println("EFIM_dictEnumerateDicts: ERROR: input_index " + input_index + " != input_length " + input_length);
	}

	/* do the rpc */
	int[] trpc_status = new int[1];
	trpc_status[0] = 0;

	if (aborted != 0) {
	    trpc_status[0] = -89;
   	    output_buf = null;
	}

	// A handle without a socket gives status -88, which returns -12.
	if (server_handle.m_socket == null) {
	    trpc_status[0] = -88;
	    output_buf = null;
	}

        if (trpc_status[0] == 0) {
	    // A fingerprint of 1 sends "match". Any other value sends the second string given to the
	    // lookup, so the server does the comparison instead.
	    if (trpc_blocking_EFIM_dictEnumerateDicts_fingerprint == 1) {
		output_buf = server_handle.m_socket.trpc_call(
		    "EFIM_dictEnumerateDicts",
		    input_buf, trpc_status, trpc_version,
		    1, 28,
		    server_handle.timeout, 0, fishcounter, "match", nbticket);
		}
	    else {
		output_buf = server_handle.m_socket.trpc_call(
		    "EFIM_dictEnumerateDicts",
		    input_buf, trpc_status, trpc_version,
		    1, 28,
		    server_handle.timeout, 0, fishcounter, "4772b6660504dcd8f4f21207284174d3", nbticket);
		}
	}
        // A null reply with a non-negative status still counts as a failure. It becomes -1030 and
        // so returns -10.
        if (output_buf != null) {
            output_length = output_buf.length;
	}
	else if (trpc_status[0] >= 0)
		trpc_status[0] = -1030;

	// Each transport status maps to one return code, and anything not listed maps to -100. Setting
	// output_length to the negative status makes the parse below get skipped.
	if (trpc_status[0] < 0) {
	/* trpc_status contains the ERROR value */
	    output_length = trpc_status[0];
	    if (trpc_status[0] == -2)
		return_value = -2;
	    else if (trpc_status[0] == -4)
		return_value = -99;
	    else if (trpc_status[0] == -90)
		return_value = -102;
	    else if (trpc_status[0] == -1027)
		return_value = -103;
	    else if (trpc_status[0] == -1030)
		return_value = -10;
	    else if (trpc_status[0] == -1035)
		return_value = -60;
	    else if (trpc_status[0] == -89)
		return_value = -41;
	    else if (trpc_status[0] == -88)
		return_value = -12;
	    else if (trpc_status[0] == -87)
		return_value = -24;
	    else
		return_value = -100;
	}

	// The reply holds a 4-byte return value, then a presence byte (0x00 means null), then the
	// encoded EFIMDictList.
	if (output_length >= 0) {

	    /* parse the output parameters */
	    return_value = EFRPCUtility.bufferToint32(
		output_buf, output_index,
		trpc_version, server_handle, encrypt);
	    /* skip past the return value */
	    output_index += 4;

	    /* return any final output parms */
	    if (pp_dictlist != null) {
		if (output_buf[output_index++] == 0x00)
		    pp_dictlist[0] = null;
		else {
		    pp_dictlist[0] = new EFIMDictList();
			// The decoder returns the index just past the struct, so the final length check covers
			// the whole struct.
			output_index = pp_dictlist[0].trpc_CLIENT_decode_struct_EFIMDictList_from_output
			    (pp_dictlist[0], zero_terminator,
			    trpc_version,
			    output_buf, output_index, 0,
			    6, server_handle, encrypt);
		}
	    }
	    else {
		if (output_buf[output_index++] == 0x00)
		    ;
		else {
		    output_index =
			pp_dictlist[0].trpc_CLIENT_decode_struct_EFIMDictList_from_output
			    (pp_dictlist[0], zero_terminator, trpc_version,
			    output_buf, output_index, 1, 6, server_handle, encrypt);
		}
	    }


	    // Missing or trailing reply bytes replace the server's return value with -3.
	    if (output_index != output_length) {
		System.err.println("EFIM_dictEnumerateDicts: ERROR: output_index " + output_index + " != output_length " + output_length);
		return_value = -3;
	    }


	}
	}	/* synchronized */

	return (return_value);
    }

    /**
     * This worker runs one dictEnumerateDicts call and reports its result through the ticket it
     * was given.
     */
    public static class trpc_nonblocking_EFIM_dictEnumerateDicts extends Thread
    {
	HarmonyServerHandle server_handle;

	EFIMDictList pp_dictlist[];
	int pp_dictlist_is_null;

    	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonyEFIM owner;

	public trpc_nonblocking_EFIM_dictEnumerateDicts (
	    HarmonyEFIM instance,
	    HarmonyServerHandle server_handle, EFIMDictList pp_dictlist[],
	    HarmonyNBTicket nbticket, int trpc_use_backwards)
	{
	    super("trpc_nonblocking_EFIM_dictEnumerateDicts_thread");
	    owner = instance;

	    this.pp_dictlist_is_null = 0;

	    this.server_handle = server_handle;

	    this.pp_dictlist = pp_dictlist;

	    this.nbticket = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free ()
	{
	    server_handle = null;

	    pp_dictlist = null;

	    nbticket = null;
		
	}

	/**
	 * finished() is called only when a ticket exists. free() then drops the references to the
	 * handle, the out-array and the ticket.
	 */
	public void run ()
	{
	    int return_value = 0;

	    /*
	     * Run the blocking client stub, or the bridge when going
	     * backwards, and hand the result to the ticket.
	     */
	    if (trpc_use_backwards == 0) {
	    	return_value = owner.trpc_blocking_EFIM_dictEnumerateDicts (
		    server_handle, pp_dictlist, nbticket);
	    } else {
    		BridgeEFIM bridge = new BridgeEFIM();
		return_value =
		    bridge.dictEnumerateDicts(server_handle, pp_dictlist, nbticket);
	    }

	    if (nbticket != null)
		nbticket.finished(return_value);
	    free();
	}
    }


    /*
     *  enumerate the dictnames.
     */
    public int dictEnumerate (
	HarmonyServerHandle server_handle, byte[] dictname[],
	HarmonyNBTicket nbticket)
    {
	// This follows the same dispatch as dictEncrypt. The result string is returned in dictname[0].
	int return_value = 0;
	boolean do_rpc = true;
	int trpc_use_backwards = 0;

	if (server_handle != null  &&  server_handle.backwards)
	    trpc_use_backwards = 1;

	if (do_rpc) {
	    if (nbticket == null) {
		if (trpc_use_backwards != 0)  {
		    BridgeEFIM bridge = new BridgeEFIM();
		    return_value = bridge.dictEnumerate(server_handle,
			dictname, nbticket);
		}	
		else {
		    /*
		     * Blocking forwards.  Bind up a ticket and start the thread,
		     * then wait for the thread to finish.
		     */
		    HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
		    trpc_nonblocking_EFIM_dictEnumerate trpc_thread = 
			new trpc_nonblocking_EFIM_dictEnumerate (
			    this,
			    server_handle, dictname,
			    blocking_ticket, trpc_use_backwards);
		    trpc_thread.start();
		    blocking_ticket.block();
		    blocking_ticket.cancel();
		    trpc_thread = null;
		    /*
		     * If we get to here, we know the request has completed,
		     * so we want to check_progress() one last time to actually
		     * receive the final results.
		     */
		    double [] d_returnResult = new double[1];
		    int[] i_returnResult = new int[1];
		    int[] result = new int[1];
    		    blocking_ticket.check_progress(d_returnResult,
	        	i_returnResult, result);
		    blocking_ticket = null;
		    return_value = result[0];
		}
	    }
	    else {
		/*
		 * Start non-blocking forwards.
		 */
		return_value = 0;
		nbticket.server_handle = server_handle;
		trpc_nonblocking_EFIM_dictEnumerate trpc_thread =
		    new trpc_nonblocking_EFIM_dictEnumerate(
			this,
			server_handle, dictname,
			nbticket, trpc_use_backwards);
		server_handle.addFunction(trpc_thread);
		trpc_thread = null;
	    }
	}

	return (return_value);
    }


    private int trpc_blocking_EFIM_dictEnumerate_fingerprint = -1;

    public int trpc_blocking_EFIM_dictEnumerate (
	HarmonyServerHandle server_handle, byte[] dictname[],
	HarmonyNBTicket nbticket)
    {
	byte[] input_buf = null;
	int input_index = 0;
	int input_length = 0;
	byte[] output_buf = null;
	int output_index = 0;
	int output_length = 0;
	int return_value = 0;
	int next_input_byte = 16;
	int aborted = 0;

    // This uses the same fingerprint states as dictEnumerateDicts, cached in its own field.
    if (trpc_blocking_EFIM_dictEnumerate_fingerprint == -1 && server_handle != null)
	trpc_blocking_EFIM_dictEnumerate_fingerprint =
	    server_handle.trpc_client_fingerprint_lookup(
		"a2c6b0266bc46192c64821d49294b04e",
		"1a124b3be0f3795e1eba063b30bd653e");
    if (trpc_blocking_EFIM_dictEnumerate_fingerprint == 0)
	return -99;
    else if (trpc_blocking_EFIM_dictEnumerate_fingerprint == -2)
	trpc_blocking_EFIM_dictEnumerate_fingerprint = -1;

	if (server_handle == null)
	    return -12;

	/*
	 * synchronize access to the fishcounter which is used for the
	 * fish encryption
	 */
	synchronized (server_handle.fish_state_mutex) {
	long fishcounter = EFRPCUtility.getFishCounter(server_handle);
	int trpc_version = server_handle.trpc_version;
	int encrypt = server_handle.encrypt;
	boolean zero_terminator = server_handle.zero_terminator;
	int[] string_length = new int[1];

	/* calculate length of input parameters */

		input_length++;

	if (input_length > 0)
	    input_buf = new byte[input_length];

        /* construct the transmission buffer */
	if (dictname == null)
	    input_buf[input_index++] = 0x00;
	else
	    input_buf[input_index++] = 0x10;

	if (input_index != input_length) {
	    System.err.println("EFIM_dictEnumerate: ERROR: input_index " + input_index + " != input_length " + input_length);
	}

	/* do the rpc */
	int[] trpc_status = new int[1];
	trpc_status[0] = 0;

	if (aborted != 0) {
	    trpc_status[0] = -89;
   	    output_buf = null;
	}

	if (server_handle.m_socket == null) {
	    trpc_status[0] = -88;
	    output_buf = null;
	}

        if (trpc_status[0] == 0) {
	    if (trpc_blocking_EFIM_dictEnumerate_fingerprint == 1) {
		output_buf = server_handle.m_socket.trpc_call(
		    "EFIM_dictEnumerate",
		    input_buf, trpc_status, trpc_version,
		    1, 28,
		    server_handle.timeout, 0, fishcounter, "match", nbticket);
		}
	    else {
		output_buf = server_handle.m_socket.trpc_call(
		    "EFIM_dictEnumerate",
		    input_buf, trpc_status, trpc_version,
		    1, 28,
		    server_handle.timeout, 0, fishcounter, "1a124b3be0f3795e1eba063b30bd653e", nbticket);
		}
	}
        if (output_buf != null) {
            output_length = output_buf.length;
	}
	else if (trpc_status[0] >= 0)
		trpc_status[0] = -1030;

	if (trpc_status[0] < 0) {
	/* trpc_status contains the ERROR value */
	    output_length = trpc_status[0];
	    if (trpc_status[0] == -2)
		return_value = -2;
	    else if (trpc_status[0] == -4)
		return_value = -99;
	    else if (trpc_status[0] == -90)
		return_value = -102;
	    else if (trpc_status[0] == -1027)
		return_value = -103;
	    else if (trpc_status[0] == -1030)
		return_value = -10;
	    else if (trpc_status[0] == -1035)
		return_value = -60;
	    else if (trpc_status[0] == -89)
		return_value = -41;
	    else if (trpc_status[0] == -88)
		return_value = -12;
	    else if (trpc_status[0] == -87)
		return_value = -24;
	    else
		return_value = -100;
	}

	if (output_length >= 0) {

	    /* parse the output parameters */
	    return_value = EFRPCUtility.bufferToint32(
		output_buf, output_index,
		trpc_version, server_handle, encrypt);
	    /* skip past the return value */
	    output_index += 4;

	    /* return any final output parms */
	    if (dictname != null) {
		// A presence byte comes first, then the string. Below version 12 the decrypt flag follows
		// the handle's encrypt setting, and from version 12 on it is always 1. string_length
		// receives the number of bytes read.
		if (output_buf[output_index++] == 0x00)
		    dictname[0] = null;
		else {
		    /* read the max string */
			dictname[0] = EFRPCUtility.bufferToString (
			    output_buf, output_index, zero_terminator,
			    trpc_version, server_handle, string_length,
			    trpc_version < 12 ? encrypt : 1);
			output_index += string_length[0];
		}
	    }
	    else {
		if (output_buf[output_index++] == 0x00)
		    ;
		else {
		    /* the string is not read back */
		    string_length[0] = 0;
			output_index += string_length[0];
		}
	    }


	    if (output_index != output_length) {
		System.err.println("EFIM_dictEnumerate: ERROR: output_index " + output_index + " != output_length " + output_length);
		return_value = -3;
	    }


	}
	}	/* synchronized */

	return (return_value);
    }

    /**
     * This worker runs one dictEnumerate call and reports through the ticket, in the same way as
     * the dictEnumerateDicts worker.
     */
    public static class trpc_nonblocking_EFIM_dictEnumerate extends Thread
    {
	HarmonyServerHandle server_handle;

	byte[] dictname[];
	int dictname_is_null;

    	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonyEFIM owner;

	public trpc_nonblocking_EFIM_dictEnumerate (
	    HarmonyEFIM instance,
	    HarmonyServerHandle server_handle, byte[] dictname[],
	    HarmonyNBTicket nbticket, int trpc_use_backwards)
	{
	    super("trpc_nonblocking_EFIM_dictEnumerate_thread");
	    owner = instance;

	    this.dictname_is_null = 0;

	    this.server_handle = server_handle;

	    this.dictname = dictname;

	    this.nbticket = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free ()
	{
	    server_handle = null;

	    dictname = null;

	    nbticket = null;
		
	}

	public void run ()
	{
	    int return_value = 0;

	    /*
	     * Run the blocking client stub, or the bridge when going
	     * backwards, and hand the result to the ticket.
	     */
	    if (trpc_use_backwards == 0) {
	    	return_value = owner.trpc_blocking_EFIM_dictEnumerate (
		    server_handle, dictname, nbticket);
	    } else {
    		BridgeEFIM bridge = new BridgeEFIM();
		return_value =
		    bridge.dictEnumerate(server_handle, dictname, nbticket);
	    }

	    if (nbticket != null)
		nbticket.finished(return_value);
	    free();
	}
    }


    private int trpc_blocking_EFIM_dictLoad_fingerprint = -1;

    /**
     * This stub has the same fingerprint, status and length handling as the other stubs, and it
     * sends two strings.
     */
    public int trpc_blocking_EFIM_dictLoad (
	HarmonyServerHandle server_handle, byte[] pathname, byte[] dictname,
	HarmonyNBTicket nbticket)
    {
	byte[] input_buf = null;
	int input_index = 0;
	int input_length = 0;
	byte[] output_buf = null;
	int output_index = 0;
	int output_length = 0;
	int return_value = 0;
	int next_input_byte = 16;
	int aborted = 0;
	int offset;

    if (trpc_blocking_EFIM_dictLoad_fingerprint == -1 && server_handle != null)
	trpc_blocking_EFIM_dictLoad_fingerprint =
	    server_handle.trpc_client_fingerprint_lookup(
		"badea31837a1a47bf26dbc4947ad0569",
		"0c9db48a013c9e27fbd816d6812689ba");
    if (trpc_blocking_EFIM_dictLoad_fingerprint == 0)
	return -99;
    else if (trpc_blocking_EFIM_dictLoad_fingerprint == -2)
	trpc_blocking_EFIM_dictLoad_fingerprint = -1;

	if (server_handle == null)
	    return -12;

	/*
	 * synchronize access to the fishcounter which is used for the
	 * fish encryption
	 */
	synchronized (server_handle.fish_state_mutex) {
	long fishcounter = EFRPCUtility.getFishCounter(server_handle);
	int trpc_version = server_handle.trpc_version;
	int encrypt = server_handle.encrypt;
	boolean zero_terminator = server_handle.zero_terminator;

	/* calculate length of input parameters */

		input_length++;
		// Each string costs one presence byte plus its bytes plus a terminator. For example, a
		// 2-byte pathname and a 5-byte dictname give 1+3 + 1+6 = 11.
		if (pathname != null)
		    input_length += EFRPCUtility.bytestrlen(pathname) + 1;

		input_length++;
		if (dictname != null)
		    input_length += EFRPCUtility.bytestrlen(dictname) + 1;

	if (input_length > 0)
	    input_buf = new byte[input_length];

        /* construct the transmission buffer */
	if (dictname == null)
	    input_buf[input_index++] = 0x00;
	else {
	    // dictname goes on the wire before pathname. The length sum above does not depend on that
	    // order.
	    input_buf[input_index++] = 0x10;
	    offset = EFRPCUtility.bytestrlen(dictname);
	    System.arraycopy(dictname, 0, input_buf, input_index, offset);
	    /* encrypted strings carry their terminator through the encryption */
	    if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1) {
		// The terminator is written before the loop so it is encrypted along with the string. From
		// version 10 on, encryption applies when version 12 or later, or when the handle's encrypt
		// is 1.
		input_buf[input_index + offset] = 0;
		for (int j = input_index; j < input_index + offset + 1; j++)
		    input_buf[j] = EFRPCUtility.encryptByte(input_buf[j], server_handle);
		input_index += offset + 1;
	    }
	    else {
		input_index += offset;
		// On the unencrypted path the terminator is sent as a plain 0.
		input_buf[input_index++] = 0;
	    }
	}

	if (pathname == null)
	    input_buf[input_index++] = 0x00;
	else {
	    input_buf[input_index++] = 0x10;
	    offset = EFRPCUtility.bytestrlen(pathname);
	    System.arraycopy(pathname, 0, input_buf, input_index, offset);
	    // This uses the same encryption rule as dictname, so both strings must agree on it for the
	    // server to decode them.
	    if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1) {
		input_buf[input_index + offset] = 0;
		for (int j = input_index; j < input_index + offset + 1; j++)
		    input_buf[j] = EFRPCUtility.encryptByte(input_buf[j], server_handle);
		input_index += offset + 1;
	    }
	    else {
		input_index += offset;
		input_buf[input_index++] = 0;
	    }
	}

	if (input_index != input_length) {
	    System.err.println("EFIM_dictLoad: ERROR: input_index " + input_index + " != input_length " + input_length);
	}

	/* do the rpc */
	int[] trpc_status = new int[1];
	trpc_status[0] = 0;

	if (aborted != 0) {
	    trpc_status[0] = -89;
   	    output_buf = null;
	}

	if (server_handle.m_socket == null) {
	    trpc_status[0] = -88;
	    output_buf = null;
	}

        if (trpc_status[0] == 0) {
	    if (trpc_blocking_EFIM_dictLoad_fingerprint == 1) {
		output_buf = server_handle.m_socket.trpc_call(
		    "EFIM_dictLoad",
		    input_buf, trpc_status, trpc_version,
		    1, 28,
		    server_handle.timeout, 0, fishcounter, "match", nbticket);
		}
	    else {
		output_buf = server_handle.m_socket.trpc_call(
		    "EFIM_dictLoad",
		    input_buf, trpc_status, trpc_version,
		    1, 28,
		    server_handle.timeout, 0, fishcounter, "0c9db48a013c9e27fbd816d6812689ba", nbticket);
		}
	}
        if (output_buf != null) {
            output_length = output_buf.length;
	}
	else if (trpc_status[0] >= 0)
		trpc_status[0] = -1030;

	if (trpc_status[0] < 0) {
	/* trpc_status contains the ERROR value */
	    output_length = trpc_status[0];
	    if (trpc_status[0] == -2)
		return_value = -2;
	    else if (trpc_status[0] == -4)
		return_value = -99;
	    else if (trpc_status[0] == -90)
		return_value = -102;
	    else if (trpc_status[0] == -1027)
		return_value = -103;
	    else if (trpc_status[0] == -1030)
		return_value = -10;
	    else if (trpc_status[0] == -1035)
		return_value = -60;
	    else if (trpc_status[0] == -89)
		return_value = -41;
	    else if (trpc_status[0] == -88)
		return_value = -12;
	    else if (trpc_status[0] == -87)
		return_value = -24;
	    else
		return_value = -100;
	}

	// The dictLoad reply carries only the 4-byte return value. Any other length gives -3.
	if (output_length >= 0) {

	    /* parse the output parameters */
	    return_value = EFRPCUtility.bufferToint32(
		output_buf, output_index,
		trpc_version, server_handle, encrypt);
	    /* skip past the return value */
	    output_index += 4;


	    if (output_index != output_length) {
		System.err.println("EFIM_dictLoad: ERROR: output_index " + output_index + " != output_length " + output_length);
		return_value = -3;
	    }


	}
	}	/* synchronized */

	return (return_value);
    }

  /**
   * Runs one dictLoad call on its own thread and reports the result through the ticket. The
   * backwards flag picks the bridge path over the direct call.
   */
  public static class trpc_nonblocking_EFIM_dictLoad extends Thread
  {
    private final HarmonyEFIM owner;

    public trpc_nonblocking_EFIM_dictLoad(HarmonyEFIM in_owner, HarmonyServerHandle in_server_handle, byte[] in_dictname, byte[] in_filename, HarmonyNBTicket in_nbticket, int in_trpc_use_backwards)
    {
      super("trpc_nonblocking_EFIM_dictLoad_thread");
      owner = in_owner;
      dictname_is_null = 0;
      filename_is_null = 0;
      server_handle = in_server_handle;
      dictname = in_dictname;
      filename = in_filename;
      nbticket = in_nbticket;
      trpc_use_backwards = in_trpc_use_backwards;
    }

    public void free()
    {
      server_handle = null;
      dictname = null;
      filename = null;
      nbticket = null;
    }

    public void run()
    {
      int rc = 0;
      if(trpc_use_backwards == 0) rc = owner.trpc_blocking_EFIM_dictLoad(server_handle, filename, dictname, nbticket);
      else rc = new BridgeEFIM().dictLoad(server_handle, dictname, filename, nbticket);
      // The ticket is notified before the references are dropped, so the waiting side sees rc only
      // after the call has fully returned.
      if(nbticket != null) nbticket.finished(rc);
      // References are cleared once the call is done so the finished thread does not keep the
      // handle, buffers or ticket alive.
      free();
    }

    HarmonyServerHandle server_handle;
    byte dictname[];
    int dictname_is_null;
    byte filename[];
    int filename_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
  }


  /**
   * Without a ticket the call is synchronous and returns its result. With a ticket it is queued on
   * the handle and returns 0 at once, and the real result arrives through the ticket.
   */
  public int dictLoad(HarmonyServerHandle in_server_handle, byte[] in_dictname, byte[] in_filename, HarmonyNBTicket in_nbticket)
  {
    int rc = 0;
    int trpc_use_backwards = 0;
    if(in_server_handle != null && in_server_handle.backwards == true) trpc_use_backwards = 1;
    if(in_nbticket == null)
    {
      // On a backwards handle the blocking case calls the bridge directly on the caller's thread,
      // with no extra thread.
      if(trpc_use_backwards != 0) rc = new BridgeEFIM().dictLoad(in_server_handle, in_dictname, in_filename, in_nbticket);
      else
      {
        // run the call on its own thread and wait for its result
        HarmonyNBTicket nbticket = new HarmonyNBTicket();
        (new trpc_nonblocking_EFIM_dictLoad(this, in_server_handle, in_dictname, in_filename, nbticket, trpc_use_backwards)).start();
        // block waits for the worker's finished call. The result is then read back through
        // check_progress, and only rc_out is used.
        nbticket.block();
        nbticket.cancel();
        double fraction_complete[] = new double[1];
        int bytes_complete[] = new int[1];
        int rc_out[] = new int[1];
        nbticket.check_progress(fraction_complete, bytes_complete, rc_out);
        nbticket = null;
        rc = rc_out[0];
      }
    } else
    {
      // With a ticket the handle is dereferenced here, so it must not be null. The ticket is bound
      // to the handle before the work is queued.
      in_nbticket.server_handle = in_server_handle;
      in_server_handle.addFunction(new trpc_nonblocking_EFIM_dictLoad(this, in_server_handle, in_dictname, in_filename, in_nbticket, trpc_use_backwards));
    }
    return(rc);
  }



/**
 * Sends EFIM_dictRead and, when p_value is not null, stores the returned value in p_value[0] (null
 * when the server flags none). Returns -12 for a null handle, otherwise the server's code or a
 * mapped negative status.
 */
public int trpc_blocking_EFIM_dictRead(HarmonyServerHandle handle, byte[] dictname, byte[] key, byte[][] p_value, HarmonyNBTicket nbticket)
{
  int rc = 0;
  int i;
  int len;
  int ciphertype = 0;
  int trpc_version = 0;
  boolean server_zero_terminator = false;
  long fish_counter = 0;

  int input_len = 0;
  int input_index = 0;
  int output_len = 0;
  int output_index = 0;
  byte input[] = null;
  byte output[] = null;

  boolean abort = false;
  String fp_string1 = "72ca6980b016548a97222f090e521c8f";
  String fp_string2 = "4b3a01a28c8ad8ff27c07a29280a52c3";
  if(handle == null) return(-12);
  // The lookup result is cached per instance for later calls: -1 means not looked up yet, 0
  // refuses the call with -99, 1 sends "match" in place of the second string, and -2 lets this
  // call go ahead but resets the cache so the next call looks up again.
  if(trpc_blocking_EFIM_dictRead_fingerprint == -1) trpc_blocking_EFIM_dictRead_fingerprint = handle.trpc_client_fingerprint_lookup(fp_string1, fp_string2);
  if(trpc_blocking_EFIM_dictRead_fingerprint == 0) return(-99);
  // Resetting to -1 here lets this call proceed with fp_string2 while forcing a fresh lookup on
  // the next call.
  if(trpc_blocking_EFIM_dictRead_fingerprint == -2) trpc_blocking_EFIM_dictRead_fingerprint = -1;
  // The lock is held from reading the fish counter through encoding, the call and decoding. Calls
  // on one handle therefore run one at a time, and each request goes out with the counter read for
  // it.
  synchronized(handle.fish_state_mutex)
  {
    fish_counter = EFRPCUtility.getFishCounter(handle);
    trpc_version = handle.trpc_version;
    ciphertype = handle.encrypt;
    server_zero_terminator = handle.zero_terminator;

    // Size must match the bytes written below exactly. For dictname "ab" and key "xyz": flag+2+1
    // plus flag+3+1 plus the p_value flag gives 10 bytes. Any mismatch is only logged at the check
    // after encoding.
    input_len = 0;
    input_len += 1;
    if(dictname != null)
    {
      input_len += EFRPCUtility.bytestrlen(dictname) + 1;
    }
    input_len += 1;
    if(key != null)
    {
      input_len += EFRPCUtility.bytestrlen(key) + 1;
    }
    input_len += 1;
    int request_overhead_size = 0;
    input_len += request_overhead_size;
    if(input_len > 0) input = new byte[input_len];

    // each argument starts with a flag byte: 16 when present, 0 when null
    if(p_value == null) input[input_index++] = 0;
    else input[input_index++] = 16;

    if(key == null) input[input_index++] = 0;
    else
    {
      input[input_index++] = 16;
      len = EFRPCUtility.bytestrlen(key);
      System.arraycopy(key, 0, input, input_index, len);
      // Servers at version 12 or above always get the string encrypted. Versions 10 and 11 get it
      // encrypted only when ciphertype is 1. Below 10 it is sent in plain.
      if(trpc_version >= 10)
      {
        if((trpc_version < 12) ? ciphertype == 1 : true)
        {
          // The terminator is written before the loop so that it is encrypted along with the
          // string bytes. The plain branches append it unencrypted instead.
          input[input_index+len] = '\000';
          for(i = input_index; i < input_index + len + 1; i++) 
          { 
            input[i] = EFRPCUtility.encryptByte(input[i], handle);
          }
          input_index += len + 1;
        } else
        {
          input_index += len;
          input[input_index++] = '\000';
        }
      } else
      {
        input_index += len;
        input[input_index++] = '\000';
      }
    }
    if(dictname == null) input[input_index++] = 0;
    else
    {
      input[input_index++] = 16;
      len = EFRPCUtility.bytestrlen(dictname);
      System.arraycopy(dictname, 0, input, input_index, len);
      if(trpc_version >= 10)
      {
        if((trpc_version < 12) ? ciphertype == 1 : true)
        {
          input[input_index+len] = '\000';
          for(i = input_index; i < input_index + len + 1; i++) 
          {
            input[i] = EFRPCUtility.encryptByte(input[i], handle);
          }
          input_index += len + 1;
        } else
        {
          input_index += len;
          input[input_index++] = '\000';
        }
      } else
      {
        input_index += len;
        input[input_index++] = '\000';
      }
    }

    if(input_index != input_len) System.err.println("EFIM_dictRead: ERROR: input_index " +input_index+ " != input_length " +input_len);

    int status[] = new int[1];

    status[0] = 0;

    if(status[0] == 0)
    {
      if(abort == true)
      {
        status[0] = -89;
        output = null;
      }
    }
    if(status[0] == 0)
    {
      if(handle.m_socket == null)
      {
        status[0] = -88;
        output = null;
      }
    }
    if(status[0] == 0)
    {
      if(trpc_blocking_EFIM_dictRead_fingerprint == 1) output = handle.m_socket.trpc_call("EFIM_dictRead", input, status, trpc_version, 1, 28, handle.timeout, 0, fish_counter, "match", nbticket);
      else output = handle.m_socket.trpc_call("EFIM_dictRead", input, status, trpc_version, 1, 28, handle.timeout, 0, fish_counter, fp_string2, nbticket);
    }

    if(output != null) output_len = output.length;
    else
    {
      // A null reply with a non-negative status still counts as failure. The table below turns it
      // into -10.
      if(status[0] >= 0) status[0] = -1030;
    }

    // On success rc is set to 0 only as a placeholder. The server's own return value, decoded
    // next, replaces it.
    if(status[0] >= 0)
    {
      rc = 0;
    }
    else
    {
      // Transport statuses map to this API's codes. Anything not listed becomes -100.
      rc = status[0];
      if(rc == -2) rc = -2;
      else if(rc == -4) rc = -99;
      else if(rc == -90) rc = -102;
      else if(rc == -1027) rc = -103;
      else if(rc == -1030) rc = -10;
      else if(rc == -1035) rc = -60;
      else if(rc == -89) rc = -41;
      else if(rc == -88) rc = -12;
      else if(rc == -87) rc = -24;
      else rc = -100;
    }

    // Reply layout: a 4-byte int32 return code, then for each output a flag byte (0 means null)
    // followed by its string when the flag is set. The int32 is decoded with ciphertype as is,
    // while strings use ciphertype only below version 12 and type 1 otherwise.
    if(rc >= 0)
    {
      rc = EFRPCUtility.bufferToint32(output, output_index, trpc_version, handle, ciphertype);
      output_index += 4;

      if(p_value != null)
      {
        if(output[output_index++] == 0) p_value[0] = null;
        else
        {
          int string_len[] = new int[1];
          p_value[0] = EFRPCUtility.bufferToString(output, output_index, server_zero_terminator, trpc_version, handle, string_len, (trpc_version < 12) ? ciphertype : 1);
          output_index += string_len[0];
        }
      }
      else
      {
        if(output[output_index++] == 0);
        else
        {
          int string_len[] = new int[1];
          output_index += string_len[0];
        }
      }
      // Leftover or missing reply bytes override whatever the server returned with -3.
      if(output_index != output_len) 
      {
        System.err.println("EFIM_dictRead: ERROR: output_index " +output_index+ " != output_length " +output_len);
        rc = -3;
      }
    }
  }
  return(rc);
}

private int trpc_blocking_EFIM_dictRead_fingerprint = -1;


  public static class trpc_nonblocking_EFIM_dictRead extends Thread
  {
    private final HarmonyEFIM owner;

    public trpc_nonblocking_EFIM_dictRead(HarmonyEFIM in_owner, HarmonyServerHandle in_server_handle, byte[] in_dictname, byte[] in_key, byte[][] in_p_value, HarmonyNBTicket in_nbticket, int in_trpc_use_backwards)
    {
      super("trpc_nonblocking_EFIM_dictRead_thread");
      owner = in_owner;
      dictname_is_null = 0;
      key_is_null = 0;
      p_value_is_null = 0;
      server_handle = in_server_handle;
      dictname = in_dictname;
      key = in_key;
      p_value = in_p_value;
      nbticket = in_nbticket;
      trpc_use_backwards = in_trpc_use_backwards;
    }

    public void free()
    {
      server_handle = null;
      dictname = null;
      key = null;
      p_value = null;
      nbticket = null;
    }

    public void run()
    {
      int rc = 0;
      if(trpc_use_backwards == 0) rc = owner.trpc_blocking_EFIM_dictRead(server_handle, dictname, key, p_value, nbticket);
      else rc = new BridgeEFIM().dictRead(server_handle, dictname, key, p_value, nbticket);
      if(nbticket != null) nbticket.finished(rc);
      free();
    }

    HarmonyServerHandle server_handle;
    byte dictname[];
    int dictname_is_null;
    byte key[];
    int key_is_null;
    byte p_value[][];
    int p_value_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
  }


  /**
   * Same dispatch rules as dictLoad. In the asynchronous case p_value[0] is filled later by the
   * worker thread, not by the time this returns.
   */
  public int dictRead(HarmonyServerHandle in_server_handle, byte[] in_dictname, byte[] in_key, byte[][] in_p_value, HarmonyNBTicket in_nbticket)
  {
    int rc = 0;
    int trpc_use_backwards = 0;
    if(in_server_handle != null && in_server_handle.backwards == true) trpc_use_backwards = 1;
    if(in_nbticket == null)
    {
      if(trpc_use_backwards != 0) rc = new BridgeEFIM().dictRead(in_server_handle, in_dictname, in_key, in_p_value, in_nbticket);
      else
      {
        // run the call on its own thread and wait for its result
        HarmonyNBTicket nbticket = new HarmonyNBTicket();
        (new trpc_nonblocking_EFIM_dictRead(this, in_server_handle, in_dictname, in_key, in_p_value, nbticket, trpc_use_backwards)).start();
        nbticket.block();
        nbticket.cancel();
        double fraction_complete[] = new double[1];
        int bytes_complete[] = new int[1];
        int rc_out[] = new int[1];
        nbticket.check_progress(fraction_complete, bytes_complete, rc_out);
        nbticket = null;
        rc = rc_out[0];
      }
    } else
    {
      in_nbticket.server_handle = in_server_handle;
      in_server_handle.addFunction(new trpc_nonblocking_EFIM_dictRead(this, in_server_handle, in_dictname, in_key, in_p_value, in_nbticket, trpc_use_backwards));
    }
    return(rc);
  }



/**
 * Like dictRead, but it selects the entry by its int32 index and can return both key and value,
 * through p_key[0] and p_value[0].
 */
public int trpc_blocking_EFIM_dictReadIndex(HarmonyServerHandle handle, byte[] dictname, int index, byte[][] p_key, byte[][] p_value, HarmonyNBTicket nbticket)
{
  int rc = 0;
  int i;
  int len;
  int ciphertype = 0;
  int trpc_version = 0;
  boolean server_zero_terminator = false;
  long fish_counter = 0;

  int input_len = 0;
  int input_index = 0;
  int output_len = 0;
  int output_index = 0;
  byte input[] = null;
  byte output[] = null;

  boolean abort = false;
  String fp_string1 = "a31abcc0c16a888a64e2500e3248bb1b";
  String fp_string2 = "5f684b910ac79827b502ba151880a79a";
  if(handle == null) return(-12);
  if(trpc_blocking_EFIM_dictReadIndex_fingerprint == -1) trpc_blocking_EFIM_dictReadIndex_fingerprint = handle.trpc_client_fingerprint_lookup(fp_string1, fp_string2);
  if(trpc_blocking_EFIM_dictReadIndex_fingerprint == 0) return(-99);
  if(trpc_blocking_EFIM_dictReadIndex_fingerprint == -2) trpc_blocking_EFIM_dictReadIndex_fingerprint = -1;
  synchronized(handle.fish_state_mutex)
  {
    fish_counter = EFRPCUtility.getFishCounter(handle);
    trpc_version = handle.trpc_version;
    ciphertype = handle.encrypt;
    server_zero_terminator = handle.zero_terminator;

    input_len = 0;
    input_len += 1;
    if(dictname != null)
    {
      input_len += EFRPCUtility.bytestrlen(dictname) + 1;
    }
    // Size for dictname "ab": flag+2+1, plus 4 for index, plus the p_key and p_value flags, gives
    // 10 bytes.
    input_len += 4;
    input_len += 1;
    input_len += 1;
    int request_overhead_size = 0;
    input_len += request_overhead_size;
    if(input_len > 0) input = new byte[input_len];

    // each argument starts with a flag byte: 16 when present, 0 when null
    if(p_value == null) input[input_index++] = 0;
    else input[input_index++] = 16;

    if(p_key == null) input[input_index++] = 0;
    else input[input_index++] = 16;

    // The index is encrypted with ciphertype below version 12 and with type 1 from version 12 on,
    // the same rule used for strings.
    EFRPCUtility.int32ToBuffer(input, input_index, index, trpc_version, handle, (trpc_version < 12) ? ciphertype : 1);
    input_index += 4;
    if(dictname == null) input[input_index++] = 0;
    else
    {
      input[input_index++] = 16;
      len = EFRPCUtility.bytestrlen(dictname);
      System.arraycopy(dictname, 0, input, input_index, len);
      if(trpc_version >= 10)
      {
        if((trpc_version < 12) ? ciphertype == 1 : true)
        {
          input[input_index+len] = '\000';
          for(i = input_index; i < input_index + len + 1; i++) 
          { 
            input[i] = EFRPCUtility.encryptByte(input[i], handle);
          }
          input_index += len + 1;
        } else
        {
          input_index += len;
          input[input_index++] = '\000';
        }
      } else
      {
        input_index += len;
        input[input_index++] = '\000';
      }
    }

    if(input_index != input_len) System.err.println("EFIM_dictReadIndex: ERROR: input_index " +input_index+ " != input_length " +input_len);

    int status[] = new int[1];

    status[0] = 0;

    if(status[0] == 0)
    {
      if(abort == true)
      {
        status[0] = -89;
        output = null;
      }
    }
    if(status[0] == 0)
    {
      if(handle.m_socket == null)
      {
        status[0] = -88;
        output = null;
      }
    }
    if(status[0] == 0)
    {
      if(trpc_blocking_EFIM_dictReadIndex_fingerprint == 1) output = handle.m_socket.trpc_call("EFIM_dictReadIndex", input, status, trpc_version, 1, 28, handle.timeout, 0, fish_counter, "match", nbticket);
      else output = handle.m_socket.trpc_call("EFIM_dictReadIndex", input, status, trpc_version, 1, 28, handle.timeout, 0, fish_counter, fp_string2, nbticket);
    }

    if(output != null) output_len = output.length;
    else
    {
      if(status[0] >= 0) status[0] = -1030;
    }

    if(status[0] >= 0)
    {
      rc = 0;
    }
    else
    {
      rc = status[0];
      if(rc == -2) rc = -2;
      else if(rc == -4) rc = -99;
      else if(rc == -90) rc = -102;
      else if(rc == -1027) rc = -103;
      else if(rc == -1030) rc = -10;
      else if(rc == -1035) rc = -60;
      else if(rc == -89) rc = -41;
      else if(rc == -88) rc = -12;
      else if(rc == -87) rc = -24;
      else rc = -100;
    }

    if(rc >= 0)
    {
      rc = EFRPCUtility.bufferToint32(output, output_index, trpc_version, handle, ciphertype);
      output_index += 4;

      if(p_value != null)
      {
        if(output[output_index++] == 0) p_value[0] = null;
        else
        {
          int string_len[] = new int[1];
          p_value[0] = EFRPCUtility.bufferToString(output, output_index, server_zero_terminator, trpc_version, handle, string_len, (trpc_version < 12) ? ciphertype : 1);
          output_index += string_len[0];
        }
      }
      else
      {
        if(output[output_index++] == 0);
        else
        {
          int string_len[] = new int[1];
          output_index += string_len[0];
        }
      }

      // p_key is read after p_value because that is the order of the reply buffer.
      if(p_key != null)
      {
        if(output[output_index++] == 0) p_key[0] = null;
        else
        {
          int string_len[] = new int[1];
          p_key[0] = EFRPCUtility.bufferToString(output, output_index, server_zero_terminator, trpc_version, handle, string_len, (trpc_version < 12) ? ciphertype : 1);
          output_index += string_len[0];
        }
      }
      else
      {
        if(output[output_index++] == 0);
        else
        {
          int string_len[] = new int[1];
          output_index += string_len[0];
        }
      }
      if(output_index != output_len) 
      {
        System.err.println("EFIM_dictReadIndex: ERROR: output_index " +output_index+ " != output_length " +output_len);
        rc = -3;
      }
    }
  }
  return(rc);
}

private int trpc_blocking_EFIM_dictReadIndex_fingerprint = -1;


  public static class trpc_nonblocking_EFIM_dictReadIndex extends Thread
  {
    private final HarmonyEFIM owner;

    public trpc_nonblocking_EFIM_dictReadIndex(HarmonyEFIM in_owner, HarmonyServerHandle in_server_handle, byte[] in_dictname, int in_index, byte[][] in_p_key, byte[][] in_p_value, HarmonyNBTicket in_nbticket, int in_trpc_use_backwards)
    {
      super("trpc_nonblocking_EFIM_dictReadIndex_thread");
      owner = in_owner;
      dictname_is_null = 0;
      p_key_is_null = 0;
      p_value_is_null = 0;
      server_handle = in_server_handle;
      dictname = in_dictname;
      index = in_index;
      p_key = in_p_key;
      p_value = in_p_value;
      nbticket = in_nbticket;
      trpc_use_backwards = in_trpc_use_backwards;
    }

    public void free()
    {
      server_handle = null;
      dictname = null;
      p_key = null;
      p_value = null;
      nbticket = null;
    }

    public void run()
    {
      int rc = 0;
      if(trpc_use_backwards == 0) rc = owner.trpc_blocking_EFIM_dictReadIndex(server_handle, dictname, index, p_key, p_value, nbticket);
      else rc = new BridgeEFIM().dictReadIndex(server_handle, dictname, index, p_key, p_value, nbticket);
      if(nbticket != null) nbticket.finished(rc);
      free();
    }

    HarmonyServerHandle server_handle;
    byte dictname[];
    int dictname_is_null;
    int index;
    byte p_key[][];
    int p_key_is_null;
    byte p_value[][];
    int p_value_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
  }


  /**
   * Same dispatch rules as dictLoad. With a ticket, p_key[0] and p_value[0] are written only when
   * the queued call runs.
   */
  public int dictReadIndex(HarmonyServerHandle in_server_handle, byte[] in_dictname, int in_index, byte[][] in_p_key, byte[][] in_p_value, HarmonyNBTicket in_nbticket)
  {
    int rc = 0;
    int trpc_use_backwards = 0;
    if(in_server_handle != null && in_server_handle.backwards == true) trpc_use_backwards = 1;
    if(in_nbticket == null)
    {
      if(trpc_use_backwards != 0) rc = new BridgeEFIM().dictReadIndex(in_server_handle, in_dictname, in_index, in_p_key, in_p_value, in_nbticket);
      else
      {
        // run the call on its own thread and wait for its result
        HarmonyNBTicket nbticket = new HarmonyNBTicket();
        (new trpc_nonblocking_EFIM_dictReadIndex(this, in_server_handle, in_dictname, in_index, in_p_key, in_p_value, nbticket, trpc_use_backwards)).start();
        nbticket.block();
        nbticket.cancel();
        double fraction_complete[] = new double[1];
        int bytes_complete[] = new int[1];
        int rc_out[] = new int[1];
        nbticket.check_progress(fraction_complete, bytes_complete, rc_out);
        nbticket = null;
        rc = rc_out[0];
      }
    } else
    {
      in_nbticket.server_handle = in_server_handle;
      in_server_handle.addFunction(new trpc_nonblocking_EFIM_dictReadIndex(this, in_server_handle, in_dictname, in_index, in_p_key, in_p_value, in_nbticket, trpc_use_backwards));
    }
    return(rc);
  }

  // <editor-fold defaultstate="collapsed" desc="EFIM_dictSave blocking function">

  public int trpc_blocking_EFIM_dictSave(HarmonyServerHandle server_handle, 
      byte[] dictname, byte[] filename, HarmonyNBTicket nbticket) 
  {
    // Returns the int32 from the reply, or a negative code: -99 when the fingerprint is rejected,
    // -12 when there is no handle or no socket, -3 when the reply is not exactly four bytes, or
    // one of the mapped socket errors below.
    int trpc_return = -1;
    int trpc_output = 0;
    int output_index = 0;

    int input_index = 0;
    int input_length = 0;
    int inputsize_temp = 0;
    byte[] input_buffer = null;
    byte[] trpc_output2 = null;


    /* this is the fingerprint */
    String sig1, sig2;
    boolean pending_error = false;
    HarmonyServerHandle in_server_handle = server_handle;

    // check fingerprint
    sig1 = "78a5e7bea0fe3af7d8d13b294180dcf0";
    sig2 = "96e225608e32bfbf311fc87fa3f48b3d";

    // The lookup result is cached in a per-instance field, where -1 means not yet looked up. Only
    // the first call, or the call after a -2 result, asks the server handle.
    if (trpc_blocking_EFIM_dictSave_fingerprint == -1 && server_handle != null)
      trpc_blocking_EFIM_dictSave_fingerprint =         server_handle.trpc_client_fingerprint_lookup(sig1, sig2);
    // A lookup result of 0 fails the call with -99 before anything is sent. Because 0 stays
    // cached, every later call on this instance fails the same way.
    if (trpc_blocking_EFIM_dictSave_fingerprint == 0) {
      return -99;
    }
    // A -2 result is not kept. It is reset to -1 so the next call repeats the lookup, while this
    // call still goes on and sends the second signature below.
    if (trpc_blocking_EFIM_dictSave_fingerprint == -2)
      trpc_blocking_EFIM_dictSave_fingerprint = -1; 
    if (server_handle == null)
      return -12;

    // Used to ensure Fish counters used from multiple threads stay in sync
    synchronized (in_server_handle.fish_state_mutex)
    {
    long fish_counter = EFRPCUtility.getFishCounter(in_server_handle);

    // get client trpc version from server handle
    int trpc_version = server_handle.trpc_version;
    int trpcEncode = server_handle.encrypt;
    boolean trpc_zero_flag = server_handle.zero_terminator;

    input_length += 0;

    // Each argument costs one tag byte, plus its length and one terminator byte when it is
    // present. For dictname "abc" and filename "x.dat" that is 1+4 + 1+6 = 12 bytes; with both
    // null the buffer is two zero tags.
    input_length += 1;

    if (dictname != null) {
      input_length += 0 + (EFRPCUtility.bytestrlen(dictname) + 1);
      inputsize_temp = 0;
    }

    input_length += 1;

    if (filename != null) {
      input_length += 0 + (EFRPCUtility.bytestrlen(filename) + 1);
      inputsize_temp = 0;
    }

    input_length += 0;

    if (input_length > 0)
      input_buffer = new byte[input_length];

    // Arguments are packed in reverse parameter order, filename before dictname. The size sum
    // above does not depend on order, but changing this order changes the message layout.
    if (filename == null) 
    {
      input_buffer[input_index++] = (byte)0;
    } 
    else 
    {
      // Tag 16 marks a present string; a null argument is sent as a single 0 tag with no body.
      input_buffer[input_index++] = (byte)16;
      int i_input_length_temp = EFRPCUtility.bytestrlen(filename);

      System.arraycopy(filename, 0, input_buffer, input_index, i_input_length_temp);
      
      // encode the string and its terminator when the protocol version calls for it
      if ((trpc_version >= 10) && ((trpc_version >= 12) || (trpcEncode == 1)) ) 
      {
        input_buffer[input_index + i_input_length_temp] = (byte)0;
        for (int i_encode = input_index; i_encode < input_index + i_input_length_temp + 1; i_encode++)
          input_buffer[i_encode] = EFRPCUtility.encryptByte(input_buffer[i_encode], in_server_handle);
        input_index += i_input_length_temp + 1;
      } 
      else 
      {
        // On the plain path the terminator is appended unencoded after the copied bytes.
        input_index += i_input_length_temp;
        input_buffer[input_index++] = (byte)0;
      }
    }

    if (dictname == null) 
    {
      input_buffer[input_index++] = (byte)0;
    } 
    else 
    {
      input_buffer[input_index++] = (byte)16;
      int i_input_length_temp = EFRPCUtility.bytestrlen(dictname);

      System.arraycopy(dictname, 0, input_buffer, input_index, i_input_length_temp);
      
      // encode the string and its terminator when the protocol version calls for it
      if ((trpc_version >= 10) && ((trpc_version >= 12) || (trpcEncode == 1)) ) 
      {
        input_buffer[input_index + i_input_length_temp] = (byte)0;
        for (int i_encode = input_index; i_encode < input_index + i_input_length_temp + 1; i_encode++)
          input_buffer[i_encode] = EFRPCUtility.encryptByte(input_buffer[i_encode], in_server_handle);
        input_index += i_input_length_temp + 1;
      } 
      else 
      {
        input_index += i_input_length_temp;
        input_buffer[input_index++] = (byte)0;
      }
    }

    // A mismatch is only logged; the call is still sent.
    if (input_index != input_length)
    {
      System.err.println("EFIM_dictSave: ERROR: input_index " + input_index + " != input_length " + input_length);
    }

    int[] io_error_trpc = new int[1];
    trpc_output2 = null;

    io_error_trpc[0] = 0;
    // check if pending error
    if (pending_error) 
    {
      io_error_trpc[0] = -89;
      trpc_output2 = null;
    }
    // A missing socket overrides any earlier error code and is later mapped to -12.
    if (server_handle.m_socket == null) 
    {
      io_error_trpc[0] = -88;
      trpc_output2 = null;
    }
    if ((io_error_trpc[0] == 0)) 
    {
      // Only a cached 1 sends "match"; any other cached value sends the second signature string
      // instead.
      if (trpc_blocking_EFIM_dictSave_fingerprint == 1)
        trpc_output2 = server_handle.m_socket.trpc_call(
        "EFIM_dictSave",
        input_buffer,
        io_error_trpc,
        trpc_version,
        1,
        28,
        server_handle.timeout,
        0,  // no callback
        fish_counter,
        "match",
        nbticket);
      else
        trpc_output2 = server_handle.m_socket.trpc_call(
        "EFIM_dictSave",
        input_buffer,
        io_error_trpc,
        trpc_version,
        1,
        28,
        server_handle.timeout,
        0,  // no callback
        fish_counter,
        "96e225608e32bfbf311fc87fa3f48b3d",
        nbticket);
    }
    // A null reply with no error set is turned into -1030, which maps to -10. When an error is
    // already set, it is kept.
    if (trpc_output2 != null)
      trpc_output = trpc_output2.length;
    else
      if (io_error_trpc[0] >= 0) 
      {
        // no output although no error was reported: treat it as an error
        io_error_trpc[0] = -1030;
      }


    // map the socket error to the return code
    if (io_error_trpc[0] < 0)
    {
      // Storing the negative code in trpc_output keeps the reply parsing below from running.
      trpc_output = io_error_trpc[0];
      int error_code = trpc_output;
      // Codes not listed here map to -100.
      if (error_code == -2)
        trpc_return = -2;
      else if (error_code == -4)
        trpc_return = -99;
      else if (error_code == -90)
        trpc_return = -102;
      else if (error_code == -1027)
        trpc_return = -103;
      else if (error_code == -1030)
        trpc_return = -10;
      else if (error_code == -1035)
        trpc_return = -60;
      else if (error_code == -89)
        trpc_return = -41;
      else if (error_code == -88)
        trpc_return = -12;
      else if (error_code == -87)
        trpc_return = -24;
      else
        trpc_return = -100;
    }
    // read the return value from the output
    if (trpc_output >= 0)  // output is filled in
    {
      output_index = 0;

      // The reply carries a single int32 result, decoded with the same version and encode settings
      // used for the request.
      trpc_return = EFRPCUtility.bufferToint32(trpc_output2, output_index, trpc_version, in_server_handle, trpcEncode);

      output_index += 4;

      // Any reply length other than four bytes replaces the decoded result with -3.
      if (output_index != trpc_output)
      {
        System.err.println("EFIM_dictSave: ERROR: output_index " + output_index + " != output_length " + trpc_output);
        trpc_return = -3;
      }
    }
    }

    return trpc_return;
  }

  /**
   * Per-instance cache of the fingerprint lookup; -1 means look it up on the next call.
   */
  private int trpc_blocking_EFIM_dictSave_fingerprint = -1;


  // </editor-fold> 

  // <editor-fold defaultstate="collapsed" desc="EFIM_dictSave thread function">

  public static class trpc_nonblocking_EFIM_dictSave extends Thread 
  {
    /**
     * Worker that runs one dictSave on its own thread and reports the result through the ticket.
     */
    HarmonyServerHandle server_handle; byte[] dictname;
    int dictname_is_null; byte[] filename;
    int filename_is_null; 
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyEFIM outer;

    public trpc_nonblocking_EFIM_dictSave(HarmonyEFIM t_outer, HarmonyServerHandle an_isvr_handle, byte[] an_idictname, byte[] an_ifilename, HarmonyNBTicket a_nbticket, int a_trpc_use_backwards) 
    {
      super ("trpc_nonblocking_EFIM_dictSave_thread");
      outer = t_outer;
      dictname_is_null = 0;
      filename_is_null = 0;
      server_handle = an_isvr_handle;
      dictname = an_idictname;
      filename = an_ifilename;
      nbticket = a_nbticket;
      trpc_use_backwards = a_trpc_use_backwards;
    }

    public void free() 
    {
      server_handle = null;
      dictname = null;
      filename = null;
      nbticket = null;
    }

    public void run() 
    {
      int trpc_return_from_EFIM_dictSave = -1;
      int trpc_return = -1;

      // 0 takes the direct protocol path; any other value goes through BridgeEFIM.
      if (trpc_use_backwards == 0) 
      {
        trpc_return_from_EFIM_dictSave = outer.trpc_blocking_EFIM_dictSave(server_handle, dictname, filename, nbticket);
        trpc_return = trpc_return_from_EFIM_dictSave;
      }
      else 
      {
        BridgeEFIM ib = new BridgeEFIM();
        trpc_return_from_EFIM_dictSave = ib.dictSave(server_handle, dictname, filename, nbticket);
        trpc_return = trpc_return_from_EFIM_dictSave;
      }

      // report the result on the ticket
      if (nbticket != null) 
      {
        // The ticket gets the result whichever path ran; with no ticket the result is dropped.
        nbticket.finished(trpc_return);
      }
      // References are dropped after the result is reported, so the finished thread object holds
      // no buffers or handle.
      free();

    } //run()
  }
 // class trpc_nonblocking_EFIM_dictSave


  // </editor-fold> 


  // <editor-fold defaultstate="collapsed" desc="EFIM_dictSave nonblocking function">

  public int dictSave(HarmonyServerHandle server_handle, byte[] dictname, byte[] filename, HarmonyNBTicket nbticket) 
  {
    // There are three paths. With no ticket on a non-backwards server, the call runs on a worker
    // thread and this method waits for it. With no ticket on a backwards server, the bridge is
    // called directly on this thread. With a supplied ticket, the worker is queued on the server
    // handle and 0 is returned at once, with the result arriving on the ticket.
    int trpc_return = 0;
    boolean trpc_use_backwards = false;
    boolean trpc_use_blocking = false;

    // backwards servers are served through the bridge library
    if ((server_handle != null) && (server_handle.backwards == true))
      trpc_use_backwards = true;

    if (trpc_use_blocking == false) {
      HarmonyNBTicket nbticket_blocking;
      // nonblocking
      if (nbticket == null) {
        // use a nonblocking ticket in this case

        if (trpc_use_backwards == false) 
        {
          // real server
          // thread
          nbticket_blocking = new HarmonyNBTicket();
          // The flag is always 0 here, since this branch only runs for non-backwards servers.
          trpc_nonblocking_EFIM_dictSave thread_nonblocking_EFIM_dictSave = new trpc_nonblocking_EFIM_dictSave(this, server_handle, dictname, filename, nbticket_blocking, (trpc_use_backwards) ? 1 : 0);
          thread_nonblocking_EFIM_dictSave.start();

          // wait for ticket to finish
          nbticket_blocking.block();
          nbticket_blocking.cancel();

          thread_nonblocking_EFIM_dictSave = null;
          double[] a_work_completed_val = new double[1];
          int[] a_stage_val = new int[1];
          int[] a_op_error_val = new int[1];
          // The worker's result comes back as the op_error value that finished() recorded on the
          // private ticket.
          nbticket_blocking.check_progress(a_work_completed_val, a_stage_val, a_op_error_val);
          nbticket_blocking = null;
          trpc_return = a_op_error_val[0];

        } 
        else 
        {
          // backwards server
          
          BridgeEFIM ib = new BridgeEFIM();
          // The caller's null ticket is passed through, so the bridge call runs on this thread.
          trpc_return = ib.dictSave(server_handle, dictname, filename, nbticket);

        }
      } 
      else 
      {
        // nonblocking ticket has been supplied: add the function to the sockets list
        trpc_return = 0;

        nbticket.server_handle = server_handle;  // must be set before adding the function
        // addFunction is reached through the ticket's handle, which is why that handle is set on
        // the line above.
        nbticket.server_handle.addFunction(new trpc_nonblocking_EFIM_dictSave(this, server_handle, dictname, filename, nbticket, (trpc_use_backwards) ? 1 : 0));
      }
    } 
    return trpc_return;
  }
 // dictSave()
  // </editor-fold> 

  // <editor-fold defaultstate="collapsed" desc="EFIM_dictWrite blocking function">

  public int trpc_blocking_EFIM_dictWrite(HarmonyServerHandle server_handle, 
      byte[] dictname, byte[] key, byte[] value, HarmonyNBTicket nbticket) 
  {
    // Same request and reply handling as the dictSave call, with three string arguments.
    int trpc_return = -1;
    int trpc_output = 0;
    int output_index = 0;

    int input_index = 0;
    int input_length = 0;
    int inputsize_temp = 0;
    byte[] input_buffer = null;
    byte[] trpc_output2 = null;


    /* this is the fingerprint */
    String sig1, sig2;
    boolean pending_error = false;
    HarmonyServerHandle in_server_handle = server_handle;

    // check fingerprint
    sig1 = "df7ff043035e3473e2d5b49f06517fa9";
    sig2 = "0393a7fc59c5f11aa4db486d334e8b50";

    // Same fingerprint cache rules as for dictSave: 0 fails with -99, and -2 forces a new lookup
    // on the next call.
    if (trpc_blocking_EFIM_dictWrite_fingerprint == -1 && server_handle != null)
      trpc_blocking_EFIM_dictWrite_fingerprint =         server_handle.trpc_client_fingerprint_lookup(sig1, sig2);
    if (trpc_blocking_EFIM_dictWrite_fingerprint == 0) {
      return -99;
    }
    if (trpc_blocking_EFIM_dictWrite_fingerprint == -2)
      trpc_blocking_EFIM_dictWrite_fingerprint = -1; 
    if (server_handle == null)
      return -12;

    // Used to ensure Fish counters used from multiple threads stay in sync
    synchronized (in_server_handle.fish_state_mutex)
    {
    long fish_counter = EFRPCUtility.getFishCounter(in_server_handle);

    // get client trpc version from server handle
    int trpc_version = server_handle.trpc_version;
    int trpcEncode = server_handle.encrypt;
    boolean trpc_zero_flag = server_handle.zero_terminator;

    input_length += 0;

    // For dictname "d", key "k1" and value "v" this is 1+2 + 1+3 + 1+2 = 10 bytes; all three null
    // gives three zero tags.
    input_length += 1;

    if (dictname != null) {
      input_length += 0 + (EFRPCUtility.bytestrlen(dictname) + 1);
      inputsize_temp = 0;
    }

    input_length += 1;

    if (key != null) {
      input_length += 0 + (EFRPCUtility.bytestrlen(key) + 1);
      inputsize_temp = 0;
    }

    input_length += 1;

    if (value != null) {
      input_length += 0 + (EFRPCUtility.bytestrlen(value) + 1);
      inputsize_temp = 0;
    }

    input_length += 0;

    if (input_length > 0)
      input_buffer = new byte[input_length];

    // Packed in reverse parameter order: value, then key, then dictname.
    if (value == null) 
    {
      input_buffer[input_index++] = (byte)0;
    } 
    else 
    {
      input_buffer[input_index++] = (byte)16;
      int i_input_length_temp = EFRPCUtility.bytestrlen(value);

      System.arraycopy(value, 0, input_buffer, input_index, i_input_length_temp);
      
      // encode the string and its terminator when the protocol version calls for it
      if ((trpc_version >= 10) && ((trpc_version >= 12) || (trpcEncode == 1)) ) 
      {
        input_buffer[input_index + i_input_length_temp] = (byte)0;
        for (int i_encode = input_index; i_encode < input_index + i_input_length_temp + 1; i_encode++)
          input_buffer[i_encode] = EFRPCUtility.encryptByte(input_buffer[i_encode], in_server_handle);
        input_index += i_input_length_temp + 1;
      } 
      else 
      {
        input_index += i_input_length_temp;
        input_buffer[input_index++] = (byte)0;
      }
    }

    if (key == null) 
    {
      input_buffer[input_index++] = (byte)0;
    } 
    else 
    {
      input_buffer[input_index++] = (byte)16;
      int i_input_length_temp = EFRPCUtility.bytestrlen(key);

      System.arraycopy(key, 0, input_buffer, input_index, i_input_length_temp);
      
      // encode the string and its terminator when the protocol version calls for it
      if ((trpc_version >= 10) && ((trpc_version >= 12) || (trpcEncode == 1)) ) 
      {
        input_buffer[input_index + i_input_length_temp] = (byte)0;
        for (int i_encode = input_index; i_encode < input_index + i_input_length_temp + 1; i_encode++)
          input_buffer[i_encode] = EFRPCUtility.encryptByte(input_buffer[i_encode], in_server_handle);
        input_index += i_input_length_temp + 1;
      } 
      else 
      {
        input_index += i_input_length_temp;
        input_buffer[input_index++] = (byte)0;
      }
    }

    if (dictname == null) 
    {
      input_buffer[input_index++] = (byte)0;
    } 
    else 
    {
      input_buffer[input_index++] = (byte)16;
      int i_input_length_temp = EFRPCUtility.bytestrlen(dictname);

      System.arraycopy(dictname, 0, input_buffer, input_index, i_input_length_temp);
      
      // encode the string and its terminator when the protocol version calls for it
      if ((trpc_version >= 10) && ((trpc_version >= 12) || (trpcEncode == 1)) ) 
      {
        input_buffer[input_index + i_input_length_temp] = (byte)0;
        for (int i_encode = input_index; i_encode < input_index + i_input_length_temp + 1; i_encode++)
          input_buffer[i_encode] = EFRPCUtility.encryptByte(input_buffer[i_encode], in_server_handle);
        input_index += i_input_length_temp + 1;
      } 
      else 
      {
        input_index += i_input_length_temp;
        input_buffer[input_index++] = (byte)0;
      }
    }

    if (input_index != input_length)
    {
      System.err.println("EFIM_dictWrite: ERROR: input_index " + input_index + " != input_length " + input_length);
    }

    int[] io_error_trpc = new int[1];
    trpc_output2 = null;

    io_error_trpc[0] = 0;
    // check if pending error
    if (pending_error) 
    {
      io_error_trpc[0] = -89;
      trpc_output2 = null;
    }
    if (server_handle.m_socket == null) 
    {
      io_error_trpc[0] = -88;
      trpc_output2 = null;
    }
    if ((io_error_trpc[0] == 0)) 
    {
      // Only a cached 1 sends "match"; any other cached value sends the second signature string.
      if (trpc_blocking_EFIM_dictWrite_fingerprint == 1)
        trpc_output2 = server_handle.m_socket.trpc_call(
        "EFIM_dictWrite",
        input_buffer,
        io_error_trpc,
        trpc_version,
        1,
        28,
        server_handle.timeout,
        0,  // no callback
        fish_counter,
        "match",
        nbticket);
      else
        trpc_output2 = server_handle.m_socket.trpc_call(
        "EFIM_dictWrite",
        input_buffer,
        io_error_trpc,
        trpc_version,
        1,
        28,
        server_handle.timeout,
        0,  // no callback
        fish_counter,
        "0393a7fc59c5f11aa4db486d334e8b50",
        nbticket);
    }
    if (trpc_output2 != null)
      trpc_output = trpc_output2.length;
    else
      if (io_error_trpc[0] >= 0) 
      {
        // no output although no error was reported: treat it as an error
        io_error_trpc[0] = -1030;
      }


    // map the socket error to the return code
    if (io_error_trpc[0] < 0)
    {
      trpc_output = io_error_trpc[0];
      int error_code = trpc_output;
      if (error_code == -2)
        trpc_return = -2;
      else if (error_code == -4)
        trpc_return = -99;
      else if (error_code == -90)
        trpc_return = -102;
      else if (error_code == -1027)
        trpc_return = -103;
      else if (error_code == -1030)
        trpc_return = -10;
      else if (error_code == -1035)
        trpc_return = -60;
      else if (error_code == -89)
        trpc_return = -41;
      else if (error_code == -88)
        trpc_return = -12;
      else if (error_code == -87)
        trpc_return = -24;
      else
        trpc_return = -100;
    }
    // read the return value from the output
    if (trpc_output >= 0)  // output is filled in
    {
      output_index = 0;

      trpc_return = EFRPCUtility.bufferToint32(trpc_output2, output_index, trpc_version, in_server_handle, trpcEncode);

      output_index += 4;

      // Any reply length other than four bytes gives -3.
      if (output_index != trpc_output)
      {
        System.err.println("EFIM_dictWrite: ERROR: output_index " + output_index + " != output_length " + trpc_output);
        trpc_return = -3;
      }
    }
    }

    return trpc_return;
  }

  /**
   * Per-instance cache, kept apart from the dictSave one.
   */
  private int trpc_blocking_EFIM_dictWrite_fingerprint = -1;


  // </editor-fold> 

  // <editor-fold defaultstate="collapsed" desc="EFIM_dictWrite thread function">

  public static class trpc_nonblocking_EFIM_dictWrite extends Thread 
  {
    /**
     * Worker for one dictWrite, with the same flow as the dictSave worker.
     */
    HarmonyServerHandle server_handle; byte[] dictname;
    int dictname_is_null; byte[] key;
    int key_is_null; byte[] value;
    int value_is_null; 
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyEFIM outer;

    public trpc_nonblocking_EFIM_dictWrite(HarmonyEFIM t_outer, HarmonyServerHandle an_isvr_handle, byte[] an_idictname, byte[] an_ikey, byte[] an_ivalue, HarmonyNBTicket a_nbticket, int a_trpc_use_backwards) 
    {
      super ("trpc_nonblocking_EFIM_dictWrite_thread");
      outer = t_outer;
      dictname_is_null = 0;
      key_is_null = 0;
      value_is_null = 0;
      server_handle = an_isvr_handle;
      dictname = an_idictname;
      key = an_ikey;
      value = an_ivalue;
      nbticket = a_nbticket;
      trpc_use_backwards = a_trpc_use_backwards;
    }

    public void free() 
    {
      server_handle = null;
      dictname = null;
      key = null;
      value = null;
      nbticket = null;
    }

    public void run() 
    {
      int trpc_return_from_EFIM_dictWrite = -1;
      int trpc_return = -1;

      if (trpc_use_backwards == 0) 
      {
        trpc_return_from_EFIM_dictWrite = outer.trpc_blocking_EFIM_dictWrite(server_handle, dictname, key, value, nbticket);
        trpc_return = trpc_return_from_EFIM_dictWrite;
      }
      else 
      {
        BridgeEFIM ib = new BridgeEFIM();
        trpc_return_from_EFIM_dictWrite = ib.dictWrite(server_handle, dictname, key, value, nbticket);
        trpc_return = trpc_return_from_EFIM_dictWrite;
      }

      // report the result on the ticket
      if (nbticket != null) 
      {
        nbticket.finished(trpc_return);
      }
      free();

    } //run()
  }
 // class trpc_nonblocking_EFIM_dictWrite


  // </editor-fold> 


  // <editor-fold defaultstate="collapsed" desc="EFIM_dictWrite nonblocking function">

  public int dictWrite(HarmonyServerHandle server_handle, byte[] dictname, byte[] key, byte[] value, HarmonyNBTicket nbticket) 
  {
    // Same three paths as dictSave.
    int trpc_return = 0;
    boolean trpc_use_backwards = false;
    boolean trpc_use_blocking = false;

    // backwards servers are served through the bridge library
    if ((server_handle != null) && (server_handle.backwards == true))
      trpc_use_backwards = true;

    if (trpc_use_blocking == false) {
      HarmonyNBTicket nbticket_blocking;
      // nonblocking
      if (nbticket == null) {
        // use a nonblocking ticket in this case

        if (trpc_use_backwards == false) 
        {
          // real server
          // thread
          nbticket_blocking = new HarmonyNBTicket();
          // The flag is always 0 here, since this branch only runs for non-backwards servers.
          trpc_nonblocking_EFIM_dictWrite thread_nonblocking_EFIM_dictWrite = new trpc_nonblocking_EFIM_dictWrite(this, server_handle, dictname, key, value, nbticket_blocking, (trpc_use_backwards) ? 1 : 0);
          thread_nonblocking_EFIM_dictWrite.start();

          // wait for ticket to finish
          nbticket_blocking.block();
          nbticket_blocking.cancel();

          thread_nonblocking_EFIM_dictWrite = null;
          double[] a_work_completed_val = new double[1];
          int[] a_stage_val = new int[1];
          int[] a_op_error_val = new int[1];
          nbticket_blocking.check_progress(a_work_completed_val, a_stage_val, a_op_error_val);
          nbticket_blocking = null;
          trpc_return = a_op_error_val[0];

        } 
        else 
        {
          // backwards server
          
          BridgeEFIM ib = new BridgeEFIM();
          trpc_return = ib.dictWrite(server_handle, dictname, key, value, nbticket);

        }
      } 
      else 
      {
        // nonblocking ticket has been supplied: add the function to the sockets list
        trpc_return = 0;

        nbticket.server_handle = server_handle;  // must be set before adding the function
        nbticket.server_handle.addFunction(new trpc_nonblocking_EFIM_dictWrite(this, server_handle, dictname, key, value, nbticket, (trpc_use_backwards) ? 1 : 0));
      }
    } 
    return trpc_return;
  }

    /**
     * Sends one string entry and returns the server's int32 result, or a local negative code.
     * Those codes are -99 when the fingerprint lookup gave 0, -12 when there is no handle or no
     * socket, -3 when the reply is not exactly 4 bytes, and the mapped transport codes below.
     */
    public int trpc_blocking_EFIM_locl_addString(HarmonyServerHandle server_handle, byte[] str,
			byte[] translation, byte[] locale, int device_index,
			int replace, byte[] encoding, HarmonyNBTicket nbticket) {
	int input_length = 0;
	int output_length = 0;
	int input_index = 0;
	int output_index = 0;
	byte[] input_buffer = null;
	byte[] output_buffer = null;
	int return_value = -100;
	int secure = 16;
	int aborted = 0;
	boolean zero_terminator = false;
	String clnt_fingerprint0 = "8755572a212bdfa94240e4ef7aaecac6";
	String clnt_fingerprint1 = "5a709d34b2c2df08940e95e7b583ff3b";
	int pos;
	int temp;
	int string_length;

	// The lookup runs only while the cached value is -1 and a handle exists. A cached 0 rejects
	// every later call on this instance with -99. A cached -2 is reset to -1 so the next call
	// looks up again. With a null handle no lookup happens and the call ends with -12 just below.
	if( trpc_blocking_EFIM_locl_addString_fingerprint == -1 && server_handle != null )
		trpc_blocking_EFIM_locl_addString_fingerprint =
			server_handle.trpc_client_fingerprint_lookup( clnt_fingerprint0, clnt_fingerprint1 );
	if( trpc_blocking_EFIM_locl_addString_fingerprint == 0 )
		return -99;
	else if( trpc_blocking_EFIM_locl_addString_fingerprint == -2 )
		trpc_blocking_EFIM_locl_addString_fingerprint = -1;
	if (server_handle == null)
	     return -12;
	// Sizing, writing, sending and decoding all stay inside this lock. The fish counter,
	// trpc_version and encrypt read here are therefore the ones the request is built and decoded
	// with. Byte encryption through server_handle is not interleaved with another call that takes
	// the same mutex.
	synchronized(server_handle.fish_state_mutex) {
	    long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	    int trpc_version = server_handle.trpc_version;
	    int encrypt = server_handle.encrypt;
	    zero_terminator = server_handle.zero_terminator;


		/* ----- input buffer packet ----- */
	    input_length = 0;
			/* for mandatory parameter char */ ++input_length;
	    // Size rule: each string parameter takes one flag byte, plus its length and a terminator
	    // when it is not null; each int32 takes 4 bytes. Example: str "ab", locale "en",
	    // translation and encoding null gives 4 + 1 + 4 + 8 + 1 = 18 bytes.
	    if ( str != null ) {
			/* for string */ input_length += 0 + (EFRPCUtility.bytestrlen(str)+1);
	    }
			/* for mandatory parameter char */ ++input_length;
	    if ( translation != null ) {
			/* for string */ input_length += 0 + (EFRPCUtility.bytestrlen(translation)+1);
	    }
			/* for mandatory parameter char */ ++input_length;
	    if ( locale != null ) {
			/* for string */ input_length += 0 + (EFRPCUtility.bytestrlen(locale)+1);
	    }
			/* for parameter int32 */ 
		  input_length += 4;
			/* for parameter int32 */ input_length += 4;
			/* for mandatory parameter char */ ++input_length;
	    if ( encoding != null ) {
			/* for string */ input_length += 0 + (EFRPCUtility.bytestrlen(encoding)+1);
	    }

	    // input_length is at least 12 here (four flag bytes and two int32s), so the buffer is
	    // always allocated.
	    if (input_length > 0)
		input_buffer = new byte[input_length];
    
	    /* ------ write parameters to buffer ------ */
	    /* write encoding */
	    if (encoding == null) {
		// Fields go out in reverse argument order: encoding, replace, device_index, locale,
		// translation, str. The sizing adds them in another order, which only affects the total. A
		// null string is a single flag byte 0 with nothing after it.
		input_buffer[input_index++] = (byte)(0);
	    } else {
		// A present string is flagged with secure (16), then its bytes and a 0 terminator,
		// string_length + 2 bytes in all.
		input_buffer[input_index++] = (byte)(secure);
		/* write string */
		pos = input_index;
		string_length = EFRPCUtility.bytestrlen(encoding);
		// Copies string_length bytes from the start of the array; the terminator is written by
		// this method, not copied.
		System.arraycopy( encoding, 0, input_buffer, pos, string_length );
		pos += string_length;
		// From trpc_version 10 with encrypt == 1, the terminator is placed first, then the string
		// bytes and the terminator are encrypted in place one by one. Otherwise they go out as
		// plain bytes. Both paths advance input_index by string_length + 1, so the sizing holds
		// either way.
		if( trpc_version >= 10 && encrypt == 1) {
			input_buffer[pos] = 0;
			for( temp=input_index; temp<input_index+string_length+1; temp++ )
				input_buffer[temp] = EFRPCUtility.encryptByte( input_buffer[temp], server_handle );
			input_index += string_length + 1;
		} else {
			input_index += string_length;
			input_buffer[input_index++] = 0;
		}
	    }
				/* ---- write parameter to buffer ---- */
	    EFRPCUtility.int32ToBuffer(input_buffer, input_index, replace, trpc_version, server_handle, encrypt);
	    // int32ToBuffer receives the version, handle and encrypt flag but does not move
	    // input_index, so every call is followed by a fixed step of 4.
	    input_index += 4;
				/* ---- write parameter to buffer ---- */
	    EFRPCUtility.int32ToBuffer(input_buffer, input_index, device_index, trpc_version, server_handle, encrypt);
	    input_index += 4;
	    /* write locale */
	    if (locale == null) {
		input_buffer[input_index++] = (byte)(0);
	    } else {
		input_buffer[input_index++] = (byte)(secure);
		/* write string */
		pos = input_index;
		string_length = EFRPCUtility.bytestrlen(locale);
		System.arraycopy( locale, 0, input_buffer, pos, string_length );
		pos += string_length;
		if( trpc_version >= 10 && encrypt == 1) {
			input_buffer[pos] = 0;
			for( temp=input_index; temp<input_index+string_length+1; temp++ )
				input_buffer[temp] = EFRPCUtility.encryptByte( input_buffer[temp], server_handle );
			input_index += string_length + 1;
		} else {
			input_index += string_length;
			input_buffer[input_index++] = 0;
		}
	    }
	    /* write translation */
	    if (translation == null) {
		input_buffer[input_index++] = (byte)(0);
	    } else {
		input_buffer[input_index++] = (byte)(secure);
		/* write string */
		pos = input_index;
		string_length = EFRPCUtility.bytestrlen(translation);
		System.arraycopy( translation, 0, input_buffer, pos, string_length );
		pos += string_length;
		if( trpc_version >= 10 && encrypt == 1) {
			input_buffer[pos] = 0;
			for( temp=input_index; temp<input_index+string_length+1; temp++ )
				input_buffer[temp] = EFRPCUtility.encryptByte( input_buffer[temp], server_handle );
			input_index += string_length + 1;
		} else {
			input_index += string_length;
			input_buffer[input_index++] = 0;
		}
	    }
	    /* write str */
	    if (str == null) {
		input_buffer[input_index++] = (byte)(0);
	    } else {
		input_buffer[input_index++] = (byte)(secure);
		/* write string */
		pos = input_index;
		string_length = EFRPCUtility.bytestrlen(str);
		System.arraycopy( str, 0, input_buffer, pos, string_length );
		pos += string_length;
		if( trpc_version >= 10 && encrypt == 1) {
			input_buffer[pos] = 0;
			for( temp=input_index; temp<input_index+string_length+1; temp++ )
				input_buffer[temp] = EFRPCUtility.encryptByte( input_buffer[temp], server_handle );
			input_index += string_length + 1;
		} else {
			input_index += string_length;
			input_buffer[input_index++] = 0;
		}
	    }
            // A size mismatch is only printed to stderr; the request is still sent.
            if (input_index != input_length) {
                System.err.println("EFIM_locl_addString: ERROR: input_index "+
                                   input_index+" != input_length "+input_length);
            }
	    
	    /* ------------- send call to server -------------- */
	    int[] rcv_status = new int[1];
	    rcv_status[0] = 0;
	    if( aborted != 0 ) {
			rcv_status[0] = -89;
			output_buffer = null;
		}
		// Without a socket no call is made; -88 is mapped to -12 below.
		if (server_handle.m_socket == null) {
			rcv_status[0] = -88;
			output_buffer = null;
		}
		if( rcv_status[0] == 0 ) {
			// A cached fingerprint of 1 sends "match" in place of clnt_fingerprint1. Both forms
			// pass 1 for blocking and 0 for backwards. The reply buffer is returned and the status
			// comes back through rcv_status.
			if( trpc_blocking_EFIM_locl_addString_fingerprint == 1 )
				output_buffer = server_handle.m_socket.trpc_call ("EFIM_locl_addString",
				  input_buffer,
				  rcv_status,
				  trpc_version,
				  1, /* blocking */
				  28,
				  server_handle.timeout, /* timeout */
				   0, /* backwards */
				     fish_counter,
					     "match",
					     nbticket );
			else
				output_buffer = server_handle.m_socket.trpc_call
					("EFIM_locl_addString", input_buffer, rcv_status, 
						trpc_version, 1, /* blocking */
						28,
						server_handle.timeout, /* timeout */
						0, /* backwards */
						fish_counter,
                                             clnt_fingerprint1,
                                             nbticket);
	    }
	    
	    /* ------------- analyze output buffer ------------ */
	    /* ---- check if output buffer is valid ---- */
	    if (output_buffer != null)
		output_length = output_buffer.length;
	    else
		if ( (rcv_status[0] >= 0 ) )
	  		rcv_status[0] = -1030; 

	    /* ---- check if server call was sucessful ---- */
	    /* map the transport status to the function's error code */
	    if (rcv_status[0] < 0) {
		// A negative status is stored in output_length so the decode step below is skipped.
		// Examples: a missing reply with no error status (-1030) gives -10, a missing socket (-88)
		// gives -12, and any status not listed gives -100.
		output_length = rcv_status[0]; /* error number */
		if (output_length == -2 )
		    return_value = -2;
		else if (output_length == -4 )
		    return_value = -99;
		else if (output_length == -90) 
		    return_value = -102;
		else if (output_length == -1027 )
		    return_value = -103;
		else if (output_length == -1030)
		    return_value = -10;
		else if (output_length == -1035 )
		    return_value = -60;
		else if (output_length == -89 )
		    return_value = -41;
		else if (output_length == -88 )
		    return_value = -12;
		else if (output_length == -87)
		    return_value = -24;
		else
		    return_value = -100;
	    }
	
	    /* ------ get parameters from buffer -------- */

	    if (output_length >= 0 ) {
				/* get return value */
		return_value = EFRPCUtility.bufferToint32(output_buffer, output_index,
			trpc_version, server_handle, encrypt);
		// The reply must hold exactly one int32. A reply of any other length replaces the decoded
		// value with -3.
		output_index += 4;
		if( output_index != output_length ) {
			System.err.println("EFIM_locl_addString: ERROR: output_index "+output_index+
					" != output_length "+output_length);
			return_value = -3;
		}
	    }
			/* -------- finished, return return_value -------- */
	} /* sync */
	return return_value;
    }

    /**
     * Cached fingerprint state for locl_addString on this instance: -1 means not looked up yet, 0
     * rejects calls, 1 sends "match", and -2 forces a fresh lookup. It is read and set before
     * fish_state_mutex is taken.
     */
    private int trpc_blocking_EFIM_locl_addString_fingerprint = -1;

    /**
     * Thread that performs one locl_addString call and then reports the result to its ticket. It
     * uses the blocking stub, or BridgeEFIM when trpc_use_backwards is not 0.
     */
    public static class trpc_nonblocking_EFIM_locl_addString extends Thread
    {
      HarmonyServerHandle server_handle;
      byte[] str;
      int str_is_null;
      byte[] translation;
      int translation_is_null;
      byte[] locale;
      int locale_is_null;
      int device_index;
      int replace;
      byte[] encoding;
      int encoding_is_null;
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;

      private final HarmonyEFIM owner;

      public trpc_nonblocking_EFIM_locl_addString
                                   (HarmonyEFIM owner,
                                    HarmonyServerHandle server_handle,
                                    byte[] str0,
                                    byte[] translation0,
                                    byte[] locale0,
                                    int device_index0,
                                    int replace0,
                                    byte[] encoding0,
                                    HarmonyNBTicket new_nbticket,
                                    int use_backwards )
	{
          super("trpc_nonblocking_EFIM_locl_addString_thread");
			
          this.owner = owner;
          str_is_null = 0;
          translation_is_null = 0;
          locale_is_null = 0;
          encoding_is_null = 0;
          this.server_handle = server_handle;
          this.str = str0;
          this.translation = translation0;
          this.locale = locale0;
          this.device_index = device_index0;
          this.replace = replace0;
          this.encoding = encoding0;
          nbticket = new_nbticket; 
          this.trpc_use_backwards = use_backwards;

	}
      /**
       * Drops the references to the handle, the argument arrays and the ticket once run is done
       * with them.
       */
      public void free()
	{
          server_handle = null;
          this.str = null;
          this.translation = null;
          this.locale = null;
          this.encoding = null;

          nbticket = null;
	}
      public void run()
	{
		int ret = 0;
		if( trpc_use_backwards == 0 ) 
			ret = owner.trpc_blocking_EFIM_locl_addString
                                 (server_handle,
                                  this.str,
                                  this.translation,
                                  this.locale,
                                  this.device_index,
                                  this.replace,
                                  this.encoding,
                                  nbticket);
		else {
			BridgeEFIM backwards_bridge = new BridgeEFIM();
			ret = backwards_bridge.locl_addString
                                 (server_handle, 
                                  this.str,
                                  this.translation,
                                  this.locale,
                                  this.device_index,
                                  this.replace,
                                  this.encoding,
                                  nbticket);
		}
		// The ticket must be told the result before free() clears the nbticket field. Swapping
		// these two steps would lose the result.
		if( nbticket != null )
			nbticket.finished( ret );
		free();
	}
    }

    /**
     * Entry point. Without a ticket the call completes before returning. In backwards mode it goes
     * directly through BridgeEFIM on the caller's thread; otherwise it runs on a worker thread
     * with a private ticket that this thread waits on. With a caller's ticket it returns 0 at
     * once, and the result is delivered through that ticket.
     */
    public int locl_addString(HarmonyServerHandle server_handle, byte[] str,
			byte[] translation, byte[] locale, int device_index,
			int replace, byte[] encoding, HarmonyNBTicket nbticket) {
	int ret_val = 0;
	int backwards = 0;
	int blocking = 0;


	if( server_handle != null && server_handle.backwards )
		 backwards = 1;
	/* blocking call */
	if (blocking == 0) {
	    /******* process blocking call ********/
	    if( nbticket == null ) {
		if( backwards != 0 ) {
			BridgeEFIM backwards_bridge = new BridgeEFIM();
			ret_val = backwards_bridge.locl_addString
                            (server_handle,
                             str,
                             translation,
                             locale,
                             device_index,
                             replace,
                             encoding, 
                             nbticket);
		} else {
			// backwards is always 0 on this path, so the worker runs the blocking stub rather than
			// the bridge.
			nbticket = new HarmonyNBTicket();

			trpc_nonblocking_EFIM_locl_addString new_locl_addString = 
                           new trpc_nonblocking_EFIM_locl_addString
                            (this,
                             server_handle,
                             str,
                             translation,
                             locale,
                             device_index,
                             replace,
                             encoding, 
                             nbticket, backwards);
			new_locl_addString.start();

			// Wait for the worker, then take the return value from the third output of
			// check_progress.
			nbticket.block();
			nbticket.cancel();
			double[] progress = new double[1];
		    int[] status = new int[1];
		    int[] ret_val_ptr = new int[1];
		    nbticket.check_progress(progress, status, ret_val_ptr);
		    ret_val = ret_val_ptr[0];
		}
	    } else /* manual nonblocking call */ {
                ret_val = 0;
		// This path never calls start(). The thread goes to server_handle.addFunction, and the
		// ticket is given the handle first.
		nbticket.server_handle = server_handle;
		trpc_nonblocking_EFIM_locl_addString new_locl_addString = 
                   new trpc_nonblocking_EFIM_locl_addString
                     (this,
                      server_handle,
                      str,
                      translation,
                      locale,
                      device_index,
                      replace,
                      encoding, 
		      nbticket, backwards);
		// hand the thread to the server handle
		server_handle.addFunction( new_locl_addString );
	    }
	}
	
	return ret_val;
    }


    /**
     * Sends entries string entries in one request. Every non-null array must hold at least entries
     * elements. entries itself goes out first as an int32. Result codes match
     * trpc_blocking_EFIM_locl_addString.
     */
    public int trpc_blocking_EFIM_locl_addStrings(HarmonyServerHandle server_handle, byte[][] str,
				  byte[][] translation, byte[][] locale, int[] device_index, int[] replace,
				  byte[][] encoding, int entries, HarmonyNBTicket nbticket) {
        int input_length = 0;
        int output_length = 0;
        int input_index = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int return_value = -100;
        int secure = 16;
        int aborted = 0;
        boolean zero_terminator = false;
        String clnt_fingerprint0 = "95408cdb5bc8ab9c2b39f40a3786a046";
        String clnt_fingerprint1 = "82e82f9498aaffd2e8cbecdb8970e1fa";
        int pos;
        int temp;
        int string_length;

        if( trpc_blocking_EFIM_locl_addStrings_fingerprint == -1 && server_handle != null )
                trpc_blocking_EFIM_locl_addStrings_fingerprint =
                        server_handle.trpc_client_fingerprint_lookup( clnt_fingerprint0, clnt_fingerprint1 );
        if( trpc_blocking_EFIM_locl_addStrings_fingerprint == 0 )
                return -99;
        else if( trpc_blocking_EFIM_locl_addStrings_fingerprint == -2 )
                trpc_blocking_EFIM_locl_addStrings_fingerprint = -1;
        if (server_handle == null)
             return -12;
        synchronized(server_handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            zero_terminator = server_handle.zero_terminator;


                /* ----- input buffer packet ----- */
            input_length = 0;
                        /* for mandatory parameter char */ ++input_length;
            if ( str != null ) {
                        /* for string array */
                pos = 0;
                // From trpc_version 2 on, each array element adds one flag byte, plus its length
                // and terminator when not null. Example with entries 2 and str {"ab", null} at
                // version 2 or later: 1 + (1 + 3) + 1 = 6 bytes.
                for( temp=0; temp<entries; temp++ ) {
                        if( trpc_version >= 2 ) pos++;
                        if( str[temp] != null )
                                pos+=EFRPCUtility.bytestrlen(str[temp])+1;
                        input_length += pos;
                        pos=0;
                }
            }
                        /* for mandatory parameter char */ ++input_length;
            if ( translation != null ) {
                        /* for string array */
                pos = 0;
                for( temp=0; temp<entries; temp++ ) {
                        if( trpc_version >= 2 ) pos++;
                        if( translation[temp] != null )
                                pos+=EFRPCUtility.bytestrlen(translation[temp])+1;
                        input_length += pos;
                        pos=0;
                }
            }
                        /* for mandatory parameter char */ ++input_length;
            if ( locale != null ) {
                        /* for string array */
                pos = 0;
                for( temp=0; temp<entries; temp++ ) {
                        if( trpc_version >= 2 ) pos++;
                        if( locale[temp] != null )
                                pos+=EFRPCUtility.bytestrlen(locale[temp])+1;
                        input_length += pos;
                        pos=0;
                }
            }
                        /* for mandatory parameter char */ ++input_length;
            // An int32 array adds its flag byte plus 4 bytes per entry, e.g. 1 + 12 = 13 bytes for
            // entries 3.
            if ( device_index != null ) {
                        /* for array of int32 */
                pos = 1 * entries;
                pos *= 4;
                input_length += pos;
            }
                        /* for mandatory parameter char */ ++input_length;
            if ( replace != null ) {
                        /* for array of int32 */
                pos = 1 * entries;
                pos *= 4;
                input_length += pos;
            }
                        /* for mandatory parameter char */ ++input_length;
            if ( encoding != null ) {
                        /* for string array */
                pos = 0;
                for( temp=0; temp<entries; temp++ ) {
                        if( trpc_version >= 2 ) pos++;
                        if( encoding[temp] != null )
                                pos+=EFRPCUtility.bytestrlen(encoding[temp])+1;
                        input_length += pos;
                        pos=0;
                }
            }
                        /* for parameter int32 */ 
                  input_length += 4;

            // input_length is at least 10 here (six flag bytes and entries), so the buffer is
            // always allocated.
            if (input_length > 0)
                input_buffer = new byte[input_length];

            /* ------ write parameters to buffer ------ */
                                    /* write entries */
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, entries, trpc_version, server_handle, encrypt);
            // After entries, the arrays go out as encoding, replace, device_index, locale,
            // translation, str; reordering these writes changes the wire layout. Each array starts
            // with a flag byte, 0 for a null array.
            input_index += 4;
                                    /* write encoding */
            if (encoding == null) {
                input_buffer[input_index++] = (byte)(0);
            } else {
                input_buffer[input_index++] = (byte)(secure);
                /* write pointer array */
                for( pos=0; pos<entries; pos++ ) {
                        /* write string array */
                        if( encoding[pos] == null )
                                input_buffer[input_index++] = 0;
                        else {
                        // The per-element flag byte is written only from trpc_version 2, matching
                        // the sizing loop. A null element is a single 0 byte.
                        if( trpc_version >= 2 )
                                input_buffer[input_index++] = (byte)(secure);
                        /* write string */
                        int posn = input_index;
                        string_length = EFRPCUtility.bytestrlen(encoding[pos]);
                        System.arraycopy( encoding[pos], 0, input_buffer, posn, string_length );
                        posn += string_length;
                        // The same encryption rule as for single strings: from version 10 with
                        // encrypt == 1, the element's bytes and terminator are encrypted in place.
                        if( trpc_version >= 10 && encrypt == 1) {
                                input_buffer[posn] = 0;
                                for( temp=input_index; temp<input_index+string_length+1; temp++ )
                                        input_buffer[temp] = EFRPCUtility.encryptByte( input_buffer[temp], server_handle );
                                input_index += string_length + 1;
                        } else {
                                input_index += string_length;
                                input_buffer[input_index++] = 0;
                        }
                }
        }
            }
                                    /* write replace */
            if (replace == null) {
                input_buffer[input_index++] = (byte)(0);
            } else {
                input_buffer[input_index++] = (byte)(secure);
                /* write int32 array */
                for( pos=0; pos<entries; pos++ ) {
                        /* write number */
                        EFRPCUtility.int32ToBuffer(input_buffer, input_index, replace[pos], trpc_version, server_handle, encrypt);
                        input_index += 4;
                }
            }
                                    /* write device_index */
            if (device_index == null) {
                input_buffer[input_index++] = (byte)(0);
            } else {
                input_buffer[input_index++] = (byte)(secure);
                /* write int32 array */
                for( pos=0; pos<entries; pos++ ) {
                        /* write number */
                        EFRPCUtility.int32ToBuffer(input_buffer, input_index, device_index[pos], trpc_version, server_handle, encrypt);
                        input_index += 4;
                }
            }
                                    /* write locale */
            if (locale == null) {
                input_buffer[input_index++] = (byte)(0);
            } else {
                input_buffer[input_index++] = (byte)(secure);
                /* write pointer array */
                for( pos=0; pos<entries; pos++ ) {
                        /* write string array */
                        if( locale[pos] == null )
                                input_buffer[input_index++] = 0;
                        else {
                        if( trpc_version >= 2 )
                                input_buffer[input_index++] = (byte)(secure);
                        /* write string */
                        int posn = input_index;
                        string_length = EFRPCUtility.bytestrlen(locale[pos]);
                        System.arraycopy( locale[pos], 0, input_buffer, posn, string_length );
                        posn += string_length;
                        if( trpc_version >= 10 && encrypt == 1) {
                                input_buffer[posn] = 0;
                                for( temp=input_index; temp<input_index+string_length+1; temp++ )
                                        input_buffer[temp] = EFRPCUtility.encryptByte( input_buffer[temp], server_handle );
                                input_index += string_length + 1;
                        } else {
                                input_index += string_length;
                                input_buffer[input_index++] = 0;
                        }
                }
        }
            }
                                    /* write translation */
            if (translation == null) {
                input_buffer[input_index++] = (byte)(0);
            } else {
                input_buffer[input_index++] = (byte)(secure);
                /* write pointer array */
                for( pos=0; pos<entries; pos++ ) {
                        /* write string array */
                        if( translation[pos] == null )
                                input_buffer[input_index++] = 0;
                        else {
                        if( trpc_version >= 2 )
                                input_buffer[input_index++] = (byte)(secure);
                        /* write string */
                        int posn = input_index;
                        string_length = EFRPCUtility.bytestrlen(translation[pos]);
                        System.arraycopy( translation[pos], 0, input_buffer, posn, string_length );
                        posn += string_length;
                        if( trpc_version >= 10 && encrypt == 1) {
                                input_buffer[posn] = 0;
                                for( temp=input_index; temp<input_index+string_length+1; temp++ )
                                        input_buffer[temp] = EFRPCUtility.encryptByte( input_buffer[temp], server_handle );
                                input_index += string_length + 1;
                        } else {
                                input_index += string_length;
                                input_buffer[input_index++] = 0;
                        }
                }
        }
            }
                                    /* write str */
            if (str == null) {
                input_buffer[input_index++] = (byte)(0);
            } else {
                input_buffer[input_index++] = (byte)(secure);
                /* write pointer array */
                for( pos=0; pos<entries; pos++ ) {
                        /* write string array */
                        if( str[pos] == null )
                                input_buffer[input_index++] = 0;
                        else {
                        if( trpc_version >= 2 )
                                input_buffer[input_index++] = (byte)(secure);
                        /* write string */
                        int posn = input_index;
                        string_length = EFRPCUtility.bytestrlen(str[pos]);
                        System.arraycopy( str[pos], 0, input_buffer, posn, string_length );
                        posn += string_length;
                        if( trpc_version >= 10 && encrypt == 1) {
                                input_buffer[posn] = 0;
                                for( temp=input_index; temp<input_index+string_length+1; temp++ )
                                        input_buffer[temp] = EFRPCUtility.encryptByte( input_buffer[temp], server_handle );
                                input_index += string_length + 1;
                        } else {
                                input_index += string_length;
                                input_buffer[input_index++] = 0;
                        }
                }
        }
            }
            // As in the single-entry stub, a mismatch is only printed; the request is still sent.
            if (input_index != input_length) {
                System.err.println("EFIM_locl_addStrings: ERROR: input_index "+
                                   input_index+" != input_length "+input_length);
            }

            /* ------------- send call to server -------------- */
            int[] rcv_status = new int[1];
            rcv_status[0] = 0;
            if( aborted != 0 ) {
                        rcv_status[0] = -89;
                        output_buffer = null;
                }
                if (server_handle.m_socket == null) {
                        rcv_status[0] = -88;
                        output_buffer = null;
                }
                if( rcv_status[0] == 0 ) {
                        if( trpc_blocking_EFIM_locl_addStrings_fingerprint == 1 )
                                output_buffer = server_handle.m_socket.trpc_call ("EFIM_locl_addStrings",
                                  input_buffer,
                                  rcv_status,
                                  trpc_version,
                                  1, /* blocking */
                                  28,
                                  server_handle.timeout, /* timeout */
                                   0, /* backwards */
                                     fish_counter,
                                             "match",
                                             nbticket );
                        else
                                output_buffer = server_handle.m_socket.trpc_call
                                        ("EFIM_locl_addStrings", input_buffer, rcv_status,
                                                trpc_version, 1, /* blocking */
                                                28,
                                                server_handle.timeout, /* timeout */
                                                0, /* backwards */
                                                fish_counter,
                                             clnt_fingerprint1,
                                             nbticket);
            }

            /* ------------- analyze output buffer ------------ */
            /* ---- check if output buffer is valid ---- */
            if (output_buffer != null)
                output_length = output_buffer.length;
            else
                if ( (rcv_status[0] >= 0 ) )
                        rcv_status[0] = -1030;

            /* ---- check if server call was sucessful ---- */
            /* map the transport status to the function's error code */
            if (rcv_status[0] < 0) {
                output_length = rcv_status[0]; /* error number */
                if (output_length == -2 )
                    return_value = -2;
                else if (output_length == -4 )
                    return_value = -99;
                else if (output_length == -90)
                    return_value = -102;
                else if (output_length == -1027 )
                    return_value = -103;
                else if (output_length == -1030)
                    return_value = -10;
                else if (output_length == -1035 )
                    return_value = -60;
                else if (output_length == -89 )
                    return_value = -41;
                else if (output_length == -88 )
                    return_value = -12;
                else if (output_length == -87)
                    return_value = -24;
                else
                    return_value = -100;
            }

            /* ------ get parameters from buffer -------- */

            if (output_length >= 0 ) {
                                /* get return value */
                return_value = EFRPCUtility.bufferToint32(output_buffer, output_index,
                        trpc_version, server_handle, encrypt);
                output_index += 4;
                if( output_index != output_length ) {
                        System.err.println("EFIM_locl_addStrings: ERROR: output_index "+output_index+
                                        " != output_length "+output_length);
                        return_value = -3;
                }
            }
                        /* -------- finished, return return_value -------- */
        } /* sync */
        return return_value;
    }

    /**
     * Fingerprint cache for locl_addStrings, kept separate from the locl_addString cache and using
     * the same states.
     */
    private int trpc_blocking_EFIM_locl_addStrings_fingerprint = -1;

	/**
	 * Thread that runs one locl_addStrings call off the caller's thread and reports the result
	 * through nbticket. locl_addStrings either starts it directly with a private ticket or queues
	 * it with server_handle.addFunction under the caller's ticket.
	 */
	public static class trpc_nonblocking_EFIM_locl_addStrings extends Thread {
		
		int str_is_null;
		int translation_is_null;
		int locale_is_null;
		int device_index_is_null;
		int replace_is_null;
		int encoding_is_null;
		
		HarmonyServerHandle server_handle;
		byte [] [] str;
		byte [] [] translation;
		byte [] [] locale;
		int [] device_index;
		int [] replace;
		byte [] [] encoding;
		int num_strings;

		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		/* instance that performs the blocking call */
		private final HarmonyEFIM efim;

		public trpc_nonblocking_EFIM_locl_addStrings(HarmonyEFIM efim, HarmonyServerHandle server_handle, byte [] [] str, byte [] [] translation, byte [] [] locale, int [] device_index, int [] replace, byte [] [] encoding, int num_strings, HarmonyNBTicket nbticket, int trpc_use_backwards){
			super("trpc_nonblocking_EFIM_locl_addStrings_thread");

			this.efim = efim;

			this.str_is_null = 0;
			this.translation_is_null = 0;
			this.locale_is_null = 0;
			this.device_index_is_null = 0;
			this.replace_is_null = 0;
			this.encoding_is_null = 0;
			
			this.server_handle = server_handle;
			this.str = str;
			this.translation = translation;
			this.locale = locale;
			this.device_index = device_index;
			this.replace = replace;
			this.encoding = encoding;
			this.num_strings = num_strings;

			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * Drops the handle, ticket and byte-array arguments once run has reported its result.
		 */
		public void free(){
			this.server_handle = null;
			this.str = null;
			this.translation = null;
			this.locale = null;
			this.encoding = null;
			this.nbticket = null;
		}

		/**
		 * The result must reach nbticket.finished before free, because free clears nbticket. A
		 * null ticket means the result is dropped.
		 */
		public void run(){
			int trpc_blocking_EFIM_locl_addStrings = 0;
			trpc_blocking_EFIM_locl_addStrings = 0;
			if(this.trpc_use_backwards == 0){
				trpc_blocking_EFIM_locl_addStrings = efim.trpc_blocking_EFIM_locl_addStrings(this.server_handle, this.str, this.translation, this.locale, this.device_index, this.replace, this.encoding, this.num_strings, this.nbticket);
			}else{
				BridgeEFIM bridge_EFIM = new BridgeEFIM();
				trpc_blocking_EFIM_locl_addStrings = bridge_EFIM.locl_addStrings(this.server_handle, this.str, this.translation, this.locale, this.device_index, this.replace, this.encoding, this.num_strings, this.nbticket);
			}

			if(nbticket != null){
				nbticket.finished(trpc_blocking_EFIM_locl_addStrings);
			}

			free();

		}
	}
 /* end class trpc_nonblocking_EFIM_locl_addStrings */
	


	/**
	 * Three paths. With no ticket and a backwards handle, the bridge runs on the caller's thread.
	 * With no ticket otherwise, a worker thread runs and the caller waits for it. With a ticket,
	 * the call is queued and 0 is returned at once.
	 */
	public int locl_addStrings(HarmonyServerHandle server_handle, byte [] [] strings, byte [] [] translation, byte [] [] locale, int [] device_index, int [] replace, byte [] [] encoding, int num_strings, HarmonyNBTicket nbticket){
		int trpc_use_backwards = 0;

		boolean function_not_specified = false;
		int trpc_old_multiplex = 0;
		int return_code = 0;

		/* backwards-compatible servers go through the bridge */
		if(server_handle != null && server_handle.backwards){
			trpc_use_backwards = 1;
		}

		/* add function to multiplexer */
		if(return_code == 0){
			if(nbticket == null){
				if(trpc_use_backwards!=0){
			
					BridgeEFIM bridge_EFIM_locl_addStrings = new BridgeEFIM();
					return_code = bridge_EFIM_locl_addStrings.locl_addStrings(server_handle, strings, translation, locale, device_index, replace, encoding, num_strings, nbticket);
	
					/* no ticket given: run the call on a thread and wait for it */
				}else{

					// A private ticket lets the blocking path reuse the non-blocking thread and
					// read its result back the same way.
					HarmonyNBTicket trpc_blocking_nbticket = new HarmonyNBTicket();
					trpc_nonblocking_EFIM_locl_addStrings trpc_blocking_EFIM_locl_addStrings = new trpc_nonblocking_EFIM_locl_addStrings(this, server_handle, strings, translation, locale, device_index, replace, encoding, num_strings, trpc_blocking_nbticket, trpc_use_backwards);
					trpc_blocking_EFIM_locl_addStrings.start();
					
					// Waits until the worker thread has called finished, so the return code read
					// below is final.
					trpc_blocking_nbticket.block();
					trpc_blocking_nbticket.cancel();
					
					double [] process_ptr = new double[1];
					int [] done_ptr = new int[1];
					int [] return_code_ptr = new int[1];
					trpc_blocking_nbticket.check_progress(process_ptr, done_ptr, return_code_ptr);
					trpc_blocking_nbticket = null;
					return_code = return_code_ptr[0];
				}
				
			}else{
				// 0 here only means the call was queued. The call's own result arrives later
				// through nbticket.finished.
				return_code = 0;
				// The ticket records which handle runs its call.
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_EFIM_locl_addStrings(this, server_handle, strings, translation, locale, device_index, replace, encoding, num_strings, nbticket, trpc_use_backwards));
				nbticket = null;
			}
		}
		return return_code;
	}
	
	
	/**
	 * Sends uri as one optional string and expects exactly one int32 back. Returns that value, -99
	 * on a fingerprint mismatch, -12 for a null handle or socket, -3 for a reply of the wrong
	 * size, or a mapped transport error.
	 */
	public int trpc_blocking_EFIM_importIPPPaperCatalog(HarmonyServerHandle server_handle, byte [] uri, HarmonyNBTicket ticket){

		int _uri_arg_offset = 0;
		
		int input_length = 0;
		int input_index = 0;
		int output_length = 0;
		int output_index = 0;

		byte [] input = null;
		byte [] output = null;
		
		int return_code = 0;
		
		int client_id = 16;
		int blocking_call = 1;
		int function_num = 28;
		int function_not_specified = 0;

		HarmonyServerHandle local_server_handle = server_handle;
		
		String fingerprint1 = "2816da053ac98a79a96ba64dd268d6a0";
		String fingerprint2 = "2268dfe34f360af5fd1fab72187fe581";
		
		// The lookup runs at most once per instance while the cached value stays -1. A null handle
		// skips the lookup and is rejected below.
		if(this.trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint == -1 && server_handle != null){  // -1 means that the fingerprint is unknown.
			this.trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint1, fingerprint2);
		}
		
		/* For the following:
		   0 means that the client and server fingerprints didn't match, which is an error.
		   -2 means that the lookup is repeated on the next call.
		   */
		

		if(this.trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint == 0 ){
			return -99;
		}
		// Resetting to -1 makes the next call look up again. This call still goes out, and because
		// the value is not 1 it sends fingerprint2 instead of "match".
		if(this.trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint == -2 ){
			this.trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint = -1;
		}

		if(server_handle == null){
			return -12;  /* server_handle is null */
		}
		
		
		// Reading the fish counter, building and encrypting the input, and the call all happen
		// under this handle's lock, so calls on one handle run one at a time.
		synchronized(local_server_handle.fish_state_mutex){
			long last_fish_counter = EFRPCUtility.getFishCounter(server_handle);

			int trpc_version = server_handle.trpc_version;


			int encrypt = server_handle.encrypt;
			
			/* Determine the length of input */
			_uri_arg_offset = 0;
			boolean zero_terminator = server_handle.zero_terminator;
			
			/* one byte for is_null */
			input_length += 1;

			_uri_arg_offset = input_length;

			// The layout is one marker byte, the string, then a zero byte. For example, bytestrlen
			// 3 gives input_length 1+3+1 = 5 and input [16,b0,b1,b2,0]. A null uri gives length 1
			// and input [0].
			if(uri!=null){
				int uri_len = EFRPCUtility.bytestrlen(uri);
				/* 1 byte for zero terminator */
				input_length += uri_len +1;
			}


			 
			// Always true, since the marker byte is always counted.
			if(input_length > 0){
				input = new byte [input_length];
			
				if(uri == null){
					input[input_index++] = 0;  /* marker: no string */

				}else{
					input[input_index++] = 16;  /* marker: string follows */
					int bytestrlen = EFRPCUtility.bytestrlen(uri);
					// Only bytestrlen(uri) bytes are copied, so anything beyond that count in the
					// array is not sent.
					System.arraycopy(uri, 0, input, input_index, bytestrlen);
					if( trpc_version >= 10 && encrypt == 1){

						// The terminator is written before the loop so it is encrypted too. The
						// loop covers bytestrlen+1 bytes.
						input[input_index+bytestrlen] = (byte) 0;
						for(int i=input_index; i<input_index+bytestrlen+1; i++){
							input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
						}
						input_index += bytestrlen + 1;

					}else{
						// On the plain path the terminator stays a raw 0. Both paths advance
						// input_index by bytestrlen+1, which keeps the check below equal.
						input_index += bytestrlen;
						input[input_index++] = (byte) 0;
					}

				}
			}
			
			// A mismatch is only logged. The call still goes out.
			if(input_index != input_length){
				System.err.println("EFIM_importIPPPaperCatalog: ERROR: input_index "+input_index+" != input_length "+input_length);
			}
			
			/* transport status of the call */
			int [] return_code_blocking_call = new int[1];
			return_code_blocking_call[0] = 0;
			
			if(function_not_specified != 0){
				return_code_blocking_call[0] = -89;
				output = null;
			}
			
			// Without a socket the call is skipped, and -88 maps to -12, the same code as a null
			// handle.
			if(server_handle.m_socket == null){
				return_code_blocking_call[0] = -88;
				output = null;
			}
			
			if(return_code_blocking_call[0] == 0){
				if(this.trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint == 1){  // 1 means that the fingerprint matches.
					output = server_handle.m_socket.trpc_call("EFIM_importIPPPaperCatalog", input, return_code_blocking_call, trpc_version, blocking_call, function_num, server_handle.timeout, 0, last_fish_counter, "match", ticket);
				}else{
					// An unconfirmed fingerprint (-1 after a -2 reset) sends fingerprint2 in place
					// of "match".
					output = server_handle.m_socket.trpc_call("EFIM_importIPPPaperCatalog", input, return_code_blocking_call, trpc_version, blocking_call, function_num, server_handle.timeout, 0, last_fish_counter, "2268dfe34f360af5fd1fab72187fe581", ticket);
				}
			}
			// A null reply with a non-negative status becomes -1030, which maps to -10.
			if(output != null){
				output_length = output.length;
			}else if (return_code_blocking_call[0] >= 0){
				return_code_blocking_call[0] = -1030;
			}
			
			// A negative status overrides the length even when a reply came back, so the reply is
			// not decoded.
			if(return_code_blocking_call[0] < 0){ output_length = return_code_blocking_call[0]; }

			/* map transport errors to return codes */
			if(output_length < 0){
				// Codes not listed here map to -100. For example, -1027 gives -103 and -4 gives
				// -99.
				switch(output_length){
					case -2:     return_code = -2;    break;
					case -4:     return_code = -99;   break;
					case -90:    return_code = -102;  break;
					case -1027:  return_code = -103;  break;
					case -1030:  return_code = -10;   break;
					case -1035:  return_code = -60;   break;
					case -89:    return_code = -41;   break;
					case -88:    return_code = -12;   break;
					case -87:    return_code = -24;   break;
					default:     return_code = -100;  break;
				}
			}


			/* Decode output */
			if(output_length >= 0){
				// Decodes the server's int32 result from the first four bytes.
				return_code = EFRPCUtility.bufferToint32(output, output_index,trpc_version,server_handle, encrypt);
				output_index += 4;

				// The reply must be exactly 4 bytes. A longer reply still sets return_code, which
				// is then replaced by -3.
				if(output_index != output_length){
					System.err.println("EFIM_importIPPPaperCatalog: ERROR: output_index "+output_index+" != output_length "+output_length);
					return_code = -3;
				}
			}
			
		}
		return return_code;		
	}

	/**
	 * Cached per instance: 1 matched, 0 mismatched, -2 retry, -1 unknown.
	 */
	private int trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint = -1;
  /* -1 means unknown */

	/**
	 * Worker thread for importIPPPaperCatalog. Same flow as the locl_addStrings worker, with uri
	 * as the only argument.
	 */
	public static class trpc_nonblocking_EFIM_importIPPPaperCatalog extends Thread {

		int uri_is_null;

		HarmonyServerHandle server_handle;
		byte [] uri;

		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		/* instance that performs the blocking call */
		private final HarmonyEFIM efim;

		public trpc_nonblocking_EFIM_importIPPPaperCatalog(HarmonyEFIM efim, HarmonyServerHandle server_handle, byte [] uri, HarmonyNBTicket nbticket, int trpc_use_backwards){
			super("trpc_nonblocking_EFIM_importIPPPaperCatalog_thread");

			this.efim = efim;

			this.uri_is_null = 0;

			this.server_handle = server_handle;
			this.uri = uri;

			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free(){
			this.server_handle = null;
			this.uri = null;
			this.nbticket = null;
		}

		/**
		 * With a null handle the blocking call returns -12, and that value is passed to finished.
		 */
		public void run(){
			int trpc_blocking_EFIM_importIPPPaperCatalog = 0;
			trpc_blocking_EFIM_importIPPPaperCatalog = 0;
			if(this.trpc_use_backwards == 0){
				trpc_blocking_EFIM_importIPPPaperCatalog = efim.trpc_blocking_EFIM_importIPPPaperCatalog(this.server_handle, this.uri, this.nbticket);
			}else{
				BridgeEFIM bridge_EFIM = new BridgeEFIM();
				trpc_blocking_EFIM_importIPPPaperCatalog = bridge_EFIM.importIPPPaperCatalog(this.server_handle, this.uri, this.nbticket);
			}

			if(nbticket != null){
				nbticket.finished(trpc_blocking_EFIM_importIPPPaperCatalog);
			}

			free();

		}
	}
 /* end class trpc_nonblocking_EFIM_importIPPPaperCatalog */ 
	
	/**
	 * Same three paths as locl_addStrings: bridge on the caller's thread, a worker thread the
	 * caller waits on, or queued with the caller's ticket.
	 */
	public int importIPPPaperCatalog(HarmonyServerHandle server_handle, byte [] uri, HarmonyNBTicket nbticket){
		int trpc_use_backwards = 0;

		boolean function_not_specified = false;
		int trpc_old_multiplex = 0;
		int return_code = 0;

		/* backwards-compatible servers go through the bridge */
		if(server_handle != null && server_handle.backwards){
			trpc_use_backwards = 1;
		}

		/* add function to multiplexer */
		if(return_code == 0){
			if(nbticket == null){
				if(trpc_use_backwards!=0){
			
					BridgeEFIM bridge_EFIM_importIPPPaperCatalog = new BridgeEFIM();
					return_code = bridge_EFIM_importIPPPaperCatalog.importIPPPaperCatalog(server_handle, uri, nbticket);
	
					/* no ticket given: run the call on a thread and wait for it */
				}else{

					HarmonyNBTicket trpc_blocking_nbticket = new HarmonyNBTicket();
					trpc_nonblocking_EFIM_importIPPPaperCatalog trpc_blocking_EFIM_importIPPPaperCatalog = new trpc_nonblocking_EFIM_importIPPPaperCatalog(this, server_handle, uri, trpc_blocking_nbticket, trpc_use_backwards);
					trpc_blocking_EFIM_importIPPPaperCatalog.start();
					
					trpc_blocking_nbticket.block();
					trpc_blocking_nbticket.cancel();
					
					double [] process_ptr = new double[1];
					int [] done_ptr = new int[1];
					int [] return_code_ptr = new int[1];
					trpc_blocking_nbticket.check_progress(process_ptr, done_ptr, return_code_ptr);
					trpc_blocking_nbticket = null;
					return_code = return_code_ptr[0];
				}
				
			}else{
				return_code = 0;
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_EFIM_importIPPPaperCatalog(this, server_handle, uri, nbticket, trpc_use_backwards));
				nbticket = null;
			}
		}
		return return_code;
	}
	
	
	/**
	 * Same wire layout, fingerprint handling and return codes as
	 * trpc_blocking_EFIM_importIPPPaperCatalog, with JobID as the single string and its own
	 * fingerprint pair.
	 */
	public int trpc_blocking_EFIM_mapBookletToImpositon(HarmonyServerHandle server_handle, byte [] JobID, HarmonyNBTicket ticket){

		int _JobID_arg_offset = 0;
		
		int input_length = 0;
		int input_index = 0;
		int output_length = 0;
		int output_index = 0;

		byte [] input = null;
		byte [] output = null;
		
		int return_code = 0;
		
		int client_id = 16;
		int blocking_call = 1;
		int function_num = 28;
		int function_not_specified = 0;

		HarmonyServerHandle local_server_handle = server_handle;
		
		String fingerprint1 = "9c93f7a925f60ff4c16a00ac28cbae59";
		String fingerprint2 = "683e537ddc6906939c4feadc31b295fd";
		
		// This cache is separate from importIPPPaperCatalog's, so each call looks up its own
		// fingerprint.
		if(this.trpc_blocking_EFIM_mapBookletToImpositon_fingerprint == -1 && server_handle != null){  // -1 means that the fingerprint is unknown.
			this.trpc_blocking_EFIM_mapBookletToImpositon_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint1, fingerprint2);
		}
		
		/* For the following:
		   0 means that the client and server fingerprints didn't match, which is an error.
		   -2 means that the lookup is repeated on the next call.
		   */
		

		if(this.trpc_blocking_EFIM_mapBookletToImpositon_fingerprint == 0 ){
			return -99;
		}
		if(this.trpc_blocking_EFIM_mapBookletToImpositon_fingerprint == -2 ){
			this.trpc_blocking_EFIM_mapBookletToImpositon_fingerprint = -1;
		}

		if(server_handle == null){
			return -12;  /* server_handle is null */
		}
		
		
		synchronized(local_server_handle.fish_state_mutex){
			long last_fish_counter = EFRPCUtility.getFishCounter(server_handle);

			int trpc_version = server_handle.trpc_version;


			int encrypt = server_handle.encrypt;
			
			/* Determine the length of input */
			_JobID_arg_offset = 0;
			boolean zero_terminator = server_handle.zero_terminator;
			
			/* one byte for is_null */
			input_length += 1;

			_JobID_arg_offset = input_length;

			if(JobID!=null){
				int JobID_len = EFRPCUtility.bytestrlen(JobID);
				/* 1 byte for zero terminator */
				input_length += JobID_len +1;
			}


			 
			if(input_length > 0){
				input = new byte [input_length];
			
				if(JobID == null){
					input[input_index++] = 0;  /* marker: no string */

				}else{
					input[input_index++] = 16;  /* marker: string follows */
					int bytestrlen = EFRPCUtility.bytestrlen(JobID);
					// Only bytestrlen(JobID) bytes are copied. The zero byte is added below,
					// encrypted or plain depending on trpc_version and encrypt.
					System.arraycopy(JobID, 0, input, input_index, bytestrlen);
					if( trpc_version >= 10 && encrypt == 1){

						input[input_index+bytestrlen] = (byte) 0;
						for(int i=input_index; i<input_index+bytestrlen+1; i++){
							input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
						}
						input_index += bytestrlen + 1;

					}else{
						input_index += bytestrlen;
						input[input_index++] = (byte) 0;
					}

				}
			}
			
			if(input_index != input_length){
				System.err.println("EFIM_mapBookletToImpositon: ERROR: input_index "+input_index+" != input_length "+input_length);
			}
			
			/* transport status of the call */
			int [] return_code_blocking_call = new int[1];
			return_code_blocking_call[0] = 0;
			
			if(function_not_specified != 0){
				return_code_blocking_call[0] = -89;
				output = null;
			}
			
			if(server_handle.m_socket == null){
				return_code_blocking_call[0] = -88;
				output = null;
			}
			
			if(return_code_blocking_call[0] == 0){
				if(this.trpc_blocking_EFIM_mapBookletToImpositon_fingerprint == 1){  // 1 means that the fingerprint matches.
					output = server_handle.m_socket.trpc_call("EFIM_mapBookletToImpositon", input, return_code_blocking_call, trpc_version, blocking_call, function_num, server_handle.timeout, 0, last_fish_counter, "match", ticket);
				}else{
					output = server_handle.m_socket.trpc_call("EFIM_mapBookletToImpositon", input, return_code_blocking_call, trpc_version, blocking_call, function_num, server_handle.timeout, 0, last_fish_counter, "683e537ddc6906939c4feadc31b295fd", ticket);
				}
			}
			if(output != null){
				output_length = output.length;
			}else if (return_code_blocking_call[0] >= 0){
				return_code_blocking_call[0] = -1030;
			}
			
			if(return_code_blocking_call[0] < 0){ output_length = return_code_blocking_call[0]; }

			/* map transport errors to return codes */
			if(output_length < 0){
				switch(output_length){
					case -2:     return_code = -2;    break;
					case -4:     return_code = -99;   break;
					case -90:    return_code = -102;  break;
					case -1027:  return_code = -103;  break;
					case -1030:  return_code = -10;   break;
					case -1035:  return_code = -60;   break;
					case -89:    return_code = -41;   break;
					case -88:    return_code = -12;   break;
					case -87:    return_code = -24;   break;
					default:     return_code = -100;  break;
				}
			}


			/* Decode output */
			if(output_length >= 0){
				return_code = EFRPCUtility.bufferToint32(output, output_index,trpc_version,server_handle, encrypt);
				output_index += 4;

				if(output_index != output_length){
					System.err.println("EFIM_mapBookletToImpositon: ERROR: output_index "+output_index+" != output_length "+output_length);
					return_code = -3;
				}
			}
			
		}
		return return_code;		
	}

	/**
	 * Cached per instance: 1 matched, 0 mismatched, -2 retry, -1 unknown.
	 */
	private int trpc_blocking_EFIM_mapBookletToImpositon_fingerprint = -1;
  /* -1 means unknown */

	/**
	 * Worker thread for mapBookletToImpositon. It reports through nbticket.finished before free
	 * clears the ticket.
	 */
	public static class trpc_nonblocking_EFIM_mapBookletToImpositon extends Thread {

		int JobID_is_null;

		HarmonyServerHandle server_handle;
		byte [] JobID;

		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		/* instance that performs the blocking call */
		private final HarmonyEFIM efim;

		public trpc_nonblocking_EFIM_mapBookletToImpositon(HarmonyEFIM efim, HarmonyServerHandle server_handle, byte [] JobID, HarmonyNBTicket nbticket, int trpc_use_backwards){
			super("trpc_nonblocking_EFIM_mapBookletToImpositon_thread");

			this.efim = efim;

			this.JobID_is_null = 0;

			this.server_handle = server_handle;
			this.JobID = JobID;

			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free(){
			this.server_handle = null;
			this.JobID = null;
			this.nbticket = null;
		}

		public void run(){
			int trpc_blocking_EFIM_mapBookletToImpositon = 0;
			trpc_blocking_EFIM_mapBookletToImpositon = 0;
			if(this.trpc_use_backwards == 0){
				trpc_blocking_EFIM_mapBookletToImpositon = efim.trpc_blocking_EFIM_mapBookletToImpositon(this.server_handle, this.JobID, this.nbticket);
			}else{
				BridgeEFIM bridge_EFIM = new BridgeEFIM();
				trpc_blocking_EFIM_mapBookletToImpositon = bridge_EFIM.mapBookletToImpositon(this.server_handle, this.JobID, this.nbticket);
			}

			if(nbticket != null){
				nbticket.finished(trpc_blocking_EFIM_mapBookletToImpositon);
			}

			free();

		}
	}
 /* end class trpc_nonblocking_EFIM_mapBookletToImpositon */ 
	
	/**
	 * Same three paths as importIPPPaperCatalog. With a ticket, 0 only means the call was queued.
	 */
	public int mapBookletToImpositon(HarmonyServerHandle server_handle, byte [] JobID, HarmonyNBTicket nbticket){
		int trpc_use_backwards = 0;

		boolean function_not_specified = false;
		int trpc_old_multiplex = 0;
		int return_code = 0;

		/* backwards-compatible servers go through the bridge */
		if(server_handle != null && server_handle.backwards){
			trpc_use_backwards = 1;
		}

		/* add function to multiplexer */
		if(return_code == 0){
			if(nbticket == null){
				if(trpc_use_backwards!=0){
			
					BridgeEFIM bridge_EFIM_mapBookletToImpositon = new BridgeEFIM();
					return_code = bridge_EFIM_mapBookletToImpositon.mapBookletToImpositon(server_handle, JobID, nbticket);
	
					/* no ticket given: run the call on a thread and wait for it */
				}else{

					HarmonyNBTicket trpc_blocking_nbticket = new HarmonyNBTicket();
					trpc_nonblocking_EFIM_mapBookletToImpositon trpc_blocking_EFIM_mapBookletToImpositon = new trpc_nonblocking_EFIM_mapBookletToImpositon(this, server_handle, JobID, trpc_blocking_nbticket, trpc_use_backwards);
					trpc_blocking_EFIM_mapBookletToImpositon.start();
					
					trpc_blocking_nbticket.block();
					trpc_blocking_nbticket.cancel();
					
					double [] process_ptr = new double[1];
					int [] done_ptr = new int[1];
					int [] return_code_ptr = new int[1];
					trpc_blocking_nbticket.check_progress(process_ptr, done_ptr, return_code_ptr);
					trpc_blocking_nbticket = null;
					return_code = return_code_ptr[0];
				}
				
			}else{
				return_code = 0;
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_EFIM_mapBookletToImpositon(this, server_handle, JobID, nbticket, trpc_use_backwards));
				nbticket = null;
			}
		}
		return return_code;
	}
public int trpc_blocking_EFIM_getOutlineData(HarmonyServerHandle server_handle,byte[] JobID,int recreate,byte[] remoteFileName,HarmonyNBTicket nbticket)
{
  int ret_code=0;
  int len=0,index=0,out_len=0,out_index=0;
  byte[] input_buffer=null,out_buffer=null;
  int limit=16;
  int error_null_stuff=0;
  HarmonyServerHandle local_sh=server_handle;
  String FPH;
  String FPL;
  FPH="7c4bd0dd737698a20be665733b442722";
  FPL="0515ef8f3bd0c9de00783116f83e4a7d";
  // The fingerprint is cached per instance. -1 means it has not been looked up yet, so only the
  // first call with a non-null handle does the lookup.
  if(trpc_blocking_EFIM_getOutlineData_fingerprint == -1 && server_handle!=null)
  {
    trpc_blocking_EFIM_getOutlineData_fingerprint = server_handle.trpc_client_fingerprint_lookup(FPH,FPL);
  }
  // A lookup result of 0 makes every later call on this instance return -99 without reaching the
  // server.
  if(trpc_blocking_EFIM_getOutlineData_fingerprint==0) return(-99);
  // A result of -2 still lets this call go ahead, but resets the cache so the next call looks it
  // up again.
  if(trpc_blocking_EFIM_getOutlineData_fingerprint== (-2))
  {
    trpc_blocking_EFIM_getOutlineData_fingerprint=-1;
  }
  if(server_handle==null) return(-12);
  // The fish counter is read and the request is sent while holding the handle's fish_state_mutex.
  // This serializes these calls on the same handle.
  synchronized(local_sh.fish_state_mutex)
  {
    long fishCounter=EFRPCUtility.getFishCounter(local_sh);
    int version=server_handle.trpc_version;
    int encrypt=server_handle.encrypt;
    boolean zero_terminator=server_handle.zero_terminator;
    // Request size is one flag byte for remoteFileName, one flag byte for JobID, JobID plus a
    // terminator if present, and 4 bytes for recreate. For a 2-byte JobID that is 1+1+3+4 = 9.
    // With a null JobID it is 6.
    len+=(1);
    int _null=(0);
    len+=(1);
    if(JobID!=null)
    {
      len+=(_null+(EFRPCUtility.bytestrlen(JobID)+1));
      _null=0;
    }
    int _remoteFileName_len=(_null);
    len+=(_null);
    len+=(4);
    int _recreate=(0);
    len+=(_recreate);
    if(len>0) 
      input_buffer=new byte[len];
    // The remoteFileName flag byte only says whether the caller passed a buffer. None of its
    // contents are sent.
    if(remoteFileName==null)
    {
      input_buffer[index++]=(byte)(0);
    }
    else
    {
      input_buffer[index++]=(byte)(0x10);
    }
    // The write order is flag, recreate, then JobID. It has to match the order the server reads,
    // not the order the length was summed in.
    EFRPCUtility.int32ToBuffer(input_buffer,index,recreate,version, local_sh,encrypt);
    index+=4;
    if(JobID==null)
    {
      input_buffer[index++]=(byte)(0);
    }
    else
    {
      input_buffer[index++]=(byte)(0x10);
      int tmp_len=EFRPCUtility.bytestrlen(JobID);
      System.arraycopy(JobID,0,input_buffer,index,tmp_len);
      // On protocol version 10 and above with encryption on, the terminator is encrypted together
      // with the string bytes. Otherwise it is written as a plain zero.
      if(version >= 10 && encrypt == 1)
      {
        input_buffer[index+tmp_len+0]=(byte)0;  
        for(int encindex=index;encindex<(index+tmp_len+1);encindex++)
        {
          input_buffer[encindex]=EFRPCUtility.encryptByte(input_buffer[encindex],local_sh);
        }
        index+=tmp_len+1;
      }
      else
      {
        index+=tmp_len;
        input_buffer[index++]=(byte)(0);
      }
    }
    // A mismatch here is only logged. The request is still sent.
    if(index!=len) System.err.println("EFIM_getOutlineData: ERROR: input_index "+index+" != input_length "+len);
    int[] temp=new int[1];
    temp[0]=0;
    if(error_null_stuff!=0) 
    {
      temp[0]=(-89);
      out_buffer=null;
    }
    // A missing socket overrides the -89 status and ends up as return code -12.
    if(server_handle.m_socket==null) 
    {
      temp[0]=(-88);
      out_buffer=null;
    }
    if(temp[0]==0)
    {
      // A matched fingerprint sends "match" in place of FPL.
      if(trpc_blocking_EFIM_getOutlineData_fingerprint==1)
      {
        out_buffer=server_handle.m_socket.trpc_call("EFIM_getOutlineData",input_buffer, temp,version,1,0x1c,server_handle.timeout,0,fishCounter,"match",nbticket);
      }
      else
      {
        out_buffer=server_handle.m_socket.trpc_call("EFIM_getOutlineData",input_buffer, temp,version,1,0x1c,server_handle.timeout,0,fishCounter,FPL,nbticket);
      }
    }
    if(out_buffer!=null)
    {
      out_len=out_buffer.length;
    }
    else
    {
      // No reply with a non-negative status is treated as -1030, which maps to return code -10.
      if(temp[0]>=0)
      {
        temp[0]=(-1030);
      }
    }
    // Transport statuses are mapped to this API's return codes. Any status not listed becomes
    // -100. out_len takes the negative status so the reply decoding below is skipped.
    if(temp[0]<0)
    {
      {
        int temp_err=temp[0];
        out_len=temp_err;
        if(temp_err==(-2))
        {
          ret_code=(-2);
        }
        else if(temp_err==(-4))
        {
          ret_code=(-99);
        }
        else if(temp_err==(-90))
        {
          ret_code=(-102);
        }
        else if(temp_err==(-1027))
        {
          ret_code=(-103);
        }
        else if(temp_err==(-1030))
        {
          ret_code=(-10);
        }
        else if(temp_err==(-1035))
        {
          ret_code=(-60);
        }
        else if(temp_err==(-89))
        {
          ret_code=(-41);
        }
        else if(temp_err==(-88))
        {
          ret_code=(-12);
        }
        else if(temp_err==(-87))
        {
          ret_code=(-24);
        }
        else
        {
          ret_code=(-100);
        }
      }
    }
    // The reply is a 4-byte return code, a flag byte, and, when the flag is non-zero, the file
    // name.
    if(out_len>=0)
    {
      ret_code=EFRPCUtility.bufferToint32(out_buffer,out_index,version,local_sh,encrypt);
      out_index+=4;
      // a zero flag byte means the server sent no file name
      if(out_buffer[out_index++]!=0)
      {
        int[] consumedStatus = new int[1];
        byte[] temp1=EFRPCUtility.bufferToString(out_buffer,out_index,zero_terminator,version, local_sh,consumedStatus,encrypt);
        if(remoteFileName!=null)
        {
          // At most remoteFileName.length bytes are copied. Bytes beyond the received name keep
          // their old values.
          System.arraycopy(temp1,0,remoteFileName,0,Math.min(temp1.length,remoteFileName.length));
        }
        out_index+=consumedStatus[0];
      }
      // Any size mismatch replaces the server's return code with -3.
      if(out_index!=out_len) 
      {
        System.err.println("EFIM_getOutlineData: ERROR: output_index "+out_index+" != output_length "+out_len);
        ret_code=(-3);
      }
    }
  }
  return(ret_code);
}
  private int trpc_blocking_EFIM_getOutlineData_fingerprint=-1;
/**
 * Runs one getOutlineData call on its own thread and reports the result through the ticket. The
 * class is static, so the outer instance is passed in to reach its cached fingerprint.
 */
static public class trpc_nonblocking_EFIM_getOutlineData extends Thread
{
  HarmonyServerHandle server_handle;
  byte[] JobID;
  int JobID_is_null;
  int recreate;
  byte[] remoteFileName;
  int remoteFileName_is_null;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
  private final HarmonyEFIM this$0;
  public trpc_nonblocking_EFIM_getOutlineData(HarmonyEFIM parent, HarmonyServerHandle serverHandle,byte[] _JobID,int _recreate,byte[] _remoteFileName,HarmonyNBTicket _nbticket,int _backwards)
  {
    super("trpc_nonblocking_EFIM_getOutlineData_thread");
    this$0=parent;
    JobID_is_null=0;
    remoteFileName_is_null=0;
    server_handle=serverHandle;
    JobID=_JobID;
    recreate=_recreate;
    remoteFileName=_remoteFileName;
    nbticket=_nbticket;
    trpc_use_backwards=_backwards;
  }
  /**
   * Drops the references once the result has been reported.
   */
  public void free()
  {
    server_handle=null;
    JobID=null;
    remoteFileName=null;
    nbticket=null;
  }
  /**
   * When the handle is in backwards mode the call goes through BridgeEFIM instead of the stub
   * above.
   */
  public void run()
  {
    int ret=0;
    if(trpc_use_backwards==0)
      ret=this$0.trpc_blocking_EFIM_getOutlineData(server_handle,JobID,recreate,remoteFileName,nbticket);
    else
    {
      {
        BridgeEFIM bridge = new BridgeEFIM();
        ret = bridge.getOutlineData(server_handle,JobID,recreate,remoteFileName,nbticket);
      }
    }
    if(nbticket!=null) nbticket.finished(ret);
    free();
  }
}
/**
 * Public entry point. With a null ticket in backwards mode it calls the bridge directly. With a
 * null ticket otherwise it runs the call on a thread and waits for it. With a ticket it queues the
 * call on the handle and returns 0 at once, and the result arrives through the ticket.
 */
public int getOutlineData(HarmonyServerHandle server_handle,byte[] JobID,int recreate,byte[] remoteFileName,HarmonyNBTicket nbticket)
{
  int ret=0;
  int local_trpc_use_backwards=0, trpc_disable_null_args=0;
  int trpc_null_error=0;
  if(server_handle!=null)
  {
    if(server_handle.backwards) local_trpc_use_backwards=1;
  }
  if(trpc_disable_null_args==0)
  {
  if(nbticket==null)
  {
    if(local_trpc_use_backwards!=0)
    {
      {
        BridgeEFIM bridge = new BridgeEFIM();
        ret = bridge.getOutlineData(server_handle,JobID,recreate,remoteFileName,nbticket);
      }
    }
    else
    {
    HarmonyNBTicket ticket=new HarmonyNBTicket();
    new trpc_nonblocking_EFIM_getOutlineData(this,server_handle,JobID,recreate,remoteFileName,ticket,local_trpc_use_backwards).start();
    // Waits until the worker thread calls finished on the ticket.
    ticket.block();
    ticket.cancel();
    double temp_float[]=new double[1];
    int temp_int[]=new int[1];
    int temp_ret[]=new int[1];
    // The call's return code comes back in the third array.
    ticket.check_progress(temp_float,temp_int,temp_ret);
    ticket=null;
    ret=temp_ret[0];
    }
  }
  else
  {
    ret=0;
    nbticket.server_handle=server_handle;
    // Only the queued path stores the handle on the ticket.
    server_handle.addFunction(new trpc_nonblocking_EFIM_getOutlineData(this,server_handle,JobID,recreate,remoteFileName,nbticket,local_trpc_use_backwards));
    nbticket=null;
  }
  }
  return(ret);
}
/**
 * Shutdown sends an empty request, so the length stays 0 and input_buffer stays null.
 */
public int trpc_blocking_EFIM_harmonyShutdown(HarmonyServerHandle server_handle,HarmonyNBTicket nbticket)
{
  int ret_code=0;
  int len=0,index=0,out_len=0,out_index=0;
  byte[] input_buffer=null,out_buffer=null;
  int limit=16;
  int error_null_stuff=0;
  HarmonyServerHandle local_sh=server_handle;
  String FPH;
  String FPL;
  FPH="42688448d4ea067d7996f20882a06804";
  FPL="9aeb386a18b49c77e321afcf5e3f0722";
  // Same fingerprint caching as getOutlineData, but in a separate field per call.
  if(trpc_blocking_EFIM_harmonyShutdown_fingerprint == -1 && server_handle!=null)
  {
    trpc_blocking_EFIM_harmonyShutdown_fingerprint = server_handle.trpc_client_fingerprint_lookup(FPH,FPL);
  }
  if(trpc_blocking_EFIM_harmonyShutdown_fingerprint==0) return(-99);
  if(trpc_blocking_EFIM_harmonyShutdown_fingerprint== (-2))
  {
    trpc_blocking_EFIM_harmonyShutdown_fingerprint=-1;
  }
  if(server_handle==null) return(-12);
  synchronized(local_sh.fish_state_mutex)
  {
    long fishCounter=EFRPCUtility.getFishCounter(local_sh);
    int version=server_handle.trpc_version;
    int encrypt=server_handle.encrypt;
    boolean zero_terminator=server_handle.zero_terminator;
    len+=(0);
    int _null=(0);
    len+=(0);
    if(len>0) 
      input_buffer=new byte[len];
    if(index!=len) System.err.println("EFIM_harmonyShutdown: ERROR: input_index "+index+" != input_length "+len);
    int[] temp=new int[1];
    temp[0]=0;
    if(error_null_stuff!=0) 
    {
      temp[0]=(-89);
      out_buffer=null;
    }
    if(server_handle.m_socket==null) 
    {
      temp[0]=(-88);
      out_buffer=null;
    }
    if(temp[0]==0)
    {
      if(trpc_blocking_EFIM_harmonyShutdown_fingerprint==1)
      {
        // This call passes 1 where the other calls pass 0, just before fishCounter.
        out_buffer=server_handle.m_socket.trpc_call("EFIM_harmonyShutdown",input_buffer, temp,version,1,0x1c,server_handle.timeout,1,fishCounter,"match",nbticket);
      }
      else
      {
        out_buffer=server_handle.m_socket.trpc_call("EFIM_harmonyShutdown",input_buffer, temp,version,1,0x1c,server_handle.timeout,1,fishCounter,FPL,nbticket);
      }
    }
    if(out_buffer!=null)
    {
      out_len=out_buffer.length;
    }
    else
    {
      if(temp[0]>=0)
      {
        temp[0]=(-1030);
      }
    }
    // Same status mapping as getOutlineData.
    if(temp[0]<0)
    {
      {
        int temp_err=temp[0];
        out_len=temp_err;
        if(temp_err==(-2))
        {
          ret_code=(-2);
        }
        else if(temp_err==(-4))
        {
          ret_code=(-99);
        }
        else if(temp_err==(-90))
        {
          ret_code=(-102);
        }
        else if(temp_err==(-1027))
        {
          ret_code=(-103);
        }
        else if(temp_err==(-1030))
        {
          ret_code=(-10);
        }
        else if(temp_err==(-1035))
        {
          ret_code=(-60);
        }
        else if(temp_err==(-89))
        {
          ret_code=(-41);
        }
        else if(temp_err==(-88))
        {
          ret_code=(-12);
        }
        else if(temp_err==(-87))
        {
          ret_code=(-24);
        }
        else
        {
          ret_code=(-100);
        }
      }
    }
    // The reply holds only the 4-byte return code.
    if(out_len>=0)
    {
      ret_code=EFRPCUtility.bufferToint32(out_buffer,out_index,version,local_sh,encrypt);
      out_index+=4;
      if(out_index!=out_len) 
      {
        System.err.println("EFIM_harmonyShutdown: ERROR: output_index "+out_index+" != output_length "+out_len);
        ret_code=(-3);
      }
    }
  }
  return(ret_code);
}
  private int trpc_blocking_EFIM_harmonyShutdown_fingerprint=-1;
/**
 * Thread wrapper for harmonyShutdown. It has the same result reporting and release as the
 * getOutlineData thread.
 */
static public class trpc_nonblocking_EFIM_harmonyShutdown extends Thread
{
  HarmonyServerHandle server_handle;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
  private final HarmonyEFIM this$0;
  public trpc_nonblocking_EFIM_harmonyShutdown(HarmonyEFIM parent, HarmonyServerHandle serverHandle,HarmonyNBTicket _nbticket,int _backwards)
  {
    super("trpc_nonblocking_EFIM_harmonyShutdown_thread");
    this$0=parent;
    server_handle=serverHandle;
    nbticket=_nbticket;
    trpc_use_backwards=_backwards;
  }
  public void free()
  {
    server_handle=null;
    nbticket=null;
  }
  public void run()
  {
    int ret=0;
    if(trpc_use_backwards==0)
      ret=this$0.trpc_blocking_EFIM_harmonyShutdown(server_handle,nbticket);
    else
    {
      {
        BridgeEFIM bridge = new BridgeEFIM();
        ret = bridge.harmonyShutdown(server_handle,nbticket);
      }
    }
    if(nbticket!=null) nbticket.finished(ret);
    free();
  }
}
/**
 * Same dispatch as getOutlineData: direct bridge call, thread and wait, or queue on the handle.
 */
public int harmonyShutdown(HarmonyServerHandle server_handle,HarmonyNBTicket nbticket)
{
  int ret=0;
  int local_trpc_use_backwards=0, trpc_disable_null_args=0;
  int trpc_null_error=0;
  if(server_handle!=null)
  {
    if(server_handle.backwards) local_trpc_use_backwards=1;
  }
  if(trpc_disable_null_args==0)
  {
  if(nbticket==null)
  {
    if(local_trpc_use_backwards!=0)
    {
      {
        BridgeEFIM bridge = new BridgeEFIM();
        ret = bridge.harmonyShutdown(server_handle,nbticket);
      }
    }
    else
    {
    HarmonyNBTicket ticket=new HarmonyNBTicket();
    new trpc_nonblocking_EFIM_harmonyShutdown(this,server_handle,ticket,local_trpc_use_backwards).start();
    ticket.block();
    ticket.cancel();
    double temp_float[]=new double[1];
    int temp_int[]=new int[1];
    int temp_ret[]=new int[1];
    ticket.check_progress(temp_float,temp_int,temp_ret);
    ticket=null;
    ret=temp_ret[0];
    }
  }
  else
  {
    ret=0;
    nbticket.server_handle=server_handle;
    server_handle.addFunction(new trpc_nonblocking_EFIM_harmonyShutdown(this,server_handle,nbticket,local_trpc_use_backwards));
    nbticket=null;
  }
  }
  return(ret);
}
/**
 * The request is just the 4-byte flag. index is still 0 when it is added to len.
 */
public int trpc_blocking_EFIM_serverSleep(HarmonyServerHandle server_handle,int flag,HarmonyNBTicket nbticket)
{
  int ret_code=0;
  int len=0,index=0,out_len=0,out_index=0;
  byte[] input_buffer=null,out_buffer=null;
  int limit=16;
  int error_null_stuff=0;
  HarmonyServerHandle local_sh=server_handle;
  String FPH;
  String FPL;
  FPH="fd612c3f1374fa89bba06aa42de816ca";
  FPL="d044da3d7a2d7a02c9d0d39ef1d3937a";
  if(trpc_blocking_EFIM_serverSleep_fingerprint == -1 && server_handle!=null)
  {
    trpc_blocking_EFIM_serverSleep_fingerprint = server_handle.trpc_client_fingerprint_lookup(FPH,FPL);
  }
  if(trpc_blocking_EFIM_serverSleep_fingerprint==0) return(-99);
  if(trpc_blocking_EFIM_serverSleep_fingerprint== (-2))
  {
    trpc_blocking_EFIM_serverSleep_fingerprint=-1;
  }
  if(server_handle==null) return(-12);
  // Lock and fish counter are handled as in the other calls on this handle.
  synchronized(local_sh.fish_state_mutex)
  {
    long fishCounter=EFRPCUtility.getFishCounter(local_sh);
    int version=server_handle.trpc_version;
    int encrypt=server_handle.encrypt;
    boolean zero_terminator=server_handle.zero_terminator;
    len+=(index);
    int _null=(0);
    len+=(0);
    len+=(4);
    int _flag=(0);
    len+=(_flag);
    if(len>0) 
      input_buffer=new byte[len];
    EFRPCUtility.int32ToBuffer(input_buffer,index,flag,version, local_sh,encrypt);
    index+=4;
    if(index!=len) System.err.println("EFIM_serverSleep: ERROR: input_index "+index+" != input_length "+len);
    int[] temp=new int[1];
    temp[0]=0;
    if(error_null_stuff!=0) 
    {
      temp[0]=(-89);
      out_buffer=null;
    }
    if(server_handle.m_socket==null) 
    {
      temp[0]=(-88);
      out_buffer=null;
    }
    if(temp[0]==0)
    {
      if(trpc_blocking_EFIM_serverSleep_fingerprint==1)
      {
        out_buffer=server_handle.m_socket.trpc_call("EFIM_serverSleep",input_buffer, temp,version,1,0x1c,server_handle.timeout,0,fishCounter,"match",nbticket);
      }
      else
      {
        out_buffer=server_handle.m_socket.trpc_call("EFIM_serverSleep",input_buffer, temp,version,1,0x1c,server_handle.timeout,0,fishCounter,FPL,nbticket);
      }
    }
    if(out_buffer!=null)
    {
      out_len=out_buffer.length;
    }
    else
    {
      if(temp[0]>=0)
      {
        temp[0]=(-1030);
      }
    }
    // Same status mapping as getOutlineData.
    if(temp[0]<0)
    {
      {
        int temp_err=temp[0];
        out_len=temp_err;
        if(temp_err==(-2))
        {
          ret_code=(-2);
        }
        else if(temp_err==(-4))
        {
          ret_code=(-99);
        }
        else if(temp_err==(-90))
        {
          ret_code=(-102);
        }
        else if(temp_err==(-1027))
        {
          ret_code=(-103);
        }
        else if(temp_err==(-1030))
        {
          ret_code=(-10);
        }
        else if(temp_err==(-1035))
        {
          ret_code=(-60);
        }
        else if(temp_err==(-89))
        {
          ret_code=(-41);
        }
        else if(temp_err==(-88))
        {
          ret_code=(-12);
        }
        else if(temp_err==(-87))
        {
          ret_code=(-24);
        }
        else
        {
          ret_code=(-100);
        }
      }
    }
    // The reply holds only the 4-byte return code. Extra bytes give -3.
    if(out_len>=0)
    {
      ret_code=EFRPCUtility.bufferToint32(out_buffer,out_index,version,local_sh,encrypt);
      out_index+=4;
      if(out_index!=out_len) 
      {
        System.err.println("EFIM_serverSleep: ERROR: output_index "+out_index+" != output_length "+out_len);
        ret_code=(-3);
      }
    }
  }
  return(ret_code);
}
  private int trpc_blocking_EFIM_serverSleep_fingerprint=-1;
/**
 * Thread wrapper for serverSleep. It carries flag through to the blocking or bridge call.
 */
static public class trpc_nonblocking_EFIM_serverSleep extends Thread
{
  HarmonyServerHandle server_handle;
  int flag;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
  private final HarmonyEFIM this$0;
  public trpc_nonblocking_EFIM_serverSleep(HarmonyEFIM parent, HarmonyServerHandle serverHandle,int _flag,HarmonyNBTicket _nbticket,int _backwards)
  {
    super("trpc_nonblocking_EFIM_serverSleep_thread");
    this$0=parent;
    server_handle=serverHandle;
    flag=_flag;
    nbticket=_nbticket;
    trpc_use_backwards=_backwards;
  }
  public void free()
  {
    server_handle=null;
    nbticket=null;
  }
  public void run()
  {
    int ret=0;
    if(trpc_use_backwards==0)
      ret=this$0.trpc_blocking_EFIM_serverSleep(server_handle,flag,nbticket);
    else
    {
      {
        BridgeEFIM bridge = new BridgeEFIM();
        ret = bridge.serverSleep(server_handle,flag,nbticket);
      }
    }
    if(nbticket!=null) nbticket.finished(ret);
    free();
  }
}
/**
 * Same dispatch as getOutlineData. With a ticket it returns 0 before the server has answered.
 */
public int serverSleep(HarmonyServerHandle server_handle,int flag,HarmonyNBTicket nbticket)
{
  int ret=0;
  int local_trpc_use_backwards=0, trpc_disable_null_args=0;
  int trpc_null_error=0;
  if(server_handle!=null)
  {
    if(server_handle.backwards) local_trpc_use_backwards=1;
  }
  if(trpc_disable_null_args==0)
  {
  if(nbticket==null)
  {
    if(local_trpc_use_backwards!=0)
    {
      {
        BridgeEFIM bridge = new BridgeEFIM();
        ret = bridge.serverSleep(server_handle,flag,nbticket);
      }
    }
    else
    {
    HarmonyNBTicket ticket=new HarmonyNBTicket();
    new trpc_nonblocking_EFIM_serverSleep(this,server_handle,flag,ticket,local_trpc_use_backwards).start();
    ticket.block();
    ticket.cancel();
    double temp_float[]=new double[1];
    int temp_int[]=new int[1];
    int temp_ret[]=new int[1];
    ticket.check_progress(temp_float,temp_int,temp_ret);
    ticket=null;
    ret=temp_ret[0];
    }
  }
  else
  {
    ret=0;
    nbticket.server_handle=server_handle;
    server_handle.addFunction(new trpc_nonblocking_EFIM_serverSleep(this,server_handle,flag,nbticket,local_trpc_use_backwards));
    nbticket=null;
  }
  }
  return(ret);
}

  public int trpc_blocking_EFIM_allowExternalConnections(HarmonyServerHandle efr_server,
      int allow,
      HarmonyNBTicket ticket)
  {
     int trpc_return_value = 0;
     int in_statement_count = 0;
     int in_strlen_count = 0;
     int in_3_check_count = 0;
     int in_input_length = 0;
     int in_input_index = 0;
     int in_output_length = 0;
     int in_output_index = 0;
     byte[] in_input_buffer = null;
     byte[] in_output_buffer = null;
     int in_return_value = 0;
     int in_arrptr_value = 16;
     int in_arrnull_value = 0;
     HarmonyServerHandle trpc_server_handle = efr_server;
     String trpc_function_name = "EFIM_allowExternalConnections";
     String trpc_function_fingerprint = "ca0ca72ffb8f0d73f7436e77f2896710";
     String trpc_signature = "022167569c0e9a530e7d1e40c5bbc889";
     // The lookup is skipped when the server is null. A cached 0 therefore still returns -99
     // before the null check below can return -12.
     if (efr_server != null && trpc_blocking_EFIM_allowExternalConnections_fingerprint == -1)
     {
        trpc_blocking_EFIM_allowExternalConnections_fingerprint = efr_server.trpc_client_fingerprint_lookup(trpc_function_fingerprint,
            trpc_signature);
     }
     // A cached 0 returns -99 at once, and no later call through this instance reaches the server.
     if (trpc_blocking_EFIM_allowExternalConnections_fingerprint == 0)
     {
        return -99;
     }
     // A -2 is not kept. The cache goes back to -1 so the next call repeats the lookup, and this
     // call goes on and sends the full signature.
     if (trpc_blocking_EFIM_allowExternalConnections_fingerprint == -2)
     {
       trpc_blocking_EFIM_allowExternalConnections_fingerprint = -1;
     }
     if (efr_server == null)
     {
       return -12;
     }
     // Calls in this class that lock the same mutex run one at a time. The counter read, the
     // encoding and the send of one call never interleave with another call's.
     synchronized ( trpc_server_handle.fish_state_mutex) {
     long fccounter = EFRPCUtility.getFishCounter(trpc_server_handle);
     // Version and encryption flag are read once. The same values encode the input and decode the
     // reply.
     int trpc_version_as_byte = efr_server.trpc_version;
     int trpc_encrypt_as_byte = efr_server.encrypt;
     boolean trpc_zero_terminator = efr_server.zero_terminator;
     in_statement_count = in_input_length;
     in_strlen_count = 0;
    // Example: allow is the only argument, so the input is always 4 bytes and the buffer below is
    // always allocated.
    in_statement_count += (4); // adding size of allow
   in_input_length = in_statement_count + (in_3_check_count*8);
    in_statement_count = in_input_length
       + in_strlen_count;
    if ( (in_input_length > 0) )
     in_input_buffer = new byte[in_input_length];
   EFRPCUtility.int32ToBuffer(in_input_buffer,in_input_index,allow,
   trpc_version_as_byte, trpc_server_handle, trpc_encrypt_as_byte);;
  in_input_index += 4;
    // A mismatch is only logged, and the buffer is still sent.
    if (in_input_index != in_input_length)
      System.err.println("EFIM_allowExternalConnections: ERROR: input_index " + in_input_index + " != input_length " + in_input_length);
    // advise the server how long we're willing to wait
    int trpc_server_timeout_seconds = 0;
    // bump the progress level to 1
    int trpc_progress_level = 1;
    int[] rc = new int[1];
    rc[0] = 0;
    // in_arrnull_value stays 0 in this function, so this branch does not fire here.
    if (in_arrnull_value != 0)
     {
       rc[0] = -89;
       in_output_buffer = null;
    }
   // With no socket, nothing is sent and the result is -12, the same as for a null server.
   if (efr_server.m_socket == null)
   {
     rc[0] = -88;
     in_output_buffer = null;
   }
   if (rc[0] == 0)
   {
     // Only a cached 1 sends "match" in place of the signature. Every other cached value sends the
     // signature.
     if (trpc_blocking_EFIM_allowExternalConnections_fingerprint == 1)
        in_output_buffer = efr_server.m_socket.trpc_call(trpc_function_name,
         in_input_buffer, rc, trpc_version_as_byte,
         trpc_progress_level,
         28,
         efr_server.timeout,
         trpc_server_timeout_seconds,
         fccounter,
         "match",
         ticket);
     else
        in_output_buffer = efr_server.m_socket.trpc_call(trpc_function_name,
         in_input_buffer, rc, trpc_version_as_byte,
         trpc_progress_level,
         28,
         efr_server.timeout,
         trpc_server_timeout_seconds,
         fccounter,
         trpc_signature,
         ticket);
    }
    // A null reply with a non-negative status counts as -1030, which maps to -10.
    if (in_output_buffer != null)
       in_output_length = in_output_buffer.length;
    else if (rc[0] >= 0)
       rc[0] = -1030;
    // map the transport status to this function's return code
    if (rc[0] < 0)
    {
      // From here in_output_length holds the negative status, which stops the decode below from
      // running.
      in_output_length = rc[0];
      // Any negative status not listed maps to -100.
      if (in_output_length == -2)
        trpc_return_value = -2;
      else if (in_output_length == -4)
        trpc_return_value = -99;
      else if (in_output_length == -90)
        trpc_return_value = -102;
      else if (in_output_length == -1027)
        trpc_return_value = -103;
      else if (in_output_length == -1030)
        trpc_return_value = -10;
      else if (in_output_length == -1035)
        trpc_return_value = -60;
      else if (in_output_length == -89)
        trpc_return_value = -41;
      else if (in_output_length == -88)
        trpc_return_value = -12;
      else if (in_output_length == -87)
        trpc_return_value = -24;
      else
        trpc_return_value = -100;
    }
    // The reply is decoded only when one arrived. Its first int32 is the function's return value.
    if (in_output_length >= 0)
     {
      trpc_return_value =
        EFRPCUtility.bufferToint32(in_output_buffer, in_output_index,
       trpc_version_as_byte, trpc_server_handle, trpc_encrypt_as_byte);;
     in_output_index += 4;
    // Bytes left over after the decoded fields replace the server's value with -3.
    if (in_output_index != in_output_length)
    {
      System.err.println("EFIM_allowExternalConnections: ERROR: output_index " + in_output_index + " != output_length " + in_output_length);
     trpc_return_value = -3;
    }
    }
    }// END fish_state_mutex lock
    return trpc_return_value;
  }

   /**
    * Cached lookup result, kept per instance: -1 means not yet looked up, 0 means refused, 1 means
    * send "match" instead of the signature, and -2 means look up again on the next call.
    */
   private int trpc_blocking_EFIM_allowExternalConnections_fingerprint = -1;

   /**
    * Runs one allowExternalConnections call on its own thread and reports the result through the
    * ticket it was given.
    */
   public static class trpc_nonblocking_EFIM_allowExternalConnections extends Thread
   {

      private final HarmonyEFIM source_class;
      HarmonyServerHandle server_handle;
      int flag;
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;

      public trpc_nonblocking_EFIM_allowExternalConnections(
      final HarmonyEFIM _source_class,
      HarmonyServerHandle i_server_handle,
      int i_allow,
      HarmonyNBTicket i_ticket,
      int i_trpc_use_backwards)
      {
         super("trpc_nonblocking_EFIM_allowExternalConnections_thread");
         source_class = _source_class;
         this.server_handle = i_server_handle;
         this.flag = i_allow;
         this.nbticket = i_ticket;
         this.trpc_use_backwards = i_trpc_use_backwards;
      }

      public void free()
      {
         server_handle = null;
         nbticket = null;
      }

      @Override
       public void run()
      {
        int trpc_rtn;
         // Handles without the backwards flag go through the blocking call on this instance. The
         // rest go through the bridge.
         if ( trpc_use_backwards == 0)
            trpc_rtn = source_class.trpc_blocking_EFIM_allowExternalConnections(
            server_handle,
            flag,
            nbticket);
         else
         {
            BridgeEFIM bridge = new BridgeEFIM();
            trpc_rtn = bridge.allowExternalConnections(
            server_handle,
            flag,
            nbticket);
         }
         // With a null ticket the result is dropped.
         if (nbticket !=  null) {
            // Indicate the function has terminated.
            nbticket.finished(trpc_rtn);
         }
         // References are released only after the ticket has the result.
         free();
         return;
      }

   }

   public int allowExternalConnections(
   HarmonyServerHandle server_handle,
   int allow,
   HarmonyNBTicket ticket)
   {
      int int32Value = 0;
      int trpc_use_backwards = 0;
      int client_request = 0;
      int rc = 0;
      int tr_found = 0;

      // The backwards flag on the handle picks the bridge over the direct call, on every path
      // below.
      if (server_handle != null && server_handle.backwards)
      {
        trpc_use_backwards = 1;
      }

      if (client_request == 0)
      {
      if (ticket ==  null)
      {
        if ( trpc_use_backwards != 0)
        {
           // With no ticket and a backwards handle, the bridge runs on the caller's thread.
           BridgeEFIM bridge = new BridgeEFIM();
           int32Value = bridge.allowExternalConnections (
           server_handle,
           allow,
           ticket);
         }
        else
        {
           // With no ticket otherwise, the call runs on a worker thread with a private ticket, and
           // this thread waits for it.
           HarmonyNBTicket trpc_ticket = new HarmonyNBTicket();
           trpc_nonblocking_EFIM_allowExternalConnections thread =
          new trpc_nonblocking_EFIM_allowExternalConnections(
           this,
           server_handle,
           allow,
           trpc_ticket,
             trpc_use_backwards);
           thread.start();
           // block() returns after the worker reports through finished().
           trpc_ticket.block();
           trpc_ticket.cancel();
           double [] d = new double[1];
           int [] i = new int[1];
           int [] r = new int[1];
           // The result is read from the third array, and r[0] becomes this method's return value.
           trpc_ticket.check_progress(d,i,r);
           trpc_ticket = null;
           int32Value = r[0];
         }
      }
      else
      {
       // With a caller ticket, the call is queued on the handle and 0 returns at once. The real
       // result arrives through ticket.finished. server_handle must be non-null here, because it
       // is dereferenced without a check.
       int32Value = 0;
         ticket.server_handle = server_handle;
         server_handle.addFunction(new trpc_nonblocking_EFIM_allowExternalConnections(
           this,
           server_handle,
           allow,
           ticket,
             trpc_use_backwards));
         ticket = null;
      }
      }
      return int32Value;
  }

  public int trpc_blocking_EFIM_addReferenceLine(HarmonyServerHandle efr_server,
      byte[] JobID,
      byte[] dirname,
      HarmonyNBTicket ticket)
  {
     int trpc_return_value = 0;
     int in_statement_count = 0;
     int in_strlen_count = 0;
     int in_3_check_count = 0;
     int in_input_length = 0;
     int in_input_index = 0;
     int in_output_length = 0;
     int in_output_index = 0;
     byte[] in_input_buffer = null;
     byte[] in_output_buffer = null;
     int in_return_value = 0;
     int in_arrptr_value = 16;
     int in_arrnull_value = 0;
     HarmonyServerHandle trpc_server_handle = efr_server;
     String trpc_function_name = "EFIM_addReferenceLine";
     String trpc_function_fingerprint = "8508882f6e7e5cf017533e12265c211e";
     String trpc_signature = "f5b40aa66cf5391f8c9a5e2ee198c63f";
     if (efr_server != null && trpc_blocking_EFIM_addReferenceLine_fingerprint == -1)
     {
        trpc_blocking_EFIM_addReferenceLine_fingerprint = efr_server.trpc_client_fingerprint_lookup(trpc_function_fingerprint,
            trpc_signature);
     }
     if (trpc_blocking_EFIM_addReferenceLine_fingerprint == 0)
     {
        return -99;
     }
     if (trpc_blocking_EFIM_addReferenceLine_fingerprint == -2)
     {
       trpc_blocking_EFIM_addReferenceLine_fingerprint = -1;
     }
     if (efr_server == null)
     {
       return -12;
     }
     synchronized ( trpc_server_handle.fish_state_mutex) {
     long fccounter = EFRPCUtility.getFishCounter(trpc_server_handle);
     int trpc_version_as_byte = efr_server.trpc_version;
     int trpc_encrypt_as_byte = efr_server.encrypt;
     boolean trpc_zero_terminator = efr_server.zero_terminator;
     in_statement_count = in_input_length;
     in_strlen_count = 0;
     in_statement_count++;
    // adding size of JobID null indicator
    if (JobID != null)
    {
     // Only the bytes counted by bytestrlen are copied. Anything past that count in the array is
     // never sent.
     in_strlen_count += (EFRPCUtility.bytestrlen(JobID) + 1); // adding string length + 1 for NULL
    in_3_check_count += 0;
    }
     in_statement_count++;
    // adding size of dirname null indicator
    if (dirname != null)
    {
     in_strlen_count += (EFRPCUtility.bytestrlen(dirname) + 1); // adding string length + 1 for NULL
    in_3_check_count += 0;
    }
   // Each string costs 1 presence byte, plus its length and 1 NUL when it is not null. Example: a
   // 3-byte JobID and a null dirname give 2 + 4 = 6 bytes: [0][16][3 bytes][NUL].
   in_input_length = in_statement_count + (in_3_check_count*8)
       + in_strlen_count;
    if ( (in_input_length > 0) )
     in_input_buffer = new byte[in_input_length];
    // each string goes out as a presence byte (16, or 0 for null) followed by its NUL-terminated bytes
    if ( dirname == null)
     in_input_buffer[in_input_index++] = 0;
    else
    {
     in_input_buffer[in_input_index++] = 16;
     int len = EFRPCUtility.bytestrlen(dirname);
    int i;
     System.arraycopy(dirname,0,in_input_buffer,in_input_index, len);
     // Version 10 or later with encrypt set to 1 encrypts the string bytes and the NUL one by one.
     // The presence byte stays plain.
     if (trpc_version_as_byte >= 10 && trpc_encrypt_as_byte == 1)
     {
       // the terminating NUL is encrypted along with the string
       in_input_buffer[in_input_index + len] = (byte)0;
       for (i=in_input_index; i<in_input_index+len+1; i++)
          in_input_buffer[i] = EFRPCUtility.encryptByte(in_input_buffer[i], trpc_server_handle);
      in_input_index = in_input_index + len + 1;
     }
     else
     {
       // Unencrypted strings get a plain NUL after the copied bytes. Both branches advance by len
       // + 1, which matches the sizing above.
       in_input_index = in_input_index + len;
       in_input_buffer[in_input_index++] = 0;
    }
    }
     // Keep this order: JobID goes out after dirname, the reverse of the parameter order. The
     // sizing does not depend on the order.
     if ( JobID == null)
     in_input_buffer[in_input_index++] = 0;
    else
    {
     in_input_buffer[in_input_index++] = 16;
     int len = EFRPCUtility.bytestrlen(JobID);
    int i;
     System.arraycopy(JobID,0,in_input_buffer,in_input_index, len);
     if (trpc_version_as_byte >= 10 && trpc_encrypt_as_byte == 1)
     {
       // the terminating NUL is encrypted along with the string
       in_input_buffer[in_input_index + len] = (byte)0;
       for (i=in_input_index; i<in_input_index+len+1; i++)
          in_input_buffer[i] = EFRPCUtility.encryptByte(in_input_buffer[i], trpc_server_handle);
      in_input_index = in_input_index + len + 1;
     }
     else
     {
       in_input_index = in_input_index + len;
       in_input_buffer[in_input_index++] = 0;
    }
      }
    if (in_input_index != in_input_length)
      System.err.println("EFIM_addReferenceLine: ERROR: input_index " + in_input_index + " != input_length " + in_input_length);
    // advise the server how long we're willing to wait
    int trpc_server_timeout_seconds = 0;
    // bump the progress level to 1
    int trpc_progress_level = 1;
    int[] rc = new int[1];
    rc[0] = 0;
    if (in_arrnull_value != 0)
     {
       rc[0] = -89;
       in_output_buffer = null;
    }
   if (efr_server.m_socket == null)
   {
     rc[0] = -88;
     in_output_buffer = null;
   }
   if (rc[0] == 0)
   {
     if (trpc_blocking_EFIM_addReferenceLine_fingerprint == 1)
        in_output_buffer = efr_server.m_socket.trpc_call(trpc_function_name,
         in_input_buffer, rc, trpc_version_as_byte,
         trpc_progress_level,
         28,
         efr_server.timeout,
         trpc_server_timeout_seconds,
         fccounter,
         "match",
         ticket);
     else
        in_output_buffer = efr_server.m_socket.trpc_call(trpc_function_name,
         in_input_buffer, rc, trpc_version_as_byte,
         trpc_progress_level,
         28,
         efr_server.timeout,
         trpc_server_timeout_seconds,
         fccounter,
         trpc_signature,
         ticket);
    }
    if (in_output_buffer != null)
       in_output_length = in_output_buffer.length;
    else if (rc[0] >= 0)
       rc[0] = -1030;
    // map the transport status to this function's return code
    if (rc[0] < 0)
    {
      in_output_length = rc[0];
      if (in_output_length == -2)
        trpc_return_value = -2;
      else if (in_output_length == -4)
        trpc_return_value = -99;
      else if (in_output_length == -90)
        trpc_return_value = -102;
      else if (in_output_length == -1027)
        trpc_return_value = -103;
      else if (in_output_length == -1030)
        trpc_return_value = -10;
      else if (in_output_length == -1035)
        trpc_return_value = -60;
      else if (in_output_length == -89)
        trpc_return_value = -41;
      else if (in_output_length == -88)
        trpc_return_value = -12;
      else if (in_output_length == -87)
        trpc_return_value = -24;
      else
        trpc_return_value = -100;
    }
    if (in_output_length >= 0)
     {
      trpc_return_value =
        EFRPCUtility.bufferToint32(in_output_buffer, in_output_index,
       trpc_version_as_byte, trpc_server_handle, trpc_encrypt_as_byte);;
     in_output_index += 4;
    if (in_output_index != in_output_length)
    {
      System.err.println("EFIM_addReferenceLine: ERROR: output_index " + in_output_index + " != output_length " + in_output_length);
     trpc_return_value = -3;
    }
    }
    }// END fish_state_mutex lock
    return trpc_return_value;
  }

   private int trpc_blocking_EFIM_addReferenceLine_fingerprint = -1;

   /**
    * Runs one addReferenceLine call on its own thread. It holds the caller's arrays until the call
    * ends, then releases them in free().
    */
   public static class trpc_nonblocking_EFIM_addReferenceLine extends Thread
   {

      private final HarmonyEFIM source_class;
      HarmonyServerHandle server_handle;
      byte[] JobID;
      int JobID_is_null;
      byte[] dirname;
      int dirname_is_null;
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;

      public trpc_nonblocking_EFIM_addReferenceLine(
      final HarmonyEFIM _source_class,
      HarmonyServerHandle i_server_handle,
      byte[] i_JobID,
      byte[] i_dirname,
      HarmonyNBTicket i_ticket,
      int i_trpc_use_backwards)
      {
         super("trpc_nonblocking_EFIM_addReferenceLine_thread");
         source_class = _source_class;
    JobID_is_null = 0;
    dirname_is_null = 0;
         this.server_handle = i_server_handle;
         this.JobID = i_JobID;
         this.dirname = i_dirname;
         this.nbticket = i_ticket;
         this.trpc_use_backwards = i_trpc_use_backwards;
      }

      public void free()
      {
         server_handle = null;
         JobID = null;
         dirname = null;
         nbticket = null;
      }

      @Override
       public void run()
      {
        int trpc_rtn;
         if ( trpc_use_backwards == 0)
            trpc_rtn = source_class.trpc_blocking_EFIM_addReferenceLine(
            server_handle,
            JobID,
            dirname,
            nbticket);
         else
         {
            BridgeEFIM bridge = new BridgeEFIM();
            trpc_rtn = bridge.addReferenceLine(
            server_handle,
            JobID,
            dirname,
            nbticket);
         }
         if (nbticket !=  null) {
            // Indicate the function has terminated.
            nbticket.finished(trpc_rtn);
         }
         free();
         return;
      }

   }

   public int addReferenceLine(
   HarmonyServerHandle server_handle,
   byte[] JobID,
   byte[] dirname,
   HarmonyNBTicket ticket)
   {
      int int32Value = 0;
      int trpc_use_backwards = 0;
      int client_request = 0;
      int rc = 0;
      int tr_found = 0;

      if (server_handle != null && server_handle.backwards)
      {
        trpc_use_backwards = 1;
      }

      if (client_request == 0)
      {
      if (ticket ==  null)
      {
        if ( trpc_use_backwards != 0)
        {
           // Same routing as allowExternalConnections: bridge inline, a waited-on worker thread,
           // or a queued call.
           BridgeEFIM bridge = new BridgeEFIM();
           int32Value = bridge.addReferenceLine (
           server_handle,
           JobID,
           dirname,
           ticket);
         }
        else
        {
           HarmonyNBTicket trpc_ticket = new HarmonyNBTicket();
           trpc_nonblocking_EFIM_addReferenceLine thread =
          new trpc_nonblocking_EFIM_addReferenceLine(
           this,
           server_handle,
           JobID,
           dirname,
           trpc_ticket,
             trpc_use_backwards);
           thread.start();
           trpc_ticket.block();
           trpc_ticket.cancel();
           double [] d = new double[1];
           int [] i = new int[1];
           int [] r = new int[1];
           trpc_ticket.check_progress(d,i,r);
           trpc_ticket = null;
           int32Value = r[0];
         }
      }
      else
      {
       // Returns 0 right away. The result is delivered through the caller's ticket.
       int32Value = 0;
         ticket.server_handle = server_handle;
         server_handle.addFunction(new trpc_nonblocking_EFIM_addReferenceLine(
           this,
           server_handle,
           JobID,
           dirname,
           ticket,
             trpc_use_backwards));
         ticket = null;
      }
      }
      return int32Value;
  }

  public int trpc_blocking_EFIM_FSP_get(HarmonyServerHandle efr_server,
      int scope,
      HarmonyFSP_List[] lists,
      HarmonyNBTicket ticket)
  {
     int trpc_return_value = 0;
     int in_statement_count = 0;
     int in_strlen_count = 0;
     int in_3_check_count = 0;
     int in_input_length = 0;
     int in_input_index = 0;
     int in_output_length = 0;
     int in_output_index = 0;
     byte[] in_input_buffer = null;
     byte[] in_output_buffer = null;
     int in_return_value = 0;
     int in_arrptr_value = 16;
     int in_arrnull_value = 0;
     HarmonyServerHandle trpc_server_handle = efr_server;
     String trpc_function_name = "EFIM_FSP_get";
     String trpc_function_fingerprint = "33032fa4b1b7889d557603505d87e490";
     String trpc_signature = "6cfae4fe90e2e99e86707b1cb488fe87";
     if (efr_server != null && trpc_blocking_EFIM_FSP_get_fingerprint == -1)
     {
        trpc_blocking_EFIM_FSP_get_fingerprint = efr_server.trpc_client_fingerprint_lookup(trpc_function_fingerprint,
            trpc_signature);
     }
     if (trpc_blocking_EFIM_FSP_get_fingerprint == 0)
     {
        return -99;
     }
     if (trpc_blocking_EFIM_FSP_get_fingerprint == -2)
     {
       trpc_blocking_EFIM_FSP_get_fingerprint = -1;
     }
     if (efr_server == null)
     {
       return -12;
     }
     synchronized ( trpc_server_handle.fish_state_mutex) {
     long fccounter = EFRPCUtility.getFishCounter(trpc_server_handle);
     int trpc_version_as_byte = efr_server.trpc_version;
     int trpc_encrypt_as_byte = efr_server.encrypt;
     boolean trpc_zero_terminator = efr_server.zero_terminator;
     in_statement_count = in_input_length;
     in_strlen_count = 0;
    in_statement_count += (4); // adding size of scope
   in_input_length = in_statement_count + (in_3_check_count*8);
    in_statement_count = in_input_length
       + in_strlen_count;
       // Example: 4 bytes of scope plus 1 presence byte for lists give a 5-byte input. The
       // presence byte is written first.
       in_statement_count++; // adding size of lists null indicator
   in_input_length = in_statement_count + (in_3_check_count*8);
    in_statement_count = in_input_length
       + in_strlen_count;
    if ( (in_input_length > 0) )
     in_input_buffer = new byte[in_input_length];
    // A null lists still writes its 0 presence byte, so the index check passes. It also sets the
    // flag that stops the call.
    if ( lists == null)
    {
     in_input_buffer[in_input_index++] = 0;
     in_arrnull_value = 1;
    }
    else
    {
     in_input_buffer[in_input_index++] = 16;
    }
   EFRPCUtility.int32ToBuffer(in_input_buffer,in_input_index,scope,
   trpc_version_as_byte, trpc_server_handle, trpc_encrypt_as_byte);;
  in_input_index += 4;
    if (in_input_index != in_input_length)
      System.err.println("EFIM_FSP_get: ERROR: input_index " + in_input_index + " != input_length " + in_input_length);
    // advise the server how long we're willing to wait
    int trpc_server_timeout_seconds = 0;
    // bump the progress level to 1
    int trpc_progress_level = 1;
    int[] rc = new int[1];
    rc[0] = 0;
    // A null lists never reaches the server. The -89 status maps to -41.
    if (in_arrnull_value != 0)
     {
       rc[0] = -89;
       in_output_buffer = null;
    }
   if (efr_server.m_socket == null)
   {
     rc[0] = -88;
     in_output_buffer = null;
   }
   if (rc[0] == 0)
   {
     if (trpc_blocking_EFIM_FSP_get_fingerprint == 1)
        in_output_buffer = efr_server.m_socket.trpc_call(trpc_function_name,
         in_input_buffer, rc, trpc_version_as_byte,
         trpc_progress_level,
         28,
         efr_server.timeout,
         trpc_server_timeout_seconds,
         fccounter,
         "match",
         ticket);
     else
        in_output_buffer = efr_server.m_socket.trpc_call(trpc_function_name,
         in_input_buffer, rc, trpc_version_as_byte,
         trpc_progress_level,
         28,
         efr_server.timeout,
         trpc_server_timeout_seconds,
         fccounter,
         trpc_signature,
         ticket);
    }
    if (in_output_buffer != null)
       in_output_length = in_output_buffer.length;
    else if (rc[0] >= 0)
       rc[0] = -1030;
    // map the transport status to this function's return code
    if (rc[0] < 0)
    {
      in_output_length = rc[0];
      if (in_output_length == -2)
        trpc_return_value = -2;
      else if (in_output_length == -4)
        trpc_return_value = -99;
      else if (in_output_length == -90)
        trpc_return_value = -102;
      else if (in_output_length == -1027)
        trpc_return_value = -103;
      else if (in_output_length == -1030)
        trpc_return_value = -10;
      else if (in_output_length == -1035)
        trpc_return_value = -60;
      else if (in_output_length == -89)
        trpc_return_value = -41;
      else if (in_output_length == -88)
        trpc_return_value = -12;
      else if (in_output_length == -87)
        trpc_return_value = -24;
      else
        trpc_return_value = -100;
    }
    if (in_output_length >= 0)
     {
      trpc_return_value =
        EFRPCUtility.bufferToint32(in_output_buffer, in_output_index,
       trpc_version_as_byte, trpc_server_handle, trpc_encrypt_as_byte);;
     in_output_index += 4;
    // Only lists[0] is written. The caller's array works as an out parameter.
    if ( lists != null )
    {
     // A 0 presence byte means the server sent no list, and lists[0] becomes null.
     if (in_output_buffer[in_output_index++] == 0)
        lists[0] = null;
   else
   {
       // A new HarmonyFSP_List is filled in. The decoder returns the index just past the struct,
       // and the length check below depends on that index.
       lists[0] = new HarmonyFSP_List();
       in_output_index = lists[0]
            .trpc_CLIENT_decode_struct_HarmonyFSP_List_from_output((lists[0]),trpc_zero_terminator,trpc_version_as_byte,
            in_output_buffer,in_output_index, 0, 6, trpc_server_handle, trpc_encrypt_as_byte);
   }
    }
   else
    {
   if (in_output_buffer[in_output_index++] != 0)
   {
    in_output_index = lists[0]
       .trpc_CLIENT_decode_struct_HarmonyFSP_List_from_output(lists[0],trpc_zero_terminator,trpc_version_as_byte,
       in_output_buffer,in_output_index, 1, 6, trpc_server_handle, trpc_encrypt_as_byte);
   }
    }
    if (in_output_index != in_output_length)
    {
      System.err.println("EFIM_FSP_get: ERROR: output_index " + in_output_index + " != output_length " + in_output_length);
     trpc_return_value = -3;
    }
    }
    }// END fish_state_mutex lock
    return trpc_return_value;
  }

   private int trpc_blocking_EFIM_FSP_get_fingerprint = -1;

   /**
    * Runs one FSP_get call on its own thread. The decoded list is written into fspList[0] of the
    * caller's array.
    */
   public static class trpc_nonblocking_EFIM_FSP_get extends Thread
   {

      private final HarmonyEFIM source_class;
      HarmonyServerHandle server_handle;
      int scope;
      HarmonyFSP_List[] fspList;
      int fspList_is_null;
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;

      public trpc_nonblocking_EFIM_FSP_get(
      final HarmonyEFIM _source_class,
      HarmonyServerHandle i_server_handle,
      int i_scope,
      HarmonyFSP_List[] i_fspList,
      HarmonyNBTicket i_ticket,
      int i_trpc_use_backwards)
      {
         super("trpc_nonblocking_EFIM_FSP_get_thread");
         source_class = _source_class;
    fspList_is_null = 0;
         this.server_handle = i_server_handle;
         this.scope = i_scope;
         this.fspList = i_fspList;
         this.nbticket = i_ticket;
         this.trpc_use_backwards = i_trpc_use_backwards;
      }

      public void free()
      {
         server_handle = null;
         fspList = null;
         nbticket = null;
      }

      @Override
       public void run()
      {
        int trpc_rtn;
         if ( trpc_use_backwards == 0)
            trpc_rtn = source_class.trpc_blocking_EFIM_FSP_get(
            server_handle,
            scope,
            fspList,
            nbticket);
         else
         {
            BridgeEFIM bridge = new BridgeEFIM();
            trpc_rtn = bridge.FSP_get(
            server_handle,
            scope,
            fspList,
            nbticket);
         }
         if (nbticket !=  null) {
            // Indicate the function has terminated.
            nbticket.finished(trpc_rtn);
         }
         free();
         return;
      }

   }
	  public int FSP_get (HarmonyServerHandle server_handle, 
			   int index, 
			   HarmonyFSP_List[] fspList, 
			   HarmonyNBTicket nbticket)
{
       int result = 0;

       HarmonyNBTicket nbticket2 = null;
       Thread trpc_thread = null;
       boolean trpc_is_blocking_call = false;
       int trpc_use_backwards = 0;

       boolean backwards_compatible = false;

       int[] nbticket_result = new int[1]; 
       double[] nbticket_percent_complete = new double[1];
       int[] nbticket_error = new int[1];

       if (server_handle != null)
       {
	  if(server_handle.backwards == true)
	  {
	       backwards_compatible = true;
	       trpc_use_backwards = 1;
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

       if (trpc_is_blocking_call == false)
       {
	    if (nbticket != null)
              {
                 result = 0;

                 // The ticket is bound to the handle before the work is queued on that handle.
                 nbticket.server_handle = server_handle;

                 // With a caller ticket the call returns 0 at once and the real result reaches the
                 // caller through nbticket.finished(). The thread is handed to the handle through
                 // addFunction rather than started here.
                 trpc_thread = new trpc_nonblocking_EFIM_FSP_get(this,server_handle, 
 index, 
 fspList, 
 nbticket,
                                                  trpc_use_backwards);
                 server_handle.addFunction(trpc_thread);
                 trpc_thread = null;
              }
              else if (backwards_compatible == true)
	      {
		 // backwards compatible servers are served through the bridge
		 result = new BridgeEFIM().FSP_get(server_handle, 
 index, 
 fspList, 
 nbticket);
		 
	      }
	      else
	      {
		 // blocking call: run the request on a worker thread and wait for it
		 
                 nbticket2 = new HarmonyNBTicket();
                 trpc_thread = new trpc_nonblocking_EFIM_FSP_get(this,server_handle, 
 index, 
 fspList, 
 nbticket2,
                                                  trpc_use_backwards);
		 trpc_thread.start();
		 trpc_thread = null ;

                 // This waits for the worker thread's finished() on the private ticket, so this
                 // path stays synchronous even though the request runs on another thread.
                 nbticket2.block();
		 nbticket2.cancel();

		 nbticket_result[0] = 0;
		 nbticket_percent_complete[0] = 0.0;
		 nbticket_error[0] = 0;

		 nbticket2.check_progress(nbticket_percent_complete,
		                          nbticket_result, 
					  nbticket_error);

		 // The returned value comes from the error slot filled by check_progress, not from
		 // nbticket_result.
		 result = nbticket_error[0];
		 nbticket2 = null;
		 nbticket_percent_complete= null; 
		 nbticket_result = null; 
		 nbticket_error = null;
	      }
       }
       return result;
}

private int trpc_blocking_EFIM_FSP_set_fingerprint = -1;
 
    public  int trpc_blocking_EFIM_FSP_set(HarmonyServerHandle server_handle, HarmonyFSP_List fspList,  HarmonyNBTicket nbticket) {
        byte[] output = null;
        int output_length = 0;
        int i = 0;
        byte[] input = null;
        int input_index = 0;
        int output_index = 0;         int result = -50;
        boolean fspList_is_null = false;

        // The lookup result is cached per instance: -1 means not looked up yet, and the lookup
        // runs only once a handle is given. A cached 0 makes this and every later call return -99
        // without contacting the server. A -2 is reset to -1, so the next call looks it up again
        // while this call still goes on. A 1 sends "match" as the last trpc_call argument; any
        // other value sends the second lookup string.
        if (trpc_blocking_EFIM_FSP_set_fingerprint == -1 && server_handle != null)
        {
	  trpc_blocking_EFIM_FSP_set_fingerprint = server_handle.trpc_client_fingerprint_lookup("9a42117f4a2b40a84526ec0fec74fd2c", "53ee07a7828ce88e9711db08db1e7630");
        }

        switch (trpc_blocking_EFIM_FSP_set_fingerprint)
        {
	  case 0:
	  {
		result = -99;
                return result;
	  }
	  case (-2):
	  {
		trpc_blocking_EFIM_FSP_set_fingerprint = -1;
		break;
	  }
        }

        // With a null handle the cache stays -1 because no lookup ran, so this check is what
        // returns -12.
        if (null == server_handle)
        {
              result = -12;
              return result;
        }

        // Taking the stream index, encoding the input and making the call all happen under the
        // handle's fish_state_mutex. Two calls on the same handle therefore cannot interleave
        // between taking an index and sending with it.
        synchronized (server_handle.fish_state_mutex) {

          long stream_index = EFRPCUtility.getFishCounter(server_handle);

	  // The negotiated settings are read once, so the size tally, the encoding, the call and the
	  // response decoding all use the same values.
	  int negotiated_version = server_handle.trpc_version;
	  int negotiated_encryption = server_handle.encrypt;
	  boolean negotiated_zero_terminator = server_handle.zero_terminator;


      // Input size is 1 presence byte plus the encoded struct size. A null list is just the single
      // 0 byte.
      i += 1;
	  if (null != fspList)
	  {
		  i += fspList.trpc_CLIENT_tally_struct_HarmonyFSP_List_size (fspList, negotiated_version);
	  }

      input = null;
      fspList_is_null = false;

      if (i > 0)
      {
        input = new byte[i];
      }

        fspList_is_null = false;
	  if (null == fspList)
	  {
	        fspList_is_null = true;
	  }
	  if (null == fspList)
        {
		input[input_index++] = (byte) 0;
        }
        else
        {
        input[input_index++] = (byte) 0x00000010;
                  input_index = fspList.trpc_CLIENT_encode_struct_HarmonyFSP_List_as_input (fspList, negotiated_version, input, input_index, server_handle, negotiated_encryption);
        }


        // A size mismatch is only logged, and the request is still sent with the buffer as built.
        if (input_index != i)
        {
            System.err.println("EFIM_FSP_set: ERROR: input_index " + input_index + " != input_length " + i);
        }

        int[] err = new int[1];
       	err[0] = 0;
	  // A null list never reaches the server. The zero flag byte is encoded, but err -89 stops the
	  // call and is reported as -41.
	  if (fspList_is_null == true)
	  {
            err[0] = -89;
            output = null;
	  }

	  // This is checked after the null-list test and overwrites its code, so a missing socket
	  // always wins and is reported as -12.
	  if (server_handle.m_socket == null)
	  {
            err[0] = -88;
            output = null;
	  }
        if (err[0] == 0)
        {
          if (trpc_blocking_EFIM_FSP_set_fingerprint == 1)
          {
            output = server_handle.m_socket.trpc_call("EFIM_FSP_set", input, err, negotiated_version, 1, 28, server_handle.timeout, 0, stream_index , "match", nbticket);
          }
          else
          {
            output = server_handle.m_socket.trpc_call("EFIM_FSP_set", input, err, negotiated_version, 1, 28, server_handle.timeout, 0, stream_index , "53ee07a7828ce88e9711db08db1e7630", nbticket);
          }
        }
	  // A null response with no error code is treated as -1030, which maps to -10.
	  if (output != null)
	  {
		output_length = output.length;
	  }
	  else if (err [0] >= 0)
	  {
		err [0] = -1030;
	  }
        // When err is negative it replaces output_length. This happens even if a response buffer
        // came back, so the error code decides the result and the response is not decoded.
        if (err[0] < 0)
        {
		output_length = err[0];
	  
		// map transport errors to API result codes
		if (output_length == -2)
		{
			result = -2;
		}
		else if (output_length == -4)
		{
			result = -99;
		}
		else if (output_length == -90)
		{
			result = -102;
		}
		else if (output_length == -1027)
		{
			result = -103;
		}
		else if (output_length == -1030)
		{
			result = -10;
		}
		else if (output_length == -1035)
		{
			result = -60;
		}
		else if (output_length == -89)
		{
			result = -41;
		}
		else if (output_length == -88)
		{
			result = -12;
		}
		else if (output_length == -87)
		{
			result = -24;
		}
		else
		{
			result = -100;
		}
        }

        // A successful response must be exactly one 4-byte int32, which becomes the result. A
        // 4-byte buffer ends with output_index 4 equal to output_length 4. Any other length logs
        // and overrides the decoded value with -3.
        if (output_length >= 0)
        {
			result = EFRPCUtility.bufferToint32(output, output_index,negotiated_version,  server_handle, negotiated_encryption);
            output_index += 4;

            if (output_index != output_length)
            {
                System.err.println("EFIM_FSP_set: ERROR: output_index " + output_index + " != output_length " + output_length);
                result = -3;
            }
        }
      

        }
       return result;
    }
    /**
     * Worker for EFIM_FSP_set. The object holds references to the arguments until run() ends.
     */
    public static class trpc_nonblocking_EFIM_FSP_set extends Thread {          HarmonyServerHandle server_handle;
          HarmonyFSP_List fspList;          HarmonyNBTicket nbticket;
          int trpc_use_backwards;

          private final HarmonyEFIM efim;

          public trpc_nonblocking_EFIM_FSP_set( HarmonyEFIM efim, HarmonyServerHandle  p_server_handle, HarmonyFSP_List p_fspList, HarmonyNBTicket p_nbticket,  int p_trpc_use_backwards) {
              super("trpc_nonblocking_EFIM_FSP_set" + "_thread");
this.efim = efim;
              fspList_is_null = 0;

              server_handle = p_server_handle;
              fspList = p_fspList;              nbticket = p_nbticket;
              trpc_use_backwards = p_trpc_use_backwards;
          }

          int fspList_is_null;

          public void free(){
              server_handle = null;
              fspList = null;              nbticket = null;
          }

          public void run() {
              int result = -50;


    // A value of 0 uses the direct trpc path. Any other value uses the bridge.
    if(trpc_use_backwards == 0)
    {
    result = efim.trpc_blocking_EFIM_FSP_set(server_handle, fspList, nbticket);
    }
    else
    {
    result = new BridgeEFIM().FSP_set(server_handle, fspList, nbticket);
    }
         // The result is delivered only through the ticket. The thread itself returns nothing to
         // the caller.
         if (nbticket != null)
         {
             nbticket.finished(result);
         }

              // The references are dropped after the ticket is told, so the finished thread no
              // longer holds the handle, the list or the ticket.
              free();
          }


      }

    /**
     * Same dispatch as FSP_get: with a ticket it is queued on the handle and returns 0, with a
     * backwards handle and no ticket the bridge runs inline, and otherwise it waits on a private
     * ticket.
     */
    public int FSP_set (HarmonyServerHandle server_handle, 
			   HarmonyFSP_List fspList, 
			   HarmonyNBTicket nbticket)
{
       int result = 0;

       HarmonyNBTicket nbticket2 = null;
       Thread trpc_thread = null;
       boolean trpc_is_blocking_call = false;
       int trpc_use_backwards = 0;

       boolean backwards_compatible = false;

       int[] nbticket_result = new int[1]; 
       double[] nbticket_percent_complete = new double[1];
       int[] nbticket_error = new int[1];

       if (server_handle != null)
       {
	  if(server_handle.backwards == true)
	  {
	       backwards_compatible = true;
	       trpc_use_backwards = 1;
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

       if (trpc_is_blocking_call == false)
       {
	    if (nbticket != null)
              {
                 result = 0;

                 nbticket.server_handle = server_handle;

                 trpc_thread = new trpc_nonblocking_EFIM_FSP_set(this,server_handle, 
fspList, 
 nbticket,
                                                  trpc_use_backwards);
                 server_handle.addFunction(trpc_thread);
                 trpc_thread = null;
              }
              else if (backwards_compatible == true)
	      {
		 // backwards compatible servers are served through the bridge
		 result = new BridgeEFIM().FSP_set(server_handle, 
 			fspList, 
			nbticket);
		 
	      }
	      else
	      {
		 // blocking call: run the request on a worker thread and wait for it
		 
                 nbticket2 = new HarmonyNBTicket();
                 trpc_thread = new trpc_nonblocking_EFIM_FSP_set(this,server_handle, 
fspList, 
 nbticket2,
                                                  trpc_use_backwards);
		 trpc_thread.start();
		 trpc_thread = null ;

                 nbticket2.block();
		 nbticket2.cancel();

		 nbticket_result[0] = 0;
		 nbticket_percent_complete[0] = 0.0;
		 nbticket_error[0] = 0;

		 nbticket2.check_progress(nbticket_percent_complete,
		                          nbticket_result, 
					  nbticket_error);

		 result = nbticket_error[0];
		 nbticket2 = null;
		 nbticket_percent_complete= null; 
		 nbticket_result = null; 
		 nbticket_error = null;
	      }
       }
       return result;
}
private int trpc_blocking_EFIM_doQDM_fingerprint = -1;
 
    public  int trpc_blocking_EFIM_doQDM(HarmonyServerHandle server_handle, byte[] JobID,  HarmonyNBTicket nbticket) {
        byte[] output = null;
        int output_length = 0;
        int tmp_str_length = 0;
        int i = 0;
        int k = 0;
        byte[] input = null;
        int input_index = 0;
        int output_index = 0;         int result = -50;
        boolean JobID_is_null = false;

        // Same cache rules as for EFIM_FSP_set: 0 fails every later call with -99, -2 forces a new
        // lookup on the next call, and 1 selects "match" over the second lookup string.
        if (trpc_blocking_EFIM_doQDM_fingerprint == -1 && server_handle != null)
        {
	  trpc_blocking_EFIM_doQDM_fingerprint = server_handle.trpc_client_fingerprint_lookup("21bcd6e6edf96d0b6c9ef935634b3a80", "508367543c08e2e78e1152afdb0e9590");
        }

        switch (trpc_blocking_EFIM_doQDM_fingerprint)
        {
	  case 0:
	  {
		result = -99;
                return result;
	  }
	  case (-2):
	  {
		trpc_blocking_EFIM_doQDM_fingerprint = -1;
		break;
	  }
        }

        if (null == server_handle)
        {
              result = -12;
              return result;
        }

        synchronized (server_handle.fish_state_mutex) {

          long stream_index = EFRPCUtility.getFishCounter(server_handle);

	  int negotiated_version = server_handle.trpc_version;
	  int negotiated_encryption = server_handle.encrypt;
	  boolean negotiated_zero_terminator = server_handle.zero_terminator;


      // Input size is 1 presence byte plus the string bytes and a terminator. For a JobID of "AB",
      // bytestrlen gives 2, so i = 1 + 2 + 1 = 4: the flag, 'A', 'B' and 0.
      i += 1;
	  if (JobID != null)
      {
        i += EFRPCUtility.bytestrlen(JobID) + 1;
      }      input = null;
      JobID_is_null = false;

      if (i > 0)
      {
        input = new byte[i];
      }

	  // A null JobID is sent as the single 0 flag byte, and the call still goes out.
	  if (null == JobID)
        {
		input[input_index++] = (byte) 0;
        }
        else
        {
        input[input_index++] = (byte) 0x00000010;
                  tmp_str_length = EFRPCUtility.bytestrlen(JobID);
                  System.arraycopy(JobID, 0, input, input_index , tmp_str_length );
                  // On version 10 and later with encryption 1, the terminator is written first and
                  // then encrypted with the string. k runs from input_index to input_index +
                  // tmp_str_length inclusive. For "AB" that is k = 1..3, leaving input_index = 4,
                  // the same as the plain branch.
                  if (negotiated_version >= 10 && negotiated_encryption == 1)
                  {
                      input[tmp_str_length + input_index] = '\0';
                      for (k = input_index; k < tmp_str_length + input_index+1; k++)
                      {
                          input[k] = EFRPCUtility.encryptByte(input[k],server_handle);
                     }
                     input_index = k;
                 }
                 else
                 {
                     input_index += tmp_str_length;
                     input[input_index++] = (byte) 0;
                 }
        }
        if (input_index != i)
        {
            System.err.println("EFIM_doQDM: ERROR: input_index " + input_index + " != input_length " + i);
        }

        int[] err = new int[1];
       	err[0] = 0;
	  if (JobID_is_null == true)
	  {
            err[0] = -89;
            output = null;
	  }

	  if (server_handle.m_socket == null)
	  {
            err[0] = -88;
            output = null;
	  }
        if (err[0] == 0)
        {
          if (trpc_blocking_EFIM_doQDM_fingerprint == 1)
          {
            output = server_handle.m_socket.trpc_call("EFIM_doQDM", input, err, negotiated_version, 1, 28, server_handle.timeout, 0, stream_index , "match", nbticket);
          }
          else
          {
            output = server_handle.m_socket.trpc_call("EFIM_doQDM", input, err, negotiated_version, 1, 28, server_handle.timeout, 0, stream_index , "508367543c08e2e78e1152afdb0e9590", nbticket);
          }
        }
	  if (output != null)
	  {
		output_length = output.length;
	  }
	  else if (err [0] >= 0)
	  {
		err [0] = -1030;
	  }
        if (err[0] < 0)
        {
		output_length = err[0];
	  
		// map transport errors to API result codes
		if (output_length == -2)
		{
			result = -2;
		}
		else if (output_length == -4)
		{
			result = -99;
		}
		else if (output_length == -90)
		{
			result = -102;
		}
		else if (output_length == -1027)
		{
			result = -103;
		}
		else if (output_length == -1030)
		{
			result = -10;
		}
		else if (output_length == -1035)
		{
			result = -60;
		}
		else if (output_length == -89)
		{
			result = -41;
		}
		else if (output_length == -88)
		{
			result = -12;
		}
		else if (output_length == -87)
		{
			result = -24;
		}
		else
		{
			result = -100;
		}
        }

        if (output_length >= 0)
        {
			result = EFRPCUtility.bufferToint32(output, output_index,negotiated_version,  server_handle, negotiated_encryption);
            output_index += 4;

            if (output_index != output_length)
            {
                System.err.println("EFIM_doQDM: ERROR: output_index " + output_index + " != output_length " + output_length);
                result = -3;
            }
        }
      

        }
       return result;
    }
    /**
     * Worker for EFIM_doQDM. It has the same run order: call, tell the ticket, then drop the
     * references.
     */
    public static class trpc_nonblocking_EFIM_doQDM extends Thread {          HarmonyServerHandle server_handle;
          byte[] JobID;          HarmonyNBTicket nbticket;
          int trpc_use_backwards;

          private final HarmonyEFIM efim;

          public trpc_nonblocking_EFIM_doQDM( HarmonyEFIM efim, HarmonyServerHandle  p_server_handle, byte[] p_JobID, HarmonyNBTicket p_nbticket,  int p_trpc_use_backwards) {
              super("trpc_nonblocking_EFIM_doQDM" + "_thread");
this.efim = efim;
              JobID_is_null = 0;

              server_handle = p_server_handle;
              JobID = p_JobID;              nbticket = p_nbticket;
              trpc_use_backwards = p_trpc_use_backwards;
          }

          int JobID_is_null;

          public void free(){
              server_handle = null;
              JobID = null;              nbticket = null;
          }

          public void run() {
              int result = -50;


    if(trpc_use_backwards == 0)
    {
    result = efim.trpc_blocking_EFIM_doQDM(server_handle, JobID, nbticket);
    }
    else
    {
    result = new BridgeEFIM().doQDM(server_handle, JobID, nbticket);
    }
         if (nbticket != null)
         {
             nbticket.finished(result);
         }

              free();
          }


      }

    /**
     * Same dispatch as FSP_set. in1 is passed on as the JobID.
     */
    public  int doQDM (HarmonyServerHandle server_handle, 
			   byte[] in1, 
			   HarmonyNBTicket nbticket)
{
       int result = 0;

       HarmonyNBTicket nbticket2 = null;
       Thread trpc_thread = null;
       boolean trpc_is_blocking_call = false;
       int trpc_use_backwards = 0;

       boolean backwards_compatible = false;

       int[] nbticket_result = new int[1]; 
       double[] nbticket_percent_complete = new double[1];
       int[] nbticket_error = new int[1];

       if (server_handle != null)
       {
	  if(server_handle.backwards == true)
	  {
	       backwards_compatible = true;
	       trpc_use_backwards = 1;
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

       if (trpc_is_blocking_call == false)
       {
	    if (nbticket != null)
              {
                 result = 0;

                 nbticket.server_handle = server_handle;

                 trpc_thread = new trpc_nonblocking_EFIM_doQDM(this,server_handle, 
in1, 
 nbticket,
                                                  trpc_use_backwards);
                 server_handle.addFunction(trpc_thread);
                 trpc_thread = null;
              }
              else if (backwards_compatible == true)
	      {
		 // backwards compatible servers are served through the bridge
		 result = new BridgeEFIM().doQDM(server_handle, 
 			in1, 
			nbticket);
		 
	      }
	      else
	      {
		 // blocking call: run the request on a worker thread and wait for it
		 
                 nbticket2 = new HarmonyNBTicket();
                 trpc_thread = new trpc_nonblocking_EFIM_doQDM(this,server_handle, 
in1, 
 nbticket2,
                                                  trpc_use_backwards);
		 trpc_thread.start();
		 trpc_thread = null ;

                 nbticket2.block();
		 nbticket2.cancel();

		 nbticket_result[0] = 0;
		 nbticket_percent_complete[0] = 0.0;
		 nbticket_error[0] = 0;

		 nbticket2.check_progress(nbticket_percent_complete,
		                          nbticket_result, 
					  nbticket_error);

		 result = nbticket_error[0];
		 nbticket2 = null;
		 nbticket_percent_complete= null; 
		 nbticket_result = null; 
		 nbticket_error = null;
	      }
       }
       return result;
}

/**
 * Worker for EFIM_connectUTF8. It has no server handle yet, so the target comes from the hostname
 * and the other byte arrays, and the handle array is passed through to the call.
 */
public static class trpc_nonblocking_EFIM_connectUTF8 extends Thread {          byte[] hostname;          byte[] username;          byte[] application_name;          byte[] application_key;          int timeout_seconds;          int max_retries;          HarmonyServerHandle[] handle;          HarmonyNBTicket nbticket;
          int trpc_use_backwards;

          private final HarmonyEFIM efim;

          public trpc_nonblocking_EFIM_connectUTF8( HarmonyEFIM efim, byte[] p_hostname, byte[] p_username, byte[] p_application_name, byte[] p_application_key, int p_timeout_seconds, int p_max_retries,  HarmonyServerHandle[] p_handle, HarmonyNBTicket p_nbticket,  int p_trpc_use_backwards) {
              super("trpc_nonblocking_EFIM_connectUTF8" + "_thread");
this.efim = efim;
              hostname_is_null = 0;              username_is_null = 0;              application_name_is_null = 0;              application_key_is_null = 0;              handle_is_null = 0;
              hostname = p_hostname;
              username = p_username;
              application_name = p_application_name;
              application_key = p_application_key;
              timeout_seconds = p_timeout_seconds;
              max_retries = p_max_retries;
              handle = p_handle;              nbticket = p_nbticket;
              trpc_use_backwards = p_trpc_use_backwards;
          }

          int hostname_is_null; int username_is_null; int application_name_is_null; int application_key_is_null; int handle_is_null;

          public void free(){
              hostname = null;
              username = null;
              application_name = null;
              application_key = null;
              handle = null;
              nbticket = null;
          }

          public void run() {
              int result = -50;


    if(trpc_use_backwards == 0)
    {
    result = efim.trpc_blocking_EFIM_connectUTF8(hostname, username, application_name, application_key, timeout_seconds, max_retries, handle, nbticket);
    }
    else
    {
    result = new BridgeEFIM().connectUTF8(hostname, username, application_name, application_key, timeout_seconds, max_retries, handle, nbticket);
    }
         if (nbticket != null)
         {
             nbticket.finished(result);
         }

              free();
          }


      }

public  int connectUTF8 (byte[] hostname, byte[] username, byte[] application_name, byte[] application_key, int timeout_seconds, int max_retries, HarmonyServerHandle[] handle, HarmonyNBTicket nbticket)
{
       int result = 0;

       HarmonyNBTicket nbticket2 = null;
       Thread trpc_thread = null;
       boolean trpc_is_blocking_call = false;
       int trpc_use_backwards = 0;

       boolean backwards_compatible = false;

       int[] nbticket_result = new int[1]; 
       double[] nbticket_percent_complete = new double[1];
       int[] nbticket_error = new int[1];
	
	// No handle exists before connecting, so the backwards flag is always false here and
	// trpc_use_backwards stays 0.
	backwards_compatible = false;

       if (trpc_is_blocking_call == false)
       {
	    if (nbticket != null)
              {
                 result = 0;

                 // The ticket is bound to no handle because the connection is not made yet.
                 nbticket.server_handle = null;

                 // There is no handle to queue on through addFunction, so the thread is started
                 // directly.
                 trpc_thread =  new trpc_nonblocking_EFIM_connectUTF8(this,hostname, username, application_name, application_key, timeout_seconds, max_retries, handle, nbticket,					trpc_use_backwards);
                 trpc_thread.start();
              }              else if (backwards_compatible == false)
	      {
		 // blocking call: run the request on a worker thread and wait for it
		 
                 nbticket2 = new HarmonyNBTicket();
                 trpc_thread = new trpc_nonblocking_EFIM_connectUTF8(this, hostname, username, application_name, application_key, timeout_seconds, max_retries, handle, nbticket2,					trpc_use_backwards);
		 trpc_thread.start();
		 trpc_thread = null ;

                 nbticket2.block();
		 nbticket2.cancel();

		 nbticket_result[0] = 0;
		 nbticket_percent_complete[0] = 0.0;
		 nbticket_error[0] = 0;

		 nbticket2.check_progress(nbticket_percent_complete,
		                          nbticket_result, 
					  nbticket_error);

		 result = nbticket_error[0];
		 nbticket2 = null;
		 nbticket_percent_complete= null; 
		 nbticket_result = null; 
		 nbticket_error = null;
	      }
       }
       return result;
}
/**
 * Worker for EFIM_connect2. It has the same fields and run order as the connectUTF8 worker.
 */
public static class trpc_nonblocking_EFIM_connect2 extends Thread {          byte[] hostname;          byte[] username;          byte[] application_name;          byte[] application_key;          int timeout_seconds;          int max_retries;          HarmonyServerHandle[] handle;          HarmonyNBTicket nbticket;
          int trpc_use_backwards;

          private final HarmonyEFIM efim;

          public trpc_nonblocking_EFIM_connect2( HarmonyEFIM efim, byte[] p_hostname, byte[] p_username, byte[] p_application_name, byte[] p_application_key, int p_timeout_seconds, int p_max_retries,  HarmonyServerHandle[] p_handle, HarmonyNBTicket p_nbticket,  int p_trpc_use_backwards) {
              super("trpc_nonblocking_EFIM_connect2" + "_thread");
this.efim = efim;
              hostname_is_null = 0;              username_is_null = 0;              application_name_is_null = 0;              application_key_is_null = 0;              handle_is_null = 0;
              hostname = p_hostname;
              username = p_username;
              application_name = p_application_name;
              application_key = p_application_key;
              timeout_seconds = p_timeout_seconds;
              max_retries = p_max_retries;
              handle = p_handle;              nbticket = p_nbticket;
              trpc_use_backwards = p_trpc_use_backwards;
          }

          int hostname_is_null; int username_is_null; int application_name_is_null; int application_key_is_null; int handle_is_null;

          public void free(){
              hostname = null;
              username = null;
              application_name = null;
              application_key = null;
              handle = null;
              nbticket = null;
          }

          public void run() {
              int result = -50;


    if(trpc_use_backwards == 0)
    {
    result = efim.trpc_blocking_EFIM_connect2(hostname, username, application_name, application_key, timeout_seconds, max_retries, handle, nbticket);
    }
    else
    {
    result = new BridgeEFIM().connect2(hostname, username, application_name, application_key, timeout_seconds, max_retries, handle, nbticket);
    }
         if (nbticket != null)
         {
             nbticket.finished(result);
         }

              free();
          }


      }

public  int connect2 (byte[] hostname, byte[] username, byte[] application_name, byte[] application_key, int timeout_seconds, int max_retries, HarmonyServerHandle[] handle, HarmonyNBTicket nbticket)
{
       int result = 0;

       HarmonyNBTicket nbticket2 = null;
       Thread trpc_thread = null;
       boolean trpc_is_blocking_call = false;
       int trpc_use_backwards = 0;

       boolean backwards_compatible = false;

       int[] nbticket_result = new int[1]; 
       double[] nbticket_percent_complete = new double[1];
       int[] nbticket_error = new int[1];
	 // As in connectUTF8, no handle exists yet, so the direct path is always used and the branch
	 // below is taken whenever no ticket is given.
	 backwards_compatible = false;

       if (trpc_is_blocking_call == false)
       {
	    if (nbticket != null)
              {
                 result = 0;

                 nbticket.server_handle = null;

                 // The thread is started directly because there is no handle to queue the work on.
                 trpc_thread =  new trpc_nonblocking_EFIM_connect2(this,hostname, username, application_name, application_key, timeout_seconds, max_retries, handle, nbticket,					trpc_use_backwards);
                 trpc_thread.start();
              }              else if (backwards_compatible == false)
	      {
		 // blocking call: run the request on a worker thread and wait for it
		 
                 nbticket2 = new HarmonyNBTicket();
                 trpc_thread = new trpc_nonblocking_EFIM_connect2(this, hostname, username, application_name, application_key, timeout_seconds, max_retries, handle, nbticket2,					trpc_use_backwards);
		 trpc_thread.start();
		 trpc_thread = null ;

                 nbticket2.block();
		 nbticket2.cancel();

		 nbticket_result[0] = 0;
		 nbticket_percent_complete[0] = 0.0;
		 nbticket_error[0] = 0;

		 nbticket2.check_progress(nbticket_percent_complete,
		                          nbticket_result, 
					  nbticket_error);

		 result = nbticket_error[0];
		 nbticket2 = null;
		 nbticket_percent_complete= null; 
		 nbticket_result = null; 
		 nbticket_error = null;
	      }
       }
       return result;
}
   public
   int
   trpc_blocking_EFIM_getResourceCountersF32(
      HarmonyServerHandle ServerHandle,
      byte[][]            pRsrcKeys,
      float[]             RsrcValues,
      int[]               pNum_counters,
      HarmonyNBTicket     trpc_nbticket
   )
   {
      int       trpc_input_buffer_length = 0;
      int       trpc_input_buffer_offset = 0;
      int       trpc_output_buffer_length = 0;
      int       trpc_output_buffer_offset = 0;
      byte[]    trpc_input_buffer = null;
      byte[]    trpc_output_buffer = null;
      int       trpc_rc = 0;
      int       trpc_status = 16;
      int       socket_returns_an_error = 0;
      HarmonyServerHandle handle = ServerHandle;
      String    trpc_lookup_key = "8ddfcfe666fc65e6bca6c9b0224477dd";
      String    trpc_fingerprint = "908ebd56cbde762d84ec3b86bade55b6";
      /* the fingerprint is looked up once; -2 makes the next call look it up again */
      if (trpc_blocking_EFIM_getResourceCountersF32_fingerprint == -1 && handle != null)
      {
         trpc_blocking_EFIM_getResourceCountersF32_fingerprint = handle.trpc_client_fingerprint_lookup(trpc_lookup_key, trpc_fingerprint);
      }
      // A cached 0 returns -99 before the handle is checked and before anything is sent, so it
      // wins even when the handle is null.
      if (trpc_blocking_EFIM_getResourceCountersF32_fingerprint == 0)
      {
         return -99;
      }
      if (trpc_blocking_EFIM_getResourceCountersF32_fingerprint == -2)
      {
         trpc_blocking_EFIM_getResourceCountersF32_fingerprint = -1;
      }
      if (handle == null)
      {
         return -12;
      }
      // Everything from reading the fish counter to decoding the reply holds the handle's mutex,
      // so no other call on the same handle runs in between.
      synchronized (handle.fish_state_mutex)
      {
      long fish_counter = EFRPCUtility.getFishCounter(handle);
      int trpc_version = handle.trpc_version;
      int trpc_encrypt = handle.encrypt;
      boolean trpc_zero_ending = handle.zero_terminator;
      trpc_input_buffer_length += 0;
      // The length counted here must match the bytes written below, in the same order: a
      // pNum_counters flag plus 4 bytes, a RsrcValues flag, then a pRsrcKeys flag and its keys.
      // For example, at version 2 with pNum_counters {2} and keys "ab" and null, the total is 3
      // flags + 4 + (1 + 3) + 1 = 12 bytes.
      trpc_input_buffer_length += 1;
      if (pRsrcKeys != null)
      {
         int    i;
         int    rsrckeys_range;
         int    my_str_length;
         rsrckeys_range = 0;
         // The key count is taken from pNum_counters[0], not from pRsrcKeys.length, so
         // pNum_counters must be non-null whenever pRsrcKeys is, and the keys array must have at
         // least that many entries.
         for (i = 0; i < pNum_counters[0]; i++)
         {
            if (trpc_version >= 2)
            {
               trpc_input_buffer_length++;
            }
            if (pRsrcKeys[i] != null)
            {
               // The +1 reserves room for the zero terminator that is written after each key.
               my_str_length = EFRPCUtility.bytestrlen(pRsrcKeys[i]) + 1;
               rsrckeys_range += my_str_length;
            }
            trpc_input_buffer_length += rsrckeys_range;
            rsrckeys_range = 0;;
         }
      }
      trpc_input_buffer_length++;
      trpc_input_buffer_length++;
      if (pNum_counters != null)
      {
         trpc_input_buffer_length += 4;
      }
      trpc_input_buffer_length += 0;
      // The length is always at least 3 flag bytes, so the buffer is always allocated.
      if (trpc_input_buffer_length > 0)
      {
         trpc_input_buffer = new byte[trpc_input_buffer_length];
      }
      if (pNum_counters == null)
      {
         trpc_input_buffer[trpc_input_buffer_offset++] = 0;
      }
      else
      {
         // 16 marks an argument as present and 0 marks it as absent; the reply uses the same kind
         // of flag.
         trpc_input_buffer[trpc_input_buffer_offset++] = 16;
         EFRPCUtility.int32ToBuffer(trpc_input_buffer, trpc_input_buffer_offset, pNum_counters[0], trpc_version, handle, trpc_encrypt);
         trpc_input_buffer_offset += 4;
      }
      if (RsrcValues == null)
      {
         trpc_input_buffer[trpc_input_buffer_offset++] = 0;
      }
      else
      {
         // Only the presence of RsrcValues is sent, never its contents; the array is filled from
         // the reply.
         trpc_input_buffer[trpc_input_buffer_offset++] = 16;
      }
      if (pRsrcKeys == null)
      {
         trpc_input_buffer[trpc_input_buffer_offset++] = 0;
      }
      else
      {
         trpc_input_buffer[trpc_input_buffer_offset++] = 16;
         int     i;
         for (i = 0; i < pNum_counters[0]; i++)
         {
            if (pRsrcKeys[i] == null)
            {
               trpc_input_buffer[trpc_input_buffer_offset++] = 0;
            }
            else
            {
               if (trpc_version >= 2)
               {
                  trpc_input_buffer[trpc_input_buffer_offset++] = 16;
               }
               // Only the bytes up to the length reported by bytestrlen are copied; the terminator
               // is added separately below.
               int     my_str_length = EFRPCUtility.bytestrlen(pRsrcKeys[i]);
               System.arraycopy(pRsrcKeys[i], 0, trpc_input_buffer, trpc_input_buffer_offset, my_str_length);
               // With version 10 or higher and encryption on, the terminator is written first so
               // it is encrypted along with the key bytes. Both branches advance by the same
               // length + 1.
               if ((trpc_version >= 10) && (trpc_encrypt == 1))
               {
                  int  j;
                  trpc_input_buffer[trpc_input_buffer_offset + my_str_length] = 0;
                  for (j = trpc_input_buffer_offset; j < trpc_input_buffer_offset + my_str_length + 1; j++)
                  {
                     trpc_input_buffer[j] = EFRPCUtility.encryptByte(trpc_input_buffer[j], handle);
                  }
                  trpc_input_buffer_offset += my_str_length + 1;
               }
               else
               {
                  trpc_input_buffer_offset += my_str_length;
                  trpc_input_buffer[trpc_input_buffer_offset++] = 0;
               }
            }
         }
      }
      // A length mismatch is only logged; the request is still sent.
      if (trpc_input_buffer_offset != (trpc_input_buffer_length))
      {
         System.err.println("EFIM_getResourceCountersF32: ERROR: input_index " + trpc_input_buffer_offset + " != input_length " + trpc_input_buffer_length);
      }
      int[] trpc_status_arr = new int[1];
      trpc_status_arr[0] = 0;
      if (socket_returns_an_error != 0)
      {
         trpc_status_arr[0] = -89;
         trpc_output_buffer = null;
      }
      // A missing socket becomes status -88, which maps to -12, the same code a null handle
      // returns.
      if (handle.m_socket == null)
      {
         trpc_status_arr[0] = -88;
         trpc_output_buffer = null;
      }
      if (trpc_status_arr[0] == 0)
      {
         // Once the lookup has returned 1, the call sends "match" in place of the fingerprint; any
         // other value sends the fingerprint string itself.
         if (trpc_blocking_EFIM_getResourceCountersF32_fingerprint == 1)
         {
            trpc_output_buffer = handle.m_socket.trpc_call("EFIM_getResourceCountersF32", trpc_input_buffer, trpc_status_arr, trpc_version, 1, 28, handle.timeout, 0, fish_counter, "match", trpc_nbticket);
         }
         else
         {
            trpc_output_buffer = handle.m_socket.trpc_call("EFIM_getResourceCountersF32", trpc_input_buffer, trpc_status_arr, trpc_version, 1, 28, handle.timeout, 0, fish_counter, "908ebd56cbde762d84ec3b86bade55b6", trpc_nbticket);
         }
      }
      if (trpc_output_buffer != null)
      {
         trpc_output_buffer_length = trpc_output_buffer.length;
      }
      else
      {
         // A null reply with a non-negative status is forced to -1030, which maps to return code
         // -10.
         if (trpc_status_arr[0] >= 0)
         {
            trpc_status_arr[0] = -1030;
         }
      }
      /* a negative status also marks the output as unusable */
      if (trpc_status_arr[0] < 0)
      {
         trpc_status = trpc_status_arr[0];
         trpc_output_buffer_length = trpc_status;
         // Statuses not listed below all collapse to -100. -4 maps to -99, the same code as a
         // rejected fingerprint lookup.
         if (trpc_status == -2)
         {
            trpc_rc = -2;
         }
         else if (trpc_status == -4)
         {
            trpc_rc = -99;
         }
         else if (trpc_status == -90)
         {
            trpc_rc = -102;
         }
         else if (trpc_status == -1027)
         {
            trpc_rc = -103;
         }
         else if (trpc_status == -1030)
         {
            trpc_rc = -10;
         }
         else if (trpc_status == -1035)
         {
            trpc_rc = -60;
         }
         else if (trpc_status == -89)
         {
            trpc_rc = -41;
         }
         else if (trpc_status == -88)
         {
            trpc_rc = -12;
         }
         else if (trpc_status == -87)
         {
            trpc_rc = -24;
         }
         else
         {
            trpc_rc = -100;
         }
      }
      if (trpc_output_buffer_length >= 0)
      {
         {
            // The first 4 bytes of a usable reply are the server's return code, and they replace
            // trpc_rc.
            trpc_rc = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_buffer_offset, trpc_version, handle, trpc_encrypt); trpc_output_buffer_offset += 4;
         }
         if (pNum_counters != null)
         {
            // The reply carries its own presence flag for each argument, in the same order as the
            // request. The caller's array is written only when the flag is non-zero.
            if (trpc_output_buffer[trpc_output_buffer_offset++] == 0)
            {
               pNum_counters = null;
            }
            else
            {
               pNum_counters[0] = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_buffer_offset, trpc_version, handle, trpc_encrypt); trpc_output_buffer_offset += 4;
            }
         }
         else
         {
            // The caller passed no count array but the server sent a count, so its 4 bytes are
            // skipped to keep the following fields aligned.
            if (trpc_output_buffer[trpc_output_buffer_offset++] != 0)
            {
               trpc_output_buffer_offset += 4;
            }
         }
         if (trpc_output_buffer[trpc_output_buffer_offset++] == 0)
         {
            RsrcValues = null;
         }
         else
         {
            int     i;
            // The loop runs to the count the server just returned, not the count that was sent, so
            // RsrcValues must hold at least that many entries.
            for (i = 0; i < pNum_counters[0]; i++)
            {
               // Below version 7 each float comes as a 64-byte text field, and commas are turned
               // into dots so that a decimal comma parses, e.g. "2,75" is read as 2.75. From
               // version 7 each value is 4 bytes, so 3 values take 12 bytes at version 7 but 192
               // bytes at version 6.
               if (trpc_version < 7)
               {
                  int         ii;
                  for (ii = 0; ii < 64; ii++)
                  {
                     if (trpc_output_buffer[trpc_output_buffer_offset + ii] == ',')
                     {
                        trpc_output_buffer[trpc_output_buffer_offset + ii] = '.';
                     }
                  }
                  RsrcValues[i] = EFRPCUtility.bufferTofloat32(trpc_output_buffer, trpc_output_buffer_offset);
               }
               else
               {
                  RsrcValues[i] = EFRPCUtility.trpc_decode_float32(trpc_output_buffer, trpc_output_buffer_offset);
               }
               if (trpc_version >= 7)
               {
                  trpc_output_buffer_offset += 4;
               }
               else
               {
                  trpc_output_buffer_offset += 64;
               }
            }
         }
         // Leftover or missing reply bytes turn the result into -3, even when the server itself
         // reported success.
         if (trpc_output_buffer_offset != (trpc_output_buffer_length))
         {
            System.err.println("EFIM_getResourceCountersF32: ERROR: output_index " + trpc_output_buffer_offset + " != output_length " + trpc_output_buffer_length);
            trpc_rc = -3;
         }
      }
      return trpc_rc;
      } /* fish_state_mutex */
   }
   /**
    * The lookup result is cached per HarmonyEFIM instance, not per handle, so every handle used
    * through this instance reuses the first result. -1 means it has not been looked up yet.
    */
   private int trpc_blocking_EFIM_getResourceCountersF32_fingerprint = -1;

   /**
    * Holds one call's arguments so the blocking call can run on its own thread. Results are
    * written into the same arrays the caller passed in.
    */
   static public class trpc_nonblocking_EFIM_getResourceCountersF32 extends Thread
   {
      HarmonyEFIM backptr;
      HarmonyServerHandle ServerHandle;
      byte[][]            pRsrcKeys;
      int                 pRsrcKeys_is_null;
      float[]             RsrcValues;
      int                 RsrcValues_is_null;
      int[]               pNum_counters;
      int                 pNum_counters_is_null;
      HarmonyNBTicket     trpc_nbticket;
      int                 trpc_use_c;
      public trpc_nonblocking_EFIM_getResourceCountersF32(HarmonyEFIM i_backptr, HarmonyServerHandle i_ServerHandle, byte[][] i_pRsrcKeys, float[] i_RsrcValues, int[] i_pNum_counters, HarmonyNBTicket i_trpc_nbticket, int i_trpc_use_c)
      {
         super("trpc_nonblocking_EFIM_getResourceCountersF32_thread");
         backptr        = i_backptr;
         pRsrcKeys_is_null = 0;
         RsrcValues_is_null = 0;
         pNum_counters_is_null = 0;
         ServerHandle   = i_ServerHandle;
         pRsrcKeys      = i_pRsrcKeys;
         RsrcValues     = i_RsrcValues;
         pNum_counters  = i_pNum_counters;
         trpc_nbticket = i_trpc_nbticket;
         trpc_use_c = i_trpc_use_c;
      }
      /**
       * Drops the handle, keys and ticket once the call is done; the result arrays stay
       * referenced.
       */
      public void free()
      {

         ServerHandle = null;
         pRsrcKeys = null;
         trpc_nbticket = null;
      }
      public void run()
      {
         int          trpc_rc;
         if (trpc_use_c == 0)
         {
            trpc_rc = backptr.trpc_blocking_EFIM_getResourceCountersF32(ServerHandle, pRsrcKeys, RsrcValues, pNum_counters, trpc_nbticket);
         }
         else
         {
            BridgeEFIM java_bridge = new BridgeEFIM();
            trpc_rc = java_bridge.getResourceCountersF32(ServerHandle, pRsrcKeys, RsrcValues, pNum_counters, trpc_nbticket);
         }
         // The ticket is finished with the call's return code before references are dropped. A
         // null ticket gets no notification.
         if (trpc_nbticket != null)
         {
            trpc_nbticket.finished(trpc_rc);
         }
         free();
      }
   }
   /**
    * A handle marked backwards goes through BridgeEFIM. With no ticket the call completes before
    * returning. With a ticket the call is queued on the handle and 0 is returned at once; results
    * arrive later in the caller's arrays and through the ticket. The ticket path needs a non-null
    * ServerHandle.
    */
   public int
   getResourceCountersF32(
      HarmonyServerHandle ServerHandle,
      byte[][]            pRsrcKeys,
      float[]             RsrcValues,
      int[]               pNum_counters,
      HarmonyNBTicket     trpc_nbticket
   )
   {
      int trpc_rc = 0;
      int          trpc_use_c = 0;
      int          disable_nb = 0;
      if (ServerHandle != null)
      {
         if (ServerHandle.backwards)
         {
            trpc_use_c = 1;
         }
      }
      if (disable_nb == 0)
      {
         if (trpc_nbticket == null)
         {
            if (trpc_use_c != 0)
            {
               BridgeEFIM java_bridge = new BridgeEFIM();
               trpc_rc = java_bridge.getResourceCountersF32(ServerHandle, pRsrcKeys, RsrcValues, pNum_counters, trpc_nbticket);
            }
            else
            {
               /* run the call on its own thread and wait for it */
               HarmonyNBTicket   internal_ticket = new HarmonyNBTicket();
               // Even the synchronous path runs the call on a separate thread, and the caller
               // waits in block() until the ticket is finished.
               trpc_nonblocking_EFIM_getResourceCountersF32 mythread = new trpc_nonblocking_EFIM_getResourceCountersF32(this, ServerHandle, pRsrcKeys, RsrcValues, pNum_counters, internal_ticket, trpc_use_c);
               mythread.start();
               internal_ticket.block();
               internal_ticket.cancel();
               mythread = null;
               double   percent_complete[] = new double[1];
               int   status[] = new int[1];
               int   bytes_transferred[] = new int[1];
               internal_ticket.check_progress(percent_complete, status, bytes_transferred);
               internal_ticket = null;
               // The return code is read back from the bytes_transferred slot of the ticket's
               // progress, where the thread's finished(trpc_rc) left it.
               trpc_rc = bytes_transferred[0];
            }
         }
         else
         {
            trpc_rc = 0;
            trpc_nbticket.server_handle = ServerHandle;
            trpc_nonblocking_EFIM_getResourceCountersF32 mythread = new trpc_nonblocking_EFIM_getResourceCountersF32(this, ServerHandle, pRsrcKeys, RsrcValues, pNum_counters, trpc_nbticket, trpc_use_c);
            // The thread is handed to the handle rather than started here, so the caller must not
            // expect results when this returns.
            ServerHandle.addFunction(mythread);
            mythread = null;
         }
      }
      return trpc_rc;
   }

   /**
    * Same request layout, caching and error mapping as getResourceCountersF32.
    */
   public int
   trpc_blocking_EFIM_getResourceCountersI32(
      HarmonyServerHandle ServerHandle,
      byte[][]            pRsrcKeys,
      int[]               RsrcValues,
      int[]               pNum_counters,
      HarmonyNBTicket     trpc_nbticket
   )
   {
      int       trpc_input_buffer_length = 0;
      int       trpc_input_buffer_offset = 0;
      int       trpc_output_buffer_length = 0;
      int       trpc_output_buffer_offset = 0;
      byte[]    trpc_input_buffer = null;
      byte[]    trpc_output_buffer = null;
      int       trpc_rc = 0;
      int       trpc_status = 16;
      int       socket_returns_an_error = 0;
      HarmonyServerHandle handle = ServerHandle;
      String    trpc_lookup_key = "91cd783944842b6da4826cae6016976a";
      String    trpc_fingerprint = "cda681191a97e66de87ceb181efd40f0";
      /* the fingerprint is looked up once; -2 makes the next call look it up again */
      if (trpc_blocking_EFIM_getResourceCountersI32_fingerprint == -1 && handle != null)
      {
         trpc_blocking_EFIM_getResourceCountersI32_fingerprint = handle.trpc_client_fingerprint_lookup(trpc_lookup_key, trpc_fingerprint);
      }
      if (trpc_blocking_EFIM_getResourceCountersI32_fingerprint == 0)
      {
         return -99;
      }
      if (trpc_blocking_EFIM_getResourceCountersI32_fingerprint == -2)
      {
         trpc_blocking_EFIM_getResourceCountersI32_fingerprint = -1;
      }
      if (handle == null)
      {
         return -12;
      }
      synchronized (handle.fish_state_mutex)
      {
      long fish_counter = EFRPCUtility.getFishCounter(handle);
      int trpc_version = handle.trpc_version;
      int trpc_encrypt = handle.encrypt;
      boolean trpc_zero_ending = handle.zero_terminator;
      trpc_input_buffer_length += 0;
      trpc_input_buffer_length += 1;
      if (pRsrcKeys != null)
      {
         int    i;
         int    rsrckeys_range;
         int    my_str_length;
         rsrckeys_range = 0;
         for (i = 0; i < pNum_counters[0]; i++)
         {
            if (trpc_version >= 2)
            {
               trpc_input_buffer_length++;
            }
            if (pRsrcKeys[i] != null)
            {
               my_str_length = EFRPCUtility.bytestrlen(pRsrcKeys[i]) + 1;
               rsrckeys_range += my_str_length;
            }
            trpc_input_buffer_length += rsrckeys_range;
            rsrckeys_range = 0;;
         }
      }
      trpc_input_buffer_length++;
      trpc_input_buffer_length++;
      if (pNum_counters != null)
      {
         trpc_input_buffer_length += 4;
      }
      trpc_input_buffer_length += 0;
      if (trpc_input_buffer_length > 0)
      {
         trpc_input_buffer = new byte[trpc_input_buffer_length];
      }
      if (pNum_counters == null)
      {
         trpc_input_buffer[trpc_input_buffer_offset++] = 0;
      }
      else
      {
         trpc_input_buffer[trpc_input_buffer_offset++] = 16;
         EFRPCUtility.int32ToBuffer(trpc_input_buffer, trpc_input_buffer_offset, pNum_counters[0], trpc_version, handle, trpc_encrypt);
         trpc_input_buffer_offset += 4;
      }
      if (RsrcValues == null)
      {
         trpc_input_buffer[trpc_input_buffer_offset++] = 0;
      }
      else
      {
         trpc_input_buffer[trpc_input_buffer_offset++] = 16;
      }
      if (pRsrcKeys == null)
      {
         trpc_input_buffer[trpc_input_buffer_offset++] = 0;
      }
      else
      {
         trpc_input_buffer[trpc_input_buffer_offset++] = 16;
         int     i;
         for (i = 0; i < pNum_counters[0]; i++)
         {
            if (pRsrcKeys[i] == null)
            {
               trpc_input_buffer[trpc_input_buffer_offset++] = 0;
            }
            else
            {
               if (trpc_version >= 2)
               {
                  trpc_input_buffer[trpc_input_buffer_offset++] = 16;
               }
               int     my_str_length = EFRPCUtility.bytestrlen(pRsrcKeys[i]);
               System.arraycopy(pRsrcKeys[i], 0, trpc_input_buffer, trpc_input_buffer_offset, my_str_length);
               if ((trpc_version >= 10) && (trpc_encrypt == 1))
               {
                  int  j;
                  trpc_input_buffer[trpc_input_buffer_offset + my_str_length] = 0;
                  for (j = trpc_input_buffer_offset; j < trpc_input_buffer_offset + my_str_length + 1; j++)
                  {
                     trpc_input_buffer[j] = EFRPCUtility.encryptByte(trpc_input_buffer[j], handle);
                  }
                  trpc_input_buffer_offset += my_str_length + 1;
               }
               else
               {
                  trpc_input_buffer_offset += my_str_length;
                  trpc_input_buffer[trpc_input_buffer_offset++] = 0;
               }
            }
         }
      }
      if (trpc_input_buffer_offset != (trpc_input_buffer_length))
      {
         System.err.println("EFIM_getResourceCountersI32: ERROR: input_index " + trpc_input_buffer_offset + " != input_length " + trpc_input_buffer_length);
      }
      int[] trpc_status_arr = new int[1];
      trpc_status_arr[0] = 0;
      if (socket_returns_an_error != 0)
      {
         trpc_status_arr[0] = -89;
         trpc_output_buffer = null;
      }
      if (handle.m_socket == null)
      {
         trpc_status_arr[0] = -88;
         trpc_output_buffer = null;
      }
      if (trpc_status_arr[0] == 0)
      {
         if (trpc_blocking_EFIM_getResourceCountersI32_fingerprint == 1)
         {
            trpc_output_buffer = handle.m_socket.trpc_call("EFIM_getResourceCountersI32", trpc_input_buffer, trpc_status_arr, trpc_version, 1, 28, handle.timeout, 0, fish_counter, "match", trpc_nbticket);
         }
         else
         {
            trpc_output_buffer = handle.m_socket.trpc_call("EFIM_getResourceCountersI32", trpc_input_buffer, trpc_status_arr, trpc_version, 1, 28, handle.timeout, 0, fish_counter, "cda681191a97e66de87ceb181efd40f0", trpc_nbticket);
         }
      }
      if (trpc_output_buffer != null)
      {
         trpc_output_buffer_length = trpc_output_buffer.length;
      }
      else
      {
         if (trpc_status_arr[0] >= 0)
         {
            trpc_status_arr[0] = -1030;
         }
      }
      /* a negative status also marks the output as unusable */
      if (trpc_status_arr[0] < 0)
      {
         trpc_status = trpc_status_arr[0];
         trpc_output_buffer_length = trpc_status;
         if (trpc_status == -2)
         {
            trpc_rc = -2;
         }
         else if (trpc_status == -4)
         {
            trpc_rc = -99;
         }
         else if (trpc_status == -90)
         {
            trpc_rc = -102;
         }
         else if (trpc_status == -1027)
         {
            trpc_rc = -103;
         }
         else if (trpc_status == -1030)
         {
            trpc_rc = -10;
         }
         else if (trpc_status == -1035)
         {
            trpc_rc = -60;
         }
         else if (trpc_status == -89)
         {
            trpc_rc = -41;
         }
         else if (trpc_status == -88)
         {
            trpc_rc = -12;
         }
         else if (trpc_status == -87)
         {
            trpc_rc = -24;
         }
         else
         {
            trpc_rc = -100;
         }
      }
      if (trpc_output_buffer_length >= 0)
      {
         {
            trpc_rc = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_buffer_offset, trpc_version, handle, trpc_encrypt); trpc_output_buffer_offset += 4;
         }
         if (pNum_counters != null)
         {
            if (trpc_output_buffer[trpc_output_buffer_offset++] == 0)
            {
               pNum_counters = null;
            }
            else
            {
               pNum_counters[0] = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_buffer_offset, trpc_version, handle, trpc_encrypt); trpc_output_buffer_offset += 4;
            }
         }
         else
         {
            if (trpc_output_buffer[trpc_output_buffer_offset++] != 0)
            {
               trpc_output_buffer_offset += 4;
            }
         }
         if (trpc_output_buffer[trpc_output_buffer_offset++] == 0)
         {
            RsrcValues = null;
         }
         else
         {
            int     i;
            for (i = 0; i < pNum_counters[0]; i++)
            {
               // Unlike the float variant, each value is always 4 bytes, decoded with the version
               // and encryption settings at every version.
               RsrcValues[i] = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_buffer_offset, trpc_version, handle, trpc_encrypt); trpc_output_buffer_offset += 4;
            }
         }
         if (trpc_output_buffer_offset != (trpc_output_buffer_length))
         {
            System.err.println("EFIM_getResourceCountersI32: ERROR: output_index " + trpc_output_buffer_offset + " != output_length " + trpc_output_buffer_length);
            trpc_rc = -3;
         }
      }
      return trpc_rc;
      } /* fish_state_mutex */
   }
   private int trpc_blocking_EFIM_getResourceCountersI32_fingerprint = -1;

   /**
    * Thread wrapper for getResourceCountersI32; it behaves the same way as the F32 wrapper.
    */
   static public class trpc_nonblocking_EFIM_getResourceCountersI32 extends Thread
   {
      HarmonyEFIM backptr;
      HarmonyServerHandle ServerHandle;
      byte[][]            pRsrcKeys;
      int                 pRsrcKeys_is_null;
      int[]               RsrcValues;
      int                 RsrcValues_is_null;
      int[]               pNum_counters;
      int                 pNum_counters_is_null;
      HarmonyNBTicket     trpc_nbticket;
      int                 trpc_use_c;
      public trpc_nonblocking_EFIM_getResourceCountersI32(HarmonyEFIM i_backptr, HarmonyServerHandle i_ServerHandle, byte[][] i_pRsrcKeys, int[] i_RsrcValues, int[] i_pNum_counters, HarmonyNBTicket i_trpc_nbticket, int i_trpc_use_c)
      {
         super("trpc_nonblocking_EFIM_getResourceCountersI32_thread");
         backptr        = i_backptr;
         pRsrcKeys_is_null = 0;
         RsrcValues_is_null = 0;
         pNum_counters_is_null = 0;
         ServerHandle   = i_ServerHandle;
         pRsrcKeys      = i_pRsrcKeys;
         RsrcValues     = i_RsrcValues;
         pNum_counters  = i_pNum_counters;
         trpc_nbticket = i_trpc_nbticket;
         trpc_use_c = i_trpc_use_c;
      }
      public void free()
      {

         ServerHandle = null;
         pRsrcKeys = null;
         trpc_nbticket = null;
      }
      public void run()
      {
         int          trpc_rc;
         if (trpc_use_c == 0)
         {
            trpc_rc = backptr.trpc_blocking_EFIM_getResourceCountersI32(ServerHandle, pRsrcKeys, RsrcValues, pNum_counters, trpc_nbticket);
         }
         else
         {
            BridgeEFIM java_bridge = new BridgeEFIM();
            trpc_rc = java_bridge.getResourceCountersI32(ServerHandle, pRsrcKeys, RsrcValues, pNum_counters, trpc_nbticket);
         }
         if (trpc_nbticket != null)
         {
            trpc_nbticket.finished(trpc_rc);
         }
         free();
      }
   }
   /**
    * Same dispatch as getResourceCountersF32: bridge for backwards handles, a waited-on thread
    * without a ticket, and a queued thread with one.
    */
   public int
   getResourceCountersI32(
      HarmonyServerHandle ServerHandle,
      byte[][]            pRsrcKeys,
      int[]               RsrcValues,
      int[]               pNum_counters,
      HarmonyNBTicket     trpc_nbticket
   )
   {
      int trpc_rc = 0;
      int          trpc_use_c = 0;
      int          disable_nb = 0;
      if (ServerHandle != null)
      {
         if (ServerHandle.backwards)
         {
            trpc_use_c = 1;
         }
      }
      if (disable_nb == 0)
      {
         if (trpc_nbticket == null)
         {
            if (trpc_use_c != 0)
            {
               BridgeEFIM java_bridge = new BridgeEFIM();
               trpc_rc = java_bridge.getResourceCountersI32(ServerHandle, pRsrcKeys, RsrcValues, pNum_counters, trpc_nbticket);
            }
            else
            {
               /* run the call on its own thread and wait for it */
               HarmonyNBTicket   internal_ticket = new HarmonyNBTicket();
               trpc_nonblocking_EFIM_getResourceCountersI32 mythread = new trpc_nonblocking_EFIM_getResourceCountersI32(this, ServerHandle, pRsrcKeys, RsrcValues, pNum_counters, internal_ticket, trpc_use_c);
               mythread.start();
               internal_ticket.block();
               internal_ticket.cancel();
               mythread = null;
               double   percent_complete[] = new double[1];
               int   status[] = new int[1];
               int   bytes_transferred[] = new int[1];
               internal_ticket.check_progress(percent_complete, status, bytes_transferred);
               internal_ticket = null;
               trpc_rc = bytes_transferred[0];
            }
         }
         else
         {
            trpc_rc = 0;
            trpc_nbticket.server_handle = ServerHandle;
            trpc_nonblocking_EFIM_getResourceCountersI32 mythread = new trpc_nonblocking_EFIM_getResourceCountersI32(this, ServerHandle, pRsrcKeys, RsrcValues, pNum_counters, trpc_nbticket, trpc_use_c);
            ServerHandle.addFunction(mythread);
            mythread = null;
         }
      }
      return trpc_rc;
   }

   /**
    * Holds the arguments of one preflight result file call. run() picks the blocking call or
    * BridgeEFIM by trpc_use_c, like the other wrappers.
    */
   static public class trpc_nonblocking_EFIM_getPreflightResultFile extends Thread
   {
      HarmonyEFIM backptr;
      HarmonySessionHandle jobm_session;
      boolean              generate;
      byte[]               job_id;
      int                  job_id_is_null;
      byte[]               result_file;
      int                  result_file_is_null;
      HarmonyNBTicket                trpc_nbticket;
      int                  trpc_use_c;
      public trpc_nonblocking_EFIM_getPreflightResultFile(HarmonyEFIM i_backptr, HarmonySessionHandle i_jobm_session, boolean i_generate, byte[] i_job_id, byte[] i_result_file, HarmonyNBTicket i_trpc_nbticket, int i_trpc_use_c)
      {
         super("trpc_nonblocking_EFIM_getPreflightResultFile_thread");
         backptr        = i_backptr;
         job_id_is_null = 0;
         result_file_is_null = 0;
         jobm_session = i_jobm_session;
         generate       = i_generate;
         job_id         = i_job_id;
         result_file    = i_result_file;
         trpc_nbticket = i_trpc_nbticket;
         trpc_use_c = i_trpc_use_c;
      }
      public void free()
      {

         jobm_session = null;
         job_id = null;
         result_file = null;
         trpc_nbticket = null;
      }
      public void run()
      {
         int          trpc_rc;
         if (trpc_use_c == 0)
         {
            trpc_rc = backptr.trpc_blocking_EFIM_getPreflightResultFile(jobm_session, generate, job_id, result_file, trpc_nbticket);
         }
         else
         {
            BridgeEFIM java_bridge = new BridgeEFIM();
            trpc_rc = java_bridge.getPreflightResultFile(jobm_session, generate, job_id, result_file, trpc_nbticket);
         }
         if (trpc_nbticket != null)
         {
            trpc_nbticket.finished(trpc_rc);
         }
         // References are dropped only after the ticket has been told the result.
         free();
      }
   }

    /*
     *   Purpose   Gets a resulting file from a preflight operation.
     *
     *   jobm_session     Session.
     *   want_svg_file    Whether the SVG file is wanted.
     *   job_id           Job identifier.
     *   media_name       Media name.
     *   nbticket         Non-blocking ticket; if null, the call blocks.
     */

    public int getPreflightResultFile(HarmonySessionHandle jobm_session, boolean want_svg_file, byte[] job_id, byte[] media_name,HarmonyNBTicket nbticket )
    {
        // Without a ticket and with a server that is not backwards, the call still runs on a
        // worker thread with a private ticket and waits on it. The value returned is the secondary
        // error code read back from that ticket. With a backwards server the bridge is called
        // directly on this thread. jobm_session must not be null, and a null server_handle counts
        // as not backwards.
        int retval = 0;
    int trpc_use_backwards = 0;
    int trpc_disable_nonblocking = 0;

    if ((jobm_session.server_handle != null) && (jobm_session.server_handle.backwards == true))
    {
        trpc_use_backwards = 1;
    }

    if (trpc_disable_nonblocking == 0)
    {
        if (nbticket == null)
        {
            if (trpc_use_backwards == 0)
            {
                HarmonyNBTicket mynbticket = new HarmonyNBTicket();
                trpc_nonblocking_EFIM_getPreflightResultFile worker = new trpc_nonblocking_EFIM_getPreflightResultFile(this, jobm_session,  want_svg_file,  job_id,  media_name,  mynbticket,  trpc_use_backwards);
                worker.start();
                mynbticket.block();
                mynbticket.cancel();
                double[] timeout_data = new double[1];
                int[] timeout_error_code = new int[1];
                int[] secondary_error_code = new int[1];
                mynbticket.check_progress(timeout_data, timeout_error_code, secondary_error_code);
                worker = null;

                retval = secondary_error_code[0];
            }
            else
            {
                BridgeEFIM my_bridge_efim;

                my_bridge_efim = new BridgeEFIM();

                if (my_bridge_efim != null)
                {
                  retval = my_bridge_efim.getPreflightResultFile( jobm_session,  want_svg_file,  job_id,  media_name,  nbticket );
                }
            }
        }
        else
        {
            retval = 0;
            // With a caller ticket the method returns 0 at once, and the real result reaches the
            // caller through the ticket when the worker finishes. The ticket is bound to the
            // session's server handle, which may be null.
            nbticket.server_handle = jobm_session.server_handle;
            trpc_nonblocking_EFIM_getPreflightResultFile worker = new trpc_nonblocking_EFIM_getPreflightResultFile(this, jobm_session,  want_svg_file,  job_id,  media_name,  nbticket,  trpc_use_backwards);
            worker.start();
            worker = null;
        }
    }
    return retval;
  }
/*
 *   Purpose   Non-blocking performPreflightAction.
 */

  public static class trpc_nonblocking_EFIM_performPreflightAction extends Thread
  {
        HarmonySessionHandle jobm_session;
        byte[] job_id;
        int job_id_is_null ;
        int action;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM owner;

        public trpc_nonblocking_EFIM_performPreflightAction(HarmonyEFIM owner, HarmonySessionHandle jobm_session, byte[] job_id, int action, HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
          super("trpc_nonblocking_EFIM_performPreflightAction_thread");
          this.owner = owner;

          job_id_is_null = 0;
          this.jobm_session  =  jobm_session;
          this.job_id  =  job_id;
          this.action  =  action;
          this.nbticket  =  nbticket;
          this.trpc_use_backwards  =  trpc_use_backwards;
        }

        /**
         * Drops the thread's references once the result has been reported, so a finished thread no
         * longer holds the session, job id or ticket.
         */
        public void free()
        {
          jobm_session = null;
          job_id = null;
          nbticket = null;
        }
        /**
         * nbticket.finished must run before free(), because free() clears nbticket.
         */
        public void run()
        {
          int retval = 0;

          if (trpc_use_backwards == 0)
          {
          retval = owner.trpc_blocking_EFIM_performPreflightAction( jobm_session,  job_id,  action,  nbticket );
          }
          else
          {
          BridgeEFIM my_bridge_efim = new BridgeEFIM();

          retval = my_bridge_efim.performPreflightAction( jobm_session,  job_id,  action,  nbticket );

          my_bridge_efim = null;

          }
          if (nbticket != null) 
          {
            nbticket.finished(retval);
          }
          this.free();
        }
  }

  /*
   *   Purpose   Performs an action on a preflight job.
   *
   *   jobm_session     Session.
   *   job_id           Job identifier.
   *   action           Indicates what action should be executed.
   *   nbticket         Non-blocking ticket; if null, the call blocks.
   */

  public int performPreflightAction(HarmonySessionHandle jobm_session, byte[] job_id, int action, HarmonyNBTicket nbticket )
  {
    // Dispatches like getPreflightResultFile: a worker thread with a private ticket when blocking,
    // the bridge on this thread for backwards servers, and an immediate 0 with the result
    // delivered through a caller ticket.
    int retval = 0;
    int trpc_use_backwards = 0;
    int trpc_disable_nonblocking = 0;

    if ((jobm_session.server_handle != null) && (jobm_session.server_handle.backwards == true))
    {
        trpc_use_backwards = 1;
    }

    if (trpc_disable_nonblocking == 0)
    {

      if (nbticket == null)
      {
        if (trpc_use_backwards == 0) {
          HarmonyNBTicket mynbticket = new HarmonyNBTicket();
          trpc_nonblocking_EFIM_performPreflightAction worker = new trpc_nonblocking_EFIM_performPreflightAction(this, jobm_session,  job_id,  action,  mynbticket,  trpc_use_backwards);
          worker.start();
          mynbticket.block();
          mynbticket.cancel();
          double[] timeout_data = new double[1];
          int[] timeout_error_code = new int[1];
          int[] secondary_error_code = new int[1];
          mynbticket.check_progress(timeout_data, timeout_error_code, secondary_error_code);
          worker = null;

          retval = secondary_error_code[0];
        }
        else {
          BridgeEFIM my_bridge_efim;

          my_bridge_efim = new BridgeEFIM();

          if (my_bridge_efim != null) {
            retval = my_bridge_efim.performPreflightAction( jobm_session,  job_id,  action,  nbticket );
          }
        }
      }
      else
      {
        retval = 0;
        nbticket.server_handle = jobm_session.server_handle;
        trpc_nonblocking_EFIM_performPreflightAction worker = new trpc_nonblocking_EFIM_performPreflightAction(this, jobm_session,  job_id,  action,  nbticket,  trpc_use_backwards);
        worker.start();
        worker = null;
      }
    }
    return retval;
  }



  /*
   *   trpc_blocking_EFIM_getJobPreparse - Gets the "job preparse" for a job as
   *     a "keys" and a "values" array of strings.
   *
   *   handle                 - RPC Server Handle.
   *   Job_ID                 - identifying string for the job.
   *   keys                   - receives the array of keys in keys[0].
   *   values                 - receives the array of values in values[0], one per key.
   *   num_keys               - receives the number of keys in num_keys[0].
   *   nbticket               - The non-blocking ticket passed on to the socket call.
   *
   *   This is a blocking Remote Procedure Call: it sends the parameters to the
   *   server and returns when the results have been read back.
   */


  public int trpc_blocking_EFIM_getJobPreparse(HarmonyServerHandle handle, byte[] Job_ID, byte[][][] keys, byte[][][] values, int[] num_keys, HarmonyNBTicket nbticket)
  {
    String FunctionName;
    byte[] input_buffer;
    byte[] output_buffer;
  
    int input_index;
    int input_length;
  
    int output_index;
    int output_length;

    int pointer_value;

    int i;

    int lengthofstring;

    int retval;
    int[] call_status = new int[1];
  
    int trpc_version;
    int encrypt;
    boolean zero_terminator;
  
    int debug1;

    long fish_counter;

    input_buffer = null;
    output_buffer = null;

    retval = 0;
    debug1 = 0;

    // The fingerprint field caches one lookup per instance. -1 means not yet looked up, 0 means
    // none was found, and -2 asks for a fresh lookup on the next call. 1 makes the call send
    // "match" instead of the second hash. A null handle skips the lookup and then fails below with
    // -12.
    if (trpc_blocking_EFIM_getJobPreparse_fingerprint == -1 && handle != null) {
      trpc_blocking_EFIM_getJobPreparse_fingerprint = handle.trpc_client_fingerprint_lookup("5f96aa358c4be745700b6f4a952dad32", "6e46d61afc9d38d82eed7a04e1e458fe");
    }

    if (trpc_blocking_EFIM_getJobPreparse_fingerprint == 0) {      /* No fingerprint found, abort this call */
      return -99;
    }

    // A -2 result still lets this call go ahead with the unmatched hash; only the next call
    // repeats the lookup.
    if (trpc_blocking_EFIM_getJobPreparse_fingerprint == -2)       /* Look it up again on the next call */
    {
      trpc_blocking_EFIM_getJobPreparse_fingerprint = -1;
    }


    if (handle == null) {
      return -12;
    }
    // The whole encode, socket round trip and decode run under the handle's fish_state_mutex.
    // Calls sharing one handle are therefore serialized, and the fish counter and encryption
    // settings read below match the bytes that go out.
    synchronized (handle.fish_state_mutex) {

    fish_counter = EFRPCUtility.getFishCounter(handle);
    trpc_version = handle.trpc_version;
    encrypt = handle.encrypt;
    zero_terminator = handle.zero_terminator;

    FunctionName = "EFIM_getJobPreparse";

    // Request layout: one pointer byte each for num_keys, values, keys and Job_ID, 0 when the
    // argument is null and 16 when present. The Job_ID bytes and a terminator follow its pointer
    // byte. Example: a Job_ID of length 2 gives 4 + 3 = 7 bytes.
    input_length = 4;                       /* one pointer byte per argument */
    if (Job_ID != null) {
      input_length += EFRPCUtility.bytestrlen(Job_ID) + 1;    /* string and null terminator */
    }
    if (input_length > 0) {
      input_buffer = new byte[input_length];
    }
    input_index = 0;
    output_index = 0;
    output_length = 0;

      if (num_keys == null) {
        input_buffer[input_index] = 0; input_index += 1;
      } else {
        input_buffer[input_index] = 16; input_index += 1;
      }

      if (values == null) {
        input_buffer[input_index] = 0; input_index += 1;
      } else {
        input_buffer[input_index] = 16; input_index += 1;
      }

      if (keys == null) {
        input_buffer[input_index] = 0; input_index += 1;
      } else {
        input_buffer[input_index] = 16; input_index += 1;
      }

      if (Job_ID == null) {
        input_buffer[input_index] = 0; input_index += 1;
      } else {
        input_buffer[input_index] = 16; input_index += 1;
        lengthofstring = EFRPCUtility.bytestrlen(Job_ID);
        System.arraycopy(Job_ID, 0, input_buffer, input_index, lengthofstring);
        // On AES sessions the terminator is written first and encrypted along with the string
        // bytes. Both branches advance by the string length plus one, so they produce the same
        // layout.
        if ((trpc_version >= 10) && (encrypt == 1)) {    /* only on AES sessions */
          input_buffer[input_index + lengthofstring] = 0;
          for (i=input_index;i<(input_index + lengthofstring + 1);i++) {
            input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], handle);
          }
          input_index += lengthofstring + 1;
        } else {
          input_index += lengthofstring;
          input_buffer[input_index] = 0; input_index += 1;
        }
      }

    // A size mismatch is only logged; the request is still sent.
    if (input_index != input_length) {
      System.err.println("EFIM_getJobPreparse: ERROR: input_index "+input_index+" != input_length "+input_length);
    }

    call_status[0] = 0;

    if (debug1 == 1) {
      call_status[0] = -89;
      output_buffer = null;
    }

    if (handle.m_socket == null) {
      call_status[0] = -88;
      output_buffer = null;
    }

    if (call_status[0] == 0) {
    if (trpc_blocking_EFIM_getJobPreparse_fingerprint == 1) {
        output_buffer = handle.m_socket.trpc_call(FunctionName, input_buffer, call_status, trpc_version, 1, 28, handle.timeout, 0, fish_counter, "match", nbticket);
    } else {
        output_buffer = handle.m_socket.trpc_call(FunctionName, input_buffer, call_status, trpc_version, 1, 28, handle.timeout, 0, fish_counter, "6e46d61afc9d38d82eed7a04e1e458fe", nbticket);
    }
    }

    // A null reply with a non-negative status is treated as an empty buffer, which maps to -10
    // below.
    if (output_buffer != null) {
      output_length = output_buffer.length;
    } else {
      if (call_status[0] >= 0) {
        call_status[0] = -1030;                              /* buffer empty */
      }
    }

    // Socket status codes map to this method's return codes, and any unlisted negative status
    // becomes -100. Setting output_length to the negative status also skips the decoding block
    // below.
    if (call_status[0] < 0) {
      output_length = call_status[0];
      if (output_length == -2) {
        retval = -2;
      } else if (output_length == -4) {
        retval = -99;
      } else if (output_length == -90) {
        retval = -102;
      } else if (output_length == -1027) {
        retval = -103;
      } else if (output_length == -1030) {
        retval = -10;          /* buffer empty */
      } else if (output_length == -1035) {
        retval = -60;
      } else if (output_length == -89) {
        retval = -41;
      } else if (output_length == -88) {
        retval = -12;          /* null socket */
      } else if (output_length == -87) {
        retval = -24;
      } else {
        retval = -100;
      }
    }
    // The reply starts with the server's int32 return value. Then come pointer bytes for num_keys,
    // values and keys, in that order, and a nonzero pointer byte is followed by that parameter's
    // data.
    if (output_length >= 0) {
        output_index = 0;
        retval = 0;
       /* return value first, then each pointer byte followed by its data */
retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle, encrypt);
        output_index += 4;
        int [] key_count = new int[1];
      if (num_keys != null) {
        pointer_value = output_buffer[output_index]; output_index += 1;
        if (pointer_value == 0) {
          num_keys = null;
        } else {
          key_count[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle, encrypt);
          output_index += 4;
          // Every key takes at least one reply byte, so a count larger than the bytes left is
          // rejected before anything is allocated. Example: in a 20-byte reply with the count read
          // up to index 9, a count of 12 exceeds the 11 remaining bytes. The call then returns -3
          // with num_keys[0] set to 0.
          if (key_count[0] > output_length - output_index) {   /* each key needs at least one byte of the reply */
            System.err.println("EFIM_getJobPreparse: ERROR: num_keys "+key_count[0]+" exceeds output_length "+output_length);
            num_keys[0] = 0;
            return -3;
          }
          num_keys[0] = key_count[0];
        }
      } else {
        // When the caller passed no num_keys, its pointer byte and 4-byte count are still consumed
        // so the following fields stay aligned.
        pointer_value = output_buffer[output_index]; output_index += 1;
        if (pointer_value != 0) {
          output_index += 4;
        }
      }
      int[] nn = new int[1];
        int trpc_ptr_type = 0;
      // values[0] gets one slot per key, or null when the count is zero or negative. From protocol
      // version 2 on, each entry starts with a pointer-type byte, and 0 leaves that slot null.
      // Older versions send no such byte, so every entry is read as a string. bufferToString
      // reports the bytes it consumed in nn[0].
      if (values != null) {
        pointer_value = output_buffer[output_index]; output_index += 1;
        if (pointer_value == 0) {
          values[0] = null;
        } else {
          if (num_keys[0] <= 0) {
            values[0] = null;
          } else {
            values[0] = new byte[num_keys[0]][];
          }
          for (i=0; i< (num_keys[0]);i++) {
          }
  
          for (i=0; i< (num_keys[0]);i++) {                   /* each string, first byte = pointer type */
          // Each entry is bounds-checked before its first byte is read, so a short reply ends the
          // call with -3 instead of reading past the buffer.
          if (output_index >= output_length) {
            System.err.println("EFIM_getJobPreparse: ERROR: output_index "+output_index+" >= output_length "+output_length);
            return -3;
          }
          if (trpc_version >= 2) {
            trpc_ptr_type = output_buffer[output_index]; output_index += 1;
          } else {                                           /* Older no is_null byte */
            trpc_ptr_type = 1;
          }
            if (trpc_ptr_type == 0) {
              values[0][i] = null;
            } else {
          nn[0] = 0;
          values[0][i] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, handle, nn, encrypt);
          output_index = output_index + nn[0];
          }
        }
      }
    } else {
      pointer_value = output_buffer[output_index]; output_index += 1;
      if (pointer_value != 0) {
        for (i=0; i< (num_keys[0]); i++) {        /* Array of Strings, first byte = pointer type */
        if (trpc_version >= 2) {
          trpc_ptr_type = output_buffer[output_index]; output_index += 1;
        } else {                                           /* Older no is_null byte */
          trpc_ptr_type = 1;
        }
          if (trpc_ptr_type != 0) {      /* String is not a null pointer */
            int[] skipped = new int[1];
            output_index = output_index + (skipped[0]);
          }
        }
      }
    }
      // The keys array is decoded the same way as values, one slot per key, with the same
      // pointer-type byte rule and bounds check.
      if (keys != null) {
        pointer_value = output_buffer[output_index]; output_index += 1;
        if (pointer_value == 0) {
          keys[0] = null;
        } else {
          if (num_keys[0] <= 0) {
            keys[0] = null;
          } else {
            keys[0] = new byte[num_keys[0]][];
          }
          for (i=0; i< (num_keys[0]);i++) {
          }
  
          for (i=0; i< (num_keys[0]);i++) {                   /* each string, first byte = pointer type */
          if (output_index >= output_length) {
            System.err.println("EFIM_getJobPreparse: ERROR: output_index "+output_index+" >= output_length "+output_length);
            return -3;
          }
          if (trpc_version >= 2) {
            trpc_ptr_type = output_buffer[output_index]; output_index += 1;
          } else {                                           /* Older no is_null byte */
            trpc_ptr_type = 1;
          }
            if (trpc_ptr_type == 0) {
              keys[0][i] = null;
            } else {
          nn[0] = 0;
          keys[0][i] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, handle, nn, encrypt);
          output_index = output_index + nn[0];
          }
        }
      }
    } else {
      pointer_value = output_buffer[output_index]; output_index += 1;
      if (pointer_value != 0) {
        for (i=0; i< (num_keys[0]); i++) {        /* Array of Strings, first byte = pointer type */
        if (trpc_version >= 2) {
          trpc_ptr_type = output_buffer[output_index]; output_index += 1;
        } else {                                           /* Older no is_null byte */
          trpc_ptr_type = 1;
        }
          if (trpc_ptr_type != 0) {      /* String is not a null pointer */
            int[] skipped = new int[1];
            output_index = output_index + (skipped[0]);
          }
        }
      }
    }

    // The decode must consume the reply exactly; leftover or missing bytes replace the server's
    // return value with -3.
    if (output_index != output_length) {
      System.err.println("EFIM_getJobPreparse: ERROR: output_index "+output_index+" != output_length "+output_length);
      retval = -3;
    }
  }

    }

    return retval;

  }


  /**
   * Worker for getJobPreparse: runs the blocking RPC or the bridge, reports the result through
   * nbticket.finished, then clears its references.
   */
  public static class trpc_nonblocking_EFIM_getJobPreparse extends Thread
  {
  HarmonyServerHandle server_handle;
  byte[] JobID;
  int JobID_is_null ;
  byte[][][] keys;
  int keys_is_null ;
  byte[][][] values;
  int values_is_null ;
  int[] num_keys;
  int num_keys_is_null ;
  HarmonyNBTicket nbticket ;
  int trpc_use_backwards;
    private final HarmonyEFIM owner;
  
      public trpc_nonblocking_EFIM_getJobPreparse(HarmonyEFIM owner, HarmonyServerHandle server_handle, byte[] JobID, byte[][][] keys, byte[][][] values, int[] num_keys, HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
      super("trpc_nonblocking_EFIM_getJobPreparse_thread");
      this.owner = owner;
  
      JobID_is_null  =  0;
      keys_is_null  =  0;
      values_is_null  =  0;
      num_keys_is_null  =  0;
    
      this.server_handle  =  server_handle;
      this.JobID  =  JobID;
      this.keys  =  keys;
      this.values  =  values;
      this.num_keys  =  num_keys;
      this. nbticket  =   nbticket;
      this.trpc_use_backwards  =  trpc_use_backwards;
      }

      public void free()
      {
      server_handle = null;
      JobID = null;
      keys = null;
      values = null;
          nbticket = null;
      }
      public void run()
      {
          int retval = 0;

      if (trpc_use_backwards == 0)
          {
      retval = owner.trpc_blocking_EFIM_getJobPreparse( server_handle,  JobID,  keys,  values,  num_keys,  nbticket );
          }
      else
          {
       BridgeEFIM my_bridge_efim = new BridgeEFIM();
  
       retval = my_bridge_efim.getJobPreparse(  server_handle,  JobID,  keys,  values,  num_keys,  nbticket );

       my_bridge_efim = null;
  
          }
      if (nbticket != null) 
      {
     nbticket.finished(retval);
      }
      this.free();
      }
  }
  
  /*
   *   Purpose  Gets the job preparse information.
   *
   *   server_handle    Server handle.
   *   Job_ID           Job identifier.
   *   keys             Array of strings.
   *   values           Array of strings.
   *   num_keys         Number of keys.
   *   nbticket         Non-blocking ticket; if null, the call blocks.
   */

  public int getJobPreparse(HarmonyServerHandle server_handle, byte[] Job_ID, byte[][][] keys, byte[][][] values, int[] num_keys, HarmonyNBTicket nbticket )
  {
    // Dispatch is keyed on server_handle directly rather than on a session. The worker writes the
    // results into keys[0], values[0] and num_keys[0]. With a caller ticket they are only filled
    // once the ticket reports completion.
    int retval = 0;
  int trpc_use_backwards = 0;
  int trpc_disable_nonblocking = 0;

  if ((server_handle != null) && (server_handle.backwards == true))
  {
      trpc_use_backwards = 1;
  }

  if (trpc_disable_nonblocking == 0)
  {
    if (nbticket == null)
    {
      if (trpc_use_backwards == 0)
      {
        HarmonyNBTicket mynbticket = new HarmonyNBTicket();
        trpc_nonblocking_EFIM_getJobPreparse worker = new trpc_nonblocking_EFIM_getJobPreparse(this, server_handle,  Job_ID,  keys,  values,  num_keys,  mynbticket,  trpc_use_backwards);
        worker.start();
        mynbticket.block();
        mynbticket.cancel();
        double[] timeout_data = new double[1];
        int[] timeout_error_code = new int[1];
        int[] secondary_error_code = new int[1];
        mynbticket.check_progress(timeout_data, timeout_error_code, secondary_error_code);
        worker = null;

        retval = secondary_error_code[0];
      }
      else
      {
        BridgeEFIM my_bridge_efim;

        my_bridge_efim = new BridgeEFIM();

        if (my_bridge_efim != null)
        {
          retval = my_bridge_efim.getJobPreparse( server_handle,  Job_ID,  keys,  values,  num_keys,  nbticket );
        }
      }
    }
    else
    {
      retval = 0;
      // Here the worker is handed to server_handle.addFunction instead of being started directly.
      // server_handle and nbticket must both be non-null on this path.
      nbticket.server_handle = server_handle;
      server_handle.addFunction(new trpc_nonblocking_EFIM_getJobPreparse(this, server_handle,  Job_ID,  keys,  values,  num_keys,  nbticket,  trpc_use_backwards ) );
    }
  }
  return retval;
  }

  private int trpc_blocking_EFIM_getJobPreparse_fingerprint = -1;

  /*
   *   trpc_blocking_EFIM_externalVideoCommand - Sends a command buffer to an
   *     external video device.
   *
   *   handle                 - RPC Server Handle.
   *   device_index           - index of the device.
   *   command_buf            - command elements, each sent as one byte.
   *   bufsize                - number of elements in command_buf.
   *   nbticket               - The non-blocking ticket passed on to the socket call.
   *
   *   This is a blocking Remote Procedure Call.
   */

  public int trpc_blocking_EFIM_externalVideoCommand(HarmonyServerHandle handle, int device_index, short[] command_buf, int bufsize, HarmonyNBTicket nbticket)
  {
    // Request layout: int32 bufsize, a pointer byte (0 for a null command_buf, 16 otherwise), one
    // byte per element, then int32 device_index. Example: bufsize 3 with a buffer gives 4 + 1 + 3
    // + 4 = 12 bytes. When a buffer is given, bufsize must not exceed command_buf.length. bufsize
    // is sent even when command_buf is null, but no element bytes follow.
    String FunctionName;
    byte[] input_buffer;
    byte[] output_buffer;

    int input_index;
    int input_length;

    int output_index;
    int output_length;

    int i;

    int retval;
    int[] call_status = new int[1];

    int trpc_version;
    int encrypt;

    int debug1;

    long fish_counter;

    input_buffer = null;
    output_buffer = null;

    retval = 0;
    debug1 = 0;

    if (trpc_blocking_EFIM_externalVideoCommand_fingerprint == -1 && handle != null) {
      trpc_blocking_EFIM_externalVideoCommand_fingerprint = handle.trpc_client_fingerprint_lookup("e758ad201e98d208f43c70dff99d02c7", "9fe8b9b708dd53e8c962983cf51e4b8a");
    }

    if (trpc_blocking_EFIM_externalVideoCommand_fingerprint == 0) {      /* No fingerprint found, abort this call */
      return -99;
    }

    if (trpc_blocking_EFIM_externalVideoCommand_fingerprint == -2)       /* Look it up again on the next call */
    {
      trpc_blocking_EFIM_externalVideoCommand_fingerprint = -1;
    }

    if (handle == null) {
      return -12;
    }
    synchronized (handle.fish_state_mutex) {

    fish_counter = EFRPCUtility.getFishCounter(handle);
    trpc_version = handle.trpc_version;
    encrypt = handle.encrypt;

    FunctionName = "EFIM_externalVideoCommand";

    input_length = 4 + 1;                   /* bufsize and command_buf pointer byte */
    if (command_buf != null) {
      input_length += bufsize;              /* one byte per command element */
    }
    input_length += 4;                      /* device_index */
    if (input_length > 0) {
      input_buffer = new byte[input_length];
    }
    input_index = 0;
    output_index = 0;
    output_length = 0;

    EFRPCUtility.int32ToBuffer(input_buffer, input_index, bufsize, trpc_version, handle, encrypt);
    input_index += 4;

    if (command_buf == null) {
      input_buffer[input_index] = 0; input_index += 1;
    } else {
      input_buffer[input_index] = 16; input_index += 1;
      for (i=0; i<bufsize; i++) {
        // The cast keeps only the low 8 bits of each short, so 0x01FF is sent as 0xFF.
        input_buffer[input_index] = (byte) command_buf[i];
        if ((trpc_version >= 10) && (encrypt == 1)) {    /* only on AES sessions */
          input_buffer[input_index] = EFRPCUtility.encryptByte(input_buffer[input_index], handle);
        }
        input_index += 1;
      }
    }

    EFRPCUtility.int32ToBuffer(input_buffer, input_index, device_index, trpc_version, handle, encrypt);
    input_index += 4;

    if (input_index != input_length) {
      System.err.println("EFIM_externalVideoCommand: ERROR: input_index "+input_index+" != input_length "+input_length);
    }

    call_status[0] = 0;

    if (debug1 == 1) {
      call_status[0] = -89;
      output_buffer = null;
    }

    if (handle.m_socket == null) {
      call_status[0] = -88;
      output_buffer = null;
    }

    if (call_status[0] == 0) {
    if (trpc_blocking_EFIM_externalVideoCommand_fingerprint == 1) {
        output_buffer = handle.m_socket.trpc_call(FunctionName, input_buffer, call_status, trpc_version, 1, 28, handle.timeout, 0, fish_counter, "match", nbticket);
    } else {
        output_buffer = handle.m_socket.trpc_call(FunctionName, input_buffer, call_status, trpc_version, 1, 28, handle.timeout, 0, fish_counter, "9fe8b9b708dd53e8c962983cf51e4b8a", nbticket);
    }
    }

    if (output_buffer != null) {
      output_length = output_buffer.length;
    } else {
      if (call_status[0] >= 0) {
        call_status[0] = -1030;                              /* buffer empty */
      }
    }

    if (call_status[0] < 0) {
      output_length = call_status[0];
      if (output_length == -2) {
        retval = -2;
      } else if (output_length == -4) {
        retval = -99;
      } else if (output_length == -90) {
        retval = -102;
      } else if (output_length == -1027) {
        retval = -103;
      } else if (output_length == -1030) {
        retval = -10;          /* buffer empty */
      } else if (output_length == -1035) {
        retval = -60;
      } else if (output_length == -89) {
        retval = -41;
      } else if (output_length == -88) {
        retval = -12;          /* null socket */
      } else if (output_length == -87) {
        retval = -24;
      } else {
        retval = -100;
      }
    }
    // The reply must be exactly the 4-byte return value; any other length turns the result into
    // -3.
    if (output_length >= 0) {
      retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle, encrypt);
      output_index += 4;

      if (output_index != output_length) {
        System.err.println("EFIM_externalVideoCommand: ERROR: output_index "+output_index+" != output_length "+output_length);
        retval = -3;
      }
    }

    }

    return retval;
  }

  private int trpc_blocking_EFIM_externalVideoCommand_fingerprint = -1;

  /**
   * Worker for externalVideoCommand: runs the blocking RPC or the bridge, then reports the result
   * through nbticket.finished before clearing the handle and ticket.
   */
  public static class trpc_nonblocking_EFIM_externalVideoCommand extends Thread
  {
    HarmonyServerHandle server_handle;
    int device_index;
  short[] command_buf;
  int command_buf_is_null ;
  int bufsize;
    HarmonyNBTicket nbticket ;
    int trpc_use_backwards;
      private final HarmonyEFIM owner;

      public trpc_nonblocking_EFIM_externalVideoCommand(HarmonyEFIM owner, HarmonyServerHandle server_handle, int device_index, short[] command_buf, int bufsize, HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
      super("trpc_nonblocking_EFIM_externalVideoCommand_thread");
      this.owner = owner;

        command_buf_is_null  =  0;
  
      this.server_handle  =  server_handle;
      this.device_index  =  device_index;
        this.command_buf  =  command_buf;
        this.bufsize  =  bufsize;
      this. nbticket  =   nbticket;
      this.trpc_use_backwards  =  trpc_use_backwards;
      }

      public void free()
      {
      server_handle = null;
          nbticket = null;
      }
      public void run()
      {
          int retval = 0;

      if (trpc_use_backwards == 0)
          {
      retval = owner.trpc_blocking_EFIM_externalVideoCommand( server_handle,  device_index,  command_buf,  bufsize,  nbticket );
          }
      else
          {
       BridgeEFIM my_bridge_efim = new BridgeEFIM();
  
       retval = my_bridge_efim.externalVideoCommand(  server_handle,  device_index,  command_buf,  bufsize,  nbticket );

       my_bridge_efim = null;
  
          }
      if (nbticket != null) 
      {
     nbticket.finished(retval);
      }
      this.free();
      }
  }
    /**
     * Runs the command one of three ways. With the backwards flag set and no ticket it calls the
     * bridge directly. With no ticket it runs the worker thread and waits for it. With a ticket it
     * queues the worker on the handle and returns at once.
     */
    public int externalVideoCommand(HarmonyServerHandle server_handle, int command, short[] full8bitdata, int arraylength, HarmonyNBTicket nonblockingHandle) {
        int ret = 0;
        // A null handle counts as not backwards, so a null handle never takes a bridge path.
        int trpc_use_backwards = (server_handle != null) ? (server_handle.backwards ? 1 : 0) : 0;
        boolean fn_is_unsupported = false;
        if (fn_is_unsupported) {
        } else if (nonblockingHandle == null) {
            if (trpc_use_backwards != 0) {
                ret = new BridgeEFIM().externalVideoCommand(server_handle, command, full8bitdata, arraylength, nonblockingHandle);
            } else {
                // Blocking mode reuses the non-blocking worker with a private ticket, so both
                // modes share one code path.
                HarmonyNBTicket thread_nonblockingHandle = new HarmonyNBTicket();
                trpc_nonblocking_EFIM_externalVideoCommand trpc_nonblockingThread = new trpc_nonblocking_EFIM_externalVideoCommand(this, server_handle, command, full8bitdata, arraylength, thread_nonblockingHandle, trpc_use_backwards);
                trpc_nonblockingThread.start();
                thread_nonblockingHandle.block();
                thread_nonblockingHandle.cancel();
                double[] progress = new double[1];
                int[] _status_info = new int[1];
                int[] _extended_status_info = new int[1];
                thread_nonblockingHandle.check_progress(progress, _status_info, _extended_status_info);
                // The function result is taken from the extended status slot of the private
                // ticket, not from the thread.
                ret = _extended_status_info[0];
            }
        } else {
            // The handle must be non-null here because it is dereferenced below. The 0 returned
            // only means the call was queued, and the real result arrives through the ticket.
            nonblockingHandle.server_handle = server_handle;
            trpc_nonblocking_EFIM_externalVideoCommand trpc_nonblockingThread = new trpc_nonblocking_EFIM_externalVideoCommand(this, server_handle, command, full8bitdata, arraylength, nonblockingHandle, trpc_use_backwards);
            server_handle.addFunction(trpc_nonblockingThread);
            ret = 0;
        }
        return ret;
    }

    /**
     * Sends the request for function "EFIM_forcePrint_finishing" and waits for the reply. Returns
     * the server's int32 result, or a negative local error code.
     */
    public int trpc_blocking_EFIM_forcePrint_finishing(
        HarmonyServerHandle server_handle, final int job_number, final int action_code, HarmonyNBTicket nbTicket) {

        String str_of_fingerprint_for_trpc_check = "69df539fbff1f07e2c258494797128e0";
        String actual_fingerprint_for_trpc_check = "d33e9e62a7a377bf3161fc3eed040d83";
        // look up the function fingerprint once; a mismatch (0) fails the call
        if (trpc_blocking_EFIM_forcePrint_finishing_fingerprint == -1 && server_handle != null) {
            trpc_blocking_EFIM_forcePrint_finishing_fingerprint = server_handle.trpc_client_fingerprint_lookup(str_of_fingerprint_for_trpc_check,  actual_fingerprint_for_trpc_check);
        }
        
        boolean skip_trpc_call = false;

        // Cached lookup states: -1 means not looked up, 0 means mismatch, 1 means match. A -2
        // result is cleared back to -1 so the next call looks it up again, but this call still
        // goes ahead.
        if (trpc_blocking_EFIM_forcePrint_finishing_fingerprint == 0) {
            return -99;
        } else if (trpc_blocking_EFIM_forcePrint_finishing_fingerprint ==  -2) {
            trpc_blocking_EFIM_forcePrint_finishing_fingerprint = -1;
        }

        // This check comes after the lookup, so a null handle leaves the cache at -1 and returns
        // -12.
        if (server_handle == null) {
            return -12;
        }

        int gError = 0;

        // The counter read and the call that uses it happen under one lock per handle. Concurrent
        // calls on the same handle are therefore serialized.
        synchronized(server_handle.fish_state_mutex) {
            long _fish_counter = EFRPCUtility.getFishCounter(server_handle);
            byte[] outdata = null;
            byte[] indata = null;
            int trpc_version = server_handle.trpc_version;
            int fish_counter = 1;
            int crypt = server_handle.encrypt;
            int function_code = 28;
            boolean convert_null_to_zerolength = server_handle.zero_terminator;
            int i;
            int outlen = 0;
            int inlen = 0;
            int j = 0;
            
            i = 0;
            // The request is two int32 fields and nothing else, so 8 bytes.
            outlen += 4;
			outlen += 4;
            if (outlen > 0) {
                outdata = new byte[outlen];
            }
            // The wire order is action_code then job_number, the reverse of the parameter list.
            // Keep this order when editing.
            EFRPCUtility.int32ToBuffer(outdata, i, action_code, trpc_version, server_handle, crypt);
            i += 4;
            EFRPCUtility.int32ToBuffer(outdata, i, job_number, trpc_version, server_handle, crypt);
            i += 4;
            // A size mismatch is only logged; the request is still sent.
            if (i != outlen) {
                System.err.println("EFIM_forcePrint_finishing: ERROR: input_index " + i + " != input_length " + outlen);
            }


            int[] trpc_status_info = new int[1];
            trpc_status_info[0] = 0;
            if (skip_trpc_call) {
                trpc_status_info[0] = -89;
                indata = null;
            }
            if (server_handle.m_socket == null) {
                trpc_status_info[0] = -88;
                indata = null;            // dead_connection
            }
            if (trpc_status_info[0] == 0) {
                // After a confirmed match the literal "match" is sent; otherwise the full
                // fingerprint string goes with the call.
                if (trpc_blocking_EFIM_forcePrint_finishing_fingerprint == 1) {
                    indata = server_handle.m_socket.trpc_call("EFIM_forcePrint_finishing", outdata, trpc_status_info, trpc_version, fish_counter, function_code, server_handle.timeout, 0, _fish_counter, "match", nbTicket);
                } else {
                    indata = server_handle.m_socket.trpc_call("EFIM_forcePrint_finishing", outdata, trpc_status_info, trpc_version, fish_counter, function_code, server_handle.timeout, 0, _fish_counter, actual_fingerprint_for_trpc_check, nbTicket);
                }
            }
            if (indata != null) {
                inlen = indata.length;
            } else {
                // A missing reply with no error status is treated as -1030, which maps to -10
                // below.
                if (trpc_status_info[0] >= 0) trpc_status_info[0] = -1030;
            }
            // map the transport status to the function result
            if (trpc_status_info[0] < 0) {
                inlen = trpc_status_info[0];
                if (inlen == -2) {
                    gError = -2;
                } else if (inlen == -4) {
                    gError = -99;
                } else if (inlen == -90) {
                    gError = -102;
                } else if (inlen == -1027) {
                    gError = -103;
                } else if (inlen == -1030) {
                    gError = -10;
                } else if (inlen == -1035) {
                    gError = -60;
                } else if (inlen == -89) {
                    gError = -41;
                } else if (inlen == -88) {
                    // A missing socket gives -12, the same code as a null handle.
                    gError = -12;
                } else if (inlen == -87) {
                    gError = -24;
                } else {
                    gError = -100;
                }
            }

            // The reply must be exactly one int32. Any extra bytes turn the decoded value into -3.
            if (inlen >= 0) {
                gError = EFRPCUtility.bufferToint32(indata, j, trpc_version, server_handle, crypt);
                j += 4;

                if (j != inlen) {
                    System.err.println("EFIM_forcePrint_finishing: ERROR: output_index " + j + " != output_length " + inlen);
                    gError = -3;
                }
            }
        }
        return gError;
    }

    private int trpc_blocking_EFIM_forcePrint_finishing_fingerprint = -1;

    /**
     * Worker that runs one forcePrint_finishing call off the caller's thread. It reports the
     * status through the ticket.
     */
    public static class trpc_nonblocking_EFIM_forcePrint_finishing extends Thread {

        HarmonyServerHandle server_handle;
        int job_number;
        int action_code;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM efim;

        public trpc_nonblocking_EFIM_forcePrint_finishing(HarmonyEFIM _efim, HarmonyServerHandle _server_handle,
            int _job_number, int _action_code, HarmonyNBTicket  _nbticket, int _trpc_use_backwards) {
			super("trpc_nonblocking_EFIM_forcePrint_finishing_thread");
            efim = _efim;
            server_handle = _server_handle;
            job_number = _job_number;
            action_code = _action_code;
            nbticket = _nbticket;
            trpc_use_backwards = _trpc_use_backwards;
        }

        /**
         * Drops the handle and ticket references once the run has finished.
         */
        public void free () {
            server_handle = null;
            nbticket = null;
        }

        public void run () {
            int gStatus = 0;
            if (trpc_use_backwards != 0) {
                gStatus = new com.brirolor.harmony_bridge.BridgeEFIM().forcePrint_finishing(
                    server_handle,
                    job_number,
                    action_code,
                    nbticket);
            } else {
                gStatus = efim.trpc_blocking_EFIM_forcePrint_finishing(
                    server_handle,
                    job_number,
                    action_code,
                    nbticket);
            }
            // The ticket is notified before free() clears it. With a null ticket the status is
            // discarded.
            if (nbticket != null)
                nbticket.finished(gStatus);

            free();
        }
    }

    /**
     * Same dispatch as externalVideoCommand. With a ticket, the handle must be non-null.
     */
    public int forcePrint_finishing(
        HarmonyServerHandle server_handle,
            final int job_number,
            final int action_code,
        HarmonyNBTicket nonblockingHandle) {
        int ret = 0;
        int trpc_use_backwards = (server_handle != null) ? (server_handle.backwards ? 1 : 0) : 0;
        boolean fn_is_unsupported = false;
        if (fn_is_unsupported) {
        } else if (nonblockingHandle == null) {
            if (trpc_use_backwards != 0) {
                ret = new BridgeEFIM().forcePrint_finishing(server_handle, job_number, action_code, nonblockingHandle);
            } else {
                HarmonyNBTicket thread_nonblockingHandle = new HarmonyNBTicket();
                trpc_nonblocking_EFIM_forcePrint_finishing trpc_nonblockingThread = new trpc_nonblocking_EFIM_forcePrint_finishing(this, server_handle, job_number, action_code, thread_nonblockingHandle, trpc_use_backwards);
                trpc_nonblockingThread.start();
                thread_nonblockingHandle.block();
                thread_nonblockingHandle.cancel();
                double[] progress = new double[1];
                int[] _status_info = new int[1];
                int[] _extended_status_info = new int[1];
                thread_nonblockingHandle.check_progress(progress, _status_info, _extended_status_info);
                ret = _extended_status_info[0];
            }
        } else {
            nonblockingHandle.server_handle = server_handle;
            trpc_nonblocking_EFIM_forcePrint_finishing trpc_nonblockingThread = new trpc_nonblocking_EFIM_forcePrint_finishing(this, server_handle, job_number, action_code, nonblockingHandle, trpc_use_backwards);
            server_handle.addFunction(trpc_nonblockingThread);
            ret = 0;
        }
        return ret;
    }

    /**
     * Sends the three media strings plus action_code and job_number, and returns the server's
     * int32 result or a negative local error code. Fingerprint handling and status mapping match
     * forcePrint_finishing.
     */
    public int trpc_blocking_EFIM_forcePrint_media(
        HarmonyServerHandle server_handle, final int job_number, final int action_code, final byte[] media_tray, final byte[] media_type, final byte[] media_size, HarmonyNBTicket nbTicket) {

        String str_of_fingerprint_for_trpc_check = "f6a3f0ece8e3b55d0734ccc1d4bada3d";
        String actual_fingerprint_for_trpc_check = "2ae35c042fba84db31b59673cd37386c";
        // look up the function fingerprint once; a mismatch (0) fails the call
        if (trpc_blocking_EFIM_forcePrint_media_fingerprint == -1 && server_handle != null) {
            trpc_blocking_EFIM_forcePrint_media_fingerprint = server_handle.trpc_client_fingerprint_lookup(str_of_fingerprint_for_trpc_check,  actual_fingerprint_for_trpc_check);
        }
        
        boolean skip_trpc_call = false;

        if (trpc_blocking_EFIM_forcePrint_media_fingerprint == 0) {
            return -99;
        } else if (trpc_blocking_EFIM_forcePrint_media_fingerprint ==  -2) {
            trpc_blocking_EFIM_forcePrint_media_fingerprint = -1;
        }

        if (server_handle == null) {
            return -12;
        }

        int gError = 0;

        synchronized(server_handle.fish_state_mutex) {
            long _fish_counter = EFRPCUtility.getFishCounter(server_handle);
            byte[] outdata = null;
            byte[] indata = null;
            int trpc_version = server_handle.trpc_version;
            int fish_counter = 1;
            int crypt = server_handle.encrypt;
            int function_code = 28;
            boolean convert_null_to_zerolength = server_handle.zero_terminator;
            int i;
            int outlen = 0;
            int inlen = 0;
            int j = 0;
            
            i = 0;
            // Size is one tag byte per string, plus counted length + 1 for each non-null string,
            // plus 8. Example: tray of length 3, type null, size of length 2 gives 5 + 1 + 4 + 8 =
            // 18 bytes.
            outlen++;
            if (media_tray != null) {
                outlen += EFRPCUtility.bytestrlen(media_tray)+1;
            }
            outlen++;
            if (media_type != null) {
                outlen += EFRPCUtility.bytestrlen(media_type)+1;
            }
            outlen++;
            if (media_size != null) {
                outlen += EFRPCUtility.bytestrlen(media_size)+1;
            }
            outlen += 4;
			outlen += 4;
            if (outlen > 0) {
                outdata = new byte[outlen];
            }
            // Strings go on the wire as size, type, tray, the reverse of the parameter order.
            if (media_size == null) {
                outdata[i++] = 0;
            } else {
                // Tag byte: 0 marks a null string, 16 marks a string that follows. The tag itself
                // is never encrypted.
                outdata[i++] = 16;
                int len = EFRPCUtility.bytestrlen(media_size);
                System.arraycopy(media_size, 0, outdata, i, len);
                // For version 10 and up with crypt 1, the terminator is written first so it is
                // encrypted together with the string bytes. Both branches advance by len + 1.
                if (trpc_version >= 10 && 
                    crypt == 1) {
                    outdata[i+len] = 0;
                    for (int ii = i; ii < i+len+1; ++ii) outdata[ii] = EFRPCUtility.encryptByte( outdata[ii], server_handle);
                    i += len+1;
                } else {
                    i += len;
                    outdata[i++] = 0;
                }
            }
            if (media_type == null) {
                outdata[i++] = 0;
            } else {
                outdata[i++] = 16;
                int len = EFRPCUtility.bytestrlen(media_type);
                System.arraycopy(media_type, 0, outdata, i, len);
                if (trpc_version >= 10 && 
                    crypt == 1) {
                    outdata[i+len] = 0;
                    for (int ii = i; ii < i+len+1; ++ii) outdata[ii] = EFRPCUtility.encryptByte( outdata[ii], server_handle);
                    i += len+1;
                } else {
                    i += len;
                    outdata[i++] = 0;
                }
            }
            if (media_tray == null) {
                outdata[i++] = 0;
            } else {
                outdata[i++] = 16;
                int len = EFRPCUtility.bytestrlen(media_tray);
                System.arraycopy(media_tray, 0, outdata, i, len);
                if (trpc_version >= 10 && 
                    crypt == 1) {
                    outdata[i+len] = 0;
                    for (int ii = i; ii < i+len+1; ++ii) outdata[ii] = EFRPCUtility.encryptByte( outdata[ii], server_handle);
                    i += len+1;
                } else {
                    i += len;
                    outdata[i++] = 0;
                }
            }
            // The two int32 fields follow the strings, action_code first.
            EFRPCUtility.int32ToBuffer(outdata, i, action_code, trpc_version, server_handle, crypt);
            i += 4;
            EFRPCUtility.int32ToBuffer(outdata, i, job_number, trpc_version, server_handle, crypt);
            i += 4;
            if (i != outlen) {
                System.err.println("EFIM_forcePrint_media: ERROR: input_index " + i + " != input_length " + outlen);
            }


            int[] trpc_status_info = new int[1];
            trpc_status_info[0] = 0;
            if (skip_trpc_call) {
                trpc_status_info[0] = -89;
                indata = null;
            }
            if (server_handle.m_socket == null) {
                trpc_status_info[0] = -88;
                indata = null;            // dead_connection
            }
            if (trpc_status_info[0] == 0) {
                if (trpc_blocking_EFIM_forcePrint_media_fingerprint == 1) {
                    indata = server_handle.m_socket.trpc_call("EFIM_forcePrint_media", outdata, trpc_status_info, trpc_version, fish_counter, function_code, server_handle.timeout, 0, _fish_counter, "match", nbTicket);
                } else {
                    indata = server_handle.m_socket.trpc_call("EFIM_forcePrint_media", outdata, trpc_status_info, trpc_version, fish_counter, function_code, server_handle.timeout, 0, _fish_counter, actual_fingerprint_for_trpc_check, nbTicket);
                }
            }
            if (indata != null) {
                inlen = indata.length;
            } else {
                if (trpc_status_info[0] >= 0) trpc_status_info[0] = -1030;
            }
            // map the transport status to the function result
            if (trpc_status_info[0] < 0) {
                inlen = trpc_status_info[0];
                if (inlen == -2) {
                    gError = -2;
                } else if (inlen == -4) {
                    gError = -99;
                } else if (inlen == -90) {
                    gError = -102;
                } else if (inlen == -1027) {
                    gError = -103;
                } else if (inlen == -1030) {
                    gError = -10;
                } else if (inlen == -1035) {
                    gError = -60;
                } else if (inlen == -89) {
                    gError = -41;
                } else if (inlen == -88) {
                    gError = -12;
                } else if (inlen == -87) {
                    gError = -24;
                } else {
                    gError = -100;
                }
            }

            if (inlen >= 0) {
                gError = EFRPCUtility.bufferToint32(indata, j, trpc_version, server_handle, crypt);
                j += 4;

                if (j != inlen) {
                    System.err.println("EFIM_forcePrint_media: ERROR: output_index " + j + " != output_length " + inlen);
                    gError = -3;
                }
            }
        }
        return gError;
    }

    private int trpc_blocking_EFIM_forcePrint_media_fingerprint = -1;

    /**
     * Worker for forcePrint_media. The byte arrays are stored by reference, so changes made by the
     * caller before the call is sent reach the request.
     */
    public static class trpc_nonblocking_EFIM_forcePrint_media extends Thread {

        HarmonyServerHandle server_handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        int job_number;

        int action_code;

        byte[] media_tray;

        byte[] media_type;

        byte[] media_size;
        int media_tray_is_null = 0;

        int media_type_is_null = 0;

        int media_size_is_null = 0;

        private final HarmonyEFIM efim;

        public trpc_nonblocking_EFIM_forcePrint_media(HarmonyEFIM _efim, HarmonyServerHandle _server_handle,
            int _job_number, int _action_code, byte[] _media_tray, byte[] _media_type, byte[] _media_size, HarmonyNBTicket  _nbticket, int _trpc_use_backwards) {
			super("trpc_nonblocking_EFIM_forcePrint_media_thread");
            efim = _efim;
            server_handle = _server_handle;
            job_number = _job_number;
            action_code = _action_code;
            media_tray = _media_tray;
            media_type = _media_type;
            media_size = _media_size;
            nbticket = _nbticket;
            trpc_use_backwards = _trpc_use_backwards;
        }

        public void free () {
            server_handle = null;
            media_tray = null;
            media_type = null;
            media_size = null;
            nbticket = null;
        }

        /**
         * The bridge path and the direct path get the same arguments. Only the transport differs.
         */
        public void run () {
            int gStatus = 0;
            if (trpc_use_backwards != 0) {
                gStatus = new com.brirolor.harmony_bridge.BridgeEFIM().forcePrint_media(
                    server_handle,
                    job_number,
                    action_code,
                    media_tray,
                    media_type,
                    media_size,
                    nbticket);
            } else {
                gStatus = efim.trpc_blocking_EFIM_forcePrint_media(
                    server_handle,
                    job_number,
                    action_code,
                    media_tray,
                    media_type,
                    media_size,
                    nbticket);
            }
            if (nbticket != null)
                nbticket.finished(gStatus);

            free();
        }
    }

    /**
     * Same dispatch as externalVideoCommand. With a ticket, the handle must be non-null.
     */
    public int forcePrint_media(
        HarmonyServerHandle server_handle,
            final int job_number,
            final int action_code,
            final byte[] media_tray,
            final byte[] media_type,
            final byte[] media_size,
        HarmonyNBTicket nonblockingHandle) {
        int ret = 0;
        int trpc_use_backwards = (server_handle != null) ? (server_handle.backwards ? 1 : 0) : 0;
        boolean fn_is_unsupported = false;
        if (fn_is_unsupported) {
        } else if (nonblockingHandle == null) {
            if (trpc_use_backwards != 0) {
                ret = new BridgeEFIM().forcePrint_media(server_handle, job_number, action_code, media_tray, media_type, media_size, nonblockingHandle);
            } else {
                HarmonyNBTicket thread_nonblockingHandle = new HarmonyNBTicket();
                trpc_nonblocking_EFIM_forcePrint_media trpc_nonblockingThread = new trpc_nonblocking_EFIM_forcePrint_media(this, server_handle, job_number, action_code, media_tray, media_type, media_size, thread_nonblockingHandle, trpc_use_backwards);
                trpc_nonblockingThread.start();
                thread_nonblockingHandle.block();
                thread_nonblockingHandle.cancel();
                double[] progress = new double[1];
                int[] _status_info = new int[1];
                int[] _extended_status_info = new int[1];
                thread_nonblockingHandle.check_progress(progress, _status_info, _extended_status_info);
                ret = _extended_status_info[0];
            }
        } else {
            nonblockingHandle.server_handle = server_handle;
            trpc_nonblocking_EFIM_forcePrint_media trpc_nonblockingThread = new trpc_nonblocking_EFIM_forcePrint_media(this, server_handle, job_number, action_code, media_tray, media_type, media_size, nonblockingHandle, trpc_use_backwards);
            server_handle.addFunction(trpc_nonblockingThread);
            ret = 0;
        }
        return ret;
    }

    /**
     * Asks the server for version and revision. Results go into element 0 of the non-null out
     * arrays. Nothing is returned, so on any failure the arrays keep their previous contents.
     */
    public void trpc_blocking_EFIM_query_api_version(
        HarmonyServerHandle server_handle, int[] revision_OUT, int[] version_OUT, HarmonyNBTicket nbTicket) {

        String str_of_fingerprint_for_trpc_check = "d81969393611352f900e22202ca0f0dd";
        String actual_fingerprint_for_trpc_check = "aa38589f59ae1b40598254ecb2dfc81d";
        boolean skip_trpc_call = false;

        // A null handle returns without touching the out arrays.
        if (server_handle == null) {
            return;
        }

        synchronized(server_handle.fish_state_mutex) {
            long _fish_counter = EFRPCUtility.getFishCounter(server_handle);
            byte[] outdata = null;
            byte[] indata = null;
            int trpc_version = server_handle.trpc_version;
            int fish_counter = 1;
            int crypt = server_handle.encrypt;
            int function_code = 28;
            boolean convert_null_to_zerolength = server_handle.zero_terminator;
            int i;
            int outlen = 0;
            int inlen = 0;
            int j = 0;
            
            i = 0;
            outlen++;
			outlen++;
            if (outlen > 0) {
                outdata = new byte[outlen];
            }
            // Request is two tag bytes, version first: 16 asks for the value, 0 does not.
            if (version_OUT == null) {
                outdata[i++] = 0;
            } else {
               outdata[i++] = 16;
            }
            if (revision_OUT == null) {
                outdata[i++] = 0;
            } else {
               outdata[i++] = 16;
            }
            if (i != outlen) {
                System.err.println("EFIM_query_api_version: ERROR: input_index " + i + " != input_length " + outlen);
            }


            int[] trpc_status_info = new int[1];
            trpc_status_info[0] = 0;
            if (skip_trpc_call) {
                trpc_status_info[0] = -89;
                indata = null;
            }
            if (server_handle.m_socket == null) {
                trpc_status_info[0] = -88;
                indata = null;            // dead_connection
            }
            if (trpc_status_info[0] == 0) {
                // This method does no fingerprint lookup. It sends "match" only if the field
                // already holds 1, and otherwise sends the full fingerprint.
                if (trpc_blocking_EFIM_query_api_version_fingerprint == 1) {
                    indata = server_handle.m_socket.trpc_call("EFIM_query_api_version", outdata, trpc_status_info, trpc_version, fish_counter, function_code, server_handle.timeout, 0, _fish_counter, "match", nbTicket);
                } else {
                    indata = server_handle.m_socket.trpc_call("EFIM_query_api_version", outdata, trpc_status_info, trpc_version, fish_counter, function_code, server_handle.timeout, 0, _fish_counter, actual_fingerprint_for_trpc_check, nbTicket);
                }
            }
            if (indata != null) {
                inlen = indata.length;
            } else {
                if (trpc_status_info[0] >= 0) trpc_status_info[0] = -1030;
            }
            // Errors are not mapped or reported here; a negative length just skips parsing.
            if (trpc_status_info[0] < 0) {
                inlen = trpc_status_info[0];
            }

            // The reply holds, per value, a tag byte, followed by an int32 if the tag is nonzero.
            // Example: both values present gives 1 + 4 + 1 + 4 = 10 bytes.
            if (inlen >= 0) {
                if (version_OUT != null) {
                    j++;
                    if (indata[j-1] == 0) {
                        if (version_OUT != null) {
                            version_OUT= null;
                        }
                    } else {
                        version_OUT[0] = EFRPCUtility.bufferToint32(indata, j, trpc_version, server_handle, crypt);
                        j += 4;
                    }
                } else {
                    j++;
                    if (indata[j-1] == 0) {
                    } else {
                        j += 4;
                    }
                }
                if (revision_OUT != null) {
                    j++;
                    if (indata[j-1] == 0) {
                        if (revision_OUT != null) {
                            revision_OUT= null;
                        }
                    } else {
                        revision_OUT[0] = EFRPCUtility.bufferToint32(indata, j, trpc_version, server_handle, crypt);
                        j += 4;
                    }
                } else {
                    j++;
                    if (indata[j-1] == 0) {
                    } else {
                        j += 4;
                    }
                }

                // A length mismatch is only logged; values already decoded are kept.
                if (j != inlen) {
                    System.err.println("EFIM_query_api_version: ERROR: output_index " + j + " != output_length " + inlen);
                }
            }
        }
    }

    private int trpc_blocking_EFIM_query_api_version_fingerprint = -1;
        
    /**
    Thread that performs query_api_version for a nonblocking call
   */
    
    public class trpc_nonblocking_EFIM_query_api_version extends Thread
    {
        // server handle
        HarmonyServerHandle server_handle;
        
        // ticket for nonblocking
        HarmonyNBTicket nbticket;
        
        // if true use backwards compatibility
        int trpc_use_backwards; 
    
        // major version
        int[] major_version;
    
        // major version is null
        int major_version_is_null = 0;
        
        // minor_version
        int[] minor_version;
    
        // minor version is null
        int minor_version_is_null = 0;
        
        /**
        * Constructor
        * @param server_handle ServerHandle object
        * @param major_version array receiving the major version
        * @param minor_version array receiving the minor version
        * @param nbticket HarmonyNBTicket Object
        * @param trpc_use_backwards Flag to indicate backwards compatibility use
        */
        public trpc_nonblocking_EFIM_query_api_version(
            HarmonyServerHandle server_handle,
            int[] major_version,
            int[] minor_version,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            // Every instance gets this same thread name.
            super("trpc_nonblocking_EFIM_query_api_version_thread");
            
            // set server handle
            this.server_handle = server_handle;
   
            // major_version
            this.major_version = major_version;
                    
            // minor_version
            this.minor_version = minor_version;
                    
            // set nbticket
            this.nbticket = nbticket;
        
            // is backwards compatibility used
            this.trpc_use_backwards = trpc_use_backwards;
        }
        
        /**
         * Drops the handle and ticket once run() is done, so the finished thread holds no
         * reference to them.
         */
        public void free()
        {
            //deallocate
            server_handle = null;
            nbticket = null;
        }
    
        public void run()
        {
            // blocking
            if(trpc_use_backwards == 0){
                // The caller's arrays are passed through by reference, so values written by the
                // callee are seen by the caller without copying back.
                trpc_blocking_EFIM_query_api_version(
            	server_handle,
                    major_version,minor_version,
                    nbticket
                );
            }
            // backwards compatible bridge
            else{
                // The bridge gets the same ticket that run() marks finished after it returns.
                BridgeEFIM bef = new BridgeEFIM();
                bef.query_api_version(
                    server_handle,
                    major_version,minor_version,
                    nbticket
                );
            }
    
            // tell the nbticket we're done
            if(nbticket != null)
            {
                // Reached only after the call above has returned, so the result arrays are filled
                // by then. An exception thrown by the call skips this.
                nbticket.finished();
            }
            // Must stay after the finished() call, because free() nulls nbticket and
            // server_handle. The result arrays are kept.
            free();
        }
    }
    
    
    /**
    Performs query_api_version, blocking if nbticket is null
    @param server_handle Server Handle
    @param major_version API major version
    @param minor_version API Minor version
    @param nbticket HarmonyNBTicket object
    */
    
    public void query_api_version(
        HarmonyServerHandle server_handle,
        int[] major_version,
        int[] minor_version,
        HarmonyNBTicket nbticket)
    {
        // determined backwards compatibility use
        int trpc_use_backwards = 0;
        
        // server is null
        int server_handle_is_null = 0;
        
        // nbticket is null
        int nbticket_is_null = 0;
                
        // major version null
        int major_version_is_null = 0;
        
        // minor version
        int minor_version_is_null = 0;
        
        // determine if backwards compatibility is used or not
        if ( server_handle != null ){
            // Backwards mode is chosen only from a non-null handle; with a null handle the worker
            // path is used.
            if ( server_handle.backwards )
                trpc_use_backwards = 1;
        }
        
        // perform operation
        if( server_handle_is_null == 0 ) {
                                
            // null nbticket                    
            if(nbticket == null)
            {
                // backwards compatibility: call the bridge directly
                if(trpc_use_backwards != 0){
                    
                    // nbticket
                    BridgeEFIM bef = new BridgeEFIM();
                    // Here nbticket is null, so the bridge runs on the caller's thread and gets no
                    // ticket.
                    bef.query_api_version(
                        server_handle,
                        major_version,minor_version,
                        nbticket
                    );
                }
                // else run in a thread and wait for it
                else
                {
                    // invoke blocking
                    HarmonyNBTicket nbticketloc = new HarmonyNBTicket();
                    trpc_nonblocking_EFIM_query_api_version nbfunction = null;
                    nbfunction = new trpc_nonblocking_EFIM_query_api_version(
                        server_handle,
                        major_version,minor_version,
                        nbticketloc,
                        trpc_use_backwards
                    );
                    nbfunction.start();
                    // Waits on a ticket private to this call. Only the worker's run() marks it
                    // finished, after the arrays are written; if the worker throws first, nothing
                    // marks it finished.
                    nbticketloc.block(); 
                                
                    // clean
                    nbticketloc.cancel();
                    
                    // done, progress need not be returned
                    nbticketloc.check_progress(new double[1], new int[1], new int[1]);
                    nbfunction = null;
                    nbticketloc = null;
                }
            }
            // non blocking
            else
            {
                // passed in nonblocking object represents this server handle
                nbticket.server_handle = server_handle;
            
                // add own function to queue
                trpc_nonblocking_EFIM_query_api_version nbfunction = null;
                // The thread is not started here but handed to addFunction, so when it runs is up
                // to the server handle. The caller must wait on nbticket before reading the
                // arrays.
                nbfunction = new trpc_nonblocking_EFIM_query_api_version(
                    server_handle,
                    major_version,minor_version,
                    nbticket,
                    trpc_use_backwards
                );
                            
                // add to server queue
                server_handle.addFunction( nbfunction );
                            
                // dealloc
                nbfunction = null;
            }
        }
    }

    /**
    Thread that performs client_api_version for a nonblocking call
   */
    public class trpc_nonblocking_EFIM_client_api_version extends Thread
    {
       
        // ticket for nonblocking
        HarmonyNBTicket nbticket;
        
        // if true use backwards compatibility
        int trpc_use_backwards;
        
        // major_version
        int[] major_version;
    
        // major_version is null
        int major_version_is_null = 0;
        
        // minor_version
        int[] minor_version;
    
        // minor_version is null
        int minor_version_is_null = 0;
        
        /**
        * Constructor
        * @param major_version array receiving the major version
        * @param minor_version array receiving the minor version
        * @param nbticket HarmonyNBTicket Object
        * @param trpc_use_backwards Flag to indicate backwards compatibility use
        */
        public trpc_nonblocking_EFIM_client_api_version(
            int[] major_version,
            int[] minor_version,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            super("trpc_nonblocking_EFIM_client_api_version_thread");
    
            // major_version
            this.major_version = major_version;
                    
            // minor_version
            this.minor_version = minor_version;
            
            // set nbticket
            this.nbticket = nbticket;
        
            // is backwards compatibility used
            this.trpc_use_backwards = trpc_use_backwards;
        }
        
        public void free()
        {
            //deallocate
            nbticket = null;
        }
    
        public void run()
        {
            // blocking
            if(trpc_use_backwards == 0)
            {
                // Writes 1 into major_version[0] and 28 into minor_version[0], so both arrays need
                // at least one element. A null or empty array throws here, out of run(), and
                // finished() is then never called on the ticket.
                trpc_blocking_EFIM_client_api_version(
                    major_version,minor_version,
                    nbticket
                );
            }
            // backwards compatible bridge
            else
            {
                BridgeEFIM bef = new BridgeEFIM();
                bef.client_api_version(
                    major_version,minor_version,
                    nbticket
                );
            }
    
            // tell the nbticket we're done
            if(nbticket != null)
            {
                // Signalled only after the call above has written the arrays, so a caller waiting
                // on this ticket can read them once it reports finished.
                nbticket.finished();
            }
            // Must follow finished(), since free() clears nbticket.
            free();
        }
    }

    /**
    Performs client_api_version, blocking if nbticket is null
    @param major_version API major vesion
    @param minor_version API minor version
    @param nbticket HarmonyNBTicket object
    */
    public void client_api_version(
        int[] major_version,
        int[] minor_version,
        HarmonyNBTicket nbticket)
    {
        // determined backwards compatibility use
        int trpc_use_backwards = 0;
        
        // nbticket is null
        int nbticket_is_null = 0;
                
        // major version null
        int major_version_is_null = 0;
        
        // minor version
        int minor_version_is_null = 0;
        
        // set to zero because no server
        trpc_use_backwards = 0;
                    
        // null nbticket
        if(nbticket == null){
                        
            // backwards compatibility: call the bridge directly
            if(trpc_use_backwards != 0){
            
                BridgeEFIM bef = new BridgeEFIM();
                bef.client_api_version(
                    major_version,minor_version,
                    nbticket
                );
            }
            // run in a thread and wait for it
            else{
                // invoke blocking
                HarmonyNBTicket nbticketloc = new HarmonyNBTicket();
                trpc_nonblocking_EFIM_client_api_version nbfunction = null;
                nbfunction = new trpc_nonblocking_EFIM_client_api_version(
                    major_version,minor_version,
                    nbticketloc,
                    trpc_use_backwards
                );
                nbfunction.start();
                nbticketloc.block();
            
                // clean up
                nbticketloc.cancel();
                
                // done returning progress is not needed
                nbticketloc.check_progress(new double[1], new int[1], new int[1]);
                nbfunction = null;
                nbticketloc = null;
            }
        }
        // nonblocking
        else
        {
            // local call, no server handle
            nbticket.server_handle = null;
            
            // start own function
            trpc_nonblocking_EFIM_client_api_version nbfunction = null;
            nbfunction = new trpc_nonblocking_EFIM_client_api_version(
                major_version,minor_version,
                nbticket,
                trpc_use_backwards
            );
            
            // This local call has no server queue, so the thread is started at once. The caller
            // should read the arrays only after nbticket reports finished.
            nbfunction.start();
            nbfunction = null;
        }
    }

/**
    Perform a blocking trpc_blocking_EFIM_client_api_version, there is NO remote call happening here
   This method is used by the worker thread when backwards compatibility is not used
    @param major_version API major vesion
    @param minor_version API minor version
    @param nbticket HarmonyNBTicket object
    */
   void trpc_blocking_EFIM_client_api_version(
       int[] major_version,
       int[] minor_version,
       HarmonyNBTicket nbticket)
   {
       // major version
       major_version[0] = 1;
       // minor version
       minor_version[0] = 28;
   } // -1 = not looked up yet
                    }
