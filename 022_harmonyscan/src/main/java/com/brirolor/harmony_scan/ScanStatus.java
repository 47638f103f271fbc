package com.brirolor.harmony_scan;

public class ScanStatus
{
    
    /**
     * Max measure lengths for strings in the struct
     */
    public final static int MAX_SCAN_ATTR_VAL_LEN = 80;
    public final static int MAX_SCAN_ATTR_KEY_LEN = 16;
    public final static int MAX_CTIME_LEN = 32;
    public final static int MAX_FILENAME_LEN = 32;
    public final static int MAX_USERNAME_LEN = 32;
    
    /*
     * Pixel tops folder and scan Status
     */
    public final static int SCAN_STATUS_OK          = 0;    //complete 
    public final static int SCAN_STATUS_CANCEL      = 1;    //cancelled, no frames saved on disk
    public final static int SCAN_STATUS_CANCEL_KEEP = 2;    //cancelled, some frames saved on disk
    public final static int SCAN_STATUS_ERROR       = 3;    //encountered some error, frames may or may not exist
    /**
     * Count of the status codes above, so a valid status lies in 0 to N_SCAN_STATUS - 1; raise it
     * when adding a code.
     */
    public final static int N_SCAN_STATUS           = 4;    //number of pix tops status values

}
