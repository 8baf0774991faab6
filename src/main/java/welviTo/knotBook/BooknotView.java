package welviTo.knotBook;

import java.awt.Color;

import jv.geom.PgElementSet;
import jv.geom.PgPolygonSet;
import jv.number.PdColor;
import jv.object.PsDebug;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * This class is responsible for creating the view of the book with knots or links.  
 * Based on a PgKnotBook structure, the object file of the book knot - 
 * the PgPolygonSet object with n curves - is created. It also creates the 
 * object file of the book pages - the PgElementSet object with p pages.
 * BooknotView also manages the view based on the top and bottom pages.
 * For this purpose there are parameters 
 * m_ipageUp and m_ipageDown that hold the arc pages which should be shown in  
 * 2D view. The arcs on other pages are not displayed.  
 * To correctly display the book knot we need many of the parameters 
 * from PgKnotBook.  
 * The user can directly set the parameters of the book view such as the 
 * number of discretization vertices, the page to display the top view 
 * and the page to display the bottom view.
 * In addition, BooknotView can compute the book view automatically 
 * based on the parametres of a PgKnotBook object.  
 * 
 */

public class BooknotView {

	private int iNumPages=3;
	private int m_ipageUp=0;
	private int m_ipageDown=2;
	private int dimCircl=10; //discretization of one arc
	private double[] dPageAngle;
	private double[] dPageCos;
	private double[] dPageSin;
	private double[] dCircleCos;
	private double[] dCircleSin;
	
	/** The actual initialization of geometry
 	 * @param kb: the knot book that should be visualised 
	 */
	private void preparingView(PgKnotBook kb)
	{	
		iNumPages=kb.getNumPages();
		
		dPageAngle = new double[iNumPages];
		dPageCos = new double[iNumPages];
		dPageSin = new double[iNumPages];
		dCircleCos = new double[dimCircl+1];
		dCircleSin = new double[dimCircl+1];
		
		// preparing the values for computing 
		for (int i=0;i<iNumPages;i++){
			// Pages are spread evenly around the spine. For example, three pages give the angles
			// 0, 120 and 240 degrees.
			dPageAngle[i] = Math.PI*2*i/iNumPages;
			dPageCos[i] = Math.cos(dPageAngle[i]);
			dPageSin[i] = Math.sin(dPageAngle[i]);
		}
		
		// This samples a half circle from 0 to pi in dimCircl+1 steps, so indices 0 and dimCircl
		// are the arc's endpoints. A dimCircl of 0 would divide by zero here.
		for (int i=0;i<=dimCircl;i++){
			dCircleCos[i] = Math.cos(Math.PI*i/dimCircl);
			dCircleSin[i] = Math.sin(Math.PI*i/dimCircl);
		}
	}
	
   /** 
     * A hidden method to set the coordinates of the arcs in the 2D view.
     * @param kb: the knotbook that should be visualised 
     * @param knot: the polygonset to be changed 
     * @param cArc: the changed knotArc, whose we need to know its coordinates
     * @param aColor: the color of arc
     * @param arcInd: the index of changed arc
     */
	protected void set2DArc(PgKnotBook kb, PgPolygonSet knot, PgKnotArc cArc, Color aColor, int arcInd)
	{
		// In 2D each shown arc owns its own dimCircl+1 vertices. For example, dimCircl=10 and
		// arcInd=2 use vertices 22..32.
		int indArcBase=(dimCircl+1)*arcInd;
		
        double base=kb.getVertices()[cArc.getBase()].getEntry(0);
        double end=kb.getVertices()[cArc.getEnd()].getEntry(0);
		// Example: base 1, end 5 gives dDistance 2 and center 3. The loop then runs x from 1 (i=0)
		// to 5 (i=dimCircl).
		double dDistance = (end-base)/2;
		// Arcs on the upper page are drawn at positive y, and all others at negative y. If both
		// view pages are equal, every shown arc is drawn at positive y.
		int isign = (cArc.getPage()==m_ipageUp)? 1:-1;
		double dRadius=Math.abs(dDistance)*isign;
		double dCenter=base+dDistance;
		
		for (int i=0;i<=dimCircl;i++){
			knot.setVertex(indArcBase+i, dCenter-dCircleCos[i]*dDistance, (dCircleSin[i]*dRadius),0);
		}

		int[] pre_arc = new int[(dimCircl+1)];
		for (int i=0; i<=dimCircl;i++){
			pre_arc[i] = indArcBase+i;
		}
		//Create the PiVector from the preset array
		PiVector v_arc = new PiVector(pre_arc);
			 
		knot.setPolygon(arcInd, v_arc);
		knot.setPolygonColor(arcInd,aColor);		
	}
	
