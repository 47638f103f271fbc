/*
 * Interface form of the simplex/duplex codes, with the same three values, so a code read through
 * either form compares equal to the other.
 */
package com.brirolor.harmony_click;

public interface HARMONY_CLICK_INPUT_COUNTER_DUPLEX_SIMPLEXEnum {
	public static final String HARMONY_CLICK_COUNTER_VERSION = "1.00";

	public static final int HARMONY_CLICK_INPUT_COUNTER_DUPLEX_SIMPLEX_UNSPECIFIED = -2;
	public static final int HARMONY_CLICK_INPUT_COUNTER_DUPLEX_SIMPLEX_SIMPLEX = 1;
	public static final int HARMONY_CLICK_INPUT_COUNTER_DUPLEX_SIMPLEX_DUPLEX = 2;

}
