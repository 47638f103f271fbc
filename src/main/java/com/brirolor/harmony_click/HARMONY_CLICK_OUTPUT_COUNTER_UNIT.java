/*
 * Integer codes naming the unit a counter value is measured in, plus a version string, as class
 * constants.
 */
package com.brirolor.harmony_click;

public class HARMONY_CLICK_OUTPUT_COUNTER_UNIT
{
	public static final String HARMONY_CLICK_COUNTER_VERSION								="1.00";
	/**
	 * The codes are sparse: 3 to 9, then 11, 16 and 17, with 10 and 12 to 15 unused. A lookup
	 * keyed by code therefore needs a map or a switch rather than a dense array starting at 3.
	 */
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_UNIT_TENTHOUSANDTHSOFINCHES	=3;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_UNIT_MICROMETERS					=4;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_UNIT_CHARACTERS					=5;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_UNIT_LINES							=6;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_UNIT_IMPRESSIONS					=7;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_UNIT_SHEETS							=8;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_UNIT_DOTROW							=9;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_UNIT_HOURS							=11;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_UNIT_FEET							=16;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_UNIT_METERS							=17;
}
