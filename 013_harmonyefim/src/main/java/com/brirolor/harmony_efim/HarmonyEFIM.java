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
                if (locale.startsWith("sw"))
                {
                    return "Swedish";
                }
                return "English";
            }
            return "Chinese";
        }

        /**
         * Opens and closes its own ATTR session. Any failure, or a value other than exactly "YES",
         * gives false.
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
                        && new String(value[0]).equals("YES"))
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
                            String device_name = new String(device_names[0][device]);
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
            return new HarmonyJOBM().trpc_physical_JOBM_getPreflightResultFile(session_handle, option, job, result_file, nbticket);
        }

        int trpc_blocking_EFIM_performPreflightAction(
            HarmonySessionHandle session_handle,
            byte[] job,
            int action,
            HarmonyNBTicket nbticket)
        {
            return new HarmonyJOBM().trpc_physical_JOBM_performPreflightAction(session_handle, job, action, nbticket);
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
        } // trpc_nonblocking_EFIM_connect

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

        } // connect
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
                        } // EFIM_getFileMapping; send call to server

                        /**
                         * Cached per instance, so each new HarmonyEFIM looks the value up again on
                         * its first call.
                         */
                        private int trpc_blocking_EFIM_getFileMapping_fingerprint = -1; // -1 = not looked up yet
                    }
