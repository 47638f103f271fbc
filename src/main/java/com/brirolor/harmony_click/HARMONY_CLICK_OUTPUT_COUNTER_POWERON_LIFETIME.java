/*
 * Two codes choose between a power-on counter (1) and a lifetime counter (2); zero selects
 * neither.
 */
package com.brirolor.harmony_click;

public class HARMONY_CLICK_OUTPUT_COUNTER_POWERON_LIFETIME
{
	public static final String HARMONY_CLICK_COUNTER_VERSION								="1.00";
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_POWERON_LIFETIME_POWERON=1;
	public static final int HARMONY_CLICK_OUTPUT_COUNTER_POWERON_LIFETIME_LIFETIME=2;
}
