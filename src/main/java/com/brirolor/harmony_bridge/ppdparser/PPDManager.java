package com.brirolor.harmony_bridge.ppdparser;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The options of one device's PPD: an EFPPDEntry for each *OpenUI/*CloseUI block, holding a
 * PPDTuple for each of its options and the *Default value as the default and current option.
 */
public class PPDManager
{
	protected Vector	m_EntryList;

	public PPDManager()
	{
		// Sets up the PPD strings (EFPPDEntry reads them) in the current language.
		new PPDResource();
		m_EntryList = new Vector();
	}

	/**
	 * Reads the PPD lines. "*OpenUI *Keyword/Translation: PickOne" opens an entry (PickOne,
	 * PickMany or Boolean), "*Keyword option/Translation: ..." inside it adds an option and
	 * "*CloseUI" ends it; "*DefaultKeyword: option" sets the entry's default wherever it stands.
	 * Other lines are skipped.
	 */
	public void Parse(Vector lines)
	{
		Hashtable defaults = new Hashtable();
		EFPPDEntry current = null;

		for (Enumeration e = lines.elements(); e.hasMoreElements(); )
		{
			String line = ((String)e.nextElement()).trim();
			int colon = line.indexOf(':');

			if (line.startsWith("*OpenUI") && colon > 0)
			{
				String[] name = SplitTranslation(line.substring(7, colon).trim());
				current = new EFPPDEntry(name[0]);
				current.setEntryValue(name[1]);
				String type = line.substring(colon + 1).trim();
				if (type.equals("PickOne"))
					current.setUIType(EFPPDEntry.PICKONE_UITYPE);
				else if (type.equals("PickMany"))
					current.setUIType(EFPPDEntry.PICKMANY_UITYPE);
				else if (type.equals("Boolean"))
					current.setUIType(EFPPDEntry.BOOLEAN_UITYPE);
				m_EntryList.addElement(current);
			}
			else if (line.startsWith("*CloseUI"))
			{
				current = null;
			}
			else if (line.startsWith("*Default") && colon > 0)
			{
				defaults.put(line.substring(8, colon).trim(), line.substring(colon + 1).trim());
			}
			else if (current != null && colon > 0 && line.startsWith("*" + current.getEntryKeyword() + " "))
			{
				String option = line.substring(current.getEntryKeyword().length() + 2, colon).trim();
				String[] name = SplitTranslation(option);
				current.addTuple(new PPDTuple(current.getEntryKeyword(), name[0], name[1]));
			}
		}

		for (Enumeration e = m_EntryList.elements(); e.hasMoreElements(); )
		{
			EFPPDEntry entry = (EFPPDEntry)e.nextElement();
			String def = (String)defaults.get(entry.getEntryKeyword());
			if (def != null)
				entry.setDefaultTupleKeyword(def);
		}
	}

	/**
	 * "*Resolution/Print Resolution" gives {"Resolution", "Print Resolution"}; without a
	 * translation the keyword stands for both.
	 */
	private static String[] SplitTranslation(String s)
	{
		if (s.startsWith("*"))
			s = s.substring(1);
		int slash = s.indexOf('/');
		if (slash < 0)
			return new String[] { s, s };
		return new String[] { s.substring(0, slash), s.substring(slash + 1) };
	}

	/** The EFPPDEntry objects, in the PPD's order. */
	public Vector getEntryList()
	{
		return m_EntryList;
	}

	/**
	 * The entry with the given keyword, with or without its leading "*"; null when the PPD has
	 * none.
	 */
	public EFPPDEntry findEntry(String keyword)
	{
		if (keyword.startsWith("*"))
			keyword = keyword.substring(1);
		for (Enumeration e = m_EntryList.elements(); e.hasMoreElements(); )
		{
			EFPPDEntry entry = (EFPPDEntry)e.nextElement();
			if (entry.getEntryKeyword().equals(keyword))
				return entry;
		}
		return null;
	}

	/**
	 * True when the PPD has the entry and the entry has the option.
	 */
	public boolean CheckValue(String keyword, String value)
	{
		EFPPDEntry entry = findEntry(keyword);
		if (entry == null)
			return false;
		for (int i = 0; i < entry.tupleCount(); i++)
		{
			if (entry.getIndexedTuple(i).getKeyword().equals(value))
				return true;
		}
		return false;
	}
}
