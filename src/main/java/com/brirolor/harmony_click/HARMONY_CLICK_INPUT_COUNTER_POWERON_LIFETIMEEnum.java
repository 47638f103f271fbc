package com.brirolor.harmony_click;

/**
 * Enum for Input Counter.
 */
public interface HARMONY_CLICK_INPUT_COUNTER_POWERON_LIFETIMEEnum {

    // Counter Version
    public static final String HARMONY_CLICK_COUNTER_VERSION            = "1.00";

    //The value of the Counter
    public static final int HARMONY_CLICK_INPUT_COUNTER_POWERON_LIFETIME_POWERON         = 1;
    /**
     * These values must equal those in the class of the same name, or code mixing the two compares
     * wrongly.
     */
    public static final int HARMONY_CLICK_INPUT_COUNTER_POWERON_LIFETIME_LIFETIME        = 2;


}
