package com.brirolor.harmony_bridge.ppdparser;

/**
 * A selection that resolves a constraint: the entry to change and the option to select in it.
 */
public class ConstraintResolutionItem
{
	protected EFPPDEntry	m_Entry;
	protected PPDTuple		m_Tuple;

	public ConstraintResolutionItem(EFPPDEntry entry, PPDTuple tuple)
	{
		m_Entry = entry;
		m_Tuple = tuple;
	}

	/** The keyword of the entry to change. */
	public String getKeyword()
	{
		return m_Entry.getEntryKeyword();
	}
}
