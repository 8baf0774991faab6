package welviTo.knotBook;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import jv.vecmath.PdVector;

/**
Decoder is a class for translation of Gauss code to PgKnotBook representation
*/

public class DecoderGC {
/**
	data structure:
	{{"+","<","1"},{"-","<","2"}}
	s_data  : cross 1- "+","<","+","2" - four points
			: cross 2- "-","<","-","3"- four points
	m_planeKnot :
	0 - cross  name
	1 "1" - 1 left point  <-----
	2 "1" - 1 right point ---->
	3 "2" - 2 left point  <-----
	4 "2" - 2 right point ---->
	5 "3" - 3 left point  <-----
	6 "3" - 3 right point ---->
	7 "4" - 4 left point  <-----
	8 "4" - 4 right point ---->
	9 "+" name (+ or -)
	10">" name (> or <)
	11 "1" - overpath "1" for right points
	   "4" - overpath "4" for ledt points
	
	t_point : PointMatrix 4 elements(crossings no*4)
	0 | 1 | 2 | 3 | 4 | 5 | 6
	left \ right\leftCr\leftI\rightCr\rightI\page\work
	 */
	private Vector /*of matrix jav*/ s_data = new Vector();
	private Hashtable /*of Strings*/ m_planeKnot;
	private String status="ok";
	
