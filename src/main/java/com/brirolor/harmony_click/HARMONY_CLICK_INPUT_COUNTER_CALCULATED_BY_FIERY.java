/*
 * Integer codes for a yes/no flag: 1 means true and 2 means false, so a zero int matches neither.
 */
package com.brirolor.harmony_click;

public class HARMONY_CLICK_INPUT_COUNTER_CALCULATED_BY_FIERY {
	
	
	public static final String HARMONY_CLICK_COUNTER_VERSION = "1.00";

	public static final int HARMONY_CLICK_INPUT_COUNTER_CALCULATEDBYFIERY_TRUE = 1;
	public static final int HARMONY_CLICK_INPUT_COUNTER_CALCULATEDBYFIERY_FALSE = 2;

}
