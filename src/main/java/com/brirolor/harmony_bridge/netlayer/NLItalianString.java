/*
 * Supplies Italian text for the inherited table. Row 0 holds error messages for codes 0 through
 * 19, and row 1 holds progress templates with %s placeholders.
 */
package com.brirolor.harmony_bridge.netlayer;

public class NLItalianString extends NLStringResource
{
	public NLItalianString()
	{
		m_StringArray[0][0] = "Nessun errore.";
		m_StringArray[0][1] = "Errore generale della rete";
		m_StringArray[0][2] = "Password non accettata";
		m_StringArray[0][3] = "Server già fuori servizio.";
		m_StringArray[0][4] = "Il dispositivo è impegnato o spento. Controllarne lo stato e la rete, quindi riprovare.";
		m_StringArray[0][5] = "Il dispositivo è impegnato o spento. Controllarne lo stato e la rete, quindi riprovare.";
		m_StringArray[0][6] = "Versione errata del software di rete.";
		m_StringArray[0][7] = "Transazioni annullate dall'utente.";
		m_StringArray[0][8] = "Esiste già un collegamento aperto.";
		// Index 9 shares its first sentence with index 15, so the two codes differ only by the
		// advice that index 15 adds.
		m_StringArray[0][9] = "Errore di connessione alla rete.";
		m_StringArray[0][10] = "Il server collegato non è un Fiery.";
		m_StringArray[0][11] = "Numero eccessivo di ID di connessione.";
		m_StringArray[0][12] = "Errore di allocazione di memoria.";
		m_StringArray[0][13] = "Eccedenza di dati nella transazione.";
		m_StringArray[0][14] = "Errore di parametro.";
		m_StringArray[0][15] = "Errore di connessione alla rete. Uscire da WebSpooler, quindi riprovare.";
		m_StringArray[0][16] = "Errore di lettura dalla rete.";
		m_StringArray[0][17] = "Errore di scrittura sulla rete.";
		m_StringArray[0][18] = "Impossibile trovare il server. Verificare i collegamenti della rete, quindi riprovare.";
		m_StringArray[0][19] = "Errore di chiusura collegamento.";
		                
		// The templates keep the placeholder count and order of the other tables: count then name
		// for indices 0 and 1, one value for index 2.
		m_StringArray[1][0] = "Invio di %s byte a %s...";
		m_StringArray[1][1] = "Ricevuti %s byte da %s";
		m_StringArray[1][2] = "Analisi... %s% completata.";
	}
}
