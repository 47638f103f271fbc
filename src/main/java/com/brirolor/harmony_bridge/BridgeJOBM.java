/*
 * Bridges job management onto the job cache of a legacy session. openSession ties a session handle
 * to its server handle. Each serving call then goes from session.server_handle through findSession
 * to a fresh, sorted snapshot of the cache. list pages that snapshot for the three getJobList
 * calls. watch polls it, keeps the last attributes per id and turns differences into callbacks
 * through notify. The class has no instance fields, so openSession must come first and
 * closeSession frees nothing.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_bridge.rqmquery.SPRQMQuery;
import com.brirolor.harmony_bridge.tool.SPFieryJob;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyJobCallback;
import com.brirolor.harmony_core.HarmonyJobEvent;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
JOBM interface API of the Bridge. Sessions, job lists and job events are served from the job
records the legacy session keeps (BridgeDocument's BridgeJobListCache, filled by the server's Rnm
messages); every other call returns -100 (HARMONY_RESULT_FUNCTION_NOT_AVAILABLE) and leaves its
output arguments as passed.

A job is listed by its id (a zero-terminated decimal string), in id order, with the attributes
"ID", "title" and "user". Job events come from comparing the cache with the last look every
POLL_MS: a new job is event 1 with its attributes, a job whose attributes differ is event 6 with
all of them, a job gone is event 0.
A call without a session of its server handle returns -12.
*/

public class BridgeJOBM {

    /**
     * Pause in milliseconds between two looks at the cache in watch, so a new job or a cancel is
     * noticed up to this long plus one pass later.
     */
    static final int POLL_MS = 200;

    /** The legacy session of a server handle; null when there is none. */
    static BridgeSession findSession(HarmonyServerHandle server)
    {
        if (server == null)
            return null;
        // The cast expects RQMQueryHandle to hold an SPRQMQuery; any other object there throws
        // ClassCastException rather than giving null.
        return BridgeSessionManager.findSession((SPRQMQuery) server.RQMQueryHandle);
    }

    /** The cached jobs in id order; null when the handle has no session. */
    static SPFieryJob[] jobs(HarmonySessionHandle session)
    {
        // session must not be null; its server_handle is the one openSession stored.
        BridgeSession bridge_session = findSession(session.server_handle);
        if (bridge_session == null)
            return null;
        // The jobs are copied out of the cache's enumeration here, so which jobs the array holds
        // is fixed for the rest of the call.
        Vector all = new Vector();
        for (Enumeration e = bridge_session.getBridgeDocument().getJobListCache().getAllJobs(); e.hasMoreElements(); )
            all.addElement(e.nextElement());
        SPFieryJob[] jobs = (SPFieryJob[]) all.toArray(new SPFieryJob[0]);
        // Sorting gives the id order that list's skip and max and watch's event order rely on; ids
        // 12, 3, 7 come out as 3, 7, 12.
        Arrays.sort(jobs, Comparator.comparingInt(SPFieryJob::GetJobID));
        return jobs;
    }

    /**
     * Builds the zero-terminated bytes used for ids, keys and values. Null becomes the empty
     * string, and getBytes uses the platform's default charset. copyOf pads one zero byte, so "42"
     * becomes '4', '2', 0 and null gives a single 0.
     */
    static byte[] terminated(String text)
    {
        byte[] b = (text == null ? "" : text).getBytes();
        return Arrays.copyOf(b, b.length + 1);
    }

    /** A job's attributes, or only those whose key is in selected when it is not null. */
    static HarmonyAttributes attributes(SPFieryJob job, HarmonyAttributes selected)
    {
        // keys and values are matched by index, so the three entries must stay in the same order
        // in both arrays.
        String[] keys = {"ID", "title", "user"};
        String[] values = {String.valueOf(job.GetJobID()), job.GetJobTitle(), job.GetUserName()};
        Vector k = new Vector(), v = new Vector();
        for (int i = 0; i < keys.length; i++)
        {
            // With a selection, keys it does not name are skipped; a selection naming none of the
            // three gives a set with zero entries.
            if (selected != null && !isSelected(selected, keys[i]))
                continue;
            k.addElement(terminated(keys[i]));
            v.addElement(terminated(values[i]));
        }
        HarmonyAttributes attrs = new HarmonyAttributes();
        attrs.num_attributes = k.size();
        attrs.keys = (byte[][]) k.toArray(new byte[0][]);
        attrs.values = (byte[][]) v.toArray(new byte[0][]);
        // No attribute is marked locked; the array is all false and as long as keys.
        attrs.locked = new boolean[k.size()];
        return attrs;
    }

