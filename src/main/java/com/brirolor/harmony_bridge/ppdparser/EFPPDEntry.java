package com.brirolor.harmony_bridge.ppdparser;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This represents a element of a PPD entry. It corresponds to a PPD
 * structure such as *Entry ....
 *
 */
public class EFPPDEntry {
    
    // Constants
    public static final int	PICKONE_UITYPE	= 0x01;
    /**
     * UI type codes. ReconcileHI handles only PICKONE and BOOLEAN and throws for every other
     * value, including the initial NONE.
     */
    public static final int	PICKMANY_UITYPE	= 0x02;
    public static final int	BOOLEAN_UITYPE  = 0x03;
    public static final int	EDIT_UITYPE	= 0x04;
    
    public static final int	NONE_UITYPE	= 0x00;
    
    
    public static final String PAGE_RANGE = "Prange";
    
    // Constraint Proxy Constants
    // What kind of entry to constrain.
    public static final int	BOTH_ENTRY	= 0;
    public static final int	LEFT_ENTRY	= 1;
    public static final int	RIGHT_ENTRY	= 2;
    
    
    
    
    /**
     * Strips one leading "*", so "*Resolution" and "Resolution" give the same entry keyword. A
     * null keyword throws.
     */
    public EFPPDEntry( String keyword ) {
	m_uiType = NONE_UITYPE;
	if(keyword.startsWith("*"))
	    m_EntryKeyword = keyword.substring(1);
	else
	    m_EntryKeyword = keyword;
	
	m_PPDTupleList = new Vector();
	m_UIComponent  = new Vector();
	m_UIPoint      = new Vector();
	m_KeyAttribute = new Vector();
    }
    
    /**
     * Adds a Component to the list.
     *
     * @param comp Component to add.
     * @param pt Location of the component. 
     */
    public void addUIComponent( Component comp, Point pt )
    {
	// m_UIComponent and m_UIPoint are parallel lists, so index i in one matches index i in the
	// other. Always add or clear both together.
	m_UIComponent.addElement(comp);
	m_UIPoint.addElement(pt);
    }
    
     /**
     * Removes all UI components and their locations.
     *
     */
    public void clearUIComponent()
    {  
        m_UIComponent.removeAllElements();
        m_UIPoint.removeAllElements();
    }
    
    /**
     * Fetches the UI components.
     *
     * @return The UI components.
     */
    public Vector getUIComponent() {
	// Returns the live internal Vector, so changes by the caller alter this entry.
	return m_UIComponent;
    }
    
    /**
     * Sets the key attribute.
     *
     * @param kattr Key attribute.
     */
    public void addKeyAttribute( PPDTuple kattr ) {    
	// A null attribute is ignored rather than stored.
	if(kattr != null)
	    m_KeyAttribute.addElement(kattr);
    }
    
    /**
     * Fetches the key attribute.
     *
     * @return Key attribute.
     */
    public Vector getKeyAttribute() {
	return m_KeyAttribute;
    }
    /**
     * Counts the number of tuples. These indicate how many options
     * are selectable within the entry.
     *
     * @return Number of tuples. 
     */
    public int tupleCount() {
	return m_PPDTupleList.size();
    }
    /**
     * Adds a PPDTuple to the internal list. The tuples are ordered 
     * as they appear in the PPD, as well as the order in which new
     * tuples are added.
     *
     * @param ppdtuple PPDTuple to add.
     */
    public void addTuple( PPDTuple ppdtuple ) {
	m_PPDTupleList.addElement(ppdtuple);
    }
    
    public void setEntryValue( String str ) {
	m_EntryValue = str;
    }
    
    public void setQuery( String query ) {
	m_Query = query;
    }
    
    public void setUtilities( String uty ){
	// Stored lower-cased. A null argument throws.
	m_Utilities = uty.toLowerCase();
    }
    
    public void setGroupKeyword( String gkw ){
	// Stored lower-cased. A null argument throws.
	m_GroupKeyword = gkw.toLowerCase();
    }
    
    public void setGroupValue( String val ){
	m_GroupValue = val;
    }
    
    public void setUIType( int type ) {
	m_uiType = type;
    }
    
    public void setUILength( int l ) {
	m_uiLength = l;
    }
    /**
     * Sets the keyword of the default choice.
     *
     * @param kw Keyword of the default tuple. 
     */
    public void setDefaultTupleKeyword( String kw ) {
	// Also resets the current selection, so call setCurrentTupleKeyword after this, not before.
	m_defaultTupleKeyword = kw;
	m_currentTupleKeyword = kw;
    }
    
