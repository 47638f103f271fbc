/*
 * Gives every scan, session, job and mailbox operation of the bridge a method that does no work,
 * so a caller gets a fixed status and nothing else. The class has no fields, so no state is shared
 * between calls and no call order matters: opening a session, starting a scan, an import or a
 * search yields no handle or id for a later call to use. Output parameters passed as one-element
 * arrays are never written, so afterwards they hold only what the caller put in. Handles, tickets,
 * callbacks and byte arrays are never dereferenced, so null arguments give the same result as real
 * ones.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyScanAlertCallback;
import com.brirolor.harmony_core.HarmonyScanCallback;
import com.brirolor.harmony_core.HarmonyScanCallbackEx;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_scan.MailboxObject;
import com.brirolor.harmony_scan.MailboxObjectList;
import com.brirolor.harmony_scan.MailboxSearchRule;
import com.brirolor.harmony_scan.ScanAttributes;
import com.brirolor.harmony_scan.ScanJobList;
import com.brirolor.harmony_scan.ScanMailboxList_t;
import com.brirolor.harmony_scan.ScanSavedAttributesList;

/**
 *  Scan API stubs: none of the calls is supported, each one returns -100.
 */
public class BridgeSCAN {
	/**
	 * No job is cancelled and the ticket is never used. Only the -100 return reports the outcome.
	 */
	public int cancelScan (HarmonySessionHandle client, int scanJob, int finished, HarmonyNBTicket handler) {
		// scanJob and finished are not range-checked, so a negative or unknown job id gives the
		// same -100 as a real one.
		return -100;
	} 
	
	/**
	 * Neither password array is read or compared, so null, empty or matching passwords all give
	 * the same -100.
	 */
	public int changeMailboxPassword ( 
													HarmonySessionHandle session,
													byte[] mailbox,
													byte[] old_password,
													byte[] new_password,
													HarmonyNBTicket harmonyTicket ) 
	{
		return -100;
	}
	
	/**
	 * Nothing is written to major[0] or minor[0], and there is no status return. The caller reads
	 * back whatever values it put there.
	 */
	public void client_api_version ( 
											int[] major, 
											int[] minor, 
											HarmonyNBTicket ticket) 
	{
	}

	/**
	 * openSession keeps nothing, so there is no open session to close; calling this twice, or
	 * without opening first, gives the same result.
	 */
	public int closeSession ( 
										HarmonySessionHandle session, 
										HarmonyNBTicket handler) 
	{
		return -100;
	}
	
	/**
	 * No mailbox is recorded, so a later verifyMailboxPassword or deleteMailbox with this name and
	 * password still returns -100 instead of finding it.
	 */
	public int createMailbox ( 
										HarmonySessionHandle session, 
										byte[] mailbox, 
										byte[] password, 
										HarmonyNBTicket harmonyTicket ) 
	{		
		return -100;
	}
	
	/**
	 * Nothing is stored per session, so there are no jobs to remove and repeated calls return the
	 * same value.
	 */
	public int deleteAllJobs ( 
											HarmonySessionHandle session, 
											HarmonyNBTicket ticket ) 
	{
		return -100;
	}
	
	public int deleteAllJobsInMailbox ( 
													HarmonySessionHandle session,
													byte[] mailbox,
													byte[] password,
													HarmonyNBTicket harmonyTicket ) 
	{
		return -100;
	}
	
	/**
	 * The job id is not looked up, so deleting a job that was never created reports the same as
	 * deleting any other.
	 */
	public int deleteJob ( 
										HarmonySessionHandle session, 
										int scanJob, 
										HarmonyNBTicket handler) 
	{
		return -100;
	}
	
	public int deleteJobInMailbox ( 
													HarmonySessionHandle session, 
													byte[] mailbox, 
													byte[] password, 
													int scanJob, 
													HarmonyNBTicket handler ) 
	{
		return -100;
	}
	
	public int deleteMailbox ( 
											HarmonySessionHandle session, 
											byte[] mailbox, 
											byte[] password, 
											HarmonyNBTicket harmonyTicket ) 
	{
		return -100;
	}
	
