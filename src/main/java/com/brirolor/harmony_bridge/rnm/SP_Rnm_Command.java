package com.brirolor.harmony_bridge.rnm;

/**
 * Marks a request whose reply goes to the Rnm callback instead of Read (see
 * FierySocket.WriteWithResponse); the reply's blocks carry it.
 */
public class SP_Rnm_Command
{
	public SP_Rnm_Command()
	{
	}
}
