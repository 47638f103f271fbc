/*
 * Mirrors the rotation codes of the constant interface as public static final int fields.
 */
package com.brirolor.harmony_pageman;

public class PAGEMAN_ROTATION {

    public static final int PAGEMAN_ROTATE_UNKNOWN = PAGEMAN_ROTATIONEnum.PAGEMAN_ROTATE_UNKNOWN;
    public static final int PAGEMAN_ROTATE_0 = PAGEMAN_ROTATIONEnum.PAGEMAN_ROTATE_0;
    public static final int PAGEMAN_ROTATE_90 = PAGEMAN_ROTATIONEnum.PAGEMAN_ROTATE_90;
    /**
     * Codes don't rise with angle: 270 is 3, 180 is 4.
     */
    public static final int PAGEMAN_ROTATE_270 = PAGEMAN_ROTATIONEnum.PAGEMAN_ROTATE_270;
    public static final int PAGEMAN_ROTATE_180 = PAGEMAN_ROTATIONEnum.PAGEMAN_ROTATE_180;

}
