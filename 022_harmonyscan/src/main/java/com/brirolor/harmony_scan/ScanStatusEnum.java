package com.brirolor.harmony_scan;

/**
 * Interface fields are implicitly public static final, and each value here matches the same-named
 * constant in ScanStatus.
 */
public interface ScanStatusEnum {
    
    /**
     * Max measure lengths for strings in the struct
     */
    int MAX_SCAN_ATTR_VAL_LEN = 80;
    int MAX_SCAN_ATTR_KEY_LEN = 16;
    int MAX_CTIME_LEN = 32;
    int MAX_FILENAME_LEN = 32;
    int MAX_USERNAME_LEN = 32;
    
    /*
     * Pixel tops folder and scan Status
     */
    int SCAN_STATUS_OK          = 0;    //complete 
    int SCAN_STATUS_CANCEL      = 1;    //cancelled, no frames saved on disk
    int SCAN_STATUS_CANCEL_KEEP = 2;    //cancelled, some frames saved on disk
    int SCAN_STATUS_ERROR       = 3;    //encountered some error, frames may or may not exist
    /**
     * Equals the number of codes, 0 through 3.
     */
    int N_SCAN_STATUS           = 4;    //number of pix tops status values

}