	/**
	 * A return of null means the input was rejected; getStatus() then gives the reason. The
	 * exception is a rejection by checkPlaneRepresentation, where status may still read "ok".
	 */
	public PgKnotBook decode(String text,String name) {
		// The exact text "Trivial Knot" is compared before lowercasing, so other spellings go
		// through the parser and are rejected.
		if(text.equals("Trivial Knot")) return makeKnotBook("Trivial Knot");
		
		String elementSeparator = "component";
		String element;
		int indexSeparator;
		int indexOfNewElement;
		// Lowercasing lets the separator "component" match in any letter case.
		text = text.toLowerCase();
		element = text;
		boolean isInputRight=true;
		
		int allCrossingsLength = 0;
		
		/*This loop parse and check input data*/
		while (element.length() != 0) {
			
			/*Find start position of next element*/
			indexSeparator = element.indexOf(elementSeparator);
			//if there is no next element
			if (indexSeparator == -1) indexSeparator = element.length();
			
			
			//get next element
			element = element.substring(0, indexSeparator);
			       
			/*Get cordinations for one element*/
			if(!element.trim().equals("")){
				// Each whitespace-separated token is one crossing passage in the form sign,
				// relation, name, e.g. "+<12".
				StringTokenizer st_element = new StringTokenizer(element, " \t\n");
				int cross_num = st_element.countTokens();//number of crossings
				String crossings[][] = new String[cross_num][3];
				String tmp;
				for (int i = 0; i < cross_num; i++) {
					tmp = st_element.nextToken();
					// A token needs at least the sign, the relation and one name character.
					if(tmp.length()<3) {
						status="incorrect data format";
						return null;
					}
					crossings[i][0] = tmp.substring(0,1);//sign "+" , "-"
					crossings[i][1] = tmp.substring(1,2);//rel. poi. ">" ,"<"
					crossings[i][2] = tmp.substring(2);//cross name 
				}
				// This is the total number of passages over all components, used to size the flat
				// copy in checkInputData.
				allCrossingsLength += crossings.length;
				s_data.addElement(crossings);
			}	
			// Parsing resumes at the first newline after the separator position; without one, the
			// loop ends with an empty string.
			indexOfNewElement = text.indexOf("\n",indexSeparator);
			if(indexOfNewElement>0)
				text = text.substring(indexOfNewElement); //get down to new element
			else 
				text = "";
			element = text;
		}//end worked with elements
		
		// The parsed components are already stored in s_data even when this check fails.
		isInputRight = checkInputData(allCrossingsLength);
		if(!isInputRight) {
			status="incorrect gauss code";
			return null;
		}	
		m_planeKnot = makePlaneRepresentation();
		// A non-planar code is rejected here and status is set to its genus.
		isInputRight = isInputRight && checkPlaneRepresentation(m_planeKnot);
		if(!isInputRight) return null;
		return makeKnotBook(name);
	}//end of parsing Unformatted String
	
	
	/**
	checking input data for correctness 
	 */
	private boolean checkInputData(int allCrossingsLength){
		//check the data
		//each sign must occur twise
		int sum_num_cross = 0;
		int s_size = s_data.size();
		int k=0;//number of string[] (crossings)
		// All components are flattened into one array, so a crossing name may pair passages from
		// different components.
		String [][]data = new String[allCrossingsLength][3];
		for(int i=0; i<s_size; i++) {//clone s_data to data
			String [][] t_data=(String[][])s_data.elementAt(i);//string[][] -> string[]
			for(int j=0; j<t_data.length; j++)
				data[j+k]=t_data[j].clone();//string[]->string
			k+=t_data.length;
		}
		for(int i=0;i<data.length;i++) {
			int cross_num=0;//number of the same crossings
				//first check the sign
				if(!(data[i][0].equals("+")||data[i][0].equals("-")))
					return false;
				//second check the relative position
				if(!(data[i][1].equals(">")||data[i][1].equals("<")))
					return false;
				// Only later entries are scanned, so each pair of passages is counted once, at its
				// first occurrence.
				for(int j=i+1;j<data.length;j++)
					if(data[i][2].equals(data[j][2])){
						//third check doubles of rel. pos. or sig.
						if(data[i][0].equals(data[j][0])||data[i][1].equals(data[j][1]))
							return false;
						// A second match means the name occurs three or more times.
						if(++cross_num>1)//bose crossing (i) appeared three or more times
							return false;
					}
			sum_num_cross+=cross_num;
		}//end of associated integer checking
		// Every name must occur exactly twice, once with each sign and each relation. For example,
		// 3 crossings give 6 passages and 3 pairs, and 2*3 equals 6.
		if(2*sum_num_cross!=data.length)
			return false;//on each crossing must be two doubles
		//check ok
		return true;//data ok		
	}
	/**
	make ointHashTable represenation 
	 */
	private Hashtable makePlaneRepresentation() {
		Hashtable planeKnot = new Hashtable();
		String[][] element;		
		String[] prev_cross;//array of string
		int element_num;//number of elements of Knot
		//for each element of the link
		element_num=s_data.size();
		for(int j=0; j<element_num; j++){
			element=(String[][])s_data.elementAt(j);
			int cross_num = element.length;//number of crossings of current element
			
			//go through crossings, make and fill new tuples and put them to the point matrix
			prev_cross = new String[12];
			// A component with no passages would fail here with an index error, but the parser
			// never stores such a component.
			prev_cross[0] = element[cross_num-1][2];//set name of previous crossing
			
			for(int i=0; i<cross_num; i++) {
				int next = i+1;
				// The last passage links back to the first, so every component is treated as a
				// closed curve.
				if(i==cross_num-1) next = 0; 
				String[] cross, next_cross;
				
				// A crossing is met twice, so its tuple may already hold links filled in from its
				// other passage.
				cross = (String[])planeKnot.get(element[i][2]);
				next_cross = (String[])planeKnot.get(element[next][2]);
				
				if(cross==null) { 
					cross = new String[12];//create new tupple
					cross[0] = element[i][2];//set crossing name
				}
				if(next_cross==null) {
					next_cross = new String[12];
					next_cross[0] = element[next][2];
				}
				//if cross is directed outside of the circle (((>)))
				if(element[i][1].equals("<")) {
					if(element[next][1].equals("<")) {
						cross[3] = "4";//set position number ===4 for right point
						cross[4] = element[next][2];//set right neighbour
						
						next_cross[7] = "2";//set position number ===2 for left point
						next_cross[8] = element[i][2];//set left neighbour
					} else {
						cross[3] = "1";
						cross[4] = element[next][2];
						
						next_cross[1] = "2";
						next_cross[2] = element[i][2];
					}
					cross[11] = "4";//set overpath number
				} else {
					//reletive position of cross less than next
					if(element[next][1].equals("<")) {
						cross[5] = "4";
						cross[6] = element[next][2];
						
						next_cross[7] = "3";
						next_cross[8] = element[i][2];
					} else	{
						cross[5] = "1";
						cross[6] = element[next][2];
						
						next_cross[1] = "3";
						next_cross[2] = element[i][2];
					}
					cross[11] = "1";
				}
				cross[9] = element[i][0];//set sign
				cross[10] = element[i][1];//set rel position
				//clone cross to next_cross if they hawe the same names	
				if(next_cross[0].equals(cross[0]))
					for(int ii=0; ii<cross.length; ii++)
						if(cross[ii]!=null) next_cross[ii] = cross[ii];
				
				//add new arc to arcs
				planeKnot.put(cross[0], cross);
				//add for the confortable reversing
				planeKnot.put(next_cross[0], next_cross);
				//set next
				prev_cross = cross;
			}//end of current element
		}//end of representation creating
		return planeKnot;
	}//end of new representation
	
	
	/**
	verify each crossing for his position put it on a certain loop
	each point must be on a loop and any loop must be finished in his 
	begining
	*/
	private boolean checkPlaneRepresentation(Hashtable planeKnot) {
		// The loops counted here are the faces traced around the crossing positions.
		int loops_num = 0;
		int allCross_num = 0;
		Hashtable loops = new Hashtable();
		int element_num;
		element_num=s_data.size();
		for(int j=0; j<element_num; j++) {
			String[][] crosses = (String[][])s_data.elementAt(j);
			int cross_num = crosses.length;
			allCross_num += cross_num;
			for(int i=0; i<cross_num; i++){
				String currentCross = crosses[i][2];
				for(int k=0; k<4; k++) {//for each of four positions
					int c_point = k+1;
					//change arc of the loop
					do {
						// Each byte array counts visits for positions 1..4 of one crossing. Index
						// 0 is unused.
						byte[] loop = (byte[])loops.get(currentCross);
						if(loop!=null){
			/*If current loop-point already have a value -               
			finish the circuit and take next crossing position     
			Loop of the current crossing may have one of four positions*/
							if(loop[c_point]>0){
								// A position already visited closes the current face, so tracing
								// moves on to the next start position.
								loop[c_point]++;
								break;//must go to the next crossing position
							} else {
								//number of loops+1
								if(currentCross.equals(crosses[i][2])&&k+1==c_point)
									loops_num++;
							}	
							loop[c_point] = 1;
						} else { 
							//number of loops+1
							if(currentCross.equals(crosses[i][2])&&k+1==c_point)
								loops_num++;
							loop = new byte[5];//0-4 (0 not used)
							loop[c_point] = 1;
						}
						//write loop to the data structure  
						loops.put(currentCross, loop);
						
						//get next crossing and move the pointer there  !!!!
						String nextCrossName = ((String[])planeKnot.get(currentCross))[2*c_point];
						// The position entered at the next crossing depends on this position and
						// the stored neighbour position. A value of -1 means the pair has no
						// mapping and the code is rejected.
						c_point = getLoopsIndex(String.valueOf(c_point), ((String[])planeKnot.get(currentCross))[(2*c_point)-1], c_point);
					//check if there is no error
						if(c_point==-1) {
							System.out.println("Error in check planar representation");
							return false;
						}

					currentCross = nextCrossName;	
					} while(true);
				}//end of current crossing
			}//end of current element
		}//end of loops analysing
		// allCross_num counts passages, which is twice the number of crossings, so
		// 0.5*allCross_num is the crossing count. With 3 crossings and 5 faces, g = 0.5*(3-5)+1 =
		// 0, and only g == 0 is accepted.
		double g = 0.5*(0.5*allCross_num-loops_num)+1;

		if(g==0)return true;
		status = "genus " + g;
		return false;
	}
	/**
	 get arc from the loops data structure 
	 @param i index
	 */
	private byte getLoopsIndex(String hvost_one, String hvost_two,int i) {
		// Equal positions never form a valid step and give -1. Any pair or index missing from the
		// cases below also falls through to -1.
		if(hvost_one.equals(hvost_two)) return -1;
		//1*2
		if((hvost_one.equals("1")&&hvost_two.equals("2"))||(hvost_one.equals("2")&&hvost_two.equals("1"))) {
			if(i==1)return 3;
			if(i==3)return 1;
			if(i==2)return 2;
		}			
		//1*3
		if((hvost_one.equals("1")&&hvost_two.equals("3"))||(hvost_one.equals("3")&&hvost_two.equals("1"))) {
			if(i==2)return 3;
			if(i==3)return 2;
			if(i==1)return 4;
			if(i==4)return 1;
		}	
		//1*4
		if((hvost_one.equals("1")&&hvost_two.equals("4"))||(hvost_one.equals("4")&&hvost_two.equals("1"))) {
			if(i==1)return 1;
			if(i==2)return 4;
			if(i==4)return 2;
		}	
		//2*3
		if((hvost_one.equals("2")&&hvost_two.equals("3"))||(hvost_one.equals("3")&&hvost_two.equals("2"))) {
			if(i==2)return 4;
			if(i==4)return 2;
			if(i==3)return 3;
		}	
		//2*4
		if((hvost_one.equals("2")&&hvost_two.equals("4"))||(hvost_one.equals("4")&&hvost_two.equals("2"))) {
			if(i==1)return 2;
			if(i==2)return 1;
			if(i==3)return 4;
			if(i==4)return 3;
		}	
		//3*4
		if((hvost_one.equals("3")&&hvost_two.equals("4"))||(hvost_one.equals("4")&&hvost_two.equals("3"))) {
			if(i==1)return 3;
			if(i==3)return 1;
			if(i==4)return 4;
		}	
		return -1;
	}
	
