package welviTo.knotBook;

/**
 * The class welviTo.knotBook.GoeritzMaker constructs a Goeritz code
 * corresponding to a torus knot.
 */
public class GoeritzMaker {
/**
 * Returns one entry per line for parameters m and n, or null from the check below; each parity
 * case lays out its own arc order.
 */
public static String make(int m, int n) {
	if((m < 1) || (n < 1))
		return null;	// torus knot should be defined with positive integers.
	String pR = "+>";	// succession is: over and right
	String pL = "+<";	// succession is: over and left
	String mR = "->";	// succession is: under and right
	String mL = "-<";	// succession is: under and left
	// Every entry is a sign, a direction and an index, ended by a tab and newline.
	String e = "\t\n";	// end of line, tabulation for beauty
	String text = new String();
	// now we check parity of m and n; the parity
	// defines the type of the torus knot
	int knotType = 0;
	// Integer division happens before rounding, so (m+1)/2 equals m/2 exactly when m is even, for
	// non-negative m: 4 gives 2 and 2, 3 gives 2 and 1. Even adds bit 0, odd adds bit 1.
	if(Math.round((m+1)/2) == Math.round(m/2))
		knotType = 2*knotType+0;
	else
		knotType = 2*knotType+1;
	// The same parity test for n supplies the low bit; m=3, n=2 yields knotType 2.
	if(Math.round((n+1)/2) == Math.round(n/2))
		knotType = 2*knotType+0;
	else
		knotType = 2*knotType+1;
	// now we have 4 possibilities for the knotType:
	//	0	00	both m and n are even
	//	1	01	m is even, n is odd
	//	2	10	m is odd, n is even
	//	3	11	both m and n are odd

	switch(knotType) {
	case 0:
	// we start with m over arcs
		for(int i=0; i<m; i=i+2) {
			// Each pair puts index i over and left, and i+1 under and right, so a range is emitted
			// two indices per pass.
			text = text + pL + String.valueOf(i) + e;
			text = text + mR + String.valueOf(i+1) + e;
		} // for i
	// under arcs
		for(int i=m; i<m+n; i=i+2) {
			text = text + pL + String.valueOf(i) + e;
			text = text + mR + String.valueOf(i+1) + e;
		} // for i
	// over arcs again
		for(int i=m+n; i<2*m+n-2; i=i+2) {
			text = text + mL + String.valueOf(i) + e;
			text = text + pR + String.valueOf(i+1) + e;
		} // for i
		// The paired loop stops short of 2m+n-2, so this single entry covers that index; with m=2,
		// n=2 it writes -<4.
		text = text + mL + String.valueOf(2*m+n-2) + e;
	// under arcs
		for(int i=2*m+n; i<2*m+2*n; i=i+2) {
			text = text + pR + String.valueOf(i) + e;
			text = text + mL + String.valueOf(i+1) + e;
		} // for i
	// over arcs
        for(int i=0; i<m; i=i+2) {
			text = text + mR + String.valueOf(i) + e;
    		text = text + pL + String.valueOf(i+1) + e;
    	} // for i
	// under arcs, from right to left
	    for(int i=2*m+2*n-1; i>2*m+n; i=i-2) {
			text = text + pR + String.valueOf(i) + e;
			text = text + mL + String.valueOf(i-1) + e;
		} // for i
 	// over arcs
         for(int i=m+n; i<2*m+n-2; i=i+2) {
 			text = text + pR + String.valueOf(i) + e;
     		text = text + mL + String.valueOf(i+1) + e;
     	} // for i
         text = text + pR + String.valueOf(2*m+n-2) + e;
     // under arcs, from right to left
         for(int i=m+n-1; i>m; i=i-2) {
  			text = text + pL + String.valueOf(i) + e;
  			text = text + mR + String.valueOf(i-1) + e;
  		} // for i
         break;
	case 1:
	// we start with m over arcs
		for(int i=0; i<m; i=i+2) {
			text = text + pL + String.valueOf(i) + e;
			text = text + mR + String.valueOf(i+1) + e;
		} // for i
	// under arcs
		for(int i=m; i<m+n-1; i=i+2) {
			text = text + pL + String.valueOf(i) + e;
			text = text + mR + String.valueOf(i+1) + e;
		} // for i
		// When a range has odd length, the paired loop stops one early and a single entry takes
		// the last index: m=2, n=3 pairs 2 and 3, then writes +<4 here.
		text = text + pL + String.valueOf(m+n-1) + e;
	// over arcs again
		for(int i=m+n; i<2*m+n-2; i=i+2) {
			text = text + pR + String.valueOf(i) + e;
			text = text + mL + String.valueOf(i+1) + e;
		} // for i
		text = text + pR + String.valueOf(2*m+n-2) + e;
	// under arcs
		for(int i=2*m+n; i<2*m+2*n-1; i=i+2) {
			text = text + mL + String.valueOf(i) + e;
			text = text + pR + String.valueOf(i+1) + e;
		} // for i
		text = text + mL + String.valueOf(2*m+2*n-1) + e;
	// over arcs
        for(int i=0; i<m; i=i+2) {
			text = text + mR + String.valueOf(i) + e;
    		text = text + pL + String.valueOf(i+1) + e;
    	} // for i
	// under arcs, from right to left
	    for(int i=2*m+2*n-1; i>2*m+n; i=i-2) {
			text = text + pR + String.valueOf(i) + e;
			text = text + mL + String.valueOf(i-1) + e;
		} // for i
	    text = text + pR + String.valueOf(2*m+n) + e;
 	// over arcs
         for(int i=m+n; i<2*m+n-2; i=i+2) {
 			text = text + mL + String.valueOf(i) + e;
     		text = text + pR + String.valueOf(i+1) + e;
     	} // for i
         text = text + mL + String.valueOf(2*m+n-2) + e;
     // under arcs, from right to left
         for(int i=m+n-1; i>m; i=i-2) {
  			text = text + mR + String.valueOf(i) + e;
  			text = text + pL + String.valueOf(i-1) + e;
  		} // for i
         text = text + mR + String.valueOf(m) + e;
         break;
	case 2:
		// we start with m over arcs
			for(int i=0; i<m-1; i=i+2) {
				text = text + pL + String.valueOf(i) + e;
				text = text + mR + String.valueOf(i+1) + e;
			} // for i
			text = text + pL + String.valueOf(m-1) + e;
		// under arcs
			for(int i=m; i<m+n-1; i=i+2) {
				text = text + pR + String.valueOf(i) + e;
				text = text + mL + String.valueOf(i+1) + e;
			} // for i
		// over arcs again
			for(int i=m+n; i<2*m+n-1; i=i+2) {
				text = text + pR + String.valueOf(i) + e;
				text = text + mL + String.valueOf(i+1) + e;
			} // for i
			// Pairs run downward from m+n-1 while i stays above m; m=3, n=2 gives +>4 then -<3.
			for(int i=m+n-1; i>m; i=i-2) {
				text = text + pR + String.valueOf(i) + e;
				text = text + mL + String.valueOf(i-1) + e;
			} // for i
		// under arcs
	        for(int i=0; i<m-1; i=i+2) {
				text = text + mR + String.valueOf(i) + e;
	    		text = text + pL + String.valueOf(i+1) + e;
	    	} // for i
	    	text = text + mR + String.valueOf(m-1) + e;
		// under arcs
		    for(int i=2*m+n; i<2*m+2*n-1; i=i+2) {
				text = text + pL + String.valueOf(i) + e;
				text = text + mR + String.valueOf(i+1) + e;
			} // for i
	 	// over arcs
	         for(int i=m+n; i<2*m+n-1; i=i+2) {
	 			text = text + mL + String.valueOf(i) + e;
	     		text = text + pR + String.valueOf(i+1) + e;
	     	} // for i
	         for(int i=2*m+2*n-1; i>2*m+n; i=i-2) {
	 			text = text + pL + String.valueOf(i) + e;
	 			text = text + mR + String.valueOf(i-1) + e;
	 		} 
	         break;
	case 3:
		// we start with m over arcs
			for(int i=0; i<m-1; i=i+2) {
				text = text + pL + String.valueOf(i) + e;
				text = text + mR + String.valueOf(i+1) + e;
			} // for i
			text = text + pL + String.valueOf(m-1) + e;
		// under arcs
			for(int i=m; i<m+n-1; i=i+2) {
				text = text + pR + String.valueOf(i) + e;
				text = text + mL + String.valueOf(i+1) + e;
			} // for i
			text = text + pR + String.valueOf(m+n-1) + e;
		// over arcs again
			for(int i=m+n; i<2*m+n-1; i=i+2) {
				text = text + mL + String.valueOf(i) + e;
				text = text + pR + String.valueOf(i+1) + e;
			} // for i
			for(int i=m+n-1; i>m; i=i-2) {
				text = text + mL + String.valueOf(i) + e;
				text = text + pR + String.valueOf(i-1) + e;
			} // for i
			text = text + mL + String.valueOf(m) + e;
		// under arcs
	        for(int i=0; i<m-1; i=i+2) {
				text = text + mR + String.valueOf(i) + e;
	    		text = text + pL + String.valueOf(i+1) + e;
	    	} // for i
	    	text = text + mR + String.valueOf(m-1) + e;
		// under arcs
		    for(int i=2*m+n; i<2*m+2*n-1; i=i+2) {
				text = text + pL + String.valueOf(i) + e;
				text = text + mR + String.valueOf(i+1) + e;
			} // for i
		    text = text + pL + String.valueOf(2*m+2*n-1) + e;
	 	// over arcs
	         for(int i=m+n; i<2*m+n-1; i=i+2) {
	 			text = text + pR + String.valueOf(i) + e;
	     		text = text + mL + String.valueOf(i+1) + e;
	     	} // for i
	         for(int i=2*m+2*n-1; i>2*m+n; i=i-2) {
	 			text = text + mR + String.valueOf(i) + e;
	 			text = text + pL + String.valueOf(i-1) + e;
	 		}
	         text = text + mR + String.valueOf(2*m+n) + e;
	         break;
	// knotType is built from two bits, so it is always 0 to 3 and this branch is never taken.
	default:
		break;
	}
	return text;
} // make()
	
} // GoeritzMaker
