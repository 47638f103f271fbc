/*
 * Supplies German text for the inherited table. Row 0 holds error messages for codes 0 through 19,
 * and row 1 holds progress templates with %s placeholders.
 */
package com.brirolor.harmony_bridge.netlayer;

public class NLGermanString extends NLStringResource
{
	public NLGermanString()
	{
		m_StringArray[0][0] = "Kein Fehler.";
		m_StringArray[0][1] = "Allgemeiner Netzwerkfehler";
		m_StringArray[0][2] = "Das Kennwort wurde nicht akzeptiert.";
		// Index 3 describes the server as already deactivated, a different meaning from the
		// English "not available".
		m_StringArray[0][3] = "Server ist bereits deaktiviert.";
		m_StringArray[0][4] = "Das Ausgabegerät ist belegt oder abgeschaltet. Überprüfen Sie den Status und das Netzwerk und versuchen Sie es erneut.";
		m_StringArray[0][5] =  "Das Ausgabegerät ist belegt oder abgeschaltet. Überprüfen Sie den Status und das Netzwerk und versuchen Sie es erneut.";
		m_StringArray[0][6] =  "Version der Vermittlungsschicht ist ungültig.";
		m_StringArray[0][7] = "Transaktionen durch Anwender abgebrochen.";
		m_StringArray[0][8] = "Es ist schon eine Verbindung geöffnet.";
		m_StringArray[0][9] = "Socket der Netzwerkverbindung ist defekt.";
		m_StringArray[0][10] =  "Der verbundene Server ist kein Fiery XJ Server.";
		m_StringArray[0][11] =  "Zu viele Socket-IDs.";
		m_StringArray[0][12] =  "Speicherzuordnungsfehler.";
		m_StringArray[0][13] =  "Datenüberlauf bei Transaktion";
		m_StringArray[0][14] =  "Parameterfehler.";
		// Index 15 tells the user to quit and restart an application, where the English table asks
		// them to check status and network.
		m_StringArray[0][15] =  "Fehler beim Öffnen des Socket. Beenden Sie WebSpooler, und starten Sie neu.";
		m_StringArray[0][16] =  "Fehler beim Lesen im Netzwerk.";
		m_StringArray[0][17] = "Fehler beim Schreiben im Netzwerk.";
		m_StringArray[0][18] =  "Server fehlt. Prüfen Sie die Netzwerkverbindungen, und wiederholen Sie den Versuch.";
		m_StringArray[0][19] =  "Fehler beim Schließen des Socket.";
		                
		// Indices 0 and 1 keep two placeholders and index 2 keeps one, in the same order as the
		// other tables.
		m_StringArray[1][0] = "Senden: %s Byte an %s...";
		m_StringArray[1][1] = "Empfangen: %s Byte von %s";
		m_StringArray[1][2] = "Syntaxprüfung... %s% ok.";
	}
}
