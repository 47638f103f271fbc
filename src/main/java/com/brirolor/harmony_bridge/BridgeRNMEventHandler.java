package com.brirolor.harmony_bridge;

import com.brirolor.harmony_bridge.netlayer.NLBridge;
import com.brirolor.harmony_bridge.rnm.Rnm_Events;
import com.brirolor.harmony_bridge.rnm.SP_Rnm_MessageBlock;

import java.util.Locale;

/**
 * The application side of a legacy connection: it hands the server's Rnm messages to its
 * BridgeRNM_Wnd, which applies them to the session's document, and gives the net layer its
 * language.
 */
public class BridgeRNMEventHandler implements Rnm_Events, NLBridge
{
	private BridgeRNM_Wnd m_RnmWnd = new BridgeRNM_Wnd();

	public BridgeRNMEventHandler()
	{
	}

	public void setBridgeSession(BridgeSession session)
	{
		m_RnmWnd.setBridgeSession(session);
	}

	public BridgeRNM_Wnd getBridgeRNM_Wnd()
	{
		return m_RnmWnd;
	}

	public void OnPostRnm_Events(byte[] rnm)
	{
		m_RnmWnd.processEvent(new BridgeRnm_Event(this, 1000, rnm));
	}

	/** The bridge sends no command whose reply comes to the callback. */
	public void OnPostCmd_Events(SP_Rnm_MessageBlock block)
	{
	}

	/** The language of the default locale, by its English name ("French", ...). */
	public String getLanguageString()
	{
		return Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
	}

	/** A library shows no status line. */
	public void showStatus(String status)
	{
	}
}
