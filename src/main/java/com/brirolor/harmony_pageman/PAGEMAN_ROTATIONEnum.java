/*
 * Integer rotation codes; 0 marks an unknown rotation, 1 to 4 the angles.
 */
package com.brirolor.harmony_pageman;

public interface PAGEMAN_ROTATIONEnum {
	int PAGEMAN_ROTATE_UNKNOWN= 0;
	int PAGEMAN_ROTATE_0 = 1;
	int PAGEMAN_ROTATE_90 = 2;
	int PAGEMAN_ROTATE_270 = 3;
	int PAGEMAN_ROTATE_180 = 4;
}