   /**
    * This method computes top and bottom view of the book of knots.
    * @param kb: the knotbook that should be visualised
    * @param knot: returning view - the PgPolygonSet with n curves
    * @param pages: returning view -  the PgElementSet with p pages
    */	
	public void compute2DView(PgKnotBook kb, PgPolygonSet knot, PgElementSet pages)
	{
		if (kb==null || knot==null || pages==null)
		{	
			PsDebug.warning("in BooknotView.compute2DView(..) some parameter = null");
			return;
		}
		iNumPages=kb.getNumPages();
		pages.setNumVertices(2*3);
		pages.setNumElements(2);	
		
		// The tables must be built before set2DArc reads them.
		preparingView(kb);
		double[] maxmin=getMaxMinCoord(kb);
        // A margin of 1 is added on both sides. For example, x in 0..4 gives a page from -1 to 5
        // with height 3.
        double dStart=maxmin[0]-1;
        double dEnd=maxmin[1]+1;
        double dRadius=(Math.abs(dEnd-dStart)*0.5);
		 
		pages.setVertex(0, dStart, 0 , 0);
		pages.setVertex(1, dEnd, 0 , 0);
		pages.setVertex(2, dStart, dRadius , 0);
		pages.setVertex(3, dEnd, dRadius , 0);
		pages.setVertex(4, dStart, -dRadius , 0);
		pages.setVertex(5, dEnd, -dRadius , 0);
		
		//Description of page elements - rectangles
		//Initialize array of vertices
		PiVector pUp = new PiVector(0, 2, 3, 1);
		PiVector pDown = new PiVector(0, 4, 5, 1);
		pages.setElement(0, pUp);
		// When both view pages are the same, only the upper rectangle is filled in.
		if (m_ipageUp != m_ipageDown)
			pages.setElement(1, pDown);
		
		pages.makeVertexNormals();
		pages.makeNeighbour();
		pages.showEdges(true);
		pages.showVertices(true);

		PgKnotArc[] arcs = kb.getArcs();
		int iArcNum = kb.getNumArcs();
		int iVisArcNum = 0;
		
		//Takes care only to those elements that should be displayed in 2D view 
		for (int i=0;i<iArcNum;i++){
			if (arcs[i].getPage()==m_ipageUp || arcs[i].getPage()==m_ipageDown)
				iVisArcNum++;
		}
		
		knot.setNumVertices(iVisArcNum*(dimCircl+1));
		knot.setNumPolygons(iVisArcNum);
		int[] components=kb.getComponents();
		int numComp=kb.getNumComponents();
		Color[] compColor=new Color[numComp];
		for (int i=0; i<numComp; i++){
			// Hues are spread over 0..255 by component. For example, 3 components give 0, 85 and
			// 170. components[i] is the component of arc i.
			compColor[i]=PdColor.hsv2rgb((int)(i*255.0/numComp),255,255);
		}
		
		int arcInd=0;
		//Comparing pages of all points to those that can be showed 
		for (int i=0;i<iArcNum;i++)
		{
			PgKnotArc cArc = arcs[i];		
			int iArcPage = cArc.getPage();
			if (iArcPage==m_ipageUp || iArcPage==m_ipageDown)
			{
				// arcInd counts only shown arcs, so the polygons stay contiguous.
				set2DArc(kb, knot, cArc, compColor[components[i]], arcInd);
				arcInd++;
			}
		}
		knot.update(knot);
		pages.update(pages);
	}
	
