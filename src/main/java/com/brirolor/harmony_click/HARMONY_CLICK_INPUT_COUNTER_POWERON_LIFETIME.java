package com.brirolor.harmony_click;

/**
 * Enum for Input Counter.
 */
public class HARMONY_CLICK_INPUT_COUNTER_POWERON_LIFETIME {

    // Counter Version
    public static final String HARMONY_CLICK_COUNTER_VERSION            = "1.00";

    //The value of the Counter
    public static final int HARMONY_CLICK_INPUT_COUNTER_POWERON_LIFETIME_POWERON         = 1;
    /**
     * Values start at 1, so 0 is neither POWERON nor LIFETIME.
     */
    public static final int HARMONY_CLICK_INPUT_COUNTER_POWERON_LIFETIME_LIFETIME        = 2;


}
