package welviTo.knotBook;

import jv.vecmath.PdVector;

/**
 * A local list class to model the graph of a 3-page link 
 * and to simplify it without changing the topology.
 */

public class ThreePageLink {

	/**boolean true*/
	public final static int TRUE=1;
	/**boolean false*/
	public final static int FALSE=0;
	/**No arc defined*/
	public final static int NOARC=-1;
	/**No page defined*/
	public final static int NOPAGE=-1;
	
//	------- Iteration to get a 3-page link: ------------------------
	
	/**
	 * number of vertices
	 */
	private int complexity=0;
	/**
	 * old number of vertices during simplification
	 */
	private int oldComplexity=0;
	/**
	 * Maximum number of vertices
	 */
	private int maxSize=0;
	/**
	 * Actual number of components
	 */
	private int numOfComponents=0;
	/**
	 * end of the vertex list
	 */
	private int lastVertex=-1;

	/**
	 * initial Number of Components
	 */
	private static final int INITNUMCOMP=10;
	/**
	 * Number of components increment
	 */
	private static final int NUMCOMPINC=100;
	/**
	 * state fields of the components
	 */
	private int[][] stateOfComponents=new int[INITNUMCOMP][NUMOFCFIELDS];
	/**
	 * number of fields of a component
	 */
	private static final int NUMOFCFIELDS=8;
	/**
	 * Length of the component
	 */
	private static final int LENGTHF=3;
	/**
	 * max component length
	 */
	private static final int MAXLENF=4;
	/**
	 * Start vertex of the component
	 */
	private static final int STARTVERTF=5;
	/**
	 * page leaving the start vertex of the component
	 */
	private static final int STARTPAGEF=6;
	/**
	 * marks a trivial component
	 */
	private static final int ISTRIVIALF=7;
	
	
	/**
	 * number of arcs on each page, and in total
	 */
	private int[] numArcs= {0,0,0,0};
	/**
	 * The vertices of the diagram with their fields.
	 */
	private int[][] theDiagram;
	
	/**
	 * number of fields of a vertex 
	 */
	private static final int NUMOFVFIELDS=8;
	/**
	 * Next vertex
	 */
	private static final int NEXTF=4;
	/**
	 * Previous vertex
	 */
	private static final int PREVF=3;
	/**
	 * type of vertex 
	 */
	private static final int TYPEF=5;
	/**
	 * an auxiliary number
	 */
	private static final int AUXNUMF=6;
	/**
	 * Associated component
	 */
	private static final int ONCOMPF=7;
	
	
//  values of the type field of a vertex:
	/**
	 * un-used vertex
	 */
	private static final int VT_UNUSED=0;
	/**
	 * regular types
	 */
	private static final int VT_REGULAR=1;
	/**
	 * incoming tail
	 */
	private static final int VT_INTAIL=2;
	/**
	 * outgoing tail
	 */
	private static final int VT_OUTTAIL=3;
	/**
	 * 1-valent vertex
	 */
	private static final int VT_ONETAIL=4;
	/**
	 * It is a not connected vertex
	 */
	private static final int VT_NOTCONNECTED = -1;
	/**
	 * It is a vertex already reached once
	 */
	private static final int VT_REACHED_ONCE = -2;
	/**
	 * It is a vertex already reached twice.
	 */
	private static final int VT_REACHED_TWICE = -3;
	/**
	 * Component not yet known
	 */
	private static final int UNKNOWNCOMP=-1;
    
	/**
	 * Attach an incoming arc
	 */
	private static final int VO_ATTACHIN=0;
	/**
	 * Attach an outgoing arc
	 */
	private static final int VO_ATTACHOUT=1;
	/**
	 * Attach an arc to a vertex without orientation
	 */
	private static final int VO_ATTACH=2;
	/**
	 * Detach an arc
	 */
	private static final int VO_DETACH=3;
	/**
	 * first entry of the list of free vertices
	 */
	private int freeSpaceEntry;
	/**
	 * coordinate of the vertices
	 */
	private double x[];
	/**
	 * coordinates are ready for use
	 */
	private boolean isCoordinateSet=false;

	/**
	 * The vertices are oriented.
	 */
	private boolean isVerticesOriented=false;
	
	/**
	 * Simplification is finished.
	 */
	private boolean isSimplifyFinished=false;

	/**
	 * The current cell has been searched.
	 */
	private boolean isCellSearched;
	/**
	 * An exchange move can be applied.
	 */
	private boolean isInExMvApplicable;

	//------------------------- error handling ------------------------------------
	/**
	 * error Code registry
	 */
	private int errorCode=0;
	/**
	 *  Numbers associated to the error.
	 */
	private int[] errorRegistry;
	/**
	 * begin Simplifying the graph.
	 */
	private static final int STARTSIMPLIFY=1;
	/**
	 * The Simplifying step
	 */
	private static final int SIMPLIFYING_STEP=11;
	/**
	 * trial for a component
	 */
	private static final int SIMPLIFYING__TRIAL=111;
	/**
	 * Deleting the old path
	 */
	private static final int DELETING__PATH_=1111;
	/**
	 * Delete an arc of the old path
	 */
	private static final int DEL__PATH__ARC=11111;
	/**
	 * Contract a trivial arc
	 */
	private static final int CONTR__TRIV__ARC=11112;
	/**
	 * Removal of a component of precisely one arc.
	 */
	private static final int MOVE__TRIV_COMP_R=11113;
	/**
	 * Preparation for closing, adding the new path
	 */
	private static final int CLOSING__LINK_=1112;
	/**
	 * Searching the new path
	 */
	private static final int SEARCHING__PATH__=11121;
	/**
	 * Searching arcs for the new path
	 */
	private static final int SEARCHING__ARCS__=11122;
	/**
	 * Adding the new path
	 */
	private static final int ADDING__PATH__=11123;
	/**
	 * Resolve self-intersection with parallel arc. 
	 */
	private static final int RES__SELF__INTSCTN=11124;
	/**
	 * cleaning up after the new path
	 */
	private static final int CLEANING__UP__=11125;
	/**
	 * The whole algorithm has finished.
	 */
	private static final int FINISHEDSIMPLIFY=2;
	/**
	 * Make an exchange move.
	 */
	private static final int EXCHANGE__MOVE=112;
	
	/**
	 *  The level at which the simplification is interrupted.
	 */
	private int interruptLevel =0; 
	/** The actual mode of the simplification process. */
	private int currMode=STARTSIMPLIFY; 
	/** The last mode of the simplification process. */
	private int lastMode=0; 
	/** The submode of the arc search. */
	private int subMode=0; 
	/** The step count limit for an interrupt.*/
	private long maxStepCounter=Long.MAX_VALUE; 
	/** The number of steps performed. */
	private long stepCounter=0l; 
	/** The number of trials performed. */
	private int trialCounter=0; 
	/** Is the current component being tried to simplify. */
	private int currComp; 
	/** factor for the max number of trials on a component */
	private static final int maxTrialFactor=1;
	/** factor for the number of components to be tried */
	private static final int maxCompFactor=1;
	/** New trivial component found */
	private int newTrivComponent;
	/** number of non trivial components */
	private int numOfNonTrivial=0;
	/** number of components checked */
	private int compCounter=0;
	/** The Page that the old path is on. */
	private int pageOne;
	/** The other page that the old path is on. */
	private int pageTwo;
	/** The sum of the two pages of the old path. */
	private int currPlane;
	/** The page not used by the old path. */
	private int pageThree; 
	/** First endpoint of the old path. */
	private int departVertex;
	/** Page of the first endpoint of the old path.*/
	private int departPage;
	/** Second endpoint of the old path. */
	private int arriveVertex;
	/** Page of the second endpoint of the old path.*/
	private int arrivePage; 
	/** Current vertex. */
	private int currVertex=0; 
	/** A generic auxiliary page, sometimes the incoming page.*/
	private int currPage; 
	/** A generic auxiliary page that is not current.*/
	private int otherPage;
	/** A generic auxiliary obstacle number.*/
	private int currObst; 
	
	/** A predecessor vertex number.*/
	private int prevV=0; 
	/** A successor vertex number.*/
	private int nextV=0; 
	/** A base number for connecting new arcs.*/
	private int fromVertex=0; 
	/** The current position of the connectable vertex queue.*/
	private int queuePointer=0; 
	/** The last position of the connectable vertex queue.*/
	private int queueLength=-1; 
	/** The queue to hold the vertices in which to place
	 * new arcs and search queue for path exploration.*/
	private int[][] newVertexQueue; 
	/** The table to hold the new arcs.*/
	private int[][] newArcs; 
	/** The number of new arcs that have been placed.*/
	private int numOfNewArcs=0; 
	/** A generic auxiliary arc index.*/
	private int arcIdx; 
	
	/** Number of fields of an entry of the vertex queue.*/
	private static final int NUMOFQUEUEFIELDS=4;
	/** Field of the vertex queue: vertex.*/
	private static final int Q_VERTEXF=0;
	/** Field of the vertex queue: page.*/
	private static final int Q_PAGEF=1;
	/** Field of the vertex queue: wait flag.*/
	private static final int Q_WAITF=2;
	/** Field of the vertex queue: index of the new arc.*/
	private static final int Q_ARCIDXF=3;
	
	/** Number of fields of an entry of the new arcs table.*/
	private static final int NUMOFNEWARCFIELDS=4;
	/** Field of the new arcs table: base.*/
	private static final int NA_BASEF=0;
	/** Field of the new arcs table: end.*/
	private static final int NA_ENDF=1;
	/** Field of the new arcs table: page.*/
	private static final int NA_PAGEF=2;
	/** Field of the new arcs table: obstacle.*/
	private static final int NA_OBSTF=3;
	/** Value of no obstacle */
	private static final int NOOBSTACLE=-1;
	
	/** The table to hold the regions of the graph.*/
	private int[][] region; 
	
	// methods:
	/**
	 * constructor. 
	 */
	public ThreePageLink() {
		super();
	}
	
	/**
	 * Write an error message for interrupt by programmer errors or violation of
	 * the topological structure.
	 * */
	public void writeErrorMessage() {
		// Print the error code
		if(errorCode==0) return;
		System.out.println(" ThreePageLink  errorCode: "+ errorCode);
		int errorLen=(errorRegistry == null) ? 0 : errorRegistry.length;
		String errorString=" ThreePageLink  Errorregistry: ";
		for(int i=0; i<errorLen; i++ ) {
			errorString+=errorRegistry[i]+"  ";
		}
		System.out.println(errorString);
	}
	
//	------- checking diagram and 3-page link  ---------------------------------------

	/**
	 * Store coordinates in x-array.
	 */
	private void doSetCoordinate() {
		// On error sets errorcode 60 - 64, else sets isCoordinateSet=true
		isCoordinateSet=false;
		int v=lastVertex;
		int i,u;
		for(i=0; i<complexity; i++) {
			// The walk starts after lastVertex and must take exactly complexity steps. Returning
			// to lastVertex earlier means the list is shorter than complexity.
			if (i>0 && v==lastVertex){
				// Error 63 end of the list reached too early
				errorCode=63;
				int[] er={i,v};
				errorRegistry=er;
				return;
			}
			u=v;
			v=theDiagram[u][NEXTF];
			// Index maxSize-1 only closes the free list, so a used list must never point there.
			if((v < 0) || (v >= maxSize-1)) {
				// Error 64 wrong pointer to the next vertex
				errorCode=64;
				int[] er={i,v};
				errorRegistry=er;
				return; 
			}
			if((theDiagram[v][TYPEF] == VT_UNUSED)){
				// Error 61 an unused vertex is in the list 
				errorCode=61;
				int[] er={i,v};
				errorRegistry=er;
				return;
			}
			if((theDiagram[v][PREVF] != u)){
				// Error 62 The list is inconsistent
				errorCode=62;
				int[] er={i,u,v};
			errorRegistry=er;
				return;
			}
			// x holds the position along the spine, 0 to complexity-1. lastVertex gets
			// complexity-1.
			x[v]=i;
		}
		if(v != lastVertex){
			// Error 60 wrong number of vertices on list
			errorCode=60;
			int[] er={complexity,v,lastVertex};
			errorRegistry=er;
			return;
		}
		isCoordinateSet=true;
	}
	
