package com.brirolor.harmony_click;

/**
 * Enum for Input Counter
 */
public class HARMONY_CLICK_INPUT_COUNTS_SUPPORTED {

    // Counter Version
    public static final String HARMONY_CLICK_COUNTER_VERSION            = "1.00";

    //The value of the Counter
    public static final int        HARMONY_CLICK_INPUT_COUNTS_SUPPORTED_TRUE                = 1;
    /**
     * FALSE is 2, not 0, so a nonzero test would read it as true.
     */
    public static final int        HARMONY_CLICK_INPUT_COUNTS_SUPPORTED_FALSE               = 2;
}
