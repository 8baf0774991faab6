package welviTo.knotBook;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A simple parser of polygonal knot data.
 */
public class PlaneParser {
    
    /**
     * Stays true for null or empty input as well. It turns false only when the token count is not
     * a multiple of 3 or a token is not a number.
     */
    private boolean maybeDataCorrect = true;
    
    public boolean getDataCorrectness() {
        return maybeDataCorrect;
    }
    // format
    //
    // x0 y0 z0
    // x1 y1 z1
    // ..................
    //
    // components are separated by an empty line

    // Vector of crossings
    // [num, n_of_pol_with_greater_z, n_of_pol_with_smaller_z]
    private Vector crossings = new Vector();
        
    // this array contains start and end points of polinoms
    private double[][][] polinoms;

    // this vector contains info about base point of polinoms in format
    // [key_of_base_point, n_polinom_with_base_point, ...]
    private Vector basePointsPol = new Vector();

    // this set contains info about every polinom and crossings of it
    // pairs of [point_of_crossing, number_of_crossing]
    private Hashtable polCross = new Hashtable();

    // there should be relational dependencies
    // between polinoms, crossings and components
    // n_of_polinom     -> n_of_component
    private int [] component_polinom_rel;

    // constructor parse input data
    //
    // polinoms[i][0] - the first point of polinom
    // polinoms[i][1] - the second point of polinom
    public PlaneParser (String data) {

        // Null or empty input leaves polinoms and component_polinom_rel null. getGC still answers,
        // because crossings stays empty.
        if ( data == null || data.equals("") ) {
            return;
        } else {
	    StringTokenizer st = new StringTokenizer(data);
	    int lenght = st.countTokens();
            // Each point is one x y z triple. A whitespace-only string gives zero tokens and is
            // rejected here.
            if ( (lenght % 3) != 0 || lenght == 0) {
                System.out.println("incorrect input data");
                maybeDataCorrect = false;
                return;
            }

	    // Every component is closed, so there are as many segments as points. For example, 12
	    // tokens give 4 points and 4 segments, the last joining back to the first.
	    polinoms = new double[lenght / 3][2][3];
            // Holds the component number of each segment. Numbers start at 0 and rise in input
            // order, and the segments of one component are contiguous.
            component_polinom_rel = new int[lenght / 3];
        
            // parsing data into polinoms
            // n-component-polinoms elems
            int currentComponent  = - 1;
            int prevCompLength    = 0;
            // Only an exact "\n\n" separates components. trim() drops the blank line and the
            // leading whitespace of the rest.
            while ( ! data.equals("") ) {
                int ind = data.indexOf("\n\n");
                if ( ind != -1 ) {
                    st = new StringTokenizer(data.substring(0, ind));
                    data = data.substring(ind + 1).trim();
                    currentComponent++;
                    lenght = st.countTokens();
                } else {
                    st = new StringTokenizer(data);
                    lenght = st.countTokens();
                    currentComponent++;
                    data = ""; // for finishing cycle
                }
                // base holds the latest point read. start_base keeps the first point so the last
                // segment can close the loop.
                double[] base = new double[3]; // elements will be overwritten 
                double[] start_base = new double[3];
                try {
                    start_base[0] = base[0] = (Double.valueOf(st.nextToken())).doubleValue();
                    start_base[1] = base[1] = (Double.valueOf(st.nextToken())).doubleValue();
                    start_base[2] = base[2] = (Double.valueOf(st.nextToken())).doubleValue();
                    // i counts this component's tokens from 3, and (i + prevCompLength - 3) / 3 is
                    // the global segment index. Each pass copies one coordinate of the previous
                    // point as the start and reads the same coordinate of the next point as the
                    // end. For 3 points (9 tokens), i runs 3..11 and fills segments 0, 1 and 2;
                    // segment 2 runs from point 2 back to point 0. The arithmetic assumes every
                    // component holds whole triples.
                    for (int i=3; i < 3 + lenght; i++) {
                        polinoms[(i + prevCompLength - 3) / 3][0][ i % 3] = 
                            base[ i % 3];
                        if (i < lenght) {
                            base[ i % 3] = (Double.valueOf(st.nextToken())).doubleValue();
                            polinoms[(i + prevCompLength) / 3 - 1][1][i % 3] = 
                                base[ i % 3];
                        } else {
                            // the last polinom closes the component
                            polinoms[(i + prevCompLength) / 3 - 1][1][(i - lenght) % 3] = 
                                start_base[(i - lenght) % 3];
                        }
                        // to save a relational dependencies
                        component_polinom_rel[(i + prevCompLength) / 3 - 1] = 
                            currentComponent;
                    }
                } catch (java.lang.NumberFormatException nfe) {
                    // Returns before initData, so polinoms may be partly filled and no crossings
                    // are computed.
                    System.out.println("incorrect input data");
                    maybeDataCorrect = false;
                    return;
                }
                // Counts tokens, not points, hence the division by 3 in the indexes above.
                prevCompLength += lenght;
            }   
        }
        initData();
    }
    