	/**
	 * Because setSavedAttributes stores nothing, a set followed by this delete on the same
	 * attributesName touches no stored entry.
	 */
	public int deleteSavedAttributes ( 
													HarmonySessionHandle session, 
													byte[] mailbox,
													byte[] password,
													byte[] attributesName, 
													HarmonyNBTicket ticket ) 
	{
		return -100;
	}
	
	/**
	 * deleteFlags is not inspected, so every bit pattern, including 0, leads to the same -100.
	 */
	public int deleteSavedAttributesEx ( 
													HarmonySessionHandle session, 
													byte[] mailbox,
													byte[] password,
													int deleteFlags, 
													byte[] attributesName, 
													HarmonyNBTicket ticket ) 
	{
		return -100;
	}

	/**
	 * The handler is never stored or called, so no alert is ever delivered through it.
	 */
	public int getAlertEvents ( 
												HarmonyServerHandle client,
												HarmonyScanAlertCallback handler,
												HarmonyNBTicket ticket) 
	{
		return -100;
	}
	
	/**
	 * data and dataLength are left as passed, so dataLength[0] still holds the caller's own value
	 * afterwards.
	 */
	public int getData ( 
										HarmonySessionHandle session, 
										int scanJob, 
										ScanAttributes pageAttributes,
										int dataPointer,
										byte[] data,
										int[] dataLength,
										HarmonyNBTicket handler) 
	{
		return -100;
	}
	
    /**
     * Same as getData: data is not filled and dataLength[0] is not updated, so a read loop must
     * stop on the return value, not on dataLength[0].
     */
    public int getDataEx (
			HarmonySessionHandle session, 
			int scanJob, 
			ScanAttributes pageAttributes,
			int dataPointer,
			byte[] data,
			int[] dataLength,
			HarmonyNBTicket handler)
    {
		return -100;
	}

	/**
	 * As with getData, the buffer and length arrays are not written.
	 */
	public int getDataInMailbox ( 
												HarmonySessionHandle session, 
												byte[] mailbox, 
												byte[] password, 
												int scanJob, 
												ScanAttributes pageAttributes,
												int dataPointer,
												byte[] data,
												int[] dataLength,
												HarmonyNBTicket handler ) 
	{
		return -100;
	}
	
	/**
	 * The callback is never registered or invoked, so no scan event arrives.
	 */
	public int getEvents ( 
										HarmonyServerHandle client, 
										HarmonyScanCallback handler,
										HarmonyNBTicket ticket) 
	{
		return -100;
	}

	/**
	 * Like getEvents, nhandler is never called.
	 */
	public int getEventsEx (
			HarmonyServerHandle client,
			HarmonyScanCallbackEx nhandler,
			HarmonyNBTicket ticket) 
	{
		return -100;
	}

	/**
	 * list[0] is not assigned and keeps whatever the caller stored, possibly null.
	 */
	public int getJobList ( 
											HarmonySessionHandle session, 
											ScanJobList[] list, 
											HarmonyNBTicket handler ) 
	{
		return -100;
	}
	
	/**
	 * list[0] is not assigned here either; with a freshly allocated ScanJobList[1] it stays null.
	 */
	public int getJobListInMailbox ( 
													HarmonySessionHandle session, 
													byte[] mailbox, 
													byte[] password, 
													ScanJobList[] list, 
													HarmonyNBTicket handler ) 
	{
		return -100;
	}
	
	/**
	 * list[0] keeps its prior value; for new ScanMailboxList_t[1] that is null, so test the return
	 * value before using it.
	 */
	public int getMailboxList ( 
											HarmonySessionHandle session, 
											ScanMailboxList_t[] list, 
											HarmonyNBTicket handler ) 
	{
		return -100;
	}
	
	/**
	 * count[0] is not written. A zero read afterwards comes from the caller's array, not from the
	 * server.
	 */
	public int getNumJobs ( 
										HarmonySessionHandle session, 
										int[] count, 
										HarmonyNBTicket handler ) 
	{
		return -100;
	}
	
