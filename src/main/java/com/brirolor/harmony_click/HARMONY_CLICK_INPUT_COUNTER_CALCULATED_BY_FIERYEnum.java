/*
 * Interface form of the same flag codes; a class implementing it can use these fields unqualified,
 * and 0 matches neither value.
 */
package com.brirolor.harmony_click;

public interface HARMONY_CLICK_INPUT_COUNTER_CALCULATED_BY_FIERYEnum {
	
	public static final String HARMONY_CLICK_COUNTER_VERSION = "1.00";

	public static final int HARMONY_CLICK_INPUT_COUNTER_CALCULATEDBYFIERY_TRUE = 1;
	public static final int HARMONY_CLICK_INPUT_COUNTER_CALCULATEDBYFIERY_FALSE = 2;

}