    // a compact group of methods
    // they correct representation of points
    // sets all data dependencies
    // calculate crossings
    private void initData() {
        correctInput();
        setCrossing();
    }
    
    // IMPORTANT: after calling the method
    //   there can be one polinom with (0) (0) (0) -> true
    //   because can't decide which is begin and which is end
    //   because the initial data is incorrect (really there is one point)
    private void correctInput() {
        // For each segment, scans the later ones until one joins it head to tail. A later segment
        // that starts at the same planar point as segment i is flipped so it ends where i begins.
        // Only x and y are compared.
        for(int i=0; i < polinoms.length; i++) {
            double[][] i_crossing = polinoms[i];
            for(int j=i+1; j < polinoms.length; j++) {
                double[][] j_crossing = polinoms[j];
                double  x1base = i_crossing[0][0],
                    y1base = i_crossing[0][1],
                    x1end = i_crossing[1][0],
                    y1end = i_crossing[1][1];
                double  x2base = j_crossing[0][0],
                    y2base = j_crossing[0][1],
                    x2end = j_crossing[1][0],
                    y2end = j_crossing[1][1],
                    z2base = j_crossing[0][2],
                    z2end = j_crossing[1][2];
                if (   (x1base == x2end && y1base == y2end)
                       ||
                       (x2base == x1end && y2base == y1end) ) {
                    break;
                } else if (x1base == x2base && y1base == y2base) { // reverse the j polinom
                    j_crossing[0][0] = x2end;
                    j_crossing[0][1] = y2end;
                    j_crossing[1][0] = x2base;
                    j_crossing[1][1] = y2base;
                    j_crossing[0][2] = z2end;
                    j_crossing[1][2] = z2base;
                    break;
                }
            }
        }
    }