	/**
	 * count[0] is not written; with count = new int[1] the caller reads 0 afterwards, which must
	 * not be taken as an empty mailbox.
	 */
	public int getNumJobsInMailbox ( 
													HarmonySessionHandle session, 
													byte[] mailbox, 
													byte[] password, 
													int[] count, 
													HarmonyNBTicket handler ) 
	{
		return -100;
	}

	/**
	 * pages[0] is left untouched.
	 */
	public int getNumPagesInJob ( HarmonySessionHandle session, int scanJob, int[] pages, HarmonyNBTicket handler) 
	{
		// With pages = new int[1] the caller reads 0 pages afterwards; only the -100 return shows
		// that no count was fetched.
		return -100;
	}

	/**
	 * key is not read and attributes[0] is not assigned, so a null entry there remains null.
	 */
	public int getSavedAttributes ( 
													HarmonySessionHandle session, 
													byte[] mailbox,
													byte[] password,
													byte[] attributesName, 
													byte[] key, 
													ScanAttributes[] attributes, 
													HarmonyNBTicket ticket ) 
	{
		return -100;
	}

	/**
	 * key is an array of arrays here, and key[0] is not written any more than attributes[0] is.
	 */
	public int getSavedAttributesEx ( 
															HarmonySessionHandle session, 
															byte[] mailbox,
															byte[] password,
															int flag,
															byte[] attributesName, 
															byte[][] key, 
															ScanAttributes[] attributes, 
															HarmonyNBTicket ticket ) 
	{
		return -100;
	}

	/**
	 * list[0] is not assigned, so no saved-attributes names come back.
	 */
	public int getSavedAttributesList ( 
																HarmonySessionHandle session, 
																byte[] mailbox,
																byte[] password,
																ScanSavedAttributesList[] list, 
																HarmonyNBTicket ticket ) 
	{
		return -100;
	}

	/**
	 * flag is not inspected; every value gives the same unassigned list[0] and -100 result.
	 */
	public int getSavedAttributesListEx ( 
																HarmonySessionHandle session, 
																byte[] mailbox,
																byte[] password,
																int flag,
																ScanSavedAttributesList[] list, 
																HarmonyNBTicket ticket) 
	{
		return -100;
	}

	/**
	 * attributes[0] is not assigned. Check the return value before dereferencing it.
	 */
	public int getScanPageInfo ( 
												HarmonySessionHandle session, 
												int scanJob, 
												int page, 
												ScanAttributes[] attributes, 
												HarmonyNBTicket handler) 
	{
		return -100;
	}
	
	/**
	 * Like getScanPageInfo, attributes[0] is left as passed and neither mailbox nor password is
	 * checked.
	 */
	public int getScanPageInfoInMailbox ( 
													HarmonySessionHandle session, 
													byte[] mailbox, 
													byte[] password, 
													int scanJob, 
													int page, 
													ScanAttributes[] attributes, 
													HarmonyNBTicket handler ) 
	{
		return -100;
	}
	
	/**
	 * page is not range-checked, so page -1 or a page past the end returns -100 just like page 0,
	 * and attributes[0] is left as passed.
	 */
	public int getScanThumbInfo ( 
												HarmonySessionHandle session,
												int scanJob,
												int page,
												ScanAttributes[] attributes,
												HarmonyNBTicket handler) 
	{
		return -100;
	}
	
	public int getScanThumbInfoInMailbox ( 
													HarmonySessionHandle session,
													byte[] mailbox,
													byte[] password,
													int scanJob,
													int page,
													ScanAttributes[] attributes,
													HarmonyNBTicket handler ) 
	{
		return -100;
	}
	
	/**
	 * value is not filled in; its bytes stay as the caller set them, so they are not a server
	 * attribute.
	 */
	public int getServerAttribute ( 
												HarmonySessionHandle session, 
												byte[] name,
												byte[] value, 
												HarmonyNBTicket ticket ) 
	{
		return -100;
	}

