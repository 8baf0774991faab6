package welviTo.knotBook;

import java.util.StringTokenizer;

import jv.geom.PgPointSet;
import jv.geom.PgPolygonSet;
import jv.vecmath.PiVector;

/**
 * The class welviTo.knotBook.JvxMaker constructs a polygon
 * set from text data: triples of vertex coordinates, with the
 * polygon components separated by empty lines.
 */
public class JvxMaker {
public static PgPolygonSet make(String data) {
	PgPolygonSet knot = new PgPolygonSet(3);
	// first, count all the numbers in the data
	StringTokenizer st = new StringTokenizer(data);
	int numTokens = st.countTokens();
	if(numTokens%3 != 0) // not complete triples of numbers
		return null;
	numTokens = numTokens/3; // number of vertices	
	// The vertex count comes from all triples up front, so every global index set below fits.
	knot.setNumVertices(numTokens);
	// go through all numbers; every triple of numbers
	// contains coordinates of a vertex of a component of the
	// knot - a polygon component of the polygon set.
	String body = data;
	// Global index of the next component's first vertex; it advances by each component's size.
	int currentInd = 0;
	int length = 0;
	while(!body.equals("")) {
		// components are separated by an empty line
		int emptyLineInd = body.indexOf("\n\n");
		// Only two consecutive newline characters separate components; a blank line holding spaces
		// or carriage returns does not.
		if(emptyLineInd != -1) {
			st = new StringTokenizer(body.substring(0,emptyLineInd));
			length = st.countTokens();
			if(length%3 != 0) // not complete triples of numbers
				return null;
			length = length/3; // number of vertices in the component
			// The extra slot repeats the first index to close the polygon: three vertices starting
			// at 5 give {5, 6, 7, 5}.
			int[] vertList = new int[length+1]; // make polygon closed
			vertList[length] = currentInd;
			// Java evaluates arguments left to right, so the three nextToken calls read x, y and z
			// in that order.
			for(int i=currentInd; i<currentInd+length; i++) {
				vertList[i-currentInd] = i;
				knot.setVertex(i,
						Double.valueOf(st.nextToken()).doubleValue(),
						Double.valueOf(st.nextToken()).doubleValue(),
						Double.valueOf(st.nextToken()).doubleValue());

			}
			// make polygon component and add it to the polygon set
			currentInd = currentInd + length;
			PiVector component = new PiVector(vertList);
			knot.addPolygon(component); 
			//update body - continue parsing of the data
			body = body.substring(emptyLineInd+1).trim();
		} // if emptyLineInd
		// if no empty line follows, the entire
		// remaining data form the last polygon component.
		else {
			st = new StringTokenizer(body);
			length = st.countTokens();
			if(length%3 != 0) // not complete triples of numbers
				return null;
			length = length/3; // number of vertices in the component
			int[] vertList = new int[length+1]; // make polygon closed
			vertList[length] = currentInd;
			for(int i=currentInd; i<currentInd+length; i++) {
				vertList[i-currentInd] = i;
				knot.setVertex(i,
						Double.valueOf(st.nextToken()).doubleValue(),
						Double.valueOf(st.nextToken()).doubleValue(),
						Double.valueOf(st.nextToken()).doubleValue());

			}
			// make polygon component and add it to the polygon set
			currentInd = currentInd + length;
			PiVector component = new PiVector(vertList);
			knot.addPolygon(component); 
			//update body - continue parsing of the data
			body = "";
		}
		
	} // while
	// return resulting polygon set
	return knot;
} // make
	
} // JvxMaker