    // algorithm to find all crossings
    private boolean setCrossing() {
        // Starts at -1 so the first crossing gets number 0. Each number equals the crossing's
        // index in crossings, which getGC relies on.
        int crossCount = -1;
        for(int i=0; i < polinoms.length; i++) {
            double[][] polinom  = polinoms[i];

            double x1 = polinom[0][0],  x2 = polinom[1][0];
            double y1 = polinom[0][1],  y2 = polinom[1][1];
            double z1 = polinom[0][2],  z2 = polinom[1][2];
            // The key is the start point's x, y and z strings joined without a separator.
            // basePointsPol holds [key, Integer] pairs. getGC builds the same kind of key from an
            // end point to find the next segment, so the match must be exact.
            String key = String.valueOf(polinom[0][0]) + polinom[0][1] + polinom[0][2];
            basePointsPol.addElement(key);
            basePointsPol.addElement(new Integer(i));

            for(int j=i+1; j < polinoms.length; j++) {
                double[][] t_polinom   = polinoms[j]; // t -- temporary
                double x3 = t_polinom[0][0],  x4 = t_polinom[1][0];
                double y3 = t_polinom[0][1],  y4 = t_polinom[1][1];
                double z3 = t_polinom[0][2],  z4 = t_polinom[1][2];

                // A zero cross product of the planar directions means the projections are parallel
                // or one of them is a point. No single crossing exists.
                if ( (x1 - x2)*(y3 - y4) - (y1 - y2)*(x3 - x4) == 0) {
                    // two lines must not be parallel
                    continue;
                } else if (  x1 == x3 && y1 == y3
                             || x1 == x4 && y1 == y4
                             || x2 == x3 && y2 == y3
                             || x2 == x4 && y2 == y4 ) {
                    // polinoms with common points are not crossings
                    continue;
                }

                // Solves for the parameters t along polinom i and u along polinom j, with d the
                // cross product tested above. For (0,0)-(2,2) against (0,2)-(2,0) both are 1/2, so
                // the crossing is (1,1). This works for segments parallel to OX or OY too.
                double d = (x1 - x2)*(y3 - y4) - (y1 - y2)*(x3 - x4);
                double t = ((x1 - x3)*(y3 - y4) - (y1 - y3)*(x3 - x4)) / d;
                double u = ((x1 - x3)*(y1 - y2) - (y1 - y3)*(x1 - x2)) / d;
                double x = x1 + t*(x2 - x1);
                double y = y1 + t*(y2 - y1);

                // Heights are interpolated linearly along each segment. Halfway along a segment
                // rising from z 0 to z 2 this gives 1.
                double z = z1 + t*(z2 - z1);
                double t_z = z3 + u*(z4 - z3);

                // check if point of crossing is inside polinoms
                if ( !(0 < t && t < 1) || !(0 < u && u < 1)) {
                    continue;
                } else  if (  (x == x1 && y == y1) // we don't consider touch of points
                              || (x == x2 && y == y2)
                              || (x == x3 && y == y3)
                              || (x == x4 && y == y4) ) {
                    continue;
                } else {
                    crossCount++;
                    // Each entry is [number, upper segment, lower segment]. Equal heights end the
                    // whole search at once, and the crossings found up to here stay.
                    if (t_z < z) { // polinom i lies above polinom j
                        int[] c = {crossCount, i, j};
                        crossings.addElement(c);
                    } else if (t_z > z) { // polinom j lies above polinom i
                        int[] c = {crossCount, j, i};
                        crossings.addElement(c);
                    } else {
                        System.out.println("ERROR: incorrect crossing");
                        return false;
                    }
                    Integer i_i = new Integer(i), i_j = new Integer(j);
                    Vector i_crossName = (Vector) polCross.get(i_i);
                    Vector j_crossName = (Vector) polCross.get(i_j);
                    if (i_crossName == null) {
                        i_crossName = new Vector();
                    }
                    if (j_crossName == null) {
                        j_crossName = new Vector();
                    }
                    // One point array is shared by both lists. Each list alternates a double[]{x,
                    // y} with an Integer crossing number, and getGC and crossingsSorted read the
                    // numbers at odd positions.
                    double[] cross_point = {x, y};
                    i_crossName.addElement(cross_point);
                    j_crossName.addElement(cross_point);
                    i_crossName.addElement(new Integer(crossCount));
                    j_crossName.addElement(new Integer(crossCount));
                    polCross.put(i_i, i_crossName);
                    polCross.put(i_j, j_crossName);
                }
            }
        }
        // the last value will be crossCount
        // which means [0..crossCount]
        return true;
    }