	/**
	 * Each t_point entry is int[7]. Slots 0 and 1 are the left and right neighbour indices, 2 and
	 * 3 the left jump target and its page, 4 and 5 the right jump target and its page, and 6 is
	 * the work mark. -1 means none.
	 */
	Vector t_point = new Vector();
	/**
	 * s_point and rel_s_point run parallel to t_point. They hold the crossing name waiting at each
	 * point and the position number it waits on.
	 */
	Vector s_point = new Vector();
	Vector rel_s_point = new Vector();
	Vector deleted = new Vector();
	/**
	translate arcs presentation to vertex representation 
	@param name name of PreKnot Element
	*/
	private PgKnotBook makeKnotBook(String name) {
		
		if(name.equals("Trivial Knot")) return(doReversePlanerTranslate(name));
		
		//What do we have:
		//	m_planeKnot - is a Hashtable represenatation of input data
		//	t_point - is Points represenatation of elements (to translate)
		//	s_point - index of waiting point with name of the source (to translate)
		//	rel_s_point - relative position of s_point
		//	
		//get initialisation point - one of four with Left neighbour on neighbour rigth
		//use some of equal arcs for intitialisation
		//while there are some elements containing waiting Fermi-point do:
		int currentIndex = 0;
		
		int element_num = s_data.size();
		for(int j=0; j<element_num; j++){
			// Each call starts t_point afresh with its two seed points.
			currentIndex = intitialisation((String[][])s_data.elementAt(j));
			// Only a return of 1 counts as success. If no component gives one, currentIndex stays
			// -1.
			if(currentIndex==1) break;
		}
		if(currentIndex==-1) {
			status = "can't intialize translation";
			System.out.println("Initialisatin faled");
			return null;
		}
		
		do {
		
		//get source
		String c_name = (String)s_point.elementAt(currentIndex);
		//get crossing tuple of source
		String[] crossing = (String[])m_planeKnot.get(c_name);
		//get processed point
		int [] c_point = (int[])t_point.elementAt(currentIndex);
		//Check the cases:
		boolean step2conditional = (crossing[9].equals("-") && crossing[11].equals(rel_s_point.elementAt(currentIndex)) && c_point[6]==2) ||
									(crossing[9].equals("+") && !crossing[11].equals(rel_s_point.elementAt(currentIndex)) && c_point[6]==2);
		boolean step3conditional = (crossing[9].equals("-") && crossing[11].equals(rel_s_point.elementAt(currentIndex)) && c_point[6]==1) ||
									(crossing[9].equals("+") && !crossing[11].equals(rel_s_point.elementAt(currentIndex)) && c_point[6]==1);
		boolean step4conditional = (crossing[9].equals("+") && crossing[11].equals(rel_s_point.elementAt(currentIndex)) && c_point[6]==1) ||
									(crossing[9].equals("-") && !crossing[11].equals(rel_s_point.elementAt(currentIndex)) && c_point[6]==1);
		boolean step5conditional = (crossing[9].equals("+") && crossing[11].equals(rel_s_point.elementAt(currentIndex)) && c_point[6]==2) ||
									(crossing[9].equals("-") && !crossing[11].equals(rel_s_point.elementAt(currentIndex)) && c_point[6]==2);
		// A point whose crossing is already processed, or whose mark is 0, is skipped along its
		// right neighbour.
		boolean step1conditional = (deleted.contains(c_name)) || (c_point[6]==0);
		if( step1conditional ) 
			{currentIndex = step1(currentIndex);
				// Reaching index -1 at the end of the chain means all points are placed, so the
				// vertex geometry is built.
				if(currentIndex == -1) 
					return doReversePlanerTranslate(name);
				else continue;
		}
		//step 2
		if( step2conditional ) {
			currentIndex = step2(currentIndex);
			continue;
		}
		//step 3
		if( step3conditional ) {
			currentIndex = step3(currentIndex);
			continue;
		}
		//step 4
		if( step4conditional ) {
			currentIndex = step4(currentIndex);
			continue;
		}
		//step 5
		if( step5conditional ) {
			currentIndex = step5(currentIndex);
			continue;
		}
		} while (true);
	}
	/**
	Destroy routine. It has started when the waiting point has appered on the tail.
	*/
	private int step1(int currentIndex) {
		int [] c_point = (int[])t_point.elementAt(currentIndex);
		return c_point[1];
		
	}
	private int step2(int currentIndex) {
		
		return step24(currentIndex,1);
	}	
	private int step4(int currentIndex) {
		
		return step24(currentIndex,2);
	}
	private int step3(int currentIndex) {
		
		return step35(currentIndex,1);
	}	
	private int step5(int currentIndex) {
		
		return step35(currentIndex,2);
	}	
	private int step35(int currentIndex,int page) {
		//get work point index
		int i_page = -1;
		// The jumper is drawn on the opposite page: page 1 gives 2, and page 2 gives 1.
		if(page==1) i_page = 2;
		if(page==2) i_page = 1;
		// lastIndex+1 is the index the next appended point will receive.
		int lastIndex = t_point.size() - 1;
		//get work point		
		int [] c_point = (int[])t_point.elementAt(currentIndex);
		//get left-left neighbour
			//!---lll_point[2]---->
				//<---newIndex.... --!
				//..currentIndex--->
				//<--lll_point[4]---
		if(c_point[2]!=-1) {
			int []lll_point = (int[])t_point.elementAt(c_point[2]);
			lll_point[4] = lastIndex + 1;
			t_point.setElementAt(lll_point,c_point[2]);
			//make a copy of current work point
			int [] l_point = c_point.clone();
			//make a copy of left neighbour for reversing
			int [] ll_point = (int[]) t_point.elementAt(c_point[0]);
			//reversing			
			//---c_point[0]--->|  \
			//<--currentIndex--|   \
			//   |  rt_point[0]=lastIndex+1
			
			ll_point[1] = lastIndex + 1;
			t_point.setElementAt(ll_point,c_point[0]);
			
				//<--currentIndex---|
				//   |  l_point[1]=currentIndex
				// \  |	
				//  \-c_point[0]-->					
			l_point[1] = currentIndex;
			l_point[4] = currentIndex;
			l_point[5] = i_page;
			t_point.addElement(l_point);
			
				//---newIndex(currentIndex)---| 
				//   |  lr_point[2]=currentIndex
				//<---c_point[0]......		 
			
			c_point[0] = lastIndex + 1;
			
		} else if(c_point[4]!=-1) {
			//<--- currentIndex --|
			//   | rt_point[0]=currentIndex	
			// \-r_point[1]------>

			int [] r_point = c_point.clone();
			//make a copy of right neighbour for reversing
			int [] rr_point = (int[]) t_point.elementAt(c_point[1]);
			//reversing			
			//---newIndex--| 
			//   |  lr_point[2]=currentIndex
			//<---rr_point[0].....		 
			
			rr_point[0] = lastIndex + 1;
			t_point.setElementAt(rr_point,c_point[1]);
			
			//<--- currentIndex --|
			//   | rt_point[0]=currentIndex	
			// \-r_point[1]----------->
			r_point[0] = currentIndex;
			r_point[2] = currentIndex;
			r_point[3] = i_page;
			t_point.addElement(r_point);
			c_point[1] = lastIndex + 1;
		}
			
		//---c_point[0]--->|  \
				//<--currentIndex-----| \ r_point[0]
				// \ lst_point[0]   lst_point[2]-----| 
				//  \- c_point[1]                    |   \
				//                                   \ r_point[1]
		//work with t_point
		//<--currentIndex-----|
		// \ lst_point[0]   lst_point[2]-----| 
		//  \- c_point[1]                    
		//write a jumper
			c_point[2] = lastIndex + 1;
			c_point[3] = i_page;
			c_point[6] = i_page;
			t_point.setElementAt(c_point,currentIndex);
		//update current arc of t_point
			s_point.addElement("");
			rel_s_point.addElement("-1");
			// After inserting the jumper, the point is split exactly as in steps 2 and 4.
			return step24(currentIndex,page);			
						
	
	}//end of step35
	