 	/**
	 * This method computes one free 3D arc.
	 * It means it also computes position of the arc in 3D space free of the book of knots.
     * There is also necessary to describe the position of the original arc, its previous arc
     * and next arc.
	 * @param kb: the knotbook that should be visualised
	 * @param knot: the polygonset to be changed 
	 * @param cArc: current visualized arc
	 * @param cPreArc: arc whose end vertex is a base vertex of current arc
	 * @param cNextArc: arc whose base vertex is an end vertex of current arc
	 * @param aColor: the color of arc
	 */
	 protected void setFreeArc(PgKnotBook kb, PgPolygonSet knot, PgKnotArc cArc,
				 PgKnotArc cPreArc, PgKnotArc cNextArc, Color aColor)
	 {
		int cPage = cArc.getPage(); //visualized arc
		int cPrePage = cPreArc.getPage(); //previous arc
		int cNextPage = cNextArc.getPage(); //next arc
		
		int indArc=cArc.getBase();
		int indArcBase=dimCircl*indArc;
		int indArcEnd=dimCircl*cArc.getEnd();
		
	     double Base=kb.getVertices()[cArc.getBase()].getEntry(0);
	     double dDistance = (kb.getVertices()[cArc.getEnd()].getEntry(0)-Base)/2;
		 double dAbsDistance = Math.abs(dDistance);
		 double dCenter=Base+dDistance;
		 
		 double dPreDistance=(Math.abs(Base-kb.getVertices()[cPreArc.getBase()].getEntry(0)))/2;
		 double dNextDistance=(Math.abs(Base+2*dDistance-kb.getVertices()[cNextArc.getEnd()].getEntry(0)))/2;

		 int arcCenter=dimCircl/2;
		 
		 // coordinates of arcs near the original page - one half of cArc
		 
		 // u points between the two pages: in a book of three pages it is the unit vector away
		 // from the third page.
		 double uY=dPageCos[cPage]+dPageCos[cPrePage];
		 double uZ=dPageSin[cPage]+dPageSin[cPrePage];
		 
		 double y0=2*dAbsDistance*uY; 
		 double z0=2*dAbsDistance*uZ;
		 
		 // dPreDistance is half the gap from the previous arc's base to this arc's base. It must
		 // be nonzero, because it is a divisor here.
		 double c=(dAbsDistance-dPreDistance)/dPreDistance;
		 
		 // The shared denominator expands to sin(angle of cPrePage - angle of cPage). It is zero
		 // when the two pages coincide or are opposite.
		 double aY= (c * -dPageSin[cPage])
				  / (-dPageSin[cPage]*dPageCos[cPrePage]+ dPageCos[cPage]*dPageSin[cPrePage]);    
		 double aZ= (c * dPageCos[cPage])
				  / (-dPageSin[cPage]*dPageCos[cPrePage]+ dPageCos[cPage]*dPageSin[cPrePage]);   
		 
		 // With dimCircl=10, arcCenter is 5. Vertices 0-4 are bent toward the previous arc's page,
		 // and vertices 5-9 below toward the next arc's page.
		 for (int i=0;i<arcCenter;i++)
		 {
		 
		 // setting a 3D arc on a new page 
		 double dY=dCircleSin[i]*dPageCos[cPage]*dAbsDistance;
		 double dZ=dCircleSin[i]*dPageSin[cPage]*dAbsDistance; 
		 
		 // This gives the distance along u at which the point meets the equation in computeSqrt. A
		 // value of 0 leaves the point on its own page.
		 double vecLen = computeSqrt( 
				 (1+aY*dPageCos[cPrePage])*uY+aZ*dPageCos[cPrePage]*uZ,
				 (1+aY*dPageCos[cPrePage])*dY +aZ*dPageCos[cPrePage]*dZ-y0,
				 aY*dPageSin[cPrePage]*uY+(1+aZ*dPageSin[cPrePage])*uZ,
				 aY*dPageSin[cPrePage]*dY +(1+aZ*dPageSin[cPrePage])*dZ-z0,
				 3*dAbsDistance*dAbsDistance );
		 
		 dY+=vecLen*uY;
		 dZ+=vecLen*uZ;

		 knot.setVertex(indArcBase+i, dCenter-dCircleCos[i]*dDistance, dY, dZ);
		 }
		 
		 // coordinates of arcs near the consecutive page - second half of cArc
		 uY=dPageCos[cPage]+dPageCos[cNextPage];
		 uZ=dPageSin[cPage]+dPageSin[cNextPage];
		 
		 y0=2*dAbsDistance*uY; 
		 z0=2*dAbsDistance*uZ;
		 
		 c=(dAbsDistance-dNextDistance)/dNextDistance;
		  
		 aY= (c * -dPageSin[cPage])
				  / (-dPageSin[cPage]*dPageCos[cNextPage]+ dPageCos[cPage]*dPageSin[cNextPage]);    
		 aZ= (c * dPageCos[cPage])
				 / (-dPageSin[cPage]*dPageCos[cNextPage]+ dPageCos[cPage]*dPageSin[cNextPage]);   
		 
		 for (int i=arcCenter;i<dimCircl;i++)
		 {
			 // setting a 3D arc on a new page 
		 double dY=dCircleSin[i]*dPageCos[cPage]*dAbsDistance;
		 double dZ=dCircleSin[i]*dPageSin[cPage]*dAbsDistance; 
		 
		 double vecLen = computeSqrt( 
				 (1+aY*dPageCos[cNextPage])*uY+aZ*dPageCos[cNextPage]*uZ,
				 (1+aY*dPageCos[cNextPage])*dY +aZ*dPageCos[cNextPage]*dZ-y0,
				 aY*dPageSin[cNextPage]*uY+(1+aZ*dPageSin[cNextPage])*uZ,
				 aY*dPageSin[cNextPage]*dY +(1+aZ*dPageSin[cNextPage])*dZ-z0,
				 3*dAbsDistance*dAbsDistance );
		 
		 dY+=vecLen*uY;
		 dZ+=vecLen*uZ;

		 knot.setVertex(indArcBase+i, dCenter-dCircleCos[i]*dDistance, dY, dZ);
		 }
		 	 
		// Vertex dimCircl of this arc is the first vertex of the arc starting at getEnd().
		// Consecutive arcs therefore share their joint, and no point is written twice.
		int[] pre_arc = new int[dimCircl+1];
		for (int i=0; i<dimCircl;i++){
			pre_arc[i] = indArcBase+i;
		}
		pre_arc[dimCircl] = indArcEnd;
   
		//Create the PiVector from the preset array
		PiVector v_arc = new PiVector(pre_arc);
		
	 	// Polygons are indexed by base vertex, so each vertex must be the base of exactly one arc,
	 	// in 0..numArcs-1.
	 	knot.setPolygon(indArc, v_arc);
		knot.setPolygonColor(indArc,aColor);		
	}
	 
