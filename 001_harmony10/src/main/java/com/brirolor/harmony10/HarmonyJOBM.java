package com.brirolor.harmony10;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyJobCallback;
import com.brirolor.harmony_core.HarmonyNBCallback;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Vector;

public class HarmonyJOBM {

	public static final int MAX_JOBID_LEN = 64;	

	private static boolean isWithinDir(File dir, String name)
	{
		try {
			String base = dir.getCanonicalPath();
			String target = new File(dir, name).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (java.io.IOException e) {
			return false;
		}
	}

// ---------------------------------- TRPC Level --------------------------------------
	
	int trpc_blocking_JOBM_openSession(HarmonyServerHandle server_handle, HarmonySessionHandle session_handle, HarmonyNBTicket ticket)
	{
		return trpc_physical_JOBM_openSession(server_handle, server_handle.username, server_handle.password, session_handle, null);
	}
	
	int trpc_blocking_JOBM_getEvents(HarmonySessionHandle session_handle, 
		boolean get_with_properties, HarmonyJobCallback callback, HarmonyNBTicket ticket)
	{
		session_handle.server_handle.do_dispatch_events.register_job_watcher(get_with_properties, callback);
		if (get_with_properties)
		{
			trpc_physical_JOBM_getInitialJobEvents(session_handle, ticket);
		}
		
		if (ticket!=null)
		{
			ticket.block_until_canceled(); // will callback until cancel
			
			session_handle.server_handle.do_dispatch_events.unregister_job_watcher(get_with_properties, callback); 
			System.out.println("getEvents exit\n");
			return(0);
			
		}		
		// Without a ticket there is nothing to cancel, so block forever.
		do {
			try { Thread.sleep(32767); } catch(InterruptedException e) {; }
		} while(true);
	}


	int trpc_blocking_JOBM_getFilteredEvents(HarmonySessionHandle session_handle,
		boolean get_with_properties, boolean retrieve_registered_attributes,
		HarmonyAttributes watch_mask, HarmonyJobCallback callback, HarmonyNBTicket ticket)
	{
		int newver[] = new int[1], oldver[] = new int[1];
		query_api_version(session_handle.server_handle, newver, oldver, null);
		// filtered/coalesced events need JOBM API 3.17 or later
		if (newver[0] < 3 || newver[0] == 3 && oldver[0] < 17)
		{
			System.err.println("JOBM API version "+newver[0]+"."+oldver[0]+ "does not support coalesced/filtered events");
			retrieve_registered_attributes = false;
			watch_mask = null;
		}
		
		session_handle.server_handle.do_dispatch_events.register_job_watcher2(get_with_properties, retrieve_registered_attributes, callback);
		if (watch_mask!=null)
		{
			trpc_physical_JOBM_registerMask(session_handle, session_handle.server_handle.con.getHandle(),
				watch_mask, null);
		}
		
		if (get_with_properties)
		{
			trpc_physical_JOBM_getInitialJobEvents(session_handle, ticket);
		}
		if (ticket!=null)
		{
			ticket.block_until_canceled(); // will callback until cancel
			
			session_handle.server_handle.do_dispatch_events.unregister_job_watcher2(get_with_properties, retrieve_registered_attributes, callback);
			System.out.println("getFilteredEvents exit\n");
			return(0);
		}
		do
		{
			try
			{
				Thread.sleep(32767);
			} catch (InterruptedException ex)
			{
			;
			}
		} while (true);
	}


	int trpc_blocking_JOBM_getLocalArchiveList(HarmonyServerHandle handle,
		byte locationpath[], byte description[][][], 
		long timestamps[][], byte archivefilepaths[][][], 
		int count[], HarmonyNBTicket payload_ticket) 
	{
		// return empty list if no local jobs found
		// if the list is present, description.length==timestamps.length==archivefilepaths.length
		int status = 0;
		Vector vec_desc = new Vector();
		Vector vec_stamp = new Vector();
		Vector vec_path = new Vector();
		File localarchive = new File(new String(locationpath));
		if(!localarchive.exists()) return(-51);
		String[] filelist = localarchive.list();
		for (int i = 0; filelist!=null && i < filelist.length; i++)
		{
			String currentsubdir = new String(locationpath);
			String correctpath = currentsubdir;
			if (!correctpath.endsWith("/") && !correctpath.endsWith("\\"))
				correctpath += "/";
			String indexfile = correctpath+filelist[i]+"/00000000.004";
			try {
				FileReader fr = new FileReader(indexfile);
				BufferedReader br = new BufferedReader(fr);
				String readline = null;
				readline = br.readLine();
				vec_desc.addElement(readline);
				Long laststamp = new File(indexfile).lastModified()/1000;
				vec_stamp.addElement(laststamp);
				vec_path.addElement(correctpath+filelist[i]);
			} catch (Throwable e) {
				; /*do nothing, read next */
			}
		}
		count[0] = (int)vec_desc.size();
		description[0] = new byte[(int)vec_desc.size()][];
		timestamps[0] = new long[(int)vec_desc.size()];
		archivefilepaths[0] = new byte[vec_path.size()][];
		for (int jj=0; jj<(int)vec_desc.size(); jj++)
		{
			description[0][jj] = ((String)(vec_desc.elementAt(jj))).getBytes();
			timestamps[0][jj] = ((Long)(vec_stamp.elementAt(jj))).longValue();
			archivefilepaths[0][jj] = ((String)(vec_path.elementAt(jj))).getBytes();
		}
		return(status);
	}


	int trpc_blocking_JOBM_archiveJob(HarmonySessionHandle session_handle,
		byte[] sub_job_id, boolean get_index_and_trunk_data, 
		boolean set_job_inactive_after_archive, boolean set_archived_on_client, 
		byte[] location_path, byte[][] archive_id_and_status,
		HarmonyNBTicket ticket)
	{			
		int status = 0;
		byte fileids[][][] = new byte[1][][];
		byte filenames[][][] = new byte[1][][];
		int filecount[] = new int[1];
		byte date1[][] = new byte[1][];
		byte date2[][] = new byte[1][];
		byte date3[][] = new byte[1][];
		byte date4[][] = new byte[1][];
		byte date5[][] = new byte[1][];

		String tmp = null;
		if (location_path[(location_path.length)-1] == '/' ||
			location_path[(location_path.length)-1] == '\\')
				tmp = new String(location_path);
		else	tmp = new String(location_path)+'/';
		
		status = trpc_physical_JOBM_prepareArchive(session_handle, 
			sub_job_id, get_index_and_trunk_data,
			set_job_inactive_after_archive, set_archived_on_client,
			fileids, filenames, filecount,
			date1, date2, date3, date4, date5,
			tmp.getBytes(), 
			archive_id_and_status,
			null);
		if (status!=0) return(status);

// From here: download
		if (set_archived_on_client)
		{
			HarmonySessionHandle ft_session_handle = new HarmonySessionHandle();
			HarmonyFT downloader = new HarmonyFT();
			status = downloader.openSession(session_handle.server_handle, ft_session_handle, null);
			if (status==0)
			{
				java.util.Calendar theTime = java.util.Calendar.getInstance();
				long currTime = theTime.getTimeInMillis();
				long newfn = (currTime/1000);
				newfn |= 0x80000L;	// keep the name at five hex digits
				newfn &= 0xFFFFFL;
				String newfilename = "EFI" + Long.toHexString(newfn);
				archive_id_and_status[0] = newfilename.getBytes();
				tmp += newfilename + "/";
				File theDir = new File(tmp);
				theDir.mkdir();
				for (int jj=0; jj<filecount[0]; ++jj)
				{
					String entryname = new String(filenames[0][jj]);
					if (!isWithinDir(theDir, entryname))
					{
						status = -5;
						break;
					}
					String filename = tmp + entryname;
					status = downloader.getFile(ft_session_handle, fileids[0][jj], filename.getBytes(), null);
				}
				downloader.closeSession(ft_session_handle, null);
			}
			// finally, write date record
			String f2name = tmp + new String("00000000.004");
			FileWriter idx_log = null;
			
			String l1 = (date1[0]!=null) ? (new String(date1[0])+"\n") : (new String("\n"));
			String l2 = (date2[0]!=null) ? (new String(date2[0])+"\n") : (new String("\n"));
			String l3 = (date3[0]!=null) ? (new String(date3[0])+"\n") : (new String("\n"));
			String l4 = (date4[0]!=null) ? (new String(date4[0])+"\n") : (new String("\n"));
			String l5 = (date5[0]!=null) ? (new String(date5[0])+"\n") : (new String("\n"));
			try { 
				idx_log = new FileWriter(f2name);
				idx_log.write(l1);
				idx_log.write(l2);
				idx_log.write(l3);
				idx_log.write(l4);
				idx_log.write(l5);
				idx_log.close();
			} catch (Throwable e) {
				if (idx_log!=null) { 
					try { idx_log.close(); } 
					catch (Throwable t) {; } 
				} 
			}
		}
		if (status==0)
		{
			status = trpc_physical_JOBM_finalizeArchive(session_handle, sub_job_id, set_archived_on_client, tmp.getBytes(), null);
		}
		return(status);
	
	}

	int trpc_blocking_JOBM_relocateJobs(HarmonySessionHandle session_handle,
		byte source[][], byte destination[][][], 
		int operation_status[][], int count_io[], 
		byte[] new_server_machinename, byte[] new_server_username, byte[] new_server_password, 
		HarmonyNBTicket payload_ticket) 
	{
		if (source==null || operation_status==null || count_io==null || 
			new_server_machinename==null || new_server_username==null || new_server_password==null) return(-1);

		File workdir = new File("JOBM_relocatedJobs");
		if (!workdir.exists())
		{
			if (!workdir.mkdir()) return(-2);
		}
		String archwritedir = workdir.getPath();
		File writedir_file_wipe_down = workdir;

		HarmonySessionHandle hsh = new HarmonySessionHandle();
		HarmonyServerHandle svh = new HarmonyServerHandle();
		HarmonyINIT ses = new HarmonyINIT();
		int status = ses.connectToServer
		(new_server_machinename, new_server_username, new_server_password, svh, null);
		if (status!=0) 
		{
			writedir_file_wipe_down.delete();
			return(status);
		}
		operation_status[0] = new int[count_io[0]];

		// without a destination list, each relocated job takes over its source job's ID
		boolean keep_new_ids = true;
		if (destination==null) { 
			keep_new_ids = false;
			destination = new byte[1][][];
		}
		destination[0] = new byte[count_io[0]][]; // # of strings
	
		HarmonyJOBM difserver = new HarmonyJOBM();
		System.out.println("opensession: ");
		status = difserver.openSession(svh,hsh,null);
		if (status==0)
		{
			for (int jj=0; jj<count_io[0]; ++jj)
			{
				byte reloc_job[][] = new byte[1][];
				System.out.println("Calling archvieJobEx... ");
				status = archiveJobEx(
					session_handle, source[jj], 
					true, true, true, 
					archwritedir.getBytes(),
					reloc_job, 
					false, null); // do not finalize.
				if (status==0)
				{
					String hereisarchive = archwritedir + "/" + (new String(reloc_job[0]));
					System.out.println("archive_path: " + hereisarchive);
					byte new_job_id[][] = new byte[1][];
					System.out.println("Calling unarchiveFromPath");
					status = difserver.unarchiveFromPath(hsh, true, hereisarchive.getBytes(), new_job_id, null);
					if (!keep_new_ids && status==0)
					{
						byte id_now[][] = new byte[1][source[jj].length];
						System.arraycopy(source[jj], 0, id_now[0], 0, source[jj].length);
						System.out.println("setJobAttributes...");
						difserver.setJobAttribute(hsh, new_job_id[0], "ID".getBytes(), id_now[0], null);
						System.out.println("performAction ...");
						status = performAction(session_handle, id_now, 1, 2, null);
					}
					else if (status==0){
						System.out.println("copy job"+(new String(new_job_id[0])));
						destination[0][jj] = new byte[new_job_id[0].length];
						System.arraycopy(new_job_id[0], 0, destination[0][jj], 0, new_job_id[0].length);
					}
				}
				operation_status[0][jj] = status;
			} // end looping through source[jj] jobs
		}

		difserver.closeSession(hsh,null);
		ses.disconnectFromServer(svh,null);
		writedir_file_wipe_down.delete();
		
		return(status);
	} // relo job

	int trpc_blocking_JOBM_archiveJobEx(HarmonySessionHandle session_handle,
		byte[] sub_job_id, boolean get_index_and_trunk_data, 
		boolean set_job_inactive_after_archive, boolean set_archived_on_client, 
		byte[] location_path, byte[][] archive_id_and_status,
		boolean finalize_archive, HarmonyNBTicket ticket)
	{			
		int status = 0;
		byte fileids[][][] = new byte[1][][];
		byte filenames[][][] = new byte[1][][];
		int filecount[] = new int[1];
		byte date1[][] = new byte[1][];
		byte date2[][] = new byte[1][];
		byte date3[][] = new byte[1][];
		byte date4[][] = new byte[1][];
		byte date5[][] = new byte[1][];

		String tmp = null;
		if (location_path[(location_path.length)-1] == '/' ||
			location_path[(location_path.length)-1] == '\\')
				tmp = new String(location_path);
		else	tmp = new String(location_path)+'/';
		
		status = trpc_physical_JOBM_prepareArchive(session_handle, 
			sub_job_id, get_index_and_trunk_data,
			set_job_inactive_after_archive, set_archived_on_client,
			fileids, filenames, filecount,
			date1, date2, date3, date4, date5,
			tmp.getBytes(), 
			archive_id_and_status,
			null);
		if (status!=0) return(status);

// From here: download
		if (set_archived_on_client)
		{
			HarmonySessionHandle ft_session_handle = new HarmonySessionHandle();
			HarmonyFT downloader = new HarmonyFT();
			status = downloader.openSession(session_handle.server_handle, ft_session_handle, null);
			if (status==0)
			{
				java.util.Calendar theTime = java.util.Calendar.getInstance();
				long currTime = theTime.getTimeInMillis();
				long newfn = (currTime/1000);
				newfn |= 0x80000L;	// keep the name at five hex digits
				newfn &= 0xFFFFFL;
				String newfilename = "EFI" + Long.toHexString(newfn);
				archive_id_and_status[0] = newfilename.getBytes();
				tmp += newfilename + "/";
				File theDir = new File(tmp);
				theDir.mkdir();
				for (int jj=0; jj<filecount[0]; ++jj)
				{
					String entryname = new String(filenames[0][jj]);
					if (!isWithinDir(theDir, entryname))
					{
						status = -5;
						break;
					}
					String filename = tmp + entryname;
					status = downloader.getFile(ft_session_handle, fileids[0][jj], filename.getBytes(), null);
				}
				downloader.closeSession(ft_session_handle, null);
			}
			// finally, write date record
			String f2name = tmp + new String("00000000.004");
			FileWriter idx_log = null;
			
			String l1 = (date1[0]!=null) ? (new String(date1[0])+"\n") : (new String("\n"));
			String l2 = (date2[0]!=null) ? (new String(date2[0])+"\n") : (new String("\n"));
			String l3 = (date3[0]!=null) ? (new String(date3[0])+"\n") : (new String("\n"));
			String l4 = (date4[0]!=null) ? (new String(date4[0])+"\n") : (new String("\n"));
			String l5 = (date5[0]!=null) ? (new String(date5[0])+"\n") : (new String("\n"));
			try { 
				idx_log = new FileWriter(f2name);
				idx_log.write(l1);
				idx_log.write(l2);
				idx_log.write(l3);
				idx_log.write(l4);
				idx_log.write(l5);
				idx_log.close();
			} catch (Throwable e) {
				if (idx_log!=null) { 
					try { idx_log.close(); } 
					catch (Throwable t) {; } 
				} 
			}
		}
		if (status==0 && finalize_archive)
		{
			status = trpc_physical_JOBM_finalizeArchive(session_handle, sub_job_id, set_archived_on_client, tmp.getBytes(), null);
		}
		return(status);
	
	}

	private class jobm_nbtuple { 
		HarmonyNBTicket nbt_jobm = null;
		HarmonyNBTicket nbt_user = null;
	}

	class intermediate_progress_callback implements HarmonyNBCallback {
		public void notify(Object context_param) {
			jobm_nbtuple n = (jobm_nbtuple)(context_param);
			float[] progress = new float[1];
			int[] status = new int[1];
			if (n.nbt_user!=null)
			{
				HarmonyNB notifera = new HarmonyNB();
				notifera.checkTicket(n.nbt_jobm, progress, null, status); 
				progress[0] = (float)(99.0 * (progress[0] / 100.0)); // not to go 100% before finished.
				if (n.nbt_user.update_progress(progress[0], 0)==0) // zero value stops 
				{
					notifera.cancel(n.nbt_jobm);
				}
			}
		} // notify
	} // callback
	
	int trpc_blocking_JOBM_unarchiveJob(HarmonySessionHandle session_handle,
		byte[] sub_job_id, byte[][] new_job_id, HarmonyNBTicket payload_ticket) 
	{
		int status = -100;
		HarmonyNBTicket tm_abstract = new HarmonyNBTicket();
		jobm_nbtuple nbtuple = new jobm_nbtuple();
		byte[][] archive_path = new byte[1][];
		byte[][] is_on_client = new byte[1][];
		new_job_id[0] = null;
		HarmonyJOBM local_session = new HarmonyJOBM();
		status = local_session.getJobAttribute(session_handle, sub_job_id, "archive path".getBytes(), archive_path, null);
		if (status==0)
		status = local_session.getJobAttribute(session_handle, sub_job_id, "is archived on client?".getBytes(), is_on_client, null);
		if (status==0 && (char)is_on_client[0][0] == 'n')
		{
			status = trpc_physical_JOBM_unarchiveJob(session_handle, sub_job_id, new_job_id, tm_abstract);
			if (status==0)
			{
				HarmonyNB notifera = new HarmonyNB();
				intermediate_progress_callback progress = new intermediate_progress_callback();
				nbtuple.nbt_jobm = tm_abstract;
				nbtuple.nbt_user = payload_ticket;
				notifera.registerProgressCallback(tm_abstract, 10.0F, 0, nbtuple, 
					(HarmonyNBCallback)progress);
				notifera.block(tm_abstract);
				notifera.destroy(tm_abstract);
			}
		}
		else if (status==0)
		{
			status = trpc_blocking_JOBM_unarchiveFromPath(session_handle, true, archive_path[0], new_job_id, payload_ticket);
		}
		return(status);
	}

	int trpc_blocking_JOBM_unarchiveFromPath(
		HarmonySessionHandle session_handle, boolean is_archived_on_client,
		byte[] archive_path, byte[][] new_job_id,
		HarmonyNBTicket payload_ticket) {
		int status = 0;
		String tmp = null;
		
		if (archive_path[(archive_path.length)-1] == '/' ||
			archive_path[(archive_path.length)-1] == '\\')
				tmp = new String(archive_path);
		else	tmp = new String(archive_path)+'/';
		
		System.out.println("archive_path_fixed: "+tmp);
		
		if (!is_archived_on_client)
		{
			status = trpc_physical_JOBM_unarchiveFromPath(session_handle, is_archived_on_client, tmp.getBytes(), new_job_id, null);
			System.out.println("result: "+status);
		} 
		else
		{
			HarmonySessionHandle ft_session_handle = new HarmonySessionHandle();
			HarmonyFT uploader = new HarmonyFT();
			byte tmp_path_space[][] = new byte[1][];

			status = uploader.openSession(session_handle.server_handle, ft_session_handle, null);
			if (status == 0)
			{
				// create the server temp dir with the zero terminator off
				boolean zero_terminator_after_fetch = session_handle.server_handle.zero_terminator;
				session_handle.server_handle.zero_terminator = false;
				status = uploader.mktmpdir(ft_session_handle, tmp_path_space, null);
				// restore.
				session_handle.server_handle.zero_terminator = zero_terminator_after_fetch;
			}
			if (status==0)
			{
				File subdir = new File(tmp);
				if (subdir == null) 
				{
					status = -5;
				}
				else
				{
						String[] filelist = subdir.list();
						if (filelist==null || filelist.length==0) { 
						status = -15;
						}
						// upload every archive file into the server temp dir
						for (int jj=0; status==0 && jj<filelist.length; ++jj)
						{
							String tmpstr = tmp + filelist[jj];
							String servstr = new String(tmp_path_space[0]) + filelist[jj];
							status = uploader.putFile(ft_session_handle, tmpstr.getBytes(), servstr.getBytes(), null);
						}
						if (status==0)
						{
							status = trpc_physical_JOBM_unarchiveFromPath(
							session_handle, is_archived_on_client,
							tmp_path_space[0], new_job_id, null);
						}
						if (new_job_id[0]==null)
						{
							System.out.println("unarchiveFromPath: return null for the new job id");
						}
				} // subdir !=null
			
				uploader.rmrfdir(ft_session_handle, tmp_path_space[0], null);
				uploader.closeSession(ft_session_handle, null);	
				
			} // open session success
		}
		return(status);
	}


	boolean deleteDirRecursive(File dirObject)
	{
		boolean result = true;
		if (!dirObject.isDirectory())
		{
			return(false);
		}
		else
		{
				File[] children = dirObject.listFiles();
				for (int jj=0; jj<children.length; ++jj)
				{
					if (children[jj].isDirectory()) { 
						deleteDirRecursive(children[jj]); // ignore return value.
					} 
					else 
					{
						if (!children[jj].delete()) result=false;
					}
				}
				if (!dirObject.delete())
				{
					result = false;
				}
		}
		return(result);
	}
		
	int trpc_blocking_JOBM_deleteLocalArchiveDir(HarmonySessionHandle session_handle,
		byte[] sub_job_id, HarmonyNBTicket payload_ticket) {

		int status = 0;
		byte[][] attr1 = new byte[1][];
		byte[][] attr2 = new byte[1][];
		status = getJobAttribute(session_handle, sub_job_id, "archive_path".getBytes(), attr1, null);
		if (status==0)
			status = getJobAttribute(session_handle, sub_job_id, "is archived on client?".getBytes(), attr2, null);
		if (status==0 && new String(attr2[0]).charAt(0)=='n')
		{
			status = -104;
		}
		if (status==0)
		{
			if (attr1[0]==null) 
			{
				status = -104;
			}
			else
			{
				String attr1ss = new String(attr1[0]);
				if (attr1ss == null || attr1ss.length() < 4)
				{
					status = -104;
				}
			} 
		}
		if (status==0)
		{
			File directory = new File(new String(attr1[0]));
			boolean delresult = deleteDirRecursive(directory);
			return(delresult ? 0 : -3);
		} 
		return(status);
	}
}
