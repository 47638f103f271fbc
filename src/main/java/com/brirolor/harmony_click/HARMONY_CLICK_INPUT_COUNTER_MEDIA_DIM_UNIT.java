/*
 * Integer codes naming the unit of a media dimension: 1 to 3 for the three named units and -2 for
 * unspecified, so a zero int matches none.
 */
package com.brirolor.harmony_click;

public class HARMONY_CLICK_INPUT_COUNTER_MEDIA_DIM_UNIT {
	public static final String HARMONY_CLICK_COUNTER_VERSION = "1.00";

	public static final int HARMONY_CLICK_INPUT_COUNTER_MEDIA_DIM_UNIT_UNSPECIFIED = -2;
	public static final int HARMONY_CLICK_INPUT_COUNTER_MEDIA_DIM_UNIT_INCHES = 1;
	public static final int HARMONY_CLICK_INPUT_COUNTER_MEDIA_DIM_UNIT_MILLIMETERS = 2;
	public static final int HARMONY_CLICK_INPUT_COUNTER_MEDIA_DIM_UNIT_POINTS = 3;

}
