/*
 * Supplies the English UI text by filling the inherited m_StringArray table in its constructor.
 * Each row groups one area of the dialog, and every language subclass fills the same slots, so one
 * index pair picks the same label in any language.
 */
package com.brirolor.harmony_bridge.ppdparser;

/** 
 * This class holds English UI strings.
 *
 */
public class PPDEnglishString extends PPDStringResource {
    public PPDEnglishString()
    {
	// Conflict Resolution
	m_StringArray[0][0]		= "You are attempting to set \"";
	// [0][0] ends with a quote mark, this separator is wrapped in quote marks and [0][2] starts
	// with one, which leaves gaps for two quoted values.
	m_StringArray[0][1]		= "\" to \"";
	m_StringArray[0][2]		= "\", which is incompatible with other selected options. Below is a list of these options.";
	m_StringArray[0][3]		= "To resolve the conflict as shown below, click Resolve. To return to the previous selection, click Cancel.";
	
	// Button Names
	m_StringArray[1][0]		= "OK";
	m_StringArray[1][1]	= "Cancel";
	m_StringArray[1][2]	= "Resolve";
	m_StringArray[1][3]	= "General";
	m_StringArray[1][4]	= "Conflict";
	
	// Job tab
	m_StringArray[2][0]     = "Job";
	m_StringArray[2][1] = "Copies";
	m_StringArray[2][2]  = "Range";    
	
	// Define a custom size
	m_StringArray[3][0]      = "Custom Page Size:";
	m_StringArray[3][1]      = "Units";
	m_StringArray[3][2]      = "Width";
	m_StringArray[3][3]     = "Height";
	m_StringArray[3][4]     = "Custom";
	m_StringArray[3][5] = "inch";
	m_StringArray[3][6]        = "cm";
	m_StringArray[3][7]     = "point";
	m_StringArray[3][8]     = "mm";  
    }
}
