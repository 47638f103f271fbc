/*
 * This is the interface form of the input counter source codes, so an implementing class can use
 * them unqualified.
 */
package com.brirolor.harmony_click;

/**
 * Enum for Input Counter.
 */
public interface HARMONY_CLICK_INPUT_COUNTER_SOURCEEnum {
    // Counter Version
    public static final String HARMONY_CLICK_COUNTER_VERSION            = "1.00";
    /**
     * These are the same -2 and 1 as in the class form.
     */
    public static final int HARMONY_CLICK_INPUT_COUNTER_SOURCE_UNSPECIFIED     = -2;
    public static final int HARMONY_CLICK_INPUT_COUNTER_SOURCE_SCAN            = 1;
}