	/**
	 * No job is created and scanJob[0] is not written. Passing it to later calls is meaningless,
	 * and those return -100 too.
	 */
	public int initiateScan ( 
												HarmonySessionHandle session, 
												ScanAttributes pageAttributes, 
												int[] scanJob, 
												HarmonyNBTicket handler ) 
	{
		// With scanJob = new int[1], scanJob[0] stays 0, and getNumPagesInJob on job 0 then also
		// returns -100.
		return -100;
	}
	
	/**
	 * inMailbox[0] keeps its initial value, false for a freshly allocated array.
	 */
	public int isJobInMailbox ( 
												HarmonySessionHandle session, 
												byte[] mailbox, 
												byte[] password, 
												int scanJob, 
												boolean[] inMailbox, 
												HarmonyNBTicket handler ) 
	{
		return -100;
	}
	
	/**
	 * searchId is not looked up, so cancelling an id that MAILBOX_searchObject never produced
	 * reports the same as any other.
	 */
	public int MAILBOX_cancelSearch ( 
															HarmonySessionHandle session, 
															byte[] mailboxId, 
															byte[] password, 
															int searchId, 
															HarmonyNBTicket ticket ) 
	{
		return -100;
	}

	/**
	 * newJobId[0] is not written, and none of the ids arrays are read.
	 */
	public int MAILBOX_concatenateJobs ( 
																HarmonySessionHandle session, 
																byte[] mailboxId, 
																byte[] password,
																int type, 
																int count, 
																long[] ids, 
																long parentId,
																long[] jobIds,
																long destinationId,
																byte[] newName, 
																int[] newJobId, 
																HarmonyNBTicket ticket ) 
	{
		// count is not compared with the length of ids, so count 5 with a two-element ids array is
		// not rejected differently.
		return -100;
	}

	/**
	 * objectId[0] stays unset.
	 */
	public int MAILBOX_createObject ( 
																HarmonySessionHandle session, 
																byte[] mailboxId,
																byte[] password,
																int parentId, 
																int type, 
																int[] objectId, 
																HarmonyNBTicket ticket ) 
	{
		return -100;
	}

	/**
	 * force and isRecursiveDelete are not read; all four combinations return the same -100.
	 */
	public int MAILBOX_deleteObject ( 
																HarmonySessionHandle session, 
																byte[] mailboxId,
																byte[] password,
																int objectId, 
																boolean force,
                                boolean isRecursiveDelete,
																HarmonyNBTicket ticket ) 
	{
		return -100;
	}

	/**
	 * pageNumberZeroBased is not range-checked, so -1 and 0 give the same result.
	 */
	public int MAILBOX_deletePageInJob ( 
																		HarmonySessionHandle session, 
																		byte[] mailboxId, 
																		byte[] password, 
																		int jobId, 
																		int pageNumberZeroBased, 
																		HarmonyNBTicket ticket ) 
	{
		return -100;
	}

	/**
	 * newJobId[0] stays unset.
	 */
	public int MAILBOX_duplicateJob ( 
																HarmonySessionHandle session, 
																byte[] mailboxId, 
																byte[] password,
																int jobId, 
																byte[] newName, 
																int[] newJobId, 
																HarmonyNBTicket ticket ) 
	{
		return -100;
	}

	/**
	 * num[0] is not written, whatever the list and count flags say.
	 */
	public int MAILBOX_getNumObjects ( 
																HarmonySessionHandle session, 
																byte[] mailboxId,
																byte[] password,
																int parentId, 
																int type, 
																boolean list, 
																boolean count, 
																int[] num,
																HarmonyNBTicket ticket ) 
	{
		return -100;
	}

	/**
	 * object[0] is not assigned whether returnName is true or false.
	 */
	public int MAILBOX_getObjectAttributes ( 
																			HarmonySessionHandle session, 
																			byte[] mailboxId,
																			byte[] password,
																			int objectId, 
																			boolean returnName, 
																			MailboxObject[] object, 
																			HarmonyNBTicket ticket ) 
	{
		return -100;
	}

