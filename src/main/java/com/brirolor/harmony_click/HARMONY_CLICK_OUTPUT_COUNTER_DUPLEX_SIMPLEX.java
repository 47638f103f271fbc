/*
 * Holds codes for whether output was simplex or duplex, 1 and 2, with -2 when unspecified.
 */
package com.brirolor.harmony_click;

/**
 * Enum for Duplex Counter
 */
public class HARMONY_CLICK_OUTPUT_COUNTER_DUPLEX_SIMPLEX {

    // Counter Version
    public static final String HARMONY_CLICK_COUNTER_VERSION            = "1.00";
    /**
     * This value is negative, so it lies outside both 1 and 2.
     */
    public static final int HARMONY_CLICK_OUTPUT_COUNTER_DUPLEX_SIMPLEX_UNSPECIFIED = -2;
    public static final int HARMONY_CLICK_OUTPUT_COUNTER_DUPLEX_SIMPLEX_SIMPLEX = 1;
    public static final int HARMONY_CLICK_OUTPUT_COUNTER_DUPLEX_SIMPLEX_DUPLEX = 2;
}