	/**
	Destroy routine. It has started when the waiting point has appered on the tail.
	*/
	private int step24(int currentIndex,int page) {
		//get work point		
		int [] c_point = (int[])t_point.elementAt(currentIndex);
		//get source
		String c_name = (String)s_point.elementAt(currentIndex);
		//get crossing tuple of source
		String[] crossing = (String[])m_planeKnot.get(c_name);
		//get work point index
		int lastIndex = t_point.size() - 1;
		//get a copy of a neighbour
		//		***your choice directional***
		//					His Persantaion
		//! c_point[0]-->  <--currentIndex-----
		//				\-c_point[1]---> 
		//  	MY Represntation
		//\ lst_point[0]   lst_point[2]-----| 
		// \- lst_point[1]  lst_point[3]
		// 					
		int [] ll_point = (int[])t_point.elementAt(c_point[0]);
		//correct you choice
		if(c_point[1]!=-1) {
			int [] rr_point = (int[]) t_point.elementAt(c_point[1]);

			// Two points are appended: l_point at lastIndex+1 and r_point at lastIndex+2. The
			// right neighbour is relinked to the second one.
			rr_point[0] = lastIndex + 2;
			t_point.setElementAt(rr_point,c_point[1]);
		}
		ll_point[1] = lastIndex + 1;
		t_point.setElementAt(ll_point,c_point[0]);
		
		//make new points
		int [] l_point= {c_point[0], currentIndex, -1,-1,-1,-1,-1};
		int [] r_point = {currentIndex,c_point[1], -1,-1,-1,0,-1};
		c_point[0] = lastIndex + 1;
		c_point[1] = lastIndex + 2;
		
		//test content beetwen 2-3 or 1-4
		
		//initial as content beetwen 2-3
		int slot4 = 4;
		int slot8 = 8;
		int slot6 = 6;		
		boolean isContentBeetwen23 = true;
		
		//left content beetwen 1->2 set jumpers 1-4
		if(((String)rel_s_point.elementAt(currentIndex)).equals("1")) {
			//set work mark on 1 neighbour
			l_point[6] = 0;
			//set work mark on 2 neighbour
			r_point[6] = page;
			l_point[3] = 0;
			l_point[4] = lastIndex+2;
			l_point[5] = page;
			r_point[2] = lastIndex+1;
			r_point[3] = page;
			r_point[5] = 0;
		}	
		
		//right content beetwen 3->4 set jumpers 2-3
		if(((String)rel_s_point.elementAt(currentIndex)).equals("4")) {
			// Content between positions 3 and 4 mirrors the 2–3 case, so slots 2 and 6 swap roles.
			isContentBeetwen23 = false;
			//set work mark on 4 neighbour
			l_point[6] = page;
			//set work mark on 3 neighbour
			r_point[6] = 0;		
			slot4 = 2;
			slot8 = 6;
			slot6 = 4;
			l_point[2] = lastIndex+2;
			l_point[3] = page;
			l_point[5] = 0;
			r_point[3] = 0;
			r_point[4] = lastIndex+1;
			r_point[5] = page;
		}
		
		//correct tail content counterclockwise and mark of i_page		
		if( ( deleted.contains(crossing[slot8]) || c_name.equals(crossing[slot8]) ) ) {
			int rel_index = slot8/2;		
			int length = t_point.size();
			for(int k=0;k<length;k++) {				
				if( ((String)s_point.elementAt(k)).equals(crossing[0]) &&
					 ((String)rel_s_point.elementAt(k)).equals(String.valueOf(rel_index)) )
				{
					int [] t_cross = (int[])t_point.elementAt(k);
					if(isContentBeetwen23) {
						//constant 2 or 3 points as left
						l_point[2] = k;
						t_cross[4] = lastIndex+1;
						t_cross[5] = 0;
					} else {
						//constant 1 or 4 points as left
						l_point[4] = k;
						t_cross[2] = lastIndex+1;
						t_cross[3] = 0;
					}
					t_point.setElementAt(t_cross, k);
				}
			}
		}
		if( ( deleted.contains(crossing[slot4]) || c_name.equals(crossing[slot4]) ) ) {			
			int rel_index = slot4/2;
			int length = t_point.size();
			for(int k=0;k<length;k++) {				
				if( ((String)s_point.elementAt(k)).equals(crossing[0]) &&
					((String)rel_s_point.elementAt(k)).equals(String.valueOf(rel_index)) )
				{
					int [] t_cross = (int[])t_point.elementAt(k);
					if(isContentBeetwen23) {
						//constant 2 or 3 points as right
						r_point[4] = k;
						t_cross[2] = lastIndex+2;
						t_cross[3] = 0;
					} else {
						//constant 1 or 4 points as right
						r_point[2] = k;
						t_cross[4] = lastIndex+2;
						t_cross[5] = 0;
					}
					t_point.setElementAt(t_cross, k);
				}
			}
		}
		
		//END TEST content clockwise beetwen -constant-	
		t_point.addElement(l_point);
		t_point.addElement(r_point);
		//index to source array
		s_point.addElement(crossing[slot8]);
		s_point.addElement(crossing[slot4]);
		rel_s_point.addElement(crossing[slot8-1]);
		rel_s_point.addElement(crossing[slot4-1]);
	
		
		// If the crossing at slot6 is already processed, its pending point is joined to the
		// current point. Otherwise the current point starts waiting on it.
		if( ( deleted.contains(crossing[slot6]) || c_name.equals(crossing[slot6]) ) ) {
			int rel_index = slot6/2;
			int length = t_point.size();
			for(int k=0;k<length;k++) {				
				if( ((String)s_point.elementAt(k)).equals(crossing[0]) &&
					((String)rel_s_point.elementAt(k)).equals(String.valueOf(rel_index)) ) {
					int [] t_cross = (int[])t_point.elementAt(k);	
					
					t_cross[2] = currentIndex;
					t_cross[3] = 0;
				
					t_point.setElementAt(t_cross, k);
					c_point[4] = k;
					c_point[5] = 0;
				
				}
			}
		} else {	
			//store waiting point
			s_point.setElementAt(crossing[slot6], currentIndex);
			rel_s_point.setElementAt(crossing[slot6-1], currentIndex);
		}			
		//update current point
		t_point.setElementAt(c_point, currentIndex);		
		//store deleted
		deleted.addElement(c_name);
		//return new currentIndex
		return lastIndex+1;
		
	}
	/**
	Intitialisation routine. It has started when the translation point was null.
	*/
	private int intitialisation(String[][] crossings) {
			  // The two seed points are linked to each other: index 0 is left and index 1 is
			  // right, with their jumps on pages 0 and 1.
			  int[] i_right = {0, -1, 0, 1, -1, 0, 1};
		     int[] i_left = {-1, 1, -1, 0, 1, 1, 0};
		     t_point.removeAllElements();
		     t_point.addElement(i_left);
		     t_point.addElement(i_right);
		     int length = crossings.length;
		     for(int i=0;i<length;i++) {
			     String[] lc = (String[])m_planeKnot.get(crossings[i][2]);
			     String l_name = lc[0];
			     String l1 = lc[2];
			     String l2 = lc[4];
			     String l3 = lc[6];
			     String l4 = lc[8];
			     // A start is a crossing whose two neighbour links lead to one crossing that links
			     // straight back. The two seed points then wait on those two crossings.
			     if(l2.equals(l3)) {
				     String[] rc = (String[])m_planeKnot.get(l3);
				     String r1 = rc[2];
				     String r4 = rc[8];			     
				     if(r1.equals(r4)&&r1.equals(l_name)) {
					//put in jump array	
					    s_point.addElement(r1);
					    rel_s_point.addElement("2");
					    s_point.addElement(l2);
					    rel_s_point.addElement("1");
					    
					    return 1;
				    }	
			    }
				if(l3.equals(l4)) {
				     String[] rc = (String[])m_planeKnot.get(l3);
				     String r3 = rc[6];
				     String r4 = rc[8];			     
				     if(r3.equals(r4)&&r3.equals(l_name)) {
					    //put in jump array		    
					    s_point.addElement(r4);
					    rel_s_point.addElement("3");
					    s_point.addElement(l3);
					    rel_s_point.addElement("4");
					    return 1;
				    }	
			    }
			    
			    if(l2.equals(l1)) {
				     String[] rc = (String[])m_planeKnot.get(l2);
				     String r1 = rc[2];
				     String r2 = rc[4];			     
				     if(r1.equals(r2)&&r1.equals(l_name)) {
					//put in jump array	
					    s_point.addElement(r1);
					    rel_s_point.addElement("2");
					    s_point.addElement(l2);
					    rel_s_point.addElement("1");
					    
					    return 1;
				    }	
			    }		    
		    } //end of loop
		    return -1;
		     	
		  				
	}
	
