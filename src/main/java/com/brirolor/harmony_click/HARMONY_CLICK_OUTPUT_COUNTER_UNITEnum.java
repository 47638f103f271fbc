/*
 * Interface copy of the unit codes, equal in name and value to the class constants, so
 * implementers can use them by simple name.
 */
package com.brirolor.harmony_click;

public interface HARMONY_CLICK_OUTPUT_COUNTER_UNITEnum
{
	public static final String HARMONY_CLICK_COUNTER_VERSION								="1.00";
	/**
	 * The values skip 10 and 12 to 15. A switch over these codes reaches its default branch for
	 * those gaps and for zero or negative input.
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
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_UNIT_METERS						=17;
} /* End of INterface - HARMONY_CLICK_OUTPUT_COUNTER_UNITEnum - Interface */
