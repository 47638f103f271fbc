/*
 * Interface form of the source codes, matching the class constants name for name and value for
 * value, so implementers can use them unqualified.
 */
package com.brirolor.harmony_click;

public interface HARMONY_CLICK_OUTPUT_COUNTER_SOURCEEnum
{
	public static final String HARMONY_CLICK_COUNTER_VERSION								="1.00";
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_SOURCE_UNSPECIFIED=-2;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_SOURCE_PRINTER=1;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_SOURCE_COPIER =2;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_SOURCE_FAX=3;
	/**
	 * Combined sources are separate codes, not bit sums. OR-ing COPIER and PRINTER yields 3, the
	 * FAX code.
	 */
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_SOURCE_COPIERANDPRINTER=4;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_SOURCE_COPIERANDFAX=5;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_SOURCE_PRINTERANDFAX=6;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_SOURCE_TOTAL=7;
	
} /* End of INterface - HARMONY_CLICK_OUTPUT_COUNTER_SOURCEEnum - Interface */
