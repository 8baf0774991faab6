package welviTo.knotBook;

/**
 * The knot arc class represents an arc of a knot, given by its
 * base, its end and its page.
 */

public class PgKnotArc {
// base of the arc
protected int m_base; 
// end of the arc
protected int m_end;  
// page of the arc
protected int m_page; 

// default constructor
public PgKnotArc() {
}

// sets the arc's parameters by the specified values
public void set(int aBase, int anEnd, int aPage) {
	// Values are stored as given, with no check against any range.
	m_base = aBase;
	m_end = anEnd;
	m_page = aPage;
} // set

// copy an arc and its attributes from a specified arc
public void copy(PgKnotArc arc) {
	// Reads through the getters of a non-null arc; only the three int values are taken, so the two
	// arcs stay independent afterwards.
	m_base = arc.getBase();
	m_end = arc.getEnd();
	m_page = arc.getPage();
} // copy

// set the base of the arc
public void setBase(int aBase) {
	m_base = aBase;
}  // setBase

// set the end of the arc
public void setEnd(int anEnd) {
	m_end = anEnd;
}  // setEnd

// set the page of the arc
public void setPage(int aPage) {
	m_page = aPage;
}  // setPage

// get the base of the arc
public int getBase() {
	return m_base;
}  // getBase

// get the end of the arc
public int getEnd() {
	return m_end;
}  // getEnd

// get the page of the arc
public int getPage() {
	return m_page;
}  // getPage

}
