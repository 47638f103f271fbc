package com.brirolor.harmony_bridge.netlayer;

/**
 * What the net layer needs from the application it runs in: the language of its messages and a
 * place to show its progress.
 */
public interface NLBridge
{
	/** One of EIResource.Languages. */
	public String getLanguageString();

	public void showStatus(String status);
}