	/**
	 * De-fragmentation of the x array and theDiagram array:
	 * used vertices are moved into the first complexity entries
	 * and all vertex numbers are renumbered accordingly. 
	 */
	private void doDefrag() {
		int new_position[] = new int[maxSize];
		// Start below maxSize-1, because that last entry closes the free list and must not be
		// moved.
		int j = maxSize-2;
		int i;
		for (i = 0; i < maxSize; i++){
			new_position[i] = i;
		}

		// Move used entries from the end into unused entries at the front
		i = 0;
		// Used entries from the back are swapped into unused entries at the front. new_position
		// records the swap in both directions, so every number can be mapped afterwards.
		while (i < j){
			if (theDiagram[i][TYPEF] != VT_UNUSED ){
				// entry used, consider next entry
				i++;
				continue;
			}; 
			if (theDiagram[j][TYPEF] == VT_UNUSED){
				// consider next entry from the end
				j--;
				continue;
			}; 
			new_position[i] = j; 
			new_position[j] = i;
			x[i] = x[j];
			for (int k = 0; k < NUMOFVFIELDS; k++){
				// swap the fields of the two entries
				int l = theDiagram[i][k];
				theDiagram[i][k] = theDiagram[j][k];
				theDiagram[j][k] = l;
			}
		}
		// After compaction the first unused index has to equal complexity, which means vertices 0
		// to complexity-1 are used.
		if (j != complexity) {
			// Error 221 de-fragmentation error
			errorCode=221;
			int[] er={j,complexity};
			errorRegistry=er;
			return ;
		};

		// Renumber the stored vertex numbers
		lastVertex = new_position[lastVertex];
		currVertex = new_position[currVertex];
		departVertex=new_position[departVertex];
		arriveVertex=new_position[arriveVertex];
		fromVertex=new_position[fromVertex]; 
		nextV=new_position[nextV];
		prevV=new_position[prevV];
		freeSpaceEntry = new_position[freeSpaceEntry];

		
		// Renumber the arc ends of used vertices
		for (i = 0; i < maxSize; i++){
			// Only positive types are skipped-over here by exception: unused and negative-type
			// vertices are left alone, because the page fields of reached vertices hold newArcs
			// indices and not vertex numbers.
			if (theDiagram[i][TYPEF] <= 0 ) continue;    
			for (int l = 0; l < 3; l++){
				int k = theDiagram[i][l];
				if (k>=0) 	theDiagram[i][l] = new_position[k];
			}
		}

		// Renumber previous and next vertex
		for (i = 0; i < maxSize; i++){
			// NEXTF and PREVF are renumbered for every entry, including free ones, so the free
			// list stays linked after the swap.
			int k = theDiagram[i][NEXTF];
			theDiagram[i][NEXTF] = new_position[k];
			k = theDiagram[i][PREVF];
			theDiagram[i][PREVF] = new_position[k];
			
		}
		
		// Renumber the start vertices of the components
		for (i = 0; i < numOfComponents; i++){
			int k = stateOfComponents[i][STARTVERTF];
			stateOfComponents[i][STARTVERTF] = new_position[k];
		}
		
		// Renumber also the newVertexQueue and the new arcs table
		
		for (i = 0; i < queueLength; i++){
			int k = newVertexQueue[i][Q_VERTEXF];
			newVertexQueue[i][Q_VERTEXF] = new_position[k];
		}
				
		for (i = 0; i < numOfNewArcs; i++){
			int k = newArcs[i][NA_BASEF];
			newArcs[i][NA_BASEF] = new_position[k];
			k = newArcs[i][NA_ENDF];
			newArcs[i][NA_ENDF] = new_position[k];
			k = newArcs[i][NA_OBSTF];
			if (k < 0) continue;
			newArcs[i][NA_OBSTF] = new_position[k];
		}

	}

	/**
	 * Set the orientation of the vertices by following each component
	 * from its start vertex and start page, and check the diagram.
	 */
	private void setOrientation() {           
		isVerticesOriented=false;
		for(int comp=0; comp < numOfComponents; comp++){
			int startv=stateOfComponents[comp][STARTVERTF];
			int page=stateOfComponents[comp][STARTPAGEF];
			int len=stateOfComponents[comp][LENGTHF];
			int v=startv;
			for(int i=0; i < len; i++){
				if ((page < 0) || (page > 2) ){
					// Error 75 : Wrong page of component 
					errorCode=75;
					int[] er={comp,i,v};
					errorRegistry=er;
					return; 
				} 
				// store the outgoing page
				theDiagram[v][AUXNUMF]=page;
				if (i>0 && v==startv){
					// Error 70 : component closed too early
					errorCode=70;
					int[] er={i,v,len};
					errorRegistry=er;
					return;
				}
				if(theDiagram [v][ONCOMPF]!=comp){
					// Error 73 : vertex on the wrong component
					errorCode=73;
					int[] er={i,v,theDiagram [v][ONCOMPF]};
					errorRegistry=er;
					return;
				}
				// In modes of four digits or more, tails and reached vertices are allowed to lie
				// on a component.
				if((theDiagram[v][TYPEF] != VT_REGULAR) && (currMode < 1000)){
					// Error 72 : This vertex is not regular
					errorCode=72;
					int[] er={i,v};
					errorRegistry=er;;
					return;
				} 
				int u=theDiagram[v][page];
		
				if((u<0) || (u> maxSize-2)) {
					// Error  76 : Wrong pointer from vertex to vertex
					errorCode=76;
					int[] er={i,v};
					errorRegistry=er;
					return; 
				}; 
				if(theDiagram[u][page] != v){
					// Error  71 : Asymmetric adjacency lists
					errorCode=71;
					int[] er={i,v,u};
					errorRegistry=er;
					return;
				}
				v=u;
				// The page into which the path continues is the one of the other two pages that
				// holds an arc. If neither is empty, the vertex has arcs on all three pages.
				if(theDiagram[v][(page+1) % 3] == NOARC){
					page=(page+2) % 3;}
				else if(theDiagram[v][(page+2) % 3] == NOARC){
					page=(page+1) % 3;}
				else if((currMode < 1000) || (theDiagram[u][TYPEF] != VT_ONETAIL)  ) {
					// Error 74   vertex with arcs on three pages
					errorCode=74;
					int[] er={comp,i,v};
					errorRegistry=er;
					return;
				}
			}
		}
		isVerticesOriented=true;
	}

	/**
	 * Create an empty diagram with a vacant vertex at each position. 
	 * @param size	 Maximum size to calculate the dimension of the diagram.
	 */
	private void doCreateEmptyDiagram(int size) {
		if(size <= 1){
			// Error 51  Size of the diagram too small
			errorCode=51;
			int[] er={size};
			errorRegistry=er;
			return;
		}
		// Room for twice the input plus two. For example, size 5 gives maxSize 12: vertices 0 to
		// 10 can be used, and 11 closes the free list and is never handed out.
		maxSize=2*size+2;
		theDiagram=new int[maxSize][NUMOFVFIELDS];
		x=new double[maxSize];
		region=new int[maxSize][3];
		// Initially all entries form one free list 0→1→…→maxSize-1 in index order, so kb_to_3P
		// receives the numbers 0, 1, 2 … in sequence.
		for(int i=0; i<maxSize-1; i++){
			theDiagram[i][NEXTF]=i+1;
			theDiagram[i+1][PREVF]=i;
			theDiagram[i][TYPEF]=VT_UNUSED;
		}
		freeSpaceEntry=0;
	}
	
	/**
	 * Add a new component with start vertex and start page,
	 * enlarging the array of components if needed.
	 * @return the index of the new component
	 */
	private int doAddComponent(int startvertex,int startpage) {
		// The component table grows by NUMCOMPINC entries at a time, for example from 10 to 110.
		if(stateOfComponents.length==numOfComponents) {
			int new_numComponents=numOfComponents+NUMCOMPINC;
			int[][] newComponents= new int[new_numComponents][NUMOFCFIELDS];
			for(int i=0;i<numOfComponents;i++){
				for(int j=0;j<NUMOFCFIELDS;j++){
					newComponents[i][j]=stateOfComponents[i][j];
				}
			}
			stateOfComponents=newComponents;
		}
		stateOfComponents[numOfComponents][STARTVERTF]=startvertex;
		stateOfComponents[numOfComponents][STARTPAGEF]=startpage;
		numOfComponents++;
		return numOfComponents-1;
	}
	
	/**
	 * Insert a vertex after a certain previous vertex.
	 * @param prev_v  the vertex after which the new vertex is inserted.
	 * @param oncomp  the component of the new vertex.
	 * @return the new vertex, or -1 on error
	 */
	private int doInsertVertex(int prev_v,int oncomp) {
		if(isVerticesOriented || isCoordinateSet){	
			// Error 3  Insert_vertex prohibited
			errorCode=3;
			int[] er=new int[2];
			if(isVerticesOriented) er[0]=1;
			if(isCoordinateSet) er[1]=1;
			errorRegistry=er;
			return -1;
		};
		// Capacity is maxSize-2 vertices, because the last entry of theDiagram is kept as the end
		// of the free list.
		if(complexity+1 == theDiagram.length){
			// error 1  No room in the theDiagram array. 
			errorCode=1;
			int[] er={complexity,prev_v};
		errorRegistry=er;
			return -1;
		};
		if(theDiagram[freeSpaceEntry][TYPEF] != VT_UNUSED ){
			// Error 2 The free space entry is already used by a vertex.
			errorCode=2;
			int[] er={freeSpaceEntry,prev_v};
			errorRegistry=er;
			return -1;
		};
		// The new vertex is taken from the free space entry
		int this_v=freeSpaceEntry;
		int next_v;
		// With no vertices yet, the new vertex links to itself and forms a cyclic list of one.
		if(complexity == 0){
			// the first vertex forms the list alone
			next_v=this_v; 
			prev_v=this_v;
			lastVertex=this_v;
		} else {
			// The vertex that follows previous vertex
			next_v=theDiagram[prev_v][NEXTF];
			
		}
		// The free list must advance before the NEXTF of this vertex is overwritten, or the rest
		// of the free list would be lost.
		freeSpaceEntry=theDiagram[freeSpaceEntry][NEXTF];
		// link the new vertex between prev v and next v
		theDiagram[prev_v][NEXTF]=this_v;
		theDiagram[this_v][PREVF]=prev_v;
		theDiagram[this_v][NEXTF]=next_v;
		theDiagram[next_v][PREVF]=this_v;
		// maxSize is larger than any path length, so the path search treats a new vertex as not
		// yet reached.
		theDiagram[this_v][AUXNUMF]=maxSize;
		theDiagram[this_v][TYPEF]= VT_NOTCONNECTED;
		theDiagram[this_v][ONCOMPF]= oncomp;
		theDiagram[this_v][0]=NOARC;
		theDiagram[this_v][1]=NOARC;
		theDiagram[this_v][2]=NOARC;
		complexity++;
		return this_v;
	}

