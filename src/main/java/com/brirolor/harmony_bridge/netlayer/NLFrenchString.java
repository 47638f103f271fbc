/*
 * Supplies French text for the inherited table. Row 0 holds error messages for codes 0 through 19,
 * and row 1 holds progress templates with %s placeholders.
 */
package com.brirolor.harmony_bridge.netlayer;

public class NLFrenchString extends NLStringResource
{
	public NLFrenchString()
	{
		m_StringArray[0][0] = "Pas d’erreur.";
		m_StringArray[0][1] = "Erreur réseau générale.";
		m_StringArray[0][2] = "Mot de passe refusé.";
		// Index 3 reads as a server that is already out of service, unlike the English table's
		// plain "not available".
		m_StringArray[0][3] = "Le serveur est déjà hors-service.";
		m_StringArray[0][4] = "Le périphérique de sortie est occupé ou éteint. Vérifiez son statut et le réseau puis réessayez.";		
		m_StringArray[0][5] = "Le périphérique de sortie est occupé ou éteint. Vérifiez son statut et le réseau puis réessayez.";
		m_StringArray[0][6] = "Mauvaise version de la couche réseau.";
		m_StringArray[0][7] = "Un utilisateur a annulé les transactions.";
		m_StringArray[0][8] = "Une connexion est déjà ouverte.";
		m_StringArray[0][9] = "L'un des connecteurs réseau est défectueux.";
		m_StringArray[0][10] = "Ce serveur n'est pas un Fiery.";
		m_StringArray[0][11] = "Il y a trop de numéros d'identification pour les connecteurs réseau.";
		m_StringArray[0][12] = "Erreur d’allocation mémoire";
		m_StringArray[0][13] = "Les données de cette transaction dépassent la capacité possible.";
		m_StringArray[0][14] = "Erreur de paramètre(s).";
		// Index 15 advises quitting and restarting an application instead of checking status and
		// network, which differs from the English and Portuguese text.
		m_StringArray[0][15] = "Erreur d’ouverture de socket réseau. Quittez WebSpooler et recommencez.";
		m_StringArray[0][16] = "Erreur de lecture à partir du réseau.";
		m_StringArray[0][17] = "Erreur d’écriture sur le réseau.";
		m_StringArray[0][18] = "Serveur introuvable. Vérifiez les connexions réseau et réessayez.";
		m_StringArray[0][19] = "Erreur de fermeture de socket.";
		                
		m_StringArray[1][0] = "Envoi de %s octets à %s...";
		m_StringArray[1][1] = "%s octets reçus de %s";
		// Index 2 moves the percentage to the end of the sentence but keeps a single placeholder,
		// like the other tables.
		m_StringArray[1][2] = "Analyse effectuée à %s%.";
	}
}
