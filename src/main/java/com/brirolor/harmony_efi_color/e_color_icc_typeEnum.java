/*
 * Interface holding the ICC profile type codes 0 to 5, where 0 marks an unknown type.
 */
package com.brirolor.harmony_efi_color;

public interface e_color_icc_typeEnum 
{	
	public final static int COLR_ICC_TYPE_UNKNOWN = 0;
	public final static int COLR_ICC_TYPE_RGBSOURCE = 1;
	public final static int COLR_ICC_TYPE_SIMULATION = 2;
	public final static int COLR_ICC_TYPE_OUTPUT = 3;
	public final static int COLR_ICC_TYPE_NAMEDCOLOR = 4;
	public final static int COLR_ICC_TYPE_DEVICELINK = 5;
	
	
}