	/**
	 * numValue[0] is not assigned, and the paging values size and current are not checked, so size
	 * 0 returns the same as any other size.
	 */
	public int MAILBOX_getObjectList ( 
																		HarmonySessionHandle session, 
																		byte[] mailboxId,
																		byte[] password,
																		int parentId, 
																		int type, 
																		int sort,  
																		int size,  
																		int current, 
																		boolean files, 
																		boolean directories, 
																		MailboxObjectList[] numValue, 
																		HarmonyNBTicket ticket ) 
	{
		return -100;
	}

	/**
	 * quota[0] is not written; after MAILBOX_setQuota with 500, quota[0] still holds the caller's
	 * own value, not 500.
	 */
	public int MAILBOX_getQuota ( 
																HarmonySessionHandle session, 
																byte[] mailboxId,
																byte[] password, 
																int[] quota, 
																HarmonyNBTicket ticket ) 
	{
		return -100;
	}

	/**
	 * importId is not looked up, so committing an id that MAILBOX_importJobStart never wrote gives
	 * the same -100 and no job named jobName appears.
	 */
	public int MAILBOX_importJobCommit ( 
																	HarmonySessionHandle session, 
																	byte[] mailboxId,
																	byte[] password,
																	int importId, 
																	byte[] jobName, 
																	HarmonyNBTicket ticket ) 
	{
		return -100;
	}

	/**
	 * importId[0] is not written, so no import started here can be committed.
	 */
	public int MAILBOX_importJobStart ( 
																	HarmonySessionHandle session, 
																	byte[] mailboxId,
																	byte[] password,
																	int parentId, 
																	byte[] jobName, 
																	long fileSize, 
																	int[] importId, 
																	HarmonyNBTicket ticket ) 
	{
		return -100;
	}

	/**
	 * No object is renamed; objectId and newName are not read.
	 */
	public int MAILBOX_renameObject ( 
																HarmonySessionHandle session, 
																byte[] mailboxId, 
																byte[] password,
																int objectId, 
																byte[] newName, 
																HarmonyNBTicket ticket ) 
	{
		return -100;
	}

	/**
	 * searchId[0] is not written, so there is no search for MAILBOX_cancelSearch to cancel.
	 */
	public int MAILBOX_searchObject ( 
																HarmonySessionHandle session, 
																byte[] mailboxId,
																byte[] password,
																int parentId, 
																MailboxSearchRule searchRule,
																int resultsSize,
																int[] searchId,
																HarmonyNBTicket ticket ) 
	{
		return -100;
	}

	public int MAILBOX_setQuota ( 
																HarmonySessionHandle session, 
																byte[] mailboxId,
																byte[] password, 
																int quota, 
																HarmonyNBTicket ticket ) 
	{
		return -100;
	}

	/**
	 * users and privileges are not read. MAILBOX_unShareObject has the same body, so neither call
	 * changes what the other did.
	 */
	public int MAILBOX_shareObject ( 
																	HarmonySessionHandle session, 
																	byte[] mailboxId,
																	byte[] password,
																	int objectId, 
																	byte[][] users,
																	long privileges, 
																	HarmonyNBTicket ticket ) 
	{
		return -100;
	}
									
	public int MAILBOX_unShareObject ( 
																	HarmonySessionHandle session, 
																	byte[] mailboxId,
																	byte[] password,
																	int objectId, 
																	byte[][] users,
																	long privileges, 
																	HarmonyNBTicket ticket ) 
	{
		return -100;
	}

	/**
	 * As with client_api_version, major and minor are left unchanged and no failure is reported.
	 */
	public void query_api_version ( 
													HarmonyServerHandle function, 
													int[] major, 
													int[] minor, 
													HarmonyNBTicket ticket ) 
	{
	}

	/**
	 * No suspended state is kept, so resume after suspend changes nothing.
	 */
	public int resume ( 
										HarmonySessionHandle session, 
										HarmonyNBTicket ticket ) 
	{
		return -100;
	}
	