    // returns GC in String format
    public String getGC() {
    
        // crossings
        Vector v_GCs = new Vector();
        int crossNum = crossings.size();
        // This is also the answer for empty input, returned before any array is touched.
        if (crossNum == 0) return "Trivial Knot";
        // Every crossing is passed twice, once over and once under, so the walk ends after 2 *
        // crossNum entries.
        int crossLeave = 0; // number of gathered informatin about crossings

        int c_polinom = 0;
        int firstInComponent = c_polinom;
        // info about the first component
        int currentComponentNum = component_polinom_rel[c_polinom];
        int[] comp_s_ind = null;
        // this structure maps the number of a crossing
        // to the index of its first entry in v_GCs
        // to determine sign of the crossing
        Hashtable already_been = new Hashtable();

    // Ends only through break main, so every crossing must be reachable along the components.
    main:
        while (true) {
            double[][] polinom = polinoms[ c_polinom];
            double x1,  x2;

            // Key of the end point, built like the start keys in setCrossing, to find the segment
            // that follows.
            String key = String.valueOf(polinom[1][0]) + polinom[1][1] + polinom[1][2];

            x1 = polinom[0][0];  x2 = polinom[1][0];
            double y1 = polinom[0][1],  y2 = polinom[1][1];
            Object o_cross = polCross.get(new Integer(c_polinom));
            if (o_cross != null) {
                Vector v_crosses = (Vector) o_cross;
                v_crosses = crossingsSorted(v_crosses, c_polinom);
                int cross_polinom_ind, c_cross;
                for (int i=1; i < v_crosses.size(); i+=2) {
                    c_cross = ((Integer) v_crosses.elementAt(i)).intValue();
                    int[] crossing = (int[]) crossings.elementAt(c_cross);
                    cross_polinom_ind = -1;
                    // "+" means over, "-" means under
                    String[] c_GC = {"", "", String.valueOf(crossing[0])};
                    if (crossing[1] == c_polinom) {
                        cross_polinom_ind = crossing[2];
                        c_GC[0] = "+";
                    } else {
                        cross_polinom_ind = crossing[1];
                        c_GC[0] = "-";
                    }
                    // Maps a crossing number to the index in v_GCs of its latest entry.
                    Object o_tmp = already_been.get(String.valueOf(crossing[0]));
                    if (o_tmp != null) { // all gathered information will be updated
                        int i_tmp = ((Integer) o_tmp).intValue();
                        String[] tmp_GCs = (String[]) v_GCs.elementAt(i_tmp);
                        double[][] tmp_polinom = polinoms[cross_polinom_ind];
                        // determine sign of crossing
                        // using rule of "vector multiplication"
                        double v_mul = (x2 - x1)*(tmp_polinom[1][1] - tmp_polinom[0][1]) -
                            (y2 - y1)*(tmp_polinom[1][0] - tmp_polinom[0][0]);
                        // Planar cross product of this segment's direction with the other one's.
                        // Directions (1,0) and (0,1) give 1, so this entry gets "<" and the
                        // earlier one ">". Zero also counts as "<".
                        if (v_mul < 0)
                            { c_GC[1] = ">"; tmp_GCs[1] = "<"; }
                        else
                            { c_GC[1] = "<"; tmp_GCs[1] = ">"; }
                        v_GCs.setElementAt(tmp_GCs, i_tmp);
                    }
                    already_been.put(String.valueOf(crossing[0]), new Integer(crossLeave));
                    v_GCs.addElement(c_GC);
                    crossLeave++;
                    if (crossLeave >= 2*crossNum)
                        break main;
                }
                if (crossLeave >= 2*crossNum)
                    break main;
            }    
            // The next segment is the first one whose start key equals this end key.
            int t_ind = basePointsPol.indexOf(key);
            c_polinom = ((Integer) basePointsPol.elementAt(t_ind + 1)).intValue();
            // Reaching the first segment again means the component is closed. The walk jumps to
            // the first segment of the next component number and records where its entries begin
            // in v_GCs. The first component gets no marker.
            if (c_polinom == firstInComponent) {
                // this is new component
                for (int i=0; i < component_polinom_rel.length; i++) {
                    if (component_polinom_rel[i] == currentComponentNum + 1) {
                        currentComponentNum = component_polinom_rel[i];
                        int t_l = 0;
                        if (comp_s_ind != null)
                            t_l = comp_s_ind.length;
                        int[] i_tmp = new int[t_l + 1];
                        for (int j=0; j < t_l ; j++) {
                            i_tmp[j] = comp_s_ind[j];
                        }
                        i_tmp[t_l] = v_GCs.size();
                        comp_s_ind = i_tmp;
                        c_polinom = i;
                        firstInComponent = c_polinom;
                        break;
                    }
                }
            }
        }
        return makeStringGC(v_GCs, comp_s_ind);
    }

    // makes one gauss code from the info divided into lines
    private String makeStringGC(Vector v, int[] comp_s_ind) {
        // Each row prints as sign, handedness and number, for example "+<0", one per line.
        String result = "";
        if (comp_s_ind != null) {
            int compNum = 0;
            for (int i=0; i < comp_s_ind.length; i++) {
                String[] comp = {"", "Component", ""};
                // Every insertion shifts the later rows by one, so compNum offsets the stored
                // starts. For example, starts {4, 9} insert at 4 and then at 10. v is changed in
                // place.
                v.insertElementAt(comp, comp_s_ind[i] + compNum);
                compNum++;
            }
        }
        int length = v.size();
        for(int i=0; i < length; i++) {
            String[] s_crossing = (String[]) v.elementAt(i);
            result += (s_crossing[0] + s_crossing[1] + s_crossing[2] + "\n");
        }
        return result;
    }

