/*
 * Integer constants for job-order moves, with the same values as JobOrderActionEnum but declared
 * separately.
 */
package com.brirolor.harmony10;

public class JobOrderAction  {
    public final static int MAX_JOBID_LEN        = 64;                              										 
    public final static int JOBM_PREVIEW_API_2   = 2;                                                                                          
    /**
     * Only two move values are defined here: 0 for top and 1 for bottom.
     */
    public final static int MOVE_TO_TOP          = 0;
    public final static int MOVE_TO_BOTTOM       = 1;
}