    public void setCurrentTupleKeyword( String cpt ) {
	m_currentTupleKeyword = cpt;
    }
    public void resetCurrentTupleKeyword() {
	m_currentTupleKeyword = m_defaultTupleKeyword;
    }
    
    public int getUILength()
    {
	return m_uiLength;
    }
    /**
     * Sets the Harmony Imaging Architecture type of this entry.
     *
     * @param hiType Harmony Imaging Architecture type.
     * @see #getHarmonyAttrType
     */
    public void setHarmonyAttrType( int hiType )
    {
	m_HarmonyAttrType = hiType;
    }
    
    /**
     * Returns the Harmony Imaging Architecture type of this entry.
     *
     * @return Harmony Imaging Architecture type.
     * @see #setHarmonyAttrType
     */
    public int getHarmonyAttrType() {
	return m_HarmonyAttrType;
    }
    
    public String getQuery() {
	return m_Query;
    }
    
    public String getEntryKeyword() {
	return m_EntryKeyword;
    }
    
    /**
     * Same value as getEntryKeyword.
     */
    public String getKeyword() {
	return m_EntryKeyword;
    }
    
    public void setFlags( String flags )
    {
	// A substring test, case-sensitive: any flags text containing "Rerip" sets the flag. Each call
	// overwrites the earlier result.
	if( flags.indexOf(kReripFlagString) != -1 )
	{
	    mReripRequired = true;
	}
	else
	{
	    mReripRequired = false;
	}
    }
    
    public int getUIType() { 
	return m_uiType;
    }
    
    public String getEntryValue(){
	return m_EntryValue;
    }
    
    public String getGroupKeyword() {
	return m_GroupKeyword;
    }
    
    public String getUtilities() {
	return m_Utilities;
    }
    
    public String getDefaultTupleKeyword() {
	return m_defaultTupleKeyword;
    }
    
    public String getCurrentTupleKeyword() {
	return m_currentTupleKeyword;
    }
    
    public PPDTuple getIndexedTuple(int ii) {
	return (PPDTuple)m_PPDTupleList.elementAt(ii);
    }
    
    public boolean filterUtilities() {
	// Setup is detected only through this field. Without a Utilities value the entry is never
	// treated as one.
	if( m_Utilities == null ) {
	    return false;
	}
	
	if( m_Utilities.equalsIgnoreCase("Setup") ) {
	    return true;
	}
	return false;
    }
    
    public boolean noGroupInfo() {
	return ((m_GroupKeyword == null) || (m_GroupKeyword.length() == 0));
    }
    
    /**     
     * Determines if the PPDTuple correspondig to the current option selection
     * is "on" or "true", where these are the possible values that can
     * make a boolean option evaluate to true.
     * 
     * @return <code>true</code> if the current PPDTuple is "on" or "true", or <code>false</code> for any other value.
     */
    public boolean getCurrentBooleanSetting() {
	// The result stays false when no current keyword is set or no tuple matches it. A matching
	// tuple with a null value throws.
	boolean result = false;
	PPDTuple tuple = null;
	
	Enumeration et = m_PPDTupleList.elements();
	while( et.hasMoreElements() ) {
	    PPDTuple ppdtuple = (PPDTuple)et.nextElement();
	    String keyword = ppdtuple.getKeyword();
	    if( keyword == null ) {
		continue;
	    }
	    
	    if( keyword.equals(m_currentTupleKeyword) ) {
		tuple = ppdtuple;
		String value = tuple.getValue();
		
		// The keyword or the human value counts, case-insensitively. For example, keyword "Opt1"
		// with value "On" gives true.
		if( keyword.equalsIgnoreCase("true") || keyword.equalsIgnoreCase("on") ||
		    value.equalsIgnoreCase("true") || value.equalsIgnoreCase("on")) 
		{
		    result = true;
		}
		else
		{
		    result = false;
		}
		
		break;
	    }
	}
	
	return result;
    }
    