	/**
	 * Delete a vertex without arcs and return it to the free space.
	 * @param deletedv the number of the vertex to delete.
	 */
	private void doDeleteVertex(int deletedv) {    
		if(isVerticesOriented || isCoordinateSet){	
			// Error 14  deleteVertex prohibited
			errorCode=14;
			int[] er=new int[2];
			if(isVerticesOriented) er[0]=1;
			if(isCoordinateSet) er[1]=1;
			errorRegistry=er;
			return;
		};
		// The loop body runs only once. It lets the error checks leave early, and the break comes
		// after the relinking.
		do{
			// Only a vertex with no arcs and type VT_NOTCONNECTED may be deleted. Callers clear
			// all page fields and the type first.
			if((theDiagram[deletedv][0] != NOARC) || 
					(theDiagram[deletedv][1] != NOARC) ||
					(theDiagram[deletedv][2] != NOARC) ||
					(theDiagram[deletedv][TYPEF] != VT_NOTCONNECTED)     )	{
				// Error 11  vertex still connected
				errorCode=11; 
				int[] er={deletedv};
				errorRegistry=er;
				return;}
			int comp=theDiagram[deletedv][ONCOMPF];
			if (deletedv == stateOfComponents[comp][STARTVERTF]) {
				// Error 13  DeleteVertex on the start vertex of a component   
				errorCode=13; 
				int[] er={deletedv};
				errorRegistry=er;
				return;
			};
			if(complexity <= 1) {
				// Error  12
				errorCode=12; 
				int[] er={deletedv,complexity};
				errorRegistry=er;
				return;
			} 
			if(deletedv == departVertex && currMode != MOVE__TRIV_COMP_R ) {
				//Error 15
					errorCode=15; 
				int[] er={deletedv,arriveVertex};
				errorRegistry=er;
				return;
			}
			// prevV and nextV are fields, not locals. They are left holding the neighbours of the
			// deleted vertex, and CONTR__TRIV__ARC reads them next to test whether an arc can now
			// be contracted.
			prevV=theDiagram[deletedv][PREVF];
			nextV=theDiagram[deletedv][NEXTF];
			if(lastVertex == deletedv) lastVertex=prevV;
			// The vertex becomes the first free space entry
			theDiagram[deletedv][NEXTF]=freeSpaceEntry;
			theDiagram[freeSpaceEntry][PREVF]=deletedv;
			theDiagram[deletedv][TYPEF]=VT_UNUSED;
			freeSpaceEntry=deletedv;
			// The vertex list is now closed up
			theDiagram[prevV][NEXTF]=nextV;
			theDiagram[nextV][PREVF]=prevV;
		 	break;
		} while(true);
		complexity--;
	}

	/**
	 * Add a vertex to the queue for connecting.
	 * @param vertex	The vertex number.
	 * @param page		The page number to connect to.
	 * @param newarc_idx	The new arc index (index of the new arc 
	 * that was the cause of the need to connect).
	 */
	private void addToQueue(int vertex, int page, int newarc_idx) {
		// When the queue is full, the entry is dropped and error 330 is set, so callers must check
		// errorCode.
		if(queueLength >= newVertexQueue.length){/* todo: extend length */
			errorCode=330;
			int[] er={queueLength,vertex,page,newarc_idx};
			errorRegistry=er;
			return;
		};
		newVertexQueue[queueLength][Q_VERTEXF]=vertex;
		newVertexQueue[queueLength][Q_PAGEF]=page;
		newVertexQueue[queueLength][Q_WAITF]=FALSE;
		newVertexQueue[queueLength][Q_ARCIDXF]=newarc_idx;
		queueLength++;
	}

	/**
	 * Add a new arc index to the queue, to be attached later.
	 * @param newarc_idx	The new arc index.
	 */
	private void addToQueue(int newarc_idx) {
		if(queueLength >= newVertexQueue.length){/* todo: extend length */
			errorCode=329;
			int[] er={queueLength,newarc_idx};
			errorRegistry=er;
			return;
		};
		newVertexQueue[queueLength][Q_VERTEXF]=
			newArcs[newarc_idx][NA_ENDF];
		// An entry with the wait flag set is not explored. When it is popped, its arc is attached
		// instead, after the arcs that were queued before it.
		newVertexQueue[queueLength][Q_WAITF]=TRUE;
		newVertexQueue[queueLength][Q_ARCIDXF]=newarc_idx;
		queueLength++;
	}

	/**
	 * Creates the information for a new arc.
	 * @param base		Base of the arc.
	 * @param end		The end of the arc.
	 * @param page		The page of the arc.
	 * @param obst		An Obstacle of the arc, NOOBSTACLE 
	 * 					means we have no obstacle.
	 * @return the index of the new arc, or -1 on error
	 */
	private int createNewArc(int base, int end, int page, int obst) {
		if(numOfNewArcs >= newArcs.length){
			// todo: extend length
			errorCode=332;
			int[] er={numOfNewArcs,base,end,page};
			errorRegistry=er;
			return -1;
		};
		newArcs[numOfNewArcs][NA_BASEF]=base;
		newArcs[numOfNewArcs][NA_ENDF]=end;
		newArcs[numOfNewArcs][NA_PAGEF]=page;
		newArcs[numOfNewArcs][NA_OBSTF]=obst;
		numOfNewArcs++;
		return numOfNewArcs-1;
	}

	/**
	 * Test if the arc 'arc_idx' gives a path to its end not longer than
	 * the known one, and if so attach it to the end.
	 * @param arc_idx	The new arc index.
	 */
	private void tryAttachNewArc(int arc_idx) {
		int base=newArcs[arc_idx][NA_BASEF];
		int end=newArcs[arc_idx][NA_ENDF];
		int page=newArcs[arc_idx][NA_PAGEF];
		int obst=newArcs[arc_idx][NA_OBSTF];
		otherPage=currPlane-page;
		// AUXNUMF is the path length from the depart vertex. An arc that passes an obstacle counts
		// one extra, because passing it needs an additional vertex. For example, a base at length
		// 2 with an obstacle gives 4.
		int len=theDiagram[base][AUXNUMF]+1;
		if(obst != NOOBSTACLE) len++;
		int old_len=theDiagram[end][AUXNUMF];
		int old_type=theDiagram[end][TYPEF];
		// a shorter path to the end is already known
		if (old_len < len) return;
		int new_type=VT_REACHED_ONCE;
		// The end counts as reached twice when the base already was, or when the base already has
		// an arc on the other page of the plane.
		if ( theDiagram[base][TYPEF] == VT_REACHED_TWICE ||
				theDiagram[base][otherPage] != NOARC) {
			new_type=VT_REACHED_TWICE;
		}
		// a path of the same length is already known
		if(len == old_len) {
			if(old_type == VT_REACHED_TWICE) return;
			if ( new_type == VT_REACHED_ONCE &&
					theDiagram[end][page] != NOARC) return;
		}
		// The arrive vertex may be reached by a once-reached arc only if that arc starts directly
		// at the depart vertex.
		if (end == arriveVertex && new_type == VT_REACHED_ONCE && base != departVertex) return;
		
		// From here on, the page fields of a reached vertex hold an index into newArcs, not a
		// vertex number. Anything reading them as vertices has to check the type first.
		theDiagram[end][page] = arc_idx; 
		// If the end already has an arc on the other page, both arcs must give the same length. A
		// difference is reported as error 335.
		if(theDiagram[end][otherPage] != NOARC ) { 
			// the end is already reached on the other page
			if(len != old_len) {
		errorCode=335;
				int[] er={len,old_len,end};
				errorRegistry=er;
				return;
			}
			new_type=VT_REACHED_TWICE;
		}
		theDiagram[end][AUXNUMF] = len; 
		// The arrive vertex is never queued, so the search does not continue past it.
		if(end != arriveVertex ) {
			theDiagram[end][TYPEF] = new_type;
			addToQueue(end,otherPage,arc_idx); 
			// If the obstacle lies just before the end, the end is queued on this page as well as
			// on the other one.
			if (obst == theDiagram[end][PREVF] ) addToQueue(end,page,arc_idx);
		};
	}

	/**
	 * Check diagram and constructed 3-page link.
	 * @param filter_level The granularity of the check. 0 = only the lists, 
	 * 					1 = also the arcs on the pages, 2 = also the number of arcs 
	 * 					and the orientation.
	 */
	private void doCheckDiagram(int filter_level) {
		// On error sets errorcode 200 - 212.
		if(lastVertex < 0 || lastVertex >= maxSize-1){ 
			// Error 200  Wrong pointer to a vertex in the list
			errorCode=200;
			int[] er={lastVertex};
			errorRegistry=er;
			return;
		};
		doSetCoordinate();
		if(!isCoordinateSet) {
			return ;
		};
		if(freeSpaceEntry < 0 || freeSpaceEntry >= maxSize-1){    
			// Error 202 Wrong link to free space in the list
			errorCode=202;
			int[] er={freeSpaceEntry};
			errorRegistry=er;
			return;
		};
	
		// Check the list of free entries
		int v=freeSpaceEntry;
		// The free list must have maxSize-complexity-1 entries and then reach the closing entry.
		// For example, with maxSize 12 and 5 vertices, 6 free entries lead to 11.
		int j=maxSize-complexity-1;
		int i;
		for(i=0; i < j; i++) {   
			if(theDiagram[v][TYPEF] != VT_UNUSED){
				// Error 203 a used vertex is in the list of free entries.
				errorCode=203;
			int[] er={i,j,v};
			errorRegistry=er;
			return;
			};   
			int u=theDiagram[v][NEXTF];
			if(theDiagram[u][PREVF] != v){
				// Error 205 wrong previous pointer in the list of free entries.
				errorCode=205;
				int[] er={v,u,theDiagram[u][PREVF]};
				errorRegistry=er;
				return;
			}
			v=u;
		}
		i=0;
		if(v != maxSize-1){   
			//Error 204 Position of free space wrong in the list
			errorCode=204;
			int[] er={j,v};
			errorRegistry=er;
			return;
		};
		if(filter_level == 0) {
			return;
		}
		// Now check the numbers of arcs
		int page;
		for(page=0; page<3; page++) {  
			j=0;
			for(i=0; i<numOfComponents; i++){
				// Fields 0 to 2 of a component count its arcs per page, and field 3 (LENGTHF)
				// counts all its arcs. numArcs uses the same layout, with index 3 as the total.
				j=j+stateOfComponents[i][page];
			}
			if(j != numArcs[page]){
				// Error 209 number of arcs of the page differs from the sum over the components
				errorCode=209;
				int[] er={j,page};
				errorRegistry=er;
				return;
			}
			for(i=0; i< numOfComponents; i++){
				j=0;
				for(int p=0; p<3; p++){
					j=j+stateOfComponents[i][p];
				}
				if(j != stateOfComponents[i][LENGTHF]){
					// Error 210 number of arcs of the component differs from its length
					errorCode=210;
					int[] er={i,j};
					errorRegistry=er;
					return;
				}
			}
			if(numArcs[0]+numArcs[1]+numArcs[2] != numArcs[3]){
				// Error 211 total number of arcs differs from the sum over the pages
				errorCode=211;
				int[] er=numArcs;
				errorRegistry=er;
				return;
			}
		}
		if(filter_level == 0) {
			return;
		}
		// Check the coordinates and that no arcs cross on a page
		for(page=0; page<3; page++) {
			v=theDiagram[lastVertex][NEXTF];
			for(i=0; i < complexity-1; i++){
				if((int) x[v] != i) {   
					//Error 201 The vertex is not in its predetermined position.
					errorCode=201;
					int[] er={i,(int) x[i]};
					errorRegistry=er;
					return;
				} 
				int u=theDiagram[v][page];
				if(u != NOARC ) {
					if( u < 0 || u >= maxSize-1){
						//Error 206 Wrong pointer from vertex to vertex on this page
						errorCode=206;
				int[] er={v,u,page};
				errorRegistry=er;
				return;
					};
					double x1=x[v];
					double x3=x[u];
					// Arcs are checked from their lower end only. Every vertex strictly under the
					// arc, and every arc starting there, must stay within the arc's two ends,
					// otherwise two arcs cross on the page.
					if (x3 > x1) {
					for(j=v; j != u; j=theDiagram[j][NEXTF] ) {
						// every vertex below the arc lies between its ends
						if( x[j]>x3 || x[j]<x1){
							// Error 207 vertex below the arc out of range
							errorCode=207; 
			int[] er={v,u,j};  
			errorRegistry=er;
							return;   
						};
						int k=theDiagram[j][page];
						if( k != NOARC) {
							double x2=x[k];
							// every arc below the arc ends between its ends
							if( x2<x1 || x2>x3){
								// Error 208 crossing arcs on this page
								errorCode=208;  
								int[] er={v,u,j,k,(int) x1,(int) x2,(int) x3};
								errorRegistry=er;
								return; 
							};
						};
					};
					};
				};	
				v=theDiagram[v][NEXTF];
			}
		}				
		if(filter_level == 1) {
			return;
		}
		// In a closed link each vertex carries exactly one outgoing arc, so the number of arcs has
		// to equal the number of vertices.
		if(numArcs[3] != complexity){
			//Error 212 Not equal number of arcs to number of vertices 
			errorCode=212;
			int[] er={numArcs[3],complexity};
			errorRegistry=er;
			return;
		};
		setOrientation();
	}

