/*
 * Holds integer codes for the color category an output counter refers to: -2 for unspecified, then
 * 1 to 10 with no gaps.
 */
package com.brirolor.harmony_click;

/**
 * Enum for Color Counter
 */
public class HARMONY_CLICK_OUTPUT_COUNTER_COLOR {

    // Counter Version
    public static final String HARMONY_CLICK_COUNTER_VERSION            = "1.00";

    /**
     * This is the same -2 used for the unspecified source, duplex and media size codes in this
     * package.
     */
    public static final int HARMONY_CLICK_OUTPUT_COUNTER_COLOR_UNSPECIFIED = -2;

    public static final int    HARMONY_CLICK_OUTPUT_COUNTER_COLOR_BLACK                  = 1;

    /**
     * COLOR at 2 and MONO at 3 are codes separate from BLACK at 1, so counts keyed by them stay
     * apart.
     */
    public static final int        HARMONY_CLICK_OUTPUT_COUNTER_COLOR_COLOR         = 2;

    public static final int        HARMONY_CLICK_OUTPUT_COUNTER_COLOR_MONO          = 3;

    /**
     * Codes 4 to 10 each name a single color.
     */
    public static final int        HARMONY_CLICK_OUTPUT_COUNTER_COLOR_CYAN          = 4;

    public static final int        HARMONY_CLICK_OUTPUT_COUNTER_COLOR_MAGENTA       = 5;

    public static final int        HARMONY_CLICK_OUTPUT_COUNTER_COLOR_YELLOW        = 6;

    public static final int        HARMONY_CLICK_OUTPUT_COUNTER_COLOR_RED           = 7;

    public static final int        HARMONY_CLICK_OUTPUT_COUNTER_COLOR_GREEN         = 8;

    public static final int        HARMONY_CLICK_OUTPUT_COUNTER_COLOR_BLUE          = 9;

    public static final int        HARMONY_CLICK_OUTPUT_COUNTER_COLOR_BROWN         = 10;
}
