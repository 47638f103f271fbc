package com.brirolor.harmony_bridge;

import com.brirolor.harmony_bridge.netlayer.FieryServerException;
import com.brirolor.harmony_bridge.rqmquery.SPRQMQuery;
import com.brirolor.harmony_bridge.tool.SPJobLog;
import com.brirolor.harmony_bridge.tool.SPJobLogHeader;
import com.brirolor.harmony_bridge.tool.SPJobLogRecord;
import com.brirolor.harmony_core.HarmonyAccountingEvent;
import com.brirolor.harmony_core.HarmonyAttributes;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Polling thread that raises accounting events for one session and keeps the session's job log
 * snapshot current.
 */
public class BridgeAcctEventDispatch extends Thread {

    BridgeSession m_Session;

    BridgeAcctEventDispatch(BridgeSession bSession) {
	m_Session = bSession;
	// The snapshot is taken before the thread starts, so the first poll compares against it
	// instead of an empty list.
	initialJobLog();
    }

    /** Executes bridge thread.
    */

    public void run() {

	// Polling stops once the accounting counter reaches zero or any nonzero result is set on the
	// session.
	while( (m_Session.getAcctCounter() > 0) && (m_Session.getResult() == 0) ) {
	    // The job log is refreshed only while events are wanted and no error has been recorded.
	    if( (m_Session.doAcctEvent() == true) && (m_Session.getResult() == 0) ) {
		updateJobRecordList();
	    }
	    // An interrupted sleep is ignored; the loop conditions are checked again at once.
	    try {
		Thread.sleep(m_Session.getAcctTimeSlice());
	    }
	    catch(Exception e) {
	    }
        }
    }

    /** Update job log records when raising Accounting Object Created/Deleted event
    */

    protected void updateJobRecordList() {
	SPRQMQuery npq = m_Session.m_RQMQuery;
	int rc = 0;
	Vector ver = new Vector();
	Vector pv = null;
	BridgePublisher pub = m_Session.getEventPublisher();
	int[] jlKeyMap = m_Session.getJobLogCols();
	String serverName = m_Session.getServerInfo().name;

	try {
	    // ver comes back holding the header lines followed by one string per job record.
	    rc = npq.GetJobLogAll(ver);       
	    if( rc == 0 && ver.size() > 0 ) {

		/* Create SPJobLogHeader object here to strip off the job log header
		*/

		SPJobLogHeader logHeader = new SPJobLogHeader(ver);
		// Only a header was returned, so every earlier record is reported as gone. pv stays null
		// and replaces the stored list.
		if( ver.size() == 0 ) {
		    /* raise Accounting Object Deleted event
		     */
		    if( (m_Session.doAcctEvent() == true) ) {
				HarmonyAccountingEvent acctEvent = new HarmonyAccountingEvent();
				// 1 here and 0 below pair with the Deleted and Created comments.
				acctEvent.event_type = 1;
			
				/* Everything deleted
				 */
				acctEvent.new_record = null;
				pub.update( new BridgeEvent(1, acctEvent) );
		    }
		
		}
		else {

		    pv = new Vector();
		    for( Enumeration e = ver.elements(); e.hasMoreElements(); ) {
			String rec = (String)e.nextElement();
			int jlRec = 0;

			/* Check if entry in previous JobLog
			 */
			Vector jobLog = m_Session.getJobLogRecordList();
			// Find the first earlier record equal to this one; if none matches, jlRec ends at
			// jobLog.size().
			for( ; jobLog != null && jlRec < jobLog.size(); jlRec++ ) {
			    if( ((SPJobLogRecord)jobLog.elementAt(jlRec)).job_record.equals(rec) ) {
				break;
			    }
			}
			int pvSize = pv.size();
			if( jobLog != null ) {
			    // Carry over the whole run of adjacent equal earlier records, so duplicate lines
			    // keep their own stored objects.
			    for( ; jlRec < jobLog.size(); jlRec++ ) {
				SPJobLogRecord tmpJobRecObj = (SPJobLogRecord)jobLog.elementAt(jlRec);
				if( tmpJobRecObj.job_record.equals(rec) ) { 
				    pv.addElement( tmpJobRecObj );
				}
				else break;
			    }
			}

			if( pv.size() == pvSize ) {
			SPJobLogRecord eObj = new SPJobLogRecord();
			eObj.index = m_Session.getJobLogIndex();
			eObj.job_record = rec;
			pv.addElement( eObj );
			
			// A Created event is raised only for a current record that matched no earlier one.
			if( m_Session.doAcctEvent() == true ) {
			    /* raise Accounting Object Created event
			     */

			    HarmonyAccountingEvent acctEvent = new HarmonyAccountingEvent();
			    acctEvent.event_type = 0;
			    acctEvent.new_record = new HarmonyAttributes();
			    // new_record goes to SPJobLog with the raw record and the column map before the
			    // event is published.
			    SPJobLog jobLog1 = new SPJobLog(serverName,rec, jlKeyMap,acctEvent.new_record);
			    pub.update( new BridgeEvent(1, acctEvent) );
			}
			}

		    }
		}
	    }
	}
	catch(FieryServerException e) {
	    /* Translate the server error code to a Harmony error code
	     */
	    rc = BridgeMapErrorCode.mapErrorCodeToHarmonyResult( e.GetErrorCode() );
	}
	catch(NullPointerException nullC) {
	    nullC.printStackTrace();
	    // Any non-server failure becomes -1. pv keeps whatever was gathered before the throw and
	    // is still stored below.
	    rc = -1;
	}
	catch(Exception ec) {
	    ec.printStackTrace();
	    rc = -1;
	}

	/* Clear JobRecord and push current job record list (vector)
	 */
	m_Session.setJobLogRecordList(pv, rc);
    }

    /**
     * Builds the first snapshot without raising events. An empty log stores an empty vector; a
     * failure stores null with the error code.
     */
    protected void initialJobLog() {
	SPRQMQuery npq = m_Session.m_RQMQuery;
	int rc = 0;
	Vector ver = new Vector();
	Vector pv = null;

	try {

	    rc = npq.GetJobLogAll(ver);       
	    if( rc == 0 ) {

		/* Create SPJobLogHeader object here to strip off the job log header
		*/

		SPJobLogHeader logHeader = new SPJobLogHeader(ver);
		pv = parseJobLogRecordList(ver);
	    }
	}
	catch(FieryServerException e) {
	    /* Translate the server error code to a Harmony error code
	     */
	    rc = BridgeMapErrorCode.mapErrorCodeToHarmonyResult( e.GetErrorCode() );
	}
	catch(Exception ec) {
	    // Unlike the update path, the exception is not printed.
	    rc = -1;
	}

	/* Clear JobRecord and push current job record list (vector)
	 */

	m_Session.setJobLogRecordList(pv, rc);

    }

    /** parse job log records.
	@return             Vector of SPJobLogRecord objects
	@param   jlEntries  job log returned from Niagara
    */

    protected Vector parseJobLogRecordList(Vector jlEntries) {
	SPJobLogRecord entryObj = null;
	Vector jlRec = new Vector();

	// One record per entry, in server order; a non-String entry throws ClassCastException.
	for( Enumeration f = jlEntries.elements(); f.hasMoreElements(); ) {
	    SPJobLogRecord eObj = new SPJobLogRecord();
	    eObj.index = m_Session.getJobLogIndex();
	    eObj.job_record = (String)f.nextElement();
	    jlRec.addElement(eObj);
	}
	return jlRec;
    }

}
