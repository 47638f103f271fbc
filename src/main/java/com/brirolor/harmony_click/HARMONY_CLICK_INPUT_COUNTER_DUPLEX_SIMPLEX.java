/*
 * Integer codes for the simplex or duplex setting: 1 for simplex, 2 for duplex and -2 when
 * unspecified, so 0 matches none of them.
 */
package com.brirolor.harmony_click;

public class HARMONY_CLICK_INPUT_COUNTER_DUPLEX_SIMPLEX {
	public static final String HARMONY_CLICK_COUNTER_VERSION = "1.00";

	public static final int HARMONY_CLICK_INPUT_COUNTER_DUPLEX_SIMPLEX_UNSPECIFIED = -2;
	public static final int HARMONY_CLICK_INPUT_COUNTER_DUPLEX_SIMPLEX_SIMPLEX = 1;
	public static final int HARMONY_CLICK_INPUT_COUNTER_DUPLEX_SIMPLEX_DUPLEX = 2;

}