	/**
	 * Conversion to a right aligned string of 6 characters for numbers.
	 */
	private String myFormat(int k) {
		String outstring = new String(); 
		// Pad to six characters. For example, 42 becomes four spaces and "42", and -5 becomes four
		// spaces and "-5". Numbers of six digits or more are not padded to this width.
		if(k >= 0 && k < 10){ 
			outstring="     "+k;
		};
		if(k >= 10 && k < 100){
			outstring="    "+k;
		};
		if(k >= 100 && k < 1000){
			outstring="   "+k;
		};
		if(k >= 1000 && k < 10000){
			outstring="  "+k;
		};
		if(k >= 10000){
			outstring=" "+k;
		};
		if(k > -10 && k < 0){
			outstring="    "+k;
		};
		if(k > -100 && k <= -10){
			outstring="   "+k;
		};
		if(k > -1000 && k <= -100){
			outstring="  "+k;
		};
		if(k > -10000 && k <= -1000){
			outstring=" "+k;
		};
		if(k <= -10000){ 
			outstring=""+k;
		};
		return outstring;
	}

	/**
	 * Print out the state of the diagram, the queue and the new arcs.
	 */
	public void writeDiagramState(){
		System.out.println("  Number of vertices  "+complexity);
		System.out.println("  Number of arcs  "+
		numArcs[0]+"  "+numArcs[1]+"  "+numArcs[2]+"  "+numArcs[3]);
		System.out.println();
		System.out.println("  lastVertex "+ lastVertex);
		System.out.println("  freeSpaceEntry "+ freeSpaceEntry);
		int i;
		for(i=0; i<numOfComponents ; i++){
			System.out.println();
			System.out.println("  Component "+i);
			String outstring=" ";
			for(int j=0; j<NUMOFCFIELDS; j++) {
				outstring+=myFormat(stateOfComponents[i][j]);
			}
			System.out.println(outstring);
		}
	    // Level 0 checks only the lists, and it also fills x and sets isCoordinateSet, which
	    // decides which table layout is printed.
	    doCheckDiagram(0);
		if(errorCode > 0) {
			writeErrorMessage();
		}
		System.out.println("      idx page0 page1 page2  prev  next  type  aux   compon  xcoord");
		if(!isCoordinateSet) {
			for(i=0; i<maxSize; i++){
				String outstring="  "+myFormat(i); 
				for(int j=0; j<NUMOFVFIELDS; j++) {
					outstring+=myFormat(theDiagram[i][j]);
				}
				outstring+="   "+x[i];
				System.out.println(outstring);
			}
		} else { //coordinate set
			int v=theDiagram[lastVertex][NEXTF];
			for(i=0; i< complexity; i++){
				String outstring="  "+myFormat(v); 
				for(int j=0; j<NUMOFVFIELDS; j++) {
					outstring+=myFormat(theDiagram[v][j]);
				}
				outstring+="   "+x[v];
				System.out.println(outstring);
				// The flag is cleared again so that printing does not block later vertex
				// insertions and deletions.
				isCoordinateSet=false;
				v=theDiagram[v][NEXTF];
			};
		}
		System.out.println("  queue pointer "+ queuePointer);
		System.out.println("     vert  page  wait  idx");
		for(i=queuePointer; i<queueLength; i++){
			String outstring="  ";
			for(int j=0; j<NUMOFQUEUEFIELDS; j++) {
				outstring+=myFormat(newVertexQueue[i][j]);
			}
			System.out.println(outstring);
		}			
		System.out.println("     base end  page  obst");
		for(i=0; i<numOfNewArcs; i++){
				String outstring="  "; 
			for(int j=0; j<NUMOFNEWARCFIELDS; j++) {
				outstring+=myFormat(newArcs[i][j]);
			}
			System.out.println(outstring);
		}			
	}
	
	/**
	 * Change the type of a vertex when an arc is attached or detached.
	 * @param v			the vertex.
	 * @param page		the page of the arc.
	 * @param op_code	the operation:
	 * <br>VO_ATTACHIN	attach an incoming arc: a not connected vertex becomes VT_INTAIL,
	 *  a VT_OUTTAIL vertex becomes VT_REGULAR;
	 * <br>VO_ATTACHOUT	attach an outgoing arc: a not connected vertex becomes VT_OUTTAIL,
	 *  a VT_INTAIL vertex becomes VT_REGULAR;
	 * <br>VO_ATTACH	attach an arc without orientation: a not connected or reached vertex
	 *  becomes VT_ONETAIL, a VT_ONETAIL vertex becomes VT_REGULAR;
	 * <br>VO_DETACH	detach an arc: a VT_REGULAR vertex becomes VT_ONETAIL,
	 *  a VT_ONETAIL vertex becomes not connected.
	 */
	private void doChangeVertexState(int v, int page, int op_code) {
		switch (op_code) {
			case VO_ATTACHIN  :{
				if(theDiagram[v][page] != NOARC){
					//Error 31  Connecting an attached page.
					errorCode=31;
					int[] er={v,page};
					errorRegistry=er;
					return;
				}
				switch (theDiagram[v][TYPEF]){
					case  VT_NOTCONNECTED: theDiagram[v][TYPEF]=VT_INTAIL;  break;
					case  VT_OUTTAIL: theDiagram[v][TYPEF]=VT_REGULAR; break;
					default :
					//Error 32   Wrong vertex type for an incoming arc.
						errorCode=32;
						int[] er={v,page};
						errorRegistry=er;
				}
				break;
			}
			case VO_ATTACHOUT :{
				if(theDiagram[v][page] != NOARC){
				//Error 33  Starting from an attached page.
					errorCode=33;
					int[] er={v,page};
					errorRegistry=er;
					return;
				}
				switch (theDiagram[v][TYPEF]){
					case VT_NOTCONNECTED: theDiagram[v][TYPEF]=VT_OUTTAIL; break;
					case VT_INTAIL : theDiagram[v][TYPEF]=VT_REGULAR; break;
					default :
					//Error 34   Wrong vertex type for an outgoing arc
						errorCode=34;
						int[] er={v,page};
						errorRegistry=er;
				}
				break;
			}
			case VO_ATTACH    :{
				if(theDiagram[v][page] != NOARC){
					//Error 35  Operation permitted only for an unattached page.
					errorCode=35;
					int[] er={v,page};
					errorRegistry=er;
					return;
				}  
				switch (theDiagram[v][TYPEF]){
					case VT_REACHED_TWICE: theDiagram[v][TYPEF]=VT_ONETAIL; break;
					case VT_REACHED_ONCE : theDiagram[v][TYPEF]=VT_ONETAIL; break;
					case VT_NOTCONNECTED :	theDiagram[v][TYPEF]=VT_ONETAIL;	 break;
					case VT_ONETAIL      : theDiagram[v][TYPEF]=VT_REGULAR; break;
					default :
					//Error 36    Connecting a vertex with full pages
						errorCode=36;
						int[] er={v,page};
						errorRegistry=er;
				}
				break;
			}
			case VO_DETACH    :{
				switch (theDiagram[v][TYPEF]){
					case VT_REGULAR: theDiagram[v][TYPEF]=VT_ONETAIL; break;
					case VT_ONETAIL: theDiagram[v][TYPEF]= VT_NOTCONNECTED ; break;
					default :
					//Error  38   Detaching from a not connected vertex
						errorCode=38;
						int[] er={v,page};
						errorRegistry=er;
				}
				break;
			}
			default :{
				//Error  37   Wrong operation code.
				errorCode=37;
				int[] er={v,page,op_code};
				errorRegistry=er;
			}
		}
	}

