/*
 * Builds the French string table by assigning each slot of the inherited m_StringArray. It keeps
 * the row layout shared with the other language classes: conflict message, buttons, job tab and
 * custom page size.
 */
package com.brirolor.harmony_bridge.ppdparser;

public class PPDFrenchString extends PPDStringResource {
    public PPDFrenchString() {
	// Conflict Resolution
	m_StringArray[0][0]		= "Le paramètre \"";
	m_StringArray[0][1]		= "\" de l'option \"";
	m_StringArray[0][2]		= "\", est incompatible avec d'autres options sélectionnées, présentées ci-dessous";
	m_StringArray[0][3]		= "Pour résoudre les conflits ci-dessous, cliquez sur Résoudre. Pour revenir à la sélection précédente, cliquez sur Annuler.";
	// Button Names
	m_StringArray[1][0]		= "OK";
	// Row 1 holds the button and tab captions in the order OK, Cancel, Resolve, General, Conflict,
	// matching the other languages.
	m_StringArray[1][1]	= "Annuler";
	m_StringArray[1][2]	= "Résoudre";
	m_StringArray[1][3]	= "Général";
	m_StringArray[1][4]	= "Conflit";
	
	// Job tab
	m_StringArray[2][0]     = "Tâche";
	m_StringArray[2][1] = "Copies";
	m_StringArray[2][2]  = "Plage";    
	
	// Define a custom size
	m_StringArray[3][0]      = "Format personnalisé:";
	m_StringArray[3][1]      = "Unités";
	m_StringArray[3][2]      = "Largeur";
	m_StringArray[3][3]     = "Hauteur";
	m_StringArray[3][4]     = "Personnalisé";
	m_StringArray[3][5] = "pouces";
	// The cm, point and mm unit labels keep the English spelling; only the inch label is
	// translated.
	m_StringArray[3][6]        = "cm";
	m_StringArray[3][7]     = "point";
	m_StringArray[3][8]     = "mm";  
    }
    
}
