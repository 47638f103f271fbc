package com.brirolor.harmony_ctp;

/**
 * Spot colour information of a CTP session. Only the bridge names it, in calls that return -100
 * without reading or writing it, so it has no fields.
 */
public class SpotColorInfoStruct {

	/*constructor*/
	public SpotColorInfoStruct () {
	}
}
