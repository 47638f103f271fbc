package com.brirolor.harmony_bridge;

import com.brirolor.harmony_bridge.rnm.SP_Rnm_PQMJob;
import com.brirolor.harmony_bridge.rnm.SP_Rnm_PQMJobDeleted;
import com.brirolor.harmony_bridge.rnm.SP_Rnm_PgmThumb;
import com.brirolor.harmony_bridge.rnm.SP_Rnm_ServerCap;
import com.brirolor.harmony_bridge.rnm.SP_Rnm_SystemStatus;
import com.brirolor.harmony_bridge.rnm.SP_S_Rnm;

import java.util.EventObject;
import java.util.Vector;

public class  BridgeRNM_Wnd extends BridgeComponent implements  BridgeTimerListenerIntf  {
	
    private BridgeTimer timer;
    private BridgeSession m_Session;
    private Vector m_EventQ;
	
   	public BridgeRNM_Wnd()  {
		m_EventQ = new Vector();
		// The queue is drained once per tick of this timer.
		timer = new BridgeTimer(50);
		timer.addTimerListener(this);
	}
    public void setBridgeSession(BridgeSession session) {
        this.m_Session = session;
    }
	
	public BridgeTimer getBridgeTimer() { return timer; }
	/**
	 * Process the incoming event for the BridgeRNM window. 
	 */
	public void processEvent(EventObject event) {
		// Only ID 1000 carries an RNM. Its argument must be a byte[], or handleRnmEvent throws
		// ClassCastException.
		if (event instanceof BridgeRnm_Event) {
		
			switch(((BridgeRnm_Event)event).getID())  {
		
			case 1000 :
				this.handleRnmEvent(((BridgeRnm_Event)event).getArg());
				break;
			
			default:
				System.out.println("BridgeRNM_Wnd:processEvent need to do something else!");
			}
        } else {
            return;
        }	
	}
	
    /**
     * Queues a raw RNM buffer for the next timer tick, keeping the queue free of superseded
     * entries. Type 3 replaces any queued type 3, so only the latest is kept. Type 1 replaces a
     * queued type 1 only when the job ids are equal. All other types are always appended. A
     * replaced event moves to the tail, so queue order can change.
     */
    protected synchronized void handleRnmEvent(Object wParam) {
		byte[] rnm = (byte[]) wParam;
		boolean newTypeMatchFound = false;
		/*
		 * Check the Q for duplicates by type. If a duplicate is found then 
		 * remove the old one from the Q.
		 */
		int duplicateIndex = 0;
		int size = m_EventQ.size();
		for (int i = 0; i < size; i++) {
			byte[] rnmInQ = (byte[])m_EventQ.elementAt(i);

            int eventType = SP_S_Rnm.peekRnmType(rnm);
            if (eventType == SP_S_Rnm.peekRnmType(rnmInQ)) {
				// Determine if we have a match
				newTypeMatchFound = false;
				switch (eventType) {
					case 1 :
						// A job event replaces a queued one for the same job id
                        newTypeMatchFound = SP_Rnm_PQMJob.peekPQMJobId(rnm) == SP_Rnm_PQMJob.peekPQMJobId(rnmInQ);
						break;
					case 2 :
                        newTypeMatchFound = false;
						break;
					case 3 :
						newTypeMatchFound = true;
						break;
                    case 4 :
						newTypeMatchFound = false;
						break;
                    case 5 :
						newTypeMatchFound = false;
						break;
					default :
						newTypeMatchFound = false; // Default to clear
                        break;
				}
				if (newTypeMatchFound) {
					// We have a match so we need to remove the older duplicate and break out of this loop
					duplicateIndex = i;
					break;
				}
			}
		}
		// Remove the prior type that matched, if found.
		if (newTypeMatchFound) {
			m_EventQ.removeElementAt(duplicateIndex);
		}
		// Add the new queue-ed event to the end
        m_EventQ.addElement(rnm);
	}
	
	/**
	 * Synchronized with handleRnmEvent, so nothing can be queued while the batch is drained, and
	 * the clear at the end cannot drop an unhandled event.
	 */
	public synchronized void OnTimerUpdate(final BridgeTimerEvent event) {
		// Handle any events in the queue.
    	int size = m_EventQ.size();
    	// The queue is left intact, so events build up, still de-duplicated, until
    	// setBridgeSession supplies a session.
    	if (m_Session == null) {
    		return;  // Can't process the events yet.
    	}
    	
    	BridgeDocument doc = m_Session.getBridgeDocument();
    	
    	for (int i = 0; i < size; i++ ) {
			byte[] spRNM = (byte[])m_EventQ.elementAt(i); // Get the event

            int rnmType = SP_S_Rnm.peekRnmType(spRNM);
			switch(rnmType) {
    		case 2 :
                doc.removeJob(new SP_Rnm_PQMJobDeleted(spRNM));
                break;
     		case 1 :
                m_Session.getBridgeDocument().getNewArchive();
                int archiveSupported = m_Session.getBridgeDocument().archiveSupported();
                boolean canReportPDL = m_Session.getBridgeDocument().getCanReportJobPDL();
                boolean extraStatus = m_Session.getBridgeDocument().m_extraStatus; // Indicates if the extra status fields are being passed in
                doc.addNewJob(new SP_Rnm_PQMJob(spRNM, archiveSupported, canReportPDL, extraStatus));
                break;
      		case 4 :
                doc.displayThumbnail(new SP_Rnm_PgmThumb(spRNM));
				break;
            case 3 : {
				doc.updateSystemStatus(new SP_Rnm_SystemStatus(spRNM));
				break;
			}
            case 5 : 
				// Record the server capabilities of this print device.
                doc.addServerCapInfo(new SP_Rnm_ServerCap(spRNM));
				break;
            
            default: 
					 // Unexpected error
                System.out.println ("Unexpected Rnm type error; Rnm type is: " + rnmType);
                break;
			}
    	}
    	
    	// Reached only if every handler returned normally. If one throws, the whole batch stays
    	// queued and runs again on the next tick.
    	m_EventQ.removeAllElements();
	}

}
