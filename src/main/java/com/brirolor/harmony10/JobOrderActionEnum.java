/*
 * An interface copy of the JobOrderAction constants; interface fields are implicitly public,
 * static and final.
 */
package com.brirolor.harmony10;

public interface  JobOrderActionEnum {
    public final static int MAX_JOBID_LEN        = 64;                              										 
    public final static int JOBM_PREVIEW_API_2   = 2;                                                                                          
    /**
     * Changing a value here does not change the matching value in JobOrderAction.
     */
    public final static int MOVE_TO_TOP          = 0;
    public final static int MOVE_TO_BOTTOM       = 1;
}
