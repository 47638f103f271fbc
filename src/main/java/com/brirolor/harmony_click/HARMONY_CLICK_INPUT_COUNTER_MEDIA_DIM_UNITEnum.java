/*
 * Interface form of the dimension-unit codes, holding the same values as the class form, so a
 * class implementing it can compare against them without qualifying the names.
 */
package com.brirolor.harmony_click;

public interface HARMONY_CLICK_INPUT_COUNTER_MEDIA_DIM_UNITEnum {
	public static final String HARMONY_CLICK_COUNTER_VERSION = "1.00";

	public static final int HARMONY_CLICK_INPUT_COUNTER_MEDIA_DIM_UNIT_UNSPECIFIED = -2;
	public static final int HARMONY_CLICK_INPUT_COUNTER_MEDIA_DIM_UNIT_INCHES = 1;
	public static final int HARMONY_CLICK_INPUT_COUNTER_MEDIA_DIM_UNIT_MILLIMETERS = 2;
	public static final int HARMONY_CLICK_INPUT_COUNTER_MEDIA_DIM_UNIT_POINTS = 3;

}