	/**
	 * Delete the arc on a certain base vertex and a certain page,
	 * updating the ends of the old path and the start of the component.
	 * @return the other end of the arc, or -1 on error
	 */
	private int doDeleteArc(int base, int page){	
		if (isVerticesOriented) {
			//Error  80   Deleting an arc with oriented vertices is prohibited.
			errorCode=80;
			int[] er={};
			errorRegistry=er;
			return -1;
		};
		
		int comp=theDiagram[base][ONCOMPF]; 
		int end=theDiagram[base][page]; 
		if(comp < 0 || comp > numOfComponents){
			// Error  81   Deleting an arc of a vertex without valid component.
			errorCode=81;
			int[] er={base,comp};
			errorRegistry=er;
			return -1;
		};
		if(end < 0 || end > maxSize-2){
			// Error  82   Deleting an arc without valid end vertex.
			errorCode=82;
			int[] er={base,page,end};
			errorRegistry=er;
			return -1;
		};
		if(base == departVertex ){
			// move the depart vertex along the old path
			departVertex=theDiagram[departVertex][departPage];
			// The depart vertex moves to the other end of the deleted arc. Its new page is the
			// first of the two other pages that still holds an arc.
			departPage=(departPage +1) % 3;
			if(theDiagram[departVertex][departPage] == NOARC) departPage=(departPage +1) % 3;
			// During MOVE__TRIV_COMP_R the end may have no further arc, because the whole
			// component is being removed.
			if(theDiagram[departVertex][departPage] == NOARC && currMode != MOVE__TRIV_COMP_R){
				//Error  305   depart vertex without further arc
				errorCode=305;
				int[] er={currVertex,currPage,currPlane,
							pageThree,departVertex,departPage};
				errorRegistry=er;
				return -1;
			}
		} else if(base==arriveVertex ){
			// move the arrive vertex along the old path
			arriveVertex=theDiagram[arriveVertex][arrivePage];
			arrivePage=(arrivePage +1) % 3;
			if(theDiagram[arriveVertex][arrivePage] == NOARC) arrivePage=(arrivePage +1) % 3;
			if(theDiagram[arriveVertex][arrivePage] == NOARC && currMode != MOVE__TRIV_COMP_R){
				//Error  302   arrive vertex without further arc
				errorCode=302;
				int[] er={currVertex,currPage,currPlane,pageThree
						,arriveVertex,arrivePage};
				errorRegistry=er;
				return -1;
			}
		}
		// If the start arc of the component is deleted, the start moves to its other end. That
		// end's remaining page becomes the start page, but only while the end is still regular.
		if( base == stateOfComponents[comp][STARTVERTF] && 
			page  == stateOfComponents[comp][STARTPAGEF] ){
			// move the start of the component to the end
			if (theDiagram[end][TYPEF] == VT_REGULAR){
				if(theDiagram[end][(page+1) % 3] == NOARC) {
					stateOfComponents[comp][STARTPAGEF]=(page+2) % 3;}
				if(theDiagram[end][(page+2) % 3] == NOARC) {
					stateOfComponents[comp][STARTPAGEF]=(page+1) % 3;}
				stateOfComponents[comp][STARTVERTF]=end;
			}
		}
		if( end == stateOfComponents[comp][STARTVERTF] && 
		    page  == stateOfComponents[comp][STARTPAGEF] ){
			// move the start of the component to the base
			if (theDiagram[base][TYPEF] == VT_REGULAR) {
				if(theDiagram[base][(page+1) % 3] == NOARC) {
					stateOfComponents[comp][STARTPAGEF]=(page+2) % 3;}
				if(theDiagram[base][(page+2) % 3] == NOARC) {
					stateOfComponents[comp][STARTPAGEF]=(page+1) % 3;}
				stateOfComponents[comp][STARTVERTF]=base;
			}
		}
		// Both ends have to be detached before their page fields are cleared. doChangeVertexState
		// reads only the type for VO_DETACH.
		doChangeVertexState(  base,page, VO_DETACH);  
		if(errorCode > 0) {
			return -1;
		}
		doChangeVertexState(  end,page, VO_DETACH);
		if(errorCode > 0) {
			return -1;
		}
		
		
		theDiagram[base][page]=NOARC;
		theDiagram[end][page]=NOARC;
		numArcs[page]--;
		stateOfComponents[comp][page]--;
		numArcs[3]--;
		stateOfComponents[comp][LENGTHF]--;
		return end;
	}

	/**
	 * Create an arc between two vertices of the same component.
	 * @param base	the base vertex of the arc.
	 * @param end 	the end vertex of the arc.
	 * @param page	the page of the arc.
	 */
	private void doPutArc(int base, int end, int page){
		if(theDiagram[end][ONCOMPF] != theDiagram[base][ONCOMPF]){	
			// Error  41   Connecting vertices from different components is forbidden.
			errorCode=41;
			int[] er={base,end,page};
			errorRegistry=er;
			return;
		};
		
		// With oriented vertices, the base must gain an outgoing arc and the end an incoming one,
		// so each vertex ends with one of each.
		if (isVerticesOriented){  
			doChangeVertexState(base,page,VO_ATTACHOUT);
			if(errorCode > 0) {
				return;
			}
			doChangeVertexState(end,page,VO_ATTACHIN);
			if(errorCode > 0) {
				return;
			}
		} else {  
			// orientation not yet set
			doChangeVertexState(  base,page,VO_ATTACH); 
			if(errorCode > 0) {
				return;
			}
			doChangeVertexState(  end,page,VO_ATTACH);
			if(errorCode > 0) {
				return;
			}
		};
		
		theDiagram[base][page]=end;
		theDiagram[end][page]=base;
		if (isVerticesOriented){
			// store the outgoing page
			theDiagram[base][AUXNUMF]= page;
		};
		int comp=theDiagram[end][ONCOMPF];
		// Vertices inserted with UNKNOWNCOMP, as in kb_to_3P, are not counted here. Their
		// component totals are built later, when the components are traced.
		if (comp != UNKNOWNCOMP) {
			stateOfComponents[comp][page]++;
			int len=++stateOfComponents[comp][LENGTHF];
			int maxlen=stateOfComponents[comp][MAXLENF];
			// MAXLENF records the longest length seen, and it bounds the number of trials in
			// SIMPLIFYING__TRIAL.
			if(len > maxlen) stateOfComponents[comp][MAXLENF]=len;
		};
		numArcs[page]++;
		numArcs[3]++;
	}

	// ------------------------------- simplification - -------------------------

	/**
	 * Set the level for interrupts of the simplification.
	 * 
	 * <p> For interruptLevel 0 the simplification is interrupted after
	 * maxStepCounter steps; for higher levels it is interrupted whenever
	 * it returns to a mode not higher than the last one, for level 1 only
	 * to a mode below 100 and for level 2 only to a mode below 1000.
	 * </p>
	 * @param lev The value of the interrupt level.
	 */
	public void setInterruptLevel(int lev){
			interruptLevel =lev;
	}

	/**
	 * Set the maximal number of steps for interrupt level 0. 
	 * @param msc The max value of the step counter for the interrupt.
	 */
	public void setMaxStepCounter(int msc){
			maxStepCounter=msc;
	}