    /**
     * Expands a constraint into constraints on the options of this entry,
     * skipping the "None", "False" and "Off" options.
     *
     * @param ecr The vector to place the expanded constraints.
     * @param con The constraint to be expanded.
     * @param e an entry to constrain
     * @param entryType determines which Choice in the constraint to constrain with e.
     */
    public void ExpandEntryConstraints(Vector ecr, UIConstraint con, EFPPDEntry e, int entryType) {
	
	for( Enumeration st = m_PPDTupleList.elements(); st.hasMoreElements(); ) 
	{
	    PPDTuple tuple = (PPDTuple)st.nextElement();
	    
	    String keyword = tuple.getKeyword();
	    // Skipping compares exact case, so "none" or "OFF" are still expanded.
	    if( keyword.equals("None") || keyword.equals("False") || keyword.equals("Off")) {
		continue;
	    }
	    
	    UIConstraint uiConst = null;
	    if( entryType == BOTH_ENTRY )
	    {
		// BOTH_ENTRY adds every pair at once and ignores con. For example, 2 kept tuples here and
		// 3 in e give 6 constraints.
		int count = e.tupleCount();
		for( int j=0; j<count; j++ ) 
		{
		    PPDTuple otherTuple = e.getIndexedTuple(j);
		    if( !otherTuple.getKeyword().equals("None") && !otherTuple.getKeyword().equals("False") && !otherTuple.getKeyword().equals("Off") )
		    {
			ecr.addElement(new UIConstraint( tuple.getEntryKeyword(), keyword, otherTuple.getEntryKeyword(), otherTuple.getKeyword()));
		    }
		}
	    }
	    else if( entryType == LEFT_ENTRY ) // Contstrain the Old From entry.
	    {
		uiConst = new UIConstraint( tuple.getEntryKeyword(),keyword,con.getKeyword2(),con.getOption2());
	    }
	    else if( entryType == RIGHT_ENTRY ) // Constraint the Old To entry.
	    {
		uiConst = new UIConstraint( con.getKeyword1(), con.getOption1(),tuple.getEntryKeyword(), tuple.getKeyword());
	    }
	    
        // Stays null for BOTH_ENTRY and for an unknown entryType, so nothing extra is added.
        if( uiConst != null )
		ecr.addElement(uiConst);
	}
    }
    //------------------------------------------------------------------------
    public void Dump() {
	String str = "EFEntry:";
	System.out.println(str);
	str = "Entry Keyword = " + m_EntryKeyword + ";  Entry Value = " + m_EntryValue;
	System.out.println(str);
	str = "Group Keyword = " + m_GroupKeyword + ";  Group Value = " + m_GroupValue;
	System.out.println(str);
	str = "Utilities = " + m_Utilities;
	System.out.println(str);
	str = "Default Keyword = " + m_defaultTupleKeyword;
	
	System.out.println(str);
	str = "UI Type = " + m_uiType;
	
	System.out.println(str);
	str = "UI Length =" + m_uiLength;
	System.out.println(str);
	for( int i=0; i<m_PPDTupleList.size(); i++ ) 
	{
	    PPDTuple tuple = (PPDTuple)m_PPDTupleList.elementAt(i);
	    tuple.Dump();
	}
    }
    
    
    /**
     * Checks to see if a given AWT {@link java.awt.Component} is one of the AWT {@link java.awt.Component}s 
     * of this entry.
     *
     * @param comp {@link java.awt.Component} to test.
     * @return <code>true</code> or <code>false</code>, depending on whether <code>comp</code> is part of the GUI representation of this option.
     */
    public boolean Owns( Component comp ) {
	for( Enumeration e = m_UIComponent.elements(); e.hasMoreElements(); ) {
	    Component uiComp = (Component)e.nextElement();
	    if( uiComp == comp ) {
		return true;
	    }
	}
	return false;
    }
    
    /**
     * Finds the corresponding human readable PPDTuple value for the option object.
     * I.e., outlet200c would return 200c.
     *
     * @param inValue Name of the option, such as outlet200c.
     * @return Human readable form of the option value, such as 200c.
     */
    public String getHumanOption( String inValue ) {
	for( Enumeration e = m_PPDTupleList.elements(); e.hasMoreElements(); ) {
	    PPDTuple tuple = (PPDTuple)e.nextElement();
	    if( (tuple.getKeyword()).equals(inValue) ) {
		return tuple.getValue();
	    }
	}
	// An unknown option comes back unchanged rather than null.
	return inValue;
    }
    