    static boolean isSelected(HarmonyAttributes selected, String key)
    {
        // Only the first num_attributes keys are checked, and none when keys is null. trim drops
        // the terminating zero byte as well as spaces, so a caller key "ID\0" matches ID.
        for (int i = 0; selected.keys != null && i < selected.num_attributes; i++)
            if (selected.keys[i] != null && key.equals(new String(selected.keys[i]).trim()))
                return true;
        return false;
    }

    /** The jobs from skip on, at most max; job_list[0..n) and attributes get them, num_jobs[0] n. */
    static int list(HarmonySessionHandle session, int skip, int max, byte[][] job_list,
                    HarmonyAttributes[][] attributes, HarmonyAttributes selected, int[] num_jobs)
    {
        // Returns -12 before writing any output when the handle has no session.
        SPFieryJob[] jobs = jobs(session);
        if (jobs == null)
            return -12;
        // With 10 jobs, skip 8 and max 5, n is min(5, 2) = 2; with skip 12, 10 - 12 is negative
        // and n is 0.
        int n = Math.max(0, Math.min(max, jobs.length - skip));
        // attributes[0] is replaced with a new array of exactly n entries, while job_list is
        // filled in place and must already have at least n slots.
        if (attributes != null)
            attributes[0] = new HarmonyAttributes[n];
        for (int i = 0; i < n; i++)
        {
            if (job_list != null)
                job_list[i] = terminated(String.valueOf(jobs[skip + i].GetJobID()));
            if (attributes != null)
                attributes[0][i] = attributes(jobs[skip + i], selected);
        }
        // num_jobs[0] is set even when n is 0.
        if (num_jobs != null)
            num_jobs[0] = n;
        return 0;
    }

    public int openSession(HarmonyServerHandle server, HarmonySessionHandle session, HarmonyNBTicket ticket)
    {
        // Succeeds only when the server handle already has a legacy session; no session is created
        // here.
        if (findSession(server) == null)
            return -12;
        // Storing the server handle lets the other calls find the cache through
        // session.server_handle. A handle never opened here keeps the server_handle the caller
        // gave it, and one left null makes those calls return -12.
        session.server_handle = server;
        return 0;
    }

    /** The session holds nothing on the server, so closing it only succeeds. */
    public int closeSession(HarmonySessionHandle session, HarmonyNBTicket ticket)
    {
        // server_handle is not cleared, so the handle still reaches the cache after this.
        return 0;
    }

    public int getEvents(HarmonySessionHandle session, boolean initialize, HarmonyJobCallback callback, HarmonyNBTicket ticket)
    {
        // A null selection makes each event carry all three attributes.
        return watch(session, initialize, null, callback, ticket);
    }

    /**
     * As getEvents, with each event's attributes cut to selected_attributes' keys when those are
     * given; changes always come as event 6 with all (selected) attributes.
     */
    public int getFilteredEvents(HarmonySessionHandle session, boolean initialize, boolean coalesce_changes,
                                 HarmonyAttributes selected_attributes, HarmonyJobCallback callback, HarmonyNBTicket ticket)
    {
        // coalesce_changes is not passed on and has no effect.
        return watch(session, initialize, selected_attributes, callback, ticket);
    }

