/*
 * Support flag stored as integers: TRUE is 1 and FALSE is 2. A zero therefore means neither and
 * cannot be read as false.
 */
package com.brirolor.harmony_click;

public class HARMONY_CLICK_OUTPUT_COUNTS_SUPPORTED
{
	public static final String HARMONY_CLICK_COUNTER_VERSION								="1.00";
	public static final int HARMONY_CLICK_OUTPUT_COUNTS_SUPPORTED_TRUE=1;
	public static final int HARMONY_CLICK_OUTPUT_COUNTS_SUPPORTED_FALSE=2;
}