	/**
	Reversing routine. It has started when the translation of point was finished, but some of crossings is deleted.
	*/
	private PgKnotBook doReversePlanerTranslate(String name) {			
			
			PgKnotBook geom = new PgKnotBook();
    		geom.setName(name);
			
			geom.setNumPages(3);
			// The trivial knot becomes two vertices joined by two arcs, on pages 0 and 1.
			if(name.equals("Trivial Knot")) {
    			geom.setNumVertices(2,1);
    			geom.setNumArcs(2);
    			PdVector vert = new PdVector(0.);
    			geom.setVertex(0, vert);
    			vert = new PdVector(1.);
    			geom.setVertex(1, vert);
    			PgKnotArc t_arc = new PgKnotArc();
    			t_arc.setBase(0);
    			t_arc.setEnd(1);
    			t_arc.setPage(0);
    			geom.setArc(0, t_arc);
    			t_arc = new PgKnotArc();
    			t_arc.setBase(1);
    			t_arc.setEnd(0);
    			t_arc.setPage(1);
    			geom.setArc(1, t_arc);
    			return geom;		
	    	}
	    	
			int t_numPoints = t_point.size();
			double t_dim = 1.;
			geom.setNumVertices(t_numPoints,1);
			PdVector t_vert[] = new PdVector[t_numPoints];		
			Vector v_vect =new Vector();
			int c_index = 0;
			int i=0;
			int indexHash[] = new int[t_numPoints];
			int indexReverseHash[] = new int[t_numPoints];
			// The chain is walked from index 0 along right neighbours until -1, which sets the
			// vertex order. indexHash maps an order position to a t_point index, and
			// indexReverseHash maps back.
			do {			
				int [] c_point = (int[])t_point.elementAt(c_index);
				indexHash[i] = c_index;
				indexReverseHash[c_index] = i++;
				c_index = c_point[1];			
			} while (c_index!=-1);
			for (i=0; i<t_numPoints; i++) {
				// Vertices are placed at 0, 1, 2, … along the binding line, in chain order.
				t_vert[i] = new PdVector(i*t_dim);
				int [] c_point = (int[])t_point.elementAt(indexHash[i]);
				PgKnotArc t_arc = new PgKnotArc();
				t_arc.setBase(i);
				// Each arc runs from a vertex to its right jump target, on that point's page. A
				// target of -1 would fail here.
				t_arc.setEnd(indexReverseHash[c_point[4]]);
				t_arc.setPage(c_point[5]);
				v_vect.addElement(t_arc);
			}	
			geom.setVertices(t_vert);
					
			//set Arcs
			int t_numarcs = v_vect.size();
			geom.setNumArcs(t_numarcs);
			for( i = 0; i<t_numarcs; i++) {
				PgKnotArc t_arc = (PgKnotArc)v_vect.elementAt(i);
				geom.setArc(i,t_arc);
			}	
			return geom;	
	}
	public String getStatus() {
		return status;
	}
}//end of class
