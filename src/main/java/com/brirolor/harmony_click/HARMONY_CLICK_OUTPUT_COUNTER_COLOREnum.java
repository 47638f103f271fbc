/*
 * This is the interface form of the output color codes, with the same values, -2 and 1 to 10,
 * which implementing classes use unqualified.
 */
package com.brirolor.harmony_click;

/**
 * Enum for Color Counter
 */
public interface HARMONY_CLICK_OUTPUT_COUNTER_COLOREnum {

    // Counter Version
    public static final String HARMONY_CLICK_COUNTER_VERSION            = "1.00";

    /**
     * This value is negative, so it lies outside the 1 to 10 range of named colors.
     */
    public static final int HARMONY_CLICK_OUTPUT_COUNTER_COLOR_UNSPECIFIED = -2;

    public static final int    HARMONY_CLICK_OUTPUT_COUNTER_COLOR_BLACK                  = 1;

    public static final int        HARMONY_CLICK_OUTPUT_COUNTER_COLOR_COLOR         = 2;

    public static final int        HARMONY_CLICK_OUTPUT_COUNTER_COLOR_MONO          = 3;

    public static final int        HARMONY_CLICK_OUTPUT_COUNTER_COLOR_CYAN          = 4;

    public static final int        HARMONY_CLICK_OUTPUT_COUNTER_COLOR_MAGENTA       = 5;

    public static final int        HARMONY_CLICK_OUTPUT_COUNTER_COLOR_YELLOW        = 6;

    public static final int        HARMONY_CLICK_OUTPUT_COUNTER_COLOR_RED           = 7;

    public static final int        HARMONY_CLICK_OUTPUT_COUNTER_COLOR_GREEN         = 8;

    /**
     * BLUE at 9 and BROWN at 10 end the run, so a new color appended after them would take 11
     * without renumbering.
     */
    public static final int        HARMONY_CLICK_OUTPUT_COUNTER_COLOR_BLUE          = 9;

    public static final int        HARMONY_CLICK_OUTPUT_COUNTER_COLOR_BROWN         = 10;
}