	/**
 	 * Simplify the state of the 3-page link diagram, until reach 
 	 * next level according to actual interrupt level.
	 */
	public void kNotSimplyFire(){
		stepCounter=0;
		while(true) {
			if(isSimplifyFinished) return;
			stepCounter++;
			// Interrupts are checked only when the mode did not go deeper. Deeper modes have more
			// digits, for example 11 then 111 then 1111.
			if(currMode <= lastMode) {
				switch (interruptLevel ) {
					case 0:
						if(stepCounter >= maxStepCounter) {
							stepCounter=0;
							return;
						}
						break;  
					
					case 1: 
						// Level 1 stops on return to a mode below 100, level 2 below 1000, and
						// level 3 always stops.
						if (currMode < 100){
							// Setting lastMode to -1 makes the next call run at least one step
							// before it can stop again.
							lastMode=-1;
							return;
						}
						break;
					case 2:                                                
						if (currMode < 1000){
							lastMode=-1;
							return;
						}
						break;
					case 3:                                 
						if (currMode < 10000){
							lastMode=-1;
							return;
						}
						lastMode=-1;
						return;
					case 4:  
						lastMode=-1;
						return;
					// Other levels never interrupt, so the loop runs until FINISHEDSIMPLIFY.
					default : break;
				}
			}	
			lastMode=currMode;
			// Every step may insert or delete vertices, which is refused while these flags are
			// set.
			isCoordinateSet=false;
			isVerticesOriented=false;
	
			switch (currMode){
				case STARTSIMPLIFY : {
					if(complexity < 2) {
						currMode=FINISHEDSIMPLIFY;
						break;
					}
					// The cast truncates only the logarithm. For example, maxSize 12 gives (int)
					// ln 12 = 2, so 2·4·12 = 96 entries.
					newVertexQueue=new int[(int) Math.log(maxSize)*4 *maxSize][NUMOFQUEUEFIELDS];
					newArcs=new int[(int) Math.log(maxSize)*4 *maxSize][NUMOFNEWARCFIELDS];
					currComp=0;
					numOfNonTrivial=numOfComponents;
					currMode=SIMPLIFYING_STEP;
					stepCounter=0;
					break;
				}
				case FINISHEDSIMPLIFY: {
					isSimplifyFinished=true;
					return;				
				}
				case SIMPLIFYING_STEP: {
					oldComplexity=complexity;
					compCounter=0;
					trialCounter=0;
					currMode=SIMPLIFYING__TRIAL;
					break;
				}
				case SIMPLIFYING__TRIAL:{
					if(compCounter >= numOfNonTrivial*maxCompFactor) {
						// all components have been tried
						currMode=EXCHANGE__MOVE;
						break;
					}
					int currmaxlen= stateOfComponents[currComp][MAXLENF];
					// A component is tried at most maxTrialFactor·MAXLENF times, and trivial
					// components are skipped.
					if(trialCounter > maxTrialFactor*currmaxlen ||
							stateOfComponents[currComp][ISTRIVIALF]==TRUE ) {
						trialCounter=0;
						compCounter++;
						int i=0;
						do {
							// set next non trivial component
							currComp++; i++;
							currComp %=numOfComponents;
							// There can be no more than numOfComponents steps; otherwise every
							// component is trivial even though numOfNonTrivial says otherwise.
							if (i>numOfComponents){
								//Error 307 inconsistent number of trivial components
								errorCode=307;
								int[] er={numOfNonTrivial,numOfComponents,currComp,i};
								errorRegistry=er;
								return;
							}
						} while (stateOfComponents[currComp][ISTRIVIALF]==TRUE) ; 	
						stateOfComponents[currComp][MAXLENF]
									= stateOfComponents[currComp][LENGTHF];
					}
					trialCounter++;
					departVertex=stateOfComponents[currComp][STARTVERTF];
					arriveVertex=departVertex;
					departPage=stateOfComponents[currComp][STARTPAGEF];   
					// The old path starts at the component's start vertex. Its ends leave on
					// departPage and on the other occupied page, so for example 0 and 2 give
					// currPlane 2 and pageThree 1.
					if(theDiagram[arriveVertex][(departPage+1) % 3] == NOARC )
						arrivePage=(departPage+2) % 3;
					if(theDiagram[arriveVertex][(departPage+2) % 3] == NOARC )
						arrivePage=(departPage+1) % 3;
					currPlane= departPage+arrivePage;
					pageOne=arrivePage;
					// For any two distinct pages p and q, the third one is 3-p-q, and currPlane-p
					// gives the partner of p.
					pageThree=3-currPlane;
					currMode=DELETING__PATH_;
					break;
				}
				case EXCHANGE__MOVE:  {
				// The move ends the simplification unless a pair is found below, in which case the
				// mode is set back to SIMPLIFYING_STEP.
				currMode=FINISHEDSIMPLIFY;
				currVertex=lastVertex;
				do {
					for(int page=0;page<3;page++){
						region[currVertex][page]=-1;
					}
					currVertex=theDiagram[currVertex][NEXTF];
				} while (currVertex != lastVertex);
				int reg=0;
				for (int page=0; page <3; page++) {
					do {
						currVertex=theDiagram[currVertex][NEXTF];
						if (region[currVertex][page] == -1 ) {
							// number the region starting at this vertex
							prevV = currVertex;
							// Trace one region along the spine. Step to the next vertex, and if
							// that vertex has an arc on this page, jump to the arc's other end.
							// Stop when the walk returns to the starting vertex.
							do {
								region[prevV][page] = reg;
								nextV = theDiagram[prevV][NEXTF];
								if(theDiagram[nextV][page] == NOARC)
									{ prevV = nextV; }
								else{ prevV = theDiagram[nextV][page];}
							} while ( prevV != currVertex);
							reg++;
						}
					} while(currVertex != lastVertex);
				}
				// Each page with a arcs is expected to split into a+1 regions. Summed over the
				// three pages, with as many arcs as vertices, that gives complexity+3; for
				// example, 4 vertices give 7 regions.
				if(reg != complexity+3)	{
					errorCode=400;
					// Error 400  Wrong coloring of regions
					int[] er={reg,complexity};
					errorRegistry=er;
					writeErrorMessage();
				}
				// search two vertices lying in the same regions on two pages
				int base=lastVertex;
				isInExMvApplicable=false;
				int end;
				do{
					end=theDiagram[base][NEXTF];
					while((end != lastVertex) && ! (isInExMvApplicable )) {
						int i=0;
						// Count the pages on which base and end share a region. The page where
						// they differ is kept in pageThree, so after a match pageThree is the page
						// of the pair that was found.
						for (int page=0; page < 3; page++)  	{
							if (region[base][page] == region[end][page] ) i=i+1;
								else pageThree=page;
						}
						if(i==2) isInExMvApplicable =true;
						end=theDiagram[end][NEXTF];
					}
				base=theDiagram[base][NEXTF];
				} while(base != lastVertex && !isInExMvApplicable);
				doSetCoordinate();
				if(isInExMvApplicable) {
					setOrientation();
					if(!isVerticesOriented) System.out.println("  orientation not set ");
					// The search loop advances both base and end one step after the pair is found.
					// The pair itself is therefore the predecessors i and v, not base and end.
					int i=theDiagram[base][PREVF];
					int v=theDiagram[end][PREVF];
					reg=region[i][pageThree];
					prevV=end;
					nextV=v;
					while(region[prevV][pageThree] != reg) prevV=theDiagram[prevV][NEXTF];
					while(region[nextV][pageThree] != reg) nextV=theDiagram[nextV][PREVF];
					nextV=theDiagram[nextV][NEXTF];
					if (theDiagram[prevV][pageThree] != nextV) {
						// Error 401	no arc on pageThree between the found vertices
						errorCode=401;
						int[] er={prevV,nextV };
						errorRegistry=er;
						writeErrorMessage();
					}
		
					// Now do the move by relinking the vertex list
					theDiagram[i][NEXTF]=end;theDiagram[end][PREVF]=i;
					theDiagram[v][NEXTF]=base;theDiagram[base][PREVF]=v;
					i=theDiagram[prevV][NEXTF];
					v=theDiagram[nextV][PREVF];
					theDiagram[prevV][NEXTF]=nextV;
					theDiagram[nextV][PREVF]=prevV;
					theDiagram[v][NEXTF]=i;
					theDiagram[i][PREVF]=v;
		
				// Restart the component at prevV, using the outgoing page that setOrientation
				// stored in AUXNUMF, so the next trial begins at a consistent start.
				currComp=theDiagram[prevV] [ONCOMPF];
				stateOfComponents[currComp] [STARTVERTF]=prevV; 
				stateOfComponents[currComp] [STARTPAGEF]=theDiagram[prevV] [AUXNUMF];  
				currMode=SIMPLIFYING_STEP;
				} 
				break;
			}
		
			case DELETING__PATH_: {
				// The start of the component travels along with the depart end while arcs are
				// deleted. If they separate, the state is inconsistent.
				if(departVertex == stateOfComponents[currComp][STARTVERTF] &&
					departPage  == stateOfComponents[currComp][STARTPAGEF] ){  
					// Arcs are taken from the depart side until it faces an arc on pageThree, then
					// from the arrive side. Once both ends face pageThree, the old path is gone.
					if(departPage != pageThree){
						currVertex=departVertex; 
						currPage = departPage;
						currMode=DEL__PATH__ARC;
						break;    
					} else if (arrivePage != pageThree) {
						pageOne=arrivePage;
						currVertex=arriveVertex;
						currPage = arrivePage;
						currMode=DEL__PATH__ARC;
						break;
					} else {
						// the old path is deleted, now a new one will be searched
						pageTwo=currPlane-pageOne;
						currMode=CLOSING__LINK_;	
				}
				} else {
				errorCode=301;
					// Error 301 the depart vertex is not the start of the component
					int[] er={departVertex,currComp};
					errorRegistry=er;
					return;
				}
				break;
			}
			case DEL__PATH__ARC:{
				// If the two ends are joined directly on the plane, the component consists of that
				// single arc and is handled as trivial.
				if(theDiagram[departVertex][departPage] == arriveVertex &&
						departPage != pageThree ) {  
					if(theDiagram[arriveVertex][arrivePage] != departVertex){
						// Error 303 the arc between the ends is not symmetric 
						errorCode=303;
						int[] er={arriveVertex,departVertex};
						errorRegistry=er;
						return;
					}
					if(stateOfComponents[currComp][LENGTHF] != 1) {
						// Error 304	start and end coincide but length is not 1
						errorCode=304;
						int[] er={arriveVertex,departVertex};
						errorRegistry=er;
						return;
					}
					newTrivComponent=currComp;
					currMode=MOVE__TRIV_COMP_R;
					break;
				}
				int v=doDeleteArc(currVertex,currPage)  ;
				if(errorCode > 0) {
					return;
				}
				if(v != arriveVertex && v != departVertex) {
					//Error 306	v is wrong vertex
					errorCode=306;
					int[] er={currVertex,v,arriveVertex,departVertex};
					errorRegistry=er;
					return;
				}
				// The old end now has no arcs left and is removed. Its former neighbours, left in
				// prevV and nextV, are then examined for a contractible arc.
				if(currVertex != arriveVertex){
					doDeleteVertex( currVertex ); 
					if(errorCode > 0) {
						return;
					}
					currMode=CONTR__TRIV__ARC;
					break;
				} else {
					currPage=arrivePage;
					break;
				}
			}
						
			case CONTR__TRIV__ARC:{
				// After a deletion, prevV and nextV become adjacent on the spine. A pageThree arc
				// between them spans no vertex and can be contracted.
				if(theDiagram[prevV][pageThree] != nextV){
					// no contractible arc here
					currMode=DELETING__PATH_;
					break;
				} else {
					if (theDiagram[nextV][pageThree] != prevV){
						// Error 306	asymmetric arc
						errorCode=306;
						int[] er={prevV,nextV,pageThree,currVertex};
						errorRegistry=er;
							return;
					}
					if(theDiagram[nextV][TYPEF] == VT_ONETAIL){
						if(theDiagram[nextV][ONCOMPF] != currComp){
							//Error 308	 wrong component set
							errorCode=308;
							int[] er={currComp,nextV};
							errorRegistry=er;
							return;
						}
						// Both ends are tails, so the arc is the whole component, and it is
						// replaced as a trivial component.
						if(theDiagram[prevV][TYPEF] == VT_ONETAIL){
							if(theDiagram[prevV][ONCOMPF] != currComp){
								// Error 309		wrong component set
								errorCode=309;
				int[] er={currComp,prevV};
				errorRegistry=er;
								return;
							}
							newTrivComponent = currComp;
							currMode=MOVE__TRIV_COMP_R;
							break;
						}
						doDeleteArc(nextV,pageThree);
						if(errorCode > 0) {
							return;
						}
						doDeleteVertex( nextV );
						if(errorCode > 0) {
							return;
						}
						currMode = DELETING__PATH_;
						break;
					} else {
						if(theDiagram[prevV][TYPEF] == VT_ONETAIL){
							if(theDiagram[prevV][ONCOMPF] != currComp){
								// Error 309	    wrong component set
								errorCode=309;
				int[] er={currComp,prevV};
				errorRegistry=er;
								return;
							}
							doDeleteArc(prevV,pageThree);
							if(errorCode > 0) {
								return;
							}
							doDeleteVertex( prevV );
							if(errorCode > 0) {
								return;
							}
							currMode = DELETING__PATH_;
							break;
						} else {
							if( !  (theDiagram[prevV][TYPEF] == VT_REGULAR && theDiagram[nextV][TYPEF] == VT_REGULAR	)){
								// Error 311	      vertices not regular
								errorCode=311;
								int[] er={prevV};
								errorRegistry=er;
								return;
							}
							// The arc of prevV that leaves the plane is on currPage or on the
							// partner page. Choose the one that is occupied.
							if(theDiagram[prevV][currPage] == NOARC)  currPage=currPlane-currPage;
							if(theDiagram[prevV][currPage] == NOARC){
								// Error 312	no arc on the other page
								errorCode=312;
								int[] er={prevV,pageThree,currPage};
								errorRegistry=er;
								return;		}
							// prevV's two arcs are removed. currVertex becomes the far end of its
							// plane arc, which is then reconnected to nextV in place of prevV.
							currVertex=doDeleteArc( prevV , pageThree);
							// If that far end is nextV itself, the component is a closed loop of
							// two arcs, which is trivial: its plane arc is left for the move.
							if(theDiagram[prevV][currPage] == nextV){
								newTrivComponent=theDiagram[nextV][ONCOMPF];
								currMode=MOVE__TRIV_COMP_R;
								break;
							}
							currVertex=doDeleteArc( prevV , currPage);
							if(errorCode > 0) {
								return;
							}
							doDeleteVertex( prevV );
							if(errorCode > 0) {
								return;
							}
							int v=theDiagram[nextV][currPage];
							if(v == NOARC) { 
								doPutArc(currVertex,nextV,currPage);  
								if(errorCode > 0) {
									return;
								}
								currMode = DELETING__PATH_;
								break;
							} else {
								v=doDeleteArc( nextV , currPage);
								if(errorCode > 0) {
									return;
								}
								doDeleteVertex( nextV );
								if(errorCode > 0) {
									return;
								}
								// Both arcs of nextV on currPage are merged into one arc. The
								// contraction is then retried, because a new adjacency may arise.
								doPutArc( currVertex,v,currPage);
								currMode=CONTR__TRIV__ARC;
								break;
							}
						}
					}
				}
			}
			case MOVE__TRIV_COMP_R: {
				// replace the trivial component by a new one of two vertices after lastVertex
				currVertex=stateOfComponents[newTrivComponent][STARTVERTF];
				currPage=stateOfComponents[newTrivComponent][STARTPAGEF];  
				// The two new vertices are placed right after lastVertex, outside every arc.
				int v=doInsertVertex(lastVertex,newTrivComponent);	
				if(errorCode > 0) {
					return;
				}
				int i=doInsertVertex(v,newTrivComponent);	
				if(errorCode > 0) {
					return;
				}
				stateOfComponents[newTrivComponent][STARTVERTF]=i;
				stateOfComponents[newTrivComponent][STARTPAGEF]=0;
				// Two arcs on pages 0 and 1 between the same two vertices form the standard
				// trivial component, starting at i on page 0.
				doPutArc(i,v,0);  
				if(errorCode > 0) {
					return;
				}
				doPutArc(i,v,1);  
				if(errorCode > 0) {
					return;
				}
				// i becomes the last vertex, so trivial components collect at the end of the list.
				lastVertex=i;
				v=doDeleteArc( currVertex, currPage);
				if(errorCode > 0) {
					return;
				}
				doDeleteVertex( v );
				if(errorCode > 0) {
					return;
				}
				doDeleteVertex( currVertex );
				if(errorCode > 0) {
					return;
				}
				// The old single arc is deleted and two arcs are added, so the length must be
				// 1+2-1 = 2.
				if(stateOfComponents[newTrivComponent][LENGTHF] != 2) {
					// Error 313	        wrong length of trivial component
					errorCode=313;
					int[] er={prevV,pageThree,currPage};
					errorRegistry=er;
					return;
				}
				numOfNonTrivial--;
				stateOfComponents[newTrivComponent][ISTRIVIALF]=TRUE; 
				// If another component became trivial during a contraction, the contraction of the
				// current component continues.
				if(currComp == newTrivComponent ){ 
					currMode = SIMPLIFYING_STEP;
					break; 
				} else {
					currMode=CONTR__TRIV__ARC;
					break;
				}
			}
		
			case CLOSING__LINK_: {
				// exchange the ends of the old path
				int i=departVertex; 
				departVertex=arriveVertex; 
				arriveVertex=i;  			
				// path lengths at the ends
				theDiagram[departVertex][AUXNUMF]=0; 
				// The start has length 0. complexity serves as the length bound at the target, so
				// only shorter paths are accepted there.
				theDiagram[arriveVertex][AUXNUMF]=complexity;	
				queuePointer=0; 
				numOfNewArcs=0; 
				queueLength=0; 
				// The search is seeded on both pages of the plane, with no causing arc.
				addToQueue(departVertex,pageTwo,NOARC);
				addToQueue(departVertex,pageOne,NOARC);
				currMode= SEARCHING__PATH__;
				break;
			}
			case SEARCHING__PATH__:{	
				// An empty queue means no path was found, which is treated as error 331.
				if(queuePointer >= queueLength) {
					//Error 331	 queue of connectable vertices is empty  
					errorCode=331;
					int[] er={queuePointer,queueLength};
					errorRegistry=er;
					return;
				}
				fromVertex = newVertexQueue[queuePointer][Q_VERTEXF];
				currPage = newVertexQueue[queuePointer][Q_PAGEF];
				int shall_wait = newVertexQueue[queuePointer][Q_WAITF];         
				arcIdx = newVertexQueue[queuePointer][Q_ARCIDXF];
				queuePointer++; 
				if(shall_wait == TRUE){
					tryAttachNewArc( arcIdx );
					break;
				}
				otherPage=currPlane-currPage;
				// A queued vertex is explored only if it still holds the arc that queued it.
				// Otherwise a better arc reached it later.
				if( fromVertex != departVertex ) 
				{
					int page = newArcs[arcIdx][NA_PAGEF];
				if( theDiagram[fromVertex][page] == NOARC) 
						{
					//Error 333	 vertex of the queue without arc
					errorCode=333;
					int[] er={arcIdx,queuePointer-1};
					errorRegistry=er;
					return;            
						}
					else if(theDiagram[fromVertex][page] != arcIdx){
						// the vertex was reached by another arc
						continue;
					}
				}
				int i = theDiagram[fromVertex][currPage];
				// A page already reached by a direct arc needs no exploration, except next to the
				// arrive vertex when the other page is still free.
				if(i != NOARC && newArcs[i][NA_OBSTF] == NOOBSTACLE 
						&& (theDiagram[fromVertex][NEXTF] != arriveVertex || 
							theDiagram[fromVertex][otherPage] == NOARC )){
					continue;
				}
				currVertex=theDiagram[fromVertex][NEXTF];
				isCellSearched=false;
				currMode=SEARCHING__ARCS__;
				subMode=0;
				break;
			}
			case SEARCHING__ARCS__:{
				otherPage=currPlane-currPage;
				int i=0;
				while(true) {
					if(isCellSearched) {
						break;
					};
					// The walk is bounded by the number of vertices. When the bound is hit, the
					// method returns without setting an error code.
					if(i>complexity) {
						System.out.println("Halted");
						return;
					}
					i++;
					switch(subMode){
						case 0 : {  // Inspect next vertex.
							if(currVertex == arriveVertex ) {
								subMode=1;
								break;
							}
							if(theDiagram[currVertex][TYPEF] != VT_REGULAR ) {
								// Error 334   vertex is not regular
								errorCode=334;
								int[] er={currVertex,arriveVertex,departVertex};
								errorRegistry=er;
								return;
							}
							if(theDiagram[currVertex][currPage] == NOARC) {
								subMode=3;
								break;
							}
							if(theDiagram[currVertex][otherPage] == NOARC) {
								// follow the arc on the current page
								currVertex=theDiagram[currVertex][currPage];
								if(theDiagram[currVertex][otherPage] == NOARC) subMode=3;
									else subMode=12;
								break;
							}
							// arcs on both pages
							subMode=7;
							break;
						}
						case 1 : {  // Make a new arc to the arrive vertex.
							arcIdx=createNewArc(fromVertex,arriveVertex,currPage,NOOBSTACLE);	
							if(errorCode > 0) {
								return;
							}
							isCellSearched=true;
							tryAttachNewArc(arcIdx); 
							if(theDiagram[arriveVertex][currPage] != arcIdx) {
								// the arc was not attached
								numOfNewArcs--; 
								prevV=theDiagram[arriveVertex][PREVF];
								// A regular vertex before the arrive vertex cannot take another
								// arc, so a new vertex is inserted to serve as the end.
								if(theDiagram[prevV][TYPEF] == VT_REGULAR) {
									prevV=doInsertVertex(prevV,currComp);	
									if(errorCode > 0) {
										return;
									}			
									arcIdx=createNewArc(fromVertex,prevV,currPage,NOOBSTACLE);	
									if(errorCode > 0) {
										return;
									}
									tryAttachNewArc(arcIdx); 
									if(errorCode > 0) {
										return;
									}
								}
								isCellSearched=true;
								currMode=SEARCHING__PATH__;
				
							} else {
								// the new path is found, now add it
								currVertex=arriveVertex;
								subMode=0;
								otherPage=currPlane-currPage;
								currObst=NOOBSTACLE;
								// The page field of the arrive vertex holds a newArcs index. It is
								// cleared so that doPutArc can attach a real arc there.
								theDiagram[arriveVertex][currPage]=NOARC;
								isCellSearched=true;
								currMode=ADDING__PATH__;
								break;
							}
							continue;
						}
						case 3 : {  // Go to the next vertex.
							nextV=theDiagram[currVertex][NEXTF];
							if( nextV == arriveVertex) {
								subMode=1;
								break;
							}
							if(nextV == fromVertex ) {
								currMode=SEARCHING__PATH__;
								isCellSearched=true;  
								break;
							};
							if(theDiagram[nextV][TYPEF] == VT_REGULAR) {
								// insert an intermediate vertex
								currVertex=doInsertVertex( currVertex,currComp );
								if(errorCode > 0) {
									return;
								}
							} else {
								currVertex=nextV;     
							}
							arcIdx=createNewArc(fromVertex,currVertex,currPage,NOOBSTACLE);	
							if(errorCode > 0) {
								return;
							}
							tryAttachNewArc(arcIdx); 
							if(errorCode > 0) {
								return;
							}
							currVertex=theDiagram[currVertex][NEXTF];
							subMode=0;
							break;
						}
						case 7 : {  // Pass an obstacle after the current vertex.
							nextV=theDiagram[currVertex][NEXTF];
							if(nextV != departVertex ) {
								if(theDiagram[nextV][TYPEF] > 0 ) {
									nextV=doInsertVertex( currVertex,currComp );
									if(errorCode > 0) {
										return;
									}    
								}
								// This arc passes over currVertex, which has arcs on both pages.
								// It ends just after currVertex and is queued to wait, because its
								// length counts one extra.
								arcIdx=createNewArc(fromVertex,nextV,currPage,currVertex);		
								if(errorCode > 0) {
									return;
								}
								addToQueue(arcIdx);  // for future attaching
								if(errorCode > 0) {
									return;
								}
							}
							currVertex=theDiagram[currVertex][currPage];
							if(theDiagram[currVertex][otherPage] == NOARC )
								subMode=3;
							else
								subMode=12;	 
							break;
						}
						case 12 : {  // Pass an obstacle before the current vertex.
							prevV=theDiagram[currVertex][PREVF];
							// The obstacle is passed on its other side. The arc ends just before
							// currVertex, and the depart vertex is excluded.
							if(prevV != departVertex ) {
								if(theDiagram[prevV][TYPEF] > 0 ) {
									prevV=doInsertVertex(prevV,currComp );
									if(errorCode > 0) {
										return;
									}
								}
								arcIdx=createNewArc(fromVertex,prevV,currPage,currVertex);	
								if(errorCode > 0) {
									return;
								}
								addToQueue(arcIdx);  // for future attaching
							}
							subMode=3;	 
							break;
						}
					}
				}
				break;
			}
			case ADDING__PATH__:{
				// Add an arc of the new path, going back from the arrive vertex.
				if(currObst == NOOBSTACLE ) {   
					// The path is rebuilt backwards, from the arrive vertex along the NA_BASEF
					// links of newArcs, until it reaches the depart vertex.
					if( fromVertex == departVertex  ) {
						doPutArc(fromVertex,currVertex,currPage);
						currMode=RES__SELF__INTSCTN;
						if(theDiagram[arriveVertex][currPage] == NOARC )
							currPage=otherPage;
						fromVertex=theDiagram[arriveVertex][currPage];
						break;
					} else {
						arcIdx=theDiagram[fromVertex][otherPage];
						if(arcIdx != NOARC ) {
							// the path changes the page at fromVertex
							theDiagram[fromVertex][0]=NOARC;
							theDiagram[fromVertex][1]=NOARC;
							theDiagram[fromVertex][2]=NOARC;
							doPutArc(fromVertex,currVertex,currPage);
							currPage=otherPage;otherPage=currPlane-currPage;
							currVertex=fromVertex;
							fromVertex=newArcs[arcIdx][NA_BASEF];
							currObst=newArcs[arcIdx][NA_OBSTF];
							break;
						} else {
							arcIdx=theDiagram[fromVertex][currPage];
							currObst=newArcs[arcIdx][NA_OBSTF];
							if( theDiagram[currObst][NEXTF] != fromVertex) {
								// Error 336 obstacle is not before fromVertex
								errorCode=336;
								int[] er={currObst,fromVertex,currVertex,currPage};
								errorRegistry=er;
								return;
							}
							fromVertex=newArcs[arcIdx][NA_BASEF];
							break;						
						}
					}
				};
				// pass the obstacle
				int comp=theDiagram[currObst][ONCOMPF];
				// Passing an obstacle replaces the obstacle's arc on currPage by arcs through one
				// or two new vertices, joined by an arc on pageThree. This keeps the new path from
				// crossing the old arc.
				if(currObst == theDiagram[currVertex][NEXTF] ){ 
					prevV=theDiagram[currVertex][PREVF];
					prevV=doInsertVertex(prevV,comp);
					if(errorCode > 0) {
						return;
					}
					int v=doDeleteArc(currObst,currPage);
					doPutArc(v,prevV,currPage);
					doPutArc(prevV,currObst,pageThree);  
					currObst=NOOBSTACLE;			            
				} else if(currObst == theDiagram[currVertex][PREVF] ){ 
					nextV=doInsertVertex(currVertex,comp);
					if(errorCode > 0) {
						return;
					}
					int v=doDeleteArc(currObst,currPage);
					doPutArc(v,nextV,currPage);
					doPutArc(nextV,currObst,pageThree);
					currObst=NOOBSTACLE;			            
				} else {
					// two new vertices are needed
					int v=doDeleteArc(currObst,currPage);
					nextV=doInsertVertex(currVertex,comp);
					doPutArc(v,nextV,currPage);  
					prevV=theDiagram[currVertex][PREVF];
					prevV=doInsertVertex(prevV,comp);	
					doPutArc(prevV,nextV,pageThree);
					doPutArc(currObst,prevV,currPage);
					currObst=NOOBSTACLE;			            
				}
				break;
			}
			case RES__SELF__INTSCTN : {  //Resolve self-intersection with parallel arc.
				// If the neighbours of the arrive vertex are joined on pageThree, the new path
				// runs parallel to that arc. The arcs are rebuilt around fromVertex.
				int i=theDiagram[arriveVertex][PREVF];
				int v=theDiagram[arriveVertex][NEXTF];
				if(theDiagram[v][pageThree] != i){
					currMode=CLEANING__UP__;
					break;
				}   
				int comp=theDiagram[v][ONCOMPF];
				doDeleteArc(i,pageThree);
				int base=doDeleteArc(i,currPage);
				if(errorCode > 0) {
					return;
				}
				int end=doDeleteArc(v,currPage);
				if(errorCode > 0) {
					return;
				}
				prevV=theDiagram[fromVertex][PREVF];
				prevV=doInsertVertex(prevV,comp);
				if(errorCode > 0) {
					return;
				}
				nextV=doInsertVertex(fromVertex,comp);
				if(errorCode > 0) {
					return;
				}
				doPutArc(prevV,end,currPage);
				if(errorCode > 0) {
					return;
				}
				doPutArc(nextV,base,currPage);
				if(errorCode > 0) {
					return;
				}
				doPutArc(prevV,nextV,pageThree);
				if(errorCode > 0) {
					return;
				}
				doDeleteVertex( i );
				if(errorCode > 0) {
					return;
				}
				doDeleteVertex( v );
				if(errorCode > 0) {
					return;
				}
				break;
			}
			case CLEANING__UP__:{
				for(int i=0; i<queueLength; i++ ){
					// delete the unused vertices of the queue
					currVertex=newVertexQueue[i][Q_VERTEXF];
					// Queued vertices that the new path did not use are removed. Vertices that are
					// regular or already freed stay.
					if(theDiagram[currVertex][TYPEF] == VT_REGULAR ||
						theDiagram[currVertex][TYPEF] == VT_UNUSED ) continue;
					// Reset the fields so that doDeleteVertex accepts the vertex.
					theDiagram[currVertex][0]=NOARC;
					theDiagram[currVertex][1]=NOARC;
					theDiagram[currVertex][2]=NOARC;
					theDiagram[currVertex][TYPEF]= VT_NOTCONNECTED; 
					doDeleteVertex( currVertex);
					if(errorCode > 0) {
						return;
					}
				}
				if(complexity > oldComplexity) {
					//Error  337 the diagram has grown
					errorCode=337;
					int[] er={complexity,oldComplexity};
					errorRegistry=er;
					return;
				};
				// A smaller diagram starts a new round. An equal size moves on to the next trial.
				if(complexity < oldComplexity) currMode=SIMPLIFYING_STEP;
				else currMode = SIMPLIFYING__TRIAL;
				break;
			}
			default: {
				//Error 300   Wrong mode of simplify        
				errorCode=300;
				int[] er={currMode};
				errorRegistry=er;
				return;
			}
		}
		}
	}
	
//	 --------Interface to knot-book: --------------------
	
