/*
 * Integer status codes for color preset operations, numbered consecutively from 0 to 11.
 */
package com.brirolor.harmony_efi_color;

public class ColorPresetStatus 
{	

		
	/**
	 * Zero is the only success value; each code from 1 to 11 names a distinct error condition,
	 * such as a null key or an unknown device.
	 */
	public final static int COLOR_PRESET_SUCCESS = 0;
	public final static int COLOR_PRESET_INVALID_PARAM = 1;
	public final static int COLOR_PRESET_INVALID_ACCESS = 2;
	public final static int COLOR_PRESET_INVALID_KEY = 3;
	public final static int COLOR_PRESET_INVALID_VALUE = 4;
	public final static int COLOR_PRESET_NULL_KEY = 5;
	public final static int COLOR_PRESET_NULL_VALUE = 6;
	public final static int COLOR_PRESET_OUT_OF_MEMORY = 7;
	public final static int COLOR_PRESET_UNKNOWN_DEVICE = 8;
	public final static int COLOR_PRESET_INVALID_HANDLE = 9;
	public final static int COLOR_PRESET_IN_USE = 10;
	public final static int COLOR_PRESET_INTERNAL_ERROR = 11;
}
