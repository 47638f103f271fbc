/*
 * Interface copy of the support flag: 1 is true, 2 is false, and any other value matches neither.
 */
package com.brirolor.harmony_click;

public interface HARMONY_CLICK_OUTPUT_COUNTS_SUPPORTEDEnum
{
	public static final String HARMONY_CLICK_COUNTER_VERSION								="1.00";
	public static final int HARMONY_CLICK_OUTPUT_COUNTS_SUPPORTED_TRUE=1;
	public static final int HARMONY_CLICK_OUTPUT_COUNTS_SUPPORTED_FALSE=2;
}
