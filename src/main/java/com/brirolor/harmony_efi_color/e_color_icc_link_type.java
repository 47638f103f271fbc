/*
 * Integer codes for ICC link types, with the four rendering intents numbered 0 to 3.
 */
package com.brirolor.harmony_efi_color;

public class e_color_icc_link_type {
    public static final int COLR_ICC_LINK_PERCEPTUAL = 0x00000000;
    public static final int COLR_ICC_LINK_RELATIVE = 0x00000001;
    public static final int COLR_ICC_LINK_SATURATION = 0x00000002;
    public static final int COLR_ICC_LINK_ABSOLUTE = 0x00000003;
    public static final int COLR_ICC_LINK_ALL = 0x7fffffff;
    /**
     * As an int, 0x80000000 is Integer.MIN_VALUE, so only UNKNOWN is negative.
     */
    public static final int COLR_ICC_LINK_UNKNOWN = 0x80000000;
}