    /**
     * Reports job changes until the ticket is cancelled; without a ticket it never returns, as the
     * server's getEvents does not. With initialize, the jobs already there come first as new jobs.
     */
    static int watch(HarmonySessionHandle session, boolean initialize, HarmonyAttributes selected,
                     HarmonyJobCallback callback, HarmonyNBTicket ticket)
    {
        // known maps each job id, as an Integer, to the attributes last seen for it.
        Hashtable known = new Hashtable();
        // Without initialize, the current jobs seed known and are not reported; with it, known
        // starts empty and the first pass reports every job as event 1.
        if (!initialize)
        {
            SPFieryJob[] jobs = jobs(session);
            // A handle without a session fails at once with -12, before any callback.
            if (jobs == null)
                return -12;
            for (int i = 0; i < jobs.length; i++)
                known.put(Integer.valueOf(jobs[i].GetJobID()), attributes(jobs[i], selected));
        }
        // The cancel flag is read once per pass, so a cancel takes effect after the current pass
        // and at most one POLL_MS sleep.
        while (ticket == null || !ticket.cancel_flag)
        {
            SPFieryJob[] jobs = jobs(session);
            // If the session goes away while watching, the watch ends with -12 and reports no
            // deletions for the jobs it knew.
            if (jobs == null)
                return -12;
            Hashtable now = new Hashtable();
            for (int i = 0; i < jobs.length; i++)
            {
                Integer id = Integer.valueOf(jobs[i].GetJobID());
                // Attributes use the same selection as the seeded ones, so only values need
                // comparing. With a selection of just ID, retitling a job leaves the values equal
                // and raises no event.
                HarmonyAttributes attrs = attributes(jobs[i], selected);
                now.put(id, attrs);
                HarmonyAttributes before = (HarmonyAttributes) known.get(id);
                // Jobs are visited in id order, so new and changed events come in id order within
                // a pass.
                if (before == null)
                    notify(session, callback, 1, id, attrs);
                else if (!Arrays.deepEquals(before.values, attrs.values))
                    notify(session, callback, 6, id, attrs);
            }
            // Deletions follow in Hashtable enumeration order, with null attributes. For example,
            // known {3, 7} and now {7, 8} with job 7 retitled gives event 6 for 7, event 1 for 8,
            // then event 0 for 3.
            for (Enumeration e = known.keys(); e.hasMoreElements(); )
            {
                Integer id = (Integer) e.nextElement();
                if (!now.containsKey(id))
                    notify(session, callback, 0, id, null);
            }
            // now becomes the baseline, so each change is reported once, on the first pass that
            // sees it.
            known = now;
            try
            {
                Thread.sleep(POLL_MS);
            }
            catch (InterruptedException e)
            {
                // An interrupt during the sleep ends the watch with result 0, as a cancel does.
                break;
            }
        }
        return 0;
    }

    static void notify(HarmonySessionHandle session, HarmonyJobCallback callback, int type, Integer id, HarmonyAttributes attrs)
    {
        HarmonyJobEvent event = new HarmonyJobEvent();
        event.server_handle = session.server_handle;
        event.event_type = type;
        // The id goes out in the same terminated decimal form that list puts in job_list.
        event.JobID = terminated(id.toString());
        event.attributes = attrs;
        // Runs on the watching thread, so the next look at the cache waits until the callback
        // returns.
        callback.notify(event);
    }

    public int getNumJobs(HarmonySessionHandle session, int[] num_jobs, HarmonyNBTicket ticket)
    {
        SPFieryJob[] jobs = jobs(session);
        if (jobs == null)
            return -12;
        // Unlike list, this does not check num_jobs for null.
        num_jobs[0] = jobs.length;
        return 0;
    }

    public int getJobList(HarmonySessionHandle session, int skip, int max, byte[][] job_list, int[] num_jobs, HarmonyNBTicket ticket)
    {
        // attributes is passed as null, so only ids and the count are written.
        return list(session, skip, max, job_list, null, null, num_jobs);
    }

    public int getJobListWithAttributes(HarmonySessionHandle session, int skip, int max, byte[][] job_list,
                                        HarmonyAttributes[][] attributes, int[] num_jobs, HarmonyNBTicket ticket)
    {
        // A null selection gives each job all three attributes.
        return list(session, skip, max, job_list, attributes, null, num_jobs);
    }

    public int getJobListWithSelectedAttributes(HarmonySessionHandle session, int skip, int max, byte[][] job_list,
                                                HarmonyAttributes selected_attributes, HarmonyAttributes[][] attributes,
                                                int[] num_jobs, HarmonyNBTicket ticket)
    {
        return list(session, skip, max, job_list, attributes, selected_attributes, num_jobs);
    }

    public int getJobAttribute(HarmonySessionHandle session, byte[] job_id, byte[] key, byte[][] value, HarmonyNBTicket ticket)
    {
        // job_id is not looked up in the cache, and value is left as passed.
        return -100;
    }

