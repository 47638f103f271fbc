/*
 * This is the interface form of the same true and false codes, 1 and 2, which implementing classes
 * use unqualified.
 */
package com.brirolor.harmony_click;

/**
 * Enum for Output Counter
 */
public interface HARMONY_CLICK_OUTPUT_COUNTER_CALCULATED_BY_FIERYEnum {

    // Counter Version
    public static final String HARMONY_CLICK_COUNTER_VERSION            = "1.00";

    public static final int HARMONY_CLICK_OUTPUT_COUNTER_CALCULATEDBYFIERY_TRUE            = 1;

    /**
     * False is 2, not 0.
     */
    public static final int HARMONY_CLICK_OUTPUT_COUNTER_CALCULATEDBYFIERY_FALSE           = 2;


}