  	/**
  	 * Convert a knotbook to a 3 page link.
  	 * @param ext_kb a knotbook to convert to a 3 page link
  	 */
	public void kb_to_3P(PgKnotBook ext_kb) {
		int l=0;
		int numPages=ext_kb.getNumPages();
			
		// ----- check the number of pages
		if (numPages != 3){                    /*3-page links only*/
			// Error 102  Number of pages must be 3
			errorCode=102;
			return;
		};
		int in_complexity=ext_kb.getNumVertices();
		if(in_complexity < 2) {
			// Error 103  Number of vertices less than 2
			errorCode=103;
			int[] er={in_complexity};
			errorRegistry=er;
			writeErrorMessage();
  		} else if(in_complexity != ext_kb.getNumArcs()) {
			// Error 104  Number of vertices is different from number of arcs
  			errorCode=104;
			int[] er={in_complexity,ext_kb.getNumArcs()};
  			errorRegistry=er;
			writeErrorMessage();
  		} else {
			// ------- setup the initial diagram 

  			doCreateEmptyDiagram(in_complexity);
			PdVector[] vertices = ext_kb.getVertices();	
			// x of vertex 0 must be set before the vertex is inserted, because the placement loop
			// compares against it.
			x[0]=vertices[0].getEntry(0);
  			doInsertVertex(0,UNKNOWNCOMP);
  			if(errorCode > 0) { return; }
  		
  			for(int i=1;i<in_complexity; i++){
				if(i!=complexity){
					//  Error 106 inserting vertices out of sequence
					errorCode=106;
				int[] er={i,complexity,in_complexity};
				errorRegistry=er;
				writeErrorMessage();
				return; 
				};
				x[i]=vertices[i].getEntry(0);
				// search the place of the vertex in the cyclic order of the x coordinates
				boolean isNotPlaced=true;
				int j=0;
				while(isNotPlaced && j<complexity ){
					int k=theDiagram[j][NEXTF];
					l=j;
					// The new coordinate is placed in the gap between j and its successor, taking
					// the cyclic wrap into account. For example, with x 0 and 2, the value 1 fits
					// after vertex 0.
					isNotPlaced = x[j]<x[k] & x[k]<x[i];
					isNotPlaced = x[k]<x[i] & x[i]<x[j] | isNotPlaced;
					isNotPlaced = x[i]<x[j] & x[j]<x[k] | isNotPlaced;
					j++;
				};
				if(isNotPlaced){
					// Error 101 vertex does not fit into the diagram
					errorCode=101;
					int[] er={i,j,complexity,in_complexity};
					errorRegistry=er;
					writeErrorMessage();
					return; 
				};
				int iv= doInsertVertex(l,UNKNOWNCOMP);
				// Free entries are handed out in index order, so the vertex number has to match
				// the input index i.
				if(iv != i) {
					// Error 105 the vertex got a wrong number
					errorCode=105;
					int[] er={i,j};
					errorRegistry=er;
					writeErrorMessage();
					return; 
				}
  			}
  
			if(complexity != in_complexity) {
				// Error 107  wrong number of vertices inserted 
				errorCode=107;
				int[] er={complexity,in_complexity};
				errorRegistry=er;
				writeErrorMessage();
			} else {
				// -------- put the arcs
				PgKnotArc anArc = new PgKnotArc();
				// Arcs are put with orientation on, so every vertex must receive exactly one
				// outgoing and one incoming arc. AUXNUMF keeps the outgoing page.
				isVerticesOriented=true;
				int base,end,page;
				for(int i=0; i<complexity; i++) 	{
					anArc = ext_kb.getArc(i);
					base=anArc.getBase();
					end=anArc.getEnd();
					page=anArc.getPage();
					if(base < 0 || base >=complexity ) {   
						// Error 120  Wrong base of arc
						errorCode=120;
						int[] er={complexity,base,end,page};
						errorRegistry=er;
						writeErrorMessage();
						return;
					};
					if(end < 0 || end >=complexity ) {   
						// Error 121	Wrong end of arc
						errorCode=121;
						int[] er={complexity,base,end,page};
						errorRegistry=er;
						writeErrorMessage();
						return;
					};
					if(page < 0 || page >=3 ) {   
						// Error 122 	Wrong page of arc
						errorCode=122;
						int[] er={complexity,base,end,page};
						errorRegistry=er;
						writeErrorMessage();
						return;
					};
					doPutArc( base,end,page );
					if(errorCode > 0) { return ;};
				};
				// -------- construct the components
				for(int i=0; i<complexity; i++)  {
					if(theDiagram[i][ONCOMPF] != UNKNOWNCOMP) continue;
					// start a new component at a vertex without component
					int j=i;
					page = theDiagram[i][AUXNUMF];
					int comp = doAddComponent(i,page);  
						do{
							page=theDiagram[j][AUXNUMF];
							theDiagram[j][ONCOMPF] =comp;
							stateOfComponents[comp][page]++;
							int len=++stateOfComponents[comp][LENGTHF];
							if(len > complexity){
								//Error 110   Too great length of a component
								errorCode=110;
								int[] er=stateOfComponents[comp];
								errorRegistry=er;
								writeErrorMessage();
								return;
							} ;
							j=theDiagram[j][page];
						} while(j != i);
						stateOfComponents[comp][MAXLENF]= 
							stateOfComponents[comp][LENGTHF];
						j=stateOfComponents[comp][0];
						j=j+stateOfComponents[comp][1];
						j=j+stateOfComponents[comp][2];
						if(j != stateOfComponents[comp][LENGTHF]){
							errorCode=111;
							//Error 111	Wrong sum of arcs on the pages of the component
							int[] er=stateOfComponents[comp];
							errorRegistry=er;
							writeErrorMessage();
							return;
						};
				}
		
				// The predecessor of vertex 0 ends the cyclic list, so reading the list starts at
				// vertex 0.
				lastVertex=theDiagram[0][PREVF];
				int j=0;
				for(int i=0;i<numOfComponents;i++){
					j=j+stateOfComponents[i][LENGTHF];
				}
				if(j != complexity) {
					//Error 112	   Wrong sum of vertices in the components
					errorCode=112; 
					int[] er={j,complexity};
					errorRegistry=er;
					writeErrorMessage();
				};
			}
 		}
	}
	
