/*
 * Integer codes for color data styles, numbered consecutively from 0 to 10.
 */
package com.brirolor.harmony_efi_color;

public class e_color_datastyle 
{	 
	/**
	 * The values start at zero and have no gaps, so any code from 0 to 10 can index an
	 * eleven-entry table.
	 */
	public final static int COLR_DATASTYLE_UNCAL = 0;
	public final static int COLR_DATASTYLE_VERIFY = 1;
	public final static int COLR_DATASTYLE_SET = 2;
	public final static int COLR_DATASTYLE_BETR = 3;
	public final static int COLR_DATASTYLE_DEFG = 4;
	public final static int COLR_DATASTYLE_FAST = 5;
	public final static int COLR_DATASTYLE_GLOBAL = 6;
	public final static int COLR_DATASTYLE_MAIN = 7;
	public final static int COLR_DATASTYLE_S4X4 = 8;
	public final static int COLR_DATASTYLE_RASTEREDIT = 9;
	public final static int COLR_DATASTYLE_MGD = 10;
}
