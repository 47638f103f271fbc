package com.brirolor.harmony_bridge.ppdparser;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Answers queries over the given list of UIConstraint objects. The Vector is kept by reference, so
 * later changes to it show up in every query.
 */
public class ConstraintManager {
    public ConstraintManager(PPDManager mgr , Vector st){
	mMgr = mgr;
	mConstraintList = st;
    }
    
    /**
     * Finds a list of the constraints on a option.
     *
     * @param keyword Keyword of the option (e.g. "Resolution").
     * @param value Value of the option (e.g. "600dpi").
     * @return List of all constrains on the given option.
     */
    public Vector FindConstrainedBy(String keyword, String value)
    {
	// Always returns a new Vector, empty when nothing matches and never null.
	Vector st = new Vector();
	for( Enumeration e = mConstraintList.elements(); e.hasMoreElements(); ){
	    UIConstraint con = (UIConstraint)e.nextElement();
	    if( con.MatchesLeftSide(keyword, value) ) { 
		st.addElement(con);
	    }
	}
	return st;
    }
    
    /**
     * Finds a list of the constraints with an option on the right side.
     * This is equivalent to, but the opposite of, FindConstrainedBy.
     *
     * @param keyword Keyword of the option (e.g. "Resolution").
     * @param value Value of the option (e.g. "600dpi").
     * @return List of all constraints on the right hand side which contain the given option.
     */
    public Vector FindConstraintsOn(String keyword, String value)
    {
	// Same contract as FindConstrainedBy, but matching the right side. An empty result is an empty
	// Vector, not null.
	Vector st = new Vector();
	for( Enumeration e = mConstraintList.elements(); e.hasMoreElements(); ){
	    UIConstraint con = (UIConstraint)e.nextElement();
	    if( con.MatchesRightSide(keyword, value) ) {
		st.addElement(con);
	    }
	}
	return st;
    }
    
    /**
     * Query to see if an Option is constrained with another option.
     *
     * @param tuple PPDTuple containing the first option.
     * @param kw Keyword of the second option.
     * @param value Value of the second option.
     * @return <code>true</code> if there is a constraint, or <code>false</code> if not.
     */
    public boolean isConstraintedWith(PPDTuple tuple, String kw, String value) {
	String tupleEntryKeyword = tuple.getEntryKeyword();
	// The tuple's keyword is the option value (e.g. "600dpi"), and its entry keyword is the option
	// name.
	String tupleValue = tuple.getKeyword();
	for( Enumeration e = mConstraintList.elements(); e.hasMoreElements(); ){
	    UIConstraint con = (UIConstraint)e.nextElement();
	    // Sides are fixed: (kw, value) must be on the right and the tuple's option on the left.
	    // The reverse pairing is not checked.
	    if( con.MatchesRightSide(kw, value) ) {
		if( con.MatchesLeftSide(tupleEntryKeyword, tupleValue) ) {
		    return true;	
		}
	    }
	}
	return false;
    } 
    
    
    /**
     * Looks in a list of constraints to determine if there is a 
     * disparity between the PPD representation and the Harmony Imaging 
     * Architecture representation. 
     *
     * @param sConst List of constrains to check for disparity.
     * @param left <code>true</code> to check the left hand side of the 
     * constraint, or <code>false</code> to check the right hand side.
     * @return List of constraints in which a disparity was found in the 
     * specified side of the constraint, or <code>null</code> if there are none.
     */
    public Vector FindHIDisparities(Vector sConst, boolean left)
    {
	// The size only presizes the Vector. The result never holds more than sConst.
	Vector st = new Vector(sConst.size());
	for( Enumeration e = sConst.elements(); e.hasMoreElements(); )
	{
	    UIConstraint	con = (UIConstraint)e.nextElement();
	    String		keyword;
	    String		value;
	    if( left )
	    {
		keyword = con.getKeyword1();
		value   = con.getOption1();
	    }
	    else
	    {
		keyword = con.getKeyword2();
		value   = con.getOption2();
	    }
	    if( CheckValue( keyword, value ) )
	    {
		st.addElement(con);
	    }
	}
	
	// Unlike the Find methods, this returns null rather than an empty Vector when nothing matches,
	// so callers must test for null.
	return (st.size() > 0) ? st : null;
    }
    
    /**
     * Checks to see if an option is associated with a given PPD keyword.
     *
     * @param keyword Keyword of the option to check.
     * @param value Value of the option to check.
     */
    public boolean CheckValue(String keyword, String value) {
	return mMgr.CheckValue(keyword,value);
    }
    
    //////////////////////////////////////////////////
    //
    // 
    // Methods related to Constraint Resolution
    //
    //
    //////////////////////////////////////////////////
    
    /**
     * Creates a resolution table based on a given list of constraints.
     *
     * @param st List of constraints.
     * @return List of {@link ConstraintResolutionItem}s, representing the possible selections.
     */
    public	Vector CreateResolutionList(Vector st) {
	// An empty constraint list gives an empty table, never null.
	Vector rst = new Vector();
	AddToResolutionList(rst,st);
	return rst;	
    } 

    /**
     * Adds items to a resolution table based on the given list of constraints.
     *
     * @param rst List of resolution items.
     * @param st List of constraints.
     * @see #CreateResolutionList
     */
    protected void AddToResolutionList(Vector rst,Vector st ) {
	for( Enumeration e = st.elements(); e.hasMoreElements(); ){
	    UIConstraint	uc = (UIConstraint)e.nextElement();
	    // Constraints whose left keyword has no entry in the manager add nothing.
	    EFPPDEntry entry = mMgr.findEntry(uc.getKeyword1());
	    if( entry != null ){
		//////////////
		//
		// The options under x are tested against the constrainedBy 
		// option to see if they themselves are constrained; the first 
		// one that resolves the conflict is taken.
		String xtvalue = uc.getOption1(); 
		int n = entry.tupleCount();
		for( int ii = 0; ii < n; ii++ ) {
		    PPDTuple ppdt= entry.getIndexedTuple(ii);
		    // Skips the option that is currently constrained, so it is never offered as its own
		    // replacement.
		    if( !ppdt.getKeyword().equals(xtvalue) ){
			// Make sure there is no constraint between the old and the new options.
			// The test should be whether new to xt is constrained by old (cb) to
			// exclude the case where old to cb is constrained, but xt is not.
			if( !isConstraintedWith( ppdt, uc.getKeyword2(), uc.getOption2() ) ) {
			    ConstraintResolutionItem cri = new ConstraintResolutionItem(entry,ppdt);
			    
			    boolean	found = false;
			    for( Enumeration r = rst.elements(); r.hasMoreElements(); ){
				ConstraintResolutionItem citem = (ConstraintResolutionItem)r.nextElement();
				// Items are de-duplicated by getKeyword(), so each keyword appears once and the
				// earliest constraint processed wins.
				if( citem.getKeyword().equals(cri.getKeyword()) )
				{
				    found = true;
				}
			    }
			    
			    if( !found )
			    {
				rst.addElement(cri);
			    }
			    // Leaves after the first acceptable tuple even when it was a duplicate, so later
			    // tuples of this entry are never tried for this constraint.
			    break;
			}
		    }
		}
	    }
	}
    }
    
    //-----------------------------------------------------------------------------------------
    
    
    // Data Members
    protected PPDManager	mMgr;
    protected Vector		mConstraintList;
}