	/**
	 * Back transforming to a knotbook.
	 * @return the knotbook, or null on error
	 */
	public PgKnotBook back_to_kb(){
		PgKnotBook local_kb= new PgKnotBook();
		local_kb.setNumPages(3);	
		if(errorCode > 0 ) {
			writeErrorMessage();
			return null;
		}
		PgKnotArc[] an_arc = new PgKnotArc[complexity];
		int check_level=2;
		// While a simplification is running, only the lists and crossings are checked, not the arc
		// counts or the orientation.
		if(currMode>FINISHEDSIMPLIFY) check_level=1;
		doCheckDiagram(check_level);
		if(errorCode > 0 ) {
			writeErrorMessage();
			return null;
		}
		// After compaction the vertex numbers are 0 to complexity-1, as the knotbook indices
		// require.
		doDefrag();
		if(errorCode > 0 ) {
			writeErrorMessage();
			return null;
		}
		setOrientation(); 
		local_kb.setNumVertices(complexity, 1);
		PdVector[] kb_v = new PdVector[complexity];
		for(int i=0;i<complexity;i++){
				// The coordinates are the list positions set during the check, not the input
				// coordinates.
				kb_v[i]=new PdVector(x[i]);
		}
		local_kb.setVertices(kb_v);

		if(!isVerticesOriented) {
			errorCode=220;
			int[] er={};
			errorRegistry=er;
			writeErrorMessage();
			return null;}
		else 	{ // vertices are oriented
			local_kb.setNumArcs(numArcs[3]);
			int base=lastVertex;
			int page,end;
			int j=0;
			for(base=0; base< complexity; base++) {
			 page=theDiagram[base][AUXNUMF];
				// Only vertices with an outgoing page write an arc, and j numbers these arcs
				// consecutively.
				if (page != NOPAGE){
					end=theDiagram[base][page];	
					an_arc[base]= new PgKnotArc();
					an_arc[base].setBase(base);
					an_arc[base].setEnd(end);
					an_arc[base].setPage(page);
					local_kb.setArc(j, an_arc[base]);
					j++;
				};
	}; }
		return local_kb;
	}
}
