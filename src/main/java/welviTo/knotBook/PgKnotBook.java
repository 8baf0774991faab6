package welviTo.knotBook;

import java.awt.Color;
import java.util.Arrays;
import java.util.Comparator;

import jv.object.PsObject;
import jv.vecmath.PdVector;

/**
 * The knot book class represents a knot or link embedded in a book:
 * its vertices on the binding line, its arcs and its pages.
 */

public class PgKnotBook extends PsObject {
// vertices on the binding line, entry 0 is the position
protected PdVector[] m_vertex = new PdVector[0];
// arcs of the knot
protected PgKnotArc[] m_arc = new PgKnotArc[0];
// number of pages
protected int m_numPages;
// angles and colors of the pages
protected double[] m_pageAngle = new double[0];
protected Color[] m_pageColor = new Color[0];
protected Color m_globalPageColor;
// attributes read from JKB files
protected double m_globalVertexSize;
protected Color m_globalVertexColor;
protected Color m_globalVertexTagColor;
protected Color[] m_vertexColor;
protected Color[] m_arcColor = new Color[0];
protected Color m_globalArcColor;

// default constructor
public PgKnotBook() {
}

// sets n zero vertices of dimension dim
public void setNumVertices(int n, int dim) {
	// Replaces the whole array, so earlier vertices are dropped; n of 0 leaves an empty binding
	// line.
	m_vertex = new PdVector[n];
	for(int i=0; i<n; i++)
		m_vertex[i] = new PdVector(new double[dim]);
} // setNumVertices

public int getNumVertices() {
	return m_vertex.length;
} // getNumVertices

public void setVertex(int ind, PdVector vertex) {
	// Stores the given vector itself, so later changes to it show in the book.
	m_vertex[ind] = vertex;
} // setVertex

public void setVertices(PdVector[] vertices) {
	m_vertex = vertices;
} // setVertices

public PdVector[] getVertices() {
	return m_vertex;
} // getVertices

// sets n new arcs
public void setNumArcs(int n) {
	// Arcs come fresh and unconnected; every earlier arc and arc colour is dropped, since the
	// colour array is resized with them.
	m_arc = new PgKnotArc[n];
	for(int i=0; i<n; i++)
		m_arc[i] = new PgKnotArc();
	m_arcColor = new Color[n];
} // setNumArcs

public int getNumArcs() {
	return m_arc.length;
} // getNumArcs

// returns the stored arc itself
public PgKnotArc getArc(int ind) {
	return m_arc[ind];
} // getArc

// copies the values of the specified arc
public void setArc(int ind, PgKnotArc arc) {
	// Copies into the arc already stored, so references got from getArc stay valid.
	m_arc[ind].copy(arc);
} // setArc

public PgKnotArc[] getArcs() {
	return m_arc;
} // getArcs

public void setNumPages(int n) {
	m_numPages = n;
	// Every earlier page angle and colour is lost, even when n is unchanged.
	m_pageAngle = new double[n];
	m_pageColor = new Color[n];
} // setNumPages

public int getNumPages() {
	return m_numPages;
} // getNumPages

public void setPageAngle(int ind, double angle) {
	m_pageAngle[ind] = angle;
} // setPageAngle

public void setPageColor(int ind, Color color) {
	m_pageColor[ind] = color;
} // setPageColor

public void setGlobalPageColor(Color color) {
	m_globalPageColor = color;
} // setGlobalPageColor

public void setGlobalVertexSize(double size) {
	m_globalVertexSize = size;
} // setGlobalVertexSize

public void setGlobalVertexColor(Color color) {
	m_globalVertexColor = color;
} // setGlobalVertexColor

public void setGlobalVertexTagColor(Color color) {
	m_globalVertexTagColor = color;
} // setGlobalVertexTagColor

public void setVertexColors(Color[] colors) {
	m_vertexColor = colors;
} // setVertexColors

public void setArcColor(int ind, Color color) {
	m_arcColor[ind] = color;
} // setArcColor

public void setGlobalArcColor(Color color) {
	m_globalArcColor = color;
} // setGlobalArcColor

// returns for each arc the number of its link component; a component is
// a cycle of arcs, each arc's end being the next arc's base. Components are
// numbered in the order of their first arc.
public int[] getComponents() {
	int numArcs = m_arc.length;
	// arc starting at each vertex
	int[] arcOfBase = new int[m_vertex.length];
	// -1 marks a vertex where no arc starts; a walk reaching it ends there. If two arcs share a
	// base, the later one wins.
	Arrays.fill(arcOfBase, -1);
	for(int i=0; i<numArcs; i++)
		arcOfBase[m_arc[i].getBase()] = i;
	int[] components = new int[numArcs];
	Arrays.fill(components, -1);
	int numComp = 0;
	// Example: arcs (base to end) 0→2, 3→4, 2→0, 1→3, 4→1 give {0, 1, 0, 1, 1}: arc 0 leads to arc
	// 2 and back, arc 1 to arcs 4 and 3 and back. A chain that runs into an arc numbered before
	// still gets a new number.
	for(int i=0; i<numArcs; i++) {
		if(components[i] != -1)
			continue;
		// follow the cycle until it closes
		for(int j=i; j != -1 && components[j] == -1; j=arcOfBase[m_arc[j].getEnd()])
			components[j] = numComp;
		numComp++;
	}
	return components;
} // getComponents

public int getNumComponents() {
	int num = 0;
	int[] components = getComponents();
	for(int i=0; i<components.length; i++)
		num = Math.max(num, components[i]+1);
	return num;
} // getNumComponents

// moves every vertex one place along the binding line, cyclically: the
// lowest vertex takes the highest position, every other vertex the position
// of the one just below it.
public void permutateVertices() {
	int n = m_vertex.length;
	// Fewer than two vertices have nowhere to move.
	if(n < 2)
		return;
	Integer[] order = new Integer[n];
	for(int i=0; i<n; i++)
		order[i] = i;
	// Sorted by position, entry 0; the sort is stable, so equal positions keep index order.
	Arrays.sort(order, Comparator.comparingDouble(i -> m_vertex[i].getEntry(0)));
	PdVector[] permuted = new PdVector[n];
	// The vertex of rank k takes the position of rank k-1, rank 0 the top one: positions 0 to 7
	// become 7, 0, 1, ..., 6. Each new vector is built from entry 0 alone.
	for(int k=0; k<n; k++)
		permuted[order[k]] = new PdVector(m_vertex[order[(k+n-1)%n]].getEntry(0));
	m_vertex = permuted;
} // permutateVertices

}
