/*
 * Holds integer codes for output media types, plus a version string, as static constants of a
 * class. Each name and value matches the interface whose name ends in Enum, so either can be
 * referenced. -2 marks unspecified, and the named types run from 1 to 9 without gaps.
 */
package com.brirolor.harmony_click;

public class HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_TYPE
{
	public static final String HARMONY_CLICK_COUNTER_VERSION								="1.00";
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
}