    /**
     * Fetches the PPD option name corresponding to the human readable option value.
     *
     * @param inValue Value of the human readable option name, such as 200c.
     * @return Name of the PPD Option, such as outlet200c.
     */
    public String GetPPDOption(String inValue) {
	
	// When the input equals the job string at index 2, a fixed sample range is looked up in its
	// place. That sample is also what is returned if no tuple matches.
	if( inValue.equalsIgnoreCase( PPDResource.getJobString()[2])) // page range
	    inValue = "1-3, 5, 7";
	
	for( Enumeration e = m_PPDTupleList.elements(); e.hasMoreElements(); ) {
	    PPDTuple tuple = (PPDTuple)e.nextElement();
	    if( inValue.equals(tuple.getValue()) ) {
		return tuple.getKeyword();
	    }
	}
	System.out.println("We shoudln't get here! EFPPDEntry.GetPPDOption");
	return inValue;
    }
    
    
    /**
     * Returns null when no current keyword is set or no tuple carries it.
     */
    public PPDTuple CurrentTuple() {
	PPDTuple tuple = null;
	if( m_currentTupleKeyword != null ) {
	    for( Enumeration e = m_PPDTupleList.elements(); e.hasMoreElements(); ) {
		tuple = (PPDTuple)e.nextElement();
		if( m_currentTupleKeyword.equals(tuple.getKeyword()) ) {
		    return tuple;
		}
	    }
	}
	return null;
    }
    
  
    
    public void ReconcileHI() {
	ReconcileHI(CurrentTuple());
    }
    
    /**
     * Updates the UI components of this entry to show the given PPDTuple.
     *
     * @param tuple PPDTuple to reconcile.
     * @see #ReconcileHI()
     */
    public void ReconcileHI( PPDTuple tuple ) {
	
	// Gives -1 if the tuple is not in the list. Choice.select(-1) then throws
	// IllegalArgumentException. The Choice index assumes its items follow the tuple order.
	int index = m_PPDTupleList.indexOf(tuple);
	
	switch( m_uiType ) {
	case PICKONE_UITYPE:
	    {
		// Stops at the first Choice, or at the first Checkbox whose label equals the tuple's human
		// value. The tuple must be non-null.
		for( Enumeration et = m_UIComponent.elements(); et.hasMoreElements(); ) {
		    Component uiComp = (Component)et.nextElement();
		    if( uiComp instanceof Checkbox ) {
			Checkbox checkBox = (Checkbox)uiComp;
			if( (checkBox.getLabel()).equals(tuple.getValue()) ) {
			    checkBox.setState(true);
			    break;
			}
		    }
		    else if( uiComp instanceof Choice ) {
			Choice subChoice = (Choice)uiComp;
			subChoice.select(index);
			break;
		    }
		}
		break;
	    }
	case PICKMANY_UITYPE:
	    {
		throw new RuntimeException("EFPPDEntry.ReconcileHI(): A PickMany type!");
	    }
	case BOOLEAN_UITYPE:
	    {
		for( Enumeration et = m_UIComponent.elements(); et.hasMoreElements(); ) {
		    Component uiComp = (Component)et.nextElement();
		    if( uiComp instanceof Checkbox ) {
			Checkbox checkBox = (Checkbox)uiComp;
			String keyword = tuple.getKeyword();
			// Only the keyword decides here, unlike getCurrentBooleanSetting, which also accepts a
			// "true" or "on" value.
			checkBox.setState(keyword.equalsIgnoreCase("true")||keyword.equalsIgnoreCase("on"));
			break;
		    }
		    else if( uiComp instanceof Choice ) {
			Choice subChoice = (Choice)uiComp;
			subChoice.select(index);
			break;
		    }
		}
		break;
	    }
	case EDIT_UITYPE:
	    {
		throw new RuntimeException("EFPPDEntry.ReconcileHI(): An edit type!");
	    }
	default:
	    throw new RuntimeException("EFPPDEntry.ReconcileHI(): No UI Type specified!");
	}
    }
    
    //-----------------------------------------------------------------------
    // Returns true if the entry's flags contain the re-rip flag.
    //-----------------------------------------------------------------------
    public boolean ReripRequired() 
    {
	return mReripRequired;
    }
    
    public String getHumanKeyword()
    {
	return m_EntryValue;
    }
    //-----------------------------------------------------------------------
    
    // Data Members.
    final String	kReripFlagString		= "Rerip";
    
    // Generic Data Members.
    protected String				m_EntryKeyword;
    protected String				m_EntryValue;
    protected String				m_GroupKeyword;
    protected String				m_GroupValue;
    protected String				m_Utilities;
    protected String				m_Query;
    
    // GUI Data Members.
    protected String			m_defaultTupleKeyword;
    protected String			m_currentTupleKeyword;
	
    protected int 		m_HarmonyAttrType;	// Harmony Imaging Architecture type.
    
    protected int 		m_uiType;
    protected int 		m_uiLength;
    protected Vector	m_PPDTupleList;
    protected Vector	m_KeyAttribute;
    
    protected Vector		m_UIComponent;
    protected Vector		m_UIPoint;
    
    /**
     * Stays false until setFlags is called.
     */
    boolean					mReripRequired = false;
}
