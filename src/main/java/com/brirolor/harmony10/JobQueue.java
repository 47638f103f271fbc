/*
 * Integer constants for job queue states and shared limits, with the same values as JobQueueEnum.
 */
package com.brirolor.harmony10;

public class JobQueue {
    public final static int MAX_JOBID_LEN        = 64;                              										 
    public final static int JOBM_PREVIEW_API_2   = 2;                                                                                          
    /**
     * The queue codes 1, 2 and 5 leave gaps, so they are not contiguous indices.
     */
    public final static int QUEUE_HELD              = 1;
    public final static int QUEUE_WAITING_TO_RIP    = 2;  
    public final static int QUEUE_WAITING_TO_PRINT  = 5;  
}
