/*
 * An interface copy of the JobQueue constants, with fields that are implicitly public, static and
 * final.
 */
package com.brirolor.harmony10;

public interface JobQueueEnum {
    public final static int MAX_JOBID_LEN        = 64;                              										 
    public final static int JOBM_PREVIEW_API_2   = 2;                                                                                          
    public final static int QUEUE_HELD              = 1;
    /**
     * Value 2 is also used by JOBM_PREVIEW_API_2, so a comparison must know which field a value
     * came from.
     */
    public final static int QUEUE_WAITING_TO_RIP    = 2;  
    public final static int QUEUE_WAITING_TO_PRINT  = 5;  
}