	 /** 
	  * This is an auxiliary method that returns the smaller root of the quadratic 
	  * equation built from a1, a2, b1, b2 and c1, or 0 if that root is not non-negative.
	  * @param a1 a2, b1, b2
	  * @param c1 
	  */
	 private double computeSqrt(double a1, double a2, double b1, double b2, double c1)
	 {
		 // These are the coefficients of a*x^2 + 2*b*x + c = 0, which is |(a1*x+a2, b1*x+b2)|^2 =
		 // c1. This is why det is b*b-a*c with no factor of 4.
		 double a=(a1*a1)+(b1*b1);
		 double b=(a1*a2)+(b1*b2);
		 double c=(a2*a2)+(b2*b2)-c1;
		
		 double det=b*b-a*c;
	     
		 // If no real root exists, a warning is issued and 0 is returned, so the caller leaves the
		 // point unshifted.
		 if (det<0){
			PsDebug.warning("Computing of the knot arcs failed.");
			return 0;
		 }
		 double x1= (-b-Math.sqrt(det))/a;
		 double x2= (-b+Math.sqrt(det))/a;
		 
		// If the smaller root is negative, 0 is returned even when the larger root is positive.
		x1=(Math.min(x1,x2))>=0 ? Math.min(x1,x2): 0;
		return x1;
	 }
	 
