/*
 * Holds integer codes for an input counter's source: -2 when unspecified and 1 for scan.
 */
package com.brirolor.harmony_click;

/**
 * Enum for Input Counter.
 */
public class HARMONY_CLICK_INPUT_COUNTER_SOURCE {
    // Counter Version
    public static final String HARMONY_CLICK_COUNTER_VERSION            = "1.00";
    /**
     * This value is negative, so it cannot clash with scan.
     */
    public static final int HARMONY_CLICK_INPUT_COUNTER_SOURCE_UNSPECIFIED     = -2;
    public static final int HARMONY_CLICK_INPUT_COUNTER_SOURCE_SCAN            = 1;
}
