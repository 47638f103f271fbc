/*
 * Interface copy of the power-on and lifetime codes, 1 and 2, with values equal to the class
 * constants.
 */
package com.brirolor.harmony_click;

public interface HARMONY_CLICK_OUTPUT_COUNTER_POWERON_LIFETIMEEnum
{
	public static final String HARMONY_CLICK_COUNTER_VERSION								="1.00";
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_POWERON_LIFETIME_POWERON=1;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_POWERON_LIFETIME_LIFETIME=2;
}