	 /**
	 * A hidden method to set the coordinates of the arcs in the 3D view.
	 * @param kb: the knotbook that should be visualised
	 * @param knot: the polygonset to be changed 
	 * @param cArc: current visualized arc
	 * @param aColor: the color of arc
	 */
	 protected void set3DArc(PgKnotBook kb, PgPolygonSet knot, PgKnotArc cArc, Color aColor)
	 {
		 int cPage = cArc.getPage();
		 
		 int indArc=cArc.getBase();
		 // In 3D, arc blocks have dimCircl vertices each, indexed by base vertex. The knot set has
		 // numArcs*dimCircl vertices, set in compute3DView.
		 int indArcBase=dimCircl*indArc;
		 int indArcEnd=dimCircl*cArc.getEnd();
		 
	     double Base=kb.getVertices()[cArc.getBase()].getEntry(0);
	     double dDistance = (kb.getVertices()[cArc.getEnd()].getEntry(0)-Base)/2;
		 double dAbsDistance = Math.abs(dDistance);
		 double dCenter=Base+dDistance;
		 		 
		 knot.setVertex(indArcBase, Base, 0, 0); //first vertex
		 
		 // Index 0 is the base on the spine, set above. Index dimCircl, the end, belongs to the
		 // next arc's block.
		 for (int i=1; i<dimCircl;i++)
			knot.setVertex(indArcBase+i, dCenter-dCircleCos[i]*dDistance, 
					dCircleSin[i]*dPageCos[cPage]*dAbsDistance, 
					dCircleSin[i]*dPageSin[cPage]*dAbsDistance);
		
		 
		int[] pre_arc = new int[dimCircl+1];
		for (int i=0; i<dimCircl;i++){
			pre_arc[i] = indArcBase+i;
		}
		pre_arc[dimCircl] = indArcEnd;
   
		//Create the PiVector from the preset array
		PiVector v_arc = new PiVector(pre_arc);
		
	 	knot.setPolygon(indArc, v_arc);
		knot.setPolygonColor(indArc,aColor);		
	}
	
	/**
	 * This method computes 3D view of book knot. It means it computes pages and 
	 * also the free or on the book pages.
	 * @param kb: the knotbook that should be visualised
	 * @param knot: returning view - the PgPolygonSet with n curves
	 * @param pages: returning view -  the PgElementSet with p pages
	 * @param showFree3D: boolean variable that represents the mode of display
	 */
	public void compute3DView(PgKnotBook kb, PgPolygonSet knot, PgElementSet pages, boolean showFree3D)
	{
		if (kb==null || knot==null || pages==null)
		{	
			PsDebug.warning("in BooknotView.compute3DView(..) some parameter == null");
			return;
		}
		iNumPages=kb.getNumPages();

		preparingView(kb);
		
        double[] maxmin=getMaxMinCoord(kb);
        double dStart=maxmin[0]-1;
        double dEnd=maxmin[1]+1;
        double dRadius=(Math.abs(dEnd-dStart)*0.5);
        double dX=0;
                 
		pages.setNumElements(iNumPages);
		pages.setNumVertices(2+iNumPages*2);
		
		pages.setVertex(iNumPages*2, dStart+dX, 0 , 0);
		pages.setVertex(iNumPages*2+1, dEnd+dX, 0 , 0);
		for (int i=0;i<iNumPages;i++)
		{
		double dY=dRadius*Math.cos(dPageAngle[i]);
		double dZ=dRadius*Math.sin(dPageAngle[i]);

		 pages.setVertex(i*2, dStart+dX, dY , dZ);
		 pages.setVertex(i*2+1, dEnd+dX, dY , dZ);

		 //Create the entire array to be poured into the vertices
		 PiVector page = new PiVector(iNumPages*2, i*2, i*2+1, iNumPages*2+1);

		 //Description of page elements
		 pages.setElement(i,page);
		}
		pages.makeVertexNormals();
		pages.makeNeighbour();

		PgKnotArc[] arcs = kb.getArcs();
		int iArcNum = kb.getNumArcs();

		int[] components=kb.getComponents();
		int numComp=kb.getNumComponents();
		Color[] compColor=new Color[numComp];
		for (int i=0; i<numComp; i++){
			compColor[i]=PdColor.hsv2rgb((int)(i*255.0/numComp),255,255);
		}
		
		knot.setNumVertices(iArcNum*dimCircl);
		knot.setNumPolygons(iArcNum);

		// In the non-free mode, every arc lies on its own page.
		if (showFree3D == false)
		{
			pages.showEdges(true);
			pages.showVertices(true);
			for (int i=0;i<iArcNum;i++)
			{
				PgKnotArc cArc = arcs[i];		
				set3DArc(kb,knot, cArc, compColor[components[i]]);
			}
		}		
		else //outside 3D
		{
			pages.showEdges(false);
			pages.showVertices(false);
			PgKnotArc cPreArc = new PgKnotArc();
			PgKnotArc cNextArc = new PgKnotArc();
			for (int i=0;i<iArcNum;i++)
			{
				PgKnotArc cArc = arcs[i];
				for (int j=0; j<iArcNum; j++){
					if (arcs[j].getEnd()==cArc.getBase())
						cPreArc = arcs[j];
					if (arcs[j].getBase()==cArc.getEnd())
						cNextArc = arcs[j];
				}
				setFreeArc(kb, knot, cArc, cPreArc, cNextArc, compColor[components[i]]);
			}
		}
		knot.update(knot);
		pages.update(pages);
		
	}
 
