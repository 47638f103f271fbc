/*
 * Integer codes for which output source a counter covers: -2 for unspecified and 1 to 7 otherwise.
 */
package com.brirolor.harmony_click;

public class HARMONY_CLICK_OUTPUT_COUNTER_SOURCE
{
	public static final String HARMONY_CLICK_COUNTER_VERSION								="1.00";
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_SOURCE_UNSPECIFIED=-2;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_SOURCE_PRINTER=1;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_SOURCE_COPIER =2;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_SOURCE_FAX=3;
	/**
	 * Combined sources have their own codes rather than OR-ed bits. PRINTER | COPIER gives 1 | 2 =
	 * 3, which is FAX, so a combination must use one of these values.
	 */
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_SOURCE_COPIERANDPRINTER=4;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_SOURCE_COPIERANDFAX=5;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_SOURCE_PRINTERANDFAX=6;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_SOURCE_TOTAL=7;
	
}
