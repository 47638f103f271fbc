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

import com.brirolor.harmony_bridge.BridgeJOBM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyJobEvent;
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
		if (server_handle == null) return(-12);
		return trpc_physical_JOBM_openSession(server_handle, server_handle.username, server_handle.password, session_handle, null);
	}
	
	int trpc_blocking_JOBM_getEvents(HarmonySessionHandle session_handle, 
		boolean get_with_properties, HarmonyJobCallback callback, HarmonyNBTicket ticket)
	{
		// getEvents has registered the watcher before starting this worker.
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
		count[0] = vec_desc.size();
		description[0] = new byte[vec_desc.size()][];
		timestamps[0] = new long[vec_desc.size()];
		archivefilepaths[0] = new byte[vec_path.size()][];
		for (int jj=0; jj<vec_desc.size(); jj++)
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
		if (session_handle.server_handle == null) return(-12);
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
				for (int jj=0; status==0 && jj<filecount[0]; ++jj)
				{
					String entryname = new String(filenames[0][jj], 0, EFRPCUtility.bytestrlen(filenames[0][jj]));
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
	}
 // relo job

	int trpc_blocking_JOBM_archiveJobEx(HarmonySessionHandle session_handle,
		byte[] sub_job_id, boolean get_index_and_trunk_data, 
		boolean set_job_inactive_after_archive, boolean set_archived_on_client, 
		byte[] location_path, byte[][] archive_id_and_status,
		boolean finalize_archive, HarmonyNBTicket ticket)
	{			
		if (session_handle.server_handle == null) return(-12);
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
				for (int jj=0; status==0 && jj<filecount[0]; ++jj)
				{
					String entryname = new String(filenames[0][jj], 0, EFRPCUtility.bytestrlen(filenames[0][jj]));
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
				HarmonyNB nb = new HarmonyNB();
				nb.checkTicket(n.nbt_jobm, progress, null, status); 
				progress[0] = (float)(99.0 * (progress[0] / 100.0)); // not to go 100% before finished.
				if (n.nbt_user.update_progress(progress[0], 0)!=0) // nonzero value stops
				{
					nb.cancel(n.nbt_jobm);
				}
			}
		} // notify
	}
 // callback
	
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
				HarmonyNB nb = new HarmonyNB();
				intermediate_progress_callback progress = new intermediate_progress_callback();
				nbtuple.nbt_jobm = tm_abstract;
				nbtuple.nbt_user = payload_ticket;
				nb.registerProgressCallback(tm_abstract, 10.0F, 0, nbtuple, 
					(HarmonyNBCallback)progress);
				nb.block(tm_abstract);
				// the call above only queued the unarchive; its result is in the ticket
				int[] unarchive_status = new int[1];
				nb.checkTicket(tm_abstract, null, null, unarchive_status);
				status = unarchive_status[0];
				nb.destroy(tm_abstract);
			}
		}
		else if (status==0)
		{
			status = trpc_blocking_JOBM_unarchiveFromPath(session_handle, true, java.util.Arrays.copyOf(archive_path[0], EFRPCUtility.bytestrlen(archive_path[0])), new_job_id, payload_ticket);
		}
		return(status);
	}

	int trpc_blocking_JOBM_unarchiveFromPath(
		HarmonySessionHandle session_handle, boolean is_archived_on_client,
		byte[] archive_path, byte[][] new_job_id,
		HarmonyNBTicket payload_ticket) {
		if (session_handle.server_handle == null) return(-12);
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
		status = getJobAttribute(session_handle, sub_job_id, "archive path".getBytes(), attr1, null);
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
			File directory = new File(new String(attr1[0], 0, EFRPCUtility.bytestrlen(attr1[0])));
			boolean delresult = deleteDirRecursive(directory);
			return(delresult ? 0 : -3);
		} 
		return(status);
	}

  // Watches job events and, once an event carries the original job ID, copies the new job ID
  // and releases the waiting ticket.
  class jobm_event_callback implements HarmonyJobCallback {
    HarmonyNBTicket nbticket;
    HarmonyNB nb=null;

    byte[] new_id;
    String org_id;
    jobm_event_callback(HarmonyNBTicket nbticket, HarmonyNB nb, String org_id, byte[] new_id)
    {
      this.nbticket=nbticket;
      this.nb=nb;
      this.new_id=new_id;
      this.org_id=org_id;
    }

    public void 
    notify(HarmonyJobEvent event) {
      HarmonyAttributes attrs = null;
      switch(event.event_type) {
      case 1:
      case 3:
        attrs = event.attributes;
        System.out.println("Event for ID: "+new String(event.JobID));
        break;
      default:
        break;
      }
      // Only event types 1 and 3 carry attributes that are checked. All other events are ignored.
      if ((attrs != null) && jobm_find_attribute(attrs, "original job ID", org_id)) {
        // new_id must be at least as long as the event's JobID, or the copy throws.
        System.arraycopy(event.JobID, 0, new_id, 0, event.JobID.length);
        // Cancelling the ticket releases the thread blocked in
        // trpc_blocking_JOBM_performActionAndWaitForNewJobID.
        nb.cancel(nbticket);
      }
    }
    
    boolean jobm_find_attribute(HarmonyAttributes attrs, String key, String value) {
      boolean found=false;
      String t_key, t_value;
      if (attrs != null) {
        for (int j=0; j < attrs.num_attributes; j++) {
          t_key=new String(attrs.keys[j]);
          t_value=new String(attrs.values[j]);
          // Keys and values are compared after trimming, so padded attribute bytes still match.
          if (key.equals(t_key.trim()) && value.trim().equals(t_value.trim())) {
            found=true;
            break;
          }
        }
      }
      return found;
    }
  }

  int trpc_blocking_JOBM_performActionAndWaitForNewJobID(HarmonySessionHandle session, int action, byte[] job_ticket, byte[] new_id, HarmonyNBTicket nbticket) {
    int result=0;
    HarmonyNBTicket nbticket2=new HarmonyNBTicket();
    HarmonyNB nb = new HarmonyNB();
    HarmonyJOBM jobm=new HarmonyJOBM();

    // The event callback is armed before the action is performed, so the event carrying the new ID
    // cannot arrive unobserved.
    result=jobm.getEvents(session, false, new jobm_event_callback(nbticket2, nb, new String(job_ticket), new_id), nbticket2);

    if (result==0) {
      byte data[][]=new byte[1][];

      data[0]=job_ticket;
      // Now we know that the event handlers have been armed
      result=jobm.performAction(session, data, 1, action, null);
      // On failure the ticket is cancelled first, so the block below returns at once and new_id is
      // left as it was.
      if (result!=0) {
        nb.cancel(nbticket2);
        System.out.println("JOBM_performAction(RIP): "+result);
      }
      // Block here until we get a notify that our new ID is known
      nb.block(nbticket2);
      nb.destroy(nbticket2);
    } else {
      System.out.println("JOBM_getEvent:"+result);
    }
    return result;
  }

  int trpc_blocking_JOBM_ripJob(HarmonySessionHandle session, byte[] job_ticket, byte[] new_id,  HarmonyNBTicket nbticket) {
     // Action 0 is the rip action.
     return trpc_blocking_JOBM_performActionAndWaitForNewJobID(session, 0, job_ticket, new_id, nbticket);
  }
 
  // Physical calls follow
  private int trpc_blocking_JOBM_openSession_fingerprint=-1;
  public  int 
  trpc_physical_trpc_blocking_JOBM_openSession(
  HarmonyServerHandle  server_handle,      // IN
  byte[]       username,           // IN
  byte[]       password,           // IN
  HarmonySessionHandle        session_handle,         // OUT
  HarmonyNBTicket             nbticket
  )
  {
    int         i;
    int         trpc_version;               /* TRPC version in negotiation with daemon */
    int         input_length = 0;               /* buffer size in bytes */
    byte[]       input_buffer = null;            /* TRPC input buffer (if any) */
    int       input_index = 0;                /* next byte for input */
    int        output_length = 0;               /* buffer size in bytes */
    byte[]      output_buffer = null;            /* TRPC output buffer (if any) */
    int       output_index = 0;                /* next byte for output */
    boolean        zero_terminator;        
    int         status = 0;
    int         encrypt;
    boolean     trpc_use_backwards=false;

    long fish_salt;
    
    String trpc_client_fingerprint = "3a86392e7fb3c36c64a04d9eabd40be3";
    String trpc_client_digest = "2b281c3129d0bb9b8bbc6d3cf38945f4";
  	// A cached value of -1 means the fingerprint has not been looked up yet, so the lookup runs
  	// only on the first call or after a reset to -1.
  	if (trpc_blocking_JOBM_openSession_fingerprint == -1) {
  		trpc_blocking_JOBM_openSession_fingerprint = server_handle.trpc_client_fingerprint_lookup(
  				trpc_client_fingerprint, trpc_client_digest);
  	}
      // A lookup result of 0 refuses the call with -99 before anything is encoded or sent.
      if(trpc_blocking_JOBM_openSession_fingerprint == 0)
      {
        status = -99;
        return status;
      }  
      
      // A result of -2 lets this call go ahead with the digest, but resets the cache so the next
      // call repeats the lookup.
      if(trpc_blocking_JOBM_openSession_fingerprint == -2)
      {
        trpc_blocking_JOBM_openSession_fingerprint = -1;
      }  
               

    if (server_handle == null) {
     status = -12;
      return status;
    }
    

    // Everything from reading the counter to decoding the reply runs under this mutex. Calls on
    // the same server handle are therefore serialized against the counter and the per-handle
    // encryption.
    synchronized(server_handle.fish_state_mutex) {
      fish_salt = EFRPCUtility.getFishCounter( server_handle );
    
      trpc_version = server_handle.trpc_version;
      encrypt = server_handle.encrypt;
      zero_terminator = server_handle.zero_terminator;
      
      input_length = 0;
      input_index = 0;
      output_length = 0;
      output_index = 0;
      input_buffer = null;
      output_buffer = null;
      status = 0;
  
      /* session flag byte, then optional password and username,
       * each with a flag byte and zero-terminated
       */
      
      input_length += 1
        + ((password) != null ? 1 + EFRPCUtility.bytestrlen(password) + 1 : 1)
        + ((username) != null ? 1 + EFRPCUtility.bytestrlen(username) + 1 : 1);
      
      // The length is always at least 3 (three flag bytes), so the buffer is always allocated. For
      // password "abc" and username "bob": 1 + (1+3+1) + (1+3+1) = 11 bytes.
      if (input_length > 0){
        input_buffer = new byte[ input_length ];
      }
  
      
      // Without a session handle the flag byte is 0 and the call is marked backwards, which later
      // skips the socket with -89 and returns -41.
      if (session_handle == null) {
        trpc_use_backwards=true;
        input_buffer[ input_index++ ] = 0;
      }
      else {
        input_buffer[ input_index++ ] = 16;
      }
  
    if (password == null ) {
      input_buffer[ input_index++ ] = 0;
    }
    else {
      input_buffer[ input_index++ ] = 16;

      int len = EFRPCUtility.bytestrlen(password);
      System.arraycopy(password, 0, input_buffer, input_index, len);

      // The password is encrypted together with its terminator from version 12 on, and on versions
      // 10 and 11 only when encrypt is 1. Below 10 it goes as plain text. Both branches advance
      // the index by len+1, so the length check holds either way.
      if (trpc_version >= 10 && (trpc_version >= 12 || encrypt == 1)) {
        input_buffer[input_index+len] = 0;
        for (i = input_index; i < input_index+len+1; i++)
          input_buffer[ i ] = EFRPCUtility.encryptByte( input_buffer[ i ], server_handle );
        input_index += len+1;
      }
      else {
        input_index += len;
        input_buffer[ input_index++ ] = 0;
      }

    }

    if (username == null ) {
      input_buffer[ input_index++ ] = 0;
    }
    else {
      input_buffer[ input_index++ ] = 16;

      int len = EFRPCUtility.bytestrlen(username);
      System.arraycopy(username, 0, input_buffer, input_index, len);

      // Same version and encrypt rule as for the password, applied to the username bytes and their
      // terminator.
      if (trpc_version >= 10 && (trpc_version >= 12 || encrypt == 1)) {
        input_buffer[input_index+len] = 0;
        for (i = input_index; i < input_index+len+1; i++)
          input_buffer[ i ] = EFRPCUtility.encryptByte( input_buffer[ i ], server_handle );
        input_index += len+1;
      }
      else {
        input_index += len;
        input_buffer[ input_index++ ] = 0;
      }

    }
    
    if (input_index != input_length) {
    	System.err.println("JOBM_openSession: ERROR: input_index "+input_index+" != input_length "+input_length);
    }

    int status_ret[] = new int[1];
    status_ret[0]=0;
    
    if(trpc_use_backwards){
      output_buffer=null;
      status_ret[0]=-89;
    }
    if ( server_handle.m_socket == null ){
      output_buffer=null; 
      status_ret[0]=-88;
    }

    if( status_ret[0] == 0 ){
      
      // Once the lookup has returned 1, the literal "match" is sent in place of the digest.
      if( trpc_blocking_JOBM_openSession_fingerprint==1 ){
       output_buffer = server_handle.m_socket.trpc_call("JOBM_openSession", input_buffer, status_ret, trpc_version, 3, 28, server_handle.timeout, 0, fish_salt, "match", nbticket);
      }
      else{
        output_buffer = server_handle.m_socket.trpc_call("JOBM_openSession", input_buffer, status_ret, trpc_version, 3, 28, server_handle.timeout, 0, fish_salt, trpc_client_digest, nbticket);
      }      
    }    

		// A missing reply with no error reported is turned into -1030, which maps to -10. Later
		// code can then rely on a non-negative output_length meaning a reply buffer exists.
		if (output_buffer != null) {
			output_length = output_buffer.length;
		} else if (status_ret[0] >= 0) {
			// Simulate an error by stamping the status buffer
			status_ret[0] = -1030;
		}
 
    // Transport errors are mapped to the status codes returned to callers, and any code not listed
    // becomes -100. Setting output_length to the negative error skips the reply decoding below.
    if (status_ret[0] < 0) {
      int errnum = status_ret[0];
      output_length = errnum;
      switch (errnum) {
      
  		case -2:
  			status = -2;
  			break;
  		case -4:
  			status = -99;
  			break;
  		case -90:
  			status = -102;
  			break;
  		case -1027:
  			status = -103;
  			break;
  		case -1030:
  			status = -10;
  			break;
  		case -1035:
  			status = -60;
  			break;
  		case -89:
  			status = -41;
  			break;
  		case -88:
  			status = -12;
  			break;
  		case -87:
  			status = -24;
  			break;
  
  		default:
  			status = -100;
  			break;
      }
    }   

    // The server handle is attached to the session even when the call failed.
    if (session_handle != null) {
      session_handle.server_handle=server_handle;
    }

   // The reply is a 4-byte status and a 1-byte flag, then a 4-byte secure handle only when the
   // flag is nonzero: 5 or 9 bytes in all. Any other length gives -3.
   if (output_length >= 0) {
      /* status, then an optional secure session handle */
      status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
      output_index += 4;

      if (output_buffer[output_index++] == 0) {
        // no secure session handle returned
      }
      else {
        session_handle.secure_handle=EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
        output_index += 4;
      }
      
      if (output_index != output_length) {
      	  System.err.println("JOBM_openSession: ERROR: output_index "+output_index+" != output_length "+output_length);
        status = -3;
      }
    }
    }

    return status;
  }

  // RPC call that passes processing to a thread
  //
  public static class trpc_physical_trpc_nonblocking_JOBM_openSession extends Thread {
    private final HarmonyJOBM owner;
    HarmonyServerHandle server_handle;
    byte[] username, password;
    HarmonySessionHandle session;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_physical_trpc_nonblocking_JOBM_openSession(HarmonyJOBM parent,
        HarmonyServerHandle server_handle,
        byte[] username,
        byte[] password,
        HarmonySessionHandle session,
        HarmonyNBTicket nbticket,
        int trpc_use_backwards
    ) {
      super("trpc_physical_trpc_nonblocking_JOBM_openSession_thread");
      owner = parent;
      this.server_handle=server_handle;
      this.username=username;
      this.password=password;
      this.session=session;
      this.nbticket=nbticket;
      this.trpc_use_backwards=trpc_use_backwards;
    }
    public void free() {
      server_handle=null;
      username=null;
      password=null;
      session=null;
      nbticket=null;
    }

    public void run() {
      int status=0;

      // When the backwards flag is nonzero no call is made, and the ticket finishes with status 0.
      if(trpc_use_backwards==0) {
        status=owner.trpc_physical_trpc_blocking_JOBM_openSession(server_handle, username, password, session, nbticket);
      }

      // The ticket is finished before the references are cleared, so a waiter sees the status
      // before the thread drops its fields.
      if( nbticket != null)
        nbticket.finished(status);

      free();
    }
  }

  public int 
  trpc_physical_JOBM_openSession(
  HarmonyServerHandle        server_handle,      // IN
  byte[]        username,           // IN
  byte[]        password,           // IN
  HarmonySessionHandle       session,        // OUT
  HarmonyNBTicket             nbticket
  )
  {
    int     status = 0;

    // Process this call with a thread allocated from the heap
    if(nbticket == null) {
      HarmonyNBTicket local_nbticket=new HarmonyNBTicket();

      server_handle.addFunction(new trpc_physical_trpc_nonblocking_JOBM_openSession(this, server_handle, username, password, session, local_nbticket, 0));
      local_nbticket.block();
      local_nbticket.cancel();
      double percent[] = new double[1];
      int    count[] = new int[1];
      int    sts[] = new int[count.length];
      local_nbticket.check_progress(percent, count, sts);
      local_nbticket = null;
      status = sts[0];
    }
    else {
      // With a caller ticket, this returns 0 at once and the real status arrives through that
      // ticket.
      nbticket.server_handle=server_handle;
      server_handle.addFunction(new trpc_physical_trpc_nonblocking_JOBM_openSession(this, server_handle, username, password, session, nbticket, 0));
    }

    return status;
  }

  // RPC call that passes processing to a thread
  //
  public static class trpc_nonblocking_JOBM_openSession extends Thread {
      private final HarmonyJOBM owner;
      HarmonyServerHandle server_handle;
      HarmonySessionHandle session;
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;

      public trpc_nonblocking_JOBM_openSession(HarmonyJOBM parent,
      HarmonyServerHandle server_handle,
      HarmonySessionHandle session,
      HarmonyNBTicket nbticket,
      int trpc_use_backwards
      ) {
        super("trpc_nonblocking_JOBM_openSession_thread");
        owner = parent;
        this.server_handle=server_handle;
        this.session=session;
        this.nbticket=nbticket;
        this.trpc_use_backwards=trpc_use_backwards;
      }
    public void free() {
      server_handle=null;
      session=null;
      nbticket=null;
    }

    public void run() {
      int status=0;

      // A nonzero flag routes the open through BridgeJOBM instead of the TRPC call.
      if(trpc_use_backwards==0) {
      	status=owner.trpc_blocking_JOBM_openSession(server_handle, session, nbticket);
      }
      else {
        status=(new BridgeJOBM().openSession(server_handle, session, nbticket));
      }

      if( nbticket != null)
        nbticket.finished(status);

      free();
    }
  }

  public int 
  openSession(
  HarmonyServerHandle        server_handle,      // IN
  HarmonySessionHandle       session_handle,     // OUT
  HarmonyNBTicket             nbticket
  )
  {
    int     status = 0;
    int     use_backwards = 0;

    if(server_handle != null && server_handle.backwards) {
      use_backwards = 1;
    }

    // Blocking backwards opens run the bridge on the calling thread. Other blocking opens start a
    // dedicated thread rather than using the server's function queue, then wait on a local ticket.
    if(nbticket == null) {
      if(use_backwards != 0) {
        status=new BridgeJOBM().openSession(server_handle, session_handle, nbticket);
      }
      else {
        // Run the call on its own thread and wait for it to finish
        HarmonyNBTicket local_nbticket=new HarmonyNBTicket();

        new trpc_nonblocking_JOBM_openSession(this, server_handle, session_handle, local_nbticket, use_backwards).start();
        local_nbticket.block();
        local_nbticket.cancel();
        double percent[] = new double[1];
        int    count[] = new int[1];
        int    sts[] = new int[count.length];
        local_nbticket.check_progress(percent, count, sts);
        local_nbticket = null;
        status = sts[0];
      }
    }
    else {
      nbticket.server_handle=server_handle;
      // The non-blocking path passes the backwards flag on, so the thread chooses between bridge
      // and TRPC.
      new trpc_nonblocking_JOBM_openSession(this, server_handle, session_handle, nbticket, use_backwards).start();
    }

    return status;
  }

  // Lets a client ask the server to send it thumbnail generation events.
  private int trpc_blocking_JOBM_sendThumbnailEvents_fingerprint=-1;
  public  int 
  trpc_physical_trpc_blocking_JOBM_sendThumbnailEvents(
  HarmonySessionHandle        session_handle,     // IN
  HarmonyNBTicket             nbticket
  )
  {
    int         trpc_version;               /* TRPC version in negotiation with daemon */
    int         input_length = 0;               /* buffer size in bytes */
    byte[]       input_buffer = null;            /* TRPC input buffer (if any) */
    int       input_index = 0;                /* next byte for input */
    int        output_length = 0;               /* buffer size in bytes */
    byte[]      output_buffer = null;            /* TRPC output buffer (if any) */
    int       output_index = 0;                /* next byte for output */
    boolean        zero_terminator;        
    int         status = 0;
    int         encrypt;
    boolean     trpc_use_backwards=false;

    long fish_salt;
  
    String trpc_client_fingerprint = "b77bf407097cfaf605a17284c2976717";
    String trpc_client_digest = "cb8cdb9b2d2c5b60a4922efdd18b0fb7";
  	// Same fingerprint cache rules as openSession: -1 means look up, 0 refuses with -99, and -2
  	// resets the cache for the next call.
  	if (trpc_blocking_JOBM_sendThumbnailEvents_fingerprint == -1) {
  		trpc_blocking_JOBM_sendThumbnailEvents_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(
  				trpc_client_fingerprint, trpc_client_digest);
  	}
      if(trpc_blocking_JOBM_sendThumbnailEvents_fingerprint == 0)
      {
        status = -99;
        return status;
      }  
      
      if(trpc_blocking_JOBM_sendThumbnailEvents_fingerprint == -2)
      {
        trpc_blocking_JOBM_sendThumbnailEvents_fingerprint = -1;
      }  
               
    
    if (session_handle.server_handle == null) {
       status = -12;
      return status;
    }
    

    // Held across encoding, the call and decoding, as in openSession.
    synchronized(session_handle.server_handle.fish_state_mutex) {
      fish_salt = EFRPCUtility.getFishCounter( session_handle.server_handle );
    
      trpc_version = session_handle.server_handle.trpc_version;
      encrypt = session_handle.server_handle.encrypt;
      zero_terminator = session_handle.server_handle.zero_terminator;
      
      input_length = 0;
      input_index = 0;
      output_length = 0;
      output_index = 0;
      input_buffer = null;
      output_buffer = null;
      status = 0;
  
      /* Input: a uint32 value representing the secure session handle used. */
      
      input_length += 4;
              
      if (input_length > 0){
        input_buffer = new byte[ input_length ];
      }
  
     EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, session_handle.server_handle, encrypt);
      input_index += 4;
    
    
    if (input_index != input_length) {
    	System.err.println("JOBM_sendThumbnailEvents: ERROR: input_index "+input_index+" != input_length "+input_length);
    }

    int status_ret[] = new int[1];
    status_ret[0]=0;
    
    if(trpc_use_backwards){
      output_buffer=null;
      status_ret[0]=-89;
    }
    if ( session_handle.server_handle.m_socket == null ){
      output_buffer=null;
      status_ret[0]=-88;
    }

    if( status_ret[0] == 0 ){
      
      if( trpc_blocking_JOBM_sendThumbnailEvents_fingerprint==1 ){
        output_buffer = session_handle.server_handle.m_socket.trpc_call("JOBM_sendThumbnailEvents", input_buffer, status_ret, trpc_version, 3, 28, session_handle.server_handle.timeout, 0, fish_salt, "match", nbticket);
      }
      else{
        output_buffer = session_handle.server_handle.m_socket.trpc_call("JOBM_sendThumbnailEvents", input_buffer, status_ret, trpc_version, 3, 28, session_handle.server_handle.timeout, 0, fish_salt, trpc_client_digest, nbticket);
      }
    }

    // A missing reply with no error reported becomes -1030, which maps to -10.
    if (output_buffer != null) {
      output_length = output_buffer.length;
    } else if (status_ret[0] >= 0) {
      // Simulate an error by stamping the status buffer
      status_ret[0] = -1030;
    }
 
    // Same error mapping as openSession. The negative output_length skips decoding.
    if (status_ret[0] < 0) {
      int errnum = status_ret[0];
      output_length = errnum;
      switch (errnum) {
      
		case -2:
			status = -2;
			break;
		case -4:
			status = -99;
			break;
		case -90:
			status = -102;
			break;
		case -1027:
			status = -103;
			break;
		case -1030:
			status = -10;
			break;
		case -1035:
			status = -60;
			break;
		case -89:
			status = -41;
			break;
		case -88:
			status = -12;
			break;
		case -87:
			status = -24;
			break;

		default:
			status = -100;
			break;
      }
    }   
    
    // Note that we do NOT create a new handle here.  All we get back is a status
    if (output_length >= 0) {
      status=EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, session_handle.server_handle, encrypt);
      output_index = output_index + 4;
      // The reply must be exactly the 4-byte status, otherwise -3.
      if (output_index != output_length) {
        System.err.println("JOBM_sendThumbnailEvents: ERROR: output_index "+output_index+" != output_length "+output_length);
        status = -3;
      }
    }
    }

    return status;
  }


  public static class trpc_physical_trpc_nonblocking_JOBM_sendThumbnailEvents extends Thread {
    private final HarmonyJOBM owner;
    HarmonySessionHandle session;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_physical_trpc_nonblocking_JOBM_sendThumbnailEvents(HarmonyJOBM parent,
        HarmonySessionHandle session,
        HarmonyNBTicket nbticket,
        int trpc_use_backwards
    ) {
      super("trpc_physical_trpc_nonblocking_JOBM_sendThumbnailEvents_thread");
      owner = parent;
      this.session=session;
      this.nbticket=nbticket;
      this.trpc_use_backwards=trpc_use_backwards;
    }
    public void free() {
      session=null;
      nbticket=null;
    }

    public void run() {
      int status=0;

      if(trpc_use_backwards==0) {
        status=owner.trpc_physical_trpc_blocking_JOBM_sendThumbnailEvents(session, nbticket);
      }

      if( nbticket != null)
        nbticket.finished(status);

      free();
    }
  }

  public int 
  trpc_physical_JOBM_sendThumbnailEvents(
  HarmonySessionHandle        session_handle,      // IN
  HarmonyNBTicket             nbticket
  )
  {
    int     status = 0;

    // Process this call with a thread allocated from the heap
    if(nbticket == null) {
      HarmonyNBTicket local_nbticket=new HarmonyNBTicket();

      trpc_physical_trpc_nonblocking_JOBM_sendThumbnailEvents thread = new trpc_physical_trpc_nonblocking_JOBM_sendThumbnailEvents(this, session_handle, local_nbticket, 0);

      session_handle.server_handle.addFunction(thread);
      local_nbticket.block();
      local_nbticket.cancel();
      double percent[] = new double[1];
      int    count[] = new int[1];
      int    sts[] = new int[count.length];
      local_nbticket.check_progress(percent, count, sts);
      local_nbticket = null;
      status = sts[0];
    }
    else {
      nbticket.server_handle=session_handle.server_handle;
      session_handle.server_handle.addFunction(new trpc_physical_trpc_nonblocking_JOBM_sendThumbnailEvents(this, session_handle, nbticket, 0));
    }
    return status;
  }

  /**
    * Close this session on the server.
    */
  public int trpc_blocking_JOBM_closeSession (HarmonySessionHandle session, HarmonyNBTicket nbticket) {
    int input_buffer_index 		= 0;
    int input_size_total 		= 0;
    byte[] input 				= null;
    int output_buffer_index 	= 0;
    int output_size_total 		= 0;
    byte[] output 				= null;
    int res 				= 0;

    int xplatform_protocol_ver 	= 16;
    int skip_server_function 	= 0;

    HarmonyServerHandle server = session.server_handle;
    String theHostName = "dfb8b743052f1d33af6ce38b6af16d2d";
    String theHash = "ad7a9408c4c23c1ae8ebe6353eea88b9";
	
    // ---------------------------------------------------------------------
    // Lookup fingerprint (-1: not looked up yet, 0: not supported, 1: match)
    // ---------------------------------------------------------------------
    if( trpc_blocking_JOBM_closeSession_fingerprint == -1 && session != null && session.server_handle != null )
      trpc_blocking_JOBM_closeSession_fingerprint = 
	session.server_handle.trpc_client_fingerprint_lookup( theHostName, theHash );
	
    // A cached 0 means the server does not support this function, so the call returns -99 without
    // touching the socket. A cached -2 is reset to -1 so the next call looks the fingerprint up
    // again, while this call goes on and sends the full hash.
    if( trpc_blocking_JOBM_closeSession_fingerprint == 0 ) {
      return -99;
    } else if( trpc_blocking_JOBM_closeSession_fingerprint == -2 ) {
      trpc_blocking_JOBM_closeSession_fingerprint = -1;
    }
	
    // The server_handle can't be null.
    if( session.server_handle == null )
      return -12;
	
    // Marshal and call the unmarshalled value...
    synchronized (server.fish_state_mutex)
      {
	
	long fish_state = 0;
	int encrypt = 0;
		
    // The counter is read inside the server's fish_state_mutex and passed to trpc_call under the
    // same lock. No other call in this class that locks this mutex can run between reading the
    // counter and sending.
    fish_state = EFRPCUtility.getFishCounter(server); 

    // The default of 16 is replaced before use, so only the server's trpc_version reaches the
    // encoder, trpc_call and the decoder.
    xplatform_protocol_ver = session.server_handle.trpc_version;
    encrypt = session.server_handle.encrypt;
    boolean zero_terminator = session.server_handle.zero_terminator;
		
    input_size_total     = 0;
    input_buffer_index   = 0;
    
	// The request is one 32-bit integer, the session's secure_handle, so the buffer is exactly 4
	// bytes.
	input_size_total += 4; // RPC Integer Size

	if( input_size_total > 0 )
	  input = new byte[input_size_total];

	EFRPCUtility.int32ToBuffer( input, input_buffer_index, session.secure_handle, xplatform_protocol_ver, server, encrypt );
        input_buffer_index += 4;


    // Check correctness
    if (input_buffer_index != input_size_total)
      System.err.println("JOBM_closeSession: ERROR: input_index " + input_buffer_index + 
			 " != input_length " + input_size_total);

    int[] status = new int[1];
    status[0] = 0;
    if (skip_server_function != 0) { status[0] = -89; output = null; }
    // A missing socket gives status -88, which the table below turns into -12. That is the same
    // code returned for a missing server handle.
    if (session.server_handle.m_socket == null) { status[0] = -88; output = null; } // Missing reference to server.

    // Call server.
	
    if( status[0] == 0 )
      {
	// With a matched fingerprint the literal "match" is sent in place of the hash. Any other
	// cached value sends theHash itself.
	if( trpc_blocking_JOBM_closeSession_fingerprint == 1 ) // match the fingerprint
	  output = session.server_handle.m_socket.trpc_call( "JOBM_closeSession", input, status,
							     xplatform_protocol_ver,
							     3, 
							     28,
							     session.server_handle.timeout,
							     0,
							     fish_state,
							     "match",
							     nbticket  );
	else 
	  output = session.server_handle.m_socket.trpc_call( "JOBM_closeSession", input, status,
							     xplatform_protocol_ver,
							     3, 
							     28,
							     session.server_handle.timeout,
							     0,
							     fish_state,
							     "ad7a9408c4c23c1ae8ebe6353eea88b9",
							     nbticket  );
      }

    // If output is null, check the status[0] for errors.
    if (output != null)
      { output_size_total = output.length; }
    else
      if (status[0] >= 0)
        { status[0] = -1030; }

    // Had a communications error: map the transport status to a result code.
    if (status[0] < 0)
      {
	// The negative transport status is stored in output_size_total so that the decode step below,
	// guarded by output_size_total >= 0, is skipped. Example: a null reply with status 0 became
	// -1030 above, maps to res -10, and nothing is decoded.
	output_size_total = status[0];
	if (output_size_total == -2)
	  { res = -2; }
	else if (output_size_total == -4)
	  { res = -99; }
	else if (output_size_total == -90)
	  { res = -102; }
	else if (output_size_total == -1027)
	  { res = -103; }
	else if (output_size_total == -1030)
	  { res = -10; }
	else if (output_size_total == -1035)
	  { res = -60; }
	else if (output_size_total == -89)
	  { res = -41; }
	else if (output_size_total == -88)
	  { res = -12; }
        else if (output_size_total == -87)
	  { res = -24; }
	else
	  { res = -100; }
      }

    if( output_size_total >= 0 )
      {
	output_buffer_index	= 0;

    // The reply is a single 32-bit result, decoded with the same protocol version and encrypt
    // value used for the request.
    res = EFRPCUtility.bufferToint32( output, output_buffer_index, xplatform_protocol_ver, server, encrypt);
	output_buffer_index += 4;
		
	// Check correctness
	if (output_buffer_index != output_size_total)
	  {
	    // Any reply length other than 4 bytes replaces the decoded value with -3. For example, an
	    // 8-byte reply yields -3 even though its first four bytes were read.
	    System.err.println("JOBM_closeSession: ERROR: output_index " + output_buffer_index + " != output_length " + output_size_total);
	    res = -3;
	  }
      }
      }

    return res;
  }
 // End of JOBM_closeSession
	
  /**
   * Per-instance fingerprint cache for closeSession. It is -1 until looked up, then holds whatever
   * trpc_client_fingerprint_lookup returned. Because it is kept across calls, the lookup runs once
   * per HarmonyJOBM instance unless it came back -2.
   */
  private int trpc_blocking_JOBM_closeSession_fingerprint = -1;
	
  // -------------------------------------------------------------------------
  // Non-blocking worker thread
  // -------------------------------------------------------------------------
  public static class trpc_nonblocking_JOBM_closeSession extends Thread
  {
    HarmonySessionHandle	session;
    HarmonyNBTicket	nbticket;
    int						trpc_use_backwards;
    private final HarmonyJOBM jobm;
	
    /**
     * The worker holds its session and ticket only until run completes. It reports its result
     * through nbticket.finished and then clears the references with free.
     */
    public trpc_nonblocking_JOBM_closeSession (HarmonyJOBM jobm, HarmonySessionHandle session, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super("trpc_nonblocking_JOBM_closeSession_thread");
		
      this.jobm = jobm;
      this.session = session;
      this.nbticket    = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
      {
	session = null;
        nbticket    = null;
      }

    /**
     * Uses the blocking stub when trpc_use_backwards is 0 and BridgeJOBM otherwise. The ticket
     * gets the result before free drops the references, and a null ticket skips the notification.
     */
    public void run()
    {
      int res = 0;
      {
	if (trpc_use_backwards == 0)
	  res = jobm.trpc_blocking_JOBM_closeSession ( session, nbticket );
	else
	  res = new BridgeJOBM().closeSession ( session, nbticket );
                if( nbticket != null )
                   nbticket.finished (res);
      }
            free();
    }
  }

	
  // -------------------------------------------------------------------------
  // Call dispatching (blocking or non-blocking)
  // -------------------------------------------------------------------------
  public int closeSession (HarmonySessionHandle session, HarmonyNBTicket nbticket )
  {
	
    int res = 0;
	
    int trpc_use_backwards = 0;
    int skip_function = 0;
       // A server handle flagged backwards routes the call through BridgeJOBM instead of the RPC
       // stub.
       if ((session.server_handle != null) && (session.server_handle.backwards))
    trpc_use_backwards = 1;
	
    if (skip_function == 0)
    {
      // Blocking Case
      if (nbticket == null)
	{
	  // With the backwards flag and no ticket, the bridge runs on the caller's thread and receives
	  // a null ticket.
	  if (trpc_use_backwards != 0)
	    res = new BridgeJOBM().closeSession( session, nbticket);
            else
	    {
              // Without a ticket the call still runs on a worker thread. The caller blocks on this
              // private ticket, cancels it, and takes the result from the functionComplete slot of
              // check_progress.
              HarmonyNBTicket t = new HarmonyNBTicket ();
				
    new HarmonyJOBM.
        trpc_nonblocking_JOBM_closeSession
        (
             this, session, t,  trpc_use_backwards
             ).start();

                 		
                   t.block();
				
                 	      t.cancel();
                 	      HarmonyNBTicket nbticket2 = null;
                 	      double[] d = new double[1];
                 	      int[] recoverable = new int[1];
                 	      int[] functionComplete = new int[1];
                 	      t.check_progress (d, recoverable, functionComplete);
                 	      nbticket2 = null;
                 	      res = functionComplete[0];
	    }
	}
      else
     // Non-Blocking 
     {
       // In the non-blocking case the caller always gets 0, and the real result arrives later
       // through nbticket.finished. The ticket is given the server handle before the worker is
       // queued.
       res = 0;
			
       nbticket.server_handle = session.server_handle;
			
       HarmonyJOBM.
           trpc_nonblocking_JOBM_closeSession
           run = new HarmonyJOBM.
               trpc_nonblocking_JOBM_closeSession
               (
                    this, session, nbticket,  trpc_use_backwards
                    );
			
       // This worker is queued on the server handle rather than started here. getEvents and
       // getFilteredEvents start theirs directly.
       session.server_handle.addFunction (run);
                run = null;
    
     }
    } 
    return res;
  }




	
  // -------------------------------------------------------------------------
  // Non-blocking worker thread
  // -------------------------------------------------------------------------
  public static class trpc_nonblocking_JOBM_getEvents extends Thread
  {
    HarmonySessionHandle	session;
    boolean	initialize;
    HarmonyJobCallback	callback;
    HarmonyNBTicket	nbticket;
    int					trpc_use_backwards;
    private final HarmonyJOBM jobm;

    public trpc_nonblocking_JOBM_getEvents (HarmonyJOBM jobm, HarmonySessionHandle session, boolean initialize, HarmonyJobCallback callback, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super("trpc_nonblocking_JOBM_getEvents_thread");
		
      this.jobm = jobm;
      this.session = session;
       this.initialize = initialize;
       this.callback = callback;
       this.nbticket    = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    /**
     * Clearing the references means the finished worker no longer holds the session, callback or
     * ticket.
     */
    public void free()
      {
	session = null;
        callback = null;
        nbticket    = null;
      }

    public void run()
    {
      int res = 0;
			
	// Uses the blocking stub when trpc_use_backwards is 0 and BridgeJOBM otherwise. The callback
	// is passed through to whichever one runs.
	if (trpc_use_backwards == 0)
	  res = jobm.trpc_blocking_JOBM_getEvents ( session, initialize, callback, nbticket );
	else
	  res = new BridgeJOBM().getEvents ( session, initialize, callback, nbticket );
                if( nbticket != null )
                   nbticket.finished (res);
            free();
    }
  }

	
  // -------------------------------------------------------------------------
  // Call dispatching (blocking or non-blocking)
  // -------------------------------------------------------------------------
  public int getEvents (HarmonySessionHandle session, boolean initialize, HarmonyJobCallback callback, HarmonyNBTicket nbticket )
  {
	
    int res = 0;
	
    int trpc_use_backwards = 0;
    int skip_function = 0;
       if ((session.server_handle != null) && (session.server_handle.backwards))
    trpc_use_backwards = 1;
    // The watcher is registered on the caller's thread, so it is in place before this call
    // returns and sees every event that follows; the worker unregisters it on cancel.
    if ((trpc_use_backwards == 0) && (session.server_handle != null))
      session.server_handle.do_dispatch_events.register_job_watcher(initialize, callback);
	
    if (skip_function == 0)
    {
      // Blocking Case
      if (nbticket == null)
	{
	  if (trpc_use_backwards != 0)
	    res = new BridgeJOBM().getEvents( session, initialize, callback, nbticket);
            else
	    {
              // Same pattern as closeSession: a private ticket and a started worker, then block,
              // cancel and read functionComplete.
              HarmonyNBTicket t = new HarmonyNBTicket ();
				
    new HarmonyJOBM.
        trpc_nonblocking_JOBM_getEvents
        (
             this, session, initialize, callback, t,  trpc_use_backwards
             ).start();

                 		
                   t.block();
				
                 	      t.cancel();
                 	      HarmonyNBTicket nbticket2 = null;
                 	      double[] d = new double[1];
                 	      int[] recoverable = new int[1];
                 	      int[] functionComplete = new int[1];
                 	      t.check_progress (d, recoverable, functionComplete);
                 	      nbticket2 = null;
                 	      res = functionComplete[0];
	    }
	}
      else
     // Non-Blocking 
     {
       res = 0;
			
       nbticket.server_handle = session.server_handle;
			
       HarmonyJOBM.
           trpc_nonblocking_JOBM_getEvents
           run = new HarmonyJOBM.
               trpc_nonblocking_JOBM_getEvents
               (
                    this, session, initialize, callback, nbticket,  trpc_use_backwards
                    );
			
       // Started directly instead of being queued on the server handle as closeSession's
       // non-blocking worker is.
       run.start();
                run = null;
    
     }
    } 
    return res;
  }




	
  // -------------------------------------------------------------------------
  // Non-blocking worker thread
  // -------------------------------------------------------------------------
  public static class trpc_nonblocking_JOBM_getFilteredEvents extends Thread
  {
    HarmonySessionHandle	session;
    boolean	initialize;
    boolean	coalesce_changes;
    HarmonyAttributes	selected_attributes;
    HarmonyJobCallback	callback;
    HarmonyNBTicket	nbticket;
    int					trpc_use_backwards;
    private final HarmonyJOBM jobm;

    public trpc_nonblocking_JOBM_getFilteredEvents (HarmonyJOBM jobm, HarmonySessionHandle session, boolean initialize, boolean coalesce_changes, HarmonyAttributes selected_attributes, HarmonyJobCallback callback, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super("trpc_nonblocking_JOBM_getFilteredEvents_thread");
		
      this.jobm = jobm;
      this.session = session;
       this.initialize = initialize;
       this.coalesce_changes = coalesce_changes;
       this.selected_attributes = selected_attributes;
       this.callback = callback;
       this.nbticket    = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
      {
	session = null;
        selected_attributes = null;
        callback = null;
        nbticket    = null;
      }

    public void run()
    {
      int res = 0;
			
	if (trpc_use_backwards == 0)
	  res = jobm.trpc_blocking_JOBM_getFilteredEvents ( session, initialize, coalesce_changes, selected_attributes, callback, nbticket );
	else
	  res = new BridgeJOBM().getFilteredEvents ( session, initialize, coalesce_changes, selected_attributes, callback, nbticket );
                if( nbticket != null )
                   nbticket.finished (res);
            free();
    }
  }

	
  // -------------------------------------------------------------------------
  // Call dispatching (blocking or non-blocking)
  // -------------------------------------------------------------------------
  public int getFilteredEvents (HarmonySessionHandle session, boolean initialize, boolean coalesce_changes, HarmonyAttributes selected_attributes, HarmonyJobCallback callback, HarmonyNBTicket nbticket )
  {
	
    int res = 0;
	
    int trpc_use_backwards = 0;
    int skip_function = 0;
       if ((session.server_handle != null) && (session.server_handle.backwards))
    trpc_use_backwards = 1;
	
    if (skip_function == 0)
    {
      // Blocking Case
      if (nbticket == null)
	{
	  if (trpc_use_backwards != 0)
	    res = new BridgeJOBM().getFilteredEvents( session, initialize, coalesce_changes, selected_attributes, callback, nbticket);
            else
	    {
              HarmonyNBTicket t = new HarmonyNBTicket ();
				
    new HarmonyJOBM.
        trpc_nonblocking_JOBM_getFilteredEvents
        (
             this, session, initialize, coalesce_changes, selected_attributes, callback, t,  trpc_use_backwards
             ).start();

                 		
                   t.block();
				
                 	      t.cancel();
                 	      HarmonyNBTicket nbticket2 = null;
                 	      double[] d = new double[1];
                 	      int[] recoverable = new int[1];
                 	      int[] functionComplete = new int[1];
                 	      t.check_progress (d, recoverable, functionComplete);
                 	      nbticket2 = null;
                 	      res = functionComplete[0];
	    }
	}
      else
     // Non-Blocking 
     {
       res = 0;
			
       nbticket.server_handle = session.server_handle;
			
       HarmonyJOBM.
           trpc_nonblocking_JOBM_getFilteredEvents
           run = new HarmonyJOBM.
               trpc_nonblocking_JOBM_getFilteredEvents
               (
                    this, session, initialize, coalesce_changes, selected_attributes, callback, nbticket,  trpc_use_backwards
                    );
			
       run.start();
                run = null;
    
     }
    } 
    return res;
  }




	


/**
  * Request the initial job events from the server.
  * 
  * \param[in] session The session to use
  */
public int trpc_physical_trpc_blocking_JOBM_getInitialJobEvents (HarmonySessionHandle session, HarmonyNBTicket nbticket) {
  int input_buffer_index 		= 0;
  int input_size_total 		= 0;
  byte[] input 				= null;
  int output_buffer_index 	= 0;
  int output_size_total 		= 0;
  byte[] output 				= null;
  int res 				= 0;

  int xplatform_protocol_ver 	= 16;
  int skip_server_function 	= 0;

  HarmonyServerHandle server = session.server_handle;
  String theHostName = "41bfc56719665653335e544f9885af8e";
  String theHash = "4d7d0cf66f2df3ea6ccdbdc311e99def";
	
  // ---------------------------------------------------------------------
  // Lookup fingerprint (-1: not looked up yet, 0: not supported, 1: match)
  // ---------------------------------------------------------------------
  if( trpc_blocking_JOBM_getInitialJobEvents_fingerprint == -1 )
    trpc_blocking_JOBM_getInitialJobEvents_fingerprint = 
      session.server_handle.trpc_client_fingerprint_lookup( theHostName, theHash );
	
  // Same fingerprint rules as closeSession: 0 returns -99 before any request is built, and -2
  // forces a fresh lookup on the next call.
  if( trpc_blocking_JOBM_getInitialJobEvents_fingerprint == 0 ) {
    return -99;
  } else if( trpc_blocking_JOBM_getInitialJobEvents_fingerprint == -2 ) {
    trpc_blocking_JOBM_getInitialJobEvents_fingerprint = -1;
  }
	
  // The server_handle can't be null.
  if( session.server_handle == null )
    return -12;
	
  // Marshal and call the unmarshalled value...
  synchronized (server.fish_state_mutex)
    {
	
      long fish_state = 0;
      int encrypt = 0;
		
      fish_state = EFRPCUtility.getFishCounter(server); 

      xplatform_protocol_ver = session.server_handle.trpc_version;
      encrypt = session.server_handle.encrypt;
      boolean zero_terminator = session.server_handle.zero_terminator;

      input_size_total     = 0;
      input_buffer_index   = 0;

      input_size_total += 4; // RPC Integer Size

      if( input_size_total > 0 )
	input = new byte[input_size_total];

      // The sole request field is the session's secure_handle, encoded with the server's protocol
      // version and encrypt value.
      EFRPCUtility.int32ToBuffer( input, input_buffer_index, session.secure_handle, xplatform_protocol_ver, server, encrypt );
      input_buffer_index += 4;

      // Check correctness
      if (input_buffer_index != input_size_total)
	System.err.println("JOBM_getInitialJobEvents: ERROR: input_index " + input_buffer_index + 
			   " != input_length " + input_size_total);

      int[] status = new int[1];
      status[0] = 0;
      if (skip_server_function != 0) { status[0] = -89; output = null; }
      if (session.server_handle.m_socket == null) { status[0] = -88; output = null; } // Missing reference to server.

      // Call server.
      if( status[0] == 0 )
	{
	  // "match" replaces the hash only when the cached fingerprint is exactly 1.
	  if( trpc_blocking_JOBM_getInitialJobEvents_fingerprint == 1 ) // match the fingerprint
	    output = session.server_handle.m_socket.trpc_call( "JOBM_getInitialJobEvents", input, status,
							       xplatform_protocol_ver,
							       3, 
							       28,
							       session.server_handle.timeout,
							       0,
							       fish_state,
							       "match",
							       nbticket  );
	  else 
	    output = session.server_handle.m_socket.trpc_call( "JOBM_getInitialJobEvents", input, status,
							       xplatform_protocol_ver,
							       3, 
							       28,
							       session.server_handle.timeout,
							       0,
							       fish_state,
							       "4d7d0cf66f2df3ea6ccdbdc311e99def",
							       nbticket  );
	}

      // If output is null, check the status[0] for errors.
      if (output != null)
	{ output_size_total = output.length; }
      else
	if (status[0] >= 0)
	  { status[0] = -1030; }

      // Had a communications error: map the transport status to a result code.
      if (status[0] < 0)
	{
	  // As in closeSession, the status is copied into output_size_total so the decode below is
	  // skipped for any negative status. Codes not listed become -100.
	  output_size_total = status[0];
	  if (output_size_total == -2)
	    { res = -2; }
	  else if (output_size_total == -4)
	    { res = -99; }
	  else if (output_size_total == -90)
	    { res = -102; }
	  else if (output_size_total == -1027)
	    { res = -103; }
	  else if (output_size_total == -1030)
	    { res = -10; }
	  else if (output_size_total == -1035)
	    { res = -60; }
	  else if (output_size_total == -89)
	    { res = -41; }
	  else if (output_size_total == -88)
	    { res = -12; }
	  else if (output_size_total == -87)
	    { res = -24; }
	  else
	    { res = -100; }
	}

      if( output_size_total >= 0 )
	{
	  output_buffer_index	= 0;

	  res = EFRPCUtility.bufferToint32( output, output_buffer_index, xplatform_protocol_ver, server, encrypt);
	  output_buffer_index += 4;
		
	  // Check correctness
	  if (output_buffer_index != output_size_total)
	    {
	      System.err.println("JOBM_getInitialJobEvents: ERROR: output_index " + output_buffer_index + " != output_length " + output_size_total);
	      // A reply that is not exactly 4 bytes yields -3 in place of the decoded value.
	      res = -3;
	    }
	}
    }

  return res;
}
 // End of JOBM_getInitialJobEvents
	
	/**
	 * Fingerprint cache for getInitialJobEvents. It is separate from closeSession's and starts at
	 * the same -1.
	 */
	private int trpc_blocking_JOBM_getInitialJobEvents_fingerprint = -1;

// -------------------------------------------------------------------------
// Non-blocking worker thread
// -------------------------------------------------------------------------
public static class trpc_physical_trpc_nonblocking_JOBM_getInitialJobEvents extends Thread
{
  HarmonySessionHandle	session;
  HarmonyNBTicket	nbticket;
  int					trpc_use_backwards;
  private final HarmonyJOBM jobm;

  public trpc_physical_trpc_nonblocking_JOBM_getInitialJobEvents (HarmonyJOBM jobm, HarmonySessionHandle session, HarmonyNBTicket nbticket, int trpc_use_backwards)
  {
    super("trpc_physical_trpc_nonblocking_JOBM_getInitialJobEvents_thread");
		
    this.jobm = jobm;
    this.session = session;
    this.nbticket    = nbticket;
    this.trpc_use_backwards = trpc_use_backwards;
  }

  public void free()
    {
      session = null;
      nbticket    = null;
    }

  public void run()
  {
    int res = 0;

    {
      // Only the blocking stub is called here, so a nonzero trpc_use_backwards would finish the
      // ticket with 0. The dispatcher in this class always passes 0.
      if (trpc_use_backwards == 0) {
	res = jobm.trpc_physical_trpc_blocking_JOBM_getInitialJobEvents ( session, nbticket );
      }

      if( nbticket != null ) {
	nbticket.finished (res);
      }
    }
    free();
  }
}

	
// -------------------------------------------------------------------------
// Call dispatching (blocking or non-blocking)
// -------------------------------------------------------------------------
public int trpc_physical_JOBM_getInitialJobEvents (HarmonySessionHandle session, HarmonyNBTicket nbticket )
{
	
  int res = 0;
	
  // trpc_use_backwards is fixed at 0 here, so getInitialJobEvents never takes the bridge path.
  // Both branches run the blocking stub on a worker.
  int trpc_use_backwards = 0;
	
  if (trpc_use_backwards == 0)
    {
      // Blocking Case
      if (nbticket == null)
	{
	  if (trpc_use_backwards == 0) {

	    HarmonyNBTicket t = new HarmonyNBTicket ();
				
	    trpc_physical_trpc_nonblocking_JOBM_getInitialJobEvents run =
	      new HarmonyJOBM.
		trpc_physical_trpc_nonblocking_JOBM_getInitialJobEvents
		(
		 this, session, t,  trpc_use_backwards
		 );

	    // Unlike closeSession's blocking path, this worker is queued on the server handle rather
	    // than started directly. The caller then blocks on the private ticket.
	    session.server_handle.addFunction( run );
                 		
	    t.block();
				
	    t.cancel();
	    HarmonyNBTicket nbticket2 = null;
	    double[] d = new double[1];
	    int[] recoverable = new int[1];
	    int[] functionComplete = new int[1];
	    t.check_progress (d, recoverable, functionComplete);
	    nbticket2 = null;
	    res = functionComplete[0];
	  }
	
	}
      else
	// Non-Blocking 
	{
	  res = 0;
			
	  nbticket.server_handle = session.server_handle;
			
	  trpc_physical_trpc_nonblocking_JOBM_getInitialJobEvents
           run = new HarmonyJOBM.
               trpc_physical_trpc_nonblocking_JOBM_getInitialJobEvents
               (
		this, session, nbticket,  trpc_use_backwards
                );
			
	  session.server_handle.addFunction (run);
	  run = null;
    
	}
    } 
  return res;
}

    // JOBM_lockJobList


    public int trpc_blocking_JOBM_lockJobList(
            // input
            HarmonySessionHandle handle,
            // output
            // special
            HarmonyNBTicket ticket ) {

        // *** Variable declarations

        int trpc_actual_length = 0;
        int trpc_input_index = 0;
        int trpc_output_length = 0;
        int trpc_output_index = 0;
        int trpc_input_length = trpc_actual_length;

        byte[] trpc_input_buffer = null;
        byte[] trpc_output_buffer = null;

        int trpc_rc = 0;
        int trpc_buffer_error = 0;

        // *** Fish state variables

        HarmonyServerHandle server_handle = handle.server_handle;
        // These two strings go only to the fingerprint lookup below, and expected_fishinfo is also
        // sent with the call when the server has not answered the lookup with 1.
        String remote_fishinfo = "32f35f9c8a03cc3de188c0a5b1db845a";
        String expected_fishinfo = "344b39a66feb0e1d93c2a47cf935942a";

        // *** Get the server_handle
        if( handle.server_handle == null ) {
            return -12;
        }

        // check if we've asked the server this before, if not, ask now

        if ( trpc_blocking_JOBM_lockJobList_fingerprint == -1 ) {
            // The cached fingerprint starts at -1, meaning not yet asked. The server is queried
            // only while it holds -1, so the lookup runs once per instance unless a -2 answer
            // resets it.
            trpc_blocking_JOBM_lockJobList_fingerprint = 
                    handle.server_handle.trpc_client_fingerprint_lookup(
                            remote_fishinfo, expected_fishinfo );
        }

        // This returns before taking the lock and without sending anything. The value stays 0, and
        // only -1 triggers a new lookup, so every later call on this instance also returns -99.
        if( trpc_blocking_JOBM_lockJobList_fingerprint == 0 ) {
            // we're out of memory
            return -99;
        }

        // Resetting to -1 makes the next call repeat the lookup. This call still goes ahead and
        // takes the expected_fishinfo branch, because the value is no longer 1.
        if( trpc_blocking_JOBM_lockJobList_fingerprint == -2 ) {
            // there is no fingerprint for this function, set it back to -1
            trpc_blocking_JOBM_lockJobList_fingerprint = -1;
        }

        // locking section for fish - looking up the fish counter is not
        // thread save
        synchronized( server_handle.fish_state_mutex ) {
            // The counter is read and the request is sent inside the same lock, so one caller at a
            // time on a server handle pairs its counter with its own send.
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);

            // *** trpc version and encryption flags
            int trpc_version = handle.server_handle.trpc_version;
            int trpc_use_encrypt = handle.server_handle.encrypt;

            // *** Calculate buffer lengths

            // --- handle - i32

            trpc_actual_length = trpc_actual_length + 4;

            int trpc_additional_length = 0;

            // Request size is 4 + 0 = 4 bytes, holding only the i32 session handle.
            trpc_input_length = trpc_actual_length + trpc_additional_length;

            // *** Create input buffer
            if( trpc_input_length > 0 ) {
                trpc_input_buffer = new byte[ trpc_input_length ];
            }

            // *** Input arguments

            // --- handle - i32

            EFRPCUtility.int32ToBuffer(
                    trpc_input_buffer, trpc_input_index,
                    handle.secure_handle, trpc_version, server_handle, trpc_use_encrypt );

            // After every argument is written the index must equal the computed length. A mismatch
            // below is only logged, and the call is still sent.
            trpc_input_index = trpc_input_index + 4;

            if( trpc_input_length != trpc_input_index ) {
                System.err.println( "JOBM_lockJobList: ERROR: input_index " +
                        trpc_input_index + " != input_length " + trpc_input_length );
            }

            // *** Check for buffer error

            int[] error = new int[1];
            error[0] = 0;
            if( trpc_buffer_error != 0 ) {
                error[0] = -89;
                trpc_output_buffer = null;
            }

            // *** Check for socket error

            if( handle.server_handle.m_socket == null ) {
                // This check runs after the buffer-error check and overwrites it, so a missing
                // socket wins: -88 maps to -12, not -41.
                error[0] = -88;
                trpc_output_buffer = null;
            }

            // *** Send input buffer

            if( error[0] == 0 ) {
                // Only the cached value 1 sends the literal "match". Any other value, including -1
                // after a -2 reset, sends expected_fishinfo instead.
                if ( trpc_blocking_JOBM_lockJobList_fingerprint == 1) {
                    // the server announced that is supports the fingerprint command
                    // request the client fingerprint for this function from the server, then
                    // send it along the regular communication
                    trpc_output_buffer = handle.server_handle.m_socket.trpc_call(
                            "JOBM_lockJobList", trpc_input_buffer,
                            error, trpc_version,
                            3, 28,
                            handle.server_handle.timeout, 0, fish_counter,
                            "match", ticket );
                }
                else {
                    // the server does not support the fingerprint command
                    // assume the fingerprint is the one predicted by server_handle
                    trpc_output_buffer = handle.server_handle.m_socket.trpc_call(
                            "JOBM_lockJobList", trpc_input_buffer,
                            error, trpc_version,
                            3, 28,
                            handle.server_handle.timeout, 0, fish_counter, 
                            expected_fishinfo, ticket );
                }
            }

            // A null reply with no error reported becomes -1030, which the table below maps to
            // -10.
            if( trpc_output_buffer != null ) {
                trpc_output_length = trpc_output_buffer.length;
            }
            else if( error[0] >= 0 ) {
                // map success and no output to connection failed as this function requires
                // a return value
                error[0] = -1030;
            }

            // *** Map socket error to return code

            if( error[0] < 0 ) {
                // The negative error is stored as the output length so that the parse block below,
                // guarded by length >= 0, is skipped.
                trpc_output_length = error[0];

                // Transport and local error codes are mapped to return codes here. Any negative
                // code not listed becomes -100.
                switch( trpc_output_length ) {
                case -2:
                    trpc_rc = -2;
                    break;

                case -4:
                    trpc_rc = -99;
                    break;

                case -90:
                    trpc_rc = -102;
                    break;

                case -1027:
                    trpc_rc = -103;
                    break;

                case -1030:
                    trpc_rc = -10;
                    break;

                case -1035:
                    trpc_rc = -60;
                    break;

                case -89:
                    trpc_rc = -41;
                    break;

                case -88:
                    trpc_rc = -12;
                    break;

                case -87:
                    trpc_rc = -24;
                    break;

                default:
                    trpc_rc = -100; // some other internal error
                }
            }

            // *** Parse output buffer

            // *** Check for valid output_length and do things

            if( trpc_output_length >= 0 ) {

                // *** Return value

                // --- return_value - i32

                trpc_rc = EFRPCUtility.bufferToint32(
                    trpc_output_buffer, trpc_output_index,
                    trpc_version, server_handle, trpc_use_encrypt );

                trpc_output_index = trpc_output_index + 4;

                // The reply must be exactly the 4-byte return value. Any other length replaces the
                // decoded value with -3.
                if( trpc_output_length != trpc_output_index ) {
                    System.err.println( "JOBM_lockJobList: ERROR: output_index " +
                            trpc_output_index + " != output_length " + trpc_output_length );

                    trpc_rc = -3;
                }
            }
        }

        return trpc_rc;
    }

    /**
     * This cache is shared by every call through this instance, including the worker threads. -1
     * means not looked up, 1 means the server confirmed, and 0 makes calls fail with -99.
     */
    private int trpc_blocking_JOBM_lockJobList_fingerprint = -1;
 // note: not thread save


    /**
     * Runs the lock call on its own thread, either over the socket or through the bridge, and
     * reports the result only through nbticket.finished.
     */
    public static class trpc_nonblocking_JOBM_lockJobList extends Thread {

        // input
        HarmonySessionHandle session;
        int trpc_use_backwards;

        // special
        HarmonyNBTicket nbticket;

        private final HarmonyJOBM jobm;

        public trpc_nonblocking_JOBM_lockJobList( 
                HarmonyJOBM jobm,
                HarmonySessionHandle session,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards ) {

            super( "trpc_nonblocking_JOBM_lockJobList_thread" );

            this.jobm = jobm;
            this.session = session;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * This drops the session and ticket references once run has reported. The thread object
         * itself may still be held by whoever queued it.
         */
        public void free() {
            session = null;
            nbticket = null;
        }

        @Override
        public void run() {
            int rc = 0;

            // call regular function
            if( trpc_use_backwards == 0 ) {
                rc = jobm.trpc_blocking_JOBM_lockJobList(
                        session,
                        nbticket );
            }
            else {
                BridgeJOBM bridge = new BridgeJOBM();
                rc = bridge.lockJobList(
                        session,
                        nbticket );
            }

            // A thread built without a ticket discards its result code.
            if ( nbticket != null ) {
                nbticket.finished( rc );
            }

            free();
        }
    }

    /**
     * There are three paths. With no ticket and no bridge, a private ticket and worker thread are
     * used and the caller waits. With no ticket and the bridge, the bridge is called directly.
     * With a ticket, the work is queued and 0 is returned at once.
     */
    public int lockJobList(
            // input
            HarmonySessionHandle handle,
            // output
            // special
            HarmonyNBTicket ticket ) {

        // *** Return code - default is success

        int rc = 0;
        int trpc_use_backwards = 0;
        int trpc_error = 0;

        // *** Check if we have to use the bridge

        if( handle.server_handle != null &&
                handle.server_handle.backwards == true ) {
            trpc_use_backwards = 1;
        }

        if( trpc_error == 0 ) {
            // *** Are we doing a blocking call or a non-blocking call?
            if( ticket == null ) {
                if( trpc_use_backwards == 0 ) {

                    // *** Non-FISH call

                    ticket = new HarmonyNBTicket(); 
                    // Even the blocking path runs on a worker thread. The result is taken from the
                    // private ticket's status, not from a return value.
                    HarmonyJOBM.trpc_nonblocking_JOBM_lockJobList
                        rpc_call = new HarmonyJOBM.trpc_nonblocking_JOBM_lockJobList(
                            this,
                            handle,
                            ticket,
                            trpc_use_backwards );
                    rpc_call.start();
                    ticket.block();
                    ticket.cancel();
                    double[] progress = new double[1];
                    int[] client_id = new int[1];
                    int[] status = new int[1];
                    ticket.check_progress( progress, client_id, status );
                    // Only the status is used. The progress and client_id values read back from
                    // the ticket are discarded.
                    rc = status[0];
                }
                else {

                    // *** Backwards RPC client

                    BridgeJOBM bridge = new BridgeJOBM();
                    // The bridge runs on the caller's thread with a null ticket.
                    rc = bridge.lockJobList(
                                handle,
                                ticket );
                }
            }
            else {

                // *** Non-Blocking call

                rc = 0;
                // The ticket is bound to the server handle before the thread is queued.
                ticket.server_handle = handle.server_handle;
                HarmonyJOBM.trpc_nonblocking_JOBM_lockJobList
                rpc_call_thread = new HarmonyJOBM.trpc_nonblocking_JOBM_lockJobList(
                    this,
                    handle,
                    ticket,
                    trpc_use_backwards );
                // The thread is handed to the server handle rather than started here. A return of
                // 0 means only that it was queued, and the real result arrives through
                // ticket.finished.
                handle.server_handle.addFunction( rpc_call_thread );
                rpc_call_thread = null;
            }
        }

        // *** return result

        return rc;
    }


    // JOBM_unlockJobList


    public int trpc_blocking_JOBM_unlockJobList(
            // input
            HarmonySessionHandle handle,
            // output
            // special
            HarmonyNBTicket ticket ) {

        // *** Variable declarations

        int trpc_actual_length = 0;
        int trpc_input_index = 0;
        int trpc_output_length = 0;
        int trpc_output_index = 0;
        int trpc_input_length = trpc_actual_length;

        byte[] trpc_input_buffer = null;
        byte[] trpc_output_buffer = null;

        int trpc_rc = 0;
        int trpc_buffer_error = 0;

        // *** Fish state variables

        HarmonyServerHandle server_handle = handle.server_handle;
        String remote_fishinfo = "f64e86042609eb896bb37e101829e8fa";
        String expected_fishinfo = "a518139befceb671bd9afea19cc26b6b";

        // *** Get the server_handle
        if( handle.server_handle == null ) {
            // Returns -12, the same code a missing socket maps to below.
            return -12;
        }

        // check if we've asked the server this before, if not, ask now

        if ( trpc_blocking_JOBM_unlockJobList_fingerprint == -1 ) {
            // Same caching as the lock call, in a separate field, so lock and unlock are looked up
            // independently.
            trpc_blocking_JOBM_unlockJobList_fingerprint = 
                    handle.server_handle.trpc_client_fingerprint_lookup(
                            remote_fishinfo, expected_fishinfo );
        }

        // Returns before sending. The 0 stays cached, so later unlock calls on this instance also
        // return -99.
        if( trpc_blocking_JOBM_unlockJobList_fingerprint == 0 ) {
            // we're out of memory
            return -99;
        }

        // The next call repeats the lookup. This call sends expected_fishinfo.
        if( trpc_blocking_JOBM_unlockJobList_fingerprint == -2 ) {
            // there is no fingerprint for this function, set it back to -1
            trpc_blocking_JOBM_unlockJobList_fingerprint = -1;
        }

        // locking section for fish - looking up the fish counter is not
        // thread save
        synchronized( server_handle.fish_state_mutex ) {
            // Counter read and send happen under the same lock as the lock call, because both use
            // server_handle.fish_state_mutex.
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);

            // *** trpc version and encryption flags
            int trpc_version = handle.server_handle.trpc_version;
            int trpc_use_encrypt = handle.server_handle.encrypt;

            // *** Calculate buffer lengths

            // --- handle - i32

            trpc_actual_length = trpc_actual_length + 4;

            int trpc_additional_length = 0;

            trpc_input_length = trpc_actual_length + trpc_additional_length;

            // *** Create input buffer
            if( trpc_input_length > 0 ) {
                trpc_input_buffer = new byte[ trpc_input_length ];
            }

            // *** Input arguments

            // --- handle - i32

            EFRPCUtility.int32ToBuffer(
                    trpc_input_buffer, trpc_input_index,
                    handle.secure_handle, trpc_version, server_handle, trpc_use_encrypt );

            trpc_input_index = trpc_input_index + 4;

            if( trpc_input_length != trpc_input_index ) {
                System.err.println( "JOBM_unlockJobList: ERROR: input_index " +
                        trpc_input_index + " != input_length " + trpc_input_length );
            }

            // *** Check for buffer error

            int[] error = new int[1];
            error[0] = 0;
            if( trpc_buffer_error != 0 ) {
                error[0] = -89;
                trpc_output_buffer = null;
            }

            // *** Check for socket error

            if( handle.server_handle.m_socket == null ) {
                // Overrides any earlier -89, so a missing socket always yields -12.
                error[0] = -88;
                trpc_output_buffer = null;
            }

            // *** Send input buffer

            if( error[0] == 0 ) {
                // Only the cached value 1 sends "match". Every other value sends
                // expected_fishinfo.
                if ( trpc_blocking_JOBM_unlockJobList_fingerprint == 1) {
                    // the server announced that is supports the fingerprint command
                    // request the client fingerprint for this function from the server, then
                    // send it along the regular communication
                    trpc_output_buffer = handle.server_handle.m_socket.trpc_call(
                            "JOBM_unlockJobList", trpc_input_buffer,
                            error, trpc_version,
                            3, 28,
                            handle.server_handle.timeout, 0, fish_counter,
                            "match", ticket );
                }
                else {
                    // the server does not support the fingerprint command
                    // assume the fingerprint is the one predicted by server_handle
                    trpc_output_buffer = handle.server_handle.m_socket.trpc_call(
                            "JOBM_unlockJobList", trpc_input_buffer,
                            error, trpc_version,
                            3, 28,
                            handle.server_handle.timeout, 0, fish_counter, 
                            expected_fishinfo, ticket );
                }
            }

            // A null reply with no reported error becomes -1030, which maps to -10.
            if( trpc_output_buffer != null ) {
                trpc_output_length = trpc_output_buffer.length;
            }
            else if( error[0] >= 0 ) {
                // map success and no output to connection failed as this function requires
                // a return value
                error[0] = -1030;
            }

            // *** Map socket error to return code

            if( error[0] < 0 ) {
                trpc_output_length = error[0];

                switch( trpc_output_length ) {
                case -2:
                    trpc_rc = -2;
                    break;

                case -4:
                    trpc_rc = -99;
                    break;

                case -90:
                    trpc_rc = -102;
                    break;

                case -1027:
                    trpc_rc = -103;
                    break;

                case -1030:
                    trpc_rc = -10;
                    break;

                case -1035:
                    trpc_rc = -60;
                    break;

                case -89:
                    trpc_rc = -41;
                    break;

                case -88:
                    trpc_rc = -12;
                    break;

                case -87:
                    trpc_rc = -24;
                    break;

                default:
                    trpc_rc = -100; // some other internal error
                }
            }

            // *** Parse output buffer

            // *** Check for valid output_length and do things

            if( trpc_output_length >= 0 ) {

                // *** Return value

                // --- return_value - i32

                trpc_rc = EFRPCUtility.bufferToint32(
                    trpc_output_buffer, trpc_output_index,
                    trpc_version, server_handle, trpc_use_encrypt );

                trpc_output_index = trpc_output_index + 4;

                // The reply must be exactly 4 bytes, otherwise the return is -3.
                if( trpc_output_length != trpc_output_index ) {
                    System.err.println( "JOBM_unlockJobList: ERROR: output_index " +
                            trpc_output_index + " != output_length " + trpc_output_length );

                    trpc_rc = -3;
                }
            }
        }

        return trpc_rc;
    }

    /**
     * Shared by all unlock calls through this instance, including the worker threads.
     */
    private int trpc_blocking_JOBM_unlockJobList_fingerprint = -1;
 // note: not thread save


    /**
     * Same worker as for the lock call, running unlockJobList.
     */
    public static class trpc_nonblocking_JOBM_unlockJobList extends Thread {

        // input
        HarmonySessionHandle session;
        int trpc_use_backwards;

        // special
        HarmonyNBTicket nbticket;

        private final HarmonyJOBM jobm;

        public trpc_nonblocking_JOBM_unlockJobList( 
                HarmonyJOBM jobm,
                HarmonySessionHandle session,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards ) {

            super( "trpc_nonblocking_JOBM_unlockJobList_thread" );

            this.jobm = jobm;
            this.session = session;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            session = null;
            nbticket = null;
        }

        @Override
        public void run() {
            int rc = 0;

            // call regular function
            if( trpc_use_backwards == 0 ) {
                rc = jobm.trpc_blocking_JOBM_unlockJobList(
                        session,
                        nbticket );
            }
            else {
                BridgeJOBM bridge = new BridgeJOBM();
                rc = bridge.unlockJobList(
                        session,
                        nbticket );
            }

            if ( nbticket != null ) {
                nbticket.finished( rc );
            }

            free();
        }
    }

    /**
     * Same three paths as lockJobList: a private ticket with the caller waiting, a direct bridge
     * call, or queued with 0 returned at once.
     */
    public int unlockJobList(
            // input
            HarmonySessionHandle handle,
            // output
            // special
            HarmonyNBTicket ticket ) {

        // *** Return code - default is success

        int rc = 0;
        int trpc_use_backwards = 0;
        int trpc_error = 0;

        // *** Check if we have to use the bridge

        if( handle.server_handle != null &&
                handle.server_handle.backwards == true ) {
            trpc_use_backwards = 1;
        }

        if( trpc_error == 0 ) {
            // *** Are we doing a blocking call or a non-blocking call?
            if( ticket == null ) {
                if( trpc_use_backwards == 0 ) {

                    // *** Non-FISH call

                    ticket = new HarmonyNBTicket(); 
                    HarmonyJOBM.trpc_nonblocking_JOBM_unlockJobList
                        rpc_call = new HarmonyJOBM.trpc_nonblocking_JOBM_unlockJobList(
                            this,
                            handle,
                            ticket,
                            trpc_use_backwards );
                    rpc_call.start();
                    ticket.block();
                    ticket.cancel();
                    double[] progress = new double[1];
                    int[] client_id = new int[1];
                    int[] status = new int[1];
                    ticket.check_progress( progress, client_id, status );
                    rc = status[0];
                }
                else {

                    // *** Backwards RPC client

                    BridgeJOBM bridge = new BridgeJOBM();
                    rc = bridge.unlockJobList(
                                handle,
                                ticket );
                }
            }
            else {

                // *** Non-Blocking call

                rc = 0;
                // Bound before queuing. Queuing alone returns 0, and the result arrives through
                // ticket.finished.
                ticket.server_handle = handle.server_handle;
                HarmonyJOBM.trpc_nonblocking_JOBM_unlockJobList
                rpc_call_thread = new HarmonyJOBM.trpc_nonblocking_JOBM_unlockJobList(
                    this,
                    handle,
                    ticket,
                    trpc_use_backwards );
                handle.server_handle.addFunction( rpc_call_thread );
                rpc_call_thread = null;
            }
        }

        // *** return result

        return rc;
    }


    // JOBM_getNumJobs


    public int trpc_blocking_JOBM_getNumJobs(
            // input
            HarmonySessionHandle handle,
            // output
            int[] num_jobs,
            // special
            HarmonyNBTicket ticket ) {

        // *** Variable declarations

        int trpc_actual_length = 0;
        int trpc_input_index = 0;
        int trpc_output_length = 0;
        int trpc_output_index = 0;
        int trpc_input_length = trpc_actual_length;

        byte[] trpc_input_buffer = null;
        byte[] trpc_output_buffer = null;

        int trpc_rc = 0;
        int trpc_buffer_error = 0;

        // *** Fish state variables

        HarmonyServerHandle server_handle = handle.server_handle;
        String remote_fishinfo = "3b74479fb88625a04b77fa98edc983cd";
        String expected_fishinfo = "f4f40677d167113f1948fda9d95bdf06";

        // *** Get the server_handle
        if( handle.server_handle == null ) {
            return -12;
        }

        // check if we've asked the server this before, if not, ask now

        if ( trpc_blocking_JOBM_getNumJobs_fingerprint == -1 ) {
            // Separate cache field for getNumJobs, queried only while it holds -1.
            trpc_blocking_JOBM_getNumJobs_fingerprint = 
                    handle.server_handle.trpc_client_fingerprint_lookup(
                            remote_fishinfo, expected_fishinfo );
        }

        // The cached 0 makes every later getNumJobs call on this instance return -99 without
        // sending.
        if( trpc_blocking_JOBM_getNumJobs_fingerprint == 0 ) {
            // we're out of memory
            return -99;
        }

        if( trpc_blocking_JOBM_getNumJobs_fingerprint == -2 ) {
            // there is no fingerprint for this function, set it back to -1
            trpc_blocking_JOBM_getNumJobs_fingerprint = -1;
        }

        // locking section for fish - looking up the fish counter is not
        // thread save
        synchronized( server_handle.fish_state_mutex ) {
            // Counter read and send share the per-server-handle lock with the other calls.
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);

            // *** trpc version and encryption flags
            int trpc_version = handle.server_handle.trpc_version;
            int trpc_use_encrypt = handle.server_handle.encrypt;

            // *** Calculate buffer lengths

            // --- handle - i32

            trpc_actual_length = trpc_actual_length + 4;

            // --- num_jobs - presence flag

            trpc_actual_length = trpc_actual_length + 1;

            int trpc_additional_length = 0;

            // Request size is 4 for the handle plus 1 for the num_jobs presence flag, giving 5
            // bytes.
            trpc_input_length = trpc_actual_length + trpc_additional_length;

            // *** Create input buffer
            if( trpc_input_length > 0 ) {
                trpc_input_buffer = new byte[ trpc_input_length ];
            }

            // *** Input arguments

            // --- num_jobs - Optional(int[])

            if( num_jobs == null ) {
                // A null num_jobs marks a buffer error. The flag byte 0 is still written so the
                // index check passes, but the call is never sent. The result is -41, or -12 if the
                // socket is also missing.
                trpc_buffer_error = 1;

                trpc_input_buffer[ trpc_input_index ] = 0;
                trpc_input_index = trpc_input_index + 1;
            }
            else {
                // The presence byte is 16. It is written at index 0 and the handle at indexes 1 to
                // 4, the reverse of the order used in the length sum. The total is still 5.
                trpc_input_buffer[ trpc_input_index ] = 16;
                trpc_input_index = trpc_input_index + 1;

            }

            // --- handle - i32

            EFRPCUtility.int32ToBuffer(
                    trpc_input_buffer, trpc_input_index,
                    handle.secure_handle, trpc_version, server_handle, trpc_use_encrypt );

            trpc_input_index = trpc_input_index + 4;

            // Index 5 against length 5 passes, whichever branch wrote the flag.
            if( trpc_input_length != trpc_input_index ) {
                System.err.println( "JOBM_getNumJobs: ERROR: input_index " +
                        trpc_input_index + " != input_length " + trpc_input_length );
            }

            // *** Check for buffer error

            int[] error = new int[1];
            error[0] = 0;
            if( trpc_buffer_error != 0 ) {
                error[0] = -89;
                trpc_output_buffer = null;
            }

            // *** Check for socket error

            if( handle.server_handle.m_socket == null ) {
                // Overrides the -89 set for a null num_jobs, so a missing socket wins.
                error[0] = -88;
                trpc_output_buffer = null;
            }

            // *** Send input buffer

            if( error[0] == 0 ) {
                // Only the cached value 1 sends "match".
                if ( trpc_blocking_JOBM_getNumJobs_fingerprint == 1) {
                    // the server announced that is supports the fingerprint command
                    // request the client fingerprint for this function from the server, then
                    // send it along the regular communication
                    trpc_output_buffer = handle.server_handle.m_socket.trpc_call(
                            "JOBM_getNumJobs", trpc_input_buffer,
                            error, trpc_version,
                            3, 28,
                            handle.server_handle.timeout, 0, fish_counter,
                            "match", ticket );
                }
                else {
                    // the server does not support the fingerprint command
                    // assume the fingerprint is the one predicted by server_handle
                    trpc_output_buffer = handle.server_handle.m_socket.trpc_call(
                            "JOBM_getNumJobs", trpc_input_buffer,
                            error, trpc_version,
                            3, 28,
                            handle.server_handle.timeout, 0, fish_counter, 
                            expected_fishinfo, ticket );
                }
            }

            // A null reply with no reported error becomes -1030, which maps to -10.
            if( trpc_output_buffer != null ) {
                trpc_output_length = trpc_output_buffer.length;
            }
            else if( error[0] >= 0 ) {
                // map success and no output to connection failed as this function requires
                // a return value
                error[0] = -1030;
            }

            // *** Map socket error to return code

            if( error[0] < 0 ) {
                // A negative length skips the parse, so num_jobs is left untouched on every error
                // path.
                trpc_output_length = error[0];

                switch( trpc_output_length ) {
                case -2:
                    trpc_rc = -2;
                    break;

                case -4:
                    trpc_rc = -99;
                    break;

                case -90:
                    trpc_rc = -102;
                    break;

                case -1027:
                    trpc_rc = -103;
                    break;

                case -1030:
                    trpc_rc = -10;
                    break;

                case -1035:
                    trpc_rc = -60;
                    break;

                case -89:
                    trpc_rc = -41;
                    break;

                case -88:
                    trpc_rc = -12;
                    break;

                case -87:
                    trpc_rc = -24;
                    break;

                default:
                    trpc_rc = -100; // some other internal error
                }
            }

            // *** Parse output buffer

            // *** Check for valid output_length and do things

            if( trpc_output_length >= 0 ) {

                // *** Return value

                // --- return_value - i32

                trpc_rc = EFRPCUtility.bufferToint32(
                    trpc_output_buffer, trpc_output_index,
                    trpc_version, server_handle, trpc_use_encrypt );

                // Reply layout: the return value at bytes 0 to 3, a presence byte at 4, then the
                // job count at 5 to 8 only when that byte is nonzero. Valid lengths are therefore
                // 5 or 9.
                trpc_output_index = trpc_output_index + 4;

                // --- num_jobs - Optional(int)

                if( num_jobs != null ) {
                    if( trpc_output_buffer[ trpc_output_index ] == 0 ) {
                        trpc_output_index = trpc_output_index + 1;
                    }
                    else {
                        // num_jobs[0] is written only when the presence byte is nonzero. Otherwise
                        // it keeps whatever the caller put there.
                        num_jobs[0] = EFRPCUtility.bufferToint32(
                            trpc_output_buffer, trpc_output_index + 1,
                            trpc_version, server_handle, trpc_use_encrypt );

                        trpc_output_index = trpc_output_index + 1 + 4;
                    }
                }
                else {
                    if( trpc_output_buffer[ trpc_output_index ] != 0 ) {
                        trpc_output_index = trpc_output_index + 1 + 4;
                    }
                    else {
                        trpc_output_index = trpc_output_index + 1;
                    }
                }

                // A length other than 5 or 9, as the presence byte implies, gives -3. num_jobs[0]
                // may already have been overwritten by then.
                if( trpc_output_length != trpc_output_index ) {
                    System.err.println( "JOBM_getNumJobs: ERROR: output_index " +
                            trpc_output_index + " != output_length " + trpc_output_length );

                    trpc_rc = -3;
                }
            }
        }

        return trpc_rc;
    }

    /**
     * Shared by all getNumJobs calls through this instance, including the worker threads.
     */
    private int trpc_blocking_JOBM_getNumJobs_fingerprint = -1;
 // note: not thread save


    /**
     * The worker also holds the caller's num_jobs array and fills it from its own thread. For a
     * queued call the array holds the count only after the ticket reports finished.
     */
    public static class trpc_nonblocking_JOBM_getNumJobs extends Thread {

        // input
        HarmonySessionHandle session;
        int trpc_use_backwards;

        // output
        int[] num_jobs;
        // special
        HarmonyNBTicket nbticket;

        private final HarmonyJOBM jobm;

        public trpc_nonblocking_JOBM_getNumJobs( 
                HarmonyJOBM jobm,
                HarmonySessionHandle session,
                int[] num_jobs,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards ) {

            super( "trpc_nonblocking_JOBM_getNumJobs_thread" );

            this.jobm = jobm;
            this.session = session;
            this.num_jobs = num_jobs;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * num_jobs is not cleared here, so the worker keeps a reference to the caller's array.
         */
        public void free() {
            session = null;
            nbticket = null;
        }

        @Override
        public void run() {
            int rc = 0;

            // call regular function
            if( trpc_use_backwards == 0 ) {
                rc = jobm.trpc_blocking_JOBM_getNumJobs(
                        session,
                        num_jobs,
                        nbticket );
            }
            else {
                BridgeJOBM bridge = new BridgeJOBM();
                rc = bridge.getNumJobs(
                        session,
                        num_jobs,
                        nbticket );
            }

            // Without a ticket the result code is discarded, although num_jobs may still have been
            // filled.
            if ( nbticket != null ) {
                nbticket.finished( rc );
            }

            free();
        }
    }

    /**
     * Same three paths as lockJobList. num_jobs must be non-null for a socket call, or it fails
     * with -41 before anything is sent.
     */
    public int getNumJobs(
            // input
            HarmonySessionHandle handle,
            // output
            int[] num_jobs,
            // special
            HarmonyNBTicket ticket ) {

        // *** Return code - default is success

        int rc = 0;
        int trpc_use_backwards = 0;
        int trpc_error = 0;

        // *** Check if we have to use the bridge

        if( handle.server_handle != null &&
                handle.server_handle.backwards == true ) {
            trpc_use_backwards = 1;
        }

        if( trpc_error == 0 ) {
            // *** Are we doing a blocking call or a non-blocking call?
            if( ticket == null ) {
                if( trpc_use_backwards == 0 ) {

                    // *** Non-FISH call

                    ticket = new HarmonyNBTicket(); 
                    // The caller's num_jobs is passed to the worker thread, so it is filled before
                    // ticket.block returns control to this method.
                    HarmonyJOBM.trpc_nonblocking_JOBM_getNumJobs
                        rpc_call = new HarmonyJOBM.trpc_nonblocking_JOBM_getNumJobs(
                            this,
                            handle,
                            num_jobs,
                            ticket,
                            trpc_use_backwards );
                    rpc_call.start();
                    ticket.block();
                    ticket.cancel();
                    double[] progress = new double[1];
                    int[] client_id = new int[1];
                    int[] status = new int[1];
                    ticket.check_progress( progress, client_id, status );
                    // rc comes from the ticket status, and num_jobs[0] is valid only if that
                    // status reports success.
                    rc = status[0];
                }
                else {

                    // *** Backwards RPC client

                    BridgeJOBM bridge = new BridgeJOBM();
                    rc = bridge.getNumJobs(
                                handle,
                                num_jobs,
                                ticket );
                }
            }
            else {

                // *** Non-Blocking call

                rc = 0;
                // Bound before queuing. The return of 0 means only that the call was queued, and
                // num_jobs is filled later by the worker thread.
                ticket.server_handle = handle.server_handle;
                HarmonyJOBM.trpc_nonblocking_JOBM_getNumJobs
                rpc_call_thread = new HarmonyJOBM.trpc_nonblocking_JOBM_getNumJobs(
                    this,
                    handle,
                    num_jobs,
                    ticket,
                    trpc_use_backwards );
                handle.server_handle.addFunction( rpc_call_thread );
                rpc_call_thread = null;
            }
        }

        // *** return result

        return rc;
    }
    /**
     * Java wrapper function for the RPC function JOBM_getJobList.
     * @param  session  A connection handle used to communicate with the server
     * @param  skip  The number of jobs to skip. Set to zero (0) to start at the beginning.
     * @param  max  The number of jobs that may be returned per call.
     * @param  job_list  Receives the job names.
     * @param  num_jobs  Receives the number of jobs set in job_list.
     * @param  ticket  A handle for non-blocking calls, or null.
     * @return  The return value of the RPC function, or a negative error code.
     */
    public int trpc_blocking_JOBM_getJobList(HarmonySessionHandle session, int skip, int max, byte[][] job_list, int[] num_jobs, HarmonyNBTicket ticket)
    {
        String fingerprint_RPC = "JOBM_getJobList";
        String fingerprint_MD5 = "2ddcc16dd6d3bb065008fdd9a420c348";
        String fingerprint_MD5_old = "87f13cd972ade2d76d6024cde87b5147";

        int __ret = 0;
        byte[] output = null;

        byte[] input = null;
        int input_index = 0;
        int input_length = 0;
        int header_size = 0;
        int pad0 = 0;

        int output_length = 0;
        int output_index = 0;

        int version_local = 0;
        int encrypt_local = 0;
        int zero_term_local = 0;

        byte tmp_byte = 0x10;

        int error = 0;

        int[] trpc_status = new int[1];

        /* Look up the fingerprint of this function once */
        if (trpc_blocking_JOBM_getJobList_fingerprint == -1 && session.server_handle != null)
        {
            trpc_blocking_JOBM_getJobList_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(fingerprint_MD5, fingerprint_MD5_old);
        }
        if (trpc_blocking_JOBM_getJobList_fingerprint == 0)
        {
            return -99;
        }
        if (trpc_blocking_JOBM_getJobList_fingerprint == -2)
        {
            trpc_blocking_JOBM_getJobList_fingerprint = -1;
        }

        /* Check that the session handle is valid */
        if (session.server_handle == null)
        {
            __ret = -12;
            return __ret;
        }

        synchronized( session.server_handle.fish_state_mutex )
        {
            /* Get the FISH counter */
            long fishCounter = EFRPCUtility.getFishCounter( session.server_handle );

            version_local = session.server_handle.trpc_version;
            encrypt_local = session.server_handle.encrypt;
            zero_term_local = ((session.server_handle.zero_terminator == true) ? 1 : 0);

            /* Compute input length */
            input_length = header_size + pad0;

            // get length of input in bytes
            input_length += 4; /* 4 == sizeof(int) */
            input_length += pad0;

            input_length += 4; /* 4 == sizeof(int) */
            input_length += pad0;

            input_length += 4; /* 4 == sizeof(int) */
            input_length += pad0;

            // presence flags of num_jobs and job_list
            input_length++;
            input_length++;

            // if specified, get input length of num_jobs
            if (num_jobs != null)
            {
                input_length += 4; /* 4 == sizeof(int) */
            }

            // get length of input in bytes
            input_length += 0;
            input_length += pad0;

            /* Allocate the input */
            if (input_length > 0)
            {
                input = new byte[input_length];
            }

            //check if in value 'num_jobs' is specified
            if (num_jobs == null)
            {
                //value is null
                input[input_index++] = 0;
            }
            else
            {
                //value is specified, save at current position in input, update the index
                input[input_index++] = 0x10;
                EFRPCUtility.int32ToBuffer(input, input_index, num_jobs[0], version_local, session.server_handle, encrypt_local);
                input_index += 4;
            }

            //check if in array 'job_list' is specified
            if (job_list == null)
            {
                //array is null
                input[input_index++] = 0;
            }
            else
            {
                //array is specified
                input[input_index++] = 0x10;
            }

            //save value of in 'max' at current input pos, update input index
            EFRPCUtility.int32ToBuffer(input, input_index, max, version_local, session.server_handle, encrypt_local);
            input_index += 4;

            //save value of in 'skip' at current input pos, update input index
            EFRPCUtility.int32ToBuffer(input, input_index, skip, version_local, session.server_handle, encrypt_local);
            input_index += 4;

            //save session.secure_handle at current input pos, update input index
            EFRPCUtility.int32ToBuffer(input, input_index, session.secure_handle, version_local, session.server_handle, encrypt_local);
            input_index += 4;

            /* Check for errors */
            if (input_index != input_length)
                System.err.println("JOBM_getJobList: ERROR: input_index " + input_index + " != input_length " + input_length);

            trpc_status[0] = 0;

            /* Set the error code of this connection if it has an existing error */
            if (error != 0)
            {
                trpc_status[0] = -89;
                output = null;
            }

            /* Send the data over and get a reply */
            if (session.server_handle.m_socket == null)
            {
                trpc_status[0] = -88;
                output = null;
            }

            if (trpc_status[0] == 0)
            {
                /* Make an RPC call */
                if (trpc_blocking_JOBM_getJobList_fingerprint == 1)
                    output = session.server_handle.m_socket.trpc_call( fingerprint_RPC, input, trpc_status, version_local, 3, 28, session.server_handle.timeout, 0, fishCounter, "match", ticket );
                else
                    output = session.server_handle.m_socket.trpc_call( fingerprint_RPC, input, trpc_status, version_local, 3, 28, session.server_handle.timeout, 0, fishCounter, fingerprint_MD5_old, ticket );
            }

            /* Assign the outputlen param */
            if (output != null)
                output_length = output.length;
            else if (trpc_status[0] >= 0)
                trpc_status[0] = -1030;

            /* Process trpc failure */
            if (trpc_status[0] < 0)
            {
                if (trpc_status[0] == -2)
                    return -2;
                else if (trpc_status[0] == -4)
                    return -99;
                else if (trpc_status[0] == -90)
                    return -102;
                else if (trpc_status[0] == -1027)
                    return -103;
                else if (trpc_status[0] == -1030)
                    return -10;
                else if (trpc_status[0] == -1035)
                    return -60;
                else if (trpc_status[0] == -89)
                    return -41;
                else if (trpc_status[0] == -88)
                    return -12;
                else if (trpc_status[0] == -87)
                    return -24;
                else
                    return -100;
            }

            /* Process trpc success, if there is output returned */
            if (output_length >= 0 )
            {
                /* Copy the return value of the RPC function */
                __ret = EFRPCUtility.bufferToint32(output, output_index, version_local, session.server_handle, encrypt_local);
                output_index += 4;

                //extract value out param 'num_jobs'
                if (num_jobs != null)
                {
                    if (output[output_index++] == 0)
                    {
                        //value is null
                        num_jobs = null;
                    }
                    else
                    {
                        /* Get the int */
                        num_jobs[0] = EFRPCUtility.bufferToint32(output, output_index, version_local, session.server_handle, encrypt_local);
                        output_index += 4; /* 4 == sizeof(int) */
                    }
                }
                else
                {
                    //skip the value if one was returned
                    if (output[output_index++] != 0)
                    {
                        output_index += 4;
                    }
                }

                //extract out param 'job_list'
                if (output[output_index++] != 0)
                {
                    if (!isJobCountValid(num_jobs, job_list, output_length - output_index))
                        return -3;

                    for (int arrayp = 0; arrayp < num_jobs[0]; arrayp++)
                    {
                        //check if there is a value at this position
                        if (version_local >= 2)
                            tmp_byte = output[output_index++];

                        if (tmp_byte == 0)
                        {
                            //no value at this position
                            job_list[arrayp] = null;
                        }
                        else
                        {
                            //var [] receives the number of bytes read
                            int[] var = new int[1];
                            //variable out param 'job_list[arrayp]'
                            job_list[arrayp] = EFRPCUtility.bufferToString(output, output_index, zero_term_local==1 ? true : false, version_local, session.server_handle, var, encrypt_local);
                            output_index += var[0];
                        }
                    }
                }
                else
                {
                    //array is null
                    job_list = null;
                }

                /* Check for errors */
                if (output_index != output_length)
                {
                    System.err.println("JOBM_getJobList: ERROR: output_index " + output_index + " != output_length " + output_length);
                    __ret = -3;
                }
            }
        }

        return __ret;
    }


    private int trpc_blocking_JOBM_getJobList_fingerprint = -1;

    /* checks that a returned job count fits the reply and the receiving array */
    private static boolean isJobCountValid(int[] num_jobs, Object[] target, int remaining)
    {
        if (num_jobs == null)
            return false;
        int count = num_jobs[0];
        if (count <= 0)
            return true;
        if (count > remaining || target == null)
            return false;
        return count <= target.length;
    }
    /* thread used for non-blocking calls */
    public static class trpc_nonblocking_JOBM_getJobList extends Thread
    {
        HarmonySessionHandle session;
        int skip;
        int max;
        byte[][] job_list;
        int[] num_jobs;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonyJOBM outer_jobm; //declare reference to outer class HarmonyJOBM

        public trpc_nonblocking_JOBM_getJobList(HarmonyJOBM jobm,   HarmonySessionHandle session_param, int skip_param, int max_param, byte[][] job_list_param, int[] num_jobs_param, HarmonyNBTicket nbticket_param, int trpc_use_backwards_param)
        {
            //name the thread
            super("trpc_nonblocking_JOBM_getJobList_thread");

            //by having a reference to the outer class HarmonyJOBM in this nested class, we can access its methods
            outer_jobm = jobm;

            session = session_param;
            skip = skip_param;
            max = max_param;
            job_list = job_list_param;
            num_jobs = num_jobs_param;
            nbticket = nbticket_param;
            trpc_use_backwards = trpc_use_backwards_param;
        }

        /* release the references held by this thread */
        public void free()
        {
            session = null;
            job_list = null;
            nbticket = null;
        }

        /* the blocking call is inserted in run-method so it can be executed non-blocking in a different thread */
        public void run()
        {
            int result = 0;

            /* run blocking function from the outer class HarmonyJOBM to set the variables accordingly and return the method return value */
            if (trpc_use_backwards == 0)
                result = outer_jobm.trpc_blocking_JOBM_getJobList( session, skip, max, job_list, num_jobs, nbticket );           
            else
                result = ( new BridgeJOBM()).getJobList( session, skip, max, job_list, num_jobs, nbticket );

            /* finish non-blocking calls */
            if (nbticket != null)
                nbticket.finished(result);

            free();
        }
    }

    public int getJobList(HarmonySessionHandle session, int skip, int max, byte[][] job_list, int[] num_jobs, HarmonyNBTicket nbticket)
    {
        int result = 0;
        int trpc_use_backwards = 0;     //0 == false, 1 == true
        int error = 0;      //0 == false, 1 == true

        //if connection to server is not null, check in server_handle if backwards is true or not
        if (session.server_handle != null)
            if (session.server_handle.backwards)
                trpc_use_backwards = 1;

        if (error == 0)
        {
            if (nbticket == null) //means, function call will be executed immediately
            {
                if (trpc_use_backwards != 0)
                {
                    result = (new BridgeJOBM()).getJobList(session, skip, max, job_list, num_jobs, nbticket);
                }
                else
                {
                    //run the call in a thread and wait for it
                    HarmonyNBTicket tmpticket = new HarmonyNBTicket();
                    trpc_nonblocking_JOBM_getJobList tmpmyThread = new trpc_nonblocking_JOBM_getJobList(this, session, skip, max, job_list, num_jobs, tmpticket, trpc_use_backwards);
                    tmpmyThread.start();

                    tmpticket.block(); //function executes now blocking until the thread is finished
                    tmpticket.cancel();
                    tmpmyThread = null;

                    double[] ap = new double[1];
                    int[] at = new int[1];
                    int[] rt = new int[1];

                    tmpticket.check_progress( ap, at, rt );
                    tmpticket = null;

                    result = rt[0];
                }
            }
            else //non-blocking: the result is delivered through the ticket
            {
                result = 0;
                nbticket.server_handle = session.server_handle;

                trpc_nonblocking_JOBM_getJobList tmpmyThread = new trpc_nonblocking_JOBM_getJobList(this, session, skip, max, job_list, num_jobs, nbticket, trpc_use_backwards);
                session.server_handle.addFunction(tmpmyThread);

                tmpmyThread = null;
            }
        }

        return result;
    }
        

    /**
     * Java wrapper function for the RPC function JOBM_getJobListWithAttributes.
     * @param  session  A connection handle used to communicate with the server
     * @param  skip  The number of jobs to skip. Set to zero (0) to start at the beginning.
     * @param  max  The number of jobs that may be returned per call.
     * @param  job_list  Receives the job names.
     * @param  attrs  attrs[0] receives an array of attribute structs, one per job.
     * @param  num_jobs  Receives the number of jobs returned.
     * @param  ticket  A handle for non-blocking calls, or null.
     * @return  The return value of the RPC function, or a negative error code.
     */
    public int trpc_blocking_JOBM_getJobListWithAttributes(HarmonySessionHandle session, int skip, int max, byte[][] job_list, HarmonyAttributes[][] attrs, int[] num_jobs, HarmonyNBTicket ticket)
    {
        String fingerprint_RPC = "JOBM_getJobListWithAttributes";
        String fingerprint_MD5 = "b00efa963cc0a31ba2ee54aa71669f3d";
        String fingerprint_MD5_old = "50e139ed81f0631dadbae9fb8603ff0c";

        int __ret = 0;
        byte[] output = null;


        byte[] input = null;
        int input_index = 0;
        int input_length = 0;
        int header_size = 0;
        int pad0 = 0;

        int output_length = 0;
        int output_index = 0;

        int version_local = 0;
        int encrypt_local = 0;
        int zero_term_local = 0;

        int i = 0;
        byte tmp_byte = 0x10;
        int arraySize = 0;

        int error = 0;

        int[] trpc_status = new int[1];


        /* Look up the fingerprint of this function once */
        if (trpc_blocking_JOBM_getJobListWithAttributes_fingerprint == -1 && session.server_handle != null)
        {
            trpc_blocking_JOBM_getJobListWithAttributes_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(fingerprint_MD5, fingerprint_MD5_old);
        }
        if (trpc_blocking_JOBM_getJobListWithAttributes_fingerprint == 0)
        {
            return -99;
        }
        if (trpc_blocking_JOBM_getJobListWithAttributes_fingerprint == -2)
        {
            trpc_blocking_JOBM_getJobListWithAttributes_fingerprint = -1;
        }

        /* Check that the session handle is valid */
        if (session.server_handle == null)
        {
            __ret = -12;
            return __ret;
        }
        synchronized( session.server_handle.fish_state_mutex )
        {
            /* Get the FISH counter */
            long fishCounter = EFRPCUtility.getFishCounter( session.server_handle );

            version_local = session.server_handle.trpc_version;
            encrypt_local = session.server_handle.encrypt;
            zero_term_local = ((session.server_handle.zero_terminator == true) ? 1 : 0);

            /* Compute input length */
            input_length = header_size + pad0;

            // get length of input in bytes
            input_length += 4; /* 4 == sizeof(int) */
            input_length += pad0;

            input_length += 4; /* 4 == sizeof(int) */
            input_length += pad0;

            input_length += 4; /* 4 == sizeof(int) */
            input_length += pad0;

            // presence flags of num_jobs, attrs and job_list
            input_length++;
            input_length++;
            input_length++;

            // if specified, get input length of num_jobs
            if (num_jobs != null)
            {
                input_length += 4; /* 4 == sizeof(int) */
            }

            // get length of input in bytes
            input_length += 0;
            input_length += pad0;

            /* Allocate the input */
            if (input_length > 0)
            {
                input = new byte[input_length];
            }

            if (num_jobs == null)
            {
                //value is null
                input[input_index++] = 0;
            }
            else
            {
                //value is specified, save at current position in input, update the input index
                input[input_index++] = 0x10;
                EFRPCUtility.int32ToBuffer(input, input_index, num_jobs[0], version_local, session.server_handle, encrypt_local);
                input_index += 4;
            }

            //check if array 'attrs' is specified
            if (attrs == null)
            {
                //array is null
                input[input_index++] = 0;
            }
            else
            {
                //array is specified
                input[input_index++] = 0x10;
            }

            //check if in array 'job_list' is specified
            if (job_list == null)
            {
                //array is null
                input[input_index++] = 0;
            }
            else
            {
                //array is specified
                input[input_index++] = 0x10;
            }

            //save value of in 'max' at current input pos, update input index
            EFRPCUtility.int32ToBuffer(input, input_index, max, version_local, session.server_handle, encrypt_local);
            input_index += 4;

            //save value of in 'skip' at current input pos, update input index
            EFRPCUtility.int32ToBuffer(input, input_index, skip, version_local, session.server_handle, encrypt_local);
            input_index += 4;

            //save session.secure_handle at current input pos, update input index
            EFRPCUtility.int32ToBuffer(input, input_index, session.secure_handle, version_local, session.server_handle, encrypt_local);
            input_index += 4;

            /* Check for errors */
            if (input_index != input_length)
                System.err.println("JOBM_getJobListWithAttributes: ERROR: input_index " + input_index + " != input_length " + input_length);

            trpc_status[0] = 0;

            /* Set the error code of this connection if it has an existing error */
            if (error != 0)
            {
                trpc_status[0] = -89;
                output = null;
            }

            /* Send the data over and get a reply */
            if (session.server_handle.m_socket == null)
            {
                trpc_status[0] = -88;
                output = null;
            }

            if (trpc_status[0] == 0)
            {
                /* Make an RPC call */
                if (trpc_blocking_JOBM_getJobListWithAttributes_fingerprint == 1)
                    output = session.server_handle.m_socket.trpc_call( fingerprint_RPC, input, trpc_status, version_local, 3, 28, session.server_handle.timeout, 0, fishCounter, "match", ticket );
                else
                    output = session.server_handle.m_socket.trpc_call( fingerprint_RPC, input, trpc_status, version_local, 3, 28, session.server_handle.timeout, 0, fishCounter, fingerprint_MD5_old, ticket );
            }

            /* Assign the outputlen param */
            if (output != null)
                output_length = output.length;
            else if (trpc_status[0] >= 0)
                trpc_status[0] = -1030;

            /* Process trpc failure */
            if (trpc_status[0] < 0)
            {
                if (trpc_status[0] == -2)
                    return -2;
                else if (trpc_status[0] == -4)
                    return -99;
                else if (trpc_status[0] == -90)
                    return -102;
                else if (trpc_status[0] == -1027)
                    return -103;
                else if (trpc_status[0] == -1030)
                    return -10;
                else if (trpc_status[0] == -1035)
                    return -60;
                else if (trpc_status[0] == -89)
                    return -41;
                else if (trpc_status[0] == -88)
                    return -12;
                else if (trpc_status[0] == -87)
                    return -24;
                else
                    return -100;
            }

            /* Process trpc success, if there is output returned */
            if (output_length >= 0 )
            {
                /* Copy the return value of the RPC function */
                __ret = EFRPCUtility.bufferToint32(output, output_index, version_local, session.server_handle, encrypt_local);
                output_index += 4;

                //extract value out param 'num_jobs'
                if (num_jobs != null)
                {
                    if (output[output_index++] == 0)
                    {
                        //value is null
                        num_jobs = null;
                    }
                    else
                    {
                        /* Get the int */
                        num_jobs[0] = EFRPCUtility.bufferToint32(output, output_index, version_local, session.server_handle, encrypt_local);
                        output_index += 4; /* 4 == sizeof(int) */
                    }
                }
                else
                {
                    //skip the value if one was returned
                    if (output[output_index++] != 0)
                    {
                        output_index += 4;
                    }
                }

                //extract out param 'attrs'
                if (attrs != null)
                {
                    if (output[output_index++] != 0)
                    {
                        if (num_jobs == null || num_jobs[0] > output_length - output_index)
                            return -3;

                        if (num_jobs[0] <= 0)
                            attrs[0] = null;
                        else
                            attrs[0] = new HarmonyAttributes[num_jobs[0]];

                        for (i = 0; i < num_jobs[0]; i++)
                            attrs[0][i] = new HarmonyAttributes();

                        for (i = 0; i < num_jobs[0]; i++)
                        {
                            //check if there is a value at this position
                            if (version_local >= 2)
                                tmp_byte = output[output_index++];

                            if (tmp_byte == 0)
                            {
                                //no value at this position
                                attrs[0][i] = null;
                            }
                            else
                            {
                                attrs[0][i] = new HarmonyAttributes();

                                //decode struct out param
                                output_index = attrs[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(attrs[0][i], (zero_term_local==1 ? true : false), version_local, output, output_index, 0, 6, session.server_handle, encrypt_local);
                            }
                        }
                    }
                    else
                    {
                        //array is null
                        attrs[0] = null;
                    }
                }
                else if (output[output_index++] != 0)
                {
                    if (!isJobCountValid(num_jobs, null, output_length - output_index))
                        return -3;

                    for (i = 0; i < num_jobs[0]; i++)
                    {
                        //check if there is a value at this position
                        if (version_local >= 2)
                            tmp_byte = output[output_index++];

                        if (tmp_byte != 0)
                        {
                            /* decode an out param */
                            output_index = attrs[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(attrs[0][i], (zero_term_local==1 ? true : false), version_local, output, output_index, 1, 6, session.server_handle, encrypt_local);
                        }
                    }
                }

                //extract out param 'job_list'
                if (output[output_index++] != 0)
                {
                    if (!isJobCountValid(num_jobs, job_list, output_length - output_index))
                        return -3;

                    for (arraySize = 0; arraySize < num_jobs[0]; arraySize++)
                    {
                        //check if there is a value at this position
                        if (version_local >= 2)
                            tmp_byte = output[output_index++];

                        if (tmp_byte == 0)
                        {
                            //no value at this position
                            job_list[arraySize] = null;
                        }
                        else
                        {
                            //var [] receives the number of bytes read
                            int[] var = new int[1];
                            //variable out param 'job_list[arraySize]'
                            job_list[arraySize] = EFRPCUtility.bufferToString(output, output_index, zero_term_local==1 ? true : false, version_local, session.server_handle, var, encrypt_local);
                            output_index += var[0];
                        }
                    }
                }
                else
                {
                    //array is null
                    job_list = null;
                }

                /* Check for errors */
                if (output_index != output_length)
                {
                    System.err.println("JOBM_getJobListWithAttributes: ERROR: output_index " + output_index + " != output_length " + output_length);
                    __ret = -3;
                }
            }
        }

        return __ret;
    }

    private int trpc_blocking_JOBM_getJobListWithAttributes_fingerprint = -1;
    /* thread used for non-blocking calls */
    public static class trpc_nonblocking_JOBM_getJobListWithAttributes extends Thread
    {
        HarmonySessionHandle session;
        int skip;
        int max;
        byte[][] job_list;
        HarmonyAttributes[][] attributes;
        int[] num_jobs;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonyJOBM outer_jobm; //declare reference to outer class HarmonyJOBM

        public trpc_nonblocking_JOBM_getJobListWithAttributes(HarmonyJOBM jobm,  HarmonySessionHandle session_param, int skip_param, int max_param, byte[][] job_list_param, HarmonyAttributes[][] attributes_param, int[] num_jobs_param, HarmonyNBTicket nbticket_param, int trpc_use_backwards_param)
        {
            //name the thread
            super("trpc_nonblocking_JOBM_getJobListWithAttributes_thread");

            //by having a reference to the outer class HarmonyJOBM in this nested class, we can access its methods
            outer_jobm = jobm;

            session = session_param;
            skip = skip_param;
            max = max_param;
            job_list = job_list_param;
            attributes = attributes_param;
            num_jobs = num_jobs_param;
            nbticket = nbticket_param;
            trpc_use_backwards = trpc_use_backwards_param;
        }


        /* release the references held by this thread */
        public void free()
        {
            session = null;
            job_list = null;
            attributes = null;
            nbticket = null;
        }

        /* the blocking call is inserted in run-method so it can be executed non-blocking in a different thread */
        public void run()
        {
            int result = 0;

            /* run blocking function from the outer class HarmonyJOBM to set the variables accordingly and return the method return value */
            if (trpc_use_backwards == 0)
                result = outer_jobm.trpc_blocking_JOBM_getJobListWithAttributes( session, skip, max, job_list, attributes, num_jobs, nbticket );
            else
                result = ( new BridgeJOBM()).getJobListWithAttributes( session, skip, max, job_list, attributes, num_jobs, nbticket );

            /* finish non-blocking calls */
            if (nbticket != null)
                nbticket.finished(result);

            free();
        }
    }


    public int getJobListWithAttributes(HarmonySessionHandle session, int skip, int max, byte[][] job_list, HarmonyAttributes[][] attributes, int[] num_jobs, HarmonyNBTicket nbticket)
    {
        int backwards = 0;     //0 == false, 1 == true
        int error = 0;      //0 == false, 1 == true

        /* return value of function */
        int result = 0;

        //if connection to server is not null, check in server_handle if backwards is true or not
        if (session.server_handle != null)
            if (session.server_handle.backwards)
                backwards = 1;

        /* send request ONLY if no error has occurred for this function */
        if (error == 0)
        {
            /* if nbticket is null, call method blocking */
            if (nbticket == null) //means, function call will be executed immediately
            {
                if (backwards != 0)
                {
                    result = (new BridgeJOBM()).getJobListWithAttributes(session, skip, max, job_list, attributes, num_jobs, nbticket);
                }
                else
                {
                    //run the call in a thread and wait for it
                    HarmonyNBTicket tmpticket = new HarmonyNBTicket();
                    trpc_nonblocking_JOBM_getJobListWithAttributes tmpmyThread = new trpc_nonblocking_JOBM_getJobListWithAttributes(this, session, skip, max, job_list, attributes, num_jobs, tmpticket, backwards);
                    tmpmyThread.start();

                    tmpticket.block(); //function executes now blocking until the thread is finished
                    tmpticket.cancel();
                    tmpmyThread = null;

                    double[] ap = new double[1];
                    int[] at = new int[1];
                    int[] rt = new int[1];

                    tmpticket.check_progress(ap, at, rt);
                    tmpticket = null;

                    result = rt[0];
                }
            }
            else //non-blocking: the result is delivered through the ticket
            {
                /* function has no return value - return value is in ticket */
                result = 0;

                /* set up Thread to send non-blocking call */
                nbticket.server_handle = session.server_handle;

                /* add the thread to server_handle */
                trpc_nonblocking_JOBM_getJobListWithAttributes tmpmyThread = new trpc_nonblocking_JOBM_getJobListWithAttributes(this, session, skip, max, job_list, attributes, num_jobs, nbticket, backwards);
                session.server_handle.addFunction(tmpmyThread);

                tmpmyThread = null;
            }
        }

        return result;
    }

    public int trpc_blocking_JOBM_getJobListWithSelectedAttributes(HarmonySessionHandle session, int skip, int max, byte[][] job_list, HarmonyAttributes selected_attributes, HarmonyAttributes[][] attributes, int[] num_jobs, HarmonyNBTicket nbticket) {
        int return_status = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int output_length = 0;
        int input_length = 0;
        int input_index = 0;
        int output_index = 0;
        int i;
        byte null_attributes_flag = (byte)0x10;
        int[] status = {0};
        int cancelled = 0;

        HarmonyServerHandle server_handle = session.server_handle;
        String fingerprint = "01695c050318472ffb94aca98d3f7d43";
        String inheritedFingerprint = "e19b60a325149e717b677bec3b437857";
        if (this.trpc_blocking_JOBM_getJobListWithSelectedAttributes_fingerprint == -1 && session.server_handle != null) {
            int result = session.server_handle.trpc_client_fingerprint_lookup(fingerprint, inheritedFingerprint);
            this.trpc_blocking_JOBM_getJobListWithSelectedAttributes_fingerprint = result;
        }
        if (this.trpc_blocking_JOBM_getJobListWithSelectedAttributes_fingerprint == 0) {
            return -99;
        }
        if (this.trpc_blocking_JOBM_getJobListWithSelectedAttributes_fingerprint == -2) {
            this.trpc_blocking_JOBM_getJobListWithSelectedAttributes_fingerprint = -1;
        }

        //
        // Input Section
        //

        if (session.server_handle == null) {
            return -12;
        }
        synchronized (server_handle.fish_state_mutex) {

            long fishCounter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = session.server_handle.trpc_version;
            int encrypt      = session.server_handle.encrypt;
            boolean zero_terminator = session.server_handle.zero_terminator;

            int input_count = 0; 

            // calculate size of the buffer
            int input_size = 0;
            input_size += 4;  // secure_handle
            input_size += 4;  // max
            input_size += 4;  // skip
            input_count += 1; // job_list
            input_count += 1; // selected_attributes
            if (selected_attributes != null) {
                input_size += selected_attributes.trpc_CLIENT_tally_struct_HarmonyAttributes_size(selected_attributes, trpc_version);
            }
            input_count += 1; // attributes
            input_count += 1; // num_jobs
            if (num_jobs != null) {
                input_size += 4;  // *num_jobs
            }
            input_size += input_count;

            input_length = input_size;

            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }

            // input encoding

            if (num_jobs == null) {
                input_buffer[input_index++] = (byte)0x00; // num_jobs
            } else {
                input_buffer[input_index++] = (byte)0x10; // num_jobs
                EFRPCUtility.int32ToBuffer(input_buffer, input_index, num_jobs[0], trpc_version, server_handle, encrypt);
                input_index+=4;
            }
            if (attributes == null) {
                input_buffer[input_index++] = (byte)0x00; // attributes
            } else {
                input_buffer[input_index++] = (byte)0x10; // attributes
            }
            if (selected_attributes == null) {
                input_buffer[input_index++] = (byte)0x00; // selected_attributes
            } else {
                input_buffer[input_index++] = (byte)0x10; // selected_attributes
                input_index = selected_attributes.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(selected_attributes, trpc_version, input_buffer, input_index, server_handle, encrypt);
            }
            if (job_list == null) {
                input_buffer[input_index++] = (byte)0x00; // job_list
            } else {
                input_buffer[input_index++] = (byte)0x10; // job_list
            }
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, max, trpc_version, server_handle, encrypt);
            input_index+=4;
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, skip, trpc_version, server_handle, encrypt);
            input_index+=4;
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, session.secure_handle, trpc_version, server_handle, encrypt);
            input_index+=4;

            if (input_index != input_length) {
                System.err.println("JOBM_getJobListWithSelectedAttributes: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            status[0] = 0;
            if (cancelled != 0) {
                status[0] = -89; // CANCEL
                output_buffer = null;
            }
            if (session.server_handle.m_socket == null) {
                status[0] = -88; // CONNECTION CLOSED
                output_buffer = null;
            }
             //RPC CALL 
             if (status[0] == 0) {
                if (this.trpc_blocking_JOBM_getJobListWithSelectedAttributes_fingerprint == 1) {
                    output_buffer = session.server_handle.m_socket.trpc_call("JOBM_getJobListWithSelectedAttributes", input_buffer, status, trpc_version, 3, 28, session.server_handle.timeout, 0, fishCounter, "match", nbticket);
                } else {
                    output_buffer = session.server_handle.m_socket.trpc_call("JOBM_getJobListWithSelectedAttributes", input_buffer, status, trpc_version, 3, 28, session.server_handle.timeout, 0, fishCounter, inheritedFingerprint, nbticket);
                }
            } 
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else {
                if (status[0] >= 0) {
                    status[0] = -1030;
                }
            }
            if (status[0] < 0) {
                output_length = status[0];
                switch (status[0]) {
                    case -2:
                        return_status = -2;
                        break;
                    case -4:
                        return_status = -99;
                        break;
                    case -90:
                        return_status = -102;
                        break;
                    case -1027:
                        return_status = -103;
                        break;
                    case -1030:
                        return_status = -10;
                        break;
                    case -1035:
                        return_status = -60;
                        break;
                    case -89:
                        return_status = -41;
                        break;
                    case -88:
                        return_status = -12;
                        break;
                    case -87:
                        return_status = -24;
                        break;
                    default:
                        return_status = -100;
                };
            }

            output_index = 0;
            if (output_length >= 0) { 
                return_status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
                output_index+=4;
                if (num_jobs != null) {
                    if (output_buffer[output_index++] == 0) {
                        num_jobs = null;
                         //num_jobs
                    } else {
                         //*num_jobs
                        num_jobs[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
                        output_index+=4;
                    }
                } else {
                    if (output_buffer[output_index++] != 0) {
                         //*num_jobs
                        output_index+=4;
                    }
                }
                if (num_jobs != null && num_jobs[0] > output_length - output_index) {
                    System.err.println("JOBM_getJobListWithSelectedAttributes: ERROR: num_jobs " + num_jobs[0] + " exceeds output_length " + output_length);
                    return -3;
                }

                if (attributes != null) {
                    if (output_buffer[output_index++] != 0) {
                         //num_jobs
                        if (num_jobs[0] <= 0) {
                            attributes[0] = null;
                        } else {
                            attributes[0] = new HarmonyAttributes[num_jobs[0]];
                        }
                        for (i=0; i<num_jobs[0]; i++) {
                             //attributes
                            attributes[0][i] = new HarmonyAttributes();
                        }
                        for (i=0; i<num_jobs[0]; i++) {
                            if (trpc_version >= 2) {
                                null_attributes_flag = output_buffer[output_index++];
                            }
                            if (null_attributes_flag == 0) {
                                attributes[0][i] = null;
                            } else {
                                attributes[0][i] =new HarmonyAttributes();
                                output_index = attributes[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(attributes[0][i], zero_terminator, trpc_version, output_buffer, output_index, 0, 6, server_handle, encrypt);
                            }
                        }
                    } else {
                        attributes[0] = null;
                         //attributes
                    }
                } else {
                    if (output_buffer[output_index++] != 0) {
                        for (i=0; i<num_jobs[0]; i++) {
                            if (trpc_version >= 2) {
                                null_attributes_flag = output_buffer[output_index++];
                            }
                            if (null_attributes_flag != 0) {
                                output_index = attributes[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(attributes[0][i], zero_terminator, trpc_version, output_buffer, output_index, 1, 6, server_handle, encrypt);
                            }
                        }
                    }
                }

                if (output_buffer[output_index++] != 0) {
                    if (num_jobs[0] > 0 && (job_list == null || num_jobs[0] > job_list.length)) {
                        System.err.println("JOBM_getJobListWithSelectedAttributes: ERROR: num_jobs " + num_jobs[0] + " exceeds job_list length");
                        return -3;
                    }
                    for (i=0; i<num_jobs[0]; i++) {
                         //job_list
                        if (trpc_version >= 2) {
                            null_attributes_flag = output_buffer[output_index++];
                        }
                        if (null_attributes_flag != 0) {
                            int[] envelope_len = {0};
                            job_list[i] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, server_handle, envelope_len, encrypt);
                            output_index+=envelope_len[0];
                        } else {
                            job_list[i] = null;
                        }
                    }
                } else {
                     //job_list
                    job_list = null;
                }
                if (output_index != output_length) {
                    System.err.println("JOBM_getJobListWithSelectedAttributes: ERROR: output_index " + output_index + " != output_length " + output_length );
                    return_status = -3;
                }
            }
        }

        return return_status; 
    }

    public static class trpc_nonblocking_JOBM_getJobListWithSelectedAttributes extends Thread {
        HarmonySessionHandle session;
        int skip;
        int max;
        byte[][] job_list;
        HarmonyAttributes selected_attributes;
        HarmonyAttributes[][] attributes;
        int[] num_jobs;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyJOBM jobm;

        public trpc_nonblocking_JOBM_getJobListWithSelectedAttributes(HarmonyJOBM jobm, HarmonySessionHandle session, int skip, int max, byte[][] job_list, HarmonyAttributes selected_attributes, HarmonyAttributes[][] attributes, int[] num_jobs, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_JOBM_getJobListWithSelectedAttributes_thread");
            this.jobm = jobm;
            this.session = session;
            this.skip = skip;
            this.max = max;
            this.job_list = job_list;
            this.selected_attributes = selected_attributes;
            this.attributes = attributes;
            this.num_jobs = num_jobs;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            this.session = null;
            this.job_list = null;
            this.selected_attributes = null;
            this.attributes = null;
            this.nbticket = null;
        }

        public void run() {
            int return_status = 0;
            if (this.trpc_use_backwards == 0) {
                return_status = this.jobm.trpc_blocking_JOBM_getJobListWithSelectedAttributes(this.session, this.skip, this.max, this.job_list, this.selected_attributes, this.attributes, this.num_jobs, this.nbticket);
            } else {
                BridgeJOBM bridge_jobm = new BridgeJOBM();
                return_status = bridge_jobm.getJobListWithSelectedAttributes(this.session, this.skip, this.max, this.job_list, this.selected_attributes, this.attributes, this.num_jobs, this.nbticket);
            }
            if (this.nbticket != null) {
                this.nbticket.finished(return_status);
            }
            this.free();
        } 
    }

    public int getJobListWithSelectedAttributes(HarmonySessionHandle session, int skip, int max, byte[][] job_list, HarmonyAttributes selected_attributes, HarmonyAttributes[][] attributes, int[] num_jobs, HarmonyNBTicket nbticket) {
        /* decide if we go through bridge */
        int return_status = 0;
        int trpc_use_backwards = 0;
        boolean trpc_done = false;
        if ((session.server_handle != null) && (session.server_handle.backwards)) {
            trpc_use_backwards = 1;
        }
        if (!trpc_done) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeJOBM bridge_jobm = new BridgeJOBM();
                    return_status = bridge_jobm.getJobListWithSelectedAttributes(session, skip, max, job_list, selected_attributes, attributes, num_jobs, nbticket);
                } else {
                    nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_JOBM_getJobListWithSelectedAttributes worker = new trpc_nonblocking_JOBM_getJobListWithSelectedAttributes(this, session, skip, max, job_list, selected_attributes, attributes, num_jobs, nbticket, trpc_use_backwards);
                    worker.start();
                    nbticket.block();
                    nbticket.cancel();
                    HarmonyNBTicket temp = nbticket;
                    nbticket = null;
                    double progress[] = new double[1];
                    int progress_total[] = new int[1];
                    int progress_done[] = new int[1];
                    temp.check_progress(progress, progress_total, progress_done);
                    temp = null;
                    return_status = progress_done[0];
                }
            } else {
                return_status = 0;
                nbticket.server_handle = session.server_handle;
                trpc_nonblocking_JOBM_getJobListWithSelectedAttributes worker = new trpc_nonblocking_JOBM_getJobListWithSelectedAttributes(this, session, skip, max, job_list, selected_attributes, attributes, num_jobs, nbticket, trpc_use_backwards);
                session.server_handle.addFunction(worker);
                worker = null;
            }
        }
        return return_status;
    }

    private int trpc_blocking_JOBM_getJobListWithSelectedAttributes_fingerprint = -1;

    public int trpc_blocking_JOBM_getJobAttribute(HarmonySessionHandle session, byte[] job_id, byte[] key, byte[][] value, HarmonyNBTicket nbticket) {
        int return_status = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int output_length = 0;
        int input_length = 0;
        int input_index = 0;
        int output_index = 0;
        int i;
        int[] status = {0};
        int cancelled = 0;

        HarmonyServerHandle server_handle = session.server_handle;
        String fingerprint = "19e9ab96c576b3f4924f7b7e339f47cf";
        String inheritedFingerprint = "6eb422a6da0175ecec510fa75d7887ff";
        if (this.trpc_blocking_JOBM_getJobAttribute_fingerprint == -1 && session.server_handle != null) {
            int result = session.server_handle.trpc_client_fingerprint_lookup(fingerprint, inheritedFingerprint);
            this.trpc_blocking_JOBM_getJobAttribute_fingerprint = result;
        }
        if (this.trpc_blocking_JOBM_getJobAttribute_fingerprint == 0) {
            return -99;
        }
        if (this.trpc_blocking_JOBM_getJobAttribute_fingerprint == -2) {
            this.trpc_blocking_JOBM_getJobAttribute_fingerprint = -1;
        }

        //
        // Input Section
        //

        if (session.server_handle == null) {
            return -12;
        }
        synchronized (server_handle.fish_state_mutex) {

            long fishCounter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = session.server_handle.trpc_version;
            int encrypt      = session.server_handle.encrypt;
            boolean zero_terminator = session.server_handle.zero_terminator;

            int input_count = 0; 

            // calculate size of the buffer
            int input_size = 0;
            input_size += 4;  // secure_handle
            input_count += 1; // job_id
            if (job_id != null) {
                input_size += EFRPCUtility.bytestrlen(job_id) + 1;
            }
            input_count += 1; // key
            if (key != null) {
                input_size += EFRPCUtility.bytestrlen(key) + 1;
            }
            input_count += 1; // value
            input_size += input_count;

            input_length = input_size;
            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }

            // input encoding

            if (value == null) {
                input_buffer[input_index++] = (byte)0x00; // value
            } else {
                input_buffer[input_index++] = (byte)0x10; // value
            }
            if (key == null) {
                input_buffer[input_index++] = (byte)0x00; // key
            } else {
                input_buffer[input_index++] = (byte)0x10; // key
                int key_len = EFRPCUtility.bytestrlen(key);
                System.arraycopy(key, 0, input_buffer, input_index, key_len);
                if (trpc_version >= 10 && encrypt == 1) {
                    input_buffer[input_index+key_len] = (byte)0x00;
                    for (i=input_index; i<input_index+key_len+1; i++) {
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
                    }
                    input_index+=key_len+1;
                } else {
                    input_index+=key_len;
                    input_buffer[input_index++] = '\0';
                }
            }
            if (job_id == null) {
                input_buffer[input_index++] = (byte)0x00; // job_id
            } else {
                input_buffer[input_index++] = (byte)0x10; // job_id
                int job_id_len = EFRPCUtility.bytestrlen(job_id);
                System.arraycopy(job_id, 0, input_buffer, input_index, job_id_len);
                if (trpc_version >= 10 && encrypt == 1) {
                    input_buffer[input_index+job_id_len] = (byte)0x00;
                    for (i=input_index; i<input_index+job_id_len+1; i++) {
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
                    }
                    input_index+=job_id_len+1;
                } else {
                    input_index+=job_id_len;
                    input_buffer[input_index++] = '\0';
                }
            }
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, session.secure_handle, trpc_version, server_handle, encrypt);
            input_index+=4;

            if (input_index != input_length) {
                System.err.println("JOBM_getJobAttribute: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            status[0] = 0;
            if (cancelled != 0) {
                status[0] = -89; // CANCEL
                output_buffer = null;
            }
            if (session.server_handle.m_socket == null) {
                status[0] = -88; // CONNECTION CLOSED
                output_buffer = null;
            }
             //RPC CALL 
             if (status[0] == 0) {
                if (this.trpc_blocking_JOBM_getJobAttribute_fingerprint == 1) {
                    output_buffer = session.server_handle.m_socket.trpc_call("JOBM_getJobAttribute", input_buffer, status, trpc_version, 3, 28, session.server_handle.timeout, 0, fishCounter, "match", nbticket);
                } else {
                    output_buffer = session.server_handle.m_socket.trpc_call("JOBM_getJobAttribute", input_buffer, status, trpc_version, 3, 28, session.server_handle.timeout, 0, fishCounter, inheritedFingerprint, nbticket);
                }
            } 
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else {
                if (status[0] >= 0) {
                    status[0] = -1030;
                }
            }
            if (status[0] < 0) {
                output_length = status[0];
                switch (status[0]) {
                    case -2:
                        return_status = -2;
                        break;
                    case -4:
                        return_status = -99;
                        break;
                    case -90:
                        return_status = -102;
                        break;
                    case -1027:
                        return_status = -103;
                        break;
                    case -1030:
                        return_status = -10;
                        break;
                    case -1035:
                        return_status = -60;
                        break;
                    case -89:
                        return_status = -41;
                        break;
                    case -88:
                        return_status = -12;
                        break;
                    case -87:
                        return_status = -24;
                        break;
                    default:
                        return_status = -100;
                };
            }

            output_index = 0;
            if (output_length >= 0) { 
                return_status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
                output_index+=4;
                if (value != null) {
                    if (output_buffer[output_index++] == 0) {
                        value[0] = null;
                         //value
                    } else {
                         //*value
                        int[] envelope_len = {0};
                        value[0] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, server_handle, envelope_len, encrypt);
                        output_index+=envelope_len[0];
                    }
                } else {
                    if (output_buffer[output_index++] != 0) {
                         //*value
                        int[] size_of_value = {0};
                        output_index+=size_of_value[0];
                    }
                }

                if (output_index != output_length) {
                    System.err.println("JOBM_getJobAttribute: ERROR: output_index " + output_index + " != output_length " + output_length );
                    return_status = -3;
                }
            }
        }

        return return_status; 
    }

    public static class trpc_nonblocking_JOBM_getJobAttribute extends Thread {
        HarmonySessionHandle session;
        byte[] job_id;
        byte[] key;
        byte[][] value;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyJOBM jobm;

        public trpc_nonblocking_JOBM_getJobAttribute(HarmonyJOBM jobm, HarmonySessionHandle session, byte[] job_id, byte[] key, byte[][] value, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_JOBM_getJobAttribute_thread");
            this.jobm = jobm;
            this.session = session;
            this.job_id = job_id;
            this.key = key;
            this.value = value;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            this.session = null;
            this.job_id = null;
            this.key = null;
            this.value = null;
            this.nbticket = null;
        }

        public void run() {
            int return_status = 0;
            if (this.trpc_use_backwards == 0) {
                return_status = this.jobm.trpc_blocking_JOBM_getJobAttribute(this.session, this.job_id, this.key, this.value, this.nbticket);
            } else {
                BridgeJOBM bridge_jobm = new BridgeJOBM();
                return_status = bridge_jobm.getJobAttribute(this.session, this.job_id, this.key, this.value, this.nbticket);
            }
            if (this.nbticket != null) {
                this.nbticket.finished(return_status);
            }
            this.free();
        } 
    }

    public int getJobAttribute(HarmonySessionHandle session, byte[] job_id, byte[] key, byte[][] value, HarmonyNBTicket nbticket) {
        /* decide if we go through bridge */
        int return_status = 0;
        int trpc_use_backwards = 0;
        boolean trpc_done = false;
        if ((session.server_handle != null) && (session.server_handle.backwards)) {
            trpc_use_backwards = 1;
        }
        if (!trpc_done) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeJOBM bridge_jobm = new BridgeJOBM();
                    return_status = bridge_jobm.getJobAttribute(session, job_id, key, value, nbticket);
                } else {
                    nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_JOBM_getJobAttribute worker = new trpc_nonblocking_JOBM_getJobAttribute(this, session, job_id, key, value, nbticket, trpc_use_backwards);
                    worker.start();
                    nbticket.block();
                    nbticket.cancel();
                    HarmonyNBTicket temp = nbticket;
                    nbticket = null;
                    double progress[] = new double[1];
                    int progress_total[] = new int[1];
                    int progress_done[] = new int[1];
                    temp.check_progress(progress, progress_total, progress_done);
                    temp = null;
                    return_status = progress_done[0];
                }
            } else {
                return_status = 0;
                nbticket.server_handle = session.server_handle;
                trpc_nonblocking_JOBM_getJobAttribute worker = new trpc_nonblocking_JOBM_getJobAttribute(this, session, job_id, key, value, nbticket, trpc_use_backwards);
                session.server_handle.addFunction(worker);
                worker = null;
            }
        }
        return return_status;
    }

    private int trpc_blocking_JOBM_getJobAttribute_fingerprint = -1;
    // JOBM_setJobAttribute Start 
 
    // JOBM_setJobAttribute (nonblocking) Start 
 
    public static class trpc_nonblocking_JOBM_setJobAttribute extends Thread
    {
        /**
         * Runs one setJobAttribute request on its own thread. The direct path calls back into
         * owner, so it shares that instance's cached fingerprint.
         */
        HarmonySessionHandle session;
        byte[] job_id;
        byte[] key;
        byte[] value;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyJOBM owner; // back reference to parent
 
        public trpc_nonblocking_JOBM_setJobAttribute(HarmonyJOBM owner, 
                                HarmonySessionHandle session, 
                                byte[] job_id,
                                byte[] key,
                                byte[] value,
                                HarmonyNBTicket nbticket, 
                                int trpc_use_backwards
        )
        {
            super("trpc_nonblocking_JOBM_setJobAttribute_thread");
            this.owner = owner;
            this.session = session;
            this.job_id = job_id;
            this.key = key;
            this.value = value;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
 
        /**
         * Drops the references so a finished thread object no longer holds the session, the
         * strings or the ticket.
         */
        public void free() 
        {
            session = null;
            job_id = null;
            key = null;
            value = null;
            nbticket = null;
        }
 
        /**
         * The result reaches the ticket, if there is one, before free() drops the references.
         * After run the fields are null.
         */
        public void run()
        { 
            int ret = 0;
            if (trpc_use_backwards == 0) {
                ret = owner.trpc_blocking_JOBM_setJobAttribute(session, job_id, key, value, nbticket);
            }
            else {
                ret = new BridgeJOBM().setJobAttribute(session, job_id, key, value, nbticket);
            }
 
            if (nbticket!=null)
            {
                nbticket.finished(ret);
            }
 
            // release resources allocated for the nonblocking function
            free();
        }
   }
   

   /**
    * With nbticket null the call waits and returns the result. With a ticket it queues the work
    * and returns 0 at once, and the result arrives through nbticket.finished. The queued path
    * dereferences session.server_handle, so that handle must be non-null there.
    */
   public int setJobAttribute(HarmonySessionHandle session, 
             byte[] job_id,
             byte[] key,
             byte[] value,
             HarmonyNBTicket nbticket
   )
    {
        int trpc_use_oldc = 0;
        int trpc_use_backwards = 0;
 
        // If the server uses the back-level protocol,
        // call through the bridge
    if (session.server_handle!=null) {
        trpc_use_backwards = session.server_handle.backwards ? 1 : 0;
    } 
 
    int trpc_ret = 0;
 
    if (0 == trpc_use_oldc)
    {
       if (nbticket == null)
       {
          // On the back-level protocol a waiting call runs the bridge on the caller's thread.
          if (0 != trpc_use_backwards) {
             trpc_ret = new BridgeJOBM().setJobAttribute(session, job_id, key, value, nbticket);
          }
          else {
             // A waiting call on the current protocol still runs on a worker thread with a private
             // ticket and blocks on it. The worker passes that ticket on to trpc_call.
             HarmonyNBTicket ticket = new HarmonyNBTicket();
             trpc_nonblocking_JOBM_setJobAttribute nonblocking_setJobAttribute = null;
 
             // create the nonblocking thread 
                 nonblocking_setJobAttribute = new trpc_nonblocking_JOBM_setJobAttribute(this, session, job_id, key, value, ticket, trpc_use_backwards);
   
             // start the thread 
             nonblocking_setJobAttribute.start();
 
             // Wait until ticket is finished, then cancel it
             ticket.block();
             // The ticket is cancelled only after block returns. check_progress then reads the
             // value the worker passed to finished.
             ticket.cancel();
             nonblocking_setJobAttribute = null;
             double[] progress = new double[1];
             int[] jobIndex = new int[1];
             int[] ticket_ret = new int[1];
             //retrieve nonblocking return value
             ticket.check_progress(progress, jobIndex, ticket_ret);
             ticket = null;
             trpc_ret = ticket_ret[0];
          }
       }
       else
       {
          trpc_ret = 0;
          // The ticket is tied to this server before the work is queued.
          nbticket.server_handle = session.server_handle;
          trpc_nonblocking_JOBM_setJobAttribute nonblocking_setJobAttribute_th =
                      new trpc_nonblocking_JOBM_setJobAttribute(this, session, job_id, key, value, 
                                                         nbticket, trpc_use_backwards);
 
                session.server_handle.addFunction(nonblocking_setJobAttribute_th); 
          nonblocking_setJobAttribute_th = null;
       }
    }
 
        return trpc_ret;
    }

   // JOBM_setJobAttribute (nonblocking) End 
 
   private int           trpc_blocking_JOBM_setJobAttribute_fingerprint = -1;
 
 
   public int trpc_blocking_JOBM_setJobAttribute(HarmonySessionHandle session, 
                              byte[] job_id, byte[] key, byte[] value,
                              HarmonyNBTicket nbticket
   )
   {
 
      int output_length    = 0;      // length of output array, in bytes
      int output_index     = 0;           // output index into output array
 
      int input_length    = 0;       // length of input array, in bytes
      int input_index     = 0;        // input index into input array
 
      byte input[]        = null; // input array
      byte output[]      = null;    // output array
      int current_string_pos = 0;
 
      int i = 0;
      int trpc_ret = 0;

          HarmonyServerHandle trpc_server_handle = session.server_handle;
 
        String trpc_fingerprint_64[] = {"70222294d214f7cad57c9a49200e4acc"};
        String trpc_fingerprint_71[] = {"fcd7e84cd386f34e9d3d0863fd9efa67"};
        // The lookup result is cached per HarmonyJOBM instance, so the server is asked at most
        // once while the field holds -1. With no server handle the lookup is skipped, the field
        // stays -1, and the call returns -12 below.
        if (trpc_blocking_JOBM_setJobAttribute_fingerprint==-1 && session.server_handle != null) {
            trpc_blocking_JOBM_setJobAttribute_fingerprint = 
                session.server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint_64[0], trpc_fingerprint_71[0]);
        }
        // A cached 0 makes this call and every later call on this instance return -99 without
        // touching the server.
        if (trpc_blocking_JOBM_setJobAttribute_fingerprint==0) {
            return -99;
        }
        else if (trpc_blocking_JOBM_setJobAttribute_fingerprint==-2) {
            trpc_blocking_JOBM_setJobAttribute_fingerprint = -1;
        } 
        
    if (session.server_handle == null) 
    {
        return -12;
    }
 
    // The fish counter is read and handed to trpc_call under the same lock, so no other caller
    // holding this mutex can run between the read and the send. trpc_server_handle was captured
    // before the null check and is non-null here.
    synchronized(trpc_server_handle.fish_state_mutex)
    {
    long fish_state = EFRPCUtility.getFishCounter(trpc_server_handle);
    int  trpc_version = session.server_handle.trpc_version;
    int encrypt = session.server_handle.encrypt;
    boolean using_zterm = session.server_handle.zero_terminator;

    // secure handle
    input_length += 4;
      // Each string costs one presence byte. A non-null string adds its bytestrlen bytes plus a
      // terminator. Example: job_id of 2 bytes, key of 1 byte and value null give 4 + (1+3) +
      // (1+2) + 1 = 12.
      input_length += 1;
         // job_id input string length 
         if (job_id!=null) 
         {
    current_string_pos = EFRPCUtility.bytestrlen(job_id);
    input_length+= (current_string_pos + 1 ); 
         }
      input_length += 1;
         // key input string length 
         if (key!=null) 
         {
    current_string_pos = EFRPCUtility.bytestrlen(key);
    input_length+= (current_string_pos + 1 ); 
         }
      input_length += 1;
         // value input string length 
         if (value!=null) 
         {
    current_string_pos = EFRPCUtility.bytestrlen(value);
    input_length+= (current_string_pos + 1 ); 
         }
 
      // At least 7 bytes are always counted (4 plus three presence bytes), so input is always
      // allocated.
      if (input_length > 0) 
      {
         input = new byte[input_length];
      }
 
         // Fields are written as value, key, job_id, then the secure handle. That is the reverse
         // of the parameter order and of the order the lengths were summed. The total does not
         // depend on order, but the bytes sent do, so any reordering changes the request layout.
         if (value==null)
         {
               input[input_index++] = 0;
         }
         else
         {
            // A present string starts with 0x10, and that byte is never encrypted. A null string
            // is sent as a single 0 byte with no terminator.
            input[input_index++] = (byte)0x10; 
            int jslen = EFRPCUtility.bytestrlen(value);
           System.arraycopy(value,0, input, input_index, jslen);
            // The terminator is zeroed before the loop so that it is encrypted together with the
            // jslen string bytes. Both branches advance input_index by jslen+1.
            if (trpc_version >= 10 && encrypt==1) {
               input[input_index+jslen] = 0;
               for (int ei=input_index; ei < input_index+jslen+1; ei++)
                  input[ei] = EFRPCUtility.encryptByte(input[ei], trpc_server_handle);
            input_index += jslen+1; 
            }
            else { 
            // The terminator is written here, so the caller's array does not need one after
            // bytestrlen bytes.
            input_index += jslen;
            input[input_index++] = 0;
            } 
         }
 
         if (key==null)
         {
               input[input_index++] = 0;
         }
         else
         {
            input[input_index++] = (byte)0x10; 
            int jslen = EFRPCUtility.bytestrlen(key);
           System.arraycopy(key,0, input, input_index, jslen);
            if (trpc_version >= 10 && encrypt==1) {
               input[input_index+jslen] = 0;
               for (int ei=input_index; ei < input_index+jslen+1; ei++)
                  input[ei] = EFRPCUtility.encryptByte(input[ei], trpc_server_handle);
            input_index += jslen+1; 
            }
            else { 
            input_index += jslen;
            input[input_index++] = 0;
            } 
         }
 
         if (job_id==null)
         {
               input[input_index++] = 0;
         }
         else
         {
            input[input_index++] = (byte)0x10; 
            int jslen = EFRPCUtility.bytestrlen(job_id);
           System.arraycopy(job_id,0, input, input_index, jslen);
            if (trpc_version >= 10 && encrypt==1) {
               input[input_index+jslen] = 0;
               for (int ei=input_index; ei < input_index+jslen+1; ei++)
                  input[ei] = EFRPCUtility.encryptByte(input[ei], trpc_server_handle);
            input_index += jslen+1; 
            }
            else { 
            input_index += jslen;
            input[input_index++] = 0;
            } 
         }
         // The secure handle goes last and fills the 4 bytes counted first in input_length.
         EFRPCUtility.int32ToBuffer(input, input_index, session.secure_handle, trpc_version, trpc_server_handle, 
                  encrypt);
         input_index += 4;
      // A mismatch is only logged. The buffer is still sent.
      if (input_index != input_length) 
      {
         System.err.println("JOBM_setJobAttribute: ERROR: input_index " +
             input_index + " != input_length " + input_length);
      }
 
            // Declared as an array to get a reference that can be passed by
            // value
            int ret[] = new int[1];
            ret[0] = 0;
 
            // A missing socket skips the call and sets -88. The table below maps that to -12, the
            // same code returned for a missing server handle.
            if (session.server_handle.m_socket == null)
            {
               ret[0] = -88;
               output = null;
            }
 
            // Call the socket function and get the return status in ret so
            // it can be mapped onto the API error codes
        if (ret[0] == 0)
        {
            // A cached 1 sends "match" in place of the fingerprint string. Any other value sends
            // the 71 string.
            if (1==trpc_blocking_JOBM_setJobAttribute_fingerprint) {
                output = session.server_handle.m_socket.trpc_call("JOBM_setJobAttribute", input,
                     ret, trpc_version, 
                     3, 28, 
                     session.server_handle.timeout,
                     0, fish_state, 
                     "match", nbticket);}
            else {
                output = session.server_handle.m_socket.trpc_call("JOBM_setJobAttribute", input,
                     ret, trpc_version, 
                     3, 28, 
                     session.server_handle.timeout,
                     0, fish_state, 
                     trpc_fingerprint_71[0], nbticket);
                }
        }
 
      // A null reply with no error set in ret becomes -1030, which maps to -10.
      if (output != null)
      {
         output_length = output.length;
      }
      else
      {
         // If no IO error was set map it to the incorrect data error
         if (ret[0] >= 0) 
         {
            ret[0] = -1030;
         }
      }
             // Setting output_length to the negative code makes the decode below skip, so trpc_ret
             // keeps the mapped value. Unlisted codes become -100.
             if (ret[0] < 0) 
             {
                 output_length = ret[0];
                 switch(ret[0])
                 {
                     case -2:
                         i=-2;
                         break;
                     case -4:
                         i=-99;
                         break;
                     case -90:
                         i=-102;
                         break;
                     case -1027:
                         i=-103;
                         break;
                     case -1030:
                         i=-10;
                         break;
                     case -1035:
                         i=-60;
                         break;
                     case -89:
                         i=-41;
                         break;
                     case -88:
                         i=-12;
                         break;
                     case -87:
                         i=-24;
                         break;
                     default:
                         // Unknown error
                         i=-100;
                 }
                 trpc_ret = i;
             }

      if (output_length >= 0)
      {
 
        {
 
         // decode the return code and check the output length
 
         trpc_ret = 
             EFRPCUtility.bufferToint32(output,output_index, trpc_version, trpc_server_handle, 
                      encrypt);
         output_index += 4;
          // Bytes left over or missing after the 4-byte return code replace the server's code with
          // -3.
          if (output_index != output_length) 
          {
             System.err.println("JOBM_setJobAttribute" + 
                ": ERROR: output_index " + output_index + " != output_length " + output_length);
             trpc_ret = -3;
          }
        } 
      }
   }
   return trpc_ret ;
 
   }
   // JOBM_setJobAttribute End 
   // JOBM_getJobAttributes Start 
 
   // JOBM_getJobAttributes (nonblocking) Start 
 
    public static class trpc_nonblocking_JOBM_getJobAttributes extends Thread
    {
        /**
         * Same role as the setJobAttribute worker, also carrying the array that receives the
         * attributes.
         */
        HarmonySessionHandle session;
        byte[] job_id;
        HarmonyAttributes[] attributes;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyJOBM owner; // back reference to parent
 
        public trpc_nonblocking_JOBM_getJobAttributes(HarmonyJOBM owner, 
                                HarmonySessionHandle session, 
                                byte[] job_id,
                                HarmonyAttributes[] attributes,
                                HarmonyNBTicket nbticket, 
                                int trpc_use_backwards
        )
        {
            super("trpc_nonblocking_JOBM_getJobAttributes_thread");
            this.owner = owner;
            this.session = session;
            this.job_id = job_id;
            this.attributes = attributes;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
 
        public void free() 
        {
            session = null;
            job_id = null;
            attributes = null;
            nbticket = null;
        }
 
        public void run()
        { 
            int ret = 0;
            if (trpc_use_backwards == 0) {
                ret = owner.trpc_blocking_JOBM_getJobAttributes(session, job_id, attributes, nbticket);
            }
            else {
                ret = new BridgeJOBM().getJobAttributes(session, job_id, attributes, nbticket);
            }
 
            if (nbticket!=null)
            {
                nbticket.finished(ret);
            }
 
            // release resources allocated for the nonblocking function
            free();
        }
   }
   

   /**
    * Same calling rules as setJobAttribute. Only attributes[0] is ever written.
    */
   public int getJobAttributes(HarmonySessionHandle session, 
             byte[] job_id,
             HarmonyAttributes[] attributes,
             HarmonyNBTicket nbticket
   )
    {
        int trpc_use_oldc = 0;
        int trpc_use_backwards = 0;
 
        // If the server uses the back-level protocol,
        // call through the bridge
    if (session.server_handle!=null) {
        trpc_use_backwards = session.server_handle.backwards ? 1 : 0;
    } 
 
    int trpc_ret = 0;
 
    if (0 == trpc_use_oldc)
    {
       if (nbticket == null)
       {
          if (0 != trpc_use_backwards) {
             trpc_ret = new BridgeJOBM().getJobAttributes(session, job_id, attributes, nbticket);
          }
          else {
             HarmonyNBTicket ticket = new HarmonyNBTicket();
             trpc_nonblocking_JOBM_getJobAttributes nonblocking_getJobAttributes = null;
 
             // create the nonblocking thread 
                 nonblocking_getJobAttributes = new trpc_nonblocking_JOBM_getJobAttributes(this, session, job_id, attributes, ticket, trpc_use_backwards);
   
             // start the thread 
             nonblocking_getJobAttributes.start();
 
             // Wait until ticket is finished, then cancel it
             ticket.block();
             ticket.cancel();
             nonblocking_getJobAttributes = null;
             double[] progress = new double[1];
             int[] jobIndex = new int[1];
             int[] ticket_ret = new int[1];
             //retrieve nonblocking return value
             ticket.check_progress(progress, jobIndex, ticket_ret);
             ticket = null;
             trpc_ret = ticket_ret[0];
          }
       }
       else
       {
          trpc_ret = 0;
          nbticket.server_handle = session.server_handle;
          trpc_nonblocking_JOBM_getJobAttributes nonblocking_getJobAttributes_th =
                      new trpc_nonblocking_JOBM_getJobAttributes(this, session, job_id, attributes, 
                                                         nbticket, trpc_use_backwards);
 
                session.server_handle.addFunction(nonblocking_getJobAttributes_th); 
          nonblocking_getJobAttributes_th = null;
       }
    }
 
        return trpc_ret;
    }

   // JOBM_getJobAttributes (nonblocking) End 
 
   private int           trpc_blocking_JOBM_getJobAttributes_fingerprint = -1;
 
 
   public int trpc_blocking_JOBM_getJobAttributes(HarmonySessionHandle session, 
                              byte[] job_id, HarmonyAttributes[] attributes,
                              HarmonyNBTicket nbticket
   )
   {
 
      int output_length    = 0;      // length of output array, in bytes
      int output_index     = 0;           // output index into output array
 
      int input_length    = 0;       // length of input array, in bytes
      int input_index     = 0;        // input index into input array
 
      byte input[]        = null; // input array
      byte output[]      = null;    // output array
      int current_string_pos = 0;
 
      int i = 0;
      int trpc_ret = 0;

          HarmonyServerHandle trpc_server_handle = session.server_handle;
 
        String trpc_fingerprint_64[] = {"fdf36fa6167f54b04f72e7c3e2f25a83"};
        String trpc_fingerprint_71[] = {"66401836b90f6469e16f285f3efc59d3"};
        // Same per-instance fingerprint cache as setJobAttribute: -1 looks up, 0 always returns
        // -99, -2 looks up again on the next call, 1 sends "match".
        if (trpc_blocking_JOBM_getJobAttributes_fingerprint==-1 && session.server_handle != null) {
            trpc_blocking_JOBM_getJobAttributes_fingerprint = 
                session.server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint_64[0], trpc_fingerprint_71[0]);
        }
        if (trpc_blocking_JOBM_getJobAttributes_fingerprint==0) {
            return -99;
        }
        else if (trpc_blocking_JOBM_getJobAttributes_fingerprint==-2) {
            trpc_blocking_JOBM_getJobAttributes_fingerprint = -1;
        } 
        
    if (session.server_handle == null) 
    {
        return -12;
    }
 
    // Counter read and send stay under one lock, as in setJobAttribute.
    synchronized(trpc_server_handle.fish_state_mutex)
    {
    long fish_state = EFRPCUtility.getFishCounter(trpc_server_handle);
    int  trpc_version = session.server_handle.trpc_version;
    int encrypt = session.server_handle.encrypt;
    boolean using_zterm = session.server_handle.zero_terminator;

    // secure handle
    input_length += 4;
            // Example: a job_id of 3 bytes gives 4 + (1+4) + 1 = 10 bytes.
            input_length += 1;
         // job_id input string length 
         if (job_id!=null) 
         {
    current_string_pos = EFRPCUtility.bytestrlen(job_id);
    input_length+= (current_string_pos + 1 ); 
         }
      // attributes presence flag
      input_length += 1;
 
      if (input_length > 0) 
      {
         input = new byte[input_length];
      }
 
            // The attributes flag goes first. It is 0x10 when the caller passed an array and 0
            // otherwise, and it carries no string data.
            if (attributes==null)
            {
               input[input_index++] = 0;
            }
            else
         {
            input[input_index++] = (byte)0x10; 
         }
         if (job_id==null)
         {
               input[input_index++] = 0;
         }
         else
         {
            input[input_index++] = (byte)0x10; 
            int jslen = EFRPCUtility.bytestrlen(job_id);
           System.arraycopy(job_id,0, input, input_index, jslen);
            if (trpc_version >= 10 && encrypt==1) {
               input[input_index+jslen] = 0;
               for (int ei=input_index; ei < input_index+jslen+1; ei++)
                  input[ei] = EFRPCUtility.encryptByte(input[ei], trpc_server_handle);
            input_index += jslen+1; 
            }
            else { 
            input_index += jslen;
            input[input_index++] = 0;
            } 
         }
         EFRPCUtility.int32ToBuffer(input, input_index, session.secure_handle, trpc_version, trpc_server_handle, 
                  encrypt);
         input_index += 4;
      if (input_index != input_length) 
      {
         System.err.println("JOBM_getJobAttributes: ERROR: input_index " +
             input_index + " != input_length " + input_length);
      }
 
            // Declared as an array to get a reference that can be passed by
            // value
            int ret[] = new int[1];
            ret[0] = 0;
 
            if (session.server_handle.m_socket == null)
            {
               ret[0] = -88;
               output = null;
            }
 
            // Call the socket function and get the return status in ret so
            // it can be mapped onto the API error codes
        if (ret[0] == 0)
        {
            if (1==trpc_blocking_JOBM_getJobAttributes_fingerprint) {
                output = session.server_handle.m_socket.trpc_call("JOBM_getJobAttributes", input,
                     ret, trpc_version, 
                     3, 28, 
                     session.server_handle.timeout,
                     0, fish_state, 
                     "match", nbticket);}
            else {
                output = session.server_handle.m_socket.trpc_call("JOBM_getJobAttributes", input,
                     ret, trpc_version, 
                     3, 28, 
                     session.server_handle.timeout,
                     0, fish_state, 
                     trpc_fingerprint_71[0], nbticket);
                }
        }
 
      if (output != null)
      {
         output_length = output.length;
      }
      else
      {
         // If no IO error was set map it to the incorrect data error
         if (ret[0] >= 0) 
         {
            ret[0] = -1030;
         }
      }
             if (ret[0] < 0) 
             {
                 output_length = ret[0];
                 switch(ret[0])
                 {
                     case -2:
                         i=-2;
                         break;
                     case -4:
                         i=-99;
                         break;
                     case -90:
                         i=-102;
                         break;
                     case -1027:
                         i=-103;
                         break;
                     case -1030:
                         i=-10;
                         break;
                     case -1035:
                         i=-60;
                         break;
                     case -89:
                         i=-41;
                         break;
                     case -88:
                         i=-12;
                         break;
                     case -87:
                         i=-24;
                         break;
                     default:
                         // Unknown error
                         i=-100;
                 }
                 trpc_ret = i;
             }

      if (output_length >= 0)
      {
 
        {
 
         // decode the return code and the attributes, then check the output length
 
         trpc_ret = 
             EFRPCUtility.bufferToint32(output,output_index, trpc_version, trpc_server_handle, 
                      encrypt);
         output_index += 4;
           // With an array, one flag byte follows the return code. A 0 stores null in
           // attributes[0]. Anything else decodes a new HarmonyAttributes, and the decoder returns
           // the next read index.
           if (attributes!=null)
           {
            if (output[output_index++]==0)
            {
             attributes[0] = null;
             }
             else 
             {
                attributes[0] = new HarmonyAttributes();
            output_index = attributes[0].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(attributes[0], using_zterm, trpc_version, output, 
                 output_index, 0, 6, trpc_server_handle, encrypt);
            }
         }
         else
         {
         if (output[output_index++] != 0)
         {
            output_index = attributes[0].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(attributes[0], using_zterm, trpc_version, output, 
                                 output_index, 1, 6, trpc_server_handle, encrypt);
         }
         }
          // Bytes left unread after the attributes replace the server's code with -3.
          if (output_index != output_length) 
          {
             System.err.println("JOBM_getJobAttributes" + 
                ": ERROR: output_index " + output_index + " != output_length " + output_length);
             trpc_ret = -3;
          }
        } 
      }
   }
   return trpc_ret ;
 
   }
  // blocking client function for JOBM_setJobAttributes
  public int trpc_blocking_JOBM_setJobAttributes(HarmonySessionHandle session, byte[] job_id, HarmonyAttributes attrib, HarmonyNBTicket nbticket) {
    int i=0;
    int j=0;
    int output_length=0;
    int k=0;
    byte[] output = null;
    byte[] input = null;
    int result = 0;
    int buffer_tag = 16;
    int skip_execution = 0;

    HarmonyServerHandle server_handle = session.server_handle;

    String md5_hash = "adcd2fba82abe95763f391e416e27b28";  // interface hash
    String fingerprint = "499dfd1ff46dbea8fcc9449fe329102d"; // fingerprint of JOBM_setJobAttributes

    // The fingerprint field holds the lookup result for this instance. -1 means it has not been
    // looked up yet. 0 fails every call with -99. -2 lets this call go out with the fingerprint
    // and forces a new lookup on the next call. 1 matches by function name only. Any other value
    // sends the fingerprint string.
    if(trpc_blocking_JOBM_setJobAttributes_fingerprint == -1 && session != null && session.server_handle != null) { // set fingerprint on first call from the stub
      trpc_blocking_JOBM_setJobAttributes_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(md5_hash,fingerprint);
    }

    if(trpc_blocking_JOBM_setJobAttributes_fingerprint == 0) { // check that set succeeded. a return of 0 is fatal
      return -99;
    }

    if(trpc_blocking_JOBM_setJobAttributes_fingerprint == -2) // look the fingerprint up again on the next call
      trpc_blocking_JOBM_setJobAttributes_fingerprint = -1;

    if(session.server_handle == null) {
      return -12;  // Harmony session has not been opened.
    }

    // The lock covers the whole exchange: taking the counter, building, sending and parsing. Calls
    // on one server handle therefore run one at a time, and ref ids go out in the order they were
    // taken.
    synchronized(server_handle.fish_state_mutex) {
      // Once we have the mutex, take the fish counter
      long ref_id = EFRPCUtility.getFishCounter(server_handle);

      int trpc_version = session.server_handle.trpc_version;
      int do_encryption = session.server_handle.encrypt;
      boolean zero_terminated_strings = session.server_handle.zero_terminator;

      // input buffer size
      int input_length=0;
      // The size is 4 bytes for the secure handle, one tag byte per argument, and for each
      // non-null string its length plus one terminator byte. A 5-byte job_id with a null attrib
      // gives 4 + 1 + 6 + 1 = 12.
      j=0;
      input_length+=4;  // secure handle
       k=0;
      input_length+=1;
      if(job_id!=null) {
          input_length += EFRPCUtility.bytestrlen(job_id)+1;
          k=0;
      } else {
       k=0;
      }
      input_length+=1;
      if(attrib!=null) {
          input_length+=attrib.trpc_CLIENT_tally_struct_HarmonyAttributes_size(attrib,trpc_version);
          k=0;
      } else {
       k=0;
      }
      input_length += 0;

      // input_length is always at least 4, so the buffer is always allocated.
      if (input_length>0) {
        input = new byte[input_length];
      }

      // Assemble input buffer
      i = 0;
      // Arguments are written in reverse parameter order, with the secure handle last. The server
      // decodes in this order, so it must not change. The sizing above can list them in any order,
      // since only the sum matters.
      if(attrib==null) {
          input[i++] = 0;  //null tag
      }
      else {
          // Tag 16 marks a present argument whose bytes follow. Tag 0 marks null, and nothing
          // follows it.
          input[i++] = 16;  // buffer tag

          i=attrib.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(attrib,trpc_version,input,i,server_handle,do_encryption);
       }
      if(job_id==null) {
          input[i++] = 0;  //null tag
      }
      else {
          input[i++] = 16;  // buffer tag

             k=EFRPCUtility.bytestrlen(job_id);
       System.arraycopy(job_id,0,input,i,k);
       // Both branches write k + 1 bytes, which matches the size tallied above. With encryption
       // on, the terminator byte is encrypted too.
       if(trpc_version>=10 && do_encryption==1) {
          // set 0 byte in buffer, encrypt buffer and adjust pointer
          input[i+k]=0;
          for(int l=i; l<i+k+1; l++) {
              input[l] = EFRPCUtility.encryptByte(input[l],server_handle);
          }
          i=i+k+1;
       } else {
          i+=k;
          input[i++] = 0;
       }
    }
      EFRPCUtility.int32ToBuffer(input,i,session.secure_handle,trpc_version,server_handle,do_encryption);  // add secure handle
      i+=4;

    // A mismatch is only logged, and the request is still sent.
    if(i!=input_length) {
      System.err.println("JOBM_setJobAttributes: ERROR: input_index " + i + " != input_length " + input_length);
    }

    // Execute the function and return function result
    int[] status = new int[1]; status[0] = 0;
    if(skip_execution != 0) {
      status[0] = -89; // execution skipped
      output = null;
    }

    // This check runs after the skip check, so -88 wins when both apply.
    if(session.server_handle.m_socket==null) {
      status[0] = -88; //server not open
      output = null;
    }

    // A fingerprint value of 1 sends "match" in place of the fingerprint, so the server matches by
    // name.
    if(status[0] == 0)
      if(trpc_blocking_JOBM_setJobAttributes_fingerprint == 1)  // use only function name for matching
	output = session.server_handle.m_socket.trpc_call("JOBM_setJobAttributes",input,status,trpc_version,3,28,session.server_handle.timeout,0,ref_id,"match",nbticket);
      else // use the fingerprint for matching
	output = session.server_handle.m_socket.trpc_call("JOBM_setJobAttributes",input,status,trpc_version,3,28,session.server_handle.timeout,0,ref_id,fingerprint,nbticket);

    // A null reply without an error status is treated as incomplete, which is later mapped to -10.
    if (output!=null) {
      output_length = output.length;

    }
    else if(status[0] >= 0) { // no response although no error was reported
      status[0] = -1030;  // response was incomplete
    }

    if(status[0] < 0) { // If failed return appropriate client error
      // Setting output_length to the negative status skips the reply parsing below, so result
      // keeps the mapped client code.
      output_length = status[0];
      status_string_match:
      {
      if(status[0]==-2) {
          result = -2;}  // -2 - Can not connect the socket.
      else
        if(status[0]==-4) {
            result = -99;}  // -99 - Function does not exist in server API set file.
        else
            if(status[0]==-90) {
                result = -102;}  // -102 - Incorrect API source code version between client and server.
            else
                if(status[0]==-1027) {
                    result = -103;}  // -103 - Incorrect filter source code version between client and server.
                else
                    if(status[0]==-1030) {
                        result = -10;}  // -10 - Network error.
                    else
                        if(status[0]==-1035) {
                            result = -60;}  // -60 - Internal filter error.
                        else
                            if(status[0]==-89) {
                                result = -41;}  // -41 - skipped client function execution after reporting previous error.
                            else
                                if(status[0]==-88) {
                                    result = -12;}  // -12 - Harmony session has not been opened.
                                else
                                    if(status[0]==-87) {
                                        result = -24;}  // -24 - Harmony authorization to the server was not received.
                                    else
                                        if(status[0]<0) {
                                            result = -100;
                                        } // any other errors
      }
    } // if status == 0 then call succeeded so fall through...

    if(output_length >= 0) { // check that a response buffer was received from the server.
      // return value
      j=0;
      // The reply starts with the function's int32 return value. Nothing else follows for this
      // function, so output_length must be exactly 4.
      result = EFRPCUtility.bufferToint32(output,j,trpc_version,server_handle,do_encryption);
      j+=4;

    // Leftover or missing bytes replace the result with -3, even when the server reported success.
    if(j!=output_length) {
      System.err.println("JOBM_setJobAttributes: ERROR: output_index " + j + " != output_length " + output_length);
      result = -3;
    }}
    }

    return result;
  }
 // end client function

  /**
   * Per-instance cache of the lookup result; the states are listed where it is first read.
   */
  private int trpc_blocking_JOBM_setJobAttributes_fingerprint = -1;
 // init fingerprint

// nonblocking function for JOBM_setJobAttributes
static public class trpc_nonblocking_JOBM_setJobAttributes extends Thread {
    HarmonySessionHandle session;
    byte[] job_id;
    HarmonyAttributes attributes;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyJOBM jobm;

    public trpc_nonblocking_JOBM_setJobAttributes (HarmonyJOBM jobm, HarmonySessionHandle session, byte[] job_id, HarmonyAttributes attributes, HarmonyNBTicket nbticket, int trpc_use_backwards){
      super("trpc_nonblocking_JOBM_setJobAttributes_thread");
      this.jobm = jobm;
      this.session = session;
      this.job_id = job_id;
      this.attributes = attributes;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free () {
      // release the references to the arguments.
      session=null;
      job_id=null;
      attributes=null;
      nbticket=null;
    }

    public void run () {
      int status = 0;

      // A nonzero flag sends the call through the bridge instead of the direct stub.
      if(trpc_use_backwards != 0) {  // eligible call for backwards compatibility
	status = (new BridgeJOBM()).setJobAttributes(session,job_id,attributes,nbticket);

      } else {
	status = jobm.trpc_blocking_JOBM_setJobAttributes(session,job_id,attributes,nbticket);
      }

      // mark the function completed with status code
      if(nbticket != null) {
	// The ticket is signalled before free clears it. A null ticket is skipped.
	nbticket.finished(status);
      }

      free();
    }
  }

  /**
   * Without a ticket the call is synchronous and returns the function's status. With a ticket it
   * returns 0 at once, and the ticket later receives the status. A null server_handle turns off
   * the bridge path.
   */
  public int setJobAttributes(HarmonySessionHandle session, byte[] job_id, HarmonyAttributes attrib, HarmonyNBTicket my_ticket) {

    int status = 0;
    boolean trpc_use_backwards = false;
    int skip_execution = 0;

    // check for compatibility with the bridge
    if(session.server_handle != null)
      if(session.server_handle.backwards)
	trpc_use_backwards = true;

    if(skip_execution == 0) {
      if(my_ticket == null) {
	if(trpc_use_backwards) { // use backwards compatible function
	  status =  (new BridgeJOBM()).setJobAttributes(session,job_id,attrib,my_ticket);
	} else {
	  // run the call on its own thread and wait for its result
	  HarmonyNBTicket wait_ticket = new HarmonyNBTicket();
	  // The flag is always 0 here, because this branch runs only when the bridge is not used. The
	  // result comes back through wait_ticket and is read below as function_status.
	  new trpc_nonblocking_JOBM_setJobAttributes(this,session,job_id,attrib,wait_ticket,(trpc_use_backwards ? 1 : 0)).start();
	  wait_ticket.block();
	  wait_ticket.cancel();
	  double percent_complete[] = new double[1];
	  int job_state[] = new int[1];
	  int function_status[] = new int[1];
	  wait_ticket.check_progress(percent_complete,job_state,function_status);
	  status = function_status[0];
	}
      } else {
	// my_ticket is given the server handle, and the thread is queued on the server handle rather
	// than started here.
	status = 0; // nonblocking call returns no error
	my_ticket.server_handle = session.server_handle;
	trpc_nonblocking_JOBM_setJobAttributes nbf_thread =
	  new trpc_nonblocking_JOBM_setJobAttributes(this,session,job_id,attrib,my_ticket,(trpc_use_backwards ? 1 : 0));
	session.server_handle.addFunction(nbf_thread);
	nbf_thread = null;
      }
    }

    return status;
  }

  // blocking client function for JOBM_checkConstraint
  public int trpc_blocking_JOBM_checkConstraint(HarmonySessionHandle session, byte[] job_id, byte[] constraint_key, byte[] constraint_value, byte[][] out_constraint_key, byte[][] out_constraint_value, byte[][][] solution_values, int[] solution_length, HarmonyNBTicket nbticket) {
    int i=0;
    int j=0;
    int output_length=0;
    int k=0;
    byte[] output = null;
    byte[] input = null;
    int result = 0;
    int buffer_tag = 16;
    int skip_execution = 0;

    HarmonyServerHandle server_handle = session.server_handle;

    String md5_hash = "fc510052b3d42728dacd98c436a21c74";  // interface hash
    String fingerprint = "2ecbd8d715a2345aa4330052afadb07d"; // fingerprint of JOBM_checkConstraint

    // The same cache states apply as for setJobAttributes.
    if(trpc_blocking_JOBM_checkConstraint_fingerprint == -1 && session != null && session.server_handle != null) { // set fingerprint on first call from the stub
      trpc_blocking_JOBM_checkConstraint_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(md5_hash,fingerprint);
    }

    if(trpc_blocking_JOBM_checkConstraint_fingerprint == 0) { // check that set succeeded. a return of 0 is fatal
      return -99;
    }

    if(trpc_blocking_JOBM_checkConstraint_fingerprint == -2) // look the fingerprint up again on the next call
      trpc_blocking_JOBM_checkConstraint_fingerprint = -1;

    if(session.server_handle == null) {
      return -12;  // Harmony session has not been opened.
    }

    // The same lock covers the whole exchange, so calls on one server handle run one at a time.
    synchronized(server_handle.fish_state_mutex) {
      // Once we have the mutex, take the fish counter
      long ref_id = EFRPCUtility.getFishCounter(server_handle);

      int trpc_version = session.server_handle.trpc_version;
      int do_encryption = session.server_handle.encrypt;
      boolean zero_terminated_strings = session.server_handle.zero_terminator;

      // input buffer size
      int input_length=0;
      // Each out holder costs one tag byte. A 3-byte job_id, a 4-byte key and a 2-byte value give
      // 4 + (1+4) + (1+5) + (1+3) + 4 = 23.
      j=0;
      input_length+=4;  // secure handle
       k=0;
      input_length+=1;
      if(job_id!=null) {
          input_length += EFRPCUtility.bytestrlen(job_id)+1;
          k=0;
      } else {
       k=0;
      }
      input_length+=1;
      if(constraint_key!=null) {
          input_length += EFRPCUtility.bytestrlen(constraint_key)+1;
          k=0;
      } else {
       k=0;
      }
      input_length+=1;
      if(constraint_value!=null) {
          input_length += EFRPCUtility.bytestrlen(constraint_value)+1;
          k=0;
      } else {
       k=0;
      }
      input_length+=1;
      input_length+=1;
      input_length+=1;
      input_length+=1;
      input_length += 0;

      if (input_length>0) {
        input = new byte[input_length];
      }

      // Assemble input buffer
      i = 0;
      // The order is reversed from the parameter list: the out holder tags come first, then value,
      // key and job_id, and the secure handle last.
      if(solution_length==null) {
          input[i++] = 0;  //null tag
      }
      else {
          input[i++] = 16;  // buffer tag
	 }
      if(solution_values==null) {
          input[i++] = 0;  //null tag
      }
      else {
          input[i++] = 16;  // buffer tag
	 }
      if(out_constraint_value==null) {
          input[i++] = 0;  //null tag
      }
      else {
          input[i++] = 16;  // buffer tag
	 }
      if(out_constraint_key==null) {
          input[i++] = 0;  //null tag
      }
      else {
          input[i++] = 16;  // buffer tag
	 }
      if(constraint_value==null) {
          input[i++] = 0;  //null tag
      }
      else {
          input[i++] = 16;  // buffer tag

             k=EFRPCUtility.bytestrlen(constraint_value);
       System.arraycopy(constraint_value,0,input,i,k);
       // The same encrypt-or-copy rule applies as above, and each string takes k + 1 bytes.
       if(trpc_version>=10 && do_encryption==1) {
          // set 0 byte in buffer, encrypt buffer and adjust pointer
          input[i+k]=0;
          for(int l=i; l<i+k+1; l++) {
              input[l] = EFRPCUtility.encryptByte(input[l],server_handle);
          }
          i=i+k+1;
       } else {
          i+=k;
          input[i++] = 0;
       }
	 }
      if(constraint_key==null) {
          input[i++] = 0;  //null tag
      }
      else {
          input[i++] = 16;  // buffer tag

             k=EFRPCUtility.bytestrlen(constraint_key);
       System.arraycopy(constraint_key,0,input,i,k);
       if(trpc_version>=10 && do_encryption==1) {
          // set 0 byte in buffer, encrypt buffer and adjust pointer
          input[i+k]=0;
          for(int l=i; l<i+k+1; l++) {
              input[l] = EFRPCUtility.encryptByte(input[l],server_handle);
          }
          i=i+k+1;
       } else {
          i+=k;
          input[i++] = 0;
       }
	 }
      if(job_id==null) {
          input[i++] = 0;  //null tag
      }
      else {
          input[i++] = 16;  // buffer tag

             k=EFRPCUtility.bytestrlen(job_id);
       System.arraycopy(job_id,0,input,i,k);
       if(trpc_version>=10 && do_encryption==1) {
          // set 0 byte in buffer, encrypt buffer and adjust pointer
          input[i+k]=0;
          for(int l=i; l<i+k+1; l++) {
              input[l] = EFRPCUtility.encryptByte(input[l],server_handle);
          }
          i=i+k+1;
       } else {
          i+=k;
          input[i++] = 0;
       }
	 }
      EFRPCUtility.int32ToBuffer(input,i,session.secure_handle,trpc_version,server_handle,do_encryption);  // add secure handle
      i+=4;

    if(i!=input_length) {
      System.err.println("JOBM_checkConstraint: ERROR: input_index " + i + " != input_length " + input_length);
    }

    // Execute the function and return function result
    int[] status = new int[1]; status[0] = 0;
    if(skip_execution != 0) {
      status[0] = -89; // execution skipped
      output = null;
    }

    if(session.server_handle.m_socket==null) {
      status[0] = -88; //server not open
      output = null;
    }

    if(status[0] == 0)
      if(trpc_blocking_JOBM_checkConstraint_fingerprint == 1)  // use only function name for matching
	output = session.server_handle.m_socket.trpc_call("JOBM_checkConstraint",input,status,trpc_version,3,28,session.server_handle.timeout,0,ref_id,"match",nbticket);
      else // use the fingerprint for matching
	output = session.server_handle.m_socket.trpc_call("JOBM_checkConstraint",input,status,trpc_version,3,28,session.server_handle.timeout,0,ref_id,fingerprint,nbticket);

    if (output!=null) {
      output_length = output.length;

    }
    else if(status[0] >= 0) { // no response although no error was reported
      status[0] = -1030;  // response was incomplete
    }

    if(status[0] < 0) { // If failed return appropriate client error
      output_length = status[0];
      status_string_match:
      {
      if(status[0]==-2) {
          result = -2;}  // -2 - Can not connect the socket.
      else
        if(status[0]==-4) {
            result = -99;}  // -99 - Function does not exist in server API set file.
        else
            if(status[0]==-90) {
                result = -102;}  // -102 - Incorrect API source code version between client and server.
            else
                if(status[0]==-1027) {
                    result = -103;}  // -103 - Incorrect filter source code version between client and server.
                else
                    if(status[0]==-1030) {
                        result = -10;}  // -10 - Network error.
                    else
                        if(status[0]==-1035) {
                            result = -60;}  // -60 - Internal filter error.
                        else
                            if(status[0]==-89) {
                                result = -41;}  // -41 - skipped client function execution after reporting previous error.
                            else
                                if(status[0]==-88) {
                                    result = -12;}  // -12 - Harmony session has not been opened.
                                else
                                    if(status[0]==-87) {
                                        result = -24;}  // -24 - Harmony authorization to the server was not received.
                                    else
                                        if(status[0]<0) {
                                            result = -100;
                                        } // any other errors
      }
    } // if status == 0 then call succeeded so fall through...

    if(output_length >= 0) { // check that a response buffer was received from the server.
      // return value
      j=0;
      result = EFRPCUtility.bufferToint32(output,j,trpc_version,server_handle,do_encryption);
      j+=4;

      // output clause
      output_clause:
      {
      // After the return value, the reply fields come in this order: count, solution values,
      // value, key. Each field sits behind a tag byte, and 0 means nothing follows.
      if(solution_length!=null) {
          if(output[j++]==0) {
              // This clears only the local parameter. The caller's array keeps its content.
              solution_length = null;
          }
          else {
              solution_length[0] = EFRPCUtility.bufferToint32(output,j,trpc_version,server_handle,do_encryption);
              j+=4;

      }
      }
      else {
          if(output[j++]!=0) {
              j+=4;  // skip past length
          }
      }
      if(solution_values!=null) {
          if(output[j++]!=0) {
              // The count is checked against the bytes left before the array is sized, so a bad
              // count in the reply cannot size a huge array. Breaking out lands on the length
              // check below.
              if(solution_length[0] > output_length-j) {
                  result = -3;  // more solution values than the response holds
                  break output_clause;
              }
              // A count of zero or less gives a null array, and the loop does not run.
              if(solution_length[0]<=0) {
                  solution_values[0]=null;
              }
              else {
                  solution_values[0]=new byte[solution_length[0]][];
              }
              for(i=0; i<solution_length[0]; i++) {
                  // Only version 2 and later send a tag for each element. Older replies reuse the
                  // previous tag, which starts at 16, so every element is decoded.
                  if(trpc_version >= 2) {
                      buffer_tag = output[j++];
                  }
                  if(buffer_tag==0) {
                      solution_values[0][i]=null;
                  }
                  else {
                      int[] tmpval_length = new int[1];
                      solution_values[0][i] = EFRPCUtility.bufferToString(output,j,zero_terminated_strings,trpc_version,server_handle,tmpval_length,do_encryption);
                      j+=tmpval_length[0];
              }}

      }
          else {
              solution_values[0]=null;
          }
      }
      else {
          // Even without a caller array, the count is still checked against the bytes left.
          if(output[j++]!=0) {
              if(solution_length[0] > output_length-j) {
                  result = -3;  // more solution values than the response holds
                  break output_clause;
              }
              for(i=0; i<solution_length[0]; i++) {
                  if(trpc_version >= 2) {
                      buffer_tag = output[j++];
                  }
                  if(buffer_tag!=0) {
                      int[] tmpval_length = new int[1];
                      j+=tmpval_length[0];
          }}}
      }
      if(out_constraint_value!=null) {
          if(output[j++]==0) {
              out_constraint_value[0] = null;
          }
          else {
              int[] out_constraint_value_length = new int[1];
              out_constraint_value[0] = EFRPCUtility.bufferToString(output,j,zero_terminated_strings,trpc_version,server_handle,out_constraint_value_length,do_encryption);
              j+=out_constraint_value_length[0];
      }
      }
      else {
          if(output[j++]!=0) {
              int[] out_constraint_value_length = new int[1];
                  j+=out_constraint_value_length[0];
      }}
      if(out_constraint_key!=null) {
          if(output[j++]==0) {
              out_constraint_key[0] = null;
          }
          else {
              int[] out_constraint_key_length = new int[1];
              out_constraint_key[0] = EFRPCUtility.bufferToString(output,j,zero_terminated_strings,trpc_version,server_handle,out_constraint_key_length,do_encryption);
              j+=out_constraint_key_length[0];
      }
      }
      else {
          if(output[j++]!=0) {
              int[] out_constraint_key_length = new int[1];
                  j+=out_constraint_key_length[0];
      }}
      }

    // Leftover or missing bytes replace the result with -3, including after a break from the
    // output clause.
    if(j!=output_length) {
      System.err.println("JOBM_checkConstraint: ERROR: output_index " + j + " != output_length " + output_length);
      result = -3;
    }}
    }

    return result;
  }
 // end client function

  private int trpc_blocking_JOBM_checkConstraint_fingerprint = -1;
 // init fingerprint

// nonblocking function for JOBM_checkConstraint
static public class trpc_nonblocking_JOBM_checkConstraint extends Thread {
    HarmonySessionHandle handle;
    byte[] job_id;
    byte[] key;
    byte[] value;
    byte[][] conflict_key;
    byte[][] conflict_value;
    byte[][][] solution_values;
    int[] num_solutions;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyJOBM jobm;

    public trpc_nonblocking_JOBM_checkConstraint (HarmonyJOBM jobm, HarmonySessionHandle handle, byte[] job_id, byte[] key, byte[] value, byte[][] conflict_key, byte[][] conflict_value, byte[][][] solution_values, int[] num_solutions, HarmonyNBTicket nbticket, int trpc_use_backwards){
      super("trpc_nonblocking_JOBM_checkConstraint_thread");
      this.jobm = jobm;
      this.handle = handle;
      this.job_id = job_id;
      this.key = key;
      this.value = value;
      this.conflict_key = conflict_key;
      this.conflict_value = conflict_value;
      this.solution_values = solution_values;
      this.num_solutions = num_solutions;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free () {
      // release the references to the arguments.
      handle=null;
      job_id=null;
      key=null;
      value=null;
      conflict_key=null;
      conflict_value=null;
      solution_values=null;
      nbticket=null;
    }

    public void run () {
      int status = 0;

      if(trpc_use_backwards != 0) {  // eligible call for backwards compatibility
	status = (new BridgeJOBM()).checkConstraint(handle,job_id,key,value,conflict_key,conflict_value,solution_values,num_solutions,nbticket);

      } else {
	status = jobm.trpc_blocking_JOBM_checkConstraint(handle,job_id,key,value,conflict_key,conflict_value,solution_values,num_solutions,nbticket);
      }

      // mark the function completed with status code
      if(nbticket != null) {
	nbticket.finished(status);
      }

      free();
    }
  }

  /**
   * Dispatches the same way as setJobAttributes. Without a ticket it is synchronous. With a ticket
   * the call is queued and 0 is returned at once.
   */
  public int checkConstraint(HarmonySessionHandle session, byte[] job_id, byte[] constraint_key, byte[] constraint_value, byte[][] out_constraint_key, byte[][] out_constraint_value, byte[][][] solution_values, int[] solution_length, HarmonyNBTicket my_ticket) {

    int status = 0;
    boolean trpc_use_backwards = false;
    int skip_execution = 0;

    // check for compatibility with the bridge
    if(session.server_handle != null)
      if(session.server_handle.backwards)
	trpc_use_backwards = true;

    if(skip_execution == 0) {
      if(my_ticket == null) {
	if(trpc_use_backwards) { // use backwards compatible function
	  status =  (new BridgeJOBM()).checkConstraint(session,job_id,constraint_key,constraint_value,out_constraint_key,out_constraint_value,solution_values,solution_length,my_ticket);
	} else {
	  // run the call on its own thread and wait for its result
	  HarmonyNBTicket wait_ticket = new HarmonyNBTicket();
	  new trpc_nonblocking_JOBM_checkConstraint(this,session,job_id,constraint_key,constraint_value,out_constraint_key,out_constraint_value,solution_values,solution_length,wait_ticket,(trpc_use_backwards ? 1 : 0)).start();
	  wait_ticket.block();
	  wait_ticket.cancel();
	  double percent_complete[] = new double[1];
	  int job_state[] = new int[1];
	  int function_status[] = new int[1];
	  wait_ticket.check_progress(percent_complete,job_state,function_status);
	  status = function_status[0];
	}
      } else {
	status = 0; // nonblocking call returns no error
	my_ticket.server_handle = session.server_handle;
	trpc_nonblocking_JOBM_checkConstraint nbf_thread =
	  new trpc_nonblocking_JOBM_checkConstraint(this,session,job_id,constraint_key,constraint_value,out_constraint_key,out_constraint_value,solution_values,solution_length,my_ticket,(trpc_use_backwards ? 1 : 0));
	session.server_handle.addFunction(nbf_thread);
	nbf_thread = null;
      }
    }

    return status;
  }
    /**
     * Sends selected_attributes and the session's secure handle, and returns the server's int32
     * result or a negative client-side code. The whole exchange after the fingerprint check runs
     * under the server handle's fish_state_mutex.
     */
    public int trpc_blocking_JOBM_deleteJobsWithSelectedAttributes(HarmonySessionHandle p_session_id, HarmonyAttributes selected_attributes, HarmonyNBTicket p_nb_ticket)
    {
      int input_length = 0;
      int input_index = 0;
      int output_length = 0;
      int output_index = 0;

      byte[] input_buffer = null;
      byte[] output_buffer = null;

      // generic function requires initialized return value
      // even if TRPC spec doesn't
      int ret_code = 0;

      // never set in this client, so the -89 path below is not taken
      boolean client_fatal_error = false;

      HarmonyServerHandle p_server_handle = p_session_id.server_handle;

      // -1: fingerprint not looked up yet
      if (trpc_blocking_JOBM_deleteJobsWithSelectedAttributes_fingerprint == -1 && p_session_id != null && p_session_id.server_handle != null) 
      {
        trpc_blocking_JOBM_deleteJobsWithSelectedAttributes_fingerprint =  p_session_id.server_handle.trpc_client_fingerprint_lookup ("04b712e566c8e74c12cc99726c445de4", "308f0ad99408358ac8045ce84d1128fe");
      }

      // A cached 0 makes every later call return -99 without contacting the server. A cached -2 is
      // reset to -1 so the next call looks it up again, but this call still goes ahead.
      if (trpc_blocking_JOBM_deleteJobsWithSelectedAttributes_fingerprint == 0) {
        return - 99;
      } else if (trpc_blocking_JOBM_deleteJobsWithSelectedAttributes_fingerprint == -2) {
        trpc_blocking_JOBM_deleteJobsWithSelectedAttributes_fingerprint = -1;
      }

      if (!(p_session_id.server_handle != null)) 
      {
        return -12;
      }

      // The fish counter is read and the call is sent under one lock, so another call that takes
      // this mutex cannot get between reading the counter and sending with it.
      synchronized (p_server_handle.fish_state_mutex) 
      {

        long p_fish = EFRPCUtility.getFishCounter (p_server_handle);
 
        int trpc_version = p_session_id.server_handle.trpc_version;
        int do_encrypt = p_session_id.server_handle.encrypt;
        boolean do_zt = p_session_id.server_handle.zero_terminator;

        // The length is counted in a different order than the bytes are written, which is harmless
        // because only the total matters. With null attributes it is 4 + 1 = 5 bytes: tag 0, then
        // the 4-byte handle.
        input_length += 4; // 4 bytes for field secure_handle
        ++ input_length;  // for AttributesArrayListPtr TAG

        if (selected_attributes != null)
        {
          input_length += selected_attributes.trpc_CLIENT_tally_struct_HarmonyAttributes_size(selected_attributes, trpc_version);
        }

        if (input_length > 0) {
          input_buffer = new byte[ input_length ];
        }
          
        /***** BEGIN: marshal function arguments into input buffer *****/

        // for AttributesArrayListPtr TAG: 0 marks a null pointer, 16 a present one
        if (  selected_attributes == null )
        {
            input_buffer[input_index++] = 0;
        }
        else
        {
            input_buffer[input_index++] = 16;
            input_index = selected_attributes.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(selected_attributes, trpc_version, input_buffer, input_index, p_server_handle, do_encrypt);
        }

        // The secure handle always goes last, after the optional attributes.
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, p_session_id.secure_handle, trpc_version, p_server_handle, do_encrypt);
        input_index += 4; // marshalling secure handle

        /***** END: marshal function arguments into input buffer *****/
  
        if (input_index != input_length) {
          java.lang.System.err.println ("JOBM_deleteJobsWithSelectedAttributes: ERROR: input_index " + input_index + " != input_length " + input_length);
        }
  
        // A one-element array so trpc_call can hand back an error code alongside the reply buffer.
        int[] error = new int[1];
      
        error[0] = 0;
        if (client_fatal_error) {
          error[0] = -89;
          output_buffer = null;
        }
        if (!( p_session_id.server_handle.m_socket != null)) {
          error[0] = -88;
          output_buffer = null;
        }

        if (error[0] == 0) {

          // Once the fingerprint lookup cached 1, the literal "match" is sent instead of the
          // second hash.
          if (this.trpc_blocking_JOBM_deleteJobsWithSelectedAttributes_fingerprint == 1) 
          {
            output_buffer = p_session_id.server_handle.m_socket.trpc_call("JOBM_deleteJobsWithSelectedAttributes", input_buffer, error, trpc_version, 3, 28, p_session_id.server_handle.timeout, 0, p_fish, "match", p_nb_ticket);
          } 
          else 
          {
            output_buffer = p_session_id.server_handle.m_socket.trpc_call("JOBM_deleteJobsWithSelectedAttributes", input_buffer, error, trpc_version, 3, 28, p_session_id.server_handle.timeout, 0, p_fish,  "308f0ad99408358ac8045ce84d1128fe", p_nb_ticket);
          }

        }
            
        // A null reply with no negative error reported is treated as -1030, which maps to -10
        // below.
        if (output_buffer != null) {
          output_length = output_buffer.length;

        } else if (error[0] >= 0) {
          error[0] = -1030;
        }
          
        /*** check errors encountered in trpc_call() *****/
        if (error[0] < 0) {
          // Copying the negative error into output_length also keeps the reply-decoding block from
          // running.
          output_length = error[0];
          // Maps transport error codes to function return codes. Any code not listed becomes -100.
          switch (output_length)
          {
            case -2:
              ret_code = -2;
              break;
            case -4:
              ret_code = -99;
              break;
            case -90:
              ret_code = -102;
              break;
            case -1027:
              ret_code = -103;
              break;
            case -1030:
              ret_code = -10;
              break;
            case -1035:
              ret_code = -60;
              break;
            case -89:
              ret_code = -41;
              break;
            case -88:
              ret_code = -12;
              break;
            case -87:
              ret_code = -24;
              break;
            default:
              ret_code = -100;
          }
        }

        // A good reply is exactly one int32, the server's return value. Any extra bytes turn the
        // result into -3.
        if (output_length >= 0) {
          ret_code = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, p_server_handle, do_encrypt);
          output_index += 4;
          if (output_index != output_length) 
          {
            java.lang.System.err.println ("JOBM_deleteJobsWithSelectedAttributes: ERROR: output_index " + output_index + " != output_length " + output_length);
            ret_code = -3;
          }
        }
      }      
      return ret_code;
    }
    /**
     * Per-instance cache of the fingerprint lookup. -1 means not looked up yet; 0, -2 and 1 are
     * handled in the blocking call.
     */
    private int trpc_blocking_JOBM_deleteJobsWithSelectedAttributes_fingerprint = -1;
    /**
     * Runs one deleteJobsWithSelectedAttributes call off the caller's thread and reports the
     * result through the ticket.
     */
    public static class trpc_nonblocking_JOBM_deleteJobsWithSelectedAttributes extends java.lang.Thread 
    {
      HarmonySessionHandle session;
      HarmonyAttributes selected_attributes;
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;
      
      private final HarmonyJOBM owner;

      public trpc_nonblocking_JOBM_deleteJobsWithSelectedAttributes(HarmonyJOBM impl, HarmonySessionHandle session, HarmonyAttributes selected_attributes, HarmonyNBTicket nbticket, int trpc_use_backwards) 
      {
        super ("trpc_nonblocking_JOBM_deleteJobsWithSelectedAttributes_thread");
        owner = impl;
        
        this.session = session;
        this.selected_attributes = selected_attributes;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
      }
      /**
       * Drops the argument references once the call is finished so the thread object does not keep
       * them alive.
       */
      public void free() 
      {
        this.session = null;
        this.selected_attributes = null;
        this.nbticket = null;
      }
      public void run() 
      {
        int res = 0;
        // 0 uses this client's own TRPC marshaller, and any other value goes through the bridge.
        if (trpc_use_backwards == 0)
        {
          res = owner.trpc_blocking_JOBM_deleteJobsWithSelectedAttributes (this.session, selected_attributes, nbticket);
        }
        else
        {
          // backwards version
          com.brirolor.harmony_bridge.BridgeJOBM bridge_functions = new com.brirolor.harmony_bridge.BridgeJOBM ();
          res = bridge_functions.deleteJobsWithSelectedAttributes (this.session, selected_attributes, nbticket);
        }
        // With a null ticket the result is discarded.
        if (nbticket != null)
          nbticket.finished (res);
        free();
      }
    }

/** This function deletes all jobs that match the job's attribute criteria as defined by selected_attributes. 
  */
    public int deleteJobsWithSelectedAttributes(HarmonySessionHandle p_session_id, HarmonyAttributes selected_attributes, HarmonyNBTicket p_nb_ticket) 
    {
      // bNonBlocking is never set, so the outer branch always runs. It returns 0 whenever the call
      // was queued on a caller-supplied ticket.
      int res = 0;
      boolean bBackwards = false;
      boolean bNonBlocking = false;
      // With no server handle the call takes the non-backwards path.
      if (p_session_id.server_handle != null)
          bBackwards = p_session_id.server_handle.backwards;

      if (!bNonBlocking)
      {
          if (p_nb_ticket == null)
          {
            // Backwards mode without a ticket calls the bridge synchronously on the caller's
            // thread.
            if (bBackwards)
            {
              com.brirolor.harmony_bridge.BridgeJOBM bridge_functions = new com.brirolor.harmony_bridge.BridgeJOBM ();
              res = bridge_functions.deleteJobsWithSelectedAttributes (p_session_id, selected_attributes, p_nb_ticket);
            }
            else
            {  // run on a thread and wait for it
                HarmonyNBTicket local_ticket = new HarmonyNBTicket();   
                // bBackwards is false on this branch, so the worker always uses the TRPC
                // marshaller.
                trpc_nonblocking_JOBM_deleteJobsWithSelectedAttributes thread = new  trpc_nonblocking_JOBM_deleteJobsWithSelectedAttributes  (this, p_session_id, selected_attributes, local_ticket, (bBackwards ? 1 : 0));
                thread.start();
                // The caller waits here for the worker. The worker's result reaches the caller
                // only through the ticket, read back below.
                local_ticket.block ();
                local_ticket.cancel ();
                double[] cur_progress = new double [1];
                int[] trpc_status = new int [1];
                int[] fn_return = new int [1];
                local_ticket.check_progress (cur_progress, trpc_status, fn_return);
                res = fn_return[0];    
            }
          } 
          else 
          {
                // add non blocking thread 
              res = 0;
              // The ticket gets the server handle before the worker is queued.
              p_nb_ticket.server_handle = p_session_id.server_handle;
              trpc_nonblocking_JOBM_deleteJobsWithSelectedAttributes thread = new  trpc_nonblocking_JOBM_deleteJobsWithSelectedAttributes (this, p_session_id, selected_attributes, p_nb_ticket, (bBackwards ? 1 : 0));
              // The worker is handed to the server handle instead of being started here. Its
              // result arrives later through p_nb_ticket.finished().
              p_session_id.server_handle.addFunction (thread);
          }
      }     
      return res; 
    }

    /**
     * Sends the unset_attributes flag, the optional job_id string and the secure handle, and
     * returns the server's int32 result or a negative client-side code.
     */
    public int trpc_blocking_JOBM_deletePreparse(HarmonySessionHandle p_session_id, byte[] job_id, boolean unset_attributes, HarmonyNBTicket p_nb_ticket)
    {
      int input_length = 0;
      int input_index = 0;
      int output_length = 0;
      int output_index = 0;

      byte[] input_buffer = null;
      byte[] output_buffer = null;

      // generic function requires initialized return value
      // even if TRPC spec doesn't
      int ret_code = 0;

      int i;
      int tempLen;

      // never set in this client, so the -89 path below is not taken
      boolean client_fatal_error = false;

      HarmonyServerHandle p_server_handle = p_session_id.server_handle;

      // -1: fingerprint not looked up yet
      if (trpc_blocking_JOBM_deletePreparse_fingerprint == -1 && p_session_id != null && p_session_id.server_handle != null) 
      {
        trpc_blocking_JOBM_deletePreparse_fingerprint =  p_session_id.server_handle.trpc_client_fingerprint_lookup ("bb9fb0080d1b33cefe0c8d9016936c2a", "69c95c3eb95afd7efffe4ecd466985bb");
      }

      if (trpc_blocking_JOBM_deletePreparse_fingerprint == 0) {
        return - 99;
      } else if (trpc_blocking_JOBM_deletePreparse_fingerprint == -2) {
        trpc_blocking_JOBM_deletePreparse_fingerprint = -1;
      }

      if (!(p_session_id.server_handle != null)) 
      {
        return -12;
      }

      synchronized (p_server_handle.fish_state_mutex) 
      {

        long p_fish = EFRPCUtility.getFishCounter (p_server_handle);
 
        int trpc_version = p_session_id.server_handle.trpc_version;
        int do_encrypt = p_session_id.server_handle.encrypt;
        boolean do_zt = p_session_id.server_handle.zero_terminator;

        // Example: a job_id of 5 counted bytes gives 4 + 1 + (5 + 1) + 4 = 15 bytes in total.
        input_length += 4; // 4 bytes for unset_attributes flag
                
        ++ input_length;  // for bytes_jobID TAG

        if (job_id != null)
        {
          // string plus terminator
          input_length += EFRPCUtility.bytestrlen (job_id) + 1;
        }

        input_length += 4; // 4 bytes for field secure_handle

        if (input_length > 0) {
          input_buffer = new byte[ input_length ];
        }
          
        /***** BEGIN: marshal function arguments into input buffer *****/

        EFRPCUtility.booleanToBuffer(input_buffer, input_index, unset_attributes, trpc_version, p_server_handle, do_encrypt);
        input_index += 4;
                
        // for bytes_jobID TAG: 0 marks a null pointer, 16 a present one
        if (job_id == null)
        {
          input_buffer[input_index++] = 0;
        }
        else
        {
          input_buffer[input_index++] = 16;
        
          tempLen = EFRPCUtility.bytestrlen (job_id); 
          // Only the counted bytes are copied. The zero terminator is written separately.
          System.arraycopy (job_id, 0, input_buffer, input_index, tempLen);
         
          // On version 10 and later with encryption on, the string and its terminator are
          // encrypted byte by byte in place. Otherwise both are written in clear. Either branch
          // advances input_index by tempLen + 1.
          if (trpc_version >= 10 && do_encrypt == 1){
              // terminator is encrypted together with the string
              input_buffer[input_index + tempLen] = 0;

            for (i = input_index; i < input_index + tempLen + 1; ++i) {
            input_buffer[i] = EFRPCUtility.encryptByte (input_buffer[i], p_server_handle);
            }
            input_index += tempLen + 1;
          } 
          else 
          {
            input_index += tempLen;
            input_buffer[input_index++] = 0;
          }
        }

        EFRPCUtility.int32ToBuffer(input_buffer, input_index, p_session_id.secure_handle, trpc_version, p_server_handle, do_encrypt);
        input_index += 4; // marshalling secure handle

        /***** END: marshal function arguments into input buffer *****/
  
        if (input_index != input_length) {
          java.lang.System.err.println ("JOBM_deletePreparse: ERROR: input_index " + input_index + " != input_length " + input_length);
        }
  
        int[] error = new int[1];
      
        error[0] = 0;
        if (client_fatal_error) {
          error[0] = -89;
          output_buffer = null;
        }
        if (!( p_session_id.server_handle.m_socket != null)) {
          error[0] = -88;
          output_buffer = null;
        }

        if (error[0] == 0) {

          // This is the same fingerprint rule as the other call: a cached 1 sends "match".
          if (this.trpc_blocking_JOBM_deletePreparse_fingerprint == 1) 
          {
            output_buffer = p_session_id.server_handle.m_socket.trpc_call("JOBM_deletePreparse", input_buffer, error, trpc_version, 3, 28, p_session_id.server_handle.timeout, 0, p_fish, "match", p_nb_ticket);
          } 
          else 
          {
            output_buffer = p_session_id.server_handle.m_socket.trpc_call("JOBM_deletePreparse", input_buffer, error, trpc_version, 3, 28, p_session_id.server_handle.timeout, 0, p_fish,  "69c95c3eb95afd7efffe4ecd466985bb", p_nb_ticket);
          }

        }
            
        if (output_buffer != null) {
          output_length = output_buffer.length;

        } else if (error[0] >= 0) {
          error[0] = -1030;
        }
          
        /*** check errors encountered in trpc_call() *****/
        if (error[0] < 0) {
          output_length = error[0];
          switch (output_length)
          {
            case -2:
              ret_code = -2;
              break;
            case -4:
              ret_code = -99;
              break;
            case -90:
              ret_code = -102;
              break;
            case -1027:
              ret_code = -103;
              break;
            case -1030:
              ret_code = -10;
              break;
            case -1035:
              ret_code = -60;
              break;
            case -89:
              ret_code = -41;
              break;
            case -88:
              ret_code = -12;
              break;
            case -87:
              ret_code = -24;
              break;
            default:
              ret_code = -100;
          }
        }

        // As with the other call, the reply must be exactly one int32, or the result becomes -3.
        if (output_length >= 0) {
          ret_code = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, p_server_handle, do_encrypt);
          output_index += 4;
          if (output_index != output_length) 
          {
            java.lang.System.err.println ("JOBM_deletePreparse: ERROR: output_index " + output_index + " != output_length " + output_length);
            ret_code = -3;
          }
        }
      }      
      return ret_code;
    }
    /**
     * Per-instance fingerprint cache, starting at -1 (not looked up yet).
     */
    private int trpc_blocking_JOBM_deletePreparse_fingerprint = -1;
    /**
     * Thread wrapper for deletePreparse that reports its result through the ticket.
     */
    public static class trpc_nonblocking_JOBM_deletePreparse extends java.lang.Thread 
    {
      HarmonySessionHandle session;
      byte[] job_id;
      boolean unset_attributes;
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;
      
      private final HarmonyJOBM owner;

      public trpc_nonblocking_JOBM_deletePreparse(HarmonyJOBM impl, HarmonySessionHandle session, byte[] job_id, boolean unset_attributes, HarmonyNBTicket nbticket, int trpc_use_backwards) 
      {
        super ("trpc_nonblocking_JOBM_deletePreparse_thread");
        owner = impl;
        
        this.session = session;
        this.job_id = job_id;
        this.unset_attributes = unset_attributes;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
      }
      public void free() 
      {
        this.session = null;
        this.job_id = null;
        this.nbticket = null;
      }
      public void run() 
      {
        int res = 0;
        if (trpc_use_backwards == 0)
        {
          res = owner.trpc_blocking_JOBM_deletePreparse (this.session, job_id, unset_attributes, nbticket);
        }
        else
        {
          // backwards version
          com.brirolor.harmony_bridge.BridgeJOBM bridge_functions = new com.brirolor.harmony_bridge.BridgeJOBM ();
          res = bridge_functions.deletePreparse (this.session, job_id, unset_attributes, nbticket);
        }
        if (nbticket != null)
          nbticket.finished (res);
        free();
      }
    }

/** This method deletes Job Preparses and optionally tells HarmonyServer to unset any affected input Job attributes. 
  */
    public int deletePreparse(HarmonySessionHandle p_session_id, byte[] job_id, boolean unset_attributes, HarmonyNBTicket p_nb_ticket) 
    {
      // The path selection is the same as deleteJobsWithSelectedAttributes: bridge, a worker
      // thread awaited on a local ticket, or a worker queued on the caller's ticket.
      int res = 0;
      boolean bBackwards = false;
      boolean bNonBlocking = false;
      if (p_session_id.server_handle != null)
          bBackwards = p_session_id.server_handle.backwards;

      if (!bNonBlocking)
      {
          if (p_nb_ticket == null)
          {
            if (bBackwards)
            {
              com.brirolor.harmony_bridge.BridgeJOBM bridge_functions = new com.brirolor.harmony_bridge.BridgeJOBM ();
              res = bridge_functions.deletePreparse (p_session_id, job_id, unset_attributes, p_nb_ticket);
            }
            else
            {  // run on a thread and wait for it
                HarmonyNBTicket local_ticket = new HarmonyNBTicket();   
                trpc_nonblocking_JOBM_deletePreparse thread = new  trpc_nonblocking_JOBM_deletePreparse  (this, p_session_id, job_id, unset_attributes, local_ticket, (bBackwards ? 1 : 0));
                thread.start();
                local_ticket.block ();
                local_ticket.cancel ();
                double[] cur_progress = new double [1];
                int[] trpc_status = new int [1];
                int[] fn_return = new int [1];
                local_ticket.check_progress (cur_progress, trpc_status, fn_return);
                res = fn_return[0];    
            }
          } 
          else 
          {
                // add non blocking thread 
              res = 0;
              p_nb_ticket.server_handle = p_session_id.server_handle;
              // The worker is queued on the server handle, and this method returns 0 at once.
              trpc_nonblocking_JOBM_deletePreparse thread = new  trpc_nonblocking_JOBM_deletePreparse (this, p_session_id, job_id, unset_attributes, p_nb_ticket, (bBackwards ? 1 : 0));
              p_session_id.server_handle.addFunction (thread);
          }
      }     
      return res; 
    }

    /*
        performAction on a list of jobs:
    */

    public int trpc_blocking_JOBM_performAction(HarmonySessionHandle session, byte[][] joblist,
                                                                int num_jobs, int action, HarmonyNBTicket nbticket)
    {
        // Builds the request, makes one blocking call and returns the server's int32 result or a
        // negative error code.
        int return_value = 0;
        int tt;
        int input_size = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] inbuf = null;
        byte[] outbuf = null;
        int total = 0;
        int frame_size = 16;
        int server_shutdown = 0;
        int error_code = 0;

        HarmonyServerHandle trpcHandle;
        trpcHandle=session.server_handle;
        String name2 = "07dd5e83b87297a0e6a427294940cf55";
        String fingerprint = "c0872d439f9e8772d36912a9ac04fcd2";

        // The lookup result is cached per instance. -1 means not yet looked up. 0 makes every call
        // return -99 without touching the socket. -2 is reset to -1, so this call goes on with the
        // fingerprint string and the next call looks up again. 1 sends "match" in place of the
        // fingerprint string.
        if (trpc_blocking_JOBM_performAction_fingerprint == -1 && session != null && session.server_handle != null)
            trpc_blocking_JOBM_performAction_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(name2, fingerprint);

        if (trpc_blocking_JOBM_performAction_fingerprint == 0)
            return -99;

        if (trpc_blocking_JOBM_performAction_fingerprint == -2)
            trpc_blocking_JOBM_performAction_fingerprint = -1;


        if (session.server_handle == null)
            return -12;


        // The counter read, the encoding through trpcHandle and the call itself all happen while
        // fish_state_mutex is held, so calls sharing one server handle go out one at a time.
        synchronized (trpcHandle.fish_state_mutex)
        {

            long my_long = EFRPCUtility.getFishCounter( trpcHandle );


            int trpc_version = session.server_handle.trpc_version;
            int encrypt = session.server_handle.encrypt;
            boolean terminateString = session.server_handle.zero_terminator;

            /* Calculate the size of input buffer: */
            tt = 0;
            input_size += tt; /* for the action*/
            // Input layout: action (4), num_jobs (4), one array tag or empty-marker byte, the job
            // strings, then the auth handle (4). Example: trpc_version 2 and two jobs whose
            // bytestrlen is 2 and 3 give 4 + 4 + 1 + (1 + 3) + (1 + 4) + 4 = 22 bytes.
            input_size += 4;

            tt = 0;
            input_size += tt;              /* for the number of jobs */
            input_size += 4;

            input_size += 1;               /* for the array tag or the empty marker */

            tt = 0;

            if (joblist != null)
            {
                final boolean useWrapper = trpc_version >= 2;
                tt = 0;
                // num_jobs, not joblist.length, bounds this loop, so num_jobs must not exceed the
                // array length. Each non-null job costs its bytestrlen plus one terminator byte.
                // From version 2 each entry also counts a one-byte tag.
                for (int i = 0; i < num_jobs; i++)
                {
                    if (useWrapper)
                        tt += 1; /*for the String tag*/
                    if (joblist[i] != null)
                        tt += EFRPCUtility.bytestrlen(joblist[i]) + 1; /* Byte array */
                }

                input_size += tt;        /* for the array */
            }

            tt = 0;
            input_size += tt;              /* for the auth handle */
            input_size += 4;


            total = 0;
            total += input_size;

            if (total > 0)
            {
                inbuf = new byte[total];
            }


            /* Put the input args in the buffer: */

            tt = 0;
            EFRPCUtility.int32ToBuffer(inbuf, input_index, action, trpc_version, trpcHandle, encrypt);
            input_index += 4;

            tt = 0;
            EFRPCUtility.int32ToBuffer(inbuf, input_index, num_jobs, trpc_version, trpcHandle, encrypt);
            input_index += 4;

            tt = 0;

            if (joblist != null)
            {
                final boolean useWrapper = trpc_version >= 2;
                inbuf[input_index++] = 16; /* Tag the array */
                for (int i = 0; i < num_jobs; i++)
                {
                    // A null job is sent as a lone 0x00 byte, with no element tag.
                    if (joblist[i] == null)
                    {
                        tt = 1;
                        inbuf[input_index++] = 0x00;
                    }
                    else
                    {
                        if (useWrapper)
                        {
                            inbuf[input_index++] = 16; /* Tag new element as a String */
                        }
                        tt = EFRPCUtility.bytestrlen(joblist[i]);
                        // Only bytestrlen bytes are copied, so anything after that in the job
                        // array is not sent. The terminator is written separately below.
                        System.arraycopy(joblist[i], 0, inbuf, input_index, tt);

                        // From version 10 with encrypt == 1, the terminator is written first. The
                        // string and its terminator are then encrypted in place, byte by byte, so
                        // the terminator goes out encrypted too. In every other case the bytes go
                        // out as copied.
                        if ((trpc_version >= 10))
                        {
                            if (encrypt == 1)
                            {
                                inbuf[input_index + tt] = 0x00;

                                for (int ii=input_index; ii<input_index+tt+1; ii++)
                                    inbuf[ii] = EFRPCUtility.encryptByte(inbuf[ii], trpcHandle);

                                input_index += tt + 1;
                            }
                            else
                            {
                                input_index += tt;
                                inbuf[input_index++] = 0x00;
                            }
                        }
                        else
                        {
                            input_index += tt;
                            inbuf[input_index++] = 0x00;
                        }
                    }
                }
            }
            else
            {
                /* if joblist is null send a 0x00 byte instead of the array */
                tt = 1;
                // A null joblist is sent as a single 0x00 in place of the array tag. num_jobs is
                // still sent as given.
                inbuf[input_index++] = 0x00;
            }

            tt = 0;
            EFRPCUtility.int32ToBuffer(inbuf, input_index, session.secure_handle, trpc_version, trpcHandle, encrypt);
            input_index += 4;


            // A size mismatch is only logged; the call is still made with the buffer as built.
            if (input_index != total)
            {
                System.err.println("JOBM_performAction: ERROR: input_index " + input_index + " != input_length " + total);
            }

            /* Make the actual TRPC function call: */

            int[] retval = new int[1];
            retval[0] = 0;

            if (server_shutdown != 0)
            {
                retval[0] = -89;
                outbuf = null;
            }


            // Without a socket the call is not attempted; -88 maps to -12 below.
            if (session.server_handle.m_socket == null)
            {
                retval[0] = -88;
                outbuf = null;
            }


            if (retval[0] == 0)
            {
                // When the fingerprint lookup reported a match, the literal "match" is sent in
                // place of the fingerprint.
                if (trpc_blocking_JOBM_performAction_fingerprint == 1)
                {
                    outbuf = session.server_handle.m_socket.trpc_call("JOBM_performAction", inbuf, retval, trpc_version, 3, 28, session.server_handle.timeout, 0, my_long, "match", nbticket);
                }
                else
                {
                    outbuf = session.server_handle.m_socket.trpc_call("JOBM_performAction", inbuf, retval, trpc_version, 3, 28, session.server_handle.timeout, 0, my_long, fingerprint, nbticket);
                }
            }


            // A null reply with no error code is treated as -1030, which maps to -10 below.
            if (outbuf != null)
                output_length = outbuf.length;
            else if (retval[0] >= 0)
                retval[0] = -1030;

            // Transport codes are mapped to API codes, and any code not listed becomes -100.
            // output_length is set to the negative code so the reply parsing below is skipped and
            // the mapped code is returned.
            if (retval[0] < 0)
            {
                error_code = retval[0];
                output_length = error_code;

                if (error_code == -2)
                    return_value = -2;
                else if (error_code == -4)
                    return_value = -99;
                else if (error_code == -90)
                    return_value = -102;
                else if (error_code == -1027)
                    return_value = -103;
                else if (error_code == -1030)
                    return_value = -10;
                else if (error_code == -1035)
                    return_value = -60;
                else if (error_code == -89)
                    return_value = -41;
                else if (error_code == -88)
                    return_value = -12;
                else if (error_code == -87)
                    return_value = -24;
                else
                    return_value = -100;
            }


            /* Extract the output values: */

            if (output_length >= 0)
            {
                // The reply must be exactly one int32, the result. Any other length replaces it
                // with -3.
                return_value = EFRPCUtility.bufferToint32(outbuf, output_index, trpc_version, trpcHandle, encrypt);
                output_index += 4;


                if (output_index != output_length)
                {
                    System.err.println("JOBM_performAction: ERROR: output_index " + output_index + " != output_length " + output_length);
                    return_value = -3;  /* protocol error */
                }
            }
        }
        return return_value;
    }

    /**
     * Fingerprint lookup state for performAction. It starts at -1 so the first call does the
     * lookup.
     */
    private int trpc_blocking_JOBM_performAction_fingerprint = -1;

    /**
     * Worker that runs one performAction call on its own thread. It reports the result to nbticket
     * through finished() and then drops its references. owner supplies the version 1.0 call and
     * its cached fingerprint state.
     */
    public static class trpc_nonblocking_JOBM_performAction extends Thread
    {
        HarmonySessionHandle  session;
        byte[][] joblist;
        int num_jobs;
        int action;
        HarmonyNBTicket nbticket;
        int  trpc_use_backwards;
        private final HarmonyJOBM owner;

        public trpc_nonblocking_JOBM_performAction(HarmonyJOBM owner_in, HarmonySessionHandle  session_in, byte[][] joblist_in,
        int num_jobs_in, int action_in,  HarmonyNBTicket nbticket_in,   int  backwards_in)
        {
            super("trpc_nonblocking_JOBM_performAction_thread");
            owner= owner_in;
            session = session_in;
            joblist = joblist_in;
            num_jobs = num_jobs_in;
            action = action_in;
            nbticket = nbticket_in;
            trpc_use_backwards = backwards_in;
        }

        /**
         * Clears the references the thread object holds once the call is done; num_jobs and action
         * are kept.
         */
        public void free()
        {
            session = null;
            joblist = null;
            nbticket = null;
        }

        public void run()
        {
            int out = 0;

            // trpc_use_backwards 0 selects the version 1.0 call; any other value goes through
            // BridgeJOBM.
            if (trpc_use_backwards == 0)
                out = owner.trpc_blocking_JOBM_performAction(session, joblist, num_jobs, action, nbticket);
            else
            {
                BridgeJOBM v1 = new BridgeJOBM();
                out = v1.performAction(session, joblist, num_jobs, action, nbticket);
            }

            // A worker built without a ticket still runs the call, but nothing receives its
            // result.
            if (nbticket != null)
                nbticket.finished(out);
            free();
        }
    }

    /**
     * Without a ticket the call is synchronous. It goes through BridgeJOBM directly when the
     * server handle is marked backwards. Otherwise it runs on a worker thread with a private
     * ticket, and this thread calls block() on that ticket. With a ticket, the worker is queued on
     * the server handle and 0 is returned at once; the result arrives through the ticket.
     */
    public int performAction(HarmonySessionHandle session, byte[][] joblist, int num_jobs, int action, HarmonyNBTicket nbticket)
    {
        int out = 0;
        int trpc_use_backwards = 0;
        int handle_error = 0;
        // With no server handle the flag stays 0 and the version 1.0 path is chosen.
        if (session.server_handle != null)
        {
            // Only bit 0x01 is used: set when the server handle is marked backwards.
            trpc_use_backwards |= (session.server_handle.backwards ? 0x01 : 0x00);
        }
        if (handle_error == 0)
        {
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    BridgeJOBM v1 = new BridgeJOBM();
                    out = v1.performAction(session, joblist, num_jobs, action, nbticket);
                }
                else
                {
                    HarmonyNBTicket nbticket_new = new HarmonyNBTicket();

                    trpc_nonblocking_JOBM_performAction jobm_performAction = new trpc_nonblocking_JOBM_performAction(this, session, joblist, num_jobs, action, nbticket_new, trpc_use_backwards);

                    jobm_performAction.start();

                    // After block() and cancel(), the result is taken from out_result[0] of
                    // check_progress; percentage and status are ignored.
                    nbticket_new.block();

                    nbticket_new.cancel();

                    char[] message = null;
                    {
                        double[] out_percentage = new double[1];
                        int[] out_status = new int[1];
                        int[] out_result = new int[1];
                        nbticket_new.check_progress(out_percentage, out_status, out_result);
                        message = null;
                        out = out_result[0];
                    }
                }
            }
            else
            {
                out = 0;
                // The ticket gets the server handle before the worker is queued.
                nbticket.server_handle = session.server_handle;

                trpc_nonblocking_JOBM_performAction jobm_performAction = new trpc_nonblocking_JOBM_performAction(this, session, joblist, num_jobs, action, nbticket, trpc_use_backwards);

                // The worker is queued on the server handle rather than started here.
                session.server_handle.addFunction(jobm_performAction);

                jobm_performAction = null;
            }
        }
        return out;
    }


    /*
        Perform an action on he jobID and return the new ID:
    */

    public static class trpc_nonblocking_JOBM_performActionAndWaitForNewJobID extends Thread
    {
        /**
         * Worker for performActionAndWaitForNewJobID. new_job_id is handed to the call as given.
         */
        HarmonySessionHandle  session;
        int action;
        byte[] job_id;
        byte[] new_job_id;
        HarmonyNBTicket nbticket;
        int  trpc_use_backwards;
        private final HarmonyJOBM owner;

        public trpc_nonblocking_JOBM_performActionAndWaitForNewJobID(HarmonyJOBM owner_in, HarmonySessionHandle  session_in, int action_in,
        byte[] job_id_in, byte[] new_job_id_in,  HarmonyNBTicket nbticket_in,   int  backwards_in)
        {
            super("trpc_nonblocking_JOBM_performActionAndWaitForNewJobID_thread");
            owner = owner_in;
            session = session_in;
            action = action_in;
            job_id = job_id_in;
            new_job_id = new_job_id_in;
            nbticket = nbticket_in;
            trpc_use_backwards = backwards_in;

        }

        public void free()
        {
            session = null;
            job_id = null;
            new_job_id = null;
            nbticket = null;
        }

        public void run()
        {
            int out = 0;

            // As in the performAction worker, 0 selects the version 1.0 call and any other value
            // goes through BridgeJOBM.
            if (trpc_use_backwards == 0)
                out = owner.trpc_blocking_JOBM_performActionAndWaitForNewJobID(session, action, job_id, new_job_id, nbticket);
            else
            {
                BridgeJOBM v1 = new BridgeJOBM();
                out = v1.performActionAndWaitForNewJobID(session, action, job_id, new_job_id, nbticket);
            }

            if (nbticket != null)
                nbticket.finished(out);
            free();
        }
    }

    /**
     * Same three paths as performAction, except that with a ticket the worker is started directly
     * instead of being queued on the server handle.
     */
    public int performActionAndWaitForNewJobID(HarmonySessionHandle session, int action, byte[] job_id, byte[] new_job_id, HarmonyNBTicket nbticket)
    {
        int out = 0;
        int trpc_use_backwards = 0;
        int handle_error = 0;
        if (session.server_handle != null)
        {
            trpc_use_backwards |= (session.server_handle.backwards ? 0x01 : 0x00);
        }
        if (handle_error == 0)
        {
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    BridgeJOBM v1 = new BridgeJOBM();
                    out = v1.performActionAndWaitForNewJobID(session, action, job_id, new_job_id, nbticket);
                }
                else
                {
                    HarmonyNBTicket nbticket_new = new HarmonyNBTicket();

                    trpc_nonblocking_JOBM_performActionAndWaitForNewJobID jobmperformActionAndWaitForNewJobID = new trpc_nonblocking_JOBM_performActionAndWaitForNewJobID(this, session, action, job_id, new_job_id, nbticket_new, trpc_use_backwards);

                    jobmperformActionAndWaitForNewJobID.start();

                    nbticket_new.block();

                    nbticket_new.cancel();

                    char[] message = null;
                    {
                        double[] out_percentage = new double[1];
                        int[] out_status = new int[1];
                        int[] out_result = new int[1];
                        nbticket_new.check_progress(out_percentage, out_status, out_result);
                        message = null;
                        out = out_result[0];
                    }
                }
            }
            else
            {
                out = 0;
                nbticket.server_handle = session.server_handle;

                trpc_nonblocking_JOBM_performActionAndWaitForNewJobID jobmperformActionAndWaitForNewJobID = new trpc_nonblocking_JOBM_performActionAndWaitForNewJobID(this, session, action, job_id, new_job_id, nbticket, trpc_use_backwards);
                jobmperformActionAndWaitForNewJobID.start();
                jobmperformActionAndWaitForNewJobID = null;
            }
        }
        return out;
    }


    /*
        cancelAllRipping:
    */

    public int trpc_blocking_JOBM_cancelAllRipping(HarmonySessionHandle session, HarmonyNBTicket nbticket)
    {
        int return_value = 0;
        int tt;
        int input_size = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] inbuf = null;
        byte[] outbuf = null;
        int total = 0;
        int frame_size = 16;
        int server_shutdown = 0;
        int error_code = 0;

        HarmonyServerHandle trpcHandle;
        trpcHandle=session.server_handle;
        String name2 = "b552f46a195cdc9ac9eba3b5f6b22937";
        String fingerprint = "a9ac749cd1ac63fe72c349b5448f6621";

        // Same fingerprint caching as performAction, kept in its own field.
        if (trpc_blocking_JOBM_cancelAllRipping_fingerprint == -1 && session != null && session.server_handle != null)
            trpc_blocking_JOBM_cancelAllRipping_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(name2, fingerprint);

        if (trpc_blocking_JOBM_cancelAllRipping_fingerprint == 0)
            return -99;

        if (trpc_blocking_JOBM_cancelAllRipping_fingerprint == -2)
            trpc_blocking_JOBM_cancelAllRipping_fingerprint = -1;


        if (session.server_handle == null)
            return -12;


        synchronized (trpcHandle.fish_state_mutex)
        {

            long my_long = EFRPCUtility.getFishCounter( trpcHandle );


            int trpc_version = session.server_handle.trpc_version;
            int encrypt = session.server_handle.encrypt;
            boolean   terminateString = session.server_handle.zero_terminator;

            /* Calculate the size of input buffer: */
            tt = 0;
            // The only input is the auth handle, 4 bytes; the reply must be a single int32 result.
            input_size += tt; /* for the auth handle */
            input_size += 4;


            total = 0;
            total += input_size;

            if (total > 0)
            {
                inbuf = new byte[total];
            }


            /* Put the input args in the buffer: */

            tt = 0;
            EFRPCUtility.int32ToBuffer(inbuf, input_index, session.secure_handle, trpc_version, trpcHandle, encrypt);
            input_index += 4;

            // As in performAction, a mismatch is only logged and the call still goes out.
            if (input_index != total)
            {
                System.err.println("JOBM_cancelAllRipping: ERROR: input_index " + input_index + " != input_length " + total);
            }

            /* Make the actual TRPC function call: */

            int[] retval = new int[1];
            retval[0] = 0;

            if (server_shutdown != 0)
            {
                retval[0] = -89;
                outbuf = null;
            }


            if (session.server_handle.m_socket == null)
            {
                retval[0] = -88;
                outbuf = null;
            }


            if (retval[0] == 0)
            {
                if (trpc_blocking_JOBM_cancelAllRipping_fingerprint == 1)
                {
                    outbuf = session.server_handle.m_socket.trpc_call("JOBM_cancelAllRipping", inbuf, retval, trpc_version, 3, 28, session.server_handle.timeout, 0, my_long, "match", nbticket);
                }
                else
                {
                    outbuf = session.server_handle.m_socket.trpc_call("JOBM_cancelAllRipping", inbuf, retval, trpc_version, 3, 28, session.server_handle.timeout, 0, my_long, fingerprint, nbticket);
                }
            }


            if (outbuf != null)
                output_length = outbuf.length;
            else if (retval[0] >= 0)
                retval[0] = -1030;

            if (retval[0] < 0)
            {
                error_code = retval[0];
                output_length = error_code;

                if (error_code == -2)
                    return_value = -2;
                else if (error_code == -4)
                    return_value = -99;
                else if (error_code == -90)
                    return_value = -102;
                else if (error_code == -1027)
                    return_value = -103;
                else if (error_code == -1030)
                    return_value = -10;
                else if (error_code == -1035)
                    return_value = -60;
                else if (error_code == -89)
                    return_value = -41;
                else if (error_code == -88)
                    return_value = -12;
                else if (error_code == -87)
                    return_value = -24;
                else
                    return_value = -100;
            }


            /* Extract the output values: */

            if (output_length >= 0)
            {
                return_value = EFRPCUtility.bufferToint32(outbuf, output_index, trpc_version, trpcHandle, encrypt);
                output_index += 4;


                if (output_index != output_length)
                {
                    System.err.println("JOBM_cancelAllRipping: ERROR: output_index " + output_index + " != output_length " + output_length);
                    return_value = -3;  /* protocol error */
                }
            }
        }
        return return_value;
    }

    private int trpc_blocking_JOBM_cancelAllRipping_fingerprint = -1;

    /**
     * Worker for cancelAllRipping, following the same pattern as the performAction worker.
     */
    public static class trpc_nonblocking_JOBM_cancelAllRipping extends Thread
    {
        HarmonySessionHandle  session;
        HarmonyNBTicket nbticket;
        int  trpc_use_backwards;
        private final HarmonyJOBM owner;

        public trpc_nonblocking_JOBM_cancelAllRipping(HarmonyJOBM owner_in, HarmonySessionHandle  session_in,   HarmonyNBTicket nbticket_in,   int  backwards_in)
        {
            super("trpc_nonblocking_JOBM_cancelAllRipping_thread");
            owner = owner_in;
            session = session_in;
            nbticket = nbticket_in;
            trpc_use_backwards = backwards_in;
        }

        public void free()
        {
            session = null;
            nbticket = null;
        }

        public void run()
        {
            int out = 0;

            if (trpc_use_backwards == 0)
                out = owner.trpc_blocking_JOBM_cancelAllRipping(session, nbticket);
            else
            {
                BridgeJOBM v1 = new BridgeJOBM();
                out = v1.cancelAllRipping(session, nbticket);
            }

            if (nbticket != null)
                nbticket.finished(out);
            free();
        }
    }

    //! Cancel all the jobs currently being ripped
    public int cancelAllRipping(HarmonySessionHandle session, HarmonyNBTicket nbticket)
    {
        // Same three paths as performAction; with a ticket the worker is queued on the server
        // handle and 0 is returned at once.
        int out = 0;
        int trpc_use_backwards = 0;
        int handle_error = 0;
        if (session.server_handle != null)
        {
            trpc_use_backwards |= (session.server_handle.backwards ? 0x01 : 0x00);
        }
        if (handle_error == 0)
        {
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    BridgeJOBM v1 = new BridgeJOBM();
                    out = v1.cancelAllRipping(session, nbticket);
                }
                else
                {
                    HarmonyNBTicket nbticket_new = new HarmonyNBTicket();

                    trpc_nonblocking_JOBM_cancelAllRipping cancelallripping = new trpc_nonblocking_JOBM_cancelAllRipping(this, session, nbticket_new, trpc_use_backwards);
                    cancelallripping.start();
                    nbticket_new.block();
                    nbticket_new.cancel();

                    char[] message = null;
                    {
                        double[] out_percentage = new double[1];
                        int[] out_status = new int[1];
                        int[] out_result = new int[1];
                        nbticket_new.check_progress(out_percentage, out_status, out_result);
                        message = null;
                        out = out_result[0];
                    }
                }
            }
            else
            {
                out = 0;
                nbticket.server_handle = session.server_handle;
                trpc_nonblocking_JOBM_cancelAllRipping cancelallripping = new trpc_nonblocking_JOBM_cancelAllRipping(this, session, nbticket, trpc_use_backwards);

                session.server_handle.addFunction(cancelallripping);

                cancelallripping = null;
            }
        }
        return out;
    }
	/**
	 * Encodes, sends and decodes one cancelAllPrinting call on the calling thread. Returns the
	 * server's 32-bit result, or a negative local code from the mapping below.
	 */
	public int trpc_blocking_JOBM_cancelAllPrinting(HarmonySessionHandle session_handle, HarmonyNBTicket ticket)
	{
		int input_length = 0;
		int input_index = 0;
		byte[] input_bytes = null;
		int output_length = 0;
		int output_index = 0;
		byte[] output_bytes = null;
		int result = 0;
		long fish_state = 0;
		// These two strings go to the fingerprint lookup unchanged. The variations string is also
		// what is sent when the cached fingerprint is not 1.
		String fingerprint_match = "a709e7844a62873c990ea9b236a32e56";
		String fingerprint_variations = "32ae4d44253887f67222bab45f4e1961";

		boolean bypass_input = false; // no bypasses

		HarmonyServerHandle server_handle;

		server_handle = session_handle.server_handle;

		if (session_handle.server_handle == null)
		{
			return -12;
		}

		// handle fingerprinting:
		if (trpc_blocking_JOBM_cancelAllPrinting_fingerprint == -1)
		{
			// The lookup runs only while the cache holds -1. Any other value is reused on later
			// calls through this instance.
			trpc_blocking_JOBM_cancelAllPrinting_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_match, fingerprint_variations);
		}
		// A lookup result of 0 ends the call with -99 before anything is locked or sent.
		if (trpc_blocking_JOBM_cancelAllPrinting_fingerprint == 0)
		{
			return -99;
		}
		if (trpc_blocking_JOBM_cancelAllPrinting_fingerprint == -2)
		{
			// send the call anyway; look the fingerprint up again next time
			trpc_blocking_JOBM_cancelAllPrinting_fingerprint = -1;
		}

		// thread lock begin:
		synchronized (server_handle.fish_state_mutex)
		{
		// The fish counter is read and the call is sent and decoded under fish_state_mutex. So
		// calls on one server handle never overlap, and each one sends the counter it read.
		fish_state = EFRPCUtility.getFishCounter(server_handle);
		// next, the input:
		int trpc_version = session_handle.server_handle.trpc_version;
		int encrypt = session_handle.server_handle.encrypt;
		boolean zero_terminator = session_handle.server_handle.zero_terminator;
		int new_size = 0;
		// The request is just the 4-byte secure_handle, so input_length ends at 4.
		new_size += 4; // for secure_handle
		{
			input_length += new_size;
			{
				new_size = 0;
				input_length += new_size;
				{
					new_size = 0;
					input_length += new_size;

					// A zero length leaves input_bytes null rather than allocating an empty array.
					if (input_length > 0)
					{
						input_bytes = new byte[input_length];
					}

		EFRPCUtility.int32ToBuffer(input_bytes, input_index, session_handle.secure_handle, trpc_version, server_handle, encrypt);
		input_index += 4;

		// A length mismatch is only logged here, and the call is still sent.
		if (input_index != input_length)
		{
			System.err.println("JOBM_cancelAllPrinting: ERROR: input_index " + input_index + " != input_length " + input_length);
		}

		int[] rpc_result = new int[1];
		rpc_result[0] = 0;
		// When both checks fail, -88 wins because it is assigned last. Either one stops the send.
		if (bypass_input == true)
		{
			rpc_result[0] = -89;
			output_bytes = null;
		}
		if (session_handle.server_handle.m_socket == null)
		{
			rpc_result[0] = -88;
			output_bytes = null;
		}
		if (rpc_result[0] == 0)
		{
			// Cache value 1 sends "match". A value of -1, reset after a -2 lookup, sends the
			// variations string instead.
			if (trpc_blocking_JOBM_cancelAllPrinting_fingerprint == 1)
			{
				output_bytes = session_handle.server_handle.m_socket.trpc_call("JOBM_cancelAllPrinting", input_bytes, rpc_result, trpc_version, 3, 28, session_handle.server_handle.timeout, 0, fish_state, "match", ticket);
			}
			else
			{
				output_bytes = session_handle.server_handle.m_socket.trpc_call("JOBM_cancelAllPrinting", input_bytes, rpc_result, trpc_version, 3, 28, session_handle.server_handle.timeout, 0, fish_state, fingerprint_variations, ticket);
			}
		}
		// next, the output:
		if (output_bytes != null)
		{
			output_length = output_bytes.length;
		}
		else if (rpc_result[0] >= 0)
		{
			rpc_result[0] = -1030; // no output and no error code
		}

		// Negative transport codes are mapped to local codes, and unknown ones become -100. For
		// example, a null reply with a non-negative code becomes -1030 above and -10 here.
		if (rpc_result[0] < 0)
		{
			// convert to integer error code
			output_length = rpc_result[0];
			result = rpc_result[0];

			if (result == -2)
			{
				result = -2;
			}
			else if (result == -4)
			{
				result = -99;
			}
			else if (result == -90)
			{
				result = -102;
			}
			else if (result == -1027)
			{
				result = -103;
			}
			else if (result == -1030)
			{
				result = -10;
			}
			else if (result == -1035)
			{
				result = -60;
			}
			else if (result == -89)
			{
				result = -41;
			}
			else if (result == -88)
			{
				result = -12;
			}
			else if (result == -87)
			{
				result = -24;
			}
			else
			{
				result = -100;
			}
		}

		// A negative output_length is copied from the mapped error, so a failed call skips
		// decoding and keeps its mapped code.
		if (output_length >= 0)
		{

		result = EFRPCUtility.bufferToint32(output_bytes, output_index, trpc_version, server_handle, encrypt);
		output_index += 4;
		// A reply that is not exactly the 4-byte result overrides the decoded value with -3.
		if (output_index != output_length)
		{
			System.err.println("JOBM_cancelAllPrinting: ERROR: output_index " + output_index + " != output_length " + output_length);
			result = -3;
		}

		}

				}
			}
		}

		} // thread lock end:
		return result;
	}
	/**
	 * Fingerprint cache: -1 means look up again, 0 means no match, 1 means exact match. A lookup
	 * result of -2 is sent once and then reset to -1.
	 */
	private int trpc_blocking_JOBM_cancelAllPrinting_fingerprint = -1;

	/**
	 * Worker that runs one cancelAllPrinting call and reports it through the ticket.
	 */
	public static class trpc_nonblocking_JOBM_cancelAllPrinting extends Thread
	{
		HarmonySessionHandle session;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyJOBM owner;

		public trpc_nonblocking_JOBM_cancelAllPrinting(HarmonyJOBM owner, HarmonySessionHandle session, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_JOBM_cancelAllPrinting_thread");
			this.owner = owner;
			this.session = session;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * Drops the references once the call has finished, so the thread object no longer holds
		 * the session or ticket.
		 */
		public void free()
		{
			session = null;
			nbticket = null;
		} // free

		/**
		 * Runs the blocking stub, or the bridge when trpc_use_backwards is nonzero. It then
		 * reports the result through finished() before freeing.
		 */
		public void run()
		{
			int completion_result = 0;

			if (trpc_use_backwards == 0)
			{
				completion_result = owner.trpc_blocking_JOBM_cancelAllPrinting(session, nbticket);
			}
			else
			{
				BridgeJOBM bjobm = new BridgeJOBM();
				completion_result = bjobm.cancelAllPrinting(session, nbticket);
			}

			if (nbticket != null)
			{
				nbticket.finished(completion_result);
			}

			free();
			return;
		} // run
	}
 // trpc_nonblocking_JOBM_cancelAllPrinting

	/**
	 * With no ticket, this blocks and returns the call's result. With a ticket, it returns 0 at
	 * once and the result arrives through the ticket.
	 */
	public int cancelAllPrinting(HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		int result = 0;

		int trpc_use_backwards = 0;

		int trpc_error = 0;

		// A null server handle leaves trpc_use_backwards at 0, so the blocking stub runs and
		// returns -12.
		if (session.server_handle != null)
		{
			if (session.server_handle.backwards)
			{
				trpc_use_backwards = 1;
			}
		}

		if (trpc_error == 0)
		{
		// The synchronous path still runs the stub on a worker thread and waits on a private
		// ticket. The backwards path calls the bridge directly instead.
		if (ticket == null)
		{
			if (trpc_use_backwards != 0)
			{
				BridgeJOBM bjobm;
				bjobm = new BridgeJOBM();
				result = bjobm.cancelAllPrinting(session, ticket);
			}
			else
			{
				HarmonyNBTicket trpc_nbticket;
				trpc_nbticket = new HarmonyNBTicket();

				trpc_nonblocking_JOBM_cancelAllPrinting the_thread;
				the_thread = new trpc_nonblocking_JOBM_cancelAllPrinting(this, session, trpc_nbticket, trpc_use_backwards);

				the_thread.start();

				// Waits for the worker's finished() call.
				trpc_nbticket.block();
				trpc_nbticket.cancel();
				int jobid = 0;
				double[] progress = new double[1];
				int[] completionstatus = new int[1];
				int[] rpc_result_array = new int[1];
				trpc_nbticket.check_progress(progress, rpc_result_array, completionstatus);
				int rpc_result = 0;
				// The returned value is read from completionstatus, not from rpc_result_array.
				rpc_result = completionstatus[0];
				result = rpc_result;
			}
		}
		else
		{
			result = 0; // zero means no problems

			// Binds the caller's ticket to this server handle before the worker is created.
			ticket.server_handle = session.server_handle;

			trpc_nonblocking_JOBM_cancelAllPrinting the_thread;
			the_thread = new trpc_nonblocking_JOBM_cancelAllPrinting(this, session, ticket, trpc_use_backwards);

			// The worker is given to the server handle rather than started here.
			session.server_handle.addFunction(the_thread);

			the_thread = null;

		}
		}

		return result;
	}

	/**
	 * Encodes and sends one duplicateJob call. The request is: new_job_id flag, job_id flag,
	 * job_id bytes and terminator, then secure_handle.
	 */
	public int trpc_blocking_JOBM_duplicateJob(HarmonySessionHandle session_handle, byte[] job_id, byte[] new_job_id, HarmonyNBTicket ticket)
	{
		int input_length = 0;
		int input_index = 0;
		byte[] input_bytes = null;
		int output_length = 0;
		int output_index = 0;
		byte[] output_bytes = null;
		int result = 0;
		long fish_state = 0;
		String fingerprint_match = "63aba935a2ab943046faef6a4c31e4f1";
		String fingerprint_variations = "f71e752d449295e11d89510a2b0830c1";

		boolean bypass_input = false; // no bypasses

		HarmonyServerHandle server_handle;

		server_handle = session_handle.server_handle;

		if (session_handle.server_handle == null)
		{
			return -12;
		}

		// handle fingerprinting:
		if (trpc_blocking_JOBM_duplicateJob_fingerprint == -1)
		{
			trpc_blocking_JOBM_duplicateJob_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_match, fingerprint_variations);
		}
		if (trpc_blocking_JOBM_duplicateJob_fingerprint == 0)
		{
			return -99;
		}
		if (trpc_blocking_JOBM_duplicateJob_fingerprint == -2)
		{
			// send the call anyway; look the fingerprint up again next time
			trpc_blocking_JOBM_duplicateJob_fingerprint = -1;
		}

		// thread lock begin:
		synchronized (server_handle.fish_state_mutex)
		{
		fish_state = EFRPCUtility.getFishCounter(server_handle);
		// next, the input:
		int trpc_version = session_handle.server_handle.trpc_version;
		int encrypt = session_handle.server_handle.encrypt;
		boolean zero_terminator = session_handle.server_handle.zero_terminator;
		int new_size = 0;
		new_size += 4; // for secure_handle
		{
			input_length += new_size;
			{
				new_size = 0;
				input_length += new_size;
				{
					new_size = 0;
					input_length += new_size;
					// This one byte only says whether the caller supplied a buffer for new_job_id.
					// The buffer itself is never sent.
					input_length++; // flag for new_job_id
					new_size = 0;
					// This byte is the job_id presence flag.
					input_length++; // for null
					// For a job_id of length 2 the request is 1 + 1 + 2 + 1 + 4 = 9 bytes. Without
					// a job_id it is 1 + 1 + 4 = 6.
					if (job_id != null)
					{
						new_size += EFRPCUtility.bytestrlen(job_id);
						new_size++; // for null
					}
					input_length += new_size;

					if (input_length > 0)
					{
						input_bytes = new byte[input_length];
					}

		// A present value is flagged with 16 and an absent one with 0.
		if (new_job_id == null)
		{
			input_bytes[input_index] = 0;
			input_index++;
		}
		else
		{
			input_bytes[input_index] = 16;
			input_index++;
		}
		if (job_id == null)
		{
			input_bytes[input_index] = 0;
			input_index++;
		}
		else
		{
			input_bytes[input_index] = 16;
			input_index++;
			new_size = EFRPCUtility.bytestrlen(job_id);
			System.arraycopy(job_id, 0, input_bytes, input_index, new_size);
			// With trpc_version 10 or higher and encrypt 1, the terminator is written first and
			// encrypted along with the string bytes.
			if ((trpc_version >= 10) && (encrypt == 1))
			{
				// set terminating null:
				input_bytes[input_index + new_size] = 0;
				// encrypt string and terminating null:
				for (int i = input_index; i < input_index + new_size + 1; i++)
				{
					input_bytes[i] = EFRPCUtility.encryptByte(input_bytes[i], server_handle);
				}
				input_index += new_size + 1; // account for null terminator, too
			}
			else
			{
				// Otherwise the string and its zero terminator are written in plain form.
				input_index += new_size;
				input_bytes[input_index] = 0; // null terminator
				input_index++;
			}
		}
		// secure_handle is counted first but written last, after the job_id field.
		EFRPCUtility.int32ToBuffer(input_bytes, input_index, session_handle.secure_handle, trpc_version, server_handle, encrypt);
		input_index += 4;

		if (input_index != input_length)
		{
			System.err.println("JOBM_duplicateJob: ERROR: input_index " + input_index + " != input_length " + input_length);
		}

		int[] rpc_result = new int[1];
		rpc_result[0] = 0;
		if (bypass_input == true)
		{
			rpc_result[0] = -89;
			output_bytes = null;
		}
		if (session_handle.server_handle.m_socket == null)
		{
			rpc_result[0] = -88;
			output_bytes = null;
		}
		if (rpc_result[0] == 0)
		{
			if (trpc_blocking_JOBM_duplicateJob_fingerprint == 1)
			{
				output_bytes = session_handle.server_handle.m_socket.trpc_call("JOBM_duplicateJob", input_bytes, rpc_result, trpc_version, 3, 28, session_handle.server_handle.timeout, 0, fish_state, "match", ticket);
			}
			else
			{
				output_bytes = session_handle.server_handle.m_socket.trpc_call("JOBM_duplicateJob", input_bytes, rpc_result, trpc_version, 3, 28, session_handle.server_handle.timeout, 0, fish_state, fingerprint_variations, ticket);
			}
		}
		// next, the output:
		if (output_bytes != null)
		{
			output_length = output_bytes.length;
		}
		else if (rpc_result[0] >= 0)
		{
			rpc_result[0] = -1030; // no output and no error code
		}

		if (rpc_result[0] < 0)
		{
			// convert to integer error code
			output_length = rpc_result[0];
			result = rpc_result[0];

			if (result == -2)
			{
				result = -2;
			}
			else if (result == -4)
			{
				result = -99;
			}
			else if (result == -90)
			{
				result = -102;
			}
			else if (result == -1027)
			{
				result = -103;
			}
			else if (result == -1030)
			{
				result = -10;
			}
			else if (result == -1035)
			{
				result = -60;
			}
			else if (result == -89)
			{
				result = -41;
			}
			else if (result == -88)
			{
				result = -12;
			}
			else if (result == -87)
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

		// The reply is the 4-byte result, then a flag byte, then a string only when the flag is
		// nonzero.
		result = EFRPCUtility.bufferToint32(output_bytes, output_index, trpc_version, server_handle, encrypt);
		output_index += 4;
		if (output_bytes[output_index++] == 0)
		{
			// This only clears the local reference, and the caller's array is left as it was.
			new_job_id = null;
		}
		else
		{
			int string_len = 0;
			byte[] result_string;
			int[] itemp = new int[1];
			result_string = EFRPCUtility.bufferToString(output_bytes, output_index, zero_terminator, trpc_version, server_handle, itemp, encrypt);
			string_len = itemp[0];
			// When the server returns a string, the caller's new_job_id must be non-null and at
			// least as long as the decoded string.
			System.arraycopy(result_string, 0, new_job_id, 0, result_string.length);
			output_index += string_len;
		}

		if (output_index != output_length)
		{
			System.err.println("JOBM_duplicateJob: ERROR: output_index " + output_index + " != output_length " + output_length);
			result = -3;
		}

		}

				}
			}
		}

		} // thread lock end:
		return result;
	}
	private int trpc_blocking_JOBM_duplicateJob_fingerprint = -1;

	/**
	 * Worker that runs one duplicateJob call and reports it through the ticket.
	 */
	public static class trpc_nonblocking_JOBM_duplicateJob extends Thread
	{
		HarmonySessionHandle session;
		byte[] job_id;
		byte[] new_job_id;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyJOBM owner;

		public trpc_nonblocking_JOBM_duplicateJob(HarmonyJOBM owner, HarmonySessionHandle session, byte[] job_id, byte[] new_job_id, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_JOBM_duplicateJob_thread");
			this.owner = owner;
			this.session = session;
			this.job_id = job_id;
			this.new_job_id = new_job_id;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			session = null;
			job_id = null;
			new_job_id = null;
			nbticket = null;
		} // free

		public void run()
		{
			int completion_result = 0;

			if (trpc_use_backwards == 0)
			{
				completion_result = owner.trpc_blocking_JOBM_duplicateJob(session, job_id, new_job_id, nbticket);
			}
			else
			{
				BridgeJOBM bjobm = new BridgeJOBM();
				completion_result = bjobm.duplicateJob(session, job_id, new_job_id, nbticket);
			}

			if (nbticket != null)
			{
				nbticket.finished(completion_result);
			}

			free();
			return;
		} // run
	}
 // trpc_nonblocking_JOBM_duplicateJob

	/**
	 * Same dispatch as cancelAllPrinting. new_job_id is passed through and filled in place by the
	 * stub.
	 */
	public int duplicateJob(HarmonySessionHandle session, byte[] job_id, byte[] new_job_id, HarmonyNBTicket ticket)
	{
		int result = 0;

		int trpc_use_backwards = 0;

		int trpc_error = 0;

		if (session.server_handle != null)
		{
			if (session.server_handle.backwards)
			{
				trpc_use_backwards = 1;
			}
		}

		if (trpc_error == 0)
		{
		if (ticket == null)
		{
			if (trpc_use_backwards != 0)
			{
				BridgeJOBM bjobm;
				bjobm = new BridgeJOBM();
				result = bjobm.duplicateJob(session, job_id, new_job_id, ticket);
			}
			else
			{
				HarmonyNBTicket trpc_nbticket;
				trpc_nbticket = new HarmonyNBTicket();

				trpc_nonblocking_JOBM_duplicateJob the_thread;
				the_thread = new trpc_nonblocking_JOBM_duplicateJob(this, session, job_id, new_job_id, trpc_nbticket, trpc_use_backwards);

				the_thread.start();

				trpc_nbticket.block();
				trpc_nbticket.cancel();
				int jobid = 0;
				double[] progress = new double[1];
				int[] completionstatus = new int[1];
				int[] rpc_result_array = new int[1];
				trpc_nbticket.check_progress(progress, rpc_result_array, completionstatus);
				int rpc_result = 0;
				rpc_result = completionstatus[0];
				result = rpc_result;
			}
		}
		else
		{
			result = 0; // zero means no problems

			ticket.server_handle = session.server_handle;

			trpc_nonblocking_JOBM_duplicateJob the_thread;
			the_thread = new trpc_nonblocking_JOBM_duplicateJob(this, session, job_id, new_job_id, ticket, trpc_use_backwards);

			session.server_handle.addFunction(the_thread);

			the_thread = null;

		}
		}

		return result;
	}

	/**
	 * Worker that runs one ripJob call and reports it through the ticket.
	 */
	public static class trpc_nonblocking_JOBM_ripJob extends Thread
	{
		HarmonySessionHandle session;
		byte[] job_id;
		byte[] new_job_id;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyJOBM owner;

		public trpc_nonblocking_JOBM_ripJob(HarmonyJOBM owner, HarmonySessionHandle session, byte[] job_id, byte[] new_job_id, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_JOBM_ripJob_thread");
			this.owner = owner;
			this.session = session;
			this.job_id = job_id;
			this.new_job_id = new_job_id;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			session = null;
			job_id = null;
			new_job_id = null;
			nbticket = null;
		} // free

		public void run()
		{
			int completion_result = 0;

			if (trpc_use_backwards == 0)
			{
				completion_result = owner.trpc_blocking_JOBM_ripJob(session, job_id, new_job_id, nbticket);
			}
			else
			{
				BridgeJOBM bjobm = new BridgeJOBM();
				completion_result = bjobm.ripJob(session, job_id, new_job_id, nbticket);
			}

			if (nbticket != null)
			{
				nbticket.finished(completion_result);
			}

			free();
			return;
		} // run
	}
 // trpc_nonblocking_JOBM_ripJob

	/**
	 * Same dispatch as cancelAllPrinting, apart from how the ticket path starts its worker.
	 */
	public int ripJob(HarmonySessionHandle session, byte[] job_id, byte[] new_job_id, HarmonyNBTicket ticket)
	{
		int result = 0;

		int trpc_use_backwards = 0;

		int trpc_error = 0;

		if (session.server_handle != null)
		{
			if (session.server_handle.backwards)
			{
				trpc_use_backwards = 1;
			}
		}

		if (trpc_error == 0)
		{
		if (ticket == null)
		{
			if (trpc_use_backwards != 0)
			{
				BridgeJOBM bjobm;
				bjobm = new BridgeJOBM();
				result = bjobm.ripJob(session, job_id, new_job_id, ticket);
			}
			else
			{
				HarmonyNBTicket trpc_nbticket;
				trpc_nbticket = new HarmonyNBTicket();

				trpc_nonblocking_JOBM_ripJob the_thread;
				the_thread = new trpc_nonblocking_JOBM_ripJob(this, session, job_id, new_job_id, trpc_nbticket, trpc_use_backwards);

				the_thread.start();

				trpc_nbticket.block();
				trpc_nbticket.cancel();
				int jobid = 0;
				double[] progress = new double[1];
				int[] completionstatus = new int[1];
				int[] rpc_result_array = new int[1];
				trpc_nbticket.check_progress(progress, rpc_result_array, completionstatus);
				int rpc_result = 0;
				rpc_result = completionstatus[0];
				result = rpc_result;
			}
		}
		else
		{
			result = 0; // zero means no problems

			ticket.server_handle = session.server_handle;

			trpc_nonblocking_JOBM_ripJob the_thread;
			the_thread = new trpc_nonblocking_JOBM_ripJob(this, session, job_id, new_job_id, ticket, trpc_use_backwards);

			// Unlike cancelAllPrinting and duplicateJob, this starts the worker itself rather than
			// passing it to addFunction.
			the_thread.start();

			the_thread = null;

		}
		}

		return result;
	}

	/**
	 * Worker that runs one relocateJobs call. The results and num_jobs arrays are passed through
	 * so the call can fill them in place.
	 */
	public static class trpc_nonblocking_JOBM_relocateJobs extends Thread
	{
		HarmonySessionHandle session;
		byte[][] joblist;
		byte[][][] new_job_ids;
		int[][] results;
		int[] num_jobs;
		byte[] destination;
		byte[] remoteuser;
		byte[] remotepassword;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyJOBM owner;

		public trpc_nonblocking_JOBM_relocateJobs(HarmonyJOBM owner, HarmonySessionHandle session, byte[][] joblist, byte[][][] new_job_ids, int[][] results, int[] num_jobs, byte[] destination, byte[] remoteuser, byte[] remotepassword, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_JOBM_relocateJobs_thread");
			this.owner = owner;
			this.session = session;
			this.joblist = joblist;
			this.new_job_ids = new_job_ids;
			this.results = results;
			this.num_jobs = num_jobs;
			this.destination = destination;
			this.remoteuser = remoteuser;
			this.remotepassword = remotepassword;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			session = null;
			joblist = null;
			new_job_ids = null;
			destination = null;
			remoteuser = null;
			remotepassword = null;
			nbticket = null;
		} // free

		public void run()
		{
			int completion_result = 0;

			if (trpc_use_backwards == 0)
			{
				completion_result = owner.trpc_blocking_JOBM_relocateJobs(session, joblist, new_job_ids, results, num_jobs, destination, remoteuser, remotepassword, nbticket);
			}
			else
			{
				BridgeJOBM bjobm = new BridgeJOBM();
				completion_result = bjobm.relocateJobs(session, joblist, new_job_ids, results, num_jobs, destination, remoteuser, remotepassword, nbticket);
			}

			if (nbticket != null)
			{
				nbticket.finished(completion_result);
			}

			free();
			return;
		} // run
	}
 // trpc_nonblocking_JOBM_relocateJobs

	/**
	 * Same dispatch as ripJob. With a ticket, the output arrays are filled in after this method
	 * has returned 0.
	 */
	public int relocateJobs(HarmonySessionHandle session, byte[][] joblist, byte[][][] new_job_ids, int[][] results, int[] num_jobs, byte[] destination, byte[] remoteuser, byte[] remotepassword, HarmonyNBTicket ticket)
	{
		int result = 0;

		int trpc_use_backwards = 0;

		int trpc_error = 0;

		if (session.server_handle != null)
		{
			if (session.server_handle.backwards)
			{
				trpc_use_backwards = 1;
			}
		}

		if (trpc_error == 0)
		{
		if (ticket == null)
		{
			if (trpc_use_backwards != 0)
			{
				BridgeJOBM bjobm;
				bjobm = new BridgeJOBM();
				result = bjobm.relocateJobs(session, joblist, new_job_ids, results, num_jobs, destination, remoteuser, remotepassword, ticket);
			}
			else
			{
				HarmonyNBTicket trpc_nbticket;
				trpc_nbticket = new HarmonyNBTicket();

				trpc_nonblocking_JOBM_relocateJobs the_thread;
				the_thread = new trpc_nonblocking_JOBM_relocateJobs(this, session, joblist, new_job_ids, results, num_jobs, destination, remoteuser, remotepassword, trpc_nbticket, trpc_use_backwards);

				the_thread.start();

				trpc_nbticket.block();
				trpc_nbticket.cancel();
				int jobid = 0;
				double[] progress = new double[1];
				int[] completionstatus = new int[1];
				int[] rpc_result_array = new int[1];
				trpc_nbticket.check_progress(progress, rpc_result_array, completionstatus);
				int rpc_result = 0;
				rpc_result = completionstatus[0];
				result = rpc_result;
			}
		}
		else
		{
			result = 0; // zero means no problems

			ticket.server_handle = session.server_handle;

			trpc_nonblocking_JOBM_relocateJobs the_thread;
			the_thread = new trpc_nonblocking_JOBM_relocateJobs(this, session, joblist, new_job_ids, results, num_jobs, destination, remoteuser, remotepassword, ticket, trpc_use_backwards);

			// The worker starts here directly, as in ripJob.
			the_thread.start();

			the_thread = null;

		}
		}

		return result;
	}

/**
 * Sends a batch job relocation and decodes the reply into the caller's arrays. number_of_jobs[0]
 * is both input and output, and jobList must hold at least number_of_jobs[0] entries.
 * new_job_ids[0] and results[0] receive newly allocated arrays. A null results means nothing is
 * sent and -41 is returned. Otherwise the return is the server's value or a negative status mapped
 * below.
 */
public int trpc_physical_trpc_blocking_JOBM_relocateJobs (
        HarmonySessionHandle session,
        byte jobList[][],
        byte new_job_ids[][][],
        int  results[][],
        int  number_of_jobs[],
        byte destination[],
        byte remoteusername[],
        byte remotepassword[],
        HarmonyNBTicket nbticket)

    {

                //
                //      Local data allocations.
                //
                int         ii;
                // The 4 bytes counted here are filled last by session.secure_handle. The length
                // sum has to match the total written, not the write order, which is the reverse of
                // the counting order.
                int         argument_buffer_index;
                int         argument_buffer_length;
                int         reply_buffer_index;
                int         reply_buffer_length=0;
                byte[]      argument_buffer=null;
                byte[]      reply_buffer=null;
                int         result_back=0;
                // Any present value or returned output is flagged with this byte, and absence with
                // 0. The same byte marks each present job string at version 2 or later.
                byte        pointer_indicator=(byte)0x10;
                boolean     client_returns_null_for_results=false;


        HarmonyServerHandle sh=session.server_handle;

         String fingerprint =   "97d5ccd7103a3536c8a349a97dd19134";
         String interface_fingerprint = "4ce1873880b3ae2ad08d0caac705d829";

                // The lookup result is cached per instance: -1 means not yet looked up.
                if (trpc_blocking_JOBM_relocateJobs_fingerprint == -1 ) {
            trpc_blocking_JOBM_relocateJobs_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(fingerprint,interface_fingerprint);

                    }

                // 0 ends every later call at once with -99, before anything is built.
                if (trpc_blocking_JOBM_relocateJobs_fingerprint == 0) {
            return -99;
        }
        // -2 lets this call go ahead but resets the cache, so the next call looks up again.
        if (trpc_blocking_JOBM_relocateJobs_fingerprint == -2 ) {
            trpc_blocking_JOBM_relocateJobs_fingerprint = -1;
        }
        if (session.server_handle == null) {
            return -12;
        }
        // Everything from reading the counter through encoding, the call and decoding runs under
        // this mutex. That way no other call synchronized on the same server handle runs in
        // between.
        synchronized(sh.fish_state_mutex) 
        {

            long   salt        = EFRPCUtility.getFishCounter(sh);
                int         trpc_version = session.server_handle.trpc_version;
            int         local_encrypt = session.server_handle.encrypt;
            boolean     zero_terminate_strings=session.server_handle.zero_terminator;

            //
            //      Calculate the argument to the call.
            //
            argument_buffer_length = 0;

            //
            //      The request_id resides here.
            //
            argument_buffer_length += 4;


            //
            //      The jobList parameter -- an array
            //      of strings.
            //
            argument_buffer_length += 1;
            if (jobList != null)
                {
                    int jobListLength = 0;
                    // This reads number_of_jobs[0], so a non-null jobList needs a non-null
                    // number_of_jobs. It also needs at least that many entries, or the count fails
                    // before anything is sent.
                    for (int i = 0;i < number_of_jobs[0]; i++) {
                        if (trpc_version >= 2) {
                            //
                            //      The version indicator.
                            //
                            jobListLength++;
                        }


                        //
                        //      Plus one for the fact that each string
                        //      has a terminating \0 ASCII char.
                        //
                        if (jobList[i] != null) {
                            // Only bytestrlen bytes are counted, so the array may be longer than
                            // the string. Example: "ab" at version 2 or later takes 1 indicator +
                            // 2 + 1 = 4 bytes.
                            jobListLength += EFRPCUtility.bytestrlen(jobList[i]) + 1;
                        }
                        argument_buffer_length += jobListLength;
                        jobListLength = 0;
                    }
                }


            //
            //      The new_job_ids and results parameters --
            //      only an indicator each.
            //
            argument_buffer_length += 1;
            argument_buffer_length += 1;


            //
            //      The number_of_jobs parameter -- an int.
            //
            argument_buffer_length += 1;
            if (number_of_jobs != null)
                {
                    int results_length = 0;
                    results_length += 4;
                    // Worked total: jobs "ab" and "xyz" (9 bytes), destination "d", no user or
                    // password at version 2 or later. That gives 4+1+9+1+1+1+4+3+1+1 = 26 bytes.
                    argument_buffer_length += results_length;
                    results_length = 0;
                }


            //
            //      The destination parameter -- a strings.
            //
            argument_buffer_length += 1;
            if (destination != null)
                {
                    //
                    //      Plus one for the fact that each string
                    //      has a terminating \0 ASCII char.
                    //
                    int destination_length = 0;
                    destination_length += EFRPCUtility.bytestrlen(destination) + 1;
                    argument_buffer_length += destination_length;
                    destination_length = 0;
                }


            //
            //      The remote_username parameter -- a strings.
            //
            argument_buffer_length += 1;
            if (remoteusername != null)
                {
                    //
                    //      Plus one for the fact that each string
                    //      has a terminating \0 ASCII char.
                    //
                    int remoteUserLength = 0;
                    remoteUserLength += EFRPCUtility.bytestrlen(remoteusername) + 1;
                    argument_buffer_length += remoteUserLength;
                    remoteUserLength = 0;
                }


            //
            //      The remote_password parameter -- a strings.
            //
            argument_buffer_length += 1;
            if (remotepassword != null)
                {
                    //
                    //      Plus one for the fact that each string
                    //      has a terminating \0 ASCII char.
                    //
                    int remotepasswordLength = 0;
                    remotepasswordLength += EFRPCUtility.bytestrlen(remotepassword) + 1;
                    argument_buffer_length += remotepasswordLength;
                    remotepasswordLength = 0;
                }



            //
            // No extra room is reserved for a MAC.
            //
            {

                 argument_buffer_length += 0;
            }



            //
            //      Allocate enough space for the arguments
            //      and copy them into this buffer.
            //
            argument_buffer_index = 0;
            if (argument_buffer_length > 0) {
                argument_buffer = new byte [argument_buffer_length];
            }

            {
                // Fields are written in reverse of the order they were counted: password, user,
                // destination, count, results flag, new_job_ids flag, jobs, then the secure
                // handle.
                if (remotepassword == null)
                    argument_buffer[argument_buffer_index++] = 0;  // Not present..
                else {
                    argument_buffer[argument_buffer_index++] = pointer_indicator;
                    int len = EFRPCUtility.bytestrlen(remotepassword);
                    System.arraycopy(remotepassword, 0, argument_buffer, argument_buffer_index, len);
                   {
                     //
                     // From protocol 10 on the string and its \0 are encrypted;
                     // below protocol 12 only when encryption is enabled.
                     //
                     if(trpc_version>=10&&(trpc_version<12? local_encrypt==1:true))
                          {
                            // arraycopy copied only len bytes, so the terminator is set here first
                            // so it is encrypted along with the string.
                            argument_buffer[argument_buffer_index + len]=0;
                            for(int i=argument_buffer_index;i<argument_buffer_index+len+1;i++)
                            argument_buffer[i]=EFRPCUtility.encryptByte(argument_buffer[i],sh);
                            argument_buffer_index += len+1;
                          }
                     else
                           {
                             
                             // Unencrypted path: the string is followed by a plain \0, so it
                             // advances len+1 bytes, the same as the encrypted path.
                             argument_buffer_index += len;
                             argument_buffer[argument_buffer_index++] = 0;
                           }

                       }

                
                }
                if (remoteusername == null)
                    argument_buffer[argument_buffer_index++] = 0;  // Not present..
                else {
                    argument_buffer[argument_buffer_index++] = pointer_indicator;
                    int len = EFRPCUtility.bytestrlen(remoteusername);
                    System.arraycopy(remoteusername, 0, argument_buffer, argument_buffer_index, len);
                   {
                     //
                     // From protocol 10 on the string and its \0 are encrypted;
                     // below protocol 12 only when encryption is enabled.
                     //
                     if(trpc_version>=10&&(trpc_version<12? local_encrypt==1:true))
                          {
                            argument_buffer[argument_buffer_index + len]=0;
                            for(int i=argument_buffer_index;i<argument_buffer_index+len+1;i++)
                            argument_buffer[i]=EFRPCUtility.encryptByte(argument_buffer[i],sh);
                            argument_buffer_index += len+1;
                          }
                     else
                           {
                             
                             argument_buffer_index += len;
                             argument_buffer[argument_buffer_index++] = 0;
                           }

                       }

                
                }
                if (destination == null)
                    argument_buffer[argument_buffer_index++] = 0;  // Not present..
                else {
                    argument_buffer[argument_buffer_index++] = pointer_indicator;
                    int len = EFRPCUtility.bytestrlen(destination);
                    System.arraycopy(destination, 0, argument_buffer, argument_buffer_index, len);
                   {
                     //
                     // From protocol 10 on the string and its \0 are encrypted
                     // when encryption is enabled.
                     //
                     if(trpc_version>=10&&(local_encrypt==1))
                          {
                            argument_buffer[argument_buffer_index + len]=0;
                            for(int i=argument_buffer_index;i<argument_buffer_index+len+1;i++)
                            argument_buffer[i]=EFRPCUtility.encryptByte(argument_buffer[i],sh);
                            argument_buffer_index += len+1;
                          }
                     else
                           {
                             
                             argument_buffer_index += len;
                             argument_buffer[argument_buffer_index++] = 0;
                           }

                       }

                
                }
                if (number_of_jobs == null)
                    argument_buffer[argument_buffer_index++] = 0;  // Not present..
                else {
                    argument_buffer[argument_buffer_index++] = pointer_indicator;
                    // Always 4 bytes, whatever the version and encryption settings passed along.
                    EFRPCUtility.int32ToBuffer(argument_buffer, argument_buffer_index, number_of_jobs[0], trpc_version,sh,local_encrypt);
                    argument_buffer_index += 4;
                }
                if (results == null)
                    {
                        // The flag stops the call from being sent below, but the argument buffer
                        // is still fully built.
                        client_returns_null_for_results = true;
                        argument_buffer[argument_buffer_index++] = 0; // dont return.
                    }
                else
                    argument_buffer[argument_buffer_index++] = pointer_indicator; // return.
                if (new_job_ids == null)
                    argument_buffer[argument_buffer_index++] = 0; // dont return.
                else
                    argument_buffer[argument_buffer_index++] = pointer_indicator; // return.
                if (jobList == null)
                    argument_buffer[argument_buffer_index++] = 0; // Not present..
                else {
                    argument_buffer[argument_buffer_index++] = pointer_indicator;
                    // Entries go out in index order. A null entry is a single 0 byte with no
                    // terminator.
                    for (int i = 0; i < number_of_jobs[0]; i++) {
                        if (jobList[i] == null) {
                            argument_buffer[argument_buffer_index++] = 0; // Not present..
                        } else {
                            if (trpc_version >= 2) {
                                //
                                // The long string version indicator.
                                //
                                argument_buffer[argument_buffer_index++] = pointer_indicator;
                            }
                            int len = EFRPCUtility.bytestrlen(jobList[i]);
                            System.arraycopy(jobList[i], 0, argument_buffer, argument_buffer_index, len);
                            {
                              //
                              // From protocol 10 on the string and its \0 are encrypted
                              // when encryption is enabled.
                              //
                              if(trpc_version>=10&&(local_encrypt==1))
                          {
                            argument_buffer[argument_buffer_index + len]=0;
                            for(int j=argument_buffer_index;j<argument_buffer_index+len+1;j++)
                            argument_buffer[j]=EFRPCUtility.encryptByte(argument_buffer[j],sh);
                            argument_buffer_index += len+1;
                          }
                              else
                           {
                             
                             argument_buffer_index += len;
                             argument_buffer[argument_buffer_index++] = 0;
                           }

                            }

                        }
                    }
                }

                //
                //      Encode the rest of the arguments.
                //
                EFRPCUtility.int32ToBuffer(argument_buffer, argument_buffer_index, session.secure_handle, trpc_version,sh,local_encrypt);
                argument_buffer_index += 4;


                // A length mismatch is only logged. The call still goes out with this buffer.
                if (argument_buffer_index != argument_buffer_length) {
                    System.err.println("JOBM_relocateJobs: ERROR: input_index " + argument_buffer_index + " != input_length " + argument_buffer_length);
                }

                //
                //      Do the syscall.
                //
                int result_vector[] = new int[1];
                result_vector[0] = 0;


                //
                //      Check for not returning any values
                //      for the results parameter.
                //
                if (client_returns_null_for_results == true) {
                    // A disconnected socket below overwrites this, so -88 wins when both apply.
                    result_vector[0] = -89;
                    reply_buffer = null;
                }


                //
                //      Check for the client not being connected.
                //
                if (session.server_handle.m_socket == null) {
                    result_vector[0] = -88;
                    reply_buffer = null;
                }
                if (result_vector[0] == 0) {
                    // When the lookup returned 1, the literal "match" is sent in place of
                    // interface_fingerprint.
                    if (trpc_blocking_JOBM_relocateJobs_fingerprint == 1) {
                        reply_buffer = session.server_handle.m_socket.trpc_call("JOBM_relocateJobs", argument_buffer, result_vector, trpc_version,3, 28, session.server_handle.timeout,0,salt,"match",nbticket);
                    }
                    else {
                        reply_buffer = session.server_handle.m_socket.trpc_call("JOBM_relocateJobs", argument_buffer, result_vector, trpc_version,3, 28, session.server_handle.timeout,0,salt,interface_fingerprint,nbticket);
                    }
                }

                //
                //      Find out the length of the reply buffer.
                //
                if (reply_buffer != null) {
                    reply_buffer_length = reply_buffer.length;
                }
                else {
                    //
                    //      No reply although the call did not fail.
                    //
                    if (result_vector[0] >= 0) {
                        // A missing reply with a non-negative status becomes -1030, which maps to
                        // -10.
                        result_vector[0] = -1030;
                    }
                }

                //
                //      Map the call status to a result code.
                //
                if (result_vector[0] < 0) {
                    // Storing the negative status here keeps the decode block below from running.
                    // Example: -89 (results null) gives -41, -88 (no socket) gives -12, and any
                    // unlisted status gives -100.
                    reply_buffer_length = result_vector[0];
                    if (reply_buffer_length == -2) {
                        result_back = -2;
                    }
                    else if (reply_buffer_length == -4) {
                        result_back = -99;
                    }
                    else if (reply_buffer_length == -90) {
                        result_back = -102;
                    }
                    else if (reply_buffer_length == -1027) {
                        result_back = -103;
                    }
                    else if (reply_buffer_length == -1030) {
                        result_back = -10;
                    }
                    else if (reply_buffer_length == -1035) {
                        result_back = -60;
                    }
                    else if (reply_buffer_length == -89) {
                        result_back = -41;
                    }
                    else if (reply_buffer_length == -88) {
                        result_back = -12;
                    }
                    else if (reply_buffer_length == -87) {
                        result_back = -24;
                    }
                    else {
                        result_back = -100;
                    }
                }

                //
                //      Decode the result.
                //
                if (reply_buffer_length >= 0) {
                    reply_buffer_index = 0;
                    
                    // The reply is read in this order: return value, job count, results,
                    // new_job_ids. Each value after the first has its own indicator byte.
                    result_back = EFRPCUtility.bufferToint32(reply_buffer, reply_buffer_index, trpc_version,sh,local_encrypt);
                    reply_buffer_index += 4;

                    //
                    //      Extract how many jobs.
                    //
                    if (number_of_jobs != null) {
                        // A zero indicator means the server sent no count. The caller's
                        // number_of_jobs[0] is left unchanged.
                        if (reply_buffer[reply_buffer_index++] == 0) {
                            number_of_jobs = null;
                        }
                        else {
                            number_of_jobs[0] = EFRPCUtility.bufferToint32(reply_buffer, reply_buffer_index, trpc_version,sh,local_encrypt);
                            reply_buffer_index += 4;
                        }
                    }
                    else {
                        // The caller did not ask for the count, but the server's value still has
                        // to be stepped over to keep the index aligned.
                        if (reply_buffer[reply_buffer_index++] != 0) {
                            reply_buffer_index += 4;
                        }
                    }

                    //
                    //      Extract a list of results to the job relocations.
                    //
                    if (results != null) {
                        if (reply_buffer[reply_buffer_index++] != 0) {
                            // Each result is 4 bytes, so the count must fit the remaining reply.
                            // Example: 3 jobs need 12 bytes. Returning here leaves results[0]
                            // untouched.
                            if (number_of_jobs[0] > (reply_buffer_length - reply_buffer_index) / 4) {
                                System.err.println("JOBM_relocateJobs: ERROR: number_of_jobs " + number_of_jobs[0] + " exceeds output_length " + reply_buffer_length);
                                return -3;
                            }
                            // A count of zero or less gives a null results[0], and the loop below
                            // does not run.
                            if (number_of_jobs[0] <= 0) {
                                results[0] = null;
                            }
                            else {
                                results[0] = new int[number_of_jobs[0]];
                            }
                            for (ii = 0; ii < number_of_jobs[0]; ii++) {
                            }
                            for (ii = 0; ii < number_of_jobs[0]; ii++) {
                                results[0][ii] = EFRPCUtility.bufferToint32(reply_buffer, reply_buffer_index, trpc_version,sh,local_encrypt);
                                reply_buffer_index += 4;
                            }
                        }
                        else {
                            results[0] = null;
                        }
                    }
                    else {
                        if (reply_buffer[reply_buffer_index++] != 0) {
                            // Skipping unrequested results still reads number_of_jobs[0], so this
                            // relies on number_of_jobs being non-null.
                            for (ii = 0; ii < number_of_jobs[0]; ii++) {
                                reply_buffer_index += 4;
                            }
                        }
                    }

                    //
                    //      Extract the new_job_ids -- an array of strings.
                    //      jobList[][] and new_job_ids[][] must be exactly
                    //      the same size!
                    //
                    if (new_job_ids != null) {
                        if (reply_buffer[reply_buffer_index++] != 0) {
                            // Each id takes at least one byte, so the count cannot exceed the
                            // bytes left.
                            if (number_of_jobs[0] > reply_buffer_length - reply_buffer_index) {
                                System.err.println("JOBM_relocateJobs: ERROR: number_of_jobs " + number_of_jobs[0] + " exceeds output_length " + reply_buffer_length);
                                return -3;
                            }
                            if (number_of_jobs[0] <= 0) {
                                new_job_ids[0] = null;
                            }
                            else {
                                new_job_ids[0] = new byte[number_of_jobs[0]][];
                            }
                            for (ii = 0; ii < number_of_jobs[0]; ii++) {
                            }
                            for (ii = 0; ii < number_of_jobs[0]; ii++) {
                                byte version_indicator = pointer_indicator;
                                if (trpc_version >= 2) {
                                    //
                                    //      Backwards compatibility!
                                    //
                                    version_indicator = reply_buffer[reply_buffer_index++];
                                }
                                // Before version 2 there is no indicator byte, and every entry is
                                // treated as present.
                                if (version_indicator == 0) {
                                    new_job_ids[0][ii] = null; // not returned.
                                }
                                else {
                                    int bytes_read_vector[] = new int[1];
                                    // bufferToString reports how many bytes it consumed through
                                    // bytes_read_vector. The index advances by that amount, not by
                                    // the array length.
                                    new_job_ids[0][ii] = EFRPCUtility.bufferToString(reply_buffer, reply_buffer_index, zero_terminate_strings,trpc_version,sh, bytes_read_vector,local_encrypt);
                                    reply_buffer_index += bytes_read_vector[0];
                                }
                            }
                        }
                        else {
                            new_job_ids[0] = null;
                        }
                    }
                    else {
                        if (reply_buffer[reply_buffer_index++] != 0) {
                            for (ii = 0; ii < number_of_jobs[0]; ii++) {
                                byte version_indicator = pointer_indicator;
                                if (trpc_version >= 2) {
                                    //
                                    //      Backwards compatibility!
                                    //
                                    version_indicator = reply_buffer[reply_buffer_index++];
                                }
                                if (version_indicator != 0) {
                                    int bytes_read_vector[] = new int[1];
                                    reply_buffer_index += bytes_read_vector[0];
                                }
                            }
                        }
                    }

                    //
                    // Check that have reached the end of the buffer
                    //
                    if (reply_buffer_index != reply_buffer_length) {
                        System.err.println("JOBM_relocateJobs: ERROR: output_index " + reply_buffer_index + " != output_length " + reply_buffer_length);
                        result_back = -3;
                    }
                }
            }

            return result_back;
        }
    }

/**
 * Holds the cached lookup state used above: -1, 0, 1, -2, or any other value the lookup returns.
 */
private int trpc_blocking_JOBM_relocateJobs_fingerprint = -1;

//////////////////////////////////////////////////////////////////////

public static class trpc_physical_trpc_nonblocking_JOBM_relocateJobs extends Thread {

                HarmonySessionHandle    session;
                byte                     joblist[][];           /* in - opt */
                byte                     new_job_ids[][][];     /* out - opt */
                int                      results[][];           /* out - opt */
                int                      num_jobs[];            /* inout - opt */
                byte                     destination[];         /* in - opt */
                byte                     remoteuser[];          /* in - opt */
                byte                     remotepassword[];      /* in - opt */
                HarmonyNBTicket               nbticket;              /* in - opt */
                int                      trpc_use_backwards;
                private final HarmonyJOBM outer;
                /**
                 * Only stores references. The caller's output arrays are shared with this thread,
                 * not copied.
                 */
                public trpc_physical_trpc_nonblocking_JOBM_relocateJobs (
                                HarmonyJOBM          o,
                                HarmonySessionHandle session,
                                byte joblist[][],
                                byte new_job_ids[][][],
                                int  results[][],
                                int  num_jobs[],
                                byte destination[],
                                byte remoteuser[],
                                byte remotepassword[],
                                HarmonyNBTicket nbticket,
                                int trpc_use_backwards) {
                                super("trpc_physical_trpc_nonblocking_JOBM_relocateJobs_thread");
                                outer = o;
                                this.session = session;
                                this.joblist = joblist;
                                
                                this.new_job_ids = new_job_ids;
                                
                                this.results = results;
                                this.num_jobs = num_jobs;
                                this.destination = destination;
                                this.remoteuser = remoteuser;
                                this.remotepassword = remotepassword;
                                this.nbticket = nbticket;
                                this.trpc_use_backwards = trpc_use_backwards;
                                }

                /**
                 * Clears the inputs and new_job_ids once the run has reported. results and
                 * num_jobs are kept.
                 */
                public void free() {
                        session = null;
                        joblist = null;
                        new_job_ids = null;
                        
                        destination = null;
                        remoteuser = null;
                        remotepassword = null;
                        nbticket = null;
                        }

                /**
                 * When trpc_use_backwards is nonzero, no call is made and the ticket is finished
                 * with 0.
                 */
                public void run() {
                        int result = 0;
                        if ( trpc_use_backwards == 0) {
                        result = outer.trpc_physical_trpc_blocking_JOBM_relocateJobs(
                                        session,
                                        joblist,
                                        new_job_ids,
                                        results,
                                        num_jobs,
                                        destination,
                                        remoteuser,
                                        remotepassword,
                                        nbticket);
                        }
                        // The result is reported before the references are dropped, so the ticket
                        // sees it even though the fields are cleared afterward.
                        if (nbticket != null)
                        {
                            nbticket.finished(result);
                        }
                        free();
                        }
        }


/**
 * With a null nbticket this waits for the result. With a ticket it only queues the work and
 * returns 0, and the real result comes through nbticket.
 */
public int trpc_physical_JOBM_relocateJobs (
        HarmonySessionHandle session,
        byte jobList[][],
        byte new_job_ids[][][],
        int  results[][],
        int  number_of_jobs[],
        byte destination[],
        byte remoteusername[],
        byte remotepassword[],
        HarmonyNBTicket nbticket)

{
    // Both are fixed at zero here, so only nbticket decides which branch runs.
    int trpc_nonblocking = 0;
    int trpc_use_backwards = 0;


    int result = 0;

    if ((trpc_nonblocking == 0)) {
        if (  nbticket== null) {
            if ( trpc_use_backwards == 0) {
        //
        //      Run the call on the server's worker and wait for it.
        //
        HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
        trpc_physical_trpc_nonblocking_JOBM_relocateJobs newfunction =
            new trpc_physical_trpc_nonblocking_JOBM_relocateJobs(
                            this,
                            session,
                            jobList,
                            new_job_ids,
                            results,
                            number_of_jobs,
                            destination,
                            remoteusername,
                            remotepassword,
                            blocking_ticket,
                            trpc_use_backwards);

        session.server_handle.addFunction(newfunction);
        // The worker reports through finished on this ticket, and check_progress reads the result
        // back from it.
        blocking_ticket.block();
        blocking_ticket.cancel();
        newfunction = null;
        double progress_vector[] = new double[1];
        int status_vector[] = new int[1];
        int result_vector[] = new int[1];
        blocking_ticket.check_progress(progress_vector, status_vector, result_vector);
        result = result_vector[0];
    }
        }
        else
        {
        result = 0;
        // The ticket is tied to the server handle before the work is queued. The caller's output
        // arrays are written by the worker thread, so they hold no results until the ticket
        // reports finished.
        nbticket.server_handle = session.server_handle;
        trpc_physical_trpc_nonblocking_JOBM_relocateJobs newfunction =
            new trpc_physical_trpc_nonblocking_JOBM_relocateJobs(
                            this,
                            session,
                            jobList,
                            new_job_ids,
                            results,
                            number_of_jobs,
                            destination,
                            remoteusername,
                            remotepassword,
                            nbticket,
                            trpc_use_backwards);

        session.server_handle.addFunction(newfunction);
        newfunction = null;
    }
    }

    return(result);
}

	/**
	 * Blocking RPC. Results go into element [0] of each caller array. It returns the server's
	 * return value, or a negative local code: -99 when the fingerprint lookup gives 0, -12 when
	 * there is no server handle, -3 on a malformed reply, and otherwise the mapping in the switch
	 * below.
	 */
	public int trpc_blocking_JOBM_getRemoteArchiveList( 
		HarmonySessionHandle harmony_session_handle,
		byte[] path,
		byte[][][] titles,
		long[][] file_times,
		byte[][][] archive_list,
		int [] num_archives,
		HarmonyNBTicket nbTicket
	) {

		int ret = 0;
		int [] status = new int [1];
 		int msglen = 0;
 		int arrlen = -1;
 		int ai = 0; // array index
 		int oi = 0; // buffer index
 		byte[] input_buffer = null;
 		byte[] output_buffer = null;
		int output_bufferlen = 0;
		byte trpc_flag = 16;
		boolean flag_err = false;

		HarmonyServerHandle server_handle = harmony_session_handle.server_handle;
		String api_name = "JOBM_getRemoteArchiveList";
		String interface_name = "67e6d73cce92d6f6415953aa26665910";
		// The fingerprint is cached per instance. -1 means it has not been looked up yet, and 0
		// makes every call fail with -99. -2 is reset to -1 so the next call looks it up again,
		// and 1 selects the "match" form of the call.
		if (trpc_blocking_JOBM_getRemoteArchiveList_fingerprint == -1 && harmony_session_handle != null && harmony_session_handle.server_handle != null) {
			 trpc_blocking_JOBM_getRemoteArchiveList_fingerprint = harmony_session_handle.server_handle.trpc_client_fingerprint_lookup(interface_name, "88705e37034581f3e0a3b4abaac14697");
		}
		if (trpc_blocking_JOBM_getRemoteArchiveList_fingerprint == 0) {
			return -99;
		} else if (trpc_blocking_JOBM_getRemoteArchiveList_fingerprint == -2) {
			trpc_blocking_JOBM_getRemoteArchiveList_fingerprint = -1;
		}

		if ( harmony_session_handle.server_handle == null )
			return -12;

		// The nonce, the encrypted request, the call and the decoding of the reply all run under
		// one lock on fish_state_mutex. Concurrent calls on the same server handle therefore
		// cannot interleave those steps.
		synchronized (server_handle.fish_state_mutex) {
			long passnonce = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;
			boolean zero_terminator = server_handle.zero_terminator;

			 // The request size is 4 bytes of secure handle plus one flag byte per argument, plus
			 // the path bytes and one terminator. For example, a path whose bytestrlen is 3 gives
			 // 5 + 4 + 4 = 13 bytes, and a null path gives 9.
			 arrlen = 0;
			 arrlen += 4 + 1; // secure handle, path flag byte
			if (path != null) {
				 arrlen += 0 + EFRPCUtility.bytestrlen(path) + 1;
			}
			 ++arrlen; // num_archives flag byte
			 ++arrlen; // archive_list flag byte
 			 ++arrlen; // file_times flag byte
 			 ++arrlen; // titles flag byte

			 msglen = arrlen;

			input_buffer = null;
				if ( msglen > 0 )
					input_buffer = new byte[msglen];


		// Flag bytes are written in a fixed order: num_archives, archive_list, file_times, titles,
		// then path, then the secure handle. 16 marks a caller array as present and 0 as absent.
		// Any absent output array sets flag_err.
		if (num_archives == null) {
			flag_err = true;
			input_buffer[oi++] = 0;
		} else {
			input_buffer[oi++] = 16;
		}

		if (archive_list == null) {
			flag_err = true;
			input_buffer[oi++] = 0;
		} else {
			input_buffer[oi++] = 16;
		}

		if (file_times == null) {
			flag_err = true;
			input_buffer[oi++] = 0;
		} else {
			input_buffer[oi++] = 16;
		}

		if (titles == null) {
			flag_err = true;
			input_buffer[oi++] = 0;
		} else {
			input_buffer[oi++] = 16;
		}

			if (path == null) {
				input_buffer[oi++] = 0;
			} else {
				input_buffer[oi++] = 16;
		{
				int cplen = EFRPCUtility.bytestrlen(path);
				int strindex = oi;
				System.arraycopy(path, 0, input_buffer, oi, cplen);
				oi += cplen;
				// From trpc_version 10 with encryption on, the path bytes and their terminator are
				// encrypted in place one byte at a time. Otherwise the terminator is appended
				// unencrypted.
				if (trpc_version >= 10 && encrypt == 1) {
					input_buffer[oi] = (byte)0;
					for ( ; strindex < oi + 1; ++strindex )
						input_buffer[strindex] = EFRPCUtility.encryptByte(input_buffer[strindex], server_handle);
					oi = oi + 1;
				} else {
					input_buffer[oi++] = 0;
				}
			}
			}
				EFRPCUtility.int32ToBuffer(input_buffer, oi, harmony_session_handle.secure_handle, trpc_version, server_handle, encrypt); oi += 4; // secure handle

			// A size mismatch is only logged, and the request is still sent.
			if (oi != msglen) {
				System.err.println("JOBM_getRemoteArchiveList: ERROR: input_index " + oi + " != input_length " + msglen);
			}

			output_buffer = null;
			output_bufferlen = 0;

			status[0] = 0; // initially no error

			// a required output argument is missing
			if (flag_err) {
				status[0] = -89;
				output_bufferlen = 0;
				output_buffer = null;
			}

			// check that the client is connected to the server
			if (  harmony_session_handle.server_handle.m_socket == null ) {
				status[0] = -88;
				output_bufferlen = 0;
				output_buffer = null;
			}

			if ( status[0] == 0 )
			{
				// send the request to the server (wait for the call to return)

				if ( trpc_blocking_JOBM_getRemoteArchiveList_fingerprint == 1 ) {
					output_buffer = harmony_session_handle.server_handle.m_socket.trpc_call(
						api_name,
						input_buffer,
						status,
						trpc_version,
						3,
						28,
						harmony_session_handle.server_handle.timeout,
						0,
						passnonce,
						"match"
						, nbTicket
					);
				}
				else {
			output_buffer = harmony_session_handle.server_handle.m_socket.trpc_call(
				api_name,
				input_buffer,
				status,
				trpc_version,
				3,
				28,
				harmony_session_handle.server_handle.timeout,
				0,
				passnonce,
				"88705e37034581f3e0a3b4abaac14697"
				, nbTicket
			);
				}
			}

			// A null reply with no error status is turned into -1030, which maps to -10.
			if ( output_buffer != null )
				output_bufferlen = output_buffer.length;
			else if (status[0] >= 0)
				status[0] = -1030;

			if ( status[0] < 0 )
			{
				// A negative status makes output_bufferlen negative, so the reply decoding below
				// is skipped and ret keeps the mapped code.
				output_bufferlen = status[0];
				switch ( status[0] )
				{
				  case -2:
					ret = -2;
					break;
				  case -4:
					ret = -99;
					break;
				  case -90:
					ret = -102;
					break;
				  case -1027:
					ret = -103;
					break;
				  case -1030:
					ret = -10;
					break;
				  case -1035:
					ret = -60;
					break;
				  case -89:
					ret = -41;
					break;
				  case -88:
					ret = -12;
					break;
				  case -87:
					ret = -24;
					break;
				  default:
					ret = -100;
					break;
				}
			}

			if ( output_bufferlen >= 0 ) {

						oi = 0; // start of the output buffer
						// The first 4 bytes of the reply are the server's return value, and they
						// replace ret.
						ret = EFRPCUtility.bufferToint32(output_buffer, oi, trpc_version, server_handle, encrypt); oi += 4; // return value

			// Reply sections follow in the order num_archives, archive_list, file_times, titles.
			// Each section starts with a flag byte, where nonzero means data follows. A section is
			// still stepped over when the caller array is null, so oi stays aligned.
			if (num_archives != null) {
				trpc_flag = output_buffer[oi++];
				if (trpc_flag != 0) {
					num_archives[0] = EFRPCUtility.bufferToint32(output_buffer, oi, trpc_version, server_handle, encrypt); oi += 4; // num_archives
					// The count must not exceed the bytes left after it. Otherwise the call
					// returns -3 with num_archives[0] set to 0, and the lock is released by the
					// return.
					if (num_archives[0] > output_bufferlen - oi) {
						System.err.println("JOBM_getRemoteArchiveList: ERROR: num_archives " + num_archives[0] + " exceeds output_length " + output_bufferlen);
						num_archives[0] = 0;
						return -3;
					}
				} else {
					num_archives = null;
				}
			} else {
				trpc_flag = output_buffer[oi++];
				if (trpc_flag != 0) {
					oi += 4; // dummy num_archives
				}
			}
			if (archive_list != null) {
				trpc_flag = output_buffer[oi++];
				if (trpc_flag != 0) {
					// The archive count sizes each array. A count of 0 or less leaves the array
					// null and skips both loops.
					arrlen = num_archives[0];
					if (arrlen <= 0) {
						archive_list[0] = null;
					} else {
						archive_list[0] = new byte[arrlen][];
					}
					for (ai = 0; ai < arrlen; ++ai) {
						archive_list[0][ai] = null;
					}
					for (ai = 0; ai < arrlen; ++ai) {
						// From trpc_version 2 each element has its own flag byte. Below that, the
						// section flag (nonzero here) covers every element.
						if (trpc_version >= 2) {
							trpc_flag = output_buffer[oi++];
						}
						if (trpc_flag != 0) {

				int[] len = new int[1];
								// len[0] receives the number of bytes the string took up in the
								// reply, and that value advances oi.
								archive_list[0][ai] = EFRPCUtility.bufferToString(output_buffer, oi, zero_terminator, trpc_version, server_handle, len, encrypt);
								oi += len[0];
						} else {
							archive_list[0][ai] = null;
						}
					}
				} else {
					archive_list[0] = null;
				}
			} else {
				trpc_flag = output_buffer[oi++];
				if (trpc_flag != 0) {
					arrlen = num_archives[0];
					for (ai = 0; ai < arrlen; ++ai) {
						if (trpc_version >= 2) {
							trpc_flag = output_buffer[oi++];
						}
						if (trpc_flag != 0) {

				int[] len = new int[1];
							oi = oi + len[0];
						}
					}
				}
			}
			if (file_times != null) {
				trpc_flag = output_buffer[oi++];
				if (trpc_flag != 0) {
					arrlen = num_archives[0];
					if (arrlen <= 0) {
						file_times[0] = null;
					} else {
						file_times[0] = new long[arrlen];
					}
					for (ai = 0; ai < arrlen; ++ai) {
						file_times[0][ai] = 0;
					}
					for (ai = 0; ai < arrlen; ++ai) {
						// Each time is 8 bytes, so the section takes 8 × count bytes. For example,
						// 3 archives take 24 bytes.
						file_times[0][ai] = EFRPCUtility.bufferTouint64(output_buffer, oi, trpc_version, server_handle, encrypt); oi += 8;
					}
				} else {
					file_times[0] = null;
				}
			} else {
				trpc_flag = output_buffer[oi++];
				if (trpc_flag != 0) {
					arrlen = num_archives[0];
					for (ai = 0; ai < arrlen; ++ai) {
						oi = oi + 8;
					}
				}
			}
			if (titles != null) {
				trpc_flag = output_buffer[oi++];
				if (trpc_flag != 0) {
					arrlen = num_archives[0];
					if (arrlen <= 0) {
						titles[0] = null;
					} else {
						titles[0] = new byte[arrlen][];
					}
					for (ai = 0; ai < arrlen; ++ai) {
						titles[0][ai] = null;
					}
					for (ai = 0; ai < arrlen; ++ai) {
						if (trpc_version >= 2) {
							trpc_flag = output_buffer[oi++];
						}
						if (trpc_flag != 0) {

				int[] len = new int[1];
								titles[0][ai] = EFRPCUtility.bufferToString(output_buffer, oi, zero_terminator, trpc_version, server_handle, len, encrypt);
								oi += len[0];
						} else {
							titles[0][ai] = null;
						}
					}
				} else {
					titles[0] = null;
				}
			} else {
				trpc_flag = output_buffer[oi++];
				if (trpc_flag != 0) {
					arrlen = num_archives[0];
					for (ai = 0; ai < arrlen; ++ai) {
						if (trpc_version >= 2) {
							trpc_flag = output_buffer[oi++];
						}
						if (trpc_flag != 0) {

				int[] len = new int[1];
							oi = oi + len[0];
						}
					}
				}
			}

			// Leftover or overrun bytes replace the server's return value with -3.
			if (oi != output_bufferlen) {
				System.err.println("JOBM_getRemoteArchiveList: ERROR: output_index " + oi + " != output_length " + output_bufferlen);
				ret = -3;
			}
			}
		}

		return ret;
	}
 
	private int trpc_blocking_JOBM_getRemoteArchiveList_fingerprint = -1;
	/**
	 * Worker thread for one remote archive-list call. It runs either the blocking RPC or the
	 * bridge, reports the result through nbticket.finished, and then drops its references.
	 */
	public static class trpc_nonblocking_JOBM_getRemoteArchiveList extends Thread {
		HarmonySessionHandle	session;
		byte[]	path;
		byte[][][]	titles;
		long[][]	filetimes;
		byte[][][]	paths;
		int[]	num_archives;
		HarmonyNBTicket	nbticket;
		int trpc_use_backwards;
		private final HarmonyJOBM jobm;
		
		public trpc_nonblocking_JOBM_getRemoteArchiveList (
			HarmonyJOBM obj,
			HarmonySessionHandle	session, 
			byte[]	path, 
			byte[][][]	titles, 
			long[][]	filetimes, 
			byte[][][]	paths, 
			int[]	num_archives, 
			HarmonyNBTicket	nbticket, 
			int trpc_use_backwards
		) {
			super("trpc_nonblocking_JOBM_getRemoteArchiveList_thread");
			this.jobm = obj;
			this.session = session;
			this.path = path;
			this.titles = titles;
			this.filetimes = filetimes;
			this.paths = paths;
			this.num_archives = num_archives;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
	
		/**
		 * Clears session, path, titles, paths and nbticket once run has finished.
		 */
		public void free() {
			this.session = null;
			this.path = null;
			this.titles = null;
			this.paths = null;
			this.nbticket = null;
		}
	
		public void run() {

			int ret = 0;
 			if ( trpc_use_backwards == 0 ) {
				ret = jobm.trpc_blocking_JOBM_getRemoteArchiveList(
					this.session, 
					this.path, 
					this.titles, 
					this.filetimes, 
					this.paths, 
					this.num_archives, 
					this.nbticket);
			}
			else {
				ret = (new BridgeJOBM()).getRemoteArchiveList(
					this.session, 
					this.path, 
					this.titles, 
					this.filetimes, 
					this.paths, 
					this.num_archives, 
					this.nbticket);
			}
			if ( nbticket != null ) {
				this.nbticket.finished(ret);
			}
			this.free();
		}
	}
	/**
	 * With a null ticket the call is synchronous. In backwards mode the bridge runs on the
	 * caller's thread. Otherwise a worker runs the RPC under a private ticket, and the result is
	 * read back from that ticket's status. With a ticket, the worker is queued on the server
	 * handle and 0 is returned at once, and the result arrives through the ticket.
	 */
	public int getRemoteArchiveList(
		HarmonySessionHandle handle,
		byte []	path,
		byte [][][]	titles,
		long [][]	file_times,
		byte [][][]	archive_list,
		int []	num_archives,
		HarmonyNBTicket	ticket
	) {
		int ret = 0;
 		int trpc_use_backwards = 0;
 		if ( handle.server_handle != null && handle.server_handle.backwards )
			trpc_use_backwards = 1;

		if ( ticket == null )
		{
			if ( trpc_use_backwards != 0 ) {
				ret = (new BridgeJOBM()).getRemoteArchiveList( 
					handle, 
	 				path, 
	 				titles, 
	 				file_times, 
	 				archive_list, 
	 				num_archives, 
					ticket); 
			} else {
				HarmonyNBTicket nbTicket = new HarmonyNBTicket();
				new trpc_nonblocking_JOBM_getRemoteArchiveList( 
					this, 
					handle, 
	 				path, 
	 				titles, 
	 				file_times, 
	 				archive_list, 
	 				num_archives, 
					nbTicket, 
					trpc_use_backwards ).start();
				nbTicket.block();
				nbTicket.cancel();
				double progress[] = null;
				int state[] = null;
				 progress = new double [1];
				 state = new int [1];
				int status[] = new int [1];
						nbTicket.check_progress( progress, state, status);
				// The return value comes from the ticket's status, not from the worker thread
				// directly.
				ret = status[0];
			}
		}
		else
		{
			ret = 0; // initially assume there is no error.
			// The ticket is bound to the server handle before the worker is queued.
			ticket.server_handle = handle.server_handle;
			HarmonyJOBM.trpc_nonblocking_JOBM_getRemoteArchiveList list_item = new HarmonyJOBM.trpc_nonblocking_JOBM_getRemoteArchiveList( 
				this, 
				handle, 
				path, 
				titles, 
				file_times, 
				archive_list, 
				num_archives, 
				ticket,
				trpc_use_backwards );
				// Remote calls are queued on the server handle, whereas the local variant starts
				// its thread directly.
				handle.server_handle.addFunction( list_item );
		}
		return ret;
	}
  // end getRemoteArchiveList

	/**
	 * Worker thread for a local archive-list call. It carries a server handle rather than a
	 * session.
	 */
	public static class trpc_nonblocking_JOBM_getLocalArchiveList extends Thread {
		HarmonyServerHandle	server_handle;
		byte[]	path;
		byte[][][]	titles;
		long[][]	filetimes;
		byte[][][]	paths;
		int[]	num_archives;
		HarmonyNBTicket	nbticket;
		int trpc_use_backwards;
		private final HarmonyJOBM jobm;
		
		public trpc_nonblocking_JOBM_getLocalArchiveList (
			HarmonyJOBM obj,
			HarmonyServerHandle	server_handle, 
			byte[]	path, 
			byte[][][]	titles, 
			long[][]	filetimes, 
			byte[][][]	paths, 
			int[]	num_archives, 
			HarmonyNBTicket	nbticket, 
			int trpc_use_backwards
		) {
			super("trpc_nonblocking_JOBM_getLocalArchiveList_thread");
			this.jobm = obj;
			this.server_handle = server_handle;
			this.path = path;
			this.titles = titles;
			this.filetimes = filetimes;
			this.paths = paths;
			this.num_archives = num_archives;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
	
		public void free() {
			this.server_handle = null;
			this.path = null;
			this.titles = null;
			this.paths = null;
			this.nbticket = null;
		}
	
		public void run() {

			int ret = 0;
 			if ( trpc_use_backwards == 0 ) {
				ret = jobm.trpc_blocking_JOBM_getLocalArchiveList(
					this.server_handle, 
					this.path, 
					this.titles, 
					this.filetimes, 
					this.paths, 
					this.num_archives, 
					this.nbticket);
			}
			else {
				ret = (new BridgeJOBM()).getLocalArchiveList(
					this.server_handle, 
					this.path, 
					this.titles, 
					this.filetimes, 
					this.paths, 
					this.num_archives, 
					this.nbticket);
			}
			if ( nbticket != null ) {
				this.nbticket.finished(ret);
			}
			this.free();
		}
	}
	public int getLocalArchiveList(
		HarmonyServerHandle handle,
		byte []	path,
		byte [][][]	titles,
		long [][]	file_times,
		byte [][][]	archive_list,
		int []	num_archives,
		HarmonyNBTicket	ticket
	) {
		int ret = 0;
 		int trpc_use_backwards = 0;
 		// Unlike the session-based calls, this one null-checks the handle itself before reading
 		// backwards.
 		if ( handle != null && handle.backwards )
			trpc_use_backwards = 1;

		if ( ticket == null )
		{
			if ( trpc_use_backwards != 0 ) {
				ret = (new BridgeJOBM()).getLocalArchiveList( 
					handle, 
	 				path, 
	 				titles, 
	 				file_times, 
	 				archive_list, 
	 				num_archives, 
					ticket); 
			} else {
				HarmonyNBTicket nbTicket = new HarmonyNBTicket();
				new trpc_nonblocking_JOBM_getLocalArchiveList( 
					this, 
					handle, 
	 				path, 
	 				titles, 
	 				file_times, 
	 				archive_list, 
	 				num_archives, 
					nbTicket, 
					trpc_use_backwards ).start();
				nbTicket.block();
				nbTicket.cancel();
				double progress[] = null;
				int state[] = null;
				 progress = new double [1];
				 state = new int [1];
				int status[] = new int [1];
						nbTicket.check_progress( progress, state, status);
				ret = status[0];
			}
		}
		else
		{
			ret = 0; // initially assume there is no error.
			ticket.server_handle = handle;
			// With a ticket the thread starts immediately instead of being queued, and 0 is
			// returned before it finishes.
			new trpc_nonblocking_JOBM_getLocalArchiveList( 
				this, 
				handle, 
				path, 
				titles, 
				file_times, 
				archive_list, 
				num_archives, 
				ticket,
				trpc_use_backwards ).start();
		}
		return ret;
	}
  // end getLocalArchiveList

	/**
	 * Worker thread for archiveJob. archive_name[0] is passed through for the call to fill.
	 */
	public static class trpc_nonblocking_JOBM_archiveJob extends Thread {
		HarmonySessionHandle	session;
		byte[]	job_id;
		boolean	save_thumbnail;
		boolean	save_raster;
		boolean	archive_to_client;
		byte[]	archive_path;
		byte[][]	archive_name;
		HarmonyNBTicket	nbticket;
		int trpc_use_backwards;
		private final HarmonyJOBM jobm;
		
		public trpc_nonblocking_JOBM_archiveJob (
			HarmonyJOBM obj,
			HarmonySessionHandle	session, 
			byte[]	job_id, 
			boolean	save_thumbnail, 
			boolean	save_raster, 
			boolean	archive_to_client, 
			byte[]	archive_path, 
			byte[][]	archive_name, 
			HarmonyNBTicket	nbticket, 
			int trpc_use_backwards
		) {
			super("trpc_nonblocking_JOBM_archiveJob_thread");
			this.jobm = obj;
			this.session = session;
			this.job_id = job_id;
			this.save_thumbnail = save_thumbnail;
			this.save_raster = save_raster;
			this.archive_to_client = archive_to_client;
			this.archive_path = archive_path;
			this.archive_name = archive_name;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
	
		public void free() {
			this.session = null;
			this.job_id = null;
			this.archive_path = null;
			this.archive_name = null;
			this.nbticket = null;
		}
	
		public void run() {

			int ret = 0;
 			if ( trpc_use_backwards == 0 ) {
				ret = jobm.trpc_blocking_JOBM_archiveJob(
					this.session, 
					this.job_id, 
					this.save_thumbnail, 
					this.save_raster, 
					this.archive_to_client, 
					this.archive_path, 
					this.archive_name, 
					this.nbticket);
			}
			else {
				ret = (new BridgeJOBM()).archiveJob(
					this.session, 
					this.job_id, 
					this.save_thumbnail, 
					this.save_raster, 
					this.archive_to_client, 
					this.archive_path, 
					this.archive_name, 
					this.nbticket);
			}
			if ( nbticket != null ) {
				this.nbticket.finished(ret);
			}
			this.free();
		}
	}
	/**
	 * Follows the same synchronous and ticket paths as getLocalArchiveList. handle.server_handle
	 * is read for the backwards flag and bound to the ticket.
	 */
	public int archiveJob(
		HarmonySessionHandle handle,
		byte []	job_id,
		boolean	save_thumbnail,
		boolean	save_raster,
		boolean	archive_to_client,
		byte []	archive_path,
		byte [][]	archive_name,
		HarmonyNBTicket	ticket
	) {
		int ret = 0;
 		int trpc_use_backwards = 0;
 		if ( handle.server_handle != null && handle.server_handle.backwards )
			trpc_use_backwards = 1;

		if ( ticket == null )
		{
			if ( trpc_use_backwards != 0 ) {
				ret = (new BridgeJOBM()).archiveJob( 
					handle, 
	 				job_id, 
	 				save_thumbnail, 
	 				save_raster, 
	 				archive_to_client, 
	 				archive_path, 
	 				archive_name, 
					ticket); 
			} else {
				HarmonyNBTicket nbTicket = new HarmonyNBTicket();
				new trpc_nonblocking_JOBM_archiveJob( 
					this, 
					handle, 
	 				job_id, 
	 				save_thumbnail, 
	 				save_raster, 
	 				archive_to_client, 
	 				archive_path, 
	 				archive_name, 
					nbTicket, 
					trpc_use_backwards ).start();
				nbTicket.block();
				nbTicket.cancel();
				double progress[] = null;
				int state[] = null;
				 progress = new double [1];
				 state = new int [1];
				int status[] = new int [1];
						nbTicket.check_progress( progress, state, status);
				ret = status[0];
			}
		}
		else
		{
			ret = 0; // initially assume there is no error.
			ticket.server_handle = handle.server_handle;
			new trpc_nonblocking_JOBM_archiveJob( 
				this, 
				handle, 
				job_id, 
				save_thumbnail, 
				save_raster, 
				archive_to_client, 
				archive_path, 
				archive_name, 
				ticket,
				trpc_use_backwards ).start();
		}
		return ret;
	}
  // end archiveJob

	/**
	 * Worker thread for archiveJobEx. It is the same as archiveJob plus the full_archive flag.
	 */
	public static class trpc_nonblocking_JOBM_archiveJobEx extends Thread {
		HarmonySessionHandle	session;
		byte[]	job_id;
		boolean	save_thumbnail;
		boolean	save_raster;
		boolean	archive_to_client;
		byte[]	archive_path;
		byte[][]	archive_name;
		boolean	full_archive;
		HarmonyNBTicket	nbticket;
		int trpc_use_backwards;
		private final HarmonyJOBM jobm;
		
		public trpc_nonblocking_JOBM_archiveJobEx (
			HarmonyJOBM obj,
			HarmonySessionHandle	session, 
			byte[]	job_id, 
			boolean	save_thumbnail, 
			boolean	save_raster, 
			boolean	archive_to_client, 
			byte[]	archive_path, 
			byte[][]	archive_name, 
			boolean	full_archive, 
			HarmonyNBTicket	nbticket, 
			int trpc_use_backwards
		) {
			super("trpc_nonblocking_JOBM_archiveJobEx_thread");
			this.jobm = obj;
			this.session = session;
			this.job_id = job_id;
			this.save_thumbnail = save_thumbnail;
			this.save_raster = save_raster;
			this.archive_to_client = archive_to_client;
			this.archive_path = archive_path;
			this.archive_name = archive_name;
			this.full_archive = full_archive;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
	
		public void free() {
			this.session = null;
			this.job_id = null;
			this.archive_path = null;
			this.archive_name = null;
			this.nbticket = null;
		}
	
		public void run() {

			int ret = 0;
 			if ( trpc_use_backwards == 0 ) {
				ret = jobm.trpc_blocking_JOBM_archiveJobEx(
					this.session, 
					this.job_id, 
					this.save_thumbnail, 
					this.save_raster, 
					this.archive_to_client, 
					this.archive_path, 
					this.archive_name, 
					this.full_archive, 
					this.nbticket);
			}
			else {
				ret = (new BridgeJOBM()).archiveJobEx(
					this.session, 
					this.job_id, 
					this.save_thumbnail, 
					this.save_raster, 
					this.archive_to_client, 
					this.archive_path, 
					this.archive_name, 
					this.full_archive, 
					this.nbticket);
			}
			if ( nbticket != null ) {
				this.nbticket.finished(ret);
			}
			this.free();
		}
	}
/**
 * With no ticket, this blocks and returns the result. With a ticket, it returns 0 at once and the
 * result arrives through the ticket.
 */
public int archiveJobEx (HarmonySessionHandle session,
                         byte[]           job_id,
                         boolean          save_thumbnail,
                         boolean          save_raster,
                         boolean          archive_to_client,
                         byte[]           archive_path,
                         byte[][]         archive_name,
                         boolean          full_archive,
                         HarmonyNBTicket  nbticket)
  {
  int result = 0;
  // trpc_not_used is never changed, so the trpc path is always taken.
  int trpc_use_backwards = 0;
  int trpc_not_used = 0;

  /* Older servers are served through the bridge instead of trpc. */
  if (session.server_handle != null && session.server_handle.backwards)
    trpc_use_backwards = 1;

  if (trpc_not_used == 0) {

   if (nbticket == null) { /* Block and return the result. */

      if (trpc_use_backwards != 0) {
        result = new BridgeJOBM().archiveJobEx (session, job_id, save_thumbnail, save_raster, archive_to_client, archive_path, archive_name, full_archive, nbticket);
      }
      else {
	// A private ticket is used so the blocking path can wait the same way the non-blocking one
	// does.
	HarmonyNBTicket ticket = new HarmonyNBTicket();
        new trpc_nonblocking_JOBM_archiveJobEx (this, session, job_id, save_thumbnail, save_raster, archive_to_client, archive_path, archive_name, full_archive, ticket, trpc_use_backwards).start ();
	// Waits for the thread to finish, then reads the result from done.
	ticket.block ();
	ticket.cancel ();
                Object work_info = null;
                double[] percent = new double[1];
                int[] stage = new int[1];
                int[] done  = new int[1];
	ticket.check_progress (percent, stage, done);
                work_info = null;
        result = done [0];
      }

   }
   else { /* Start the procedure and return the ticket. */

     result = 0;
     // The ticket is given the server handle before the thread starts.
     nbticket.server_handle = session.server_handle;
     new trpc_nonblocking_JOBM_archiveJobEx (this, session, job_id, save_thumbnail, save_raster, archive_to_client, archive_path, archive_name, full_archive, nbticket, trpc_use_backwards).start ();
                Object work_info = null;
   }
  }

  return(result);
  }

  /**
   * Builds the request, makes one trpc call under the server's lock, then unpacks the reply into
   * the caller's holders. It returns the server result or a negative error code.
   */
  public int trpc_physical_trpc_blocking_JOBM_prepareArchiveEx (HarmonySessionHandle handle,
    byte[] job_id,
    boolean save_thumbnail,
    boolean save_raster,
    boolean archive_to_client,
    byte[][][] server_names,
    byte[][][] client_names,
    int[] num_files,
    byte[][] job_title,
    byte[][] user_name,
    byte[][] job_notes1,
    byte[][] job_notes2,
    byte[][] job_notes3,
    byte[] archive_path,
    byte[][] archive_name,
    boolean full_archive,
    HarmonyNBTicket ticket)
  {
  int result = 0;
  int input_index = 0;
  int output_length = 0;
  int output_index = 0;
  byte[] input = null;
  byte[] output = null;
  byte record_flag = 16;

  boolean soft_break_aborted = false;

  // server is read before the null check below, and it is used only after that check passes.
  HarmonyServerHandle server = handle.server_handle;

  String lookup_arg1 = "a4f93b4c9b33710104dfbeece702339d";
  String lookup_arg2 = "53afe0f6883b8f7d12df0dbabad642db";

  // The fingerprint is cached per instance, and -1 means it has not been looked up yet. The lookup
  // runs only when a server handle exists. A cached 0 makes every call return -99 before any work
  // is done. A -2 is reset to -1 so the next call repeats the lookup, but this call still goes
  // ahead.
  if ( (trpc_blocking_JOBM_prepareArchiveEx_fingerprint == -1) && (handle.server_handle != null))
    trpc_blocking_JOBM_prepareArchiveEx_fingerprint = 
      handle.server_handle.trpc_client_fingerprint_lookup (lookup_arg1, lookup_arg2);
  if (trpc_blocking_JOBM_prepareArchiveEx_fingerprint == 0) 
    return (-99);
  if (trpc_blocking_JOBM_prepareArchiveEx_fingerprint == -2)
    trpc_blocking_JOBM_prepareArchiveEx_fingerprint = -1;

  // A missing server handle gives -12, but only after the fingerprint steps above.
  if (handle.server_handle == null)
  {	
    return(-12);
  }

  /* BEGIN CRITICAL SECTION */

  synchronized (server.fish_state_mutex)
  {

  // The fish counter is read inside the lock and passed to the call, so it matches the request
  // sent under the same lock.
  long save_fishCounter = EFRPCUtility.getFishCounter (server);

  int     trpc_version   = handle.server_handle.trpc_version;
  int     encrypt        = handle.server_handle.encrypt;
  boolean zeroTerminator = handle.server_handle.zero_terminator;

   /* CALCULATE INPUT BUFFER SIZE */

  int  input_length = 0;
   // The size is summed in parameter order, but the fields are written in reverse order, from
   // full_archive through to secure_handle. Both must count the same bytes. For example, with
   // job_id "AB", archive_path null and the rest non-null: 4+1+3+12+9+1+4 = 34.
   input_length += 4;                     /* secure_handle */
   input_length++;                        /* non_null */
  if (job_id != null)  input_length  += EFRPCUtility.bytestrlen (job_id) + 1;
   input_length += 4;                     /* int_32 */
   input_length += 4;                     /* int_32 */
   input_length += 4;                     /* int_32 */
   // These nine flag bytes cover archive_name, the three job_notes, user_name, job_title,
   // num_files, client_names and server_names. These are outputs, so only their presence is sent.
   input_length++;                        /* non_null */
   input_length++;                        /* non_null */
   input_length++;                        /* non_null */
   input_length++;                        /* non_null */
   input_length++;                        /* non_null */
   input_length++;                        /* non_null */
   input_length++;                        /* non_null */
   input_length++;                        /* non_null */
   input_length++;                        /* non_null */
  if (archive_path != null)  input_length  += EFRPCUtility.bytestrlen (archive_path) + 1;
   // This is the presence flag for archive_path.
   input_length++;                        /* non_null */
   input_length += 4;                     /* int_32 */

  if (input_length > 0)
    input = new byte[input_length];

  // Each boolean takes 4 bytes on the wire.
  EFRPCUtility.booleanToBuffer(input, input_index, full_archive, trpc_version, server, encrypt);
  input_index += 4;

  // A pointer item is one flag byte, 0 for null and 16 otherwise. The byte tells the server which
  // outputs to fill.
  if (archive_name == null) input[input_index++] = 0;
  else input[input_index++] = 16;

  /* Handle Pointer Item (byte[]) */
  if (archive_path == null)
  { input[input_index++] = 0; }
  else
  { input[input_index++] = 16;
    int bytestringlen = EFRPCUtility.bytestrlen(archive_path);
    System.arraycopy(archive_path, 0, input, input_index, bytestringlen);
    // Both branches advance by bytestrlen+1, which matches the size count. When encrypted, the
    // terminator is written first and encrypted along with the string.
    if (trpc_version >= 10 && encrypt == 1)
    {
      input[input_index+bytestringlen] = (byte)0; /* extra byte if encrypted */
      for (int i = input_index; i < input_index+bytestringlen + 1; i++) input[i] = EFRPCUtility.encryptByte(input[i], server);
      input_index+=(bytestringlen+1);
    }
    else
    {
      input_index+=(bytestringlen);
      input[input_index++] = (byte)0;
    }
  }

  if (job_notes3 == null) input[input_index++] = 0;
  else input[input_index++] = 16;
  if (job_notes2 == null) input[input_index++] = 0;
  else input[input_index++] = 16;
  if (job_notes1 == null) input[input_index++] = 0;
  else input[input_index++] = 16;
  if (user_name == null) input[input_index++] = 0;
  else input[input_index++] = 16;
  if (job_title == null) input[input_index++] = 0;
  else input[input_index++] = 16;
  if (num_files == null) input[input_index++] = 0;
  else input[input_index++] = 16;
  if (client_names == null) input[input_index++] = 0;
  else input[input_index++] = 16;
  if (server_names == null) input[input_index++] = 0;
  else input[input_index++] = 16;

  EFRPCUtility.booleanToBuffer(input, input_index, archive_to_client, trpc_version, server, encrypt);
  input_index += 4;
  EFRPCUtility.booleanToBuffer(input, input_index, save_raster, trpc_version, server, encrypt);
  input_index += 4;
  EFRPCUtility.booleanToBuffer(input, input_index, save_thumbnail, trpc_version, server, encrypt);
  input_index += 4;

  /* Handle Pointer Item (byte[]) */
  if (job_id == null)
  { input[input_index++] = 0; }
  else
  { input[input_index++] = 16;
    int bytestringlen = EFRPCUtility.bytestrlen(job_id);
    System.arraycopy(job_id, 0, input, input_index, bytestringlen);
    if (trpc_version >= 10 && encrypt == 1)
    {
      input[input_index+bytestringlen] = (byte)0; /* extra byte if encrypted */
      for (int i = input_index; i < input_index+bytestringlen + 1; i++) input[i] = EFRPCUtility.encryptByte(input[i], server);
      input_index+=(bytestringlen+1);
    }
    else
    {
      input_index+=(bytestringlen);
      input[input_index++] = (byte)0;
    }
  }

  // The session's secure handle is sent last.
  EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server, encrypt);
  input_index += 4;

  /* Verify that the input array was filled in properly. */
  if (input_index != input_length)
  {
    System.err.println("JOBM_prepareArchiveEx: ERROR: input_index "
                       + input_index
                       + " != input_length "
                       + input_length);
  }

  int[] status = new int[1];
  status[0] = 0;

  if (soft_break_aborted)
  {
    status[0] = -89;
    output = null;
  }

  // A missing socket gives status -88, which maps to result -12.
  if (handle.server_handle.m_socket == null)
  {
    status[0] = -88;
    output = null;
  }

  /* PERFORM THE RPC CALL */

  if (status[0] == 0)
  {
    // A fingerprint of 1 sends "match" as the check argument. Any other value sends lookup_arg2
    // instead.
    if (trpc_blocking_JOBM_prepareArchiveEx_fingerprint == 1)
      output = handle.server_handle.m_socket.trpc_call ("JOBM_prepareArchiveEx", input, status, trpc_version, 3, 28, handle.server_handle.timeout, 0, save_fishCounter, "match", ticket);
    else
      output = handle.server_handle.m_socket.trpc_call ("JOBM_prepareArchiveEx", input, status, trpc_version, 3, 28, handle.server_handle.timeout, 0, save_fishCounter, lookup_arg2, ticket);
  }

    // A null reply with no error status becomes -1030, which maps to result -10.
    if (output != null)
      output_length = output.length;
    else if (status[0] >= 0)
	  status[0] = -1030;

  if (status[0] < 0)
  {
    int error_status = status[0];
    // A negative output_length skips all reply parsing, so the mapped error code is what gets
    // returned.
    output_length = error_status;

    if (error_status == -2)            result = -2;
    else if (error_status == -4)       result = -99;
    else if (error_status == -90)      result = -102;
    else if (error_status == -1027)    result = -103;
    else if (error_status == -1030)    result = -10;
    else if (error_status == -1035)    result = -60;
    else if (error_status == -89)      result = -41;
    else if (error_status == -88)      result = -12;
    else if (error_status == -87)      result = -24;
    else                               result = -100;
  }

  /* INTERPRET THE RESULTS */

  if (output_length >= 0)
  {
  // Any read past the end of the reply lands in the catch below and gives -3.
  try
  {

  /* Function Result Interpretation */
  result = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server, encrypt);
  output_index += 4;

  /* Interpret a Pointer Return Item (String) */
  if (archive_name != null)
  {
    // Reply items come in request order, and each starts with a flag byte. A 0 flag means the
    // server sent null.
    if (output[output_index++] == (byte)0)
    {
      archive_name[0] = null;
    }
    else
    {
      int[] strlen = new int[1];
      archive_name[0] = EFRPCUtility.bufferToString(output, output_index, zeroTerminator, trpc_version, server, strlen, encrypt);
      output_index += strlen[0];
    }
  }
  else if (output[output_index++] != (byte)0)
  {
    int[] strlen = new int[1];
    output_index += strlen[0];
  }

  /* Interpret a Pointer Return Item (String) */
  if (job_notes3 != null)
  {
    if (output[output_index++] == (byte)0)
    {
      job_notes3[0] = null;
    }
    else
    {
      int[] strlen = new int[1];
      job_notes3[0] = EFRPCUtility.bufferToString(output, output_index, zeroTerminator, trpc_version, server, strlen, encrypt);
      output_index += strlen[0];
    }
  }
  else if (output[output_index++] != (byte)0)
  {
    int[] strlen = new int[1];
    output_index += strlen[0];
  }

  /* Interpret a Pointer Return Item (String) */
  if (job_notes2 != null)
  {
    if (output[output_index++] == (byte)0)
    {
      job_notes2[0] = null;
    }
    else
    {
      int[] strlen = new int[1];
      job_notes2[0] = EFRPCUtility.bufferToString(output, output_index, zeroTerminator, trpc_version, server, strlen, encrypt);
      output_index += strlen[0];
    }
  }
  else if (output[output_index++] != (byte)0)
  {
    int[] strlen = new int[1];
    output_index += strlen[0];
  }

  /* Interpret a Pointer Return Item (String) */
  if (job_notes1 != null)
  {
    if (output[output_index++] == (byte)0)
    {
      job_notes1[0] = null;
    }
    else
    {
      int[] strlen = new int[1];
      job_notes1[0] = EFRPCUtility.bufferToString(output, output_index, zeroTerminator, trpc_version, server, strlen, encrypt);
      output_index += strlen[0];
    }
  }
  else if (output[output_index++] != (byte)0)
  {
    int[] strlen = new int[1];
    output_index += strlen[0];
  }

  /* Interpret a Pointer Return Item (String) */
  if (user_name != null)
  {
    if (output[output_index++] == (byte)0)
    {
      user_name[0] = null;
    }
    else
    {
      int[] strlen = new int[1];
      user_name[0] = EFRPCUtility.bufferToString(output, output_index, zeroTerminator, trpc_version, server, strlen, encrypt);
      output_index += strlen[0];
    }
  }
  else if (output[output_index++] != (byte)0)
  {
    int[] strlen = new int[1];
    output_index += strlen[0];
  }

  /* Interpret a Pointer Return Item (String) */
  if (job_title != null)
  {
    if (output[output_index++] == (byte)0)
    {
      job_title[0] = null;
    }
    else
    {
      int[] strlen = new int[1];
      job_title[0] = EFRPCUtility.bufferToString(output, output_index, zeroTerminator, trpc_version, server, strlen, encrypt);
      output_index += strlen[0];
    }
  }
  else if (output[output_index++] != (byte)0)
  {
    int[] strlen = new int[1];
    output_index += strlen[0];
  }

  /* Interpret a Pointer Return Item (int) */
  if (num_files != null)
  {
    // num_files must be read before the two name arrays, because they take their entry count from
    // num_files[0].
    if (output[output_index++] == (byte)0)
    {
      num_files = null;
    }
    else
    {
      num_files[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server, encrypt);
      output_index += 4;
    }
  }
  else if (output[output_index++] != (byte)0)
  {
    output_index += 4;
  }

  /* Interpret an Array Return Item (String) */
  if (client_names != null)
  {
    if (output[output_index++] != (byte)0)
    {
      // A count larger than the bytes left is rejected before anything is allocated. A count of
      // zero or less yields a null array.
      if (num_files[0] > output_length - output_index)
        throw new IndexOutOfBoundsException("num_files " + num_files[0]);
      if (num_files[0] <= 0) client_names[0] = null;
      else client_names[0] = new byte[num_files[0]][];
      for (int ind = 0; ind < num_files[0]; ind++) {}
      for (int ind = 0; ind < num_files[0]; ind++)
      {
        // Before version 2 there is no per-entry flag. record_flag keeps its starting value of 16,
        // so every entry is read as a string.
        if (trpc_version >= 2) record_flag = output[output_index++];
        if (record_flag == 0) client_names[0][ind] = null;
        else
        {
          int[] strlen = new int[1];
          client_names[0][ind] = EFRPCUtility.bufferToString(output, output_index, zeroTerminator, trpc_version, server, strlen, encrypt);
          output_index += strlen[0];
        }
      }
    }
    else client_names[0] = null;
  }
  else if (output[output_index++] != (byte)0)
  {
    for (int ind = 0; ind < num_files[0]; ind++)
    {
      if (trpc_version >= 2) record_flag = output[output_index++];
      if (record_flag != 0)
      {
        int[] strlen = new int[1];
        output_index += strlen[0];
      }
    }
  }

  /* Interpret an Array Return Item (String) */
  if (server_names != null)
  {
    if (output[output_index++] != (byte)0)
    {
      if (num_files[0] > output_length - output_index)
        throw new IndexOutOfBoundsException("num_files " + num_files[0]);
      if (num_files[0] <= 0) server_names[0] = null;
      else server_names[0] = new byte[num_files[0]][];
      for (int ind = 0; ind < num_files[0]; ind++) {}
      for (int ind = 0; ind < num_files[0]; ind++)
      {
        if (trpc_version >= 2) record_flag = output[output_index++];
        if (record_flag == 0) server_names[0][ind] = null;
        else
        {
          int[] strlen = new int[1];
          server_names[0][ind] = EFRPCUtility.bufferToString(output, output_index, zeroTerminator, trpc_version, server, strlen, encrypt);
          output_index += strlen[0];
        }
      }
    }
    else server_names[0] = null;
  }
  else if (output[output_index++] != (byte)0)
  {
    for (int ind = 0; ind < num_files[0]; ind++)
    {
      if (trpc_version >= 2) record_flag = output[output_index++];
      if (record_flag != 0)
      {
        int[] strlen = new int[1];
        output_index += strlen[0];
      }
    }
  }

  /* Verify that the output array was interpreted properly. */
  if (output_index != output_length)
  {
    System.err.println("JOBM_prepareArchiveEx: ERROR: output_index "
                         + output_index
                         + " != output_length "
                         + output_length);
    // Leftover reply bytes override the server's result with -3.
    result = -3;
  }

  }
  catch (IndexOutOfBoundsException e)
  {
    System.err.println("JOBM_prepareArchiveEx: ERROR: output_index "
                         + output_index
                         + " exceeds output_length "
                         + output_length);
    result = -3;
  }

  } /* End check for negative output length */

  } /* END CRITICAL SECTION */

  return(result);
  }

  /**
   * -1 means no lookup has been done yet. Each HarmonyJOBM instance has its own cache.
   */
  private int trpc_blocking_JOBM_prepareArchiveEx_fingerprint = -1;

/**
 * This thread runs one prepareArchiveEx call and reports the result through its ticket.
 */
public static class trpc_physical_trpc_nonblocking_JOBM_prepareArchiveEx extends Thread {

// Parameters
  HarmonySessionHandle 
    session;
  byte[] 
    job_id;
  boolean 
    save_thumbnail;
  boolean 
    save_raster;
  boolean 
    archive_to_client;
  byte[][][]
    server_names;
  byte[][][]
    client_names;
  int[]
    num_files;
  byte[][] 
    job_title;
  byte[][] 
    user_name;
  byte[][] 
    job_notes1;
  byte[][] 
    job_notes2;
  byte[][] 
    job_notes3;
  byte[] 
    archive_path;
  byte[][] 
    archive_name;
  boolean 
    full_archive;
  HarmonyNBTicket 
    nbticket;
  int trpc_use_backwards;
  private final HarmonyJOBM owner;

  public trpc_physical_trpc_nonblocking_JOBM_prepareArchiveEx 
	(
         HarmonyJOBM
           owner,
         HarmonySessionHandle
           session,
         byte[]
           job_id,
         boolean
           save_thumbnail,
         boolean
           save_raster,
         boolean
           archive_to_client,
         byte[][][]
           server_names,
         byte[][][]
           client_names,
         int[]
           num_files,
         byte[][]
           job_title,
         byte[][]
           user_name,
         byte[][]
           job_notes1,
         byte[][]
           job_notes2,
         byte[][]
           job_notes3,
         byte[]
           archive_path,
         byte[][]
           archive_name,
         boolean
           full_archive,
         HarmonyNBTicket
           nbticket,
	 int trpc_use_backwards)
         {
             super("trpc_physical_trpc_nonblocking_JOBM_prepareArchiveEx_thread");
	     this.owner = owner;
	     this.session = session;
	     this.job_id = job_id;
	     this.save_thumbnail = save_thumbnail;
	     this.save_raster = save_raster;
	     this.archive_to_client = archive_to_client;
	     this.server_names = server_names;
	     this.client_names = client_names;
	     this.num_files = num_files;
	     this.job_title = job_title;
	     this.user_name = user_name;
	     this.job_notes1 = job_notes1;
	     this.job_notes2 = job_notes2;
	     this.job_notes3 = job_notes3;
	     this.archive_path = archive_path;
	     this.archive_name = archive_name;
	     this.full_archive = full_archive;
	     this.nbticket     = nbticket;
	     this.trpc_use_backwards = trpc_use_backwards;
	 }

    /**
     * Drops the references to the caller's arrays and the ticket once the call has finished.
     */
    public void free() {
     session = null;
     job_id = null;
     server_names = null;
     client_names = null;
     job_title = null;
     user_name = null;
     job_notes1 = null;
     job_notes2 = null;
     job_notes3 = null;
     archive_path = null;
     archive_name = null;
     nbticket = null;
    }

    public void run() {
       int result = 0;

  // With trpc_use_backwards set, no call is made and the ticket finishes with 0.
  if (trpc_use_backwards == 0)
    result =    owner.trpc_physical_trpc_blocking_JOBM_prepareArchiveEx (session,
    job_id,
    save_thumbnail,
    save_raster,
    archive_to_client,
    server_names,
    client_names,
    num_files,
    job_title,
    user_name,
    job_notes1,
    job_notes2,
    job_notes3,
    archive_path,
    archive_name,
    full_archive,
    nbticket);

  // The ticket is always finished before free() clears it, so anyone waiting on it is released.
  if (nbticket != null) {
    nbticket.finished(result);
  }

    free();
    }
}

/**
 * trpc_use_backwards is fixed at 0, so this always goes through trpc and never the bridge.
 */
public int trpc_physical_JOBM_prepareArchiveEx (HarmonySessionHandle session, 
                                       byte[]           job_id,
                                       boolean          save_thumbnail,
                                       boolean          save_raster,
                                       boolean          archive_to_client,
                                       byte[][][]       server_names,
                                       byte[][][]       client_names,
                                       int[]            num_files,
                                       byte[][]         job_title,
                                       byte[][]         user_name,
                                       byte[][]         job_notes1,
                                       byte[][]         job_notes2,
                                       byte[][]         job_notes3,
                                       byte[]           archive_path,
                                       byte[][]         archive_name,
                                       boolean          full_archive,
                                       HarmonyNBTicket  nbticket)
  {
  int result = 0;
  int trpc_use_backwards = 0;

  if (trpc_use_backwards == 0) { /* === USE TRPC === */

   if (nbticket == null) { /* Block  and return the result. */

      if (trpc_use_backwards == 0) {

	// Here the thread is passed to addFunction rather than started directly, unlike archiveJobEx.
	HarmonyNBTicket ticket = new HarmonyNBTicket();
        trpc_physical_trpc_nonblocking_JOBM_prepareArchiveEx 
	  trpc_nb = new trpc_physical_trpc_nonblocking_JOBM_prepareArchiveEx (this, session, job_id, save_thumbnail, save_raster, archive_to_client, server_names, client_names, num_files, job_title, user_name, job_notes1, job_notes2, job_notes3, archive_path, archive_name, full_archive, ticket, trpc_use_backwards);
	session.server_handle.addFunction (trpc_nb);
	// Returns once the worker calls finished(), and the result is read from done.
	ticket.block ();
	ticket.cancel ();
                Object work_info = null;
                double[] percent = new double[1];
                int[] stage = new int[1];
                int[] done  = new int[1];
	ticket.check_progress (percent, stage, done);
                work_info = null;
        result = done [0];
      } /* end if use_backwards == 0 */

   }
   else { /* Start the procedure and return the ticket. */

     // Returns 0 at once, and the caller reads the real result from nbticket.
     result = 0;
     nbticket.server_handle = session.server_handle;
     trpc_physical_trpc_nonblocking_JOBM_prepareArchiveEx 
       trpc_nb = new trpc_physical_trpc_nonblocking_JOBM_prepareArchiveEx
         (this, session, job_id, save_thumbnail, save_raster, archive_to_client, server_names, client_names, num_files, job_title, user_name, job_notes1, job_notes2, job_notes3, archive_path, archive_name, full_archive, nbticket, trpc_use_backwards);
     session.server_handle.addFunction (trpc_nb);
                Object work_info = null;
   }
  } /* === USE TRPC === */

  return(result);
  }

    // Result of the fingerprint lookup for JOBM_prepareArchive; -1 means not looked up yet
    private int trpc_blocking_JOBM_prepareArchive_fingerprint = -1;

    /**
     * Sends one JOBM_prepareArchive request and decodes the reply into the caller's holder arrays,
     * always writing element [0]. Out-only parameters send just a presence byte, telling the
     * server which results the caller wants. Returns the server's value, -3 on decoding errors, or
     * a mapped negative status.
     */
    public int trpc_physical_trpc_blocking_JOBM_prepareArchive(
            HarmonySessionHandle _sess,  /*IN*/
            byte[] _jobId,      /*IN/OPT*/
            boolean _saveThumbs,      /*IN*/
            boolean _preRipped,      /*IN*/
            boolean _forClient,      /*IN*/
            byte[][][] _sourceMap,      /*OUT*/
            byte[][][] _destMap,      /*OUT*/
            int[] _numFiles,   /*INOUT/OPT*/
            byte[][] _jobTitle,   /*OUT/OPT*/
            byte[][] _userName,   /*OUT/OPT*/
            byte[][] _jobNote1,   /*OUT/OPT*/
            byte[][] _jobNote2,   /*OUT/OPT*/
            byte[][] _jobNote3,   /*OUT/OPT*/
            byte[] _archivePath,   /*IN/OPT*/
            byte[][] _archiveFile,   /*OUT*/
            HarmonyNBTicket __ticket
    ) {
        int _header_len;
        int _i, _len;
        int _input_buffer_length;
        int _input_buffer_index;
        byte[] _input_buffer = null;
        byte _input_buffer_null_object_rep_null = (byte) 0;
        byte _input_buffer_null_object_rep_non_null = (byte) 0x10;
        byte _input_buffer_null_object_h = _input_buffer_null_object_rep_non_null;
        String _fid;
        String _fish_key;
        String _fish_value;
        long _fish_counter;
        int _status;
        int _return_len = 0;
        int _output_buffer_index;
        int _retval = 0;
        // _sess must be non-null, because its server handle is read here.
        HarmonyServerHandle __server_h = _sess.server_handle;

        _fish_key = "4bf30d5e2ed45f11a8154c9976d1cbe9";
        _fish_value = "b917ef53a2d18bf27ab8117356148770";
        _status = 0;

        // Do some checking to see if fingerprint has been added to object
        // if we were passed a session
        if (trpc_blocking_JOBM_prepareArchive_fingerprint == -1) {
            // The lookup result is cached in this instance, so the server handle is asked only
            // while the field is -1.
            trpc_blocking_JOBM_prepareArchive_fingerprint = _sess.server_handle.trpc_client_fingerprint_lookup(_fish_key, _fish_value);
        }
        // A cached 0 fails every later call on this instance with -99, without touching the
        // socket.
        if (trpc_blocking_JOBM_prepareArchive_fingerprint == 0) {
            return -99;
        }
        // A -2 result is not kept; this call goes on, and the next call repeats the lookup.
        if (trpc_blocking_JOBM_prepareArchive_fingerprint == -2) {
            trpc_blocking_JOBM_prepareArchive_fingerprint = -1;
        }
        if (_sess.server_handle == null) {
            return -12; // Cannot connect to server
        }

        // We have to synchronize around the calls to the fish method because
        // this may be called by separate threads.
        // Please be careful when editing the source of this method.
        synchronized (__server_h.fish_state_mutex) {

            // Get a new fish counter

            _fish_counter = EFRPCUtility.getFishCounter(__server_h);

            // These settings are read once under the lock, so the request and the reply are coded
            // with the same version and encryption mode.
            int trpc_version = _sess.server_handle.trpc_version;
            int __encrypt = _sess.server_handle.encrypt;
            boolean __trpc_zero_terminator = _sess.server_handle.zero_terminator;


            // Calculate the length of the input buffer
            _input_buffer_length = 0;

            // _sess
            _input_buffer_length += 4;

            // _jobId
            _input_buffer_length += 1;
            if (_jobId != null) {
                _input_buffer_length = _input_buffer_length + EFRPCUtility.bytestrlen(_jobId) + 1;
            }

            // _saveThumbs
            _input_buffer_length += 4;

            // _preRipped
            _input_buffer_length += 4;

            // _forClient
            _input_buffer_length += 4;

            // _sourceMap
            _input_buffer_length += 1;

            // _destMap
            _input_buffer_length += 1;

            // _numFiles
            _input_buffer_length += 1;

            // _jobTitle
            _input_buffer_length += 1;

            // _userName
            _input_buffer_length += 1;

            // _jobNote1
            _input_buffer_length += 1;

            // _jobNote2
            _input_buffer_length += 1;

            // _jobNote3
            _input_buffer_length += 1;

            // _archivePath
            _input_buffer_length += 1;
            if (_archivePath != null) {
                _input_buffer_length = _input_buffer_length + EFRPCUtility.bytestrlen(_archivePath) + 1;
            }

            // _archiveFile
            _input_buffer_length += 1;

            _header_len = 0;

            // Fixed part: 4 for _sess, 12 for the three booleans and 11 one-byte flags, giving 27.
            // A _jobId that bytestrlen reports as 5 adds 5 + 1 terminator, giving 33.
            _input_buffer_length += _header_len;
            // Allocate input buffer
            if (_input_buffer_length > 0) {
                _input_buffer = new byte[_input_buffer_length];
            }

            // The request is written last parameter first. It starts with the _archiveFile flag
            // and ends with the _sess handle, so the server must read it in the same reversed
            // order.
            _input_buffer_index = 0;

            // Marshall in parameters in reverse order
            if (_archiveFile == null) {
                _input_buffer[_input_buffer_index++] = _input_buffer_null_object_rep_null;
            } else {
                _input_buffer[_input_buffer_index++] = _input_buffer_null_object_rep_non_null;
            }
            if (_archivePath == null) {
                _input_buffer[_input_buffer_index++] = _input_buffer_null_object_rep_null;
            } else {
                _input_buffer[_input_buffer_index++] = _input_buffer_null_object_rep_non_null;
                _len = EFRPCUtility.bytestrlen(_archivePath);
                System.arraycopy(_archivePath, 0, _input_buffer, _input_buffer_index, _len);
                // From version 10, with encryption on, the terminator is encrypted together with
                // the string bytes. Otherwise it is written as a plain zero. Both paths advance by
                // _len + 1, so the length computed above holds either way.
                if ((trpc_version >= 10) && (__encrypt == 1)) {
                    _input_buffer[_input_buffer_index + _len] = (byte) 0;
                    for (_i = _input_buffer_index; _i < _input_buffer_index + _len + 1; _i++) {
                        _input_buffer[_i] = EFRPCUtility.encryptByte(_input_buffer[_i], _sess.server_handle);
                    }
                    _input_buffer_index += _len + 1;
                } else {
                    _input_buffer_index += _len;
                    _input_buffer[_input_buffer_index++] = (byte) 0;
                }
            }
            if (_jobNote3 == null) {
                _input_buffer[_input_buffer_index++] = _input_buffer_null_object_rep_null;
            } else {
                _input_buffer[_input_buffer_index++] = _input_buffer_null_object_rep_non_null;
            }
            if (_jobNote2 == null) {
                _input_buffer[_input_buffer_index++] = _input_buffer_null_object_rep_null;
            } else {
                _input_buffer[_input_buffer_index++] = _input_buffer_null_object_rep_non_null;
            }
            if (_jobNote1 == null) {
                _input_buffer[_input_buffer_index++] = _input_buffer_null_object_rep_null;
            } else {
                _input_buffer[_input_buffer_index++] = _input_buffer_null_object_rep_non_null;
            }
            if (_userName == null) {
                _input_buffer[_input_buffer_index++] = _input_buffer_null_object_rep_null;
            } else {
                _input_buffer[_input_buffer_index++] = _input_buffer_null_object_rep_non_null;
            }
            if (_jobTitle == null) {
                _input_buffer[_input_buffer_index++] = _input_buffer_null_object_rep_null;
            } else {
                _input_buffer[_input_buffer_index++] = _input_buffer_null_object_rep_non_null;
            }
            if (_numFiles == null) {
                _input_buffer[_input_buffer_index++] = _input_buffer_null_object_rep_null;
            } else {
                _input_buffer[_input_buffer_index++] = _input_buffer_null_object_rep_non_null;
            }
            if (_destMap == null) {
                _input_buffer[_input_buffer_index++] = _input_buffer_null_object_rep_null;
            } else {
                _input_buffer[_input_buffer_index++] = _input_buffer_null_object_rep_non_null;
            }
            if (_sourceMap == null) {
                _input_buffer[_input_buffer_index++] = _input_buffer_null_object_rep_null;
            } else {
                _input_buffer[_input_buffer_index++] = _input_buffer_null_object_rep_non_null;
            }
            // Marshall in parameter _forClient
            EFRPCUtility.booleanToBuffer(_input_buffer, _input_buffer_index, _forClient, trpc_version, _sess.server_handle, __encrypt);
            _input_buffer_index += 4;
            // Marshall in parameter _preRipped
            EFRPCUtility.booleanToBuffer(_input_buffer, _input_buffer_index, _preRipped, trpc_version, _sess.server_handle, __encrypt);
            _input_buffer_index += 4;
            // Marshall in parameter _saveThumbs
            EFRPCUtility.booleanToBuffer(_input_buffer, _input_buffer_index, _saveThumbs, trpc_version, _sess.server_handle, __encrypt);
            _input_buffer_index += 4;
            // Marshall in parameter _jobId
            if (_jobId == null) {
                _input_buffer[_input_buffer_index++] = _input_buffer_null_object_rep_null;
            } else {
                _input_buffer[_input_buffer_index++] = _input_buffer_null_object_rep_non_null;
                _len = EFRPCUtility.bytestrlen(_jobId);
                System.arraycopy(_jobId, 0, _input_buffer, _input_buffer_index, _len);
                if ((trpc_version >= 10) && (__encrypt == 1)) {
                    _input_buffer[_input_buffer_index + _len] = (byte) 0;
                    for (_i = _input_buffer_index; _i < _input_buffer_index + _len + 1; _i++) {
                        _input_buffer[_i] = EFRPCUtility.encryptByte(_input_buffer[_i], _sess.server_handle);
                    }
                    _input_buffer_index += _len + 1;
                } else {
                    _input_buffer_index += _len;
                    _input_buffer[_input_buffer_index++] = (byte) 0;
                }
            }
            // Marshall in parameter _sess
            EFRPCUtility.int32ToBuffer(_input_buffer, _input_buffer_index, _sess.secure_handle, trpc_version, _sess.server_handle, __encrypt);
            _input_buffer_index += 4;

            // A mismatch is only logged, and the request is still sent.
            if (_input_buffer_index != _input_buffer_length) {
                System.err.println("JOBM_prepareArchive: ERROR: " + "input_index " + _input_buffer_index + " != input_length " + _input_buffer_length);
            }

            int[] __status = new int[1];
            __status[0] = 0;

            if (_status != 0) {
                __status[0] = -89;
            }

            byte[] _output_buffer;
            // With no socket the call is not made, and -88 is reported as -12, the same code as a
            // missing server handle.
            if (__server_h.m_socket == null) {
                __status[0] = -88;
            }
            if (__status[0] == 0) {
                // A cached 1 sends "match" as the id; any other cached value sends _fish_value
                // unchanged.
                if (trpc_blocking_JOBM_prepareArchive_fingerprint == 1) {
                    _fid = "match";
                    _output_buffer = __server_h.m_socket.trpc_call("JOBM_prepareArchive", _input_buffer, __status, trpc_version, 3, 28, __server_h.timeout, 0, _fish_counter, _fid, __ticket);

                } else {
                    _fid = "b917ef53a2d18bf27ab8117356148770";
                    _output_buffer = __server_h.m_socket.trpc_call("JOBM_prepareArchive", _input_buffer, __status, trpc_version, 3, 28, __server_h.timeout, 0, _fish_counter, _fid, __ticket);
                }
            } else {
                _output_buffer = null;
            }

            if (_output_buffer != null) {
                _return_len = _output_buffer.length;
            } else if (__status[0] >= 0) {
                __status[0] = -1030;
            }
            // A negative transport status becomes the method's return value, and the reply is not
            // parsed.
            if (__status[0] < 0) {
                _return_len = __status[0];

                // Map -2 to -2
                if (_return_len == -2) {
                    _retval = -2;
                } // Map -4 to -99
                else if (_return_len == -4) {
                    _retval = -99;
                } // Map -90 to -102
                else if (_return_len == -90) {
                    _retval = -102;
                } // Map -1027 to -103
                else if (_return_len == -1027) {
                    _retval = -103;
                } // Map -1030 to -10
                else if (_return_len == -1030) {
                    _retval = -10;
                } // Map -1035 to -60
                else if (_return_len == -1035) {
                    _retval = -60;
                } // Map -89 to -41
                else if (_return_len == -89) {
                    _retval = -41;
                } // Map -88 to -12
                else if (_return_len == -88) {
                    _retval = -12;
                } // Map -87 to -24
                else if (_return_len == -87) {
                    _retval = -24;
                } // Map anything else to -100
                else {
                    _retval = -100;
                }
            }

            // On success the first reply int32 is the server's own return value, which is returned
            // to the caller unless decoding fails.
            if (__status[0] >= 0) {

                _output_buffer_index = 0;

                // Unmarshall return value
                _retval = EFRPCUtility.bufferToint32(_output_buffer, _output_buffer_index, trpc_version, _sess.server_handle, __encrypt);
                _output_buffer_index += 4;

                // Unmarshall out parameter _archiveFile
                if (_archiveFile != null) {
                    // The reply uses the same order as the request: _archiveFile, _jobNote3 to
                    // _jobNote1, _userName, _jobTitle, _numFiles, then the two maps. Any flag byte
                    // other than zero counts as present.
                    if (_output_buffer[_output_buffer_index++] == _input_buffer_null_object_rep_null) {
                        _archiveFile[0] = null;
                    } else {
                        int[] __len_h = new int[1];

                        _archiveFile[0] = EFRPCUtility.bufferToString(_output_buffer, _output_buffer_index, __trpc_zero_terminator, trpc_version, _sess.server_handle, __len_h, __encrypt);
                        _output_buffer_index += __len_h[0];
                    }
                } else {
                    // The presence byte is consumed even when the caller passed no holder, so the
                    // later fields stay aligned.
                    if (_output_buffer[_output_buffer_index++] != _input_buffer_null_object_rep_null) {
                        int[] __len_h = new int[1];

                        _output_buffer_index += __len_h[0];
                    }
                }
                // Unmarshall out parameter _jobNote3
                if (_jobNote3 != null) {
                    if (_output_buffer[_output_buffer_index++] == _input_buffer_null_object_rep_null) {
                        _jobNote3[0] = null;
                    } else {
                        int[] __len_h = new int[1];

                        _jobNote3[0] = EFRPCUtility.bufferToString(_output_buffer, _output_buffer_index, __trpc_zero_terminator, trpc_version, _sess.server_handle, __len_h, __encrypt);
                        _output_buffer_index += __len_h[0];
                    }
                } else {
                    if (_output_buffer[_output_buffer_index++] != _input_buffer_null_object_rep_null) {
                        int[] __len_h = new int[1];

                        _output_buffer_index += __len_h[0];
                    }
                }
                // Unmarshall out parameter _jobNote2
                if (_jobNote2 != null) {
                    if (_output_buffer[_output_buffer_index++] == _input_buffer_null_object_rep_null) {
                        _jobNote2[0] = null;
                    } else {
                        int[] __len_h = new int[1];

                        _jobNote2[0] = EFRPCUtility.bufferToString(_output_buffer, _output_buffer_index, __trpc_zero_terminator, trpc_version, _sess.server_handle, __len_h, __encrypt);
                        _output_buffer_index += __len_h[0];
                    }
                } else {
                    if (_output_buffer[_output_buffer_index++] != _input_buffer_null_object_rep_null) {
                        int[] __len_h = new int[1];

                        _output_buffer_index += __len_h[0];
                    }
                }
                // Unmarshall out parameter _jobNote1
                if (_jobNote1 != null) {
                    if (_output_buffer[_output_buffer_index++] == _input_buffer_null_object_rep_null) {
                        _jobNote1[0] = null;
                    } else {
                        int[] __len_h = new int[1];

                        _jobNote1[0] = EFRPCUtility.bufferToString(_output_buffer, _output_buffer_index, __trpc_zero_terminator, trpc_version, _sess.server_handle, __len_h, __encrypt);
                        _output_buffer_index += __len_h[0];
                    }
                } else {
                    if (_output_buffer[_output_buffer_index++] != _input_buffer_null_object_rep_null) {
                        int[] __len_h = new int[1];

                        _output_buffer_index += __len_h[0];
                    }
                }
                // Unmarshall out parameter _userName
                if (_userName != null) {
                    if (_output_buffer[_output_buffer_index++] == _input_buffer_null_object_rep_null) {
                        _userName[0] = null;
                    } else {
                        int[] __len_h = new int[1];

                        _userName[0] = EFRPCUtility.bufferToString(_output_buffer, _output_buffer_index, __trpc_zero_terminator, trpc_version, _sess.server_handle, __len_h, __encrypt);
                        _output_buffer_index += __len_h[0];
                    }
                } else {
                    if (_output_buffer[_output_buffer_index++] != _input_buffer_null_object_rep_null) {
                        int[] __len_h = new int[1];

                        _output_buffer_index += __len_h[0];
                    }
                }
                // Unmarshall out parameter _jobTitle
                if (_jobTitle != null) {
                    if (_output_buffer[_output_buffer_index++] == _input_buffer_null_object_rep_null) {
                        _jobTitle[0] = null;
                    } else {
                        int[] __len_h = new int[1];

                        _jobTitle[0] = EFRPCUtility.bufferToString(_output_buffer, _output_buffer_index, __trpc_zero_terminator, trpc_version, _sess.server_handle, __len_h, __encrypt);
                        _output_buffer_index += __len_h[0];
                    }
                } else {
                    if (_output_buffer[_output_buffer_index++] != _input_buffer_null_object_rep_null) {
                        int[] __len_h = new int[1];

                        _output_buffer_index += __len_h[0];
                    }
                }
                // Unmarshall out parameter _numFiles
                if (_numFiles != null) {
                    if (_output_buffer[_output_buffer_index++] == _input_buffer_null_object_rep_null) {
                        _numFiles = null;
                    } else {
                        // _numFiles is decoded before the maps because its value is the element
                        // count for both _destMap and _sourceMap.
                        _numFiles[0] = EFRPCUtility.bufferToint32(_output_buffer, _output_buffer_index, trpc_version, _sess.server_handle, __encrypt);
                        _output_buffer_index += 4;
                    }
                } else {
                    if (_output_buffer[_output_buffer_index++] != _input_buffer_null_object_rep_null) {
                        _output_buffer_index += 4;
                    }
                }
                // Any decoding error breaks out to the final length check with _retval at -3. Out
                // parameters filled before the error keep their values.
                unmarshall_maps:
                {
                // Unmarshall out parameter _destMap (string array)
                if (_output_buffer_index >= _output_buffer.length) {
                    _retval = -3; // Decoding error
                    break unmarshall_maps;
                }
                if (_destMap != null) {
                    if (_output_buffer[_output_buffer_index++] != _input_buffer_null_object_rep_null) {
                        // Each element takes at least one byte, so a count larger than the bytes
                        // left cannot be valid. With 10 bytes left, a count of 11 is rejected with
                        // -3 before any array is allocated. A non-null map with no _numFiles to
                        // size it is also rejected.
                        if (_numFiles == null || _numFiles[0] > _output_buffer.length - _output_buffer_index) {
                            _retval = -3; // Decoding error
                            break unmarshall_maps;
                        }
                        // A zero or negative count leaves the map null, and the loops below do not
                        // run.
                        if (_numFiles[0] <= 0) {
                            _destMap[0] = null;
                        } else {
                            _destMap[0] = new byte[_numFiles[0]][];
                        }
                        {
                            for (int __i1 = 0; __i1 < _numFiles[0]; __i1++) {
                            }
                        }
                        {
                            for (int __i1 = 0; __i1 < _numFiles[0]; __i1++) {
                                if (trpc_version >= 2) {
                                    if (_output_buffer_index >= _output_buffer.length) {
                                        _retval = -3; // Decoding error
                                        break unmarshall_maps;
                                    }
                                    // From version 2 on, every element has its own presence byte,
                                    // and each byte is bounds-checked before it is read.
                                    _input_buffer_null_object_h = _output_buffer[_output_buffer_index++];
                                }
                                // Below version 2 no per-element byte is read, so the flag keeps
                                // its starting non-null value and every element is decoded as a
                                // string.
                                if (_input_buffer_null_object_h == _input_buffer_null_object_rep_null) {
                                    _destMap[0][__i1] = null;
                                } else {
                                    int[] __len_h = new int[1];

                                    _destMap[0][__i1] = EFRPCUtility.bufferToString(_output_buffer, _output_buffer_index, __trpc_zero_terminator, trpc_version, _sess.server_handle, __len_h, __encrypt);
                                    _output_buffer_index += __len_h[0];
                                }
                            }
                        }
                    } else {
                        _destMap[0] = null;
                    }
                } else {
                    if (_output_buffer[_output_buffer_index++] != _input_buffer_null_object_rep_null) {
                        if (_numFiles == null || _numFiles[0] > _output_buffer.length - _output_buffer_index) {
                            _retval = -3; // Decoding error
                            break unmarshall_maps;
                        }
                        for (int __i1 = 0; __i1 < _numFiles[0]; __i1++) {
                            if (trpc_version >= 2) {
                                if (_output_buffer_index >= _output_buffer.length) {
                                    _retval = -3; // Decoding error
                                    break unmarshall_maps;
                                }
                                _input_buffer_null_object_h = _output_buffer[_output_buffer_index++];
                            }
                            if (_input_buffer_null_object_h != _input_buffer_null_object_rep_null) {
                                int[] __len_h = new int[1];

                                _output_buffer_index += __len_h[0];
                            }
                        }
                    }
                }
                // Unmarshall out parameter _sourceMap (string array)
                if (_output_buffer_index >= _output_buffer.length) {
                    _retval = -3; // Decoding error
                    break unmarshall_maps;
                }
                // Same rules as _destMap, using the same _numFiles count.
                if (_sourceMap != null) {
                    if (_output_buffer[_output_buffer_index++] != _input_buffer_null_object_rep_null) {
                        if (_numFiles == null || _numFiles[0] > _output_buffer.length - _output_buffer_index) {
                            _retval = -3; // Decoding error
                            break unmarshall_maps;
                        }
                        if (_numFiles[0] <= 0) {
                            _sourceMap[0] = null;
                        } else {
                            _sourceMap[0] = new byte[_numFiles[0]][];
                        }
                        {
                            for (int __i1 = 0; __i1 < _numFiles[0]; __i1++) {
                            }
                        }
                        {
                            for (int __i1 = 0; __i1 < _numFiles[0]; __i1++) {
                                if (trpc_version >= 2) {
                                    if (_output_buffer_index >= _output_buffer.length) {
                                        _retval = -3; // Decoding error
                                        break unmarshall_maps;
                                    }
                                    _input_buffer_null_object_h = _output_buffer[_output_buffer_index++];
                                }
                                if (_input_buffer_null_object_h == _input_buffer_null_object_rep_null) {
                                    _sourceMap[0][__i1] = null;
                                } else {
                                    int[] __len_h = new int[1];

                                    _sourceMap[0][__i1] = EFRPCUtility.bufferToString(_output_buffer, _output_buffer_index, __trpc_zero_terminator, trpc_version, _sess.server_handle, __len_h, __encrypt);
                                    _output_buffer_index += __len_h[0];
                                }
                            }
                        }
                    } else {
                        _sourceMap[0] = null;
                    }
                } else {
                    if (_output_buffer[_output_buffer_index++] != _input_buffer_null_object_rep_null) {
                        if (_numFiles == null || _numFiles[0] > _output_buffer.length - _output_buffer_index) {
                            _retval = -3; // Decoding error
                            break unmarshall_maps;
                        }
                        for (int __i1 = 0; __i1 < _numFiles[0]; __i1++) {
                            if (trpc_version >= 2) {
                                if (_output_buffer_index >= _output_buffer.length) {
                                    _retval = -3; // Decoding error
                                    break unmarshall_maps;
                                }
                                _input_buffer_null_object_h = _output_buffer[_output_buffer_index++];
                            }
                            if (_input_buffer_null_object_h != _input_buffer_null_object_rep_null) {
                                int[] __len_h = new int[1];

                                _output_buffer_index += __len_h[0];
                            }
                        }
                    }
                }
                }

                // Every reply byte must be consumed. Trailing or missing bytes turn even a
                // successful server result into -3, after the out parameters have already been
                // written.
                if (_output_buffer_index != _return_len) {
                    System.err.println("JOBM_prepareArchive: ERROR: " + "output_index " + _output_buffer_index + " != output_length " + _return_len);
                    _retval = -3; // Decoding error
                }

            }


        } // synchronized

        return _retval;
    }


    /**
     * Worker thread carrying one call's arguments. The holder arrays are shared with the caller,
     * so results land in the caller's arrays once the thread finishes.
     */
    public static class trpc_physical_trpc_nonblocking_JOBM_prepareArchive extends Thread {

        HarmonySessionHandle session;
        byte[] job_id;
        boolean save_thumbnail;
        boolean save_raster;
        boolean archive_to_client;
        byte[][][] server_names;
        byte[][][] client_names;
        int[] num_files;
        byte[][] job_title;
        byte[][] user_name;
        byte[][] job_notes1;
        byte[][] job_notes2;
        byte[][] job_notes3;
        byte[] archive_path;
        byte[][] archive_name;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyJOBM owner;

        public trpc_physical_trpc_nonblocking_JOBM_prepareArchive(
                HarmonyJOBM owner,
                HarmonySessionHandle _sess, /*IN*/
                byte[] _jobId, /*IN/OPT*/
                boolean _saveThumbs, /*IN*/
                boolean _preRipped, /*IN*/
                boolean _forClient, /*IN*/
                byte[][][] _sourceMap, /*OUT*/
                byte[][][] _destMap, /*OUT*/
                int[] _numFiles, /*INOUT/OPT*/
                byte[][] _jobTitle, /*OUT/OPT*/
                byte[][] _userName, /*OUT/OPT*/
                byte[][] _jobNote1, /*OUT/OPT*/
                byte[][] _jobNote2, /*OUT/OPT*/
                byte[][] _jobNote3, /*OUT/OPT*/
                byte[] _archivePath, /*IN/OPT*/
                byte[][] _archiveFile, /*OUT*/
                HarmonyNBTicket __ticket,
                int __trpc_use_backwards
        ) {

            super("trpc_physical_trpc_nonblocking_JOBM_prepareArchive_thread");
            this.owner = owner;
            this.session = _sess;
            this.job_id = _jobId;
            this.save_thumbnail = _saveThumbs;
            this.save_raster = _preRipped;
            this.archive_to_client = _forClient;
            this.server_names = _sourceMap;
            this.client_names = _destMap;
            this.num_files = _numFiles;
            this.job_title = _jobTitle;
            this.user_name = _userName;
            this.job_notes1 = _jobNote1;
            this.job_notes2 = _jobNote2;
            this.job_notes3 = _jobNote3;
            this.archive_path = _archivePath;
            this.archive_name = _archiveFile;
            this.nbticket = __ticket;
            this.trpc_use_backwards = __trpc_use_backwards;
        }

        /**
         * Drops the references after the call, so a finished thread does not keep the caller's
         * arrays or ticket alive. num_files is not cleared.
         */
        public void free() {
            session = null;
            job_id = null;
            server_names = null;
            client_names = null;
            job_title = null;
            user_name = null;
            job_notes1 = null;
            job_notes2 = null;
            job_notes3 = null;
            archive_path = null;
            archive_name = null;
            nbticket = null;
        }

        public void run() {
            int rc = 0;

            // With any non-zero trpc_use_backwards no call is made, and the ticket finishes with
            // 0.
            if (trpc_use_backwards == 0) {
                rc = owner.trpc_physical_trpc_blocking_JOBM_prepareArchive(
                        session,
                        job_id,
                        save_thumbnail,
                        save_raster,
                        archive_to_client,
                        server_names,
                        client_names,
                        num_files,
                        job_title,
                        user_name,
                        job_notes1,
                        job_notes2,
                        job_notes3,
                        archive_path,
                        archive_name,
                        nbticket);
            }

            // The ticket is finished before free(), while it is still referenced.
            if (nbticket != null) {
                nbticket.finished(rc);
            }
            free();
        }
    }

    /**
     * Entry point. A null ticket gives a blocking call that returns the call's result. A non-null
     * ticket queues the call, returns 0 at once, and reports the result through that ticket.
     */
    public int trpc_physical_JOBM_prepareArchive(
            HarmonySessionHandle _sess,  /*IN*/
            byte[] _jobId,      /*IN/OPT*/
            boolean _saveThumbs,      /*IN*/
            boolean _preRipped,      /*IN*/
            boolean _forClient,      /*IN*/
            byte[][][] _sourceMap,      /*OUT*/
            byte[][][] _destMap,      /*OUT*/
            int[] _numFiles,   /*INOUT/OPT*/
            byte[][] _jobTitle,   /*OUT/OPT*/
            byte[][] _userName,   /*OUT/OPT*/
            byte[][] _jobNote1,   /*OUT/OPT*/
            byte[][] _jobNote2,   /*OUT/OPT*/
            byte[][] _jobNote3,   /*OUT/OPT*/
            byte[] _archivePath,   /*IN/OPT*/
            byte[][] _archiveFile,   /*OUT*/
            HarmonyNBTicket __ticket
    ) {
        HarmonyNBTicket ticket;
        int trpc_use_backwards;
        int __retval = 0;

        // Set to 0 here, so both branches below always queue the worker thread.
        trpc_use_backwards = 0;

        if (__ticket == null) {
            // This is the blocking version

            if (trpc_use_backwards == 0) {
                ticket = new HarmonyNBTicket();
                trpc_physical_trpc_nonblocking_JOBM_prepareArchive t;
                t = new trpc_physical_trpc_nonblocking_JOBM_prepareArchive(
                        this,
                        _sess,
                        _jobId,
                        _saveThumbs,
                        _preRipped,
                        _forClient,
                        _sourceMap,
                        _destMap,
                        _numFiles,
                        _jobTitle,
                        _userName,
                        _jobNote1,
                        _jobNote2,
                        _jobNote3,
                        _archivePath,
                        _archiveFile,
                        ticket,
                        trpc_use_backwards);
                // The call runs on the server handle's worker, not on this thread. block() waits
                // until the worker has finished the ticket.
                _sess.server_handle.addFunction(t);
                ticket.block();
                ticket.cancel();
                double d[] = new double[1];
                int status[] = new int[1];
                int rc[] = new int[1];
                // The call's return code is read back from the ticket's progress.
                ticket.check_progress(d, status, rc);
                ticket = null;
                t = null;

                __retval = rc[0];
            }
        } else {
            // This is the nonblocking version

            __retval = 0;

            // The ticket is bound to the server handle before the worker is queued.
            __ticket.server_handle = _sess.server_handle;

            if (trpc_use_backwards == 0) {
                trpc_physical_trpc_nonblocking_JOBM_prepareArchive t;
                t = new trpc_physical_trpc_nonblocking_JOBM_prepareArchive(
                        this,
                        _sess,
                        _jobId,
                        _saveThumbs,
                        _preRipped,
                        _forClient,
                        _sourceMap,
                        _destMap,
                        _numFiles,
                        _jobTitle,
                        _userName,
                        _jobNote1,
                        _jobNote2,
                        _jobNote3,
                        _archivePath,
                        _archiveFile,
                        __ticket,
                        trpc_use_backwards);
                // Out holders must not be read until the caller's ticket has finished, because the
                // worker writes them.
                _sess.server_handle.addFunction(t);
                t = null;
            }
        }

        return __retval;
    }

	/**
	 * Blocking encoder for JOBM_finalizeArchive. It returns the server's result, or a negative
	 * code mapped from the transport status.
	 */
	public int trpc_physical_trpc_blocking_JOBM_finalizeArchive(HarmonySessionHandle sess, byte job_id[], boolean archive_to_client, byte archive_path[], com.brirolor.harmony_core.HarmonyNBTicket ticket)
	{
		int result = 0;
		final String func_name = "JOBM_finalizeArchive";
		int function_group = 3;
		int function_number = 28;
		int trpc_version = 1;
		final byte tag_null = 0;
		final byte tag_value_present = 16;
		byte trpc_args[] = null;
		byte trpc_reply[] = null;
		int trpc_args_length = 0;
		int trpc_reply_length = 0;
		int functional_error = 0;
		int input_index = 0;
		int output_index = 0;
		int[] trpc_status = new int[1];
		int encrypt = 0;


		boolean zero_terminator = false;
		com.brirolor.harmony_core.HarmonyServerHandle server_handle = sess.server_handle;

	 { String lv_key = "ea7df5407f0175220fe6ba99a239fae5"; String lv_secret ="29a8f27484c968f34e2292c103d6f2ec";if(trpc_blocking_JOBM_finalizeArchive_fingerprint == -1)trpc_blocking_JOBM_finalizeArchive_fingerprint = sess.server_handle.trpc_client_fingerprint_lookup(lv_key,lv_secret);}

	// The fingerprint field starts at -1 and the lookup above fills it only while it is -1. A
	// value of 0 ends the call with -99 before anything is encoded or sent. A value of -2 is reset
	// to -1 below, so the next call repeats the lookup. A value of 1 sends "match" in place of the
	// secret.
	if(trpc_blocking_JOBM_finalizeArchive_fingerprint== 0)
	{
		
		functional_error = 1;
		if(functional_error ==1 )
			{result = -99;}
		return result;
	}
	
	
	 if(trpc_blocking_JOBM_finalizeArchive_fingerprint== -2)trpc_blocking_JOBM_finalizeArchive_fingerprint= -1;
	
		
		if(sess.server_handle == null)
		{
			return -12;
		}
		// The counter read, the encoding of every argument against the server handle, and the
		// socket call all happen inside this lock, so calls that share one server handle run one
		// at a time.
		synchronized(server_handle.fish_state_mutex)
		{
			long counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(server_handle);
			
			

			trpc_version = sess.server_handle.trpc_version;
			encrypt = sess.server_handle.encrypt;
			zero_terminator = sess.server_handle.zero_terminator;
			// The request size is a plain sum, so it is tallied in a different order than the
			// bytes are written. A present string costs a tag byte, its length and a terminator; a
			// null one costs only the tag. For example, a 5-byte archive_path and a 3-byte job_id
			// give 4 + (1+6) + 4 + (1+4) = 20 bytes.
			trpc_args_length += 4; // secure_handle
			trpc_args_length += 1;
			if(archive_path != null)
			    {
			   trpc_args_length += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(archive_path);
			   trpc_args_length++;
			  }
			trpc_args_length += 4; // archive_to_client
			trpc_args_length += 1;
			if(job_id != null)
			    {
			   trpc_args_length += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(job_id);
			   trpc_args_length++;
			  }
			if(trpc_args_length > 0)
			 trpc_args = new byte[trpc_args_length];
		
			// Wire order is archive_path, archive_to_client, job_id, then the secure handle. A
			// null string goes out as the single tag byte 0; a present one goes out as 16 followed
			// by its bytes.
			if(archive_path== null)
			    trpc_args[input_index++] = tag_null;
			else {
			trpc_args[input_index++] = tag_value_present;
			byte[] temp_00 = archive_path;
			int temp_00_length = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(archive_path);
			System.arraycopy(temp_00, 0, trpc_args, input_index, temp_00_length);
			// With version 10 or later and encryption on, the terminator is written before the
			// loop so it is encrypted with the text. Both branches advance input_index by length +
			// 1, which keeps the tally above correct.
			if((trpc_version >= 10) && (encrypt == 1))
			{
				trpc_args[input_index+temp_00_length] = 0;
				for(int i = input_index; i  < input_index + temp_00_length +1; i++)
					trpc_args[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(trpc_args[i],server_handle);
				input_index += temp_00_length + 1;
			
			 }
			else
			{
				input_index += temp_00_length;
				trpc_args[input_index++] = 0;
			}
			
			}
			
			com.brirolor.harmony_core.EFRPCUtility.booleanToBuffer(trpc_args,input_index,archive_to_client,trpc_version,server_handle,encrypt);
			
			input_index += 4; 
			if(job_id== null)
			    trpc_args[input_index++] = tag_null;
			else {
			trpc_args[input_index++] = tag_value_present;
			byte[] temp_11 = job_id;
			int temp_11_length = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(job_id);
			System.arraycopy(temp_11, 0, trpc_args, input_index, temp_11_length);
			if((trpc_version >= 10) && (encrypt == 1))
			{
				trpc_args[input_index+temp_11_length] = 0;
				for(int i = input_index; i  < input_index + temp_11_length +1; i++)
					trpc_args[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(trpc_args[i],server_handle);
				input_index += temp_11_length + 1;
			
			 }
			else
			{
				input_index += temp_11_length;
				trpc_args[input_index++] = 0;
			}
			
			}
			
			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(trpc_args,input_index,sess.secure_handle,trpc_version,server_handle,encrypt);
			
			input_index += 4; 
			// A size mismatch here is only logged; the request is still sent.
			if(input_index != trpc_args_length)
		{
			System.err.println(func_name+": ERROR: input_index "+input_index+" != input_length "+trpc_args_length);
		}
		trpc_status[0] = 0;
		if(functional_error != 0)
		{
			trpc_status[0] = -89;
			trpc_reply = null;
		} 
		
		if(sess.server_handle.m_socket == null)
		{
			trpc_status[0] = -88;
			trpc_reply = null;
		}
	if(trpc_status[0] == 0)
	{
		if(trpc_blocking_JOBM_finalizeArchive_fingerprint == 1) 
		   {trpc_reply = sess.server_handle.m_socket.trpc_call(func_name, trpc_args,  trpc_status, trpc_version, function_group, function_number, server_handle.timeout ,0,counter, "match", ticket);}      
		   else{  
   trpc_reply = sess.server_handle.m_socket.trpc_call(func_name, trpc_args,  trpc_status, trpc_version, function_group, function_number, server_handle.timeout ,0,counter, "29a8f27484c968f34e2292c103d6f2ec", ticket);
		}
	
	}
	
	// A null reply whose status shows no error is treated as status -1030, which maps to result
	// -10.
	if(trpc_reply != null)
		{
		trpc_reply_length = trpc_reply.length;
		}
		else if(trpc_status[0] >= 0)
			{
			trpc_status[0] = -1030;
			}
			
			// A negative status is copied into trpc_reply_length so the decoding block below is
			// skipped and result keeps the mapped code. Any status not listed maps to -100.
			if(trpc_status[0] < 0)
			{
				trpc_reply_length = trpc_status[0];
	
				
			if(trpc_status[0] == -2)
			{result = -2;} 
			else if(trpc_status[0] == -4)
			{result = -99;} 
			else if(trpc_status[0] == -90)
			{result = -102;} 
			else if(trpc_status[0] == -1027)
			{result = -103;} 
			else if(trpc_status[0] == -1030)
			{result = -10;} 
			else if(trpc_status[0] == -1035)
			{result = -60;} 
			else if(trpc_status[0] == -89)
			{result = -41;} 
			else if(trpc_status[0] == -88)
			{result = -12;} 
			else if(trpc_status[0] == -87)
			{result = -24;} 
			else
			{result = -100;} 
			
			
			}
	// The reply starts with the server's int32 result. If decoding does not end exactly at the
	// reply length, result becomes -3.
	if(trpc_reply_length >= 0)
	{
    result = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(trpc_reply,output_index,trpc_version,server_handle,encrypt);
    output_index += 4; 
    
		if(output_index != trpc_reply_length)
		{
			System.err.println(func_name+": ERROR: output_index "+output_index+" != output_length "+trpc_reply_length);
			result = -3;
	    }    
	}
	
	}
		
		return result;

	}



	/**
	 * This class allows a call to the function trpc_physical_trpc_blocking_JOBM_finalizeArchive() to be executed on its own thread.
	 * When it completes, nbticket's finished() method is called.
	 *
	 */
	public static class trpc_physical_trpc_nonblocking_JOBM_finalizeArchive extends Thread
	{
		HarmonySessionHandle 	session;
		byte 	job_id[];
		boolean 	archive_to_client;
		byte 	archive_path[];
		com.brirolor.harmony_core.HarmonyNBTicket 	nbticket;
				int  trpc_use_backwards;
		
		/**
		 * This constructor should not be used directly. Method trpc_physical_JOBM_finalizeArchive()
		 * will create an instance of this class and hand it to the server handle.
		 */
				private final HarmonyJOBM owner;
		public trpc_physical_trpc_nonblocking_JOBM_finalizeArchive(final HarmonyJOBM owner, HarmonySessionHandle 				session,byte 				job_id[],boolean 				archive_to_client,byte 				archive_path[],com.brirolor.harmony_core.HarmonyNBTicket 				nbticket, int  trpc_use_backwards)
		{
			super("trpc_physical_trpc_nonblocking_JOBM_finalizeArchive_thread");
			this.owner = owner;
			this.session = session;

			this.job_id = job_id;
			this.archive_to_client = archive_to_client;
			this.archive_path = archive_path;
			this.nbticket = nbticket;
             this.trpc_use_backwards = trpc_use_backwards;

		}
		/**
		 * This method does any memory cleanup needed. It is called at the end of
		 * run() and should not be called by the user.
		 */
		public void free()
		{
			
			
			session = null;
			job_id = null;
			archive_path = null;
			nbticket = null;
		}
		/**
		 * This method should not be called directly. It is the entry point for the
		 * seperate thread of execution for a nonblocking function call and needs
		 * to be public so that the system has access.
		 */
		public void run()
		{
			// With trpc_use_backwards nonzero no call is made and the ticket is finished with 0.
			int result = 0;

            if(trpc_use_backwards==0)
            {
            	
			result = owner.trpc_physical_trpc_blocking_JOBM_finalizeArchive(session,job_id,archive_to_client,archive_path,nbticket);
		} 
				// finished() runs before free(), so the ticket receives the result before the
				// worker drops its references to the session, the arguments and the ticket.
				if(nbticket!= null) {nbticket.finished(result);}
			free();
		}
	}

	/**
	 * With no ticket the call is made synchronous. The work is queued on the server handle, this
	 * thread blocks on a private ticket, and the result is read back from that ticket's error
	 * code. With a ticket this returns 0 at once, and the outcome arrives through
	 * ticket.finished().
	 */
	public int trpc_physical_JOBM_finalizeArchive(HarmonySessionHandle 			sess,byte 			job_id[],boolean 			archive_to_client,byte 			archive_path[],com.brirolor.harmony_core.HarmonyNBTicket 			ticket)
	{
		int result = 0;


		// backwards is never set in this method, so the worker always runs the blocking call.
		boolean backwards = false;


		if(ticket== null)
			{
				
			   
			    if(!backwards)
			    {
			    	
			    HarmonyNBTicket l_ticket = new HarmonyNBTicket();
			    trpc_physical_trpc_nonblocking_JOBM_finalizeArchive tf_info = new trpc_physical_trpc_nonblocking_JOBM_finalizeArchive(this, sess,job_id,archive_to_client,archive_path,l_ticket, backwards ? 1: 0 );
			    sess.server_handle.addFunction(tf_info);
			    l_ticket.block();
			    l_ticket.cancel();
			    Object dobj = null;
			   double [] progress = new double[1];
			   int [] attempt = new int[1];
			   int [] errcode = new int[1];
			   l_ticket.check_progress(progress,attempt,errcode);
			   dobj = null;
			   result =  errcode[0];

			}
		}
		else
		{
			result = 0;
			// The ticket is tied to the session's server handle before the worker is queued.
			ticket.server_handle = sess.server_handle;

			
			trpc_physical_trpc_nonblocking_JOBM_finalizeArchive tf_info = new trpc_physical_trpc_nonblocking_JOBM_finalizeArchive(this, sess,job_id,archive_to_client,archive_path,ticket,backwards ? 1: 0 );
			sess.server_handle.addFunction(tf_info);
			Object dobj = null;

			}
				return result;
	}

	/**
	 * Worker thread for unarchiveJob(). With trpc_use_backwards nonzero it calls BridgeJOBM;
	 * otherwise it calls the owner's blocking method.
	 */
	public static class trpc_nonblocking_JOBM_unarchiveJob extends Thread
	{
		HarmonySessionHandle 	session;
		byte 	job_id[];
		byte 	new_job_id[][];
		com.brirolor.harmony_core.HarmonyNBTicket 	nbticket;
				int  trpc_use_backwards;
		
		/**
		 * This constructor should not be used directly. Method unarchiveJob()
		 * will create an instance of this class and start it if needed.
		 */
				private final HarmonyJOBM owner;
		public trpc_nonblocking_JOBM_unarchiveJob(final HarmonyJOBM owner, HarmonySessionHandle 				session,byte 				job_id[],byte 				new_job_id[][],com.brirolor.harmony_core.HarmonyNBTicket 				nbticket, int  trpc_use_backwards)
		{
			super("trpc_nonblocking_JOBM_unarchiveJob_thread");
			this.owner = owner;
			this.session = session;

			this.job_id = job_id;
			this.new_job_id = new_job_id;
			this.nbticket = nbticket;
             this.trpc_use_backwards = trpc_use_backwards;

		}
		/**
		 * This method does any memory cleanup needed. It is called at the end of
		 * run() and should not be called by the user.
		 */
		public void free()
		{
			
			
			session = null;
			job_id = null;
			new_job_id = null;
			nbticket = null;
		}
		/**
		 * This method should not be called directly. It is the entry point for the
		 * seperate thread of execution for a nonblocking function call and needs
		 * to be public so that the system has access.
		 */
		public void run()
		{
			int result = 0;

            if(trpc_use_backwards==0)
            {
            	
			result = owner.trpc_blocking_JOBM_unarchiveJob(session,job_id,new_job_id,nbticket);
		} 
				else {
					result = new BridgeJOBM().unarchiveJob(session,job_id,new_job_id,nbticket);
				}
				if(nbticket!= null) {nbticket.finished(result);}
			free();
		}
	}

	public int unarchiveJob(HarmonySessionHandle 			sess,byte 			job_id[],byte 			new_job_id[][],com.brirolor.harmony_core.HarmonyNBTicket 			ticket)
	{
		int result = 0;


		boolean backwards = false;

			
		// The backwards flag is read only when the session has a server handle; a missing handle
		// falls through to the regular path.
		if(sess.server_handle != null && sess.server_handle.backwards)
		{
			backwards = true;
		}
		// On the backwards path BridgeJOBM does the work. It runs directly on the caller's thread
		// when there is no ticket, or on a new thread when there is one.
		if(backwards)
		{
			if(ticket == null)
			{
				result = new BridgeJOBM().unarchiveJob(sess,job_id,new_job_id,ticket);
			}
			else
			{
				result = 0;
				ticket.server_handle = sess.server_handle;
				new trpc_nonblocking_JOBM_unarchiveJob(this, sess,job_id,new_job_id,ticket, backwards ? 1: 0 ).start();
			}
		}
		else if(ticket== null)
			{
			    HarmonyNBTicket l_ticket = new HarmonyNBTicket();
			    // Unlike the physical variants, these workers are started directly rather than
			    // handed to the server handle with addFunction.
			    new trpc_nonblocking_JOBM_unarchiveJob(this, sess,job_id,new_job_id,l_ticket, backwards ? 1: 0 ).start();
			    l_ticket.block();
			    l_ticket.cancel();
			    Object dobj = null;
			   double [] progress = new double[1];
			   int [] attempt = new int[1];
			   int [] errcode = new int[1];
			   l_ticket.check_progress(progress,attempt,errcode);
			   dobj = null;
			   result =  errcode[0];
		}
		else
		{
			result = 0;
			ticket.server_handle = sess.server_handle;
			new trpc_nonblocking_JOBM_unarchiveJob(this, sess,job_id,new_job_id,ticket, backwards ? 1: 0 ).start();
			Object dobj = null;

			
		}
				return result;
	}

	/**
	 * Blocking encoder for JOBM_unarchiveJob. The new job id comes back through element 0 of
	 * new_job_id.
	 */
	public int trpc_physical_trpc_blocking_JOBM_unarchiveJob(HarmonySessionHandle sess, byte job_id[], byte new_job_id[][], com.brirolor.harmony_core.HarmonyNBTicket ticket)
	{
		int result = 0;
		final String func_name = "JOBM_unarchiveJob";
		int function_group = 3;
		int function_number = 28;
		int trpc_version = 1;
		final byte tag_null = 0;
		final byte tag_value_present = 16;
		byte trpc_args[] = null;
		byte trpc_reply[] = null;
		int trpc_args_length = 0;
		int trpc_reply_length = 0;
		int functional_error = 0;
		int input_index = 0;
		int output_index = 0;
		int[] trpc_status = new int[1];
		int encrypt = 0;


		boolean zero_terminator = false;
		com.brirolor.harmony_core.HarmonyServerHandle server_handle = sess.server_handle;

	 { String lv_key = "7bd209201849b198023b7e4aa9e01294"; String lv_secret ="387d32927008779e1685dc82aeb775c0";if(trpc_blocking_JOBM_unarchiveJob_fingerprint == -1)trpc_blocking_JOBM_unarchiveJob_fingerprint = sess.server_handle.trpc_client_fingerprint_lookup(lv_key,lv_secret);}

	// Same fingerprint rules as in finalizeArchive: 0 returns -99 before encoding, -2 forces a new
	// lookup next time, and 1 sends "match".
	if(trpc_blocking_JOBM_unarchiveJob_fingerprint== 0)
	{
		
		functional_error = 1;
		if(functional_error ==1 )
			{result = -99;}
		return result;
	}
	
	
	 if(trpc_blocking_JOBM_unarchiveJob_fingerprint== -2)trpc_blocking_JOBM_unarchiveJob_fingerprint= -1;
	
		
		if(sess.server_handle == null)
		{
			return -12;
		}
		synchronized(server_handle.fish_state_mutex)
		{
			long counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(server_handle);
			
			

			trpc_version = sess.server_handle.trpc_version;
			encrypt = sess.server_handle.encrypt;
			zero_terminator = sess.server_handle.zero_terminator;
			trpc_args_length += 4; // secure_handle
			trpc_args_length += 1;
			if(job_id != null)
			    {
			   trpc_args_length += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(job_id);
			   trpc_args_length++;
			  }
			// new_job_id is an output, so only its tag byte is sent. The tally is 4 for the secure
			// handle, 1 + length + 1 for a present job_id, and 1 for this tag. A 7-byte job_id
			// gives 4 + 9 + 1 = 14 bytes.
			trpc_args_length++;
			if(trpc_args_length > 0)
			 trpc_args = new byte[trpc_args_length];
		
			// Wire order is the new_job_id tag, then job_id, then the secure handle.
			if(new_job_id== null)
			    trpc_args[input_index++] = tag_null;
			else {trpc_args[input_index++] = tag_value_present;}
			if(job_id== null)
			    trpc_args[input_index++] = tag_null;
			else {
			trpc_args[input_index++] = tag_value_present;
			byte[] temp_01 = job_id;
			int temp_01_length = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(job_id);
			System.arraycopy(temp_01, 0, trpc_args, input_index, temp_01_length);
			if((trpc_version >= 10) && (encrypt == 1))
			{
				trpc_args[input_index+temp_01_length] = 0;
				for(int i = input_index; i  < input_index + temp_01_length +1; i++)
					trpc_args[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(trpc_args[i],server_handle);
				input_index += temp_01_length + 1;
			
			 }
			else
			{
				input_index += temp_01_length;
				trpc_args[input_index++] = 0;
			}
			
			}
			
			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(trpc_args,input_index,sess.secure_handle,trpc_version,server_handle,encrypt);
			
			input_index += 4; 
			if(input_index != trpc_args_length)
		{
			System.err.println(func_name+": ERROR: input_index "+input_index+" != input_length "+trpc_args_length);
		}
		trpc_status[0] = 0;
		if(functional_error != 0)
		{
			trpc_status[0] = -89;
			trpc_reply = null;
		} 
		
		if(sess.server_handle.m_socket == null)
		{
			trpc_status[0] = -88;
			trpc_reply = null;
		}
	if(trpc_status[0] == 0)
	{
		if(trpc_blocking_JOBM_unarchiveJob_fingerprint == 1) 
		   {trpc_reply = sess.server_handle.m_socket.trpc_call(func_name, trpc_args,  trpc_status, trpc_version, function_group, function_number, server_handle.timeout ,0,counter, "match", ticket);}      
		   else{  
   trpc_reply = sess.server_handle.m_socket.trpc_call(func_name, trpc_args,  trpc_status, trpc_version, function_group, function_number, server_handle.timeout ,0,counter, "387d32927008779e1685dc82aeb775c0", ticket);
		}
	
	}
	
	if(trpc_reply != null)
		{
		trpc_reply_length = trpc_reply.length;
		}
		else if(trpc_status[0] >= 0)
			{
			trpc_status[0] = -1030;
			}
			
			if(trpc_status[0] < 0)
			{
				trpc_reply_length = trpc_status[0];
	
				
			if(trpc_status[0] == -2)
			{result = -2;} 
			else if(trpc_status[0] == -4)
			{result = -99;} 
			else if(trpc_status[0] == -90)
			{result = -102;} 
			else if(trpc_status[0] == -1027)
			{result = -103;} 
			else if(trpc_status[0] == -1030)
			{result = -10;} 
			else if(trpc_status[0] == -1035)
			{result = -60;} 
			else if(trpc_status[0] == -89)
			{result = -41;} 
			else if(trpc_status[0] == -88)
			{result = -12;} 
			else if(trpc_status[0] == -87)
			{result = -24;} 
			else
			{result = -100;} 
			
			
			}
	if(trpc_reply_length >= 0)
	{
    result = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(trpc_reply,output_index,trpc_version,server_handle,encrypt);
    output_index += 4; 
    
			if(new_job_id != null)
		{
			// After the int32 result comes a tag byte for the new job id. When the id is present,
			// bufferToString reports through arena_string how many bytes it consumed, and
			// output_index moves by that count.
			if(trpc_reply[output_index++] == tag_null)
			{
				// Only element 0 of new_job_id receives the result.
				new_job_id[0] = null;
			}
			else
			{

				int[] arena_string = new int[ 1];
				new_job_id[0] = com.brirolor.harmony_core.EFRPCUtility.bufferToString(trpc_reply,output_index,zero_terminator,trpc_version,server_handle,arena_string,encrypt);
				output_index += arena_string[0];
			}
		}
		else
		{
			if(trpc_reply[output_index++] != tag_null)
			{
				int[] arena_string = new int[ 1];
				output_index += arena_string[0];
			}
		}
		
		if(output_index != trpc_reply_length)
		{
			System.err.println(func_name+": ERROR: output_index "+output_index+" != output_length "+trpc_reply_length);
			result = -3;
	    }    
	}
	
	}
		
		return result;

	}



	/**
	 * This class allows a call to the function trpc_physical_trpc_blocking_JOBM_unarchiveJob() to be executed on its own thread.
	 * When it completes, nbticket's finished() method is called.
	 *
	 */
	public static class trpc_physical_trpc_nonblocking_JOBM_unarchiveJob extends Thread
	{
		HarmonySessionHandle 	session;
		byte 	job_id[];
		byte 	new_job_id[][];
		com.brirolor.harmony_core.HarmonyNBTicket 	nbticket;
				int  trpc_use_backwards;
		
		/**
		 * This constructor should not be used directly. Method trpc_physical_JOBM_unarchiveJob()
		 * will create an instance of this class and hand it to the server handle.
		 */
				private final HarmonyJOBM owner;
		public trpc_physical_trpc_nonblocking_JOBM_unarchiveJob(final HarmonyJOBM owner, HarmonySessionHandle 				session,byte 				job_id[],byte 				new_job_id[][],com.brirolor.harmony_core.HarmonyNBTicket 				nbticket, int  trpc_use_backwards)
		{
			super("trpc_physical_trpc_nonblocking_JOBM_unarchiveJob_thread");
			this.owner = owner;
			this.session = session;

			this.job_id = job_id;
			this.new_job_id = new_job_id;
			this.nbticket = nbticket;
             this.trpc_use_backwards = trpc_use_backwards;

		}
		/**
		 * This method does any memory cleanup needed. It is called at the end of
		 * run() and should not be called by the user.
		 */
		public void free()
		{
			
			
			session = null;
			job_id = null;
			new_job_id = null;
			nbticket = null;
		}
		/**
		 * This method should not be called directly. It is the entry point for the
		 * seperate thread of execution for a nonblocking function call and needs
		 * to be public so that the system has access.
		 */
		public void run()
		{
			int result = 0;

            // With trpc_use_backwards nonzero no call is made and the ticket is finished with 0.
            if(trpc_use_backwards==0)
            {
            	
			result = owner.trpc_physical_trpc_blocking_JOBM_unarchiveJob(session,job_id,new_job_id,nbticket);
		} 
				if(nbticket!= null) {nbticket.finished(result);}
			free();
		}
	}

	/**
	 * Same flow as trpc_physical_JOBM_finalizeArchive: with no ticket it queues the worker and
	 * blocks; with a ticket it returns 0 and reports through the ticket.
	 */
	public int trpc_physical_JOBM_unarchiveJob(HarmonySessionHandle 			sess,byte 			job_id[],byte 			new_job_id[][],com.brirolor.harmony_core.HarmonyNBTicket 			ticket)
	{
		int result = 0;


		boolean backwards = false;


		if(ticket== null)
			{
				
			   
			    if(!backwards)
			    {
			    	
			    HarmonyNBTicket l_ticket = new HarmonyNBTicket();
			    trpc_physical_trpc_nonblocking_JOBM_unarchiveJob tf_info = new trpc_physical_trpc_nonblocking_JOBM_unarchiveJob(this, sess,job_id,new_job_id,l_ticket, backwards ? 1: 0 );
			    sess.server_handle.addFunction(tf_info);
			    l_ticket.block();
			    l_ticket.cancel();
			    Object dobj = null;
			   double [] progress = new double[1];
			   int [] attempt = new int[1];
			   int [] errcode = new int[1];
			   l_ticket.check_progress(progress,attempt,errcode);
			   dobj = null;
			   result =  errcode[0];

			}
		}
		else
		{
			result = 0;
			ticket.server_handle = sess.server_handle;

			
			trpc_physical_trpc_nonblocking_JOBM_unarchiveJob tf_info = new trpc_physical_trpc_nonblocking_JOBM_unarchiveJob(this, sess,job_id,new_job_id,ticket,backwards ? 1: 0 );
			sess.server_handle.addFunction(tf_info);
			Object dobj = null;

			}
				return result;
	}

	/**
	 * This class allows a call to the function unarchiveFromPath() to be executed on its own thread.
	 * When it completes, nbticket's finished() method is called.
	 *
	 */
	public static class trpc_nonblocking_JOBM_unarchiveFromPath extends Thread
	{
		HarmonySessionHandle 	session;
		boolean 	unarchive_from_client;
		byte 	path[];
		byte 	job_id[][];
		com.brirolor.harmony_core.HarmonyNBTicket 	nbticket;
				int  trpc_use_backwards;
		
		/**
		 * This constructor should not be used directly.
		 */
				private final HarmonyJOBM owner;
		public trpc_nonblocking_JOBM_unarchiveFromPath(final HarmonyJOBM owner, HarmonySessionHandle 				session,boolean 				unarchive_from_client,byte 				path[],byte 				job_id[][],com.brirolor.harmony_core.HarmonyNBTicket 				nbticket, int  trpc_use_backwards)
		{
			super("trpc_nonblocking_JOBM_unarchiveFromPath_thread");
			this.owner = owner;
			this.session = session;

			this.unarchive_from_client = unarchive_from_client;
			this.path = path;
			this.job_id = job_id;
			this.nbticket = nbticket;
             this.trpc_use_backwards = trpc_use_backwards;

		}
		/**
		 * This method does any memory cleanup needed. It is called at the end of
		 * run() and should not be called by the user.
		 */
		public void free()
		{
			
			
			session = null;
			path = null;
			job_id = null;
			nbticket = null;
		}
		/**
		 * This method should not be called directly. It is the entry point for the
		 * seperate thread of execution for a nonblocking function call and needs
		 * to be public so that the system has access.
		 */
		public void run()
		{
			int result = 0;

            // A nonzero trpc_use_backwards routes the call through BridgeJOBM instead of this
            // class.
            if(trpc_use_backwards==0)
            {
            	
			result = owner.trpc_blocking_JOBM_unarchiveFromPath(session,unarchive_from_client,path,job_id,nbticket);
		} 
				else {
					result = new BridgeJOBM().unarchiveFromPath(session,unarchive_from_client,path,job_id,nbticket);
				}
				// finished() runs before free(), so the ticket receives the result before the
				// references are dropped.
				if(nbticket!= null) {nbticket.finished(result);}
			free();
		}
	}

	/**
	 * Per-instance cache of the fingerprint lookup; -1 means not looked up yet. The blocking
	 * methods decide what 0, -2 and 1 do.
	 */
	private int trpc_blocking_JOBM_unarchiveJob_fingerprint = -1;
	private int trpc_blocking_JOBM_finalizeArchive_fingerprint = -1;


    /***
     * unarchiveFromPath
     *     @param session (Optional Session)
     *     @param unarchive_from_client (Boolean)
     *     @param path (String)
     *     @returns jobID (OPTIONAL JobID)
     **/ 

    public int unarchiveFromPath( 
            HarmonySessionHandle session, boolean unarchive_from_client, byte[] path, byte[][] job_id, 
            HarmonyNBTicket nbticket)
    {
        int result = 0; 
        int trpc_use_backwards = 0; 
        int error = 0;


        // A server handle flagged backwards sends the synchronous call through BridgeJOBM instead
        // of a worker thread.
        if ((session.server_handle != null) && (session.server_handle.backwards == true))
        { 
            trpc_use_backwards = 1; 
        } 

        if(error == 0)
        { 
            if(nbticket == null)
            {
                if (trpc_use_backwards != 0)
                { 
                    BridgeJOBM bridge_JOBM = new BridgeJOBM(); 
                    result = bridge_JOBM.unarchiveFromPath( session, unarchive_from_client, path, job_id, nbticket); 
                }
                else {
                    HarmonyNBTicket temp_nbticket = new HarmonyNBTicket(); 
                    // Here the worker thread is started directly rather than queued through
                    // addFunction.
                    trpc_nonblocking_JOBM_unarchiveFromPath function = new trpc_nonblocking_JOBM_unarchiveFromPath(this, session, unarchive_from_client, path, job_id, temp_nbticket, trpc_use_backwards); 

                    function.start(); 
                    temp_nbticket.block(); 
                    temp_nbticket.cancel(); 
                    double percent_complete[] = null;
                    int progress[] = new int[1]; 
                    int messageID[] = new int[1]; 
                    percent_complete = new double[1];
                    progress[0] = 0;
                    messageID[0] = 0; 
                    temp_nbticket.check_progress(percent_complete, progress, messageID); 
                    percent_complete = null;
                    result = messageID[0]; 
                }
            }
            else {
                // With a ticket the method returns 0 at once, and the result is delivered through
                // nbticket.
                result = 0; 

                nbticket.server_handle = session.server_handle; 

                trpc_nonblocking_JOBM_unarchiveFromPath function = new trpc_nonblocking_JOBM_unarchiveFromPath(this, session, unarchive_from_client, path, job_id, nbticket, trpc_use_backwards); 

                function.start(); 
            }

        } 
        return(result); 

    }
 // unarchiveFromPath 



    public int trpc_physical_trpc_blocking_JOBM_unarchiveFromPath( 
            HarmonySessionHandle session, boolean unarchive_from_client, byte[] path, byte[][] job_id, 
            HarmonyNBTicket nbticket) 
    { 
        int result = 0; 

        byte[] arguments = null;
        byte[] results = null; 
        int input_index = 0;
        int output_index = 0; 
        int status[]; 
        int trpc_version = 16; 
        int encryption = 0;

        // These are derived 
        boolean zeroterm = true; 
        boolean cancel = false; 

        String fingerprint_name = "d9ad6e888c043bf0f84bd2ba6db7c5cc"; 
        String fingerprint_crc = "9cb1a6c643b027cfe6ee6e5f78308fa0"; 
        HarmonyServerHandle server_handle = session.server_handle; 

        // The lookup result is cached per HarmonyJOBM instance, with -1 meaning not yet looked up.
        // A lookup only happens while a server handle exists.
        if ((trpc_blocking_JOBM_unarchiveFromPath_fingerprint == -1) && (server_handle != null))
        { // Looked up once, then cached 
            trpc_blocking_JOBM_unarchiveFromPath_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(fingerprint_name,fingerprint_crc); 
        } 

        // A lookup result of 0 ends the call with -99 before any request is built. A result of -2
        // is reset to -1 so the next call looks it up again, while this call still goes ahead.
        if (trpc_blocking_JOBM_unarchiveFromPath_fingerprint == 0)
        { 
           return -99;
        } 
        else if (trpc_blocking_JOBM_unarchiveFromPath_fingerprint == -2)
        { 
            trpc_blocking_JOBM_unarchiveFromPath_fingerprint = -1; 
        } 

        // A null server handle returns -12 without any network call. The session itself must be
        // non-null, since it is dereferenced above.
        if (session.server_handle == null)
        { 
            return -12; 
        } 

        // Everything from reading the counter to decoding the reply runs under this lock. Calls on
        // one server handle are therefore serialized, and each counter value goes with the request
        // sent under it.
        synchronized (session.server_handle.fish_state_mutex)
        { 
            long fish_state = EFRPCUtility.getFishCounter(session.server_handle); 
            trpc_version = session.server_handle.trpc_version; 
            encryption = session.server_handle.encrypt; 
            zeroterm = session.server_handle.zero_terminator; 
            arguments = null;
            results = null; 
            // The request holds a 4-byte handle, a 4-byte boolean, a presence byte for path plus
            // its bytes and terminator when present, and a presence byte for job_id. For a 3-byte
            // path that is 4+4+1+3+1+1 = 14 bytes.
            int request_size = 0;
            int response_size = 0; 
            // IN HANDLE       session -- 
            request_size += 4; 
            // IN BOOLEAN      unarchive_from_client -- 
            request_size += 4; 
            // IN STRING       path -- 
            request_size++; 
            if (path != null)
            { 
                int path_size = EFRPCUtility.bytestrlen(path); 
                request_size += path_size + 1; 
            } 
            // OUT HANDLE      job_id -- 
            request_size++; 
            // The smallest possible size is 10, so the buffer is allocated on every path through
            // here.
            if (request_size > 0)
            { 
                arguments = new byte[request_size]; 
            } 
            // Fields are written in reverse of their declared order: the output presence byte
            // first, then path, then the boolean, with the session handle last. Reordering these
            // writes changes the bytes sent.
            if (job_id == null)
            { 
                // omit job_id 
                arguments[input_index++] = ((byte) 0); 
            }
            else { 
                // 16 marks a present value and 0 an omitted one. For an output this byte only says
                // whether job_id should come back.
                arguments[input_index++] = ((byte) 16); 
            } 
            if (path == null)
            { 
                // omit path 
                arguments[input_index++] = ((byte) 0); 
            }
            else { 
                arguments[input_index++] = ((byte) 16); 
                int byteStrLen = EFRPCUtility.bytestrlen(path);
                System.arraycopy(path, 0, arguments, input_index, byteStrLen); 
                // With version 10 or later and encryption on, each path byte and the terminator
                // pass through encryptByte in place. Otherwise they go out unchanged. Both
                // branches advance input_index by length + 1.
                if ((trpc_version >= 10) && (encryption == 1))
                { 
                    input_index += byteStrLen;
                    arguments[input_index] = ((byte) 0); 
                    // the terminator is encrypted along with the string
                    for (int i = input_index - byteStrLen; i <= input_index; i++)
                    { 
                        arguments[i] = EFRPCUtility.encryptByte(arguments[i], server_handle); 
                    } 
                    input_index += 1;
                }
                else { 
                    input_index += byteStrLen;
                    arguments[input_index++] = ((byte) 0);
                } 
            } 
            EFRPCUtility.booleanToBuffer(arguments, input_index, unarchive_from_client, trpc_version, server_handle, encryption); 
            input_index += 4;
            EFRPCUtility.int32ToBuffer(arguments, input_index, session.secure_handle, trpc_version, server_handle, encryption); 
            input_index += 4;
            // A size mismatch is only logged, and the request is still sent.
            if (input_index != request_size)
            { 
                System.err.println("JOBM_unarchiveFromPath: ERROR: input_index "+input_index+" != input_length "+request_size); 
            } 
            status = new int[1]; 
            status[0] = 0; 
            if (cancel == true)
            { 
                status[0] = -89; 
                results = null; 
            } 
            // Without a socket the status becomes -88, which maps to -12 below, and no call is
            // made.
            if (session.server_handle.m_socket == null)
            { 
                status[0] = -88; 
                results = null; 
            } 
            if (status[0] == 0)
            { 
                // A fingerprint of 1 sends "match". Any other value, including -1 after a skipped
                // or reset lookup, sends the crc string instead.
                if (trpc_blocking_JOBM_unarchiveFromPath_fingerprint == 1)
                { 
                    results = session.server_handle.m_socket.trpc_call("JOBM_unarchiveFromPath", arguments, status, trpc_version, 3, 28, session.server_handle.timeout, 0, fish_state, "match", nbticket); 
                } 
                else { 
                    results = session.server_handle.m_socket.trpc_call("JOBM_unarchiveFromPath", arguments, status, trpc_version, 3, 28, session.server_handle.timeout, 0, fish_state, "9cb1a6c643b027cfe6ee6e5f78308fa0", nbticket); 
                } 
            } 
            // A missing reply with a non-negative status is turned into -1030, so it maps to -10
            // rather than being read as success.
            if (results != null)
            { 
                response_size = results.length; 
            }
            else if (status[0] >= 0)
            { 
                status[0] = -1030;
            }
            // A non-negative status becomes the result. Negative transport codes are translated to
            // this method's codes, and any code not listed becomes -100.
            if (status[0] >= 0)
            { 
                result = status[0];
            }
            else { 
                response_size = status[0];
                if (response_size == -2)
                { 
                    result = -2;
                } 
                else if (response_size == -4)
                { 
                    result = -99;
                } 
                else if (response_size == -90)
                { 
                    result = -102;
                } 
                else if (response_size == -1027)
                { 
                    result = -103; 
                } 
                else if (response_size == -1030)
                { 
                    result = -10; 
                } 
                else if (response_size == -1035)
                { 
                    result = -60; 
                } 
                else if (response_size == -89)
                { 
                    result = -41;
                } 
                else if (response_size == -88)
                { 
                    result = -12; 
                } 
                else if (response_size == -87)
                { 
                    result = -24; 
                } 
                else { 
                    result = -100; 
                } 
            } 
            // The reply holds a 4-byte result, one presence byte for job_id, then the string when
            // that byte is non-zero. The decoded result replaces the status-based value.
            if (response_size >= 0)
            { 
                // OUT HND jobID 
                output_index = 0; 
                result = EFRPCUtility.bufferToint32(results, output_index, trpc_version, server_handle, encryption); 
                output_index += 4;
                if (job_id != null)
                { 
                    if (results[output_index++] == ((byte) 0))
                    { 
                        job_id[0] = null;
                    }
                    else { 
                        int[] stringlength = new int[1];
                        // bufferToString reports the bytes it consumed through stringlength, which
                        // then advances output_index.
                        job_id[0] = EFRPCUtility.bufferToString(results, output_index, zeroterm, trpc_version, server_handle, stringlength, encryption); 
                        output_index += stringlength[0]; 
                    } 
                } 
                else { 
                    if (results[output_index++] != ((byte) 0))
                    { 
                        int[] stringlength = new int[1]; 
                        output_index += stringlength[0]; 
                    } 
                } 
                // Extra or missing bytes turn the result into -3, even when the server's value was
                // a success.
                if (output_index != response_size)
                { 
                    System.err.println("JOBM_unarchiveFromPath: ERROR: output_index "+output_index+" != output_length "+response_size); 
                    result = -3; 
                } 
            }
            results = null;
            arguments = null; 
            status = null;
        } 
        return(result); 
    }
 

    private int trpc_blocking_JOBM_unarchiveFromPath_fingerprint = -1;

    /**
     * This worker runs one blocking call and reports its result on the ticket. With
     * trpc_use_backwards non-zero it makes no call and reports 0.
     */
    public static class trpc_physical_trpc_nonblocking_JOBM_unarchiveFromPath extends Thread
    { // trpc_physical_trpc_nonblocking_JOBM_unarchiveFromPath 
        HarmonySessionHandle session; 
        boolean unarchive_from_client; 
        byte[] path; 
        byte[][] job_id; 
        HarmonyNBTicket nbticket; 
        int trpc_use_backwards; 

        private final HarmonyJOBM owner;

        public trpc_physical_trpc_nonblocking_JOBM_unarchiveFromPath(HarmonyJOBM what, HarmonySessionHandle session, boolean unarchive_from_client, byte[] path, byte[][] job_id, HarmonyNBTicket nbticket, int trpc_use_backwards) 
        { // trpc_physical_trpc_nonblocking_JOBM_unarchiveFromPath 
            super ("trpc_physical_trpc_nonblocking_JOBM_unarchiveFromPath_thread"); 

            this.owner = what;

            this.session = session; 
            this.unarchive_from_client = unarchive_from_client; 
            this.path = path; 
            this.job_id = job_id; 
            this.nbticket = nbticket; 
            this.trpc_use_backwards = trpc_use_backwards; 
        } 
        /**
         * Clears references after the run, so the thread object no longer holds the caller's
         * buffers and ticket.
         */
        public void free() 
        {
            this.session = null;
            this.path = null; 
            this.job_id = null; 
            this.nbticket = null;
        }

        public void run() 
        {
            int result = 0; 

            if (trpc_use_backwards == 0)
                result = owner.trpc_physical_trpc_blocking_JOBM_unarchiveFromPath(session, unarchive_from_client, path, job_id, nbticket); 

            // The result reaches the ticket holder only through finished. It runs before free
            // clears the ticket reference.
            if (nbticket != null)
                nbticket.finished(result); 
            free();
            return; 
        }
    }
 // trpc_physical_trpc_nonblocking_JOBM_unarchiveFromPath 


    /**
     * trpc_use_backwards is fixed at 0 here, so the bridge is never used and the work is always
     * queued through addFunction.
     */
    public int trpc_physical_JOBM_unarchiveFromPath( 
            HarmonySessionHandle session, boolean unarchive_from_client, byte[] path, byte[][] job_id, 
            HarmonyNBTicket nbticket)
    {
        int result = 0; 
        int trpc_use_backwards = 0; 


        if(trpc_use_backwards == 0)
        { 
            // Without a ticket the call is made synchronous. The caller waits on a temporary
            // ticket, cancels it, and reads the worker's result back as the messageID from
            // check_progress.
            if(nbticket == null)
            {
                HarmonyNBTicket temp_nbticket = new HarmonyNBTicket(); 
                trpc_physical_trpc_nonblocking_JOBM_unarchiveFromPath thread_function = new trpc_physical_trpc_nonblocking_JOBM_unarchiveFromPath(this, session, unarchive_from_client, path, job_id, temp_nbticket, trpc_use_backwards); 

                session.server_handle.addFunction(thread_function); 
                temp_nbticket.block(); 
                temp_nbticket.cancel(); 
                double percent_complete[] = null;
                int progress[] = new int[1]; 
                int messageID[] = new int[1]; 
                percent_complete = new double[1];
                progress[0] = 0;
                messageID[0] = 0; 
                temp_nbticket.check_progress(percent_complete, progress, messageID); 
                percent_complete = null;
                result = messageID[0]; 
            }
            else {
                // With a ticket the method returns 0 at once, and the real result arrives through
                // nbticket.
                result = 0; 

                // The ticket is bound to the server handle before the work is queued.
                nbticket.server_handle = session.server_handle; 

                trpc_physical_trpc_nonblocking_JOBM_unarchiveFromPath thread_function = new trpc_physical_trpc_nonblocking_JOBM_unarchiveFromPath(this, session, unarchive_from_client, path, job_id, nbticket, trpc_use_backwards); 

                session.server_handle.addFunction(thread_function); 
            }

        } 
        return(result); 

    }
 


    /**
     * Uses the same framing as the unarchive call but without the boolean. It sends a 4-byte
     * handle, a presence byte with job_id bytes and terminator, and a presence byte for num_pages.
     * For a 5-byte job_id the request is 4+1+5+1+1 = 12 bytes.
     */
    public int trpc_blocking_JOBM_getNumPages( 
            HarmonySessionHandle session, byte[] job_id, int[] num_pages, 
            HarmonyNBTicket nbticket) 
    { 
        int result = 0; 

        byte[] arguments = null;
        byte[] results = null; 
        int input_index = 0;
        int output_index = 0; 
        int status[]; 
        int trpc_version = 16; 
        int encryption = 0;

        // These are derived 
        boolean zeroterm = true; 
        boolean cancel = false; 

        String fingerprint_name = "e476699a76a65fad7987f8bde1e0438c"; 
        String fingerprint_crc = "1308b402e96f4ae6bf5e8acf9de5c2f6"; 
        HarmonyServerHandle server_handle = session.server_handle; 

        if ((trpc_blocking_JOBM_getNumPages_fingerprint == -1) && (server_handle != null))
        { // Looked up once, then cached 
            trpc_blocking_JOBM_getNumPages_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(fingerprint_name,fingerprint_crc); 
        } 

        if (trpc_blocking_JOBM_getNumPages_fingerprint == 0)
        { 
           return -99;
        } 
        else if (trpc_blocking_JOBM_getNumPages_fingerprint == -2)
        { 
            trpc_blocking_JOBM_getNumPages_fingerprint = -1; 
        } 

        if (session.server_handle == null)
        { 
            return -12; 
        } 

        synchronized (session.server_handle.fish_state_mutex)
        { 
            long fish_state = EFRPCUtility.getFishCounter(session.server_handle); 
            trpc_version = session.server_handle.trpc_version; 
            encryption = session.server_handle.encrypt; 
            zeroterm = session.server_handle.zero_terminator; 
            arguments = null;
            results = null; 
            int request_size = 0;
            int response_size = 0; 
            // IN HANDLE       session -- 
            request_size += 4; 
            // IN STRING       job_id -- 
            request_size++; 
            if (job_id != null)
            { 
                int job_id_size = EFRPCUtility.bytestrlen(job_id); 
                request_size += job_id_size + 1; 
            } 
            // OUT INT         num_pages -- 
            request_size++; 
            if (request_size > 0)
            { 
                arguments = new byte[request_size]; 
            } 
            if (num_pages == null)
            { 
                // omit num_pages 
                arguments[input_index++] = ((byte) 0); 
            }
            else { 
                arguments[input_index++] = ((byte) 16); 
            } 
            if (job_id == null)
            { 
                // omit job_id 
                arguments[input_index++] = ((byte) 0); 
            }
            else { 
                arguments[input_index++] = ((byte) 16); 
                int byteStrLen = EFRPCUtility.bytestrlen(job_id);
                System.arraycopy(job_id, 0, arguments, input_index, byteStrLen); 
                if ((trpc_version >= 10) && (encryption == 1))
                { 
                    input_index += byteStrLen;
                    arguments[input_index] = ((byte) 0); 
                    // the terminator is encrypted along with the string
                    for (int i = input_index - byteStrLen; i <= input_index; i++)
                    { 
                        arguments[i] = EFRPCUtility.encryptByte(arguments[i], server_handle); 
                    } 
                    input_index += 1;
                }
                else { 
                    input_index += byteStrLen;
                    arguments[input_index++] = ((byte) 0);
                } 
            } 
            EFRPCUtility.int32ToBuffer(arguments, input_index, session.secure_handle, trpc_version, server_handle, encryption); 
            input_index += 4;
            if (input_index != request_size)
            { 
                System.err.println("JOBM_getNumPages: ERROR: input_index "+input_index+" != input_length "+request_size); 
            } 
            status = new int[1]; 
            status[0] = 0; 
            if (cancel == true)
            { 
                status[0] = -89; 
                results = null; 
            } 
            if (session.server_handle.m_socket == null)
            { 
                status[0] = -88; 
                results = null; 
            } 
            if (status[0] == 0)
            { 
                if (trpc_blocking_JOBM_getNumPages_fingerprint == 1)
                { 
                    results = session.server_handle.m_socket.trpc_call("JOBM_getNumPages", arguments, status, trpc_version, 3, 28, session.server_handle.timeout, 0, fish_state, "match", nbticket); 
                } 
                else { 
                    results = session.server_handle.m_socket.trpc_call("JOBM_getNumPages", arguments, status, trpc_version, 3, 28, session.server_handle.timeout, 0, fish_state, "1308b402e96f4ae6bf5e8acf9de5c2f6", nbticket); 
                } 
            } 
            if (results != null)
            { 
                response_size = results.length; 
            }
            else if (status[0] >= 0)
            { 
                status[0] = -1030;
            }
            if (status[0] >= 0)
            { 
                result = status[0];
            }
            else { 
                response_size = status[0];
                if (response_size == -2)
                { 
                    result = -2;
                } 
                else if (response_size == -4)
                { 
                    result = -99;
                } 
                else if (response_size == -90)
                { 
                    result = -102;
                } 
                else if (response_size == -1027)
                { 
                    result = -103; 
                } 
                else if (response_size == -1030)
                { 
                    result = -10; 
                } 
                else if (response_size == -1035)
                { 
                    result = -60; 
                } 
                else if (response_size == -89)
                { 
                    result = -41;
                } 
                else if (response_size == -88)
                { 
                    result = -12; 
                } 
                else if (response_size == -87)
                { 
                    result = -24; 
                } 
                else { 
                    result = -100; 
                } 
            } 
            // The reply holds a 4-byte result, a presence byte, then a 4-byte page count when
            // present, so a full reply is 9 bytes.
            if (response_size >= 0)
            { 
                // OUT INT num_pages 
                output_index = 0; 
                result = EFRPCUtility.bufferToint32(results, output_index, trpc_version, server_handle, encryption); 
                output_index += 4;
                if (num_pages != null)
                { 
                    if (results[output_index++] == ((byte) 0))
                    { 
                        num_pages = null;
                    }
                    else { 
                        num_pages[0] = EFRPCUtility.bufferToint32(results, output_index, trpc_version, server_handle, encryption); 
                        output_index += 4; 
                    } 
                } 
                else { 
                    // Even without a num_pages array the value is stepped over, so the length
                    // check below still holds.
                    if (results[output_index++] != ((byte) 0))
                    { 
                        // must read over the value for compatibility. 
                        output_index += 4; 
                    } 
                } 
                if (output_index != response_size)
                { 
                    System.err.println("JOBM_getNumPages: ERROR: output_index "+output_index+" != output_length "+response_size); 
                    result = -3; 
                } 
            }
            results = null;
            arguments = null; 
            status = null;
        } 
        return(result); 
    }
 

    private int trpc_blocking_JOBM_getNumPages_fingerprint = -1;
    public static class trpc_nonblocking_JOBM_getNumPages extends Thread
    { // trpc_nonblocking_JOBM_getNumPages 
        HarmonySessionHandle session; 
        byte[] job_id; 
        int[] num_pages; 
        HarmonyNBTicket nbticket; 
        int trpc_use_backwards; 

        private final HarmonyJOBM owner;

        public trpc_nonblocking_JOBM_getNumPages(HarmonyJOBM what, HarmonySessionHandle session, byte[] job_id, int[] num_pages, HarmonyNBTicket nbticket, int trpc_use_backwards) 
        { // trpc_nonblocking_JOBM_getNumPages 
            super ("trpc_nonblocking_JOBM_getNumPages_thread"); 
            this.owner = what;
            this.session = session; 
            this.job_id = job_id; 
            this.num_pages = num_pages; 
            this.nbticket = nbticket; 
            this.trpc_use_backwards = trpc_use_backwards; 
        } 
        public void free() 
        {
            this.session = null;
            this.job_id = null; 
            this.nbticket = null;
        }

        public void run() 
        {
            int result = 0; 

            // This worker handles the backwards case itself by calling the bridge, unlike the
            // unarchive worker.
            if (trpc_use_backwards == 0)
                result = owner.trpc_blocking_JOBM_getNumPages(session, job_id, num_pages, nbticket); 
            else  {
                // use backwards compatibility...
                BridgeJOBM b_jobm = new BridgeJOBM();
                result = b_jobm.getNumPages( session, job_id, num_pages, nbticket);
            }

            if (nbticket != null)
                nbticket.finished(result); 
            free();
            return; 
        }
    }
 // trpc_nonblocking_JOBM_getNumPages 


    /***
     * getNumPages
     *     @param session (Optional Session)
     *     @param job_id (OPTIONAL JobID)
     *     @returns num_pages (Int)
     **/ 

    public int getNumPages( 
            HarmonySessionHandle session, byte[] job_id, int[] num_pages, 
            HarmonyNBTicket nbticket)
    {
        int result = 0; 
        int trpc_use_backwards = 0; 
        int error = 0;


        // session must be non-null. A server handle flagged backwards routes the call through
        // BridgeJOBM.
        if ((session.server_handle != null) && (session.server_handle.backwards == true))
        { 
            trpc_use_backwards = 1; 
        } 

        if(error == 0)
        { 
            // Without a ticket the call completes before returning, either directly through the
            // bridge or by waiting on a temporary ticket.
            if(nbticket == null)
            {
                if (trpc_use_backwards != 0)
                { 
                    BridgeJOBM bridge_JOBM = new BridgeJOBM(); 
                    result = bridge_JOBM.getNumPages( session, job_id, num_pages, nbticket); 
                }
                else {
                    HarmonyNBTicket temp_nbticket = new HarmonyNBTicket(); 
                    trpc_nonblocking_JOBM_getNumPages function = new trpc_nonblocking_JOBM_getNumPages(this, session, job_id, num_pages, temp_nbticket, trpc_use_backwards); 

                    function.start(); 
                    // The caller waits on the temporary ticket and then reads the worker's result
                    // back through check_progress's messageID.
                    temp_nbticket.block(); 
                    temp_nbticket.cancel(); 
                    double percent_complete[] = null;
                    int progress[] = new int[1]; 
                    int messageID[] = new int[1]; 
                    percent_complete = new double[1];
                    progress[0] = 0;
                    messageID[0] = 0; 
                    temp_nbticket.check_progress(percent_complete, progress, messageID); 
                    percent_complete = null;
                    result = messageID[0]; 
                }
            }
            else {
                // With a ticket the method returns 0 and queues the worker through addFunction, so
                // session.server_handle must be non-null here.
                result = 0; 

                nbticket.server_handle = session.server_handle; 

                trpc_nonblocking_JOBM_getNumPages function = new trpc_nonblocking_JOBM_getNumPages(this, session, job_id, num_pages, nbticket, trpc_use_backwards); 

                session.server_handle.addFunction(function); 
            }

        } 
        return(result); 

    }
  


           private int trpc_blocking_JOBM_getPreviewFilename_fingerprint = -1;

       /**
        * Encodes the arguments, sends JOBM_getPreviewFilename and decodes the returned path into
        * remote_path, all on the calling thread. getPreviewFilename chooses between this method,
        * the bridge and a worker thread.
        */
       public  int trpc_blocking_JOBM_getPreviewFilename(HarmonySessionHandle s,
                                                         byte[] job_id,
                                                         int page_number,
                                                         int size,
                                                         float scan,
                                                         int user_height,
                                                         int user_width,
                                                         int format,
                                                         byte[] remote_path,
                                                         HarmonyNBTicket nb_ticket)
      {
          int trpc_retval = 0;
          int trpc_program_id = 3;
          int trpc_version_id = 28;

          int trpc_input_length = 0;
          int trpc_input_index = 0;
          int trpc_output_length = 0;
          int trpc_output_index = 0;
          byte[] trpc_buffer_out = null;
          byte[] trpc_buffer_in = null;

          


           int found_error = 0;
           int length_size = 16;
           int length_fill_byte = 0x0;

           final String local_match_fingerprint1 =
                 new String("e47c49de2b44b4ad87975d5004db31cb");
           final String local_match_fingerprint2 =
                 new String("ec0bb904add4090cb3474c78d8046845");

           long trpc_timestamp;

           HarmonyServerHandle trpc_fish_server;


     
     // The lookup result is cached per HarmonyJOBM instance. -1 means it has not been looked up
     // yet. The lookup runs only when a server handle exists, so a null handle leaves the field at
     // -1 for the next call.
     if(trpc_blocking_JOBM_getPreviewFilename_fingerprint == -1 && s.server_handle != null)
        trpc_blocking_JOBM_getPreviewFilename_fingerprint = 
           s.server_handle.trpc_client_fingerprint_lookup(local_match_fingerprint1, 
                                                          local_match_fingerprint2);


     // A cached 0 is never reset, so every later call on this instance returns -99 without
     // contacting the server. This check comes before the null server handle test, so -99 wins
     // over -12.
     if (trpc_blocking_JOBM_getPreviewFilename_fingerprint == 0)
        return -99;

     // -2 is not kept. Resetting to -1 forces a fresh lookup on the next call, while this call
     // still goes ahead and sends local_match_fingerprint2, because the value is not 1.
     if (trpc_blocking_JOBM_getPreviewFilename_fingerprint == -2)
        trpc_blocking_JOBM_getPreviewFilename_fingerprint = -1;
   
     /*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*
      *                                  *
      *  (1) Compute arguments lengths   *
      *                                  *
      *~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/

     if (s.server_handle == null)
     {
         return -12;
     }

     // The lock is held from the timestamp read through encoding, the remote call and decoding.
     // Calls on one server handle therefore run one at a time, and each request goes out with the
     // counter value read for it.
     synchronized (s.server_handle.fish_state_mutex)
     {
        trpc_fish_server = s.server_handle;

        trpc_timestamp = EFRPCUtility.getFishCounter(trpc_fish_server);



        // Version, encryption level and terminator mode are read once here and used for both
        // encoding and decoding, so both halves of the exchange agree.
        int trpc_version = s.server_handle.trpc_version;
        int encrypt_level = s.server_handle.encrypt;
        boolean is_zero_terminator = s.server_handle.zero_terminator;


     /*
      * Checks for connected sessions: 4 bytes for the secure handle.
      */
        trpc_input_length += 4;

     /*
      * job_id [Optional]  
      */
         trpc_input_length++;
        if (job_id != null) {
           // The job_id costs its bytestrlen length plus one terminator byte on top of the flag
           // byte. A null job_id costs only the flag byte.
           trpc_input_length += EFRPCUtility.bytestrlen(job_id) + 1;
        }


     /*
      * page_number [Required]  
      */
        trpc_input_length += 4;


     /*
      * size [Required]  
      */
        trpc_input_length += 4;


     /*
      * scan [Required]  
      */
        if(s.server_handle.trpc_version >= 7)
           trpc_input_length += 4;
        else
           trpc_input_length += 64;    /* versions before 7 use a 64-byte float field */


     /*
      * user_height [Required]  
      */
        trpc_input_length += 4;


     /*
      * user_width [Required]  
      */
        trpc_input_length += 4;


     /*
      * format [Required]  
      */
        trpc_input_length += 4;


     /*
      * remote_path [Optional]
      */
        trpc_input_length++;


      /*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*
       *                              *
       *  (2) Prepare trpc_buffer_in  *
       *                              *
       *~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/

       
      if (trpc_input_length > 0)
         trpc_buffer_in = new byte[trpc_input_length];
      


      /* remote_path [Optional] */

        if (remote_path == null)
        { 
           // Fields are written in the reverse of the order used for the length sum: remote_path
           // flag, format, user_width, user_height, scan, size, page_number, job_id, secure
           // handle. The totals must still match. For example, job_id "ABC" with version 7 or
           // later gives 4+1+4+(6*4)+1 = 34 bytes, and 94 bytes before version 7.
           length_fill_byte = 0x0;
           // Only a presence flag goes out for remote_path: 0x00 for null, 0x10 when the caller
           // passed an array. None of its content is sent.
           trpc_buffer_in[trpc_input_index++] = (byte) length_fill_byte;
        }
        else
        { 
           length_fill_byte = 0x10;
           trpc_buffer_in[trpc_input_index++] = (byte) length_fill_byte; 
        }


      /* format [Required] */


          EFRPCUtility.int32ToBuffer(trpc_buffer_in, 
                                     trpc_input_index, 
                                     format, 
                                     trpc_version,
                                     s.server_handle,
                                     encrypt_level);


       trpc_input_index += 4;


      /* user_width [Required] */


          EFRPCUtility.int32ToBuffer(trpc_buffer_in, 
                                     trpc_input_index, 
                                     user_width, 
                                     trpc_version,
                                     s.server_handle,
                                     encrypt_level);


       trpc_input_index += 4;


      /* user_height [Required] */


          EFRPCUtility.int32ToBuffer(trpc_buffer_in, 
                                     trpc_input_index, 
                                     user_height, 
                                     trpc_version,
                                     s.server_handle,
                                     encrypt_level);


       trpc_input_index += 4;


      /* scan [Required] */


          if(trpc_version < 7)
          {

             // Before version 7, scan goes out as text in a 64-byte field. Commas are turned into
             // points so that a locale writing "1,5" still sends "1.5".
             EFRPCUtility.float32ToBuffer(trpc_buffer_in, 
                                      trpc_input_index, 
                                      scan); 
             /* replace commas with points in the float text */
             for (int v = 0; v < 64; v++)
             {
               if (trpc_buffer_in[trpc_input_index + v] == 0x2C)
                 trpc_buffer_in[trpc_input_index + v] = 0x2E;
             }

          }
          else
          {
             EFRPCUtility.trpc_encode_float32(trpc_buffer_in, 
                                              trpc_input_index, 
                                              scan); 
          }


          // This advance must equal the size counted for scan in the length sum for the same
          // version (64 or 4 bytes), or the final length check fails.
          if(s.server_handle.trpc_version < 7)
             trpc_input_index += 64; 
             /* versions before 7 use a 64-byte float field */

          else
             trpc_input_index += 4;

       
      /* size [Required] */


          EFRPCUtility.int32ToBuffer(trpc_buffer_in, 
                                     trpc_input_index, 
                                     size, 
                                     trpc_version,
                                     s.server_handle,
                                     encrypt_level);


       trpc_input_index += 4;


      /* page_number [Required] */


          EFRPCUtility.int32ToBuffer(trpc_buffer_in, 
                                     trpc_input_index, 
                                     page_number, 
                                     trpc_version,
                                     s.server_handle,
                                     encrypt_level);


       trpc_input_index += 4;


      /* job_id [Optional] */
       int trpc_string_length = 0;

        if (job_id == null)
        { 
           length_fill_byte = 0x0;
           trpc_buffer_in[trpc_input_index++] = (byte) length_fill_byte;
        }
        else
        { 
           length_fill_byte = 0x10;
           trpc_buffer_in[trpc_input_index++] = (byte) length_fill_byte; 


          /* job_id [Optional]  */
           trpc_string_length = EFRPCUtility.bytestrlen(job_id);


          // Only bytestrlen bytes are copied, so job_id must hold at least that many bytes.
          // Anything after that count is not sent.
          System.arraycopy(job_id, 
                           0, 
                           trpc_buffer_in, 
                           trpc_input_index, 
                           trpc_string_length);

           
           // With version 10 or later and encrypt level 1, the terminator is written first and
           // encrypted together with the string (length+1 bytes). Otherwise the terminator stays a
           // plain zero. Both branches advance by length+1, matching the length sum.
           if ((trpc_version >= 10) && (encrypt_level == 1))
           {
              trpc_buffer_in[trpc_input_index + trpc_string_length] = (byte) 0x00; 

              for (int v = trpc_input_index; v < trpc_input_index + trpc_string_length + 1; v++)
                 trpc_buffer_in[v] = EFRPCUtility.encryptByte(trpc_buffer_in[v],
                                                              s.server_handle); 

              trpc_input_index += trpc_string_length + 1;
           }
           else
           {              
              trpc_input_index += trpc_string_length;
              trpc_buffer_in[trpc_input_index++] = (byte) 0x00;           
           }

        }

      /* 
       * For session checking, adding 4 bytes for an int at the end of the in buffer.
       */
        EFRPCUtility.int32ToBuffer(trpc_buffer_in, 
                                     trpc_input_index, 
                                     s.secure_handle,
                                     trpc_version,
                                     s.server_handle,
                                     encrypt_level);

       // The secure handle fills the last 4 bytes. These are the 4 bytes counted first in the
       // length sum.
       trpc_input_index += 4;



      // A mismatch is only logged. The buffer is still sent as built.
      if(trpc_input_index != trpc_input_length)
         System.err.println("JOBM_getPreviewFilename: ERROR: input_index " +
                                            trpc_input_index +
                                            " != input_length " +
                                            trpc_input_length);

      /*~~~~~~~~~~~~~~~~~~~~*
       *                    *
       *  (3) Remote Call   *
       *                    *
       *~~~~~~~~~~~~~~~~~~~~*/

      int[] socket_error_pointer = new int[1];
      socket_error_pointer[0] = 0;

      if (found_error != 0)
      {
         socket_error_pointer[0] = -89; 
         trpc_buffer_out = null;
      }
           
      // A missing socket is recorded as -88, which the switch below maps to -12. That is the same
      // code returned for a missing server handle.
      if( s.server_handle.m_socket == null)  
      {
         socket_error_pointer[0] = -88; 
         trpc_buffer_out = null;
      }

      if (socket_error_pointer[0] == 0)
      {
         
         // Only a cached 1 sends the literal "match". Any other value, including -1 or a
         // just-reset -2, sends local_match_fingerprint2.
         if (trpc_blocking_JOBM_getPreviewFilename_fingerprint == 1)
            trpc_buffer_out = s.server_handle.m_socket.trpc_call( "JOBM_getPreviewFilename",
                                                                  trpc_buffer_in,
                                                                  socket_error_pointer,
                                                                  trpc_version,
                                                                  trpc_program_id,
                                                                  trpc_version_id,
                                                                  s.server_handle.timeout,
                                                                  0,
                                                                  trpc_timestamp,
                                                                  "match",
                                                                  nb_ticket);

         else
            trpc_buffer_out = s.server_handle.m_socket.trpc_call( "JOBM_getPreviewFilename",
                                                                  trpc_buffer_in,
                                                                  socket_error_pointer,
                                                                  trpc_version,
                                                                  trpc_program_id,
                                                                  trpc_version_id,
                                                                  s.server_handle.timeout,
                                                                  0,
                                                                  trpc_timestamp,
                                                                  local_match_fingerprint2,
                                                                  nb_ticket);

      }


     /*
      * Got something back from the call?
      * (regardless of the return status!)
      */
      if (trpc_buffer_out != null)
         trpc_output_length = trpc_buffer_out.length;
      else
      {
         // A null reply with no error recorded becomes -1030, which maps to -10. A call that
         // returns nothing therefore never reaches decoding.
         if (socket_error_pointer[0] >= 0)
            socket_error_pointer[0] = -1030;
      }

     /*
      * Was there a socket error? Otherwise, proceed to decode return value.
      */
      if (socket_error_pointer[0] < 0)
      {
         // Storing the negative error as the output length keeps both decoding branches below from
         // running, since each needs a length of 0 or more. trpc_retval keeps the mapped code.
         trpc_output_length = socket_error_pointer[0];

         // Transport errors are mapped to this method's return codes. For example, -4 gives -99,
         // the same value as a failed fingerprint lookup. Any code not listed gives -100.
         switch (socket_error_pointer[0])
         {
            case -2: 
                trpc_retval = -2;
                break;

            case -4: 
                trpc_retval = -99;
                break;

            case -90: 
                trpc_retval = -102;
                break;

            case -1027: 
                trpc_retval = -103;
                break;

            case -1030: 
                trpc_retval = -10;
                break;

            case -1035: 
                trpc_retval = -60;
                break;

            case -89: 
                trpc_retval = -41;
                break;

            case -88: 
                trpc_retval = -12;
                break;

            case -87: 
                trpc_retval = -24;
                break;

            default:  
                trpc_retval = -100;
                break;
         }
      }


    // 5 bytes is the smallest complete reply: the 4-byte return value plus the 1-byte remote_path
    // flag. A shorter reply gives -3 without reading the buffer.
    if (trpc_output_length >= 0 && trpc_output_length < 5)
    {
       System.err.println("JOBM_getPreviewFilename: ERROR: output_length " +
                          trpc_output_length + " too short");

       trpc_retval = -3;
    }
    else if (trpc_output_length >= 0)
    {

      /* Good case! Proceed to decoding. */

      /*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*
       *                                     *
       *  (5) Decode trpc_buffer_out       *
       *                                     *
       *~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/

      /* Retrieve the return value. */

         trpc_retval = EFRPCUtility.bufferToint32(trpc_buffer_out, 
                                                               trpc_output_index, 
                                                               trpc_version,
                                                               s.server_handle,
                                                               encrypt_level);

        // The server's return value comes first, but later checks can still replace it with -3.
        // The next byte is the remote_path flag. When that flag is 0x0, only the local reference
        // is cleared and the caller's array keeps its content.
        trpc_output_index += 4;



      /* remote_path [Optional] */
      /* reply format flag: 0 for null; 10hex for set */
        if (trpc_buffer_out[trpc_output_index++] == 0x0)
           remote_path = null;

        else
        { 
           /* The pointer is set: remote_path contains the decoded value. */
            int[] length_out = new int[1];

            // Decoding starts just after the flag byte. The index then moves by length_out, the
            // count of reply bytes consumed, not by tmp_out.length.
            byte[] tmp_out = EFRPCUtility.bufferToString(trpc_buffer_out,
                                                                         trpc_output_index,
                                                                         is_zero_terminator,
                                                                         trpc_version,
                                                                         s.server_handle,
                                                                         length_out,
                                                                         encrypt_level);

            // The decoded path is copied into the caller's array from index 0, and bytes past
            // tmp_out.length keep their old content. A null or too-short array, or a null decode,
            // gives -3, and the index still advances so the final check stays consistent.
            if (remote_path == null || tmp_out == null || tmp_out.length > remote_path.length)
            {
                 System.err.println("JOBM_getPreviewFilename: ERROR: remote_path does not fit");
                 trpc_retval = -3;
            }
            else
                 System.arraycopy(tmp_out, 
                                  0, 
                                  remote_path, 
                                  0, 
                                  tmp_out.length); 
            trpc_output_index += length_out[0];
        }


        // Every reply byte must be consumed. Trailing or missing bytes turn even a successful
        // return value into -3.
        if (trpc_output_index != trpc_output_length)
        {
                 System.err.println("JOBM_getPreviewFilename: ERROR: output_index " +          
                                 trpc_output_index +
                                 " != output_length " +
                                 trpc_output_length);

                 trpc_retval = -3;      
        }

        } /* if good decoding */

     }

           // Returns the server's value on success, and -99 for a failed lookup or transport -4.
           // It returns -12 with no server handle or socket, -3 for a short or malformed reply,
           // and other negatives for transport errors.
           return trpc_retval;
       }




         /**
          * A worker for one call. It is non-static so run() can reach the enclosing instance's
          * blocking method and its cached fingerprint.
          */
         public class trpc_nonblocking_JOBM_getPreviewFilename extends Thread
         {

              HarmonySessionHandle session;

              byte[] job_id;

              int page_number;

              int size;

              float scale;

              int user_height;

              int user_width;

              int format;

              byte[] remote_path;

              HarmonyNBTicket nbticket;

              int trpc_use_backwards;


          public  trpc_nonblocking_JOBM_getPreviewFilename(HarmonySessionHandle session,
                                                            byte[] job_id,
                                                            int page_number,
                                                            int size,
                                                            float scale,
                                                            int user_height,
                                                            int user_width,
                                                            int format,
                                                            byte[] remote_path,
                                                            HarmonyNBTicket nbticket,
                                                            int trpc_use_backwards)
           {
                 super("trpc_nonblocking_JOBM_getPreviewFilename_thread"); 
                 this.session = session;
                 this.job_id = job_id;
                 this.page_number = page_number;
                 this.size = size;
                 this.scale = scale;
                 this.user_height = user_height;
                 this.user_width = user_width;
                 this.format = format;
                 this.remote_path = remote_path;
                 this.nbticket = nbticket;
                 this.trpc_use_backwards = trpc_use_backwards;
           }



          /**
           * Drops the references after a run so the finished thread object does not hold the
           * session, the buffers or the ticket. The caller keeps its own remote_path array.
           */
          public  void free()
          {      
                session = null;
                job_id = null;
                remote_path = null;
                nbticket = null;
         }  

         /**
          * A nonzero trpc_use_backwards sends the call through BridgeJOBM instead of the wire
          * call. In either case the status is passed to nbticket.finished when a ticket exists,
          * and free() runs last.
          */
         public  void run()
           {
              int trpc_nonblocking_JOBM_getPreviewFilename_status = 0;

              if (trpc_use_backwards == 0)
                trpc_nonblocking_JOBM_getPreviewFilename_status = 
                      trpc_blocking_JOBM_getPreviewFilename(session,
                                                                 job_id,
                                                                 page_number,
                                                                 size,
                                                                 scale,
                                                                 user_height,
                                                                 user_width,
                                                                 format,
                                                                 remote_path,
                                                                 nbticket);
              else
              {
                BridgeJOBM job_handle = new BridgeJOBM();
                trpc_nonblocking_JOBM_getPreviewFilename_status = 
                      job_handle.getPreviewFilename(session,            
                                                          job_id,
                                                          page_number,
                                                          size,
                                                          scale,
                                                          user_height,
                                                          user_width,
                                                          format,
                                                          remote_path,
                                                          nbticket);
              }


              if (nbticket != null)
                   nbticket.finished(trpc_nonblocking_JOBM_getPreviewFilename_status);

              free();

         }
         }






       /**
        * With no ticket the call is synchronous. It goes to the bridge directly when backwards,
        * and otherwise to a worker with a private ticket that is waited on here. With a ticket,
        * the work is queued and 0 is returned at once.
        */
       public  int getPreviewFilename(HarmonySessionHandle s,
                                         byte[] job_id,
                                         int page_number,
                                         int size,
                                         float scan,
                                         int user_height,
                                         int user_width,
                                         int format,
                                         byte[] remote_path,
                                         HarmonyNBTicket nb_ticket)
           {
              int their_status = 0;

              boolean use_backwards = false;

              int trpc_error = 0;
               
          // The backwards flag is read only when a server handle exists. A null handle takes the
          // non-bridge path.
          if (s.server_handle != null && s.server_handle.backwards == true)
            use_backwards = true;

          if (trpc_error == 0)
          {

               if (nb_ticket == null)
               {
                  if (use_backwards == true)
                  {
                      BridgeJOBM job_handle = new BridgeJOBM();
                      their_status = job_handle.getPreviewFilename(s,            
                                                                   job_id,
                                                                   page_number,
                                                                   size,
                                                                   scan,
                                                                   user_height,
                                                                   user_width,
                                                                   format,
                                                                   remote_path,
                                                                   nb_ticket);
                  }
                  else
                  {
                      // The private ticket gives the caller a synchronous result even though the
                      // wire call runs on the worker thread.
                      HarmonyNBTicket local_nb_ticket = new HarmonyNBTicket();
            	  
                      trpc_nonblocking_JOBM_getPreviewFilename trpc_local_JOBM_getPreviewFilename = null;

                      trpc_local_JOBM_getPreviewFilename = new trpc_nonblocking_JOBM_getPreviewFilename(s,
                                                                                                           job_id,
                                                                                                           page_number,
                                                                                                           size,
                                                                                                           scan,
                                                                                                           user_height,
                                                                                                           user_width,
                                                                                                           format,
                                                                                                           remote_path,
                                                                                                           local_nb_ticket,
                                                                                                           0);


                      trpc_local_JOBM_getPreviewFilename.start();
                      trpc_local_JOBM_getPreviewFilename = null;

                      // The result is read only after block() returns, and cancel() runs before
                      // the result is read.
                      local_nb_ticket.block();
                      local_nb_ticket.cancel(); 
                      double[] progress = new double[1];
                      int[] status = new int[1];
                      status[0] = 0;
                      int[] trpc_length_out = new int[1];
                      trpc_length_out[0] = 0;

                      local_nb_ticket.check_progress(progress, status, trpc_length_out);
                      progress = null;
                      status = null;
                      // The call's status is taken from the third slot filled by check_progress,
                      // not from the status slot.
                      their_status = trpc_length_out[0];
                  }
               }
               else
               {
                    their_status = 0;

                    // The ticket is tied to this server handle before the worker is queued.
                    nb_ticket.server_handle = s.server_handle;

                    trpc_nonblocking_JOBM_getPreviewFilename trpc_local_JOBM_getPreviewFilename = null;

                    trpc_local_JOBM_getPreviewFilename = new trpc_nonblocking_JOBM_getPreviewFilename(s,
                                                                                                          job_id,
                                                                                                          page_number,
                                                                                                          size,
                                                                                                          scan,
                                                                                                          user_height,
                                                                                                          user_width,
                                                                                                          format,
                                                                                                          remote_path,
                                                                                                          nb_ticket,
                                                                                                          use_backwards ? 1 : 0);
  
                     // The worker is handed to the server handle instead of being started here.
                     // The 0 returned means only that it was queued, and the real status reaches
                     // the caller through nb_ticket.
                     s.server_handle.addFunction(trpc_local_JOBM_getPreviewFilename);

                     trpc_local_JOBM_getPreviewFilename = null;

               }

           }

              return their_status;
              }


      private int trpc_blocking_JOBM_getSourceFilename_fingerprint = -1;

       /**
        * Same layout rules as the preview call, with subfile_index as the only fixed field. For
        * example, job_id "ABC" gives 4+1+4+4+1 = 14 bytes, and a null job_id gives 10.
        */
       public  int trpc_blocking_JOBM_getSourceFilename(HarmonySessionHandle s,
                                                         byte[] job_id,
                                                         int subfile_index,
                                                         byte[] remote_path,
                                                         HarmonyNBTicket nb_ticket)
      {
          int trpc_retval = 0;
          int trpc_program_id = 3;
          int trpc_version_id = 28;

          int trpc_input_length = 0;
          int trpc_input_index = 0;
          int trpc_output_length = 0;
          int trpc_output_index = 0;
          byte[] trpc_buffer_out = null;
          byte[] trpc_buffer_in = null;

          


           int found_error = 0;
           int length_size = 16;
           int length_fill_byte = 0x0;

           final String local_match_fingerprint1 =
                 new String("7d44e3872eb9ad19a2217b9b008c1f6d");
           final String local_match_fingerprint2 =
                 new String("ce3bfea5fb2051b8de3012cff9cccacc");

           long trpc_timestamp;

           HarmonyServerHandle trpc_fish_server;


     
     // Cached per instance as in the preview call: -1 means not looked up yet, and the lookup is
     // skipped while there is no server handle.
     if(trpc_blocking_JOBM_getSourceFilename_fingerprint == -1 && s.server_handle != null)
        trpc_blocking_JOBM_getSourceFilename_fingerprint = 
           s.server_handle.trpc_client_fingerprint_lookup(local_match_fingerprint1, 
                                                          local_match_fingerprint2);


     // A cached 0 makes every later call on this instance return -99, even before the null server
     // handle test.
     if (trpc_blocking_JOBM_getSourceFilename_fingerprint == 0)
        return -99;

     // -2 is reset so the next call looks up again. This call still proceeds and sends
     // local_match_fingerprint2.
     if (trpc_blocking_JOBM_getSourceFilename_fingerprint == -2)
        trpc_blocking_JOBM_getSourceFilename_fingerprint = -1;
   
     /*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*
      *                                  *
      *  (1) Compute arguments lengths   *
      *                                  *
      *~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/

     if (s.server_handle == null)
     {
         return -12;
     }

     // The lock is held through encoding, the call and decoding, so calls on one server handle do
     // not overlap.
     synchronized (s.server_handle.fish_state_mutex)
     {
        trpc_fish_server = s.server_handle;

        trpc_timestamp = EFRPCUtility.getFishCounter(trpc_fish_server);



        int trpc_version = s.server_handle.trpc_version;
        int encrypt_level = s.server_handle.encrypt;
        boolean is_zero_terminator = s.server_handle.zero_terminator;


     /*
      * Checks for connected sessions: 4 bytes for the secure handle.
      */
        trpc_input_length += 4;

     /*
      * job_id [Optional]  
      */
         trpc_input_length++;
        if (job_id != null) {
           trpc_input_length += EFRPCUtility.bytestrlen(job_id) + 1;
        }


     /*
      * subfile_index [Required]  
      */
        trpc_input_length += 4;


     /*
      * remote_path [Optional]
      */
        trpc_input_length++;


      /*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*
       *                              *
       *  (2) Prepare trpc_buffer_in  *
       *                              *
       *~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/

       
      if (trpc_input_length > 0)
         trpc_buffer_in = new byte[trpc_input_length];
      


      /* remote_path [Optional] */

        if (remote_path == null)
        { 
           // Fields are written in reverse of the length sum: remote_path flag, subfile_index,
           // job_id, secure handle. remote_path is sent only as a 0x00 or 0x10 flag.
           length_fill_byte = 0x0;
           trpc_buffer_in[trpc_input_index++] = (byte) length_fill_byte;
        }
        else
        { 
           length_fill_byte = 0x10;
           trpc_buffer_in[trpc_input_index++] = (byte) length_fill_byte; 
        }


      /* subfile_index [Required] */


          EFRPCUtility.int32ToBuffer(trpc_buffer_in, 
                                     trpc_input_index, 
                                     subfile_index, 
                                     trpc_version,
                                     s.server_handle,
                                     encrypt_level);


       trpc_input_index += 4;


      /* job_id [Optional] */
       int trpc_string_length = 0;

        if (job_id == null)
        { 
           length_fill_byte = 0x0;
           trpc_buffer_in[trpc_input_index++] = (byte) length_fill_byte;
        }
        else
        { 
           length_fill_byte = 0x10;
           trpc_buffer_in[trpc_input_index++] = (byte) length_fill_byte; 


          /* job_id [Optional]  */
           trpc_string_length = EFRPCUtility.bytestrlen(job_id);


          System.arraycopy(job_id, 
                           0, 
                           trpc_buffer_in, 
                           trpc_input_index, 
                           trpc_string_length);

           
           // Both branches advance by length+1. With version 10 or later and encrypt level 1, the
           // terminator is encrypted together with the string.
           if ((trpc_version >= 10) && (encrypt_level == 1))
           {
              trpc_buffer_in[trpc_input_index + trpc_string_length] = (byte) 0x00; 

              for (int v = trpc_input_index; v < trpc_input_index + trpc_string_length + 1; v++)
                 trpc_buffer_in[v] = EFRPCUtility.encryptByte(trpc_buffer_in[v],
                                                              s.server_handle); 

              trpc_input_index += trpc_string_length + 1;
           }
           else
           {              
              trpc_input_index += trpc_string_length;
              trpc_buffer_in[trpc_input_index++] = (byte) 0x00;           
           }

        }

      /* 
       * For session checking, adding 4 bytes for an int at the end of the in buffer.
       */
        EFRPCUtility.int32ToBuffer(trpc_buffer_in, 
                                     trpc_input_index, 
                                     s.secure_handle,
                                     trpc_version,
                                     s.server_handle,
                                     encrypt_level);

       trpc_input_index += 4;



      // A mismatch is only logged, and the call is still made.
      if(trpc_input_index != trpc_input_length)
         System.err.println("JOBM_getSourceFilename: ERROR: input_index " +
                                            trpc_input_index +
                                            " != input_length " +
                                            trpc_input_length);

      /*~~~~~~~~~~~~~~~~~~~~*
       *                    *
       *  (3) Remote Call   *
       *                    *
       *~~~~~~~~~~~~~~~~~~~~*/

      int[] socket_error_pointer = new int[1];
      socket_error_pointer[0] = 0;

      if (found_error != 0)
      {
         socket_error_pointer[0] = -89; 
         trpc_buffer_out = null;
      }
           
      if( s.server_handle.m_socket == null)  
      {
         socket_error_pointer[0] = -88; 
         trpc_buffer_out = null;
      }

      if (socket_error_pointer[0] == 0)
      {
         
         if (trpc_blocking_JOBM_getSourceFilename_fingerprint == 1)
            trpc_buffer_out = s.server_handle.m_socket.trpc_call( "JOBM_getSourceFilename",
                                                                  trpc_buffer_in,
                                                                  socket_error_pointer,
                                                                  trpc_version,
                                                                  trpc_program_id,
                                                                  trpc_version_id,
                                                                  s.server_handle.timeout,
                                                                  0,
                                                                  trpc_timestamp,
                                                                  "match",
                                                                  nb_ticket);

         else
            trpc_buffer_out = s.server_handle.m_socket.trpc_call( "JOBM_getSourceFilename",
                                                                  trpc_buffer_in,
                                                                  socket_error_pointer,
                                                                  trpc_version,
                                                                  trpc_program_id,
                                                                  trpc_version_id,
                                                                  s.server_handle.timeout,
                                                                  0,
                                                                  trpc_timestamp,
                                                                  local_match_fingerprint2,
                                                                  nb_ticket);

      }


     /*
      * Got something back from the call?
      * (regardless of the return status!)
      */
      if (trpc_buffer_out != null)
         trpc_output_length = trpc_buffer_out.length;
      else
      {
         // A null reply with no error recorded becomes -1030, which maps to -10.
         if (socket_error_pointer[0] >= 0)
            socket_error_pointer[0] = -1030;
      }

     /*
      * Was there a socket error? Otherwise, proceed to decode return value.
      */
      if (socket_error_pointer[0] < 0)
      {
         // The negative length keeps both decoding branches below from running.
         trpc_output_length = socket_error_pointer[0];

         switch (socket_error_pointer[0])
         {
            case -2: 
                trpc_retval = -2;
                break;

            case -4: 
                trpc_retval = -99;
                break;

            case -90: 
                trpc_retval = -102;
                break;

            case -1027: 
                trpc_retval = -103;
                break;

            case -1030: 
                trpc_retval = -10;
                break;

            case -1035: 
                trpc_retval = -60;
                break;

            case -89: 
                trpc_retval = -41;
                break;

            case -88: 
                trpc_retval = -12;
                break;

            case -87: 
                trpc_retval = -24;
                break;

            default:  
                trpc_retval = -100;
                break;
         }
      }


    // Below 5 bytes there is no room for the 4-byte return value plus the remote_path flag, so the
    // result is -3.
    if (trpc_output_length >= 0 && trpc_output_length < 5)
    {
       System.err.println("JOBM_getSourceFilename: ERROR: output_length " +
                          trpc_output_length + " too short");

       trpc_retval = -3;
    }
    else if (trpc_output_length >= 0)
    {

      /* Good case! Proceed to decoding. */

      /*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*
       *                                     *
       *  (5) Decode trpc_buffer_out       *
       *                                     *
       *~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/

      /* Retrieve the return value. */

         trpc_retval = EFRPCUtility.bufferToint32(trpc_buffer_out, 
                                                               trpc_output_index, 
                                                               trpc_version,
                                                               s.server_handle,
                                                               encrypt_level);

        trpc_output_index += 4;



      /* remote_path [Optional] */
      /* reply format flag: 0 for null; 10hex for set */
        if (trpc_buffer_out[trpc_output_index++] == 0x0)
           remote_path = null;

        else
        { 
           /* The pointer is set: remote_path contains the decoded value. */
            int[] length_out = new int[1];

            // The index moves by length_out, the count of reply bytes consumed, not by the decoded
            // length.
            byte[] tmp_out = EFRPCUtility.bufferToString(trpc_buffer_out,
                                                                         trpc_output_index,
                                                                         is_zero_terminator,
                                                                         trpc_version,
                                                                         s.server_handle,
                                                                         length_out,
                                                                         encrypt_level);

            // The path is copied from index 0 and longer arrays keep their tail bytes. A null or
            // too-short array, or a null decode, gives -3.
            if (remote_path == null || tmp_out == null || tmp_out.length > remote_path.length)
            {
                 System.err.println("JOBM_getSourceFilename: ERROR: remote_path does not fit");
                 trpc_retval = -3;
            }
            else
                 System.arraycopy(tmp_out, 
                                  0, 
                                  remote_path, 
                                  0, 
                                  tmp_out.length); 
            trpc_output_index += length_out[0];
        }


        // Unconsumed or missing reply bytes replace any return value with -3.
        if (trpc_output_index != trpc_output_length)
        {
                 System.err.println("JOBM_getSourceFilename: ERROR: output_index " +          
                                 trpc_output_index +
                                 " != output_length " +
                                 trpc_output_length);

                 trpc_retval = -3;      
        }

        } /* if good decoding */

     }

           return trpc_retval;
       }




         /**
          * One-shot worker whose status goes to nbticket.finished. It is non-static so run() can
          * call the enclosing instance's blocking method.
          */
         public class trpc_nonblocking_JOBM_getSourceFilename extends Thread
         {

              HarmonySessionHandle session;

              byte[] job_id;

              int subfile_index;

              byte[] remote_path;

              HarmonyNBTicket nbticket;

              int trpc_use_backwards;


          public  trpc_nonblocking_JOBM_getSourceFilename(HarmonySessionHandle session,
                                                            byte[] job_id,
                                                            int subfile_index,
                                                            byte[] remote_path,
                                                            HarmonyNBTicket nbticket,
                                                            int trpc_use_backwards)
           {
                 super("trpc_nonblocking_JOBM_getSourceFilename_thread"); 
                 this.session = session;
                 this.job_id = job_id;
                 this.subfile_index = subfile_index;
                 this.remote_path = remote_path;
                 this.nbticket = nbticket;
                 this.trpc_use_backwards = trpc_use_backwards;
           }



          /**
           * Drops the references once the run is over, so the thread object does not hold them.
           */
          public  void free()
          {      
                session = null;
                job_id = null;
                remote_path = null;
                nbticket = null;
         }  

         public  void run()
           {
              int trpc_nonblocking_JOBM_getSourceFilename_status = 0;

              if (trpc_use_backwards == 0)
                trpc_nonblocking_JOBM_getSourceFilename_status = 
                      trpc_blocking_JOBM_getSourceFilename(session,
                                                                 job_id,
                                                                 subfile_index,
                                                                 remote_path,
                                                                 nbticket);
              else
              {
                BridgeJOBM job_handle = new BridgeJOBM();
                trpc_nonblocking_JOBM_getSourceFilename_status = 
                      job_handle.getSourceFilename(session,            
                                                          job_id,
                                                          subfile_index,
                                                          remote_path,
                                                          nbticket);
              }


              if (nbticket != null)
                   nbticket.finished(trpc_nonblocking_JOBM_getSourceFilename_status);

              free();

         }
         }






       /**
        * With no ticket the call is synchronous, through the bridge or a worker that is waited on.
        * With a ticket the worker is queued and 0 is returned immediately.
        */
       public  int getSourceFilename(HarmonySessionHandle s,
                                         byte[] job_id,
                                         int subfile_index,
                                         byte[] remote_path,
                                         HarmonyNBTicket nb_ticket)
           {
              int their_status = 0;

              boolean use_backwards = false;

              int trpc_error = 0;
               
          if (s.server_handle != null && s.server_handle.backwards == true)
            use_backwards = true;

          if (trpc_error == 0)
          {

               if (nb_ticket == null)
               {
                  if (use_backwards == true)
                  {
                      BridgeJOBM job_handle = new BridgeJOBM();
                      their_status = job_handle.getSourceFilename(s,            
                                                                   job_id,
                                                                   subfile_index,
                                                                   remote_path,
                                                                   nb_ticket);
                  }
                  else
                  {
                      HarmonyNBTicket local_nb_ticket = new HarmonyNBTicket();
            	  
                      trpc_nonblocking_JOBM_getSourceFilename trpc_local_JOBM_getSourceFilename = null;

                      trpc_local_JOBM_getSourceFilename = new trpc_nonblocking_JOBM_getSourceFilename(s,
                                                                                                           job_id,
                                                                                                           subfile_index,
                                                                                                           remote_path,
                                                                                                           local_nb_ticket,
                                                                                                           0);


                      trpc_local_JOBM_getSourceFilename.start();
                      trpc_local_JOBM_getSourceFilename = null;

                      local_nb_ticket.block();
                      // cancel() runs after the wait and before the result is read.
                      local_nb_ticket.cancel(); 
                      double[] progress = new double[1];
                      int[] status = new int[1];
                      status[0] = 0;
                      int[] trpc_length_out = new int[1];
                      trpc_length_out[0] = 0;

                      local_nb_ticket.check_progress(progress, status, trpc_length_out);
                      progress = null;
                      status = null;
                      // The status comes from the third slot filled by check_progress.
                      their_status = trpc_length_out[0];
                  }
               }
               else
               {
                    their_status = 0;

                    nb_ticket.server_handle = s.server_handle;

                    trpc_nonblocking_JOBM_getSourceFilename trpc_local_JOBM_getSourceFilename = null;

                    trpc_local_JOBM_getSourceFilename = new trpc_nonblocking_JOBM_getSourceFilename(s,
                                                                                                          job_id,
                                                                                                          subfile_index,
                                                                                                          remote_path,
                                                                                                          nb_ticket,
                                                                                                          use_backwards ? 1 : 0);
  
                     // The return value 0 means only that the worker was queued. The call's status
                     // arrives through nb_ticket.
                     s.server_handle.addFunction(trpc_local_JOBM_getSourceFilename);

                     trpc_local_JOBM_getSourceFilename = null;

               }

           }

              return their_status;
              }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public int getSourceDirectoryPath(HarmonySessionHandle session_handle, byte[] job_id, int subfile_index, byte[] remote_path, HarmonyNBTicket nbticket)
    {
        // With nbticket null the call blocks and returns the server's result. Otherwise the work
        // is queued, and 0 only means it was queued; the outcome arrives through nbticket.
        int returnval = 0;
        boolean bDone = false;
        boolean useBackwards = false; 
        if ((session_handle.server_handle != null) && (session_handle.server_handle.backwards)) useBackwards = true;
        if (bDone == false)
        {
            if (nbticket == null)
            {
			       // Servers flagged backwards go through BridgeJOBM in the caller's own thread.
			       if (useBackwards)
			       {
			           returnval = new BridgeJOBM().getSourceDirectoryPath(session_handle,job_id,subfile_index,remote_path,nbticket);
			       }			          
                else
                {
                    // Even the blocking path runs the call on a worker thread with a private
                    // ticket and waits on it. The result is read back as the ticket's status, and
                    // progress and stage are discarded.
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    // useBackwards is always false in this branch, so the worker takes the trpc
                    // path.
                    trpc_nonblocking_JOBM_getSourceDirectoryPath task = new trpc_nonblocking_JOBM_getSourceDirectoryPath(this, session_handle,job_id,subfile_index,remote_path,ticket,(useBackwards?1:0));
                    task.start();
                    ticket.block();
                    ticket.cancel();
                    task = null;
                    double[] fake_progress_holder   = new double[1];
                    int[] fake_stage_holder         = new int[1];
                    int[] status                    = new int[1];
                    ticket.check_progress(fake_progress_holder, fake_stage_holder, status);
                    returnval = status[0];
                }
            }
            else
            {
                returnval = 0;
                // Binds the ticket to this session's server before the task is queued there. A
                // backwards server is passed on as flag 1, so the worker uses BridgeJOBM.
                nbticket.server_handle = session_handle.server_handle;
                
                trpc_nonblocking_JOBM_getSourceDirectoryPath task = new trpc_nonblocking_JOBM_getSourceDirectoryPath(this,session_handle,job_id,subfile_index,remote_path,nbticket,(useBackwards?1:0));
                session_handle.server_handle.addFunction(task);
                task = null;
            }
        }
        return returnval;
    }
 // trpc_nonblocking_getSourceDirectoryPath public

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private int trpc_blocking_JOBM_getSourceDirectoryPath_fingerprint   = -1;

    /**
     * Sends one JOBM_getSourceDirectoryPath request and decodes the reply. Local error codes are
     * -12 with no server handle or socket, -99 on a fingerprint mismatch, and -3 when the reply
     * length differs from what was decoded.
     */
    public int trpc_blocking_JOBM_getSourceDirectoryPath(HarmonySessionHandle session_handle, byte[] job_id, int subfile_index, byte[] remote_path, HarmonyNBTicket nbticket)
    {
        byte[]		input_buffer			= null;
        int		input_length			= 0;
        int		input_size			= 0;
        int		input_index			= 0;
        byte[]		output_buffer			= null;
        int		output_length			= 0;
        int		output_index			= 0;
        byte		valid				;
        int		returnval			= 0;
        int		trpc_call_return		;
        int		file_transfer_aborted		= 0;

        HarmonyServerHandle socket_handle	= session_handle.server_handle;
        String trpc_server_fingerprint	= "7b912edb770634e26ffb61fe9860e3c2";
        String trpc_client_fingerprint	= "e6cc3c209fdab28246df88ab2050e9b1";
        if (session_handle.server_handle == null) return -12;
        // The fingerprint state is cached in this instance, not per server: -1 means not looked
        // up, 0 mismatch, 1 match, and -2 means look up again on the next call.
        if (this.trpc_blocking_JOBM_getSourceDirectoryPath_fingerprint == -1)
        {
            this.trpc_blocking_JOBM_getSourceDirectoryPath_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(trpc_server_fingerprint,trpc_client_fingerprint);
        }
        if (this.trpc_blocking_JOBM_getSourceDirectoryPath_fingerprint == 0) return -99;
        // This call still goes ahead and sends the full client fingerprint instead of "match".
        if (this.trpc_blocking_JOBM_getSourceDirectoryPath_fingerprint == -2) this.trpc_blocking_JOBM_getSourceDirectoryPath_fingerprint = -1;
        
        // serialize!
        synchronized (socket_handle.fish_state_mutex) 
        {
	        // The counter is read inside the lock, so it stays paired with the call that carries
	        // it while other calls on this socket wait.
	        long		fish_counter		= EFRPCUtility.getFishCounter(socket_handle);
	        int		trpc_version		= session_handle.server_handle.trpc_version;
	        int		encrypt			= session_handle.server_handle.encrypt;
	        boolean		zero_terminator		= session_handle.server_handle.zero_terminator;
	        input_size			= 0;
	    
	        // These sizes add up in any order. The bytes are written as remote_path flag,
	        // subfile_index, job_id flag with bytes and terminator, then secure_handle. For job_id
	        // "abc" that is 1+4+(1+3+1)+4 = 14 bytes.
	        input_size += 4;     // subfile_index
        	input_size++;        // BERT byte
        	if (job_id != null) input_size += EFRPCUtility.bytestrlen(job_id) + 1;
        	input_size += 4;     // secure_handle
        	input_size++;        // remote_path BERT byte
	        input_length = input_size;
	        if (input_length > 0) input_buffer = new byte[input_length];
	        else input_buffer = null;
	        // The flag is 16 when the caller supplied an output buffer and 0 when not, so the
	        // server knows whether to send remote_path back.
	        if (remote_path == null)
	        {
	            input_buffer[input_index++] = 0;
	        }
	        else 
	        {
	            input_buffer[input_index++] = 16; 
	        }
	        EFRPCUtility.int32ToBuffer(input_buffer,input_index,subfile_index,trpc_version,socket_handle,encrypt);
	        input_index += 4;
	        if (job_id == null)
        	{
	            input_buffer[input_index++] = 0;
        	}
        	else 
        	{
	            input_buffer[input_index++] = 16; 
        	    int len =  EFRPCUtility.bytestrlen(job_id);
        	    System.arraycopy(job_id, 0, input_buffer, input_index, len);
	            // With encryption on version 10 or later, the terminator is placed first so it is
	            // encrypted along with the string. Otherwise it goes out as a plain 0. Either way
	            // the index advances by len+1.
	            if (trpc_version >= 10 && encrypt == 1)
	            {
	                input_buffer[input_index+len] = 0;
	                for (int i = input_index; i < input_index+len+1; i++)
	                {
	                    input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],socket_handle);
	                }
    	            input_index += len+1;;
	            }
	            else
	            {
    	            input_index += len;
	    	        input_buffer[input_index++] = 0; 
	            }
	    	}
	        
	        
	        {
	        	EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle /*session handle*/, trpc_version, socket_handle, encrypt);
	        	input_index += 4;
	        }
	        // A mismatch is only logged; the request is still sent.
	        if (input_index != input_length)
	        {
	            System.err.println("JOBM_getSourceDirectoryPath: ERROR: input_index " + input_index + " != input_length " + input_length);
	        }

			int[] status = new int[1];
			status[0] = 0;
        	if (file_transfer_aborted != 0) 
        	{
        	    status[0] = -89;
        	    output_buffer = null;
        	}
    		
        	if (session_handle.server_handle.m_socket == null) 
        	{
        	    status[0] = -88;
        	    output_buffer = null;
        	}
        	if (status[0] == 0) 
        	{
        	    // The fingerprint argument is "match" only after a lookup returned 1.
        	    output_buffer = session_handle.server_handle.m_socket.trpc_call("JOBM_getSourceDirectoryPath", input_buffer, status, trpc_version /*version*/,3,28,session_handle.server_handle.timeout /*timeout*/, 0, fish_counter, (this.trpc_blocking_JOBM_getSourceDirectoryPath_fingerprint == 1?"match":trpc_client_fingerprint), nbticket);
        	}
	    	    
	        if (output_buffer != null)
	        {
	            output_length = output_buffer.length;
	        }
	        else 
	        {
	            output_length = 0;
	            // A missing reply with no error code counts as -1030, which maps to -10.
	            if (status[0] >= 0) status[0] = -1030;
	        }
	        // did trpc_call succeed ?
	        if (status[0] < 0) 
	        {
	            // Transport codes are translated to API codes, and any unlisted code becomes -100.
	            // output_length takes the negative status, so the decode below is skipped.
	            output_length = status[0];
	            trpc_call_return = output_length;
	            if      (trpc_call_return == -2)        returnval = -2;
	            else if (trpc_call_return == -4)        returnval = -99;
	            else if (trpc_call_return == -90)       returnval = -102;
	            else if (trpc_call_return == -1027)     returnval = -103;
	            else if (trpc_call_return == -1030)     returnval = -10;
	            else if (trpc_call_return == -1035)     returnval = -60;
	            else if (trpc_call_return == -89)       returnval = -41;
	            else if (trpc_call_return == -88)       returnval = -12;
	            else if (trpc_call_return == -87)       returnval = -24;
	            else returnval = -100;
	        }
	        // no, call succeeded, get return type and out args
	        if (output_length >= 0)
	        {
	            // return arguments	    
                {
	        	// The reply must hold at least an int32 and a flag byte.
	        	returnval = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,socket_handle,encrypt);
	        	output_index += 4;
                }	            
                {
	        	// A nonzero flag means a string follows, copied into remote_path from index 0.
	        	// remote_path must then be non-null and at least as long as the decoded string.
	        	valid = output_buffer[output_index++];
	        	if (valid == 0)
	        	{
	        	}
	        	else
	        	{
	        		int len[] = new int[1];
	        		byte[] str = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, socket_handle, len, encrypt);
	        		System.arraycopy(str, 0, remote_path, 0, str.length);
	        		output_index += len[0];
	        	}
                }	            
	            
	            // Leftover or missing bytes override the server's result with -3.
	            if (output_index != output_length) 
	            {
	        	returnval = -3;
	        	System.err.println("JOBM_getSourceDirectoryPath: ERROR: output_index " + output_index + " != output_length " + output_length);
	            }
	        }
	    }
	    return returnval;
    }
 // trpc_blocking_JOBM_getSourceDirectoryPath

    /**
     * Worker that runs one call off the caller's thread and reports its result through the ticket.
     */
    public static class trpc_nonblocking_JOBM_getSourceDirectoryPath extends Thread
    {
        HarmonySessionHandle session;
        byte[] job_id;
		int subfile_index;
        byte[] remote_path;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyJOBM owner;

        public trpc_nonblocking_JOBM_getSourceDirectoryPath(HarmonyJOBM owner, HarmonySessionHandle session, byte[] job_id, int subfile_index, byte[] remote_path, HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_JOBM_getSourceDirectoryPath_thread");
            this.owner = owner;
            this.session = session;
            this.job_id = job_id;
			this.subfile_index = subfile_index;
            this.remote_path = remote_path;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        } // trpc_nonblocking_JOBM_getSourceDirectoryPath::thread

        public void free()
        {
            session		= null;
            job_id		= null;
            remote_path		= null;
            nbticket		= null;
        } // free
        
        public void run()
        {
            int i;
            
            // trpc_use_backwards 0 runs the owner's trpc path; any other value uses BridgeJOBM.
            if (trpc_use_backwards == 0) i = owner.trpc_blocking_JOBM_getSourceDirectoryPath(session,job_id,subfile_index,remote_path,nbticket); // async
            else i = new BridgeJOBM().getSourceDirectoryPath(session,job_id,subfile_index,remote_path,nbticket);

            if (nbticket != null) nbticket.finished(i);
            
            // Drops references once the result is reported, so the finished thread no longer keeps
            // the session, buffers or ticket reachable.
            free();    
        } // run
    }
 // trpc_nonblocking_JOBM_getSourceDirectoryPath::thread

    /**
     * Same dispatch as getSourceDirectoryPath: with nbticket null the call blocks; otherwise it is
     * queued, 0 is returned, and the result is delivered through nbticket.
     */
    public int getPreflightResultFile(HarmonySessionHandle session_handle, boolean generate, byte[] job_id, byte[] result_file, HarmonyNBTicket nbticket)
    {
        int returnval = 0;
        boolean bDone = false;
        boolean useBackwards = false; 
        if ((session_handle.server_handle != null) && (session_handle.server_handle.backwards)) useBackwards = true;
        if (bDone == false)
        {
            if (nbticket == null)
            {
			       if(useBackwards)
			       {
			           returnval = new BridgeJOBM().getPreflightResultFile(session_handle,generate,job_id,result_file,nbticket);
			       }			          
                else
                {
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    trpc_nonblocking_JOBM_getPreflightResultFile task = new trpc_nonblocking_JOBM_getPreflightResultFile(this, session_handle,generate,job_id,result_file,ticket,(useBackwards?1:0));
                    task.start();
                    ticket.block();
                    ticket.cancel();
                    task = null;
                    double[] fake_progress_holder   = new double[1];
                    int[] fake_stage_holder         = new int[1];
                    int[] status                    = new int[1];
                    ticket.check_progress(fake_progress_holder, fake_stage_holder, status);
                    returnval = status[0];
                }
            }
            else
            {
                returnval = 0;
                nbticket.server_handle = session_handle.server_handle;
                
                trpc_nonblocking_JOBM_getPreflightResultFile task = new trpc_nonblocking_JOBM_getPreflightResultFile(this, session_handle,generate,job_id,result_file,nbticket,(useBackwards?1:0));
                session_handle.server_handle.addFunction(task);
                task = null;
            }
        }
        return returnval;
    }
 // trpc_nonblocking_getPreflightResultFile public

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private int trpc_blocking_JOBM_getPreflightResultFile_fingerprint   = -1;

    /**
     * Sends one JOBM_getPreflightResultFile request. Error codes and fingerprint caching follow
     * trpc_blocking_JOBM_getSourceDirectoryPath, with a separate cached state for this call.
     */
    public int trpc_blocking_JOBM_getPreflightResultFile(HarmonySessionHandle session_handle, boolean generate, byte[] job_id, byte[] result_file, HarmonyNBTicket nbticket)
    {
        byte[]		input_buffer			= null;
        int		input_length			= 0;
        int		input_size			= 0;
        int		input_index			= 0;
        byte[]		output_buffer			= null;
        int		output_length			= 0;
        int		output_index			= 0;
        byte		valid				;
        int		returnval			= 0;
        int		trpc_call_return		;
        int		file_transfer_aborted		= 0;

        HarmonyServerHandle socket_handle	= session_handle.server_handle;
        String trpc_server_fingerprint	= "87ac8429026876d3f6555a032ca8bda9";
        String trpc_client_fingerprint	= "07ce3eb98d4cf8a64b41002f0da09c49";

        if (session_handle.server_handle == null) return -12;
        if (this.trpc_blocking_JOBM_getPreflightResultFile_fingerprint == -1)
        {
            this.trpc_blocking_JOBM_getPreflightResultFile_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(trpc_server_fingerprint, trpc_client_fingerprint);
        }

        if (this.trpc_blocking_JOBM_getPreflightResultFile_fingerprint == 0) return -99;
        if (this.trpc_blocking_JOBM_getPreflightResultFile_fingerprint == -2) this.trpc_blocking_JOBM_getPreflightResultFile_fingerprint = -1;
        
        // serialize!
        synchronized (socket_handle.fish_state_mutex) 
        {
	        long		fish_counter		= EFRPCUtility.getFishCounter(socket_handle);
	        int		trpc_version		= session_handle.server_handle.trpc_version;
	        int		encrypt			= session_handle.server_handle.encrypt;
	        boolean		zero_terminator		= session_handle.server_handle.zero_terminator;
	        input_size			= 0;
	    
	        // The bytes are written as result_file flag, job_id flag with bytes and terminator,
	        // generate, then secure_handle. For job_id "abc" that is 1+(1+3+1)+4+4 = 14 bytes.
	        input_size += 4;     // secure_handle
        	input_size++;        // BERT byte
        	if (job_id != null) input_size += EFRPCUtility.bytestrlen(job_id) + 1;
        	input_size += 4;     // generate
        	input_size++;        // result_file BERT byte
	        input_length = input_size;
	        if (input_length > 0) input_buffer = new byte[input_length];
	        else input_buffer = null;
	        // The flag is 16 when the caller supplied result_file and 0 when not.
	        if (result_file == null)
	        {
	            input_buffer[input_index++] = 0;
	        }
	        else 
	        {
	            input_buffer[input_index++] = 16; 
	        }
	        if (job_id == null)
        	{
	            input_buffer[input_index++] = 0;
        	}
        	else 
        	{
	            input_buffer[input_index++] = 16; 
        	    int len =  EFRPCUtility.bytestrlen(job_id);
        	    System.arraycopy(job_id, 0, input_buffer, input_index, len);
	            if (trpc_version >= 10 && encrypt == 1)
	            {
	                input_buffer[input_index+len] = 0;
	                for (int i = input_index; i < input_index+len+1; i++)
	                {
	                    input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],socket_handle);
	                }
    	            input_index += len+1;;
	            }
	            else
	            {
    	            input_index += len;
	    	        input_buffer[input_index++] = 0; 
	            }
	    	}
	        
	        
	        
	        {
		    // generate takes 4 bytes on the wire, the same as an int32.
		    EFRPCUtility.booleanToBuffer(input_buffer, input_index, generate, trpc_version , socket_handle, encrypt);
		    input_index += 4;
	        }
	        
	        
	        {
	        	EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle /*session handle*/, trpc_version, socket_handle, encrypt);
	        	input_index += 4;
	        }
	        if (input_index != input_length)
	        {
	            System.err.println("JOBM_getPreflightResultFile: ERROR: input_index " + input_index + " != input_length " + input_length);
	        }

			int[] status = new int[1];
			status[0] = 0;
        	if (file_transfer_aborted != 0) 
        	{
        	    status[0] = -89;
        	    output_buffer = null;
        	}
    		
        	if (session_handle.server_handle.m_socket == null) 
        	{
        	    status[0] = -88;
        	    output_buffer = null;
        	}
        	if (status[0] == 0) 
        	{
        	    // The fingerprint argument is "match" only after this call's own lookup returned
        	    // 1.
        	    output_buffer = session_handle.server_handle.m_socket.trpc_call("JOBM_getPreflightResultFile", input_buffer, status, trpc_version /*version*/,3,28,session_handle.server_handle.timeout /*timeout*/, 0, fish_counter, (this.trpc_blocking_JOBM_getPreflightResultFile_fingerprint == 1?"match":trpc_client_fingerprint), nbticket);
        	}
	    	    
	        if (output_buffer != null)
	        {
	            output_length = output_buffer.length;
	        }
	        else 
	        {
	            output_length = 0;
	            if (status[0] >= 0) status[0] = -1030;
	        }
	        // did trpc_call succeed ?
	        if (status[0] < 0) 
	        {
	            output_length = status[0];
	            trpc_call_return = output_length;
	            if      (trpc_call_return == -2)        returnval = -2;
	            else if (trpc_call_return == -4)        returnval = -99;
	            else if (trpc_call_return == -90)       returnval = -102;
	            else if (trpc_call_return == -1027)     returnval = -103;
	            else if (trpc_call_return == -1030)     returnval = -10;
	            else if (trpc_call_return == -1035)     returnval = -60;
	            else if (trpc_call_return == -89)       returnval = -41;
	            else if (trpc_call_return == -88)       returnval = -12;
	            else if (trpc_call_return == -87)       returnval = -24;
	            else returnval = -100;
	        }
	        // no, call succeeded, get return type and out args
	        if (output_length >= 0)
	        {
	            // return arguments	    
                {
	        	returnval = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,socket_handle,encrypt);
	        	output_index += 4;
                }	            
                {
	        	// A nonzero flag means a string follows, copied into result_file from index 0.
	        	// result_file must then be non-null and at least as long as the decoded string.
	        	valid = output_buffer[output_index++];
	        	if (valid == 0)
	        	{
	        	}
	        	else
	        	{
	        		int len[] = new int[1];
	        		byte[] str = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, socket_handle, len, encrypt);
	        		System.arraycopy(str, 0, result_file, 0, str.length);
	        		output_index += len[0];
	        	}
                }	            
	            
	            // Leftover or missing bytes override the server's result with -3.
	            if (output_index != output_length) 
	            {
	        	returnval = -3;
	        	System.err.println("JOBM_getPreflightResultFile: ERROR: output_index " + output_index + " != output_length " + output_length);
	            }
	        }
	    }
	    return returnval;
    }
 // trpc_blocking_JOBM_getPreflightResultFile

    /**
     * Sends one JOBM_performPreflightAction request: the action, the job_id flag with its bytes
     * and terminator, then secure_handle; the reply is the 4-byte result. Written for
     * HarmonyEFIM.performPreflightAction on the pattern of trpc_blocking_JOBM_getPreflightResultFile;
     * no fingerprint is known for it, so the call goes without one.
     */
    public int trpc_blocking_JOBM_performPreflightAction(HarmonySessionHandle session_handle, byte[] job_id, int action, HarmonyNBTicket nbticket)
    {
        byte[]		input_buffer			= null;
        int		input_length			= 0;
        int		input_index			= 0;
        byte[]		output_buffer			= null;
        int		output_length			= 0;
        int		output_index			= 0;
        int		returnval			= 0;
        int		trpc_call_return		;

        HarmonyServerHandle socket_handle	= session_handle.server_handle;

        if (session_handle.server_handle == null) return -12;

        // serialize!
        synchronized (socket_handle.fish_state_mutex)
        {
	        long		fish_counter		= EFRPCUtility.getFishCounter(socket_handle);
	        int		trpc_version		= session_handle.server_handle.trpc_version;
	        int		encrypt			= session_handle.server_handle.encrypt;

	        input_length++;        // job_id BERT byte
	        if (job_id != null) input_length += EFRPCUtility.bytestrlen(job_id) + 1;
	        input_length += 4;     // action
	        input_length += 4;     // secure_handle
	        input_buffer = new byte[input_length];
	        EFRPCUtility.int32ToBuffer(input_buffer, input_index, action, trpc_version, socket_handle, encrypt);
	        input_index += 4;
	        if (job_id == null)
	        {
	            input_buffer[input_index++] = 0;
	        }
	        else
	        {
	            input_buffer[input_index++] = 16;
	            int len =  EFRPCUtility.bytestrlen(job_id);
	            System.arraycopy(job_id, 0, input_buffer, input_index, len);
	            if (trpc_version >= 10 && encrypt == 1)
	            {
	                input_buffer[input_index+len] = 0;
	                for (int i = input_index; i < input_index+len+1; i++)
	                {
	                    input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],socket_handle);
	                }
	                input_index += len+1;
	            }
	            else
	            {
	                input_index += len;
	                input_buffer[input_index++] = 0;
	            }
	        }
	        EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle /*session handle*/, trpc_version, socket_handle, encrypt);
	        input_index += 4;

	        int[] status = new int[1];
	        status[0] = 0;
	        if (session_handle.server_handle.m_socket == null)
	        {
	            status[0] = -88;
	            output_buffer = null;
	        }
	        if (status[0] == 0)
	        {
	            output_buffer = session_handle.server_handle.m_socket.trpc_call("JOBM_performPreflightAction", input_buffer, status, trpc_version /*version*/,3,28,session_handle.server_handle.timeout /*timeout*/, 0, fish_counter, nbticket);
	        }

	        if (output_buffer != null)
	        {
	            output_length = output_buffer.length;
	        }
	        else
	        {
	            output_length = 0;
	            if (status[0] >= 0) status[0] = -1030;
	        }
	        // did trpc_call succeed ?
	        if (status[0] < 0)
	        {
	            output_length = status[0];
	            trpc_call_return = output_length;
	            if      (trpc_call_return == -2)        returnval = -2;
	            else if (trpc_call_return == -4)        returnval = -99;
	            else if (trpc_call_return == -90)       returnval = -102;
	            else if (trpc_call_return == -1027)     returnval = -103;
	            else if (trpc_call_return == -1030)     returnval = -10;
	            else if (trpc_call_return == -1035)     returnval = -60;
	            else if (trpc_call_return == -89)       returnval = -41;
	            else if (trpc_call_return == -88)       returnval = -12;
	            else if (trpc_call_return == -87)       returnval = -24;
	            else returnval = -100;
	        }
	        if (output_length >= 0)
	        {
	            returnval = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,socket_handle,encrypt);
	            output_index += 4;
	            if (output_index != output_length)
	            {
	                returnval = -3;
	                System.err.println("JOBM_performPreflightAction: ERROR: output_index " + output_index + " != output_length " + output_length);
	            }
	        }
	    }
	    return returnval;
    }

    /**
     * Worker for getPreflightResultFile. free() clears the references but keeps the generate flag.
     */
    public static class trpc_nonblocking_JOBM_getPreflightResultFile extends Thread
    {
        HarmonySessionHandle session;
        boolean generate;
        byte[] job_id;
        byte[] result_file;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyJOBM owner;

        public trpc_nonblocking_JOBM_getPreflightResultFile(HarmonyJOBM owner, HarmonySessionHandle session, boolean generate, byte[] job_id, byte[] result_file, HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_JOBM_getPreflightResultFile_thread");
            this.owner	= owner;
            this.session	= session;
            this.generate	= generate;
            this.job_id	= job_id;
            this.result_file	= result_file;
            this.nbticket	= nbticket;
            this.trpc_use_backwards	= trpc_use_backwards;
        } // trpc_nonblocking_JOBM_getPreflightResultFile::thread

        public void free()
        {
            session		= null;
            job_id		= null;
            result_file		= null;
            nbticket		= null;
        } // free
        
        public void run()
        {
            int i;
            
            // trpc_use_backwards 0 runs the owner's trpc path; any other value uses BridgeJOBM.
            if (trpc_use_backwards == 0) i = owner.trpc_blocking_JOBM_getPreflightResultFile(session,generate,job_id,result_file,nbticket); // async
            else i = new BridgeJOBM().getPreflightResultFile(session,generate,job_id,result_file,nbticket);

            if (nbticket != null) nbticket.finished(i);
            
            free();    
        } // run
    }

	private int trpc_blocking_JOBM_deletePageRange_fingerprint = -1;

	/**
	 * Sends a JOBM_deletePageRange request over the session's server connection
	 * and waits for the reply.
	 *
	 * @return the status returned by the server, or a negative transport error code
	 */
	public int trpc_blocking_JOBM_deletePageRange(HarmonySessionHandle session,
			byte[] jobPath, int firstPageNumber, int lastPageNumber,
			HarmonyNBTicket ticket) {

		byte[] trpc_call_data_in_buffer = null;
		byte[] trpc_call_data_out_buffer = null;
		int trpc_data_length_in = 0;
		int trpc_data_length_out = 0;
		int trpc_data_offset_in = 0;
		int trpc_data_offset_out = 0;
		int jobPathLength;
		int trpc_return_value = 0;
		int path_tag = 16; // tag of a non-null byte string
		boolean trpc_skip_data_exchange = false;

		HarmonyServerHandle handle = session.server_handle;

		String ev = "d527b88fe49591af3854f734bd22b9df";
		String funcHash = "82e7a2feef4a168500e5895c4205e07a";

		// The fingerprint is looked up once per instance and cached. -1 means not looked up yet. 0
		// makes every later call return -99 without sending. 1 sends "match" in place of funcHash.
		// -2 is reset to -1 so the next call looks it up again, while this call still goes out
		// with funcHash.
		if (trpc_blocking_JOBM_deletePageRange_fingerprint == -1 && session != null && session.server_handle != null) 
		{
			trpc_blocking_JOBM_deletePageRange_fingerprint = 
					session.server_handle.trpc_client_fingerprint_lookup(ev, funcHash);
		}

		if (trpc_blocking_JOBM_deletePageRange_fingerprint==0) {
			return -99;
		} 

		if (trpc_blocking_JOBM_deletePageRange_fingerprint==-2) { 
			trpc_blocking_JOBM_deletePageRange_fingerprint = -1; 
		}

		if (session.server_handle == null) 
		{
			return -12;
		}

		// The request is built, sent and decoded under fish_state_mutex. This keeps the call
		// counter taken here and the bytes encoded with this handle within one call, and other
		// calls on the same handle wait until this one is done.
		synchronized (handle.fish_state_mutex) {
			long trpc_data_call_counter = EFRPCUtility.getFishCounter(handle);
			int trpc_version = session.server_handle.trpc_version;
			int trpc_encrypt = session.server_handle.encrypt;
			boolean trpc_zero_terminator = session.server_handle.zero_terminator;

			trpc_data_length_in += 4; // firstPageNumber
			trpc_data_length_in += 4; // lastPageNumber
			trpc_data_length_in += 1; // jobPath_tag
			// A string field takes one tag byte, plus bytestrlen bytes and a terminator when
			// non-null. With bytestrlen 5 the whole request is 4 + 4 + (1 + 6) + 4 = 19 bytes;
			// with a null path it is 13.
			if (jobPath != null) 
			{
				trpc_data_length_in += EFRPCUtility.bytestrlen(jobPath) + 1;
			}
			trpc_data_length_in += 4; // secure_handle

			if (trpc_data_length_in > 0) {
				trpc_call_data_in_buffer = new byte[trpc_data_length_in];
			}

			// Fields are written in reverse parameter order: lastPageNumber, then firstPageNumber,
			// then jobPath, then secure_handle. The size pass above lists the two ints the other
			// way round, which only works because both are 4 bytes; the server reads this exact
			// order.
			EFRPCUtility.int32ToBuffer(trpc_call_data_in_buffer, trpc_data_offset_in, lastPageNumber, trpc_version, handle, trpc_encrypt);
			trpc_data_offset_in += 4;
			EFRPCUtility.int32ToBuffer(trpc_call_data_in_buffer, trpc_data_offset_in, firstPageNumber, trpc_version, handle, trpc_encrypt);
			trpc_data_offset_in += 4;

			// A null path is sent as a lone 0 tag byte, and a non-null one as tag 16, its bytes
			// and a terminator. The size pass above must count the same bytes.
			if (jobPath == null) 
			{
				trpc_call_data_in_buffer[trpc_data_offset_in++] = 0;
			} 
			else 
			{
				trpc_call_data_in_buffer[trpc_data_offset_in++] = (byte) path_tag;
				jobPathLength = EFRPCUtility.bytestrlen(jobPath);

				System.arraycopy(jobPath, 0, trpc_call_data_in_buffer,
						trpc_data_offset_in, jobPathLength);
				// The path is encrypted only when encrypt is 1 and the version is 10 or later, and
				// then its 0 terminator is encrypted too. In every other case the path bytes are
				// copied as they are and a plain 0 follows.
				if (trpc_encrypt == 1) {
					if (trpc_version >= 10) {
						trpc_call_data_in_buffer[trpc_data_offset_in + jobPathLength] = 0;

						for (int i = trpc_data_offset_in; i < (trpc_data_offset_in
								+ jobPathLength + 1); i++) {
							trpc_call_data_in_buffer[i] = EFRPCUtility
									.encryptByte(
											trpc_call_data_in_buffer[i],
											handle);
						}
						trpc_data_offset_in += (jobPathLength + 1);
					} else {
						trpc_data_offset_in += jobPathLength;
						trpc_call_data_in_buffer[trpc_data_offset_in++] = 0;
					}
				} else {
					trpc_data_offset_in += jobPathLength;
					trpc_call_data_in_buffer[trpc_data_offset_in++] = 0;
				}
			} // if (jobPath==null) ... else ...

			EFRPCUtility.int32ToBuffer(trpc_call_data_in_buffer, trpc_data_offset_in, session.secure_handle, trpc_version, handle, trpc_encrypt);
			trpc_data_offset_in += 4;
			// Checks that the write pass filled exactly the size counted above. A mismatch is only
			// logged, and the request is still sent.
			if (trpc_data_offset_in != trpc_data_length_in) {
				System.err.println("JOBM_deletePageRange: ERROR: "
						+ "input_index " + trpc_data_offset_in
						+ " != input_length " + trpc_data_length_in);
			}

			int[] trpc_status_array = new int[1];
			trpc_status_array[0] = 0;
			if (trpc_skip_data_exchange) {
				trpc_status_array[0] = -89;
				trpc_call_data_out_buffer = null;
			}

			// Without a socket nothing is sent, and -88 becomes -12 below.
			if (session.server_handle.m_socket == null) {
				trpc_status_array[0] = -88;
				trpc_call_data_out_buffer = null;
			}

			if (trpc_status_array[0] == 0) 
			{
				if (trpc_blocking_JOBM_deletePageRange_fingerprint==1) {
					trpc_call_data_out_buffer = session.server_handle.m_socket.trpc_call(
							"JOBM_deletePageRange", 
							trpc_call_data_in_buffer, 
							trpc_status_array,    //out
							trpc_version,
							3,                                             // trpc_first_building_block
							28,                                            // trpc_building_block_size
							session.server_handle.timeout,
							0,                                             // ibm,
							trpc_data_call_counter,                        // fish_counter
							"match",                                       // functionHash,
							ticket												
							);
				}
				else {
					trpc_call_data_out_buffer = session.server_handle.m_socket.trpc_call(
							"JOBM_deletePageRange", 
							trpc_call_data_in_buffer, 
							trpc_status_array,                             // out
							trpc_version,
							3,                                             // trpc_first_building_block
							28,                                            // trpc_building_block_size
							session.server_handle.timeout,
							0,                                             // ibm,
							trpc_data_call_counter,                        // fish_counter
							funcHash,                                      // functionHash,
							ticket										 
							);

				}
			}

			if (trpc_call_data_out_buffer != null) 
			{
				trpc_data_length_out = trpc_call_data_out_buffer.length;
			}
			else if (trpc_status_array[0] >= 0) 
			{
				trpc_status_array[0] = -1030;
			}

			// map the transport status to the value returned by this function
			if (trpc_status_array[0]<0) 
			{
				// The negative status is kept in trpc_data_length_out, which also stops the reply
				// decoding below from running. Codes not listed map to -100.
				trpc_data_length_out = trpc_status_array[0];
				if (trpc_data_length_out==-2) 
				{
					trpc_return_value = -2;
				}
				else if (trpc_data_length_out==-4) 
				{
					trpc_return_value = -99;
				}
				else if (trpc_data_length_out==-90) 
				{
					trpc_return_value = -102;
				}
				else if (trpc_data_length_out==-1027) 
				{
					trpc_return_value = -103;
				}
				else if (trpc_data_length_out==-1030) 
				{
					trpc_return_value = -10;
				}
				else if (trpc_data_length_out==-1035) 
				{
					trpc_return_value = -60;
				}
				else if (trpc_data_length_out==-89) 
				{
					trpc_return_value = -41;
				}
				else if (trpc_data_length_out==-88) 
				{
					trpc_return_value = -12;
				}
				else if (trpc_data_length_out==-87) 
				{
					trpc_return_value = -24;
				}
				else 
				{
					trpc_return_value = -100;
				}
			}

			// A reply must hold exactly one 4-byte int, the server's status. If the length
			// differs, that status is dropped and -3 returned.
			if (trpc_data_length_out >= 0 )
			{
				trpc_return_value = EFRPCUtility.bufferToint32(
						trpc_call_data_out_buffer, trpc_data_offset_out,
						trpc_version, handle, trpc_encrypt);
				trpc_data_offset_out += 4;
				if (trpc_data_offset_out != trpc_data_length_out) 
				{
					System.err.println("JOBM_deletePageRange: ERROR: "
							+ "output_index " + trpc_data_offset_out
							+ " != output_length " + trpc_data_length_out);
					trpc_return_value = -3;
				}
			}
		}
		return trpc_return_value;
	}

	/**
	 * Runs one deletePageRange on its own thread, through BridgeJOBM when trpc_use_backwards is
	 * non-zero and through the blocking call otherwise. The result reaches the caller only through
	 * the ticket's finished().
	 */
	public static class trpc_nonblocking_JOBM_deletePageRange extends Thread {
		private final HarmonyJOBM obj;
		HarmonySessionHandle session;
		byte[] job_id;
		int first_page_number, last_page_number;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_JOBM_deletePageRange(HarmonyJOBM object,
				HarmonySessionHandle session, byte[] job_id, int first_page_number,
				int last_page_number, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_JOBM_deletePageRange_thread");
			this.obj = object;
			this.session = session;
			this.job_id = job_id;
			this.first_page_number = first_page_number;
			this.last_page_number = last_page_number;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * Drops the session, path and ticket references once run is done; obj stays set.
		 */
		public void free() {
			session = null;
			job_id = null;
			nbticket = null;
		}

		public void run() {
			int result;

			if (trpc_use_backwards == 0) {
				result = obj.trpc_blocking_JOBM_deletePageRange(session,
						job_id, first_page_number, last_page_number, nbticket);
			} else {
				com.brirolor.harmony_bridge.BridgeJOBM bridge = new BridgeJOBM();
				result = bridge.deletePageRange(session, job_id,
						first_page_number, last_page_number, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(result);
			}
			free();
		}
	}

	/**
	 * Without a ticket this returns the call's result. With a ticket it returns 0 at once, and the
	 * result arrives later through the ticket. BridgeJOBM replaces the direct call when the server
	 * handle has backwards set.
	 */
	public int deletePageRange(HarmonySessionHandle session, byte[] jobPath,
			int firstPageNumber, int lastPageNumber, HarmonyNBTicket nbticket) {
		int trpc_return_value = 0;
		int trpc_use_backwards = 0;
		int trpc_force_nonblock = 0;
		if (session.server_handle != null) {
			if (session.server_handle.backwards == true) {
				trpc_use_backwards = 1;
			}
		}
		if (trpc_force_nonblock == 0) {
			if (nbticket == null) {
				// In backwards mode without a ticket, the bridge runs on the caller's thread.
				if (trpc_use_backwards != 0) {
					com.brirolor.harmony_bridge.BridgeJOBM bridge = new BridgeJOBM();
					trpc_return_value = bridge.deletePageRange(session, jobPath,
							firstPageNumber, lastPageNumber, nbticket);
				} else {
					// The direct call always runs on a worker thread, even for a blocking caller.
					// A private ticket is made, block() waits for the worker, and the result is
					// read back as the error value from check_progress.
					nbticket = new HarmonyNBTicket();
					trpc_nonblocking_JOBM_deletePageRange trpc_data_thread = new trpc_nonblocking_JOBM_deletePageRange(
							this, session, jobPath, firstPageNumber,
							lastPageNumber, nbticket, trpc_use_backwards);
					trpc_data_thread.start();
					nbticket.block();
					nbticket.cancel();
					trpc_data_thread = null;
					double[] progress = new double[1];
					int[] condition = new int[1];
					int[] error = new int[1];
					nbticket.check_progress(progress, condition, error);
					progress = null;
					trpc_return_value = error[0];
				}
			} else {
				// With a caller's ticket, the worker goes to the server handle through addFunction
				// and is not started here. The 0 returned says nothing about the outcome of the
				// call.
				trpc_return_value = 0;
				// The ticket is tied to this server handle before the worker is handed over.
				nbticket.server_handle = session.server_handle;
				trpc_nonblocking_JOBM_deletePageRange nonblocking_thread = new trpc_nonblocking_JOBM_deletePageRange(
						this, session, jobPath, firstPageNumber, lastPageNumber,
						nbticket, trpc_use_backwards);
				session.server_handle.addFunction(nonblocking_thread);
				nonblocking_thread = null;
			}
		}
		return trpc_return_value;
	}

	private int trpc_blocking_JOBM_insertPageRange_fingerprint = -1;

	/**
	 * Sends a JOBM_insertPageRange request over the session's server connection
	 * and waits for the reply.
	 *
	 * @return the status returned by the server, or a negative transport error code
	 */
	public int trpc_blocking_JOBM_insertPageRange(HarmonySessionHandle session,
			byte[] jobPath, int firstPageNumber, int lastPageNumber,
			byte[] destinationPath, int pageInsert, HarmonyNBTicket ticket) {

		byte[] trpc_call_data_in_buffer = null;
		byte[] trpc_call_data_out_buffer = null;
		int trpc_data_length_in = 0;
		int trpc_data_length_out = 0;
		int trpc_data_offset_in = 0;
		int trpc_data_offset_out = 0;
		int jobPathLength;
		int destinationPathLength;
		int trpc_return_value = 0;
		int path_tag = 16; // tag of a non-null byte string
		boolean trpc_skip_data_exchange = false;

		HarmonyServerHandle handle = session.server_handle;

		String ev = "19a08c28bafe2a862c1fe0bcd7cba1df";
		String funcHash = "e911ca36c62cbdcd229683744d4290f8";

		if (trpc_blocking_JOBM_insertPageRange_fingerprint == -1 && session != null && session.server_handle != null) 
		{
			trpc_blocking_JOBM_insertPageRange_fingerprint = 
					session.server_handle.trpc_client_fingerprint_lookup(ev, funcHash);
		}

		if (trpc_blocking_JOBM_insertPageRange_fingerprint==0) {
			return -99;
		} 

		if (trpc_blocking_JOBM_insertPageRange_fingerprint==-2) { 
			trpc_blocking_JOBM_insertPageRange_fingerprint = -1; 
		}

		if (session.server_handle == null) 
		{
			return -12;
		}

		synchronized (handle.fish_state_mutex) {
			long trpc_data_call_counter = EFRPCUtility.getFishCounter(handle);
			int trpc_version = session.server_handle.trpc_version;
			int trpc_encrypt = session.server_handle.encrypt;
			boolean trpc_zero_terminator = session.server_handle.zero_terminator;

			trpc_data_length_in += 4; // pageInsert
			trpc_data_length_in += 1; // destinationPath_tag
			if (destinationPath != null) 
			{
				trpc_data_length_in += EFRPCUtility.bytestrlen(destinationPath) + 1;
			}
			trpc_data_length_in += 4; // lastPageNumber
			trpc_data_length_in += 4; // firstPageNumber
			trpc_data_length_in += 1; // jobPath_tag
			if (jobPath != null) 
			{
				trpc_data_length_in += EFRPCUtility.bytestrlen(jobPath) + 1;
			}
			trpc_data_length_in += 4; // secure_handle

			if (trpc_data_length_in > 0) {
				trpc_call_data_in_buffer = new byte[trpc_data_length_in];
			}

			// Fields are written in reverse parameter order: pageInsert, destinationPath,
			// lastPageNumber, firstPageNumber, jobPath, then secure_handle. Moving any field
			// changes what the server reads.
			EFRPCUtility.int32ToBuffer(trpc_call_data_in_buffer, trpc_data_offset_in, pageInsert, trpc_version, handle, trpc_encrypt);
			trpc_data_offset_in += 4;
			if (destinationPath == null) 
			{
				trpc_call_data_in_buffer[trpc_data_offset_in++] = 0;
			} 
			else 
			{
				trpc_call_data_in_buffer[trpc_data_offset_in++] = (byte) path_tag;
				destinationPathLength = EFRPCUtility.bytestrlen(destinationPath);

				System.arraycopy(destinationPath, 0, trpc_call_data_in_buffer,
						trpc_data_offset_in, destinationPathLength);
				// The path is encrypted only when encrypt is 1 and the version is 10 or later,
				// terminator included; otherwise the bytes and a plain 0 terminator go out as they
				// are.
				if (trpc_encrypt == 1) {
					if (trpc_version >= 10) {
						trpc_call_data_in_buffer[trpc_data_offset_in + destinationPathLength] = 0;

						for (int i = trpc_data_offset_in; i < (trpc_data_offset_in
								+ destinationPathLength + 1); i++) {
							trpc_call_data_in_buffer[i] = EFRPCUtility
									.encryptByte(
											trpc_call_data_in_buffer[i],
											handle);
						}
						trpc_data_offset_in += (destinationPathLength + 1);
					} else {
						trpc_data_offset_in += destinationPathLength;
						trpc_call_data_in_buffer[trpc_data_offset_in++] = 0;
					}
				} else {
					trpc_data_offset_in += destinationPathLength;
					trpc_call_data_in_buffer[trpc_data_offset_in++] = 0;
				}
			} // if (destinationPath==null) ... else ...

			EFRPCUtility.int32ToBuffer(trpc_call_data_in_buffer, trpc_data_offset_in, lastPageNumber, trpc_version, handle, trpc_encrypt);
			trpc_data_offset_in += 4;
			EFRPCUtility.int32ToBuffer(trpc_call_data_in_buffer, trpc_data_offset_in, firstPageNumber, trpc_version, handle, trpc_encrypt);
			trpc_data_offset_in += 4;

			if (jobPath == null) 
			{
				trpc_call_data_in_buffer[trpc_data_offset_in++] = 0;
			} 
			else 
			{
				trpc_call_data_in_buffer[trpc_data_offset_in++] = (byte) path_tag;
				jobPathLength = EFRPCUtility.bytestrlen(jobPath);

				System.arraycopy(jobPath, 0, trpc_call_data_in_buffer,
						trpc_data_offset_in, jobPathLength);
				if (trpc_encrypt == 1) {
					if (trpc_version >= 10) {
						trpc_call_data_in_buffer[trpc_data_offset_in + jobPathLength] = 0;

						for (int i = trpc_data_offset_in; i < (trpc_data_offset_in
								+ jobPathLength + 1); i++) {
							trpc_call_data_in_buffer[i] = EFRPCUtility
									.encryptByte(
											trpc_call_data_in_buffer[i],
											handle);
						}
						trpc_data_offset_in += (jobPathLength + 1);
					} else {
						trpc_data_offset_in += jobPathLength;
						trpc_call_data_in_buffer[trpc_data_offset_in++] = 0;
					}
				} else {
					trpc_data_offset_in += jobPathLength;
					trpc_call_data_in_buffer[trpc_data_offset_in++] = 0;
				}
			} // if (jobPath==null) ... else ...

			EFRPCUtility.int32ToBuffer(trpc_call_data_in_buffer, trpc_data_offset_in, session.secure_handle, trpc_version, handle, trpc_encrypt);
			trpc_data_offset_in += 4;
			// Checks that the write pass filled exactly the size counted above. A mismatch is only
			// logged, and the request is still sent.
			if (trpc_data_offset_in != trpc_data_length_in) {
				System.err.println("JOBM_insertPageRange: ERROR: "
						+ "input_index " + trpc_data_offset_in
						+ " != input_length " + trpc_data_length_in);
			}

			int[] trpc_status_array = new int[1];
			trpc_status_array[0] = 0;
			if (trpc_skip_data_exchange) {
				trpc_status_array[0] = -89;
				trpc_call_data_out_buffer = null;
			}

			if (session.server_handle.m_socket == null) {
				trpc_status_array[0] = -88;
				trpc_call_data_out_buffer = null;
			}

			if (trpc_status_array[0] == 0) 
			{
				if (trpc_blocking_JOBM_insertPageRange_fingerprint==1) {
					trpc_call_data_out_buffer = session.server_handle.m_socket.trpc_call(
							"JOBM_insertPageRange", 
							trpc_call_data_in_buffer, 
							trpc_status_array,    //out
							trpc_version,
							3,                                             // trpc_first_building_block
							28,                                            // trpc_building_block_size
							session.server_handle.timeout,
							0,                                             // ibm,
							trpc_data_call_counter,                        // fish_counter
							"match",                                       // functionHash,
							ticket												
							);
				}
				else {
					trpc_call_data_out_buffer = session.server_handle.m_socket.trpc_call(
							"JOBM_insertPageRange", 
							trpc_call_data_in_buffer, 
							trpc_status_array,                             // out
							trpc_version,
							3,                                             // trpc_first_building_block
							28,                                            // trpc_building_block_size
							session.server_handle.timeout,
							0,                                             // ibm,
							trpc_data_call_counter,                        // fish_counter
							funcHash,                                      // functionHash,
							ticket										 
							);

				}
			}

			if (trpc_call_data_out_buffer != null) 
			{
				trpc_data_length_out = trpc_call_data_out_buffer.length;
			}
			else if (trpc_status_array[0] >= 0) 
			{
				trpc_status_array[0] = -1030;
			}

			// map the transport status to the value returned by this function
			if (trpc_status_array[0]<0) 
			{
				// The negative status is kept in trpc_data_length_out, which also stops the reply
				// decoding below from running. Codes not listed map to -100.
				trpc_data_length_out = trpc_status_array[0];
				if (trpc_data_length_out==-2) 
				{
					trpc_return_value = -2;
				}
				else if (trpc_data_length_out==-4) 
				{
					trpc_return_value = -99;
				}
				else if (trpc_data_length_out==-90) 
				{
					trpc_return_value = -102;
				}
				else if (trpc_data_length_out==-1027) 
				{
					trpc_return_value = -103;
				}
				else if (trpc_data_length_out==-1030) 
				{
					trpc_return_value = -10;
				}
				else if (trpc_data_length_out==-1035) 
				{
					trpc_return_value = -60;
				}
				else if (trpc_data_length_out==-89) 
				{
					trpc_return_value = -41;
				}
				else if (trpc_data_length_out==-88) 
				{
					trpc_return_value = -12;
				}
				else if (trpc_data_length_out==-87) 
				{
					trpc_return_value = -24;
				}
				else 
				{
					trpc_return_value = -100;
				}
			}

			// A reply must hold exactly one 4-byte int, the server's status. If the length
			// differs, that status is dropped and -3 returned.
			if (trpc_data_length_out >= 0 )
			{
				trpc_return_value = EFRPCUtility.bufferToint32(
						trpc_call_data_out_buffer, trpc_data_offset_out,
						trpc_version, handle, trpc_encrypt);
				trpc_data_offset_out += 4;
				if (trpc_data_offset_out != trpc_data_length_out) 
				{
					System.err.println("JOBM_insertPageRange: ERROR: "
							+ "output_index " + trpc_data_offset_out
							+ " != output_length " + trpc_data_length_out);
					trpc_return_value = -3;
				}
			}
		}
		return trpc_return_value;
	}

	/**
	 * Runs one insertPageRange on its own thread, like the deletePageRange worker. pageInsert
	 * travels as entry_page_number and destinationPath as destination_job_id.
	 */
	public static class trpc_nonblocking_JOBM_insertPageRange extends Thread {
		private final HarmonyJOBM obj;
		HarmonySessionHandle session;
		byte[] source_job_id;
		int first_page_number, last_page_number;
		byte[] destination_job_id;
		int entry_page_number;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_JOBM_insertPageRange(HarmonyJOBM object,
				HarmonySessionHandle session, byte[] source_job_id, int first_page_number,
				int last_page_number, byte[] destination_job_id, int entry_page_number,
				HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_JOBM_insertPageRange_thread");
			this.obj = object;
			this.session = session;
			this.source_job_id = source_job_id;
			this.first_page_number = first_page_number;
			this.last_page_number = last_page_number;
			this.destination_job_id = destination_job_id;
			this.entry_page_number = entry_page_number;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			session = null;
			source_job_id = null;
			destination_job_id = null;
			nbticket = null;
		}

		public void run() {
			int result;

			if (trpc_use_backwards == 0) {
				result = obj.trpc_blocking_JOBM_insertPageRange(session,
						source_job_id, first_page_number, last_page_number,
						destination_job_id, entry_page_number, nbticket);
			} else {
				com.brirolor.harmony_bridge.BridgeJOBM bridge = new BridgeJOBM();
				result = bridge.insertPageRange(session, source_job_id,
						first_page_number, last_page_number, destination_job_id,
						entry_page_number, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(result);
			}
			free();
		}
	}

	/**
	 * Same dispatch as deletePageRange: a bridge call for backwards handles, a private ticket and
	 * worker for blocking callers, and a handed-over worker when a ticket is given.
	 */
	public int insertPageRange(HarmonySessionHandle session, byte[] jobPath,
			int firstPageNumber, int lastPageNumber, byte[] destinationPath,
			int pageInsert, HarmonyNBTicket nbticket) {
		int trpc_return_value = 0;
		int trpc_use_backwards = 0;
		int trpc_force_nonblock = 0;
		if (session.server_handle != null) {
			if (session.server_handle.backwards == true) {
				trpc_use_backwards = 1;
			}
		}
		if (trpc_force_nonblock == 0) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					com.brirolor.harmony_bridge.BridgeJOBM bridge = new BridgeJOBM();
					trpc_return_value = bridge.insertPageRange(session, jobPath,
							firstPageNumber, lastPageNumber, destinationPath,
							pageInsert, nbticket);
				} else {
					// The direct call runs on a worker even here; the result comes back as the
					// error value from check_progress after block() returns.
					nbticket = new HarmonyNBTicket();
					trpc_nonblocking_JOBM_insertPageRange trpc_data_thread = new trpc_nonblocking_JOBM_insertPageRange(
							this, session, jobPath, firstPageNumber,
							lastPageNumber, destinationPath, pageInsert,
							nbticket, trpc_use_backwards);
					trpc_data_thread.start();
					nbticket.block();
					nbticket.cancel();
					trpc_data_thread = null;
					double[] progress = new double[1];
					int[] condition = new int[1];
					int[] error = new int[1];
					nbticket.check_progress(progress, condition, error);
					progress = null;
					trpc_return_value = error[0];
				}
			} else {
				trpc_return_value = 0;
				// The ticket is tied to this server handle before the worker is handed over. The 0
				// returned says nothing about the outcome of the call.
				nbticket.server_handle = session.server_handle;
				trpc_nonblocking_JOBM_insertPageRange nonblocking_thread = new trpc_nonblocking_JOBM_insertPageRange(
						this, session, jobPath, firstPageNumber, lastPageNumber,
						destinationPath, pageInsert, nbticket, trpc_use_backwards);
				session.server_handle.addFunction(nonblocking_thread);
				nonblocking_thread = null;
			}
		}
		return trpc_return_value;
	}

  /**
   * Runs one moveJobs call on its own thread and reports the result through nbticket. With
   * trpc_use_backwards 0 it uses the TRPC encoding in trpc_blocking_JOBM_moveJobs; otherwise it
   * uses BridgeJOBM.
   */
  public class trpc_nonblocking_JOBM_moveJobs extends Thread {
    HarmonySessionHandle session;
    byte[][] job_list;
    int num_jobs;
    int which_queue;
    int action;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_JOBM_moveJobs(HarmonySessionHandle p_session,
                    byte[][] p_job_list,
                    int p_num_jobs,
                    int p_which_queue,
                    int p_action,
                    HarmonyNBTicket p_nbticket,
                    int p_trpc_use_backwards) {
      super("trpc_nonblocking_JOBM_moveJobs_thread");
      session = p_session;
      job_list = p_job_list;
      num_jobs = p_num_jobs;
      which_queue = p_which_queue;
      action = p_action;
      nbticket = p_nbticket;
      trpc_use_backwards = p_trpc_use_backwards;
    }
    /**
     * Drops the references to the session, job list and ticket so a finished thread holds none of
     * them.
     */
    public void free() {
      session = null;
      job_list = null;
      nbticket = null;
    }
    public void run() {
      int ret = 0;

      // backwards compatibility check
      if (trpc_use_backwards == 0) {
        ret = trpc_blocking_JOBM_moveJobs(session,
                        job_list,
                        num_jobs,
                        which_queue,
                        action,
                        nbticket);
      } else {
        ret = new BridgeJOBM().moveJobs(session,
                        job_list,
                        num_jobs,
                        which_queue,
                        action,
                        nbticket);
      }

      // report the result
      if (nbticket != null) {
        // finished is called once the call returns, on success or failure; ret carries the code.
        nbticket.finished(ret);
      }

      // Free the memory
      free();
    }
  }

  /**
   * Moves the listed jobs with the given action. With nbticket null the call is synchronous and
   * returns the result. With a ticket it returns 0 at once and the result arrives through
   * nbticket.finished.
   */
  public int moveJobs( HarmonySessionHandle session,
                  byte[][] job_list,
                  int num_jobs,
                  int which_queue,
                  int action,
                  HarmonyNBTicket nbticket ) {
    int ret = 0;
    int trpc_use_backwards = 0;

    // check for backwards compatibility
    if ( (session.server_handle != null) &&
    (session.server_handle.backwards == true) ) {
      trpc_use_backwards = 1;
    }

    int additional_dbg_flag = 0;
    if (additional_dbg_flag == 0) {

      // no ticket given: run the call on a thread and block on a private ticket
      if (nbticket == null) {

        // backwards compatibility check
        if (trpc_use_backwards != 0) {
          // Backwards servers take the bridge path directly on the caller's thread; no thread or
          // ticket is created.
          ret = new BridgeJOBM().moveJobs(session,
                    job_list,
                    num_jobs,
                    which_queue,
                    action,
                    nbticket);
        } else {

          // create a ticket to block on
          HarmonyNBTicket block_ticket = new HarmonyNBTicket();

          // create the thread and start it
          trpc_nonblocking_JOBM_moveJobs t1 = 
              new trpc_nonblocking_JOBM_moveJobs(session,
                      job_list,
                      num_jobs,
                      which_queue,
                      action,
                      block_ticket,
                      trpc_use_backwards);
          t1.start();

          // have our ticket waited on
          block_ticket.block();

          // destroy the ticket
          block_ticket.cancel();

          // check the exit status from the thread
          double tmp[] = new double[1];
          int tmp_errno[] = new int[1];
          int tmp_ret[] = new int[1];
          // The worker's result is taken from the ticket, and only tmp_ret[0] becomes the return
          // value.
          block_ticket.check_progress(tmp, tmp_errno, tmp_ret);
          block_ticket = null;
          ret = tmp_ret[0];
        }
      } else {
        ret = 0;

        // The ticket is tied to this server handle before the worker is queued.
        nbticket.server_handle = session.server_handle;

        trpc_nonblocking_JOBM_moveJobs t1 =
            new trpc_nonblocking_JOBM_moveJobs(session,
                          job_list,
                          num_jobs,
                          which_queue,
                          action,
                          nbticket,
                          trpc_use_backwards);

        // The worker is handed to addFunction rather than started here. The caller learns the
        // outcome only from nbticket.
        session.server_handle.addFunction(t1);
        t1 = null;
      }
    }

    return(ret);
  }

  /**
   * Cached result of the fingerprint lookup for this instance, starting at -1 (not yet looked up).
   * After the lookup, 0 makes every call return -99 without sending, 1 sends "match" in place of
   * the fingerprint, and any other value sends fingerprint_value in full.
   */
  private int trpc_blocking_JOBM_moveJobs_fingerprint = -1;

  /*****************************************************************************/
  /********************** TRPC BLOCKING CALL: JOBM_moveJobs: **************/
  /*****************************************************************************/
  public int trpc_blocking_JOBM_moveJobs(
        HarmonySessionHandle session,
                  byte[] job_list[],
                  int num_jobs,
                  int which_queue,
                  int action,
                  HarmonyNBTicket nbticket ) {

    // Encodes a JOBM_moveJobs request, sends it over the session's socket and decodes the one-int
    // reply. Returns -12 when there is no server handle or socket, and -99 when the fingerprint
    // lookup gave 0. Returns -3 on a reply of the wrong length; any other failure returns a mapped
    // transport error.
    int buffer_index        = 0;
    int buffer_length       = 0;
    byte[] input_buffer     = null;

    // output args
    int buffer_output_index  = 0;
    int buffer_output_length = 0;
    byte[] output_buffer     = null;  

    int ret     = 0;
    int i       = 0;
    int i32_job_list_marker = 16;
    int deadlocked              = 0; 

    // fingerprint of this procedure on the server
    String fingerprint_name;
    String fingerprint_value;

    HarmonyServerHandle server_handle;
    server_handle = session.server_handle;

    if (session.server_handle == null) {
      return(-12);
    }

    // If we haven't yet tried to look up this procedure on the server
    // with a lookup, then use lookup now
    fingerprint_name = "dbff4509c5cfa092d8ea10158c6586c9";
    fingerprint_value = "078b5a67a3a4a9055d38834494979c05";

    if (trpc_blocking_JOBM_moveJobs_fingerprint == -1) {
      trpc_blocking_JOBM_moveJobs_fingerprint =
        session.server_handle.trpc_client_fingerprint_lookup(fingerprint_name,
                             fingerprint_value);
    }
    // the server cannot fingerprint this call
    if (trpc_blocking_JOBM_moveJobs_fingerprint == 0) {
      return(-99);
    }
    // -2: look the procedure up again on the next call
    if (trpc_blocking_JOBM_moveJobs_fingerprint == -2) {
      // The current call still goes out, carrying the full fingerprint because the state is not 1.
      // Only the next call repeats the lookup.
      trpc_blocking_JOBM_moveJobs_fingerprint = -1;
    }

  // the whole call sequence runs under the FISH state lock
  synchronized( server_handle.fish_state_mutex ) {
    
  // Used for FISH protocol.
  long lfishcounter = EFRPCUtility.getFishCounter(server_handle);

  // lfishcounter, read above, is sent with this call, and both happen under the same hold of
  // fish_state_mutex.
  int trpc_version = session.server_handle.trpc_version;
  int lencrypt = session.server_handle.encrypt;
  boolean lzero_terminator = session.server_handle.zero_terminator;

  // setup and init the input args
  buffer_length += 4;
  buffer_length += 1;
  buffer_length += 4;
  buffer_length += 4;
  buffer_length += 0;

  if (job_list != null) {
    for (i = 0; i < num_jobs; i++) {
      if (trpc_version >= 2) {
        buffer_length += 1;    // consider version
      }
      if (!(job_list[i] == null)) {
        // Each job string counts its bytestrlen plus one terminator byte. Bytes after that length
        // in the array are not sent.
        buffer_length += (EFRPCUtility.bytestrlen(job_list[i])+1);
      }
    }
  }

  buffer_length += 4;

  input_buffer = new byte[buffer_length];
        
  // Wire order is action, which_queue, num_jobs, the job list, then secure_handle. It must stay in
  // step with the sizing above, since the buffer is allocated to exactly buffer_length.
  EFRPCUtility.int32ToBuffer(input_buffer, buffer_index, action,
                             trpc_version, server_handle, lencrypt);
  buffer_index += 4;
  EFRPCUtility.int32ToBuffer(input_buffer, buffer_index, which_queue,
                             trpc_version, server_handle, lencrypt);
  buffer_index += 4;
  EFRPCUtility.int32ToBuffer(input_buffer, buffer_index, num_jobs,
                             trpc_version, server_handle, lencrypt);
  buffer_index += 4;
  if (job_list != null) {
    // Marker byte 16 announces a present list. When job_list is null a single 0 byte is written
    // instead, so both cases fill the one byte counted for it.
    input_buffer[buffer_index++] = (byte) i32_job_list_marker;
    for (i = 0; i < num_jobs; i++) {
      // A null entry is a single 0 byte, with no version tag or terminator.
      if (job_list[i] == null) {
        input_buffer[buffer_index++] = 0;
      } else {
        if (trpc_version >= 2) {
          // The version tag 0x10 precedes each non-null string from trpc_version 2 on. It is
          // written in clear even when encryption is on.
          input_buffer[buffer_index++] = (byte) 0x10; 
        }
  
        int stringlen = EFRPCUtility.bytestrlen(job_list[i]);
        System.arraycopy( job_list[i], 0, input_buffer, buffer_index, stringlen );
    
        // Encryption logic
        if (( trpc_version >= 10 ) && ( lencrypt == 1 )) {
          // The terminator is written before the loop so it is encrypted along with the string,
          // stringlen + 1 bytes in all.
          input_buffer[ buffer_index + stringlen ] = (byte) 0x0;
          for (int b_i = buffer_index; b_i < buffer_index + stringlen + 1; b_i++){
            input_buffer[b_i] = EFRPCUtility.encryptByte( input_buffer[b_i], server_handle );
          }
          buffer_index += stringlen + 1;
        }
        else { // no encryption
          buffer_index += stringlen;
          input_buffer[buffer_index++] = 0;
        }                     
      }
    }
  } else {
    input_buffer[buffer_index++] = 0;
  }
        
  EFRPCUtility.int32ToBuffer(input_buffer, buffer_index, session.secure_handle,
                             trpc_version, server_handle, lencrypt);
  buffer_index += 4;
    
  // A size mismatch is only logged; the request is still sent as built.
  if (buffer_index != buffer_length) {
    System.err.println("JOBM_moveJobs: ERROR: input_index " + buffer_index + " != input_length " + buffer_length);
  }

  // send the request
  int[] errcode=new int[1];
  errcode[0] = 0;

  if (deadlocked != 0) {  // simulate -41 return
    errcode[0] = -89;
    output_buffer = null;
  }

  // don't try the call if the socket is null
  if (session.server_handle.m_socket == null) {
    // The switch below maps -88 to -12, the same code returned when server_handle is null.
    errcode[0] = -88;
    output_buffer = null;
  }

  // if no error so far, issue the call
  if (errcode[0] == 0) {
    // Fingerprint state 1 lets the call carry "match" instead of the full fingerprint.
    if (trpc_blocking_JOBM_moveJobs_fingerprint == 1) {
      output_buffer = session.server_handle.m_socket.trpc_call("JOBM_moveJobs", input_buffer, errcode,
                                  trpc_version,
                                  3,
                                  28,
                                  session.server_handle.timeout, 0, lfishcounter, "match", nbticket);
    }
    else { // otherwise send the full fingerprint
      output_buffer = session.server_handle.m_socket.trpc_call("JOBM_moveJobs", input_buffer, errcode,
                                  trpc_version,
                                  3,
                                  28,
                                  session.server_handle.timeout, 0, lfishcounter, fingerprint_value, nbticket);                        
    }
  }

  if (output_buffer != null) {
    buffer_output_length = output_buffer.length;
  } else { // trap any case where there is no packet
    // A missing reply with no error reported is forced to -1030, which the switch returns as -10.
    // An error code that is already negative is kept.
    if (errcode[0] >= 0)
      errcode[0] = -1030;
  }

  // check for error in trpc_call
  if (errcode[0] < 0) {
    // Storing the negative code in buffer_output_length also skips the reply decoding below, so
    // ret keeps the mapped value.
    buffer_output_length = errcode[0];
    switch (buffer_output_length) {
      case -2:
                ret = -2;
                break;
      case -4:
                ret = -99;
                break;
      case -89:
                ret = -41;
                break;
      case -90:
                ret = -102;
                break;
      case -88:
                ret = -12;
                break;
      case -87:
                ret = -24;
                break;
      case -1027:
                ret = -103;
                break;
      case -1030:  // no packet returned
                ret = -10;
                break;
      case -1035:
                ret = -60;
                break;
      default:
                ret = -100;  // unknown error
                break;
    }
  }

  // refresh values
  buffer_output_index  = 0;

  // retrieve the return values
  if (buffer_output_length >= 0) {
    // The reply must be exactly one 4-byte int holding the call's result. Any other length returns
    // -3.
    ret = EFRPCUtility.bufferToint32(output_buffer, buffer_output_index, trpc_version, server_handle, lencrypt);
    buffer_output_index += 4;

    if (buffer_output_index != buffer_output_length) {
      System.err.println("JOBM_moveJobs: ERROR: output_index " + buffer_output_index + " != output_length " + buffer_output_length);
      ret = -3;
    }

  }

  } // synchronized( fish_state_mutex )

  return(ret);
}
 // trpc_blocking_JOBM_moveJobs

   
/**
 * Same as trpc_nonblocking_JOBM_moveJobs, but for moveJobsRelative; relative_move_amount takes the
 * place of action.
 */
public class trpc_nonblocking_JOBM_moveJobsRelative extends Thread {
    HarmonySessionHandle session;
    byte[][] job_list;
    int num_jobs;
    int which_queue;
    int relative_move_amount;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_JOBM_moveJobsRelative(HarmonySessionHandle p_session,
                    byte[][] p_job_list,
                    int p_num_jobs,
                    int p_which_queue,
                    int p_relative_move_amount,
                    HarmonyNBTicket p_nbticket,
                    int p_trpc_use_backwards) {
      super("trpc_nonblocking_JOBM_moveJobsRelative_thread");
      session = p_session;
      job_list = p_job_list;
      num_jobs = p_num_jobs;
      which_queue = p_which_queue;
      relative_move_amount = p_relative_move_amount;
      nbticket = p_nbticket;
      trpc_use_backwards = p_trpc_use_backwards;
    }
    public void free() {
      session = null;
      job_list = null;
      nbticket = null;
    }
    public void run() {
      int ret = 0;

      // backwards compatibility check
      if (trpc_use_backwards == 0) {
        ret = trpc_blocking_JOBM_moveJobsRelative(session,
                        job_list,
                        num_jobs,
                        which_queue,
                        relative_move_amount,
                        nbticket);
      } else {
        ret = new BridgeJOBM().moveJobsRelative(session,
                        job_list,
                        num_jobs,
                        which_queue,
                        relative_move_amount,
                        nbticket);
      }

      // report the result
      if (nbticket != null) {
        nbticket.finished(ret);
      }

      // Free the memory
      free();
    }
  }

  /**
   * Same calling rules as moveJobs. A null nbticket makes the call synchronous; a ticket makes it
   * return 0 at once and deliver the result through the ticket.
   */
  public int moveJobsRelative( HarmonySessionHandle session,
                  byte[][] job_list,
                  int num_jobs,
                  int which_queue,
                  int relative_move_amount,
                  HarmonyNBTicket nbticket ) {
    int ret = 0;
    int trpc_use_backwards = 0;

    // check for backwards compatibility
    if ( (session.server_handle != null) &&
    (session.server_handle.backwards == true) ) {
      trpc_use_backwards = 1;
    }

    int additional_dbg_flag = 0;
    if (additional_dbg_flag == 0) {

      // no ticket given: run the call on a thread and block on a private ticket
      if (nbticket == null) {

        // backwards compatibility check
        if (trpc_use_backwards != 0) {
          ret = new BridgeJOBM().moveJobsRelative(session,
                    job_list,
                    num_jobs,
                    which_queue,
                    relative_move_amount,
                    nbticket);
        } else {

          // create a ticket to block on
          HarmonyNBTicket block_ticket = new HarmonyNBTicket();

          // create the thread and start it
          trpc_nonblocking_JOBM_moveJobsRelative t1 = 
              new trpc_nonblocking_JOBM_moveJobsRelative(session,
                      job_list,
                      num_jobs,
                      which_queue,
                      relative_move_amount,
                      block_ticket,
                      trpc_use_backwards);
          t1.start();

          // have our ticket waited on
          block_ticket.block();

          // destroy the ticket
          block_ticket.cancel();

          // check the exit status from the thread
          double tmp[] = new double[1];
          int tmp_errno[] = new int[1];
          int tmp_ret[] = new int[1];
          block_ticket.check_progress(tmp, tmp_errno, tmp_ret);
          block_ticket = null;
          ret = tmp_ret[0];
        }
      } else {
        ret = 0;

        nbticket.server_handle = session.server_handle;

        trpc_nonblocking_JOBM_moveJobsRelative t1 =
            new trpc_nonblocking_JOBM_moveJobsRelative(session,
                          job_list,
                          num_jobs,
                          which_queue,
                          relative_move_amount,
                          nbticket,
                          trpc_use_backwards);

        session.server_handle.addFunction(t1);
        t1 = null;
      }
    }

    return(ret);
  }

  /**
   * Same fingerprint states as trpc_blocking_JOBM_moveJobs_fingerprint. It is kept separately
   * because this procedure has its own fingerprint.
   */
  private int trpc_blocking_JOBM_moveJobsRelative_fingerprint = -1;

  /*****************************************************************************/
  /********************** TRPC BLOCKING CALL: JOBM_moveJobsRelative: **************/
  /*****************************************************************************/
  public int trpc_blocking_JOBM_moveJobsRelative(
        HarmonySessionHandle session,
                  byte[] job_list[],
                  int num_jobs,
                  int which_queue,
                  int relative_move_amount,
                  HarmonyNBTicket nbticket ) {

    // Same request layout as JOBM_moveJobs, with relative_move_amount in the first 4-byte slot
    // instead of action. The reply is likewise one 4-byte int.
    int buffer_index        = 0;
    int buffer_length       = 0;
    byte[] input_buffer     = null;

    // output args
    int buffer_output_index  = 0;
    int buffer_output_length = 0;
    byte[] output_buffer     = null;  

    int ret     = 0;
    int i       = 0;
    int i32_job_list_marker = 16;
    int deadlocked              = 0; 

    // fingerprint of this procedure on the server
    String fingerprint_name;
    String fingerprint_value;

    HarmonyServerHandle server_handle;
    server_handle = session.server_handle;

    if (session.server_handle == null) {
      return(-12);
    }

    // If we haven't yet tried to look up this procedure on the server
    // with a lookup, then use lookup now
    fingerprint_name = "80b339b0ad2c5d07fcfeaa649dd08f2f";
    fingerprint_value = "535184068b1e63d70bb71092ea694cbd";

    if (trpc_blocking_JOBM_moveJobsRelative_fingerprint == -1) {
      trpc_blocking_JOBM_moveJobsRelative_fingerprint =
        session.server_handle.trpc_client_fingerprint_lookup(fingerprint_name,
                             fingerprint_value);
    }
    // the server cannot fingerprint this call
    if (trpc_blocking_JOBM_moveJobsRelative_fingerprint == 0) {
      return(-99);
    }
    // -2: look the procedure up again on the next call
    if (trpc_blocking_JOBM_moveJobsRelative_fingerprint == -2) {
      // As in moveJobs, this call still goes out with the full fingerprint, and the lookup repeats
      // on the next call.
      trpc_blocking_JOBM_moveJobsRelative_fingerprint = -1;
    }

  // the whole call sequence runs under the FISH state lock
  synchronized( server_handle.fish_state_mutex ) {
    
  // Used for FISH protocol.
  long lfishcounter = EFRPCUtility.getFishCounter(server_handle);

  int trpc_version = session.server_handle.trpc_version;
  int lencrypt = session.server_handle.encrypt;
  boolean lzero_terminator = session.server_handle.zero_terminator;

  // setup and init the input args
  buffer_length += 4;
  buffer_length += 1;
  buffer_length += 4;
  buffer_length += 4;
  buffer_length += 0;

  if (job_list != null) {
    for (i = 0; i < num_jobs; i++) {
      if (trpc_version >= 2) {
        buffer_length += 1;    // consider version
      }
      if (!(job_list[i] == null)) {
        buffer_length += (EFRPCUtility.bytestrlen(job_list[i])+1);
      }
    }
  }

  buffer_length += 4;

  input_buffer = new byte[buffer_length];
        
  // relative_move_amount goes first, where moveJobs sends action.
  EFRPCUtility.int32ToBuffer(input_buffer, buffer_index, relative_move_amount,
                             trpc_version, server_handle, lencrypt);
  buffer_index += 4;
  EFRPCUtility.int32ToBuffer(input_buffer, buffer_index, which_queue,
                             trpc_version, server_handle, lencrypt);
  buffer_index += 4;
  EFRPCUtility.int32ToBuffer(input_buffer, buffer_index, num_jobs,
                             trpc_version, server_handle, lencrypt);
  buffer_index += 4;
  if (job_list != null) {
    input_buffer[buffer_index++] = (byte) i32_job_list_marker;
    for (i = 0; i < num_jobs; i++) {
      if (job_list[i] == null) {
        input_buffer[buffer_index++] = 0;
      } else {
        if (trpc_version >= 2) {
          input_buffer[buffer_index++] = (byte) 0x10; 
        }
  
        int stringlen = EFRPCUtility.bytestrlen(job_list[i]);
        System.arraycopy( job_list[i], 0, input_buffer, buffer_index, stringlen );
    
        // Encryption logic
        if (( trpc_version >= 10 ) && ( lencrypt == 1 )) {
          // The terminator is set before the loop so it is encrypted with the string, stringlen +
          // 1 bytes.
          input_buffer[ buffer_index + stringlen ] = (byte) 0x0;
          for (int b_i = buffer_index; b_i < buffer_index + stringlen + 1; b_i++){
            input_buffer[b_i] = EFRPCUtility.encryptByte( input_buffer[b_i], server_handle );
          }
          buffer_index += stringlen + 1;
        }
        else { // no encryption
          buffer_index += stringlen;
          input_buffer[buffer_index++] = 0;
        }                     
      }
    }
  } else {
    input_buffer[buffer_index++] = 0;
  }
        
  EFRPCUtility.int32ToBuffer(input_buffer, buffer_index, session.secure_handle,
                             trpc_version, server_handle, lencrypt);
  buffer_index += 4;
    
  if (buffer_index != buffer_length) {
    System.err.println("JOBM_moveJobsRelative: ERROR: input_index " + buffer_index + " != input_length " + buffer_length);
  }

  // send the request
  int[] errcode=new int[1];
  errcode[0] = 0;

  if (deadlocked != 0) {  // simulate -41 return
    errcode[0] = -89;
    output_buffer = null;
  }

  // don't try the call if the socket is null
  if (session.server_handle.m_socket == null) {
    errcode[0] = -88;
    output_buffer = null;
  }

  // if no error so far, issue the call
  if (errcode[0] == 0) {
    if (trpc_blocking_JOBM_moveJobsRelative_fingerprint == 1) {
      output_buffer = session.server_handle.m_socket.trpc_call("JOBM_moveJobsRelative", input_buffer, errcode,
                                  trpc_version,
                                  3,
                                  28,
                                  session.server_handle.timeout, 0, lfishcounter, "match", nbticket);
    }
    else { // otherwise send the full fingerprint
      output_buffer = session.server_handle.m_socket.trpc_call("JOBM_moveJobsRelative", input_buffer, errcode,
                                  trpc_version,
                                  3,
                                  28,
                                  session.server_handle.timeout, 0, lfishcounter, fingerprint_value, nbticket);                        
    }
  }

  if (output_buffer != null) {
    buffer_output_length = output_buffer.length;
  } else { // trap any case where there is no packet
    // As in moveJobs, a missing reply with no error becomes -1030 and is returned as -10.
    if (errcode[0] >= 0)
      errcode[0] = -1030;
  }

  // check for error in trpc_call
  if (errcode[0] < 0) {
    buffer_output_length = errcode[0];
    switch (buffer_output_length) {
      case -2:
                ret = -2;
                break;
      case -4:
                ret = -99;
                break;
      case -89:
                ret = -41;
                break;
      case -90:
                ret = -102;
                break;
      case -88:
                ret = -12;
                break;
      case -87:
                ret = -24;
                break;
      case -1027:
                ret = -103;
                break;
      case -1030:  // no packet returned
                ret = -10;
                break;
      case -1035:
                ret = -60;
                break;
      default:
                ret = -100;  // unknown error
                break;
    }
  }

  // refresh values
  buffer_output_index  = 0;

  // retrieve the return values
  if (buffer_output_length >= 0) {
    // Anything other than exactly 4 reply bytes returns -3.
    ret = EFRPCUtility.bufferToint32(output_buffer, buffer_output_index, trpc_version, server_handle, lencrypt);
    buffer_output_index += 4;

    if (buffer_output_index != buffer_output_length) {
      System.err.println("JOBM_moveJobsRelative: ERROR: output_index " + buffer_output_index + " != output_length " + buffer_output_length);
      ret = -3;
    }

  }

  } // synchronized( fish_state_mutex )

  return(ret);
}



	/* 
	 * Entry points for JOBM_getJobOrder
	 */
	public int trpc_blocking_JOBM_getJobOrder(HarmonySessionHandle session,
				byte [][][] job_list,
				int [] num_jobs,
				int which_queue,
				HarmonyNBTicket nbticket)
	{
		// output buffer length and error return from the call
		int outbuf_len = 0;
		int [] outbuf_len_p = new int[1];
		byte [] inbuf_p = null;
		int local_tmp_outbuf_len = 0;

		// variables for managing output buffer pointer
		int outbuf_offset = 0;
		byte [] outbuf_p = null;

		// misc variables
		int return_i;
		int dummy_i;
		int return_value = 0;

		// session must not be null. A session without a server handle returns -12 before any
		// lookup or locking.
		HarmonyServerHandle server_handle = session.server_handle;

		// Check for valid session handle
		if (server_handle == null)
			 return -12;

		// check fingerprints
		if (trpc_blocking_JOBM_getJobOrder_fingerprint == -1)
			trpc_blocking_JOBM_getJobOrder_fingerprint = server_handle.trpc_client_fingerprint_lookup(
					"9848f1f54b9d8cb5c3b7457c18f59dce", "d1910bbbcd273aba3b562003ca652438");
		// A lookup result of 0 fails the call before any lock is taken or buffer built.
		if (trpc_blocking_JOBM_getJobOrder_fingerprint == 0)
			return -99;
		// -2 does not block this call, but forces a fresh lookup on the next one.
		if (trpc_blocking_JOBM_getJobOrder_fingerprint == -2)
			trpc_blocking_JOBM_getJobOrder_fingerprint = -1;

		// lock server before pack/unpack and trpc_call
		synchronized (server_handle.fish_state_mutex)
		{
			// The counter is read inside the lock, so it belongs to this call's exchange with the
			// server.
			long this_fish_ctr = EFRPCUtility.getFishCounter(server_handle);

			// get some parameters from handle
			int trpc_version  = session.server_handle.trpc_version;
			int encrypt	  = session.server_handle.encrypt;
			boolean zero_terminator = session.server_handle.zero_terminator;

			// ==========================================================================
			// 1. allocate input buffer & fill in arguments
			// ==========================================================================

			// initialize variables for managing input buffer pointer
			int inbuf_len = 0;
			int local_tmp_inbuf_len = 0;
			int inbuf_offset = 0;

			// increment inbuf_len for which_queue (INT)

			local_tmp_inbuf_len = 4;
			// The request is 4 bytes for which_queue, one indicator byte each for num_jobs and
			// job_list, and 4 bytes for the secure handle: 10 bytes. Output arguments send only
			// whether the caller supplied them.
			inbuf_len = inbuf_len + local_tmp_inbuf_len;
			local_tmp_inbuf_len = 0;

			// increment inbuf_len for num_jobs pointer indicator

			local_tmp_inbuf_len = 1;
			inbuf_len = inbuf_len + local_tmp_inbuf_len;
			local_tmp_inbuf_len = 0;

			// increment inbuf_len for job_list pointer indicator

			local_tmp_inbuf_len = 1;
			inbuf_len = inbuf_len + local_tmp_inbuf_len;
			local_tmp_inbuf_len = 0;

			// increment inbuf_len  for secure_handle
			// safe to calculate since there are no args after secure_handle
			local_tmp_inbuf_len = 4;
			inbuf_len += local_tmp_inbuf_len;
			local_tmp_inbuf_len = 0;

			if (inbuf_len > 0)
				inbuf_p = new byte[inbuf_len];

			//-------- arguments:

			// buffer "which_queue" (INT)

			EFRPCUtility.int32ToBuffer(inbuf_p, inbuf_offset, which_queue, trpc_version, server_handle, encrypt);
			inbuf_offset += 4;

			// buffer "num_jobs" (INT / outputSingle)

			if (num_jobs == null)
				inbuf_p[inbuf_offset++] = (byte) 0x0;       // null pointer
			else
				inbuf_p[inbuf_offset++] = (byte) 0x10;

			// buffer "job_list" (INT / tpStrings)

			if (job_list == null)
				inbuf_p[inbuf_offset++] = (byte) 0x0;       // null pointer
			else
				inbuf_p[inbuf_offset++] = (byte) 0x10;

			// buffer "secure_handle" (HarmonySecureHandle)

			EFRPCUtility.int32ToBuffer(inbuf_p, inbuf_offset, session.secure_handle, trpc_version, server_handle, encrypt);
			inbuf_offset += 4;

			// A size mismatch is only logged, and the call still goes out.
			if (inbuf_offset != inbuf_len)
					System.err.println ("JOBM_getJobOrder: ERROR: input_index " + inbuf_offset + " != input_length " + inbuf_len);

			// ==========================================================================
			// 2. Initialize an error return buffer and call the server
			// ==========================================================================
			outbuf_len_p[0] = 0;         // initialize error return to 0

			// when the original error was passed in as input or the PSocket
			// is null, set the error and do not actually use the outbuf.
			if (return_value != 0)
			{
					  outbuf_len_p[0] = -89;
					  outbuf_p = null;
			}
			else
			if (session.server_handle.m_socket == null)
			{
					  outbuf_len_p[0] = -88;
					  outbuf_p = null;
			}
			else
			{
					  // perform the call
					 if (trpc_blocking_JOBM_getJobOrder_fingerprint ==  1)//match
						 outbuf_p = session.server_handle.m_socket.trpc_call
														 ("JOBM_getJobOrder", inbuf_p, outbuf_len_p, trpc_version, 3, 28,
														 session.server_handle.timeout,local_tmp_outbuf_len,this_fish_ctr,
														 "match",nbticket);
					else
						 outbuf_p = session.server_handle.m_socket.trpc_call
													  ("JOBM_getJobOrder", inbuf_p, outbuf_len_p, trpc_version, 3, 28,
													  session.server_handle.timeout,local_tmp_outbuf_len,this_fish_ctr,
													   "d1910bbbcd273aba3b562003ca652438",nbticket);


			}


			if (outbuf_p != null)
			{
					outbuf_len = outbuf_p.length;
			}
			else
			{
				// A null reply with no error code is forced to -1030, which maps to -10 below and
				// skips unpacking.
				if ( outbuf_len_p[0]>= 0 )
						outbuf_len_p[0] = -1030;
			}

			// ==========================================================================
			// 3. Translate errors returned by the call to client errors
			// ==========================================================================
			if (outbuf_len_p[0] < 0)
			{
					// Taking the negative code here makes step 4 skip unpacking. Codes not listed
					// map to -100.
					outbuf_len = outbuf_len_p[0];
					if (outbuf_len == -2)
						  return_value = -2;
					else if (outbuf_len == -4)
						  return_value = -99;
					else if (outbuf_len == -90)
						  return_value = -102;
					else if (outbuf_len == -1027)
						  return_value = -103;
					else if (outbuf_len == -1030)
						  return_value = -10;
					else if (outbuf_len == -1035)
						  return_value = -60;
					else if (outbuf_len == -89)
						  return_value = -41;
					else if (outbuf_len == -88)
						  return_value = -12;
					else if (outbuf_len == -87)
						  return_value = -24;
					else
						  return_value = -100;
			 }


			// ==========================================================================
			// 4. unpack the server results
			// ==========================================================================
			if (outbuf_len >= 0)
			{
					// initialize index into output buffer
					outbuf_offset = 0;


					//--------  return value:

					// put return value into return_value
					return_i = EFRPCUtility.bufferToint32(outbuf_p, outbuf_offset, trpc_version, server_handle, encrypt);
					// The first 4 bytes of the reply are the remote return value. This is read
					// only when the call itself did not fail.
					outbuf_offset += 4;
					return_value = return_i;

					//-------- arguments:

					// buffer "num_jobs" (INT / outputSingle)

					if (num_jobs != null)
					{
							// nonNULL pointer (originally)
							if (outbuf_p[outbuf_offset++] == 0)
							{
								  // Only the local reference is cleared, so the caller's array
								  // keeps whatever it held before.
								  num_jobs = null;
							}
							else
							{
								  // A non-zero indicator is followed by a 4-byte count.
								  dummy_i = EFRPCUtility.bufferToint32(outbuf_p, outbuf_offset, trpc_version, server_handle, encrypt);
								  outbuf_offset += 4;
								  num_jobs[0] = dummy_i;
							}
					}
					else
					{
							// skip a value the server sent for a NULL pointer
							if(outbuf_p[outbuf_offset++] != 0)
									outbuf_offset += 4;
					}
					// buffer "job_list" (INT / tpStrings)

					if (job_list != null)
					{
							// begin sendPtr indicator
							if (outbuf_p[outbuf_offset++] != 0)
							{
									// nonNULL pointer (originally)
									byte dummy_byte = 1;

									// every entry occupies at least one byte of the output buffer
									if (num_jobs[0] > outbuf_len - outbuf_offset)
									{
										// Every entry takes at least one byte, so a count above
										// the remaining bytes cannot be valid and is rejected
										// before allocating. Example: outbuf_len 20, offset 10,
										// count 11 gives -3. Returning here also releases the
										// lock.
										System.err.println("JOBM_getJobOrder: ERROR: num_jobs " + num_jobs[0] + " exceeds output_length " + outbuf_len);
										num_jobs[0] = 0;
										job_list[0] = null;
										return -3;
									}

									// A count of zero or less gives a null list and the loop below
									// does not run.
									if (num_jobs[0] <= 0)
									{
										  job_list[0] = null;
									}
									else
									{
										  // get variable length array of strings
										  job_list[0] = new byte[num_jobs[0]][];
									}

									for(int i = 0; i < num_jobs[0]; i++)
									{
										// absorb all possible NULLs (version 2 and up only)
										if (trpc_version >= 2)
											dummy_byte = outbuf_p[outbuf_offset++];

										if (dummy_byte == 0)
											job_list[0][i] = null;      // NULL pointer
										else
										{
											int [] string_len = new int[1];

											// character data
											job_list[0][i] = EFRPCUtility.bufferToString(outbuf_p, outbuf_offset,
														   zero_terminator, trpc_version, server_handle, string_len, encrypt);
											// string_len reports how many bytes the string took,
											// including any terminator, so the offset moves past
											// it.
											outbuf_offset += string_len[0];
										}
									} // for 0 -> num_jobs
							 }
							 else
							 {
									job_list[0] = null;
							 }
					 } // job_list != nil
					 else
					 {
							 // begin sendPtr indicator
							 if( outbuf_p[outbuf_offset++] != 0 )
							 {
								 // every entry occupies at least one byte of the output buffer
								 if (num_jobs[0] > outbuf_len - outbuf_offset)
								 {
									 System.err.println("JOBM_getJobOrder: ERROR: num_jobs " + num_jobs[0] + " exceeds output_length " + outbuf_len);
									 num_jobs[0] = 0;
									 return -3;
								 }
								 for( int i = 0; i < num_jobs[0]; i++ )
								 {
									// absorb all possible NULLs (version 2 and up only)
									 byte dummy_byte = 1;

									 if (trpc_version >= 2)
										dummy_byte = outbuf_p[outbuf_offset++];

									 if (dummy_byte != 0)
									 {
										 int [] string_len = new int[1];
										 outbuf_offset += string_len[0];
									 }
								 }
							 }
					 }

					// A reply that is too short or too long turns the result into -3, even if the
					// server returned 0. Outputs already written stay in place.
					if (outbuf_offset != outbuf_len)
					{
						System.err.println("JOBM_getJobOrder: ERROR: output_index " + outbuf_offset + " != output_length " + outbuf_len);
						return_value = -3;
					}
			 } // if (outbuf_len >= 0)


	} // lock server
	// The lock is released before returning. Output arrays were written in place while it was
	// held.
	return (return_value);
	 }



	 /**
	  * Caches the fingerprint lookup per instance. -1 means not looked up yet. 0 makes every call
	  * return -99. -2 is reset to -1 so the next call looks it up again. 1 sends "match" in place
	  * of the hash string.
	  */
	 private int trpc_blocking_JOBM_getJobOrder_fingerprint = -1;



	 /**
	  * Runs one getJobOrder call on its own thread, either through this stub or through the
	  * bridge, and reports the result to the ticket. free drops references once the result is
	  * reported.
	  */
	 public static class trpc_nonblocking_JOBM_getJobOrder extends Thread
	 {
		 HarmonySessionHandle  session;
		 byte [][][]            job_list;
		 int []            num_jobs;
		 int               which_queue;
		 HarmonyNBTicket  nbticket;
		 int trpc_use_backwards;
		 private final HarmonyJOBM jobm;

		 public trpc_nonblocking_JOBM_getJobOrder(HarmonyJOBM a_jobm, HarmonySessionHandle a_session,
					byte [][][] a_job_list,
					int [] a_num_jobs,
					int a_which_queue,
					HarmonyNBTicket a_nbticket, int trpc_use_backwards)
		 {
			super("trpc_nonblocking_JOBM_getJobOrder_thread");
			jobm = a_jobm;
			session = a_session;
			job_list = a_job_list;
			num_jobs = a_num_jobs;
			which_queue = a_which_queue;
			nbticket = a_nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		 }

		 public void free()
		 {
			session = null;
			job_list = null;
			nbticket = null;
		 }

		 public void run()
		 {
			int err = 0;

			// The bridge choice was fixed by the dispatcher when the thread was created.
			if (trpc_use_backwards == 0)
				err = jobm.trpc_blocking_JOBM_getJobOrder(session,
					job_list, num_jobs, which_queue, nbticket);
			else
			{
				BridgeJOBM bjobm = new BridgeJOBM();
				err = bjobm.getJobOrder(session,
						job_list, num_jobs, which_queue, nbticket);
			}

			if (nbticket != null)
				nbticket.finished(err);

			free();
		 }
	 }


	 /**
	  * Without a ticket, this returns the call's status. Backwards servers are called directly.
	  * Otherwise a private ticket and thread are used and this waits for them. With a ticket, the
	  * call is queued and 0 is returned at once. The result then arrives on the ticket, and
	  * job_list and num_jobs are filled later, so the caller must keep them until then.
	  */
	 public int getJobOrder(HarmonySessionHandle session,
					 byte [][][] job_list,
					 int [] num_jobs,
					 int which_queue,
					 HarmonyNBTicket nbticket )
	 {
		 int return_status = 0; // stays 0 in the nonblocking case
		 int trpc_use_backwards = 0;
		 boolean done = false;

		 // With no server handle the bridge is never chosen, so a call without a ticket ends in
		 // the blocking stub's -12.
		 if (session.server_handle != null)
			 if (session.server_handle.backwards == true)
				 trpc_use_backwards = 1;

		 if ( done == false)
		 {
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					BridgeJOBM bjobm = new BridgeJOBM();
					return_status = bjobm.getJobOrder(session,
						job_list, num_jobs, which_queue, nbticket);
				}
				else
				{   /* wait forever */

					HarmonyNBTicket trpc_nbticket = new HarmonyNBTicket();
					trpc_nonblocking_JOBM_getJobOrder 	thread = new trpc_nonblocking_JOBM_getJobOrder(this, session,
						job_list, num_jobs, which_queue, trpc_nbticket, trpc_use_backwards);

					thread.start();
					// Returns once the thread has called finished. The status it stored is read by
					// check_progress below.
					trpc_nbticket.block();
					trpc_nbticket.cancel();

			/* get data to process */
					double [] percent_complete = new double [1];
					int [] errd_iteration = new int [1];
					int [] return_status_p = new int[1];
					trpc_nbticket.check_progress(percent_complete, errd_iteration, return_status_p);
					thread = null;
					return_status = return_status_p[0];
				}
			}
			else
			{
				return_status = 0;
				// The ticket is tied to this server before the thread is queued on it.
				nbticket.server_handle = session.server_handle;
				trpc_nonblocking_JOBM_getJobOrder 	thread = new trpc_nonblocking_JOBM_getJobOrder(this, session,
						job_list, num_jobs, which_queue, nbticket, trpc_use_backwards);
				session.server_handle.addFunction(thread);
				thread = null;
			}
		}

		return return_status;
	}
	 /*****************************
	 *End of  JOBM_getJobOrder
	 ******************************/





	/*
	 * Entry points for JOBM_setJobOrder
	 */
	public int trpc_blocking_JOBM_setJobOrder(HarmonySessionHandle session,
				byte [][] job_list,
				int num_jobs,
				int which_queue,
				HarmonyNBTicket nbticket)
	{
		// input buffer
		int inbuf_len;
		byte [] inbuf_p = null;
		int local_tmp_inbuf_len = 0;

		// output buffer and error return from the call
		int outbuf_len = 0;
		int [] outbuf_len_p = new int[1];
		byte [] outbuf_p = null;
		int local_tmp_outbuf_len	= 0;

		// variables for managing input buffer pointer
		int inbuf_offset = 0;

		// variables for managing output buffer pointer
		int outbuf_offset = 0;

		// misc variables
		int return_i;
		int return_value = 0;

		// session must not be null. A session without a server handle returns -12.
		HarmonyServerHandle server_handle = session.server_handle;

		// Check for valid session handle
		if (server_handle == null)
			 return -12;

		// check fingerprints
		if( trpc_blocking_JOBM_setJobOrder_fingerprint == -1 )
			trpc_blocking_JOBM_setJobOrder_fingerprint = server_handle.trpc_client_fingerprint_lookup(
					"829761dca0a133a28e806e00da4ae154", "55396688b98232711e759ebcb460ce39");
		if( trpc_blocking_JOBM_setJobOrder_fingerprint == 0 )
			return -99;
		if( trpc_blocking_JOBM_setJobOrder_fingerprint == -2 )
			trpc_blocking_JOBM_setJobOrder_fingerprint = -1;

		// lock server before pack/unpack and trpc_call
		synchronized (server_handle.fish_state_mutex)
		{
			long this_fish_ctr = EFRPCUtility.getFishCounter(server_handle);

			// get some parameters from handle
			int trpc_version		= session.server_handle.trpc_version;
			int encrypt				= session.server_handle.encrypt;
			boolean zero_terminator = session.server_handle.zero_terminator;

			// ==========================================================================
			// 1. allocate input buffer & fill in arguments
			// ==========================================================================

			// initialize variables for managing input buffer pointer
			inbuf_offset = 0;
			local_tmp_inbuf_len = 0;
			inbuf_len = 0;

			// increment inbuf_len for which_queue (INT)

			local_tmp_inbuf_len = 4;
			inbuf_len = inbuf_len + local_tmp_inbuf_len;
			local_tmp_inbuf_len = 0;

			// increment inbuf_len for num_jobs (INT / inputSingle)

			local_tmp_inbuf_len = 4;
			inbuf_len = inbuf_len + local_tmp_inbuf_len;
			local_tmp_inbuf_len = 0;

			// increment inbuf_len for job_list pointer indicator

			local_tmp_inbuf_len = 1;
			inbuf_len = inbuf_len + local_tmp_inbuf_len;
			local_tmp_inbuf_len = 0;

			// increment inbuf_len for job_list (tpStrings)
			if( job_list != null )
			for( int i=0; i<num_jobs; i++ )
			{
				 // From version 2 on, each entry adds an indicator byte, and a present string adds
				 // its bytes plus a terminator. Example at version 2 with "ab" and null: (1+2+1)+1
				 // = 5, so the request is 4+4+1+5+4 = 18 bytes.
				 if( trpc_version >= 2 )
					 local_tmp_inbuf_len++;

				 if( job_list[i] != null )
				 {
					 // string data plus terminator
					 local_tmp_inbuf_len += EFRPCUtility.bytestrlen( job_list[i] ) + 1;
				 }

				 // Per-entry sizes are added one at a time and the scratch value is reset for the
				 // next entry.
				 inbuf_len = inbuf_len + local_tmp_inbuf_len;
				 local_tmp_inbuf_len = 0;
			}

			// increment inbuf_len  for secure_handle
			// safe to calculate since there are no args after secure_handle
			local_tmp_inbuf_len = 4;
			inbuf_len += local_tmp_inbuf_len;
			local_tmp_inbuf_len = 0;

			if (inbuf_len > 0)
				inbuf_p = new byte[inbuf_len];

			//-------- arguments:

			// buffer "which_queue" (INT)
			EFRPCUtility.int32ToBuffer(inbuf_p, inbuf_offset, which_queue, trpc_version, server_handle, encrypt);
			inbuf_offset += 4;


			// buffer "num_jobs" (INT / inputSingle)
			EFRPCUtility.int32ToBuffer(inbuf_p, inbuf_offset, num_jobs, trpc_version, server_handle, encrypt);
			inbuf_offset += 4;

			// buffer "job_list" (INT / tpStringsLen)
			if( job_list != null )
			{
				// non NULL pointer
				inbuf_p[inbuf_offset++] = (byte) 0x10;

				// Only the first num_jobs entries are sent, so job_list must have at least that
				// many.
				for( int i = 0; i < num_jobs; i++ )
				 {
					 if( job_list[i] == null )
						 // NULL pointer
						 inbuf_p[inbuf_offset++] = 0x00;
					 else
					{
						//   char data -- always begin with an ArgPtr byte indicator for trpc_version 2 and up
						if( trpc_version >= 2 )
							 inbuf_p[inbuf_offset++] = (byte) 0x10;

						int bytestr_len = EFRPCUtility.bytestrlen( job_list[i] );

						// copy bytestr into inbuf_p
						System.arraycopy(job_list[i], 0, inbuf_p, inbuf_offset, bytestr_len );

						// encrypt the bytestr if necessary
						if(( trpc_version >= 10 ) && (encrypt == 1))
						{
								 // encrypt the string together with its terminator
								 inbuf_p[inbuf_offset + bytestr_len] = '\0';
								 for( int j = inbuf_offset; j < inbuf_offset + bytestr_len + 1; j++ )
									 inbuf_p[j] = EFRPCUtility.encryptByte( inbuf_p[j], server_handle);
								 inbuf_offset += bytestr_len + 1;
						}
						else
						{
									 // update inbuf_offset to reflect bytestr_len bytes
							 inbuf_offset += bytestr_len;

							inbuf_p[inbuf_offset++] = '\0';
						}
						 }
					 }   // for if job_list != null
				 }   // if job_list == null
			   else
						 // NULL pointer
						 inbuf_p[inbuf_offset++] = 0x00;

			// buffer "secure_handle" (HarmonySecureHandle)
			EFRPCUtility.int32ToBuffer(inbuf_p, inbuf_offset, session.secure_handle, trpc_version, server_handle, encrypt);
			inbuf_offset += 4;

			// As in getJobOrder, a mismatch is only logged.
			if (inbuf_offset != inbuf_len)
					System.err.println ("JOBM_setJobOrder: ERROR: input_index " + inbuf_offset + " != input_length " + inbuf_len);


			// ==========================================================================
			// 2. Initialize an error return buffer and call the server
			// ==========================================================================


			outbuf_len_p[0]      = 0;         // initialize error return to 0

			// when the original error was passed in as input or the PSocket
			// is null, set the error and do not actually use the outbuf.
			if (return_value != 0)
			{
						outbuf_len_p[0] = -89;
					  outbuf_p = null;
			}
			else if (session.server_handle.m_socket == null)
			{
						outbuf_len_p[0] = -88;
					  outbuf_p = null;
			}
			else
			{
						// perform the call

				if(trpc_blocking_JOBM_setJobOrder_fingerprint ==  1)//match
					outbuf_p = session.server_handle.m_socket.trpc_call
									 ("JOBM_setJobOrder", inbuf_p, outbuf_len_p, trpc_version, 3, 28,
									  session.server_handle.timeout,local_tmp_outbuf_len,this_fish_ctr,
								  "match",nbticket);
				else
					outbuf_p = session.server_handle.m_socket.trpc_call
								  ("JOBM_setJobOrder", inbuf_p, outbuf_len_p, trpc_version, 3, 28,
								   session.server_handle.timeout,local_tmp_outbuf_len,this_fish_ctr,
								  "55396688b98232711e759ebcb460ce39",nbticket);

			}

			if (outbuf_p != null)
			{
				 outbuf_len = outbuf_p.length;
			}
			else
			{
				 if(outbuf_len_p[0]>=0)
						 outbuf_len_p[0] = -1030;
			}

			// ==========================================================================
			// 3. Translate errors returned by the call to client errors
			// ==========================================================================
			if (outbuf_len_p[0] < 0)
			{
					 outbuf_len = outbuf_len_p[0];

					 if (outbuf_len == -2) {
						 return_value = -2;
					 } else if (outbuf_len == -4) {
						 return_value = -99;
					 } else if (outbuf_len == -90) {
						 return_value = -102;
					 } else if (outbuf_len == -1027) {
						 return_value = -103;
					 } else if (outbuf_len == -1030) {
						 return_value = -10;
					 } else if (outbuf_len == -1035) {
						 return_value = -60;
					 } else if (outbuf_len == -89) {
						 return_value = -41;
					 } else if (outbuf_len == -88) {
						 return_value = -12;
					 } else if (outbuf_len == -87) {
						 return_value = -24;
					 } else {
						 return_value = -100;
					 }
			}

			// ==========================================================================
			// 4. unpack the server results
			// ==========================================================================
			if (outbuf_len >= 0)
			{
			// initialize index into output buffer
			outbuf_offset = 0;
			// 4a. Return value
			// put return value into return_value
			return_i = EFRPCUtility.bufferToint32(outbuf_p, outbuf_offset, trpc_version, server_handle, encrypt);
			outbuf_offset += 4;
			return_value = return_i;

			// The reply must be exactly the 4-byte return value. Anything else gives -3.
			if (outbuf_offset != outbuf_len)
			{
				System.err.println ("JOBM_setJobOrder: ERROR: output_index " + outbuf_offset + " != output_length " + outbuf_len);
				return_value = -3;
			}
	} // if outbuf_len >= 0

			} // lock server

	return return_value;
	 }



	private int trpc_blocking_JOBM_setJobOrder_fingerprint = -1;



	/**
	 * Runs one setJobOrder call on its own thread and reports the result to the ticket. The list
	 * is read only when the thread runs, so a queued caller must leave it unchanged until the
	 * ticket finishes.
	 */
	public static class  trpc_nonblocking_JOBM_setJobOrder extends Thread
	{
		HarmonySessionHandle  session;
		byte[][]			job_list;
		int				num_jobs;
		int			 which_queue;
		HarmonyNBTicket  nbticket;
		int trpc_use_backwards;
		private final HarmonyJOBM jobm;

		public trpc_nonblocking_JOBM_setJobOrder(HarmonyJOBM a_jobm, HarmonySessionHandle a_session,
					byte [][] a_job_list,
					int a_num_jobs,
					int a_which_queue,
					HarmonyNBTicket a_nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_JOBM_setJobOrder_thread");
			jobm = a_jobm;
			session = a_session;
			job_list = a_job_list;
			num_jobs = a_num_jobs;
			which_queue = a_which_queue;
			nbticket = a_nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			session = null;
			job_list = null;
			nbticket = null;
		}

		public void run()
		{
			int err = 0;

			// The bridge choice was fixed when the thread was created.
			if (trpc_use_backwards == 0)
				err = jobm.trpc_blocking_JOBM_setJobOrder(session,
					job_list, num_jobs, which_queue, nbticket);
			else
			{
				BridgeJOBM bjobm = new BridgeJOBM();
				err = bjobm.setJobOrder(session,
						job_list, num_jobs, which_queue, nbticket);
			}

			if (nbticket != null)
				nbticket.finished(err);

			free();
		}
	}


	 /**
	  * Dispatches in the same three ways as getJobOrder: direct to the bridge, blocking through a
	  * private ticket, or queued with an immediate 0.
	  */
	 public int setJobOrder(HarmonySessionHandle session,
					 byte [][] job_list,
					 int num_jobs,
					 int which_queue,
					 HarmonyNBTicket nbticket )
	 {
		 int return_status = 0; // stays 0 in the nonblocking case
		 int trpc_use_backwards = 0;
		 boolean done = false;

		 if (session.server_handle != null)
			 if (session.server_handle.backwards == true)
				 trpc_use_backwards = 1;

		 if ( done == false)
		 {
			 if (nbticket == null)
			 {
				 if (trpc_use_backwards != 0)
				 {
					 BridgeJOBM bjobm = new BridgeJOBM();
					 return_status = bjobm.setJobOrder(session,
							 job_list, num_jobs, which_queue, nbticket);
				 }
				 else
				 {   /* wait forever */
					HarmonyNBTicket trpc_nbticket = new HarmonyNBTicket();
					trpc_nonblocking_JOBM_setJobOrder 	thread = new
							trpc_nonblocking_JOBM_setJobOrder(this, session,
						  job_list, num_jobs, which_queue,
						  trpc_nbticket, trpc_use_backwards);
					thread.start();
					// Waits until the thread reports, then reads the stored status through
					// check_progress.
					trpc_nbticket.block();
					trpc_nbticket.cancel();
					thread  = null;

					/* get data to process */
					double [] percent_complete = new double [1];
					int [] errd_iteration = new int [1];
					int [] return_status_p = new int[1];
					trpc_nbticket.check_progress(percent_complete, errd_iteration,
												 return_status_p);
					return_status = return_status_p[0];
				}
			}
			else
			{
				return_status = 0;
				// The ticket is tied to this server before queuing.
				nbticket.server_handle = session.server_handle;
				trpc_nonblocking_JOBM_setJobOrder 	thread = new
					trpc_nonblocking_JOBM_setJobOrder(this, session,
					  job_list, num_jobs, which_queue,
					  			 nbticket, trpc_use_backwards);
				session.server_handle.addFunction(thread);
				thread = null;
			}
		}

		return return_status;
	}

    // request function for blocking call
    public int trpc_blocking_JOBM_getJMIVersion(HarmonyServerHandle server_handle, byte[] version, HarmonyNBTicket nbticket)
    {
        byte[] input = null;
        int input_index = 0;
        byte[] output = null;
        int output_index = 0;
        int exrpce = 0;
        int output_length = 0;
        // RPC_status is passed by value, so it stays 0 in this method whatever trpc_call does.
        int tca_status = 0, RPC_status = tca_status;

        String function_name = "JOBM_getJMIVersion";
        String request_fingerprint = "a6258d28309d3422ab32a14a5f656cc2";
        String wildcard_fingerprint = "8f4485af749c996eb740adf39b5d8b97";

        /* Determine fingerprint status type */
        if (trpc_blocking_JOBM_getJMIVersion_fingerprint == -1 && server_handle != null)
            trpc_blocking_JOBM_getJMIVersion_fingerprint =
                server_handle.trpc_client_fingerprint_lookup(wildcard_fingerprint, request_fingerprint);
        if (trpc_blocking_JOBM_getJMIVersion_fingerprint == 0)
            return -99;
        // After a -2 the cache is reset to -1, but this call still goes ahead and, since the value
        // is not 1, sends request_fingerprint.
        if (trpc_blocking_JOBM_getJMIVersion_fingerprint == -2)
            // look the fingerprint up again on the next call
            trpc_blocking_JOBM_getJMIVersion_fingerprint = -1;

        if (server_handle == null)
            return -12;

        boolean no_buffer = false;

        // The fish counter is read and the call is made under one lock, so no other call on the
        // same handle can take a counter between those two steps.
        synchronized (server_handle.fish_state_mutex)
        {
            long fishCounter = EFRPCUtility.getFishCounter(server_handle);

            /* Allocate input the size of the input arguments */
            int total_message_length = 0;
            total_message_length += 1;

            if (total_message_length > 0)
                input = new byte[total_message_length];

            if (version == null) {
                no_buffer = true;
                // This presence byte is the whole request: 0 when no version buffer was given, 16
                // otherwise.
                input[input_index++] = 0;
            } else
                input[input_index++] = 16;

            if (input_index != total_message_length)
                System.err.println("JOBM_getJMIVersion: ERROR: input_index " + input_index + " != input_length " + total_message_length);

            // One-element array so trpc_call can write its transport status back.
            int[] trpc_status = new int[1];
            trpc_status[0] = 0;

            // A null version buffer never reaches the server; -89 maps to -41 below.
            if (no_buffer)
            {
                trpc_status[0] = -89;
                output = null;
            }

            // Checked after the null-buffer test, so a missing socket wins: -88 replaces -89 and
            // the method returns -12.
            if (server_handle.m_socket == null)
            {
                trpc_status[0] = -88;
                output = null;
            }

            if (trpc_status[0] == 0)
            {
                if(trpc_blocking_JOBM_getJMIVersion_fingerprint == 1){
                    // 3 and 28 are the same values trpc_blocking_JOBM_client_api_version reports.
                    output = server_handle.m_socket.trpc_call(function_name, input, trpc_status, server_handle.trpc_version,
                        3, 28, server_handle.timeout, RPC_status,
                        fishCounter, "match", nbticket);
                } else {
                    output = server_handle.m_socket.trpc_call(function_name, input, trpc_status, server_handle.trpc_version,
                        3, 28, server_handle.timeout, RPC_status,
                        fishCounter, request_fingerprint, nbticket);
                }
            }

            if (output != null)
                output_length = output.length;
            else
            {
                // A null reply with a non-negative status is treated as -1030, which maps to -10.
                if (trpc_status[0] >= 0)
                    trpc_status[0] = -1030;
            }

            // A negative status is copied into output_length so the decode block below is skipped.
            // For example a null reply becomes -1030, output_length becomes -1030, and the method
            // returns -10.
            if (trpc_status[0] < 0)
            {
                exrpce = trpc_status[0];
                output_length = exrpce;

                // map the transport status to the result code
                switch (exrpce)
                {
                    case -2:
                        tca_status = -2;
                        break;
                    case -4:
                        tca_status = -99;
                        break;
                    case -90:
                        tca_status = -102;
                        break;
                    case -1027:
                        tca_status = -103;
                        break;
                    case -1030:
                        tca_status = -10;
                        break;
                    case -1035:
                        tca_status = -60;
                        break;
                    case -89:
                        tca_status = -41;
                        break;
                    case -88:
                        tca_status = -12;
                        break;
                    case -87:
                        tca_status = -24;
                        break;
                    default:
                        tca_status = -100;
                }
            }

            // The reply is an int32 server result, then a length byte, then the string only when
            // that byte is nonzero. A reply carrying an empty string is 4 + 1 = 5 bytes.
            if (output_length >= 0) {

                /* Decode return argument of type int32*/
                exrpce = EFRPCUtility.bufferToint32(output, output_index, server_handle.trpc_version, server_handle, server_handle.encrypt);
                output_index += 4;
                // The server's result replaces the mapped status; only a length mismatch below can
                // override it.
                tca_status = exrpce;

                /* Decode output argument of type string*/
                {int temp_version_length = output[output_index++];
                    if (temp_version_length == 0){
                        // This clears only the local parameter; the caller's array keeps whatever
                        // it held.
                        version = null;
                    } else {
                        int[] bytes_consumed = new int[1];
                        byte[] temp_version = EFRPCUtility.bufferToString(output, output_index, server_handle.zero_terminator,
                            server_handle.trpc_version, server_handle, bytes_consumed, server_handle.encrypt);
                        // The caller's array must be at least as long as the decoded string, or
                        // this throws ArrayIndexOutOfBoundsException.
                        System.arraycopy(temp_version, 0, version, 0, temp_version.length);
                        output_index += bytes_consumed[0];
                    }
                }

                // Bytes left over or missing turn the result into -3, even when the server
                // reported success.
                if (output_index != output_length) {
                    System.err.println("JOBM_getJMIVersion: ERROR: output_index " + output_index + " != output_length " + output_length);
                    tca_status = -3;
                }
            }
        }

        return tca_status;
    }

    /**
     * Cached result of trpc_client_fingerprint_lookup for this instance. -1 means look it up on
     * the next call. 0 makes every call return -99 without contacting the server. 1 sends "match"
     * in place of the request fingerprint, and any other value sends the request fingerprint.
     */
    private int trpc_blocking_JOBM_getJMIVersion_fingerprint = -1;

    // starting point for non-blocking call
    public static class trpc_nonblocking_JOBM_getJMIVersion extends Thread
    {
        private final HarmonyJOBM owner;
        HarmonyServerHandle server_handle;
        byte[] version;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_JOBM_getJMIVersion(HarmonyJOBM parent,
        HarmonyServerHandle server_handle,
        byte[] version,
        HarmonyNBTicket nbticket,
        int trpc_use_backwards)
        {
            super("trpc_nonblocking_JOBM_getJMIVersion_thread");

            owner = parent;
            this.server_handle = server_handle;
            this.version = version;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free()
        {
            server_handle = null;
            version = null;
            nbticket = null;
        }
        /**
         * Runs the request on this thread, reports its status through the ticket, then drops the
         * references so the finished thread object holds none of them.
         */
        public void run()
        {
            int internal_call_error = 0;
            if (trpc_use_backwards == 0)
            {internal_call_error = owner.trpc_blocking_JOBM_getJMIVersion(server_handle, version, nbticket);}
            else
            {BridgeJOBM b_JOBM = new BridgeJOBM(); internal_call_error = b_JOBM.getJMIVersion(server_handle, version, nbticket);}
            if( nbticket != null )
            nbticket.finished(internal_call_error);
            free();
		}
    }

    // "main" function for blocking or non-blocking call
    public int getJMIVersion(HarmonyServerHandle server_handle, byte[] version, HarmonyNBTicket nbticket)
    {
        // With no ticket the call is synchronous and returns its status. With a ticket the worker
        // is queued on the server handle, 0 is returned at once, and the result arrives through
        // the ticket.
        int status = 0;
        boolean trpc_use_backwards = false;
        boolean trpc_in_server = false;
        // Backwards handles go through BridgeJOBM; without a ticket they run on the calling thread
        // with no worker at all.
        if (server_handle != null && server_handle.backwards){
            trpc_use_backwards = true;}
        if (!trpc_in_server)
        {
            if ( nbticket == null )
            {
                if (trpc_use_backwards)
                {BridgeJOBM b_JOBM = new BridgeJOBM(); status = b_JOBM.getJMIVersion(server_handle, version, nbticket);}
                else
                {
                    nbticket = new HarmonyNBTicket();
                    // create thread
                    trpc_nonblocking_JOBM_getJMIVersion f =
                    new trpc_nonblocking_JOBM_getJMIVersion(this,
                    server_handle,
                    version,
                    nbticket,
                    (trpc_use_backwards) ? 1 : 0);
                    // start thread
                    f.start();

                    // Waits for the worker's finished call; the status is then read back from the
                    // ticket through check_progress.
                    nbticket.block();
                    nbticket.cancel();
                    double[] r_complete = new double[1];
                    int[] r_available = new int[1];
                    int[] r_status = new int[1];
                    nbticket.check_progress(r_complete, r_available, r_status);
                    status = r_status[0];
                }
            }
            else
            {
                status = 0;

                // Set before queuing so the ticket refers to the handle that will run the call.
                nbticket.server_handle = server_handle;

                // create thread
                trpc_nonblocking_JOBM_getJMIVersion f =
                new trpc_nonblocking_JOBM_getJMIVersion(this,
                server_handle,
                version,
                nbticket,
                (trpc_use_backwards) ? 1 : 0);

                // Queued rather than started; it runs when the server handle runs its queued
                // functions.
                server_handle.addFunction(f);
            }
        }
        return status;
    }

    public int trpc_physical_trpc_blocking_JOBM_registerMask(HarmonySessionHandle session_handle, int con_handle, HarmonyAttributes mask, HarmonyNBTicket nbticket){
        byte[] input = null;
        int input_index = 0;
        byte[] output = null;
        int output_index = 0;
        int exrpce = 0;
        int output_length = 0;
        int tca_status = 0, RPC_status = tca_status;

        String function_name = "JOBM_registerMask";
        String request_fingerprint = "5cc8165c1f753e1e468501478d906778";
        String wildcard_fingerprint = "3c45e8e266421b0652a55408856a01b8";

        HarmonyServerHandle server_handle = session_handle.server_handle;

        /* Determine fingerprint status type */
        if (trpc_blocking_JOBM_registerMask_fingerprint == -1)
            trpc_blocking_JOBM_registerMask_fingerprint =
                session_handle.server_handle.trpc_client_fingerprint_lookup(wildcard_fingerprint, request_fingerprint);
        if (trpc_blocking_JOBM_registerMask_fingerprint == 0)
            return -99;
        if (trpc_blocking_JOBM_registerMask_fingerprint == -2)
            // look the fingerprint up again on the next call
            trpc_blocking_JOBM_registerMask_fingerprint = -1;

        if (session_handle.server_handle == null)
            return -12;

        boolean no_buffer = false;

        synchronized (server_handle.fish_state_mutex) {
            long fishCounter = EFRPCUtility.getFishCounter(server_handle);

            /* Allocate input the size of the input arguments */
            int total_message_length = 0;

            // Request layout: presence byte, encoded mask when present, con_handle as int32,
            // secure_handle as int32. With a null mask the request is 1 + 4 + 4 = 9 bytes.
            total_message_length += 1;
            if(mask != null)
            {
                total_message_length += mask.trpc_CLIENT_tally_struct_HarmonyAttributes_size(mask, server_handle.trpc_version);}
            int con_handle_length = 4;
            total_message_length += con_handle_length;
            int secure_handle_length = 4;
            total_message_length += secure_handle_length;

            if (total_message_length > 0)
                input = new byte[total_message_length];

            if(mask == null)
            {input[input_index++] = 0;}
            else {
                input[input_index++] = 16;
                {
                    // The encoder returns the index just past the mask, which must land where the
                    // tallied size says for the length check below to pass.
                    input_index = mask.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(mask, server_handle.trpc_version, input, input_index, server_handle, server_handle.encrypt);
                }
            }
            EFRPCUtility.int32ToBuffer(input, input_index, con_handle, server_handle.trpc_version, server_handle, server_handle.encrypt);
            input_index += con_handle_length;
            // secure_handle comes from the session, not from the caller.
            EFRPCUtility.int32ToBuffer(input, input_index, session_handle.secure_handle, server_handle.trpc_version, server_handle, server_handle.encrypt);
            input_index += secure_handle_length;

            if (input_index != total_message_length)
                System.err.println("JOBM_registerMask: ERROR: input_index " + input_index + " != input_length " + total_message_length);

            int[] trpc_status = new int[1];
            trpc_status[0] = 0;

            if (no_buffer)
            {
                trpc_status[0] = -89;
                output = null;
            }

            if (server_handle.m_socket == null)
            {
                trpc_status[0] = -88;
                output = null;
            }

            if (trpc_status[0] == 0)
            {
                if(trpc_blocking_JOBM_registerMask_fingerprint == 1){
                    output = server_handle.m_socket.trpc_call(function_name, input, trpc_status, server_handle.trpc_version,
                        3, 28, server_handle.timeout, RPC_status,
                        fishCounter, "match", nbticket);
                } else {
                    output = server_handle.m_socket.trpc_call(function_name, input, trpc_status, server_handle.trpc_version,
                        3, 28, server_handle.timeout, RPC_status,
                        fishCounter, request_fingerprint, nbticket);
                }
            }

            if (output != null)
                output_length = output.length;
            else
            {
                if (trpc_status[0] >= 0)
                    trpc_status[0] = -1030;
            }

            if (trpc_status[0] < 0)
            {
                exrpce = trpc_status[0];
                output_length = exrpce;

                // map the transport status to the result code
                switch (exrpce)
                {
                    case -2:
                        tca_status = -2;
                        break;
                    case -4:
                        tca_status = -99;
                        break;
                    case -90:
                        tca_status = -102;
                        break;
                    case -1027:
                        tca_status = -103;
                        break;
                    case -1030:
                        tca_status = -10;
                        break;
                    case -1035:
                        tca_status = -60;
                        break;
                    case -89:
                        tca_status = -41;
                        break;
                    case -88:
                        tca_status = -12;
                        break;
                    case -87:
                        tca_status = -24;
                        break;
                    default:
                        tca_status = -100;
                }
            }

            // The reply carries only the int32 result, so any reply not exactly 4 bytes long ends
            // as -3.
            if (output_length >= 0) {
                /* Decode return argument of type int32*/
                exrpce = EFRPCUtility.bufferToint32(output, output_index, server_handle.trpc_version, server_handle, server_handle.encrypt);
                output_index += 4;
                tca_status = exrpce;
                if (output_index != output_length) {
                    System.err.println("JOBM_registerMask: ERROR: output_index " + output_index + " != output_length " + output_length);
                    tca_status = -3;
                }
            }
        }
        return tca_status;
    }

    private int trpc_blocking_JOBM_registerMask_fingerprint = -1;
    public static class trpc_physical_trpc_nonblocking_JOBM_registerMask extends Thread {
        private final HarmonyJOBM owner;
        HarmonySessionHandle session;
        int con_handle;
        HarmonyAttributes mask;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        public trpc_physical_trpc_nonblocking_JOBM_registerMask(HarmonyJOBM parent, HarmonySessionHandle session, int con_handle, HarmonyAttributes mask, HarmonyNBTicket nbticket, int trpc_use_backwards){
            super("trpc_physical_trpc_nonblocking_JOBM_registerMask_thread");
            owner = parent;
            this.session = session;
            this.con_handle = con_handle;
            this.mask = mask;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free() {
            session = null;
            mask = null;
            nbticket = null;
        }
        public void run(){
            int internal_call_error = 0;
            if (trpc_use_backwards == 0)
                internal_call_error = owner.trpc_physical_trpc_blocking_JOBM_registerMask(session, con_handle, mask, nbticket);
            if (nbticket != null)
                nbticket.finished(internal_call_error);
            free();
 		}
    }

    public int trpc_physical_JOBM_registerMask(HarmonySessionHandle session_handle, int con_handle, HarmonyAttributes mask, HarmonyNBTicket nbticket){
        int status = 0;
        boolean trpc_use_backwards = false;
        boolean trpc_in_server = false;
        if (!trpc_in_server)
        {
            if (nbticket == null)
            {
                // trpc_use_backwards is always false in this method, so the worker always gets 0
                // and calls the direct request.
                if (!trpc_use_backwards)
                {
                    nbticket = new HarmonyNBTicket();
                    // create thread
                    trpc_physical_trpc_nonblocking_JOBM_registerMask f =
                        new trpc_physical_trpc_nonblocking_JOBM_registerMask(this,
                        session_handle,
                        con_handle,
                        mask,
                        nbticket,
                        (trpc_use_backwards) ? 1 : 0);
                    // hand thread to the server handle
                    session_handle.server_handle.addFunction(f);
                    // The worker is queued on the server handle rather than started, so this waits
                    // until the handle runs it and the ticket is finished.
                    nbticket.block();
                    nbticket.cancel();
                    double[] r_complete = new double[1];
                    int[] r_available = new int[1];
                    int[] r_status = new int[1];
                    nbticket.check_progress(r_complete, r_available, r_status);
                    status = r_status[0];
                }
            }else{
                status = 0;
                // Set before queuing so the ticket refers to the handle that will run the call.
                nbticket.server_handle = session_handle.server_handle;
                // create thread
                trpc_physical_trpc_nonblocking_JOBM_registerMask f =
                new trpc_physical_trpc_nonblocking_JOBM_registerMask(this,
                session_handle,
                con_handle,
                mask,
                nbticket,
                (trpc_use_backwards) ? 1 : 0);

                session_handle.server_handle.addFunction(f);
            }
        }
        return status;
    }

    /**
     * No status is returned. On a transport failure the arrays are left untouched, and a length
     * mismatch is only logged.
     */
    public void trpc_blocking_JOBM_query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version,HarmonyNBTicket nbticket){
        byte[] input = null;
        int input_index = 0;
        byte[] output = null;
        int output_index = 0;
        int exrpce = 0;
        int output_length = 0;
        int tca_status = 0, RPC_status = tca_status;

        String function_name = "JOBM_query_api_version";
        String request_fingerprint = "740fabfab367f8794f7d1ad77b84c913";

        boolean no_buffer = false;
        if (server_handle == null)
            return;
        synchronized (server_handle.fish_state_mutex) {
            long fishCounter = EFRPCUtility.getFishCounter(server_handle);
            /* Allocate input the size of the input arguments */
            int total_message_length = 0;
            total_message_length += 1;
            total_message_length += 1;
            if (total_message_length > 0)
                input = new byte[total_message_length];
            // Two presence bytes, minor first and then major, each 0 for a null array and 16
            // otherwise.
            if (minor_version == null)
                input[input_index++] = 0;
            else
                input[input_index++] = 16;
            if (major_version == null)
                input[input_index++] = 0;
            else
                input[input_index++] = 16;

            if (input_index != total_message_length)
            {
                System.err.println("JOBM_query_api_version: ERROR: input_index " + input_index + " != input_length " + total_message_length);
            }

            int[] trpc_status = new int[1];
            trpc_status[0] = 0;

            if (no_buffer) {
                trpc_status[0] = -89;
                output = null;
            }

            if(server_handle.m_socket == null){
                trpc_status[0] = -88;
                output = null;
            }

            if (trpc_status[0] == 0)
            {
                if(trpc_blocking_JOBM_query_api_version_fingerprint == 1){
                output = server_handle.m_socket.trpc_call(function_name, input, trpc_status, server_handle.trpc_version,
                    3, 28, server_handle.timeout, RPC_status,
                    fishCounter, "match", nbticket);
                } else {
                output = server_handle.m_socket.trpc_call(function_name, input, trpc_status, server_handle.trpc_version,
                    3, 28, server_handle.timeout, RPC_status,
                    fishCounter, request_fingerprint, nbticket);
                }
            }

            if (output != null){
                output_length = output.length;
            } else {
                if (trpc_status[0] >= 0)
                    trpc_status[0] = -1030;
            }

            // Unlike the other requests, the transport status is not mapped to a result here; the
            // negative length only skips the decode.
            if (trpc_status[0] < 0)
            {
                exrpce = trpc_status[0];
                output_length = exrpce;
            }

            // Each value comes back as a presence byte, followed by 4 bytes only when that byte is
            // nonzero, in the same minor-then-major order. With both values present the reply is 1
            // + 4 + 1 + 4 = 10 bytes.
            if (output_length >= 0) {
                // A value the caller did not ask for is still stepped over, so the index stays
                // aligned for the next one.
                if(minor_version != null) {
                    /* Decode output argument of type int32*/
                    if (output[output_index++] != 0) {
                        int temp_minor_version = EFRPCUtility.bufferToint32(output, output_index, server_handle.trpc_version, server_handle, server_handle.encrypt);
                        output_index += 4;
                        minor_version[0] = temp_minor_version;
                    }
                } else if(output[output_index++] != 0){
                    /* Skip output argument of type int32*/
                    output_index += 4;
                }
                if(major_version != null) {
                    /* Decode output argument of type int32*/
                    if (output[output_index++] != 0) {
                        int temp_major_version = EFRPCUtility.bufferToint32(output, output_index, server_handle.trpc_version, server_handle, server_handle.encrypt);
                        output_index += 4;
                        major_version[0] = temp_major_version;
                    }
                } else if(output[output_index++] != 0){
                    /* Skip output argument of type int32*/
                    output_index += 4;
                }

                if (output_index != output_length)
                    System.err.println("JOBM_query_api_version: ERROR: output_index " + output_index + " != output_length " + output_length);
            }
        }
    }

    private int trpc_blocking_JOBM_query_api_version_fingerprint = -1;

    public static class trpc_nonblocking_JOBM_query_api_version extends Thread
    {
        private final HarmonyJOBM owner;
        HarmonyServerHandle server_handle;
        int[] major_version;
        int[] minor_version;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_JOBM_query_api_version(HarmonyJOBM parent,
        HarmonyServerHandle server_handle,
        int[] major_version,
        int[] minor_version,
        HarmonyNBTicket nbticket,
        int trpc_use_backwards)
        {
            super("trpc_nonblocking_JOBM_query_api_version_thread");

            owner = parent;
            this.server_handle = server_handle;
            this.major_version = major_version;
            this.minor_version = minor_version;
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
            if (trpc_use_backwards == 0)
            {owner.trpc_blocking_JOBM_query_api_version(server_handle, major_version, minor_version, nbticket);}
            else
            {BridgeJOBM b_JOBM = new BridgeJOBM(); b_JOBM.query_api_version(server_handle, major_version, minor_version, nbticket);}
            // The ticket finishes without a status since this request returns none.
            if( nbticket != null )
            nbticket.finished();
            free();
		}
    }

    // "main" function for blocking or non-blocking call
    public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version,HarmonyNBTicket nbticket)
    {
        boolean trpc_use_backwards = false;
        boolean trpc_in_server = false;
        if (server_handle != null && server_handle.backwards){
            trpc_use_backwards = true;
        }
        if (!trpc_in_server)
        {
            if ( nbticket == null )
            {
                if (trpc_use_backwards)
                {
                    BridgeJOBM b_JOBM = new BridgeJOBM(); b_JOBM.query_api_version(server_handle, major_version, minor_version, nbticket);
                }
                else
                {
                    nbticket = new HarmonyNBTicket();
                    // create thread
                    trpc_nonblocking_JOBM_query_api_version f =
                    new trpc_nonblocking_JOBM_query_api_version(this,
                    server_handle,
                    major_version,
                    minor_version,
                    nbticket,
                    (trpc_use_backwards) ? 1 : 0);
                    // start thread
                    f.start();

                    nbticket.block();
                    nbticket.cancel();
                    double[] r_complete = new double[1];
                    int[] r_available = new int[1];
                    int[] r_status = new int[1];
                    nbticket.check_progress(r_complete, r_available, r_status);
                }
            } else {
                nbticket.server_handle = server_handle;

                // create thread
                trpc_nonblocking_JOBM_query_api_version f =
                new trpc_nonblocking_JOBM_query_api_version(this,
                server_handle,
                major_version,
                minor_version,
                nbticket,
                (trpc_use_backwards) ? 1 : 0);

                server_handle.addFunction(f);
            }
        }
    }

    public static class trpc_nonblocking_JOBM_client_api_version extends Thread
    {
        private final HarmonyJOBM owner;
        int[] major_version;
        int[] minor_version;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_JOBM_client_api_version(HarmonyJOBM parent,
        int[] major_version,
        int[] minor_version,
        HarmonyNBTicket nbticket,
        int trpc_use_backwards)
        {
            super("trpc_nonblocking_JOBM_client_api_version_thread");

            owner = parent;
            this.major_version = major_version;
            this.minor_version = minor_version;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free()
        {
            nbticket = null;
        }
        public void run()
        {
            if (trpc_use_backwards == 0)
            {
                owner.trpc_blocking_JOBM_client_api_version(major_version, minor_version, nbticket);
            }
            else
            {
            	BridgeJOBM b_JOBM = new BridgeJOBM();
                b_JOBM.client_api_version(major_version, minor_version, nbticket);
            }
            if( nbticket != null )
                nbticket.finished();
            free();
		}
    }

    // reports the client API version, blocking or non-blocking
    public void client_api_version(
    int[] major_version,
    int[] minor_version,
    HarmonyNBTicket nbticket)
    {
        boolean trpc_in_server = false;

        if (!trpc_in_server)
        {
            // Without a ticket this waits for the worker. In both branches the worker thread is
            // started directly, never queued on a server handle.
            if ( nbticket == null )
            {
                // create non-blocking ticket and then block
                nbticket = new HarmonyNBTicket();
                // create nonblocking local client function thread
                trpc_nonblocking_JOBM_client_api_version f =
                new trpc_nonblocking_JOBM_client_api_version(this,
                major_version,
                minor_version,
                nbticket,
                0);  // trpc_use_backwards
                // start thread
                f.start();

                // block until complete
                nbticket.block();

                nbticket.cancel();

                double[] r_complete = new double[1];
                int[] r_available = new int[1];
                int[] r_status = new int[1];
                nbticket.check_progress(r_complete, r_available, r_status);
            } else {
                // No server is involved in this call, so the ticket is given no handle.
                nbticket.server_handle = null;

                // create nonblocking local client function thread
                trpc_nonblocking_JOBM_client_api_version f =
                new trpc_nonblocking_JOBM_client_api_version(this,
                major_version,
                minor_version,
                nbticket,
                0);  // trpc_use_backwards
                // start thread
                f.start();
            }
        }
    }
    // block call
    void trpc_blocking_JOBM_client_api_version(
    int[] major_version,
    int[] minor_version,
    HarmonyNBTicket nbticket)
    {
        // Answered locally from fixed values without contacting any server; both arrays must hold
        // at least one element.
        major_version[0] = 3;
        minor_version[0] = 28;
    }
}
