/*
 * Provides the German UI strings by filling the inherited m_StringArray slot by slot. It uses the
 * same indices as the other language classes, so callers pick text by position alone.
 */
package com.brirolor.harmony_bridge.ppdparser;

public class PPDGermanString extends PPDStringResource {
    public PPDGermanString()
    {
	// Conflict Resolution
	m_StringArray[0][0]		= "Die Einstellung \"";
	// The quote marks that close [0][0], wrap this separator and open [0][2] leave gaps for two
	// quoted values, which come out as "a" = "b".
	m_StringArray[0][1]		= "\" = \"";
	m_StringArray[0][2]		= "\", führt zu Konflikten mit anderen ausgewählten Optionen. Die Liste enthält diese Optionen.";
	m_StringArray[0][3]		= "Wählen Sie Beheben, um die Konflikte wie unten gezeigt zu lösen. Mit Abbrechen kehren Sie zur vorherigen Auswahl zurück.";
	
	// Button Names
	m_StringArray[1][0]		= "OK";
	m_StringArray[1][1]	= "Abbrechen";
	m_StringArray[1][2]	= "Beheben";
	m_StringArray[1][3]	= "Allgemein";
	m_StringArray[1][4]	= "Konflikt";
	
	// Job tab
	m_StringArray[2][0]     = "Auftrag";
	m_StringArray[2][1] = "Kopien";
	// [2][2] sits in the slot that the other languages use for the page range label.
	m_StringArray[2][2]  = "Einträge";    
	
	// Define a custom size
	m_StringArray[3][0]      = "Eigenes Papierformat:";
	m_StringArray[3][1]      = "Maßeinheit";
	m_StringArray[3][2]      = "Breite";
	m_StringArray[3][3]     = "Höhe";
	m_StringArray[3][4]     = "Eigenes";
	m_StringArray[3][5] = "Zoll";
	m_StringArray[3][6]        = "cm";
	m_StringArray[3][7]     = "Punkt";
	m_StringArray[3][8]     = "mm";  
    }
}
