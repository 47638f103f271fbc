/*
 * Interface holding the same two settings codes, server 1 and PPD 2.
 */
package com.brirolor.harmony_efi_color;

public interface ColorPresetSettingsEnum 
{	

		
	public final static int COLOR_PRESET_SETTINGS_SERVER = 1;
	public final static int COLOR_PRESET_SETTINGS_PPD = 2;
}