	/**
	 * The output arrays nodeId, subNodeCount and cpSubNodeList are left unchanged.
	 */
	public int runUnitTests ( 
											HarmonyServerHandle client, 
											int[] nodeId, 
											int[] subNodeCount, 
											byte[][] cpSubNodeList, 
											HarmonyNBTicket handler) 
	{
		// None of nodeId, subNodeCount or cpSubNodeList is written, so a caller reading
		// subNodeCount[0] sees its own value.
		return -100;
	}
	
	/**
	 * mergedAttributes[0] is not assigned, and numberOfNames is not checked against
	 * attributeNames.
	 */
	public int mergeSavedAttributes ( 
														HarmonySessionHandle session, 
														byte[] mailbox,
														byte[] password,
														ScanAttributes pageAttributes,
														byte[][] attributeNames, 
														int numberOfNames,
														ScanAttributes[] mergedAttributes, 
														HarmonyNBTicket ticket)
	{
		return -100;
	}
	
	/**
	 * flag is not inspected; apart from it this behaves like mergeSavedAttributes and leaves
	 * mergedAttributes[0] unassigned.
	 */
	public int mergeSavedAttributesEx ( 
															HarmonySessionHandle session, 
															byte[] mailbox,
															byte[] password,
															int flag,
															ScanAttributes pageAttributes, 
															byte[][] attributeNames, 
															int numberOfNames,
															ScanAttributes[] mergedAttributes,
															HarmonyNBTicket ticket)
	{
		return -100;
	}
	
	/**
	 * attributes[0] is not assigned, so no server attributes come back.
	 */
	public int serverAttributes ( 
													HarmonySessionHandle session, 
													ScanAttributes[] attributes, 
													HarmonyNBTicket ticket) 
	{
		return -100;
	}
	
	/**
	 * Nothing is stored under attributesName or key, so a later getSavedAttributes with the same
	 * name still leaves its output unassigned.
	 */
	public int setSavedAttributes ( 
													HarmonySessionHandle session, 
													byte[] mailbox,
													byte[] password,
													byte[] attributesName, 
													byte[] key, 
													ScanAttributes attributes, 
													HarmonyNBTicket ticket ) 
	{
		return -100;
	}
	
	public int setSavedAttributesEx ( 
															HarmonySessionHandle session, 
															byte[] mailbox,
															byte[] password,
															int flags,
															byte[] attributesName, 
															byte[] key, 
															ScanAttributes attributes, 
															HarmonyNBTicket ticket ) 
	{
		return -100;
	}
	
	/**
	 * jobId is not checked; ids never issued by initiateScan give the same result.
	 */
	public int setScanStatus ( 
												HarmonySessionHandle session, 
												int jobId, 
												HarmonyNBTicket ticket) 
	{
		return -100;
	}
	
	/**
	 * The value is not stored, so a following getServerAttribute with the same name does not see
	 * it.
	 */
	public int setServerAttribute ( 
													HarmonySessionHandle session, 
													byte[] name,
													byte[] value,
													HarmonyNBTicket ticket) {
		return -100;
	}

	/**
	 * harmonySession is never filled in, so it stays as the caller passed it. Every session call
	 * here returns -100 whatever handle it gets.
	 */
	public int openSession ( 
										HarmonyServerHandle server,
										HarmonySessionHandle harmonySession,
										HarmonyNBTicket harmonyTicket ) {
		return -100;
	}
	
	/**
	 * initiateScan issues no job id, so there is no job here to finish.
	 */
	public int finish ( 
										HarmonySessionHandle session,
										int jobId, 
										HarmonyNBTicket ticket) {
		return -100;
	}

	/**
	 * Nothing is suspended; resume afterwards finds no saved state.
	 */
	public int suspend ( 
										HarmonySessionHandle session, 
										HarmonyNBTicket ticket) {
		return -100;
	}

	/**
	 * Neither mailbox nor password is read, so a right and a wrong password return the same -100
	 * and the result cannot tell them apart.
	 */
	public int verifyMailboxPassword ( 
													HarmonySessionHandle session,
													byte[] mailbox,
													byte[] password,
													HarmonyNBTicket harmonyTicket ) 
	{
		return -100;
	}
	
}
