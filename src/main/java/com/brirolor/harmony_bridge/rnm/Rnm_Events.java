package com.brirolor.harmony_bridge.rnm;

/**
 * Receives what a socket's notifier takes in besides query replies.
 */
public interface Rnm_Events
{
	/** A block of the reply to a command sent with WriteWithResponse. */
	public void OnPostCmd_Events(SP_Rnm_MessageBlock block);

	/** A whole Rnm message: "rNm0", its type, then its record. */
	public void OnPostRnm_Events(byte[] rnm);
}