    public int getJobAttributes(HarmonySessionHandle session, byte[] job_id, HarmonyAttributes[] attributes, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int lockJobList(HarmonySessionHandle session, HarmonyNBTicket ticket)
    {
        // Nothing is locked, so list and watch keep seeing cache changes at any time.
        return -100;
    }

    public int unlockJobList(HarmonySessionHandle session, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int setJobAttribute(HarmonySessionHandle session, byte[] job_id, byte[] key, byte[] value, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int setJobAttributes(HarmonySessionHandle session, byte[] job_id, HarmonyAttributes attributes, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int checkConstraint(HarmonySessionHandle session, byte[] job_id, byte[] key, byte[] value,
                               byte[][] conflict_key, byte[][] conflict_value, byte[][][] solution_values,
                               int[] num_solutions, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int deleteJobsWithSelectedAttributes(HarmonySessionHandle session, HarmonyAttributes selected_attributes, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int deletePreparse(HarmonySessionHandle session, byte[] job_id, boolean unset_attributes, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int performAction(HarmonySessionHandle session, byte[][] joblist, int num_jobs, int action, HarmonyNBTicket ticket)
    {
        // joblist and num_jobs are not checked against each other, and no job is changed.
        return -100;
    }

    public int performActionAndWaitForNewJobID(HarmonySessionHandle session, int action, byte[] job_id, byte[] new_job_id, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int cancelAllRipping(HarmonySessionHandle session, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int cancelAllPrinting(HarmonySessionHandle session, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int duplicateJob(HarmonySessionHandle session, byte[] job_id, byte[] new_job_id, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int ripJob(HarmonySessionHandle session, byte[] job_id, byte[] new_job_id, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int relocateJobs(HarmonySessionHandle session, byte[][] joblist, byte[][][] new_job_ids, int[][] results,
                            int[] num_jobs, byte[] destination, byte[] remoteuser, byte[] remotepassword, HarmonyNBTicket ticket)
    {
        // remoteuser and remotepassword are not read or kept.
        return -100;
    }

    public int getRemoteArchiveList(HarmonySessionHandle session, byte[] path, byte[][][] titles, long[][] file_times,
                                    byte[][][] archive_list, int[] num_archives, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * Takes a server handle rather than a session and reads no local directory.
     */
    public int getLocalArchiveList(HarmonyServerHandle handle, byte[] path, byte[][][] titles, long[][] file_times,
                                   byte[][][] archive_list, int[] num_archives, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int archiveJob(HarmonySessionHandle session, byte[] job_id, boolean save_thumbnail, boolean save_raster,
                          boolean archive_to_client, byte[] archive_path, byte[][] archive_name, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int archiveJobEx(HarmonySessionHandle session, byte[] job_id, boolean save_thumbnail, boolean save_raster,
                            boolean archive_to_client, byte[] archive_path, byte[][] archive_name, boolean full_archive,
                            HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int unarchiveJob(HarmonySessionHandle session, byte[] job_id, byte[][] new_job_id, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int unarchiveFromPath(HarmonySessionHandle session, boolean unarchive_from_client, byte[] path, byte[][] job_id, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int getNumPages(HarmonySessionHandle session, byte[] job_id, int[] num_pages, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int getPreviewFilename(HarmonySessionHandle session, byte[] job_id, int page_number, int size, float scale,
                                  int user_height, int user_width, int format, byte[] remote_path, HarmonyNBTicket ticket)
    {
        // No preview is made, and remote_path is not written.
        return -100;
    }

    public int getSourceFilename(HarmonySessionHandle session, byte[] job_id, int subfile_index, byte[] remote_path, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int getSourceDirectoryPath(HarmonySessionHandle session, byte[] job_id, int subfile_index, byte[] remote_path, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int getPreflightResultFile(HarmonySessionHandle session, boolean generate, byte[] job_id, byte[] result_file, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int deletePageRange(HarmonySessionHandle session, byte[] job_id, int first_page, int last_page, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int insertPageRange(HarmonySessionHandle session, byte[] source_job_id, int first_page, int last_page,
                               byte[] destination_job_id, int page_insert, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int moveJobs(HarmonySessionHandle session, byte[][] job_list, int num_jobs, int which_queue, int action, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int moveJobsRelative(HarmonySessionHandle session, byte[][] job_list, int num_jobs, int which_queue,
                                int relative_move_amount, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int getJobOrder(HarmonySessionHandle session, byte[][][] job_list, int[] num_jobs, int which_queue, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int setJobOrder(HarmonySessionHandle session, byte[][] job_list, int num_jobs, int which_queue, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * version is left as passed.
     */
    public int getJMIVersion(HarmonyServerHandle server, byte[] version, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * major_version and minor_version are left as passed.
     */
    public void query_api_version(HarmonyServerHandle server, int[] major_version, int[] minor_version, HarmonyNBTicket ticket)
    {
    }

    /**
     * The version arrays keep what the caller put in them.
     */
    public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket ticket)
    {
    }
}
