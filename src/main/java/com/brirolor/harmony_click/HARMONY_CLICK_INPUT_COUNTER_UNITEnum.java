/*
 * This is the interface form of the input counter unit codes, with the same values as the class
 * form, so an implementing class gets the names unqualified.
 */
package com.brirolor.harmony_click;

/**
 * Enum for Input Counter.
 */
public interface HARMONY_CLICK_INPUT_COUNTER_UNITEnum {
    // Counter Version
    public static final String HARMONY_CLICK_COUNTER_VERSION            = "1.00";

    /**
     * The defined values are 3 to 9, 11, 16 and 17; 1, 2, 10 and 12 to 15 have no constant, so a
     * range test such as 3 to 17 would accept undefined codes.
     */
    public static final int HARMONY_CLICK_INPUT_COUNTER_UNIT_TENTHOUSANDTHSOFINCHES      = 3;

    public static final int HARMONY_CLICK_INPUT_COUNTER_UNIT_MICROMETERS               = 4;

    public static final int HARMONY_CLICK_INPUT_COUNTER_UNIT_CHARACTERS                = 5;

    public static final int HARMONY_CLICK_INPUT_COUNTER_UNIT_LINES                     = 6;

    public static final int HARMONY_CLICK_INPUT_COUNTER_UNIT_IMPRESSIONS               = 7;

    public static final int HARMONY_CLICK_INPUT_COUNTER_UNIT_SHEETS                    = 8;

    public static final int HARMONY_CLICK_INPUT_COUNTER_UNIT_DOTROW                    = 9;

    public static final int HARMONY_CLICK_INPUT_COUNTER_UNIT_HOURS                     = 11;

    public static final int HARMONY_CLICK_INPUT_COUNTER_UNIT_FEET                      = 16;

    public static final int HARMONY_CLICK_INPUT_COUNTER_UNIT_METERS                    = 17;
}
