/*
 * This is the interface form of the duplex codes, with the same values -2, 1 and 2, used
 * unqualified by implementing classes.
 */
package com.brirolor.harmony_click;

/**
 * Enum for Duplex Counter
 */
public interface HARMONY_CLICK_OUTPUT_COUNTER_DUPLEX_SIMPLEXEnum {

    // Counter Version
    public static final String HARMONY_CLICK_COUNTER_VERSION            = "1.00";
    /**
     * This value is negative and distinct from both real modes.
     */
    public static final int HARMONY_CLICK_OUTPUT_COUNTER_DUPLEX_SIMPLEX_UNSPECIFIED = -2;
    public static final int HARMONY_CLICK_OUTPUT_COUNTER_DUPLEX_SIMPLEX_SIMPLEX = 1;
    public static final int HARMONY_CLICK_OUTPUT_COUNTER_DUPLEX_SIMPLEX_DUPLEX = 2;
}
