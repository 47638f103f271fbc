/*
 * Fills the inherited m_StringArray with European Portuguese text. It uses the same row and column
 * slots as the other language classes, so one index names one UI string in every language.
 */
package com.brirolor.harmony_bridge.ppdparser;

public class PPDEuPortugueseString extends PPDStringResource {
    public PPDEuPortugueseString()
    {
	// Conflict Resolution
	m_StringArray[0][0]		= "Está a tentar definir \"";
	m_StringArray[0][1]		= "\" para \"";
	m_StringArray[0][2]		= "\", o qual é incompatível com as outras opções seleccionadas. A seguir é apresentada uma lista destas opções.";
	m_StringArray[0][3]		= "Para resolver o conflito como a seguir apresentado, faça clique em Resolver. Para regressar à selecção anterior, faça clique em Cancelar.";
	// Button Names
	m_StringArray[1][0]		= "OK";
	m_StringArray[1][1]	= "Cancelar";
	m_StringArray[1][2]	= "Resolver";
	m_StringArray[1][3]	= "Geral";
	m_StringArray[1][4]	= "Conflito";
	
	// Job tab
	m_StringArray[2][0]     = "Trabalho";
	m_StringArray[2][1] = "Cópias";
	// Row 2 holds the job tab labels: the tab title, the copies label and, in [2][2], the page
	// range label.
	m_StringArray[2][2]  = "Intervalo";    
	
	// Define a custom size
	m_StringArray[3][0]      = "Tamanho de Página Personalizado:";
	m_StringArray[3][1]      = "Unidades";
	m_StringArray[3][2]      = "Largura";
	m_StringArray[3][3]     = "Altura";
	// Slots [3][4] to [3][8] hold the same text as the English table.
	m_StringArray[3][4]     = "Custom";
	m_StringArray[3][5] = "inch";
	m_StringArray[3][6]        = "cm";
	m_StringArray[3][7]     = "point";
	m_StringArray[3][8]     = "mm";  
    }
}