    // the method returns crossings sorted
    // along the direction of the polinom
    // in fact it's not the best realization in the world :)
    private Vector crossingsSorted(Vector v_crosses, int c_polinom) {
        // Returns a new Vector of the same [point, number] pairs in order of travel from start to
        // end: by x, or by y when the segment is vertical in the plane. The pairs must stay
        // together. v_crosses is also reordered.
        double[][] polinom = polinoms[c_polinom];
        double x1 = polinom[0][0],  x2 = polinom[1][0];
        double y1 = polinom[0][1],  y2 = polinom[1][1];
        // temporary storage of sorting
        Vector tmp = new Vector();
        Object o = new Object();
        // sorting
        for (int i=0; i < v_crosses.size(); i+=2) {
            tmp.addElement(v_crosses.elementAt(i));
            tmp.addElement(v_crosses.elementAt(i + 1));
            double[] cr = (double[]) v_crosses.elementAt(i);
            for (int j=0; j < tmp.size(); j+=2) {
                if (i == j)
                    continue;
                double[] t_cr = (double[]) v_crosses.elementAt(j);
                // order points along the X direction of the polinom
                if(x1 > x2 && cr[0] > t_cr[0]) {
                    tmp.insertElementAt(cr, j);
                    o = v_crosses.elementAt(i + 1);
                    tmp.insertElementAt(o, j + 1);
                    v_crosses.insertElementAt(cr, j);
                    v_crosses.removeElementAt(i + 1);
                    v_crosses.insertElementAt(o, j + 1);
                    v_crosses.removeElementAt(i+2);
                    int tmp_size = tmp.size();
                    tmp.removeElementAt(tmp_size - 1);
                    tmp.removeElementAt(tmp_size - 2);
                    break;
                } else if (x1 < x2 && cr[0] < t_cr[0]) {
                    tmp.insertElementAt(cr, j);
                    o = v_crosses.elementAt(i + 1);
                    tmp.insertElementAt(o, j + 1);
                    v_crosses.insertElementAt(cr, j);
                    v_crosses.removeElementAt(i + 1);
                    v_crosses.insertElementAt(o, j + 1);
                    v_crosses.removeElementAt(i+2); 
                    int tmp_size = tmp.size();
                    tmp.removeElementAt(tmp_size - 1);
                    tmp.removeElementAt(tmp_size - 2);
                    break;
                } else if (x1 == x2) { // parallel to OY, so we should to take care of Y coodrinate
                    if (y1 < y2 && cr[1] < t_cr[1]) {
                        tmp.insertElementAt(cr, j);
                        o = v_crosses.elementAt(i + 1);
                        tmp.insertElementAt(o, j + 1);
                        v_crosses.insertElementAt(cr, j);
                        v_crosses.removeElementAt(i + 1);
                        v_crosses.insertElementAt(o, j + 1);
                        v_crosses.removeElementAt(i+2);
                        int tmp_size = tmp.size();
                        tmp.removeElementAt(tmp_size - 1);
                        tmp.removeElementAt(tmp_size - 2);
                        break;
                    } else if (y1 > y2 && cr[1] > t_cr[1]) {
                        tmp.insertElementAt(cr, j);
                        o = v_crosses.elementAt(i + 1);
                        tmp.insertElementAt(o, j + 1);
                        v_crosses.insertElementAt(cr, j);
                        v_crosses.removeElementAt(i + 1);
                        v_crosses.insertElementAt(o, j + 1);
                        v_crosses.removeElementAt(i+2);
                        int tmp_size = tmp.size();
                        tmp.removeElementAt(tmp_size - 1);
                        tmp.removeElementAt(tmp_size - 2);
                        break;
                    } else if (y1 == y2) {
                        System.out.println("ERROR: impossible situation in PlaneParser");
                        // happens when both ends of the polinom are the same point
                    }
                }
            }
        }
        return tmp;
    }
}
