/*
 * Fills the inherited string table with English text. Row 0 holds network error messages indexed
 * by error code 0 to 19, and row 1 holds progress messages whose %s placeholders are filled in by
 * the caller.
 */
package com.brirolor.harmony_bridge.netlayer;

public class NLEnglishString extends NLStringResource
{
	public NLEnglishString()
	{
		// Indices 4 and 5 carry identical text, so both codes show the user the same message.
		m_StringArray[0][0] = "No error.";
		m_StringArray[0][1] = "General network error.";
		m_StringArray[0][2] = "Password declined.";
		m_StringArray[0][3] = "Server is not available.";
		m_StringArray[0][4] = "Output device is busy or turned off. Check status and network, then try again.";
		m_StringArray[0][5] =  "Output device is busy or turned off. Check status and network, then try again.";
		m_StringArray[0][6] =  "Wrong version of network layer software.";
		m_StringArray[0][7] = "User canceled transactions.";
		m_StringArray[0][8] = "You already have an opened connection.";
		m_StringArray[0][9] = "Socket of network connection is bad.";
		m_StringArray[0][10] =  "The connected server is not a Fiery.";
		m_StringArray[0][11] =  "Too many socket IDs.";
		m_StringArray[0][12] =  "Memory allocation error";
		m_StringArray[0][13] =  "Data overflow in transaction.";
		m_StringArray[0][14] =  "Parameter error.";
		m_StringArray[0][15] =  "Open network socket error. Check status and network, then try again.";
		m_StringArray[0][16] =  "Error reading network.";
		m_StringArray[0][17] =  "Error writing network.";
		m_StringArray[0][18] =  "Can't find server. Check status and network, then try again.";
		m_StringArray[0][19] =  "Error closing socket.";
		
		// Every translation keeps the same placeholders in this order: two for indices 0 and 1,
		// count before name, and one for index 2.
		m_StringArray[1][0] = "Sending %s bytes to %s...";
		m_StringArray[1][1] = "Received %s bytes from %s";
		m_StringArray[1][2] = "Parsing... %s% done.";
	}
}
