/*
 * Interface form of the color status codes: COLR_OK is zero and every other code is negative, so
 * any result below zero means something other than plain success.
 */
package com.brirolor.harmony_efi_color;

public interface e_color_statusEnum {

	//Status Codes
	public final static int COLR_OK = 0;
	public final static int COLR_PARAMERR = -1;
	public final static int COLR_DIRERR = -2;
	public final static int COLR_MISCERR = -3;
	public final static int COLR_CALLERR = -4;
	public final static int COLR_NOMEMERR = -5;
	public final static int COLR_ACCESSERR = -6;
	public final static int COLR_OBJECTERR = -7;
	public final static int COLR_PASSWORDERR = -8;
	public final static int COLR_INVALID_CLASS = -9;
	public final static int COLR_INVALID_HANDLE = -10;
	public final static int COLR_INVALID_ID = -11;
	public final static int COLR_INVALID_PROFILE = -12;
	public final static int COLR_IN_USE = -13;
	public final static int COLR_JOB_NOT_FOUND = -14;
	/**
	 * -15 through -19 are unassigned, and the scan and calibration progress codes start at -20;
	 * -24 and -25 are also skipped.
	 */
	public final static int COLR_SCAN_WAITING = -20;
	public final static int COLR_SCAN_IN_PROCESS = -21;
	public final static int COLR_ACAL_PROCESSING = -22;
	public final static int COLR_SAVING_ACAL_DATA = -23;
	public final static int COLR_CANT_CANCEL = -26;
	public final static int COLR_SCAN_CANCELLING = -27;
	public final static int COLR_SCAN_CANCELLED = -28;
	public final static int COLR_SCANERR = -29;
        public final static int COLR_PROFILE_UPDATED = -30;
        public final static int COLR_DEV_NOT_CONFIGURED = -31;
	/**
	 * The internal error and unsupported codes stand apart from the sequential block, at -99 and
	 * -100.
	 */
	public final static int COLR_INTERNAL_ERROR = -99; 
        
	public final static int COLR_UNSUPPORTED = -100;


}
