/*
 * Fills the inherited m_StringArray with Italian UI text, one row per dialog area, using the same
 * indices as the other language subclasses.
 */
package com.brirolor.harmony_bridge.ppdparser;

public class PPDItalianString extends PPDStringResource {
    public PPDItalianString()
    {
	// Conflict Resolution
	m_StringArray[0][0]		= "Si sta tentando di impostare \"";
	m_StringArray[0][1]		= "\" su  \"";
	m_StringArray[0][2]		= "\", tale selezione è incompatibile con le altre opzioni selezionate. Segue un elenco di tali opzioni.";
	m_StringArray[0][3]		= "Per risolvere i conflitti come mostrato sotto, fare clic su Risolvi. Per tornare alla selezione precedente, fare clic su Annulla.";
	
	// Button Names
	m_StringArray[1][0]		= "OK";
	m_StringArray[1][1]	= "Annulla";
	m_StringArray[1][2]	= "Risolvi";
	m_StringArray[1][3]	= "Generale";
	m_StringArray[1][4]	= "Conflitto";
	
	// Job tab
	m_StringArray[2][0]			= "Lavoro";
	m_StringArray[2][1]		= "Copie";
	m_StringArray[2][2]		= "Intervallo";	
	// Define a custom size
	m_StringArray[3][0]      = "Personalizza formato carta:";
	m_StringArray[3][1]      = "Unità";
	m_StringArray[3][2]      = "Larghezza";
	m_StringArray[3][3]     = "Altezza";
	m_StringArray[3][4]     = "Personalizza";
	m_StringArray[3][5] = "Pollici";
	m_StringArray[3][6]        = "cm";
	m_StringArray[3][7]     = "punti";
	m_StringArray[3][8]     = "mm";    
    }
}