	/**
	* Finds the the lowest and highest coordinates in the view.
	* @param kb: knotbook
	*/
	protected double[] getMaxMinCoord(PgKnotBook kb)
	{
	   PdVector[] vertices = kb.getVertices();
	   double[] ret = new double[2]; //where the max and min coordinates are back
	   int numVert = kb.getNumVertices(); //number of vertices of kb

		// With no vertices, {0, 0} is returned. Otherwise ret[0] is the minimum x and ret[1] the
		// maximum x.
		if (numVert==0)
			return ret;
		
		ret[0]=(vertices[0]).getEntry(0);
		ret[1]=(vertices[0]).getEntry(0);
		
		for(int i=1; i<numVert;i++)
		{
		   ret[0] = (ret[0]>vertices[i].getEntry(0))? vertices[i].getEntry(0):ret[0];
		   ret[1] = (ret[1]<vertices[i].getEntry(0))? vertices[i].getEntry(0):ret[1];
		}
		return ret;
	}
	
	//**********************************************************************************
	//*****************Parameters of the book view*********************
	
	/**
	* Sets a discretization of an arc during the visualization
	* @param disc: the value of discretization 
	*/
	public void setArcDisc(int disc){
		// The new value takes effect at the next compute2DView or compute3DView, which rebuild the
		// tables. It must be positive.
		dimCircl=disc;
	}
	
	/**
	* Sets a page for upper view
	* @param iPageU: the number of upper page
	*/
	public void setUpPage(int iPageU){
		m_ipageUp=iPageU;
	}
	
	/**
	* Sets a page for bottom view.
	* @param iPageD: the number of bottom page
	*/
	public void setDownPage(int iPageD){
		m_ipageDown=iPageD;
	}
	
	/**
	* Returns the value of discretization of an arc
	* @return the value of discretization of an arc
	*/
	public int getArcDisc(){
		return dimCircl;
	}
	
	/**
	* Returns the page for the upper view 
	* @return page for the upper view 
	*/
	public int getUpPage(){
		return m_ipageUp;
	}
	
	/**
	* Return the page for the bottom view
	* @return page for the bottom view 
	*/
	public int getDownPage(){
		return m_ipageDown;
	}
	
	/**
	* Returns the number of book pages 
	* @return the number of book pages
	*/
	public int getNumPages(){
		return iNumPages;
	}
		
 }
