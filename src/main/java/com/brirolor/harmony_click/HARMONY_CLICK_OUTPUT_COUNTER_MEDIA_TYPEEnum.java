/*
 * Repeats the media type codes of the class with the same base name as interface constants, so
 * implementing classes can use them by simple name. Code that compares a value taken from one
 * against a constant of the other relies on the two staying equal.
 */
package com.brirolor.harmony_click;

public interface HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_TYPEEnum
{
	public static final String HARMONY_CLICK_COUNTER_VERSION								="1.00";
	/**
	 * Zero is not a code, so an int field left at its default matches no media type.
	 */
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_TYPE_UNSPECIFIED=-2;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_TYPE_PLAIN=1;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_TYPE_TRANSPARENCY=2;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_TYPE_HEAVY=3;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_TYPE_EXTRAHEAVY=4;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_TYPE_COATEDHEAVY=5;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_TYPE_COATEDEXTRAHEAVY=6;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_TYPE_TAB=7;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_TYPE_LABEL=8;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_TYPE_THIN=9;	
} /* End of INterface - HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_TYPEEnum - Interface */
