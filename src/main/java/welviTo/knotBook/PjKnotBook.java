package welviTo.knotBook;

import java.awt.FileDialog;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

import jv.geom.PgElementSet;
import jv.geom.PgPolygonSet;
import jv.loader.PgLoader;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsUtil;
import jv.project.PgGeometry;
import jv.project.PjProject;
import jv.project.PvDisplayIf;

/**
 * Class PjKnotBook. Handles the Knot-Book and views it in 3D.
 */

public class PjKnotBook extends PjProject {

	/** The PgKnotBook is a collection of pages and vertices */
	private PgKnotBook m_knotbook;
	/** Pointer to a knot 3-page embedding maker 
	 *  and drawing 3-page embeddings of the knot */
	private BooknotView m_bkview;
	/** structure to hold the book pages of the knot */
	private PgElementSet pages;
	/** structure to hold the segments of the knot */
	private PgPolygonSet knot;
	
	/** view modes.
	 */
	static final int VIEW_2D = 1;
	static final int VIEW_3D = 2;
	static final int VIEW_FREE = 3;
	
	/** Current view mode.
	 */
	protected int m_viewMode = VIEW_3D;

	private String fileDir;
	private String defaultKnotFileName;
	private String currentKnotFileName;

	private boolean doNotFitDisplay = false;


	/** Default Constructor.
	 */
	public PjKnotBook(String fileDir, String defaultKnotFileName) {
		super("PjKnotBook");

		this.fileDir = fileDir;
		this.defaultKnotFileName = defaultKnotFileName;

		// knot data
		knot = new PgPolygonSet();
		// The knot is drawn as colored polygons with end arrows and without vertex markers.
		knot.setName("Knot");
		knot.setGlobalPolygonSize(0.1);
		knot.showVertices(false);
		knot.showPolygonColors(true);
		knot.showPolygonEndArrow(true);

		// pages data
		pages = new PgElementSet();
		pages.setName("Book");
		// Only the page outlines are shown, not filled elements.
		pages.showElements(false);

		// add geometries to the Project
		addGeometry(knot);
		addGeometry(pages);

		// constructs view
		m_bkview = new BooknotView();

		// initial reading/setting of the knot 
		readAndSetJKB(fileDir + "jkb/", defaultKnotFileName);
	}

	/** Initialize this app.
	 */
	public void init() {
		super.init();
		computeView();
	}

	/** Start this app.
	 */
	public void start() {
		// This applies the stored view mode now that the display can be reached.
		setCameraMode(m_viewMode);
		if (m_knotbook == null)
			setProcessStatusLabel("Knot not found");
		else
			setProcessStatusLabel("no process.");
		super.start();
	}

	/** Update command when object changes.
	 *  @param event Event causing update.
	 */
	public boolean update(Object event) {
		// Only changes from the info panel trigger a redraw. Other events just go to the
		// superclass.
		if (event == getInfoPanel()) {
			computeView();
		}
		return super.update(event);
	}






	/***************************************************************************
	 ***************************************************************************
	 * methods needed to communicate with the applet container
	 ***************************************************************************
	 **************************************************************************/

	/** 
	 * returns the default model file name of this project
	 * @return String
	 */
	public String getDefaultKnotFileName() { return defaultKnotFileName; }

	/** 
	 * returns the URL-String for the directory containing the 
	 * applet and the knot model files.
	 * @return String
	 */
	public String getFileDir() { return fileDir; }

	/** 
	 * returns the path+modelFileName-String of the last loaded model 
	 * @return String
	 */
	public String getCurrentKnotFileName() { return currentKnotFileName; }

	/** 
	 * Sets the name of the Currently displayed Knot-File.
	 * @param name the file name
	 */
	public void setCurrentKnotFileName(String name) {
		currentKnotFileName = name;
	}


	/** Set current view to one of the predefined ones.
	 * @param mode View mode to be used.
	 */
	public void setViewMode(int mode) {
		// Unknown modes are ignored, so m_viewMode always stays one of the three values handled by
		// computeView.
		switch (mode) {
		case VIEW_2D:
		case VIEW_3D:
		case VIEW_FREE:
			m_viewMode = mode;
			setCameraMode(m_viewMode);
			break;
		default:
			break;
		}
	}


	/** Select current camera.
	 * @param mode Camera mode to be used.
	 */
	protected void setCameraMode(int mode) {
		PvDisplayIf disp = getDisplay();
		// Before a display exists this does nothing. start applies m_viewMode again once the
		// display is attached.
		if (disp != null) {
			switch (mode) {
			case VIEW_2D:
				// camera and major mode for the flat view
				disp.selectCamera(1);
				disp.setMajorMode(6);
				break;
			case VIEW_3D:
			case VIEW_FREE:
				// camera and major mode for the spatial views
				disp.selectCamera(0);
				disp.setMajorMode(0);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Fits the display to the geometry, unless fitting has been suppressed once.
	 */
	private void fitDisplay() {
		// The flag suppresses fitting for one call only and is cleared here, so the next redraw
		// fits the display again.
		if (doNotFitDisplay) { 
			doNotFitDisplay = false;
			return;
		}
		PvDisplayIf disp = getDisplay();
		if (disp != null) {
			disp.fit();
		}
	}

	/***************************************************************************
	 ***************************************************************************
	 * data handling while drawing the knot
	 ***************************************************************************
	 **************************************************************************/


	/** 
	 * Computes a geometric view of the current knot-diagram depending on the view mode.
	 */
	protected void computeView() {
		// With no knot loaded nothing is drawn, and the status says so.
		if (m_knotbook == null) {
			setProcessStatusLabel("Knot not found");
		} else {
			setProcessStatusLabel("Drawing the Knot");
			switch (m_viewMode) {
			case VIEW_2D:
				m_bkview.compute2DView(m_knotbook, knot, pages);
				fitDisplay();
				break;
			case VIEW_3D:
				m_bkview.compute3DView(m_knotbook, knot, pages, false);
				fitDisplay();
				break;
			case VIEW_FREE:
				m_bkview.compute3DView(m_knotbook, knot, pages, true);
				fitDisplay();
				break;
			}
			// The status is reset after drawing so that the panel does not keep showing "Drawing
			// the Knot".
			setProcessStatusLabel("no process");
		}
	}

	/** 
	 * Returns the drawer (BooknotView) of the projekt to 
	 * get acces for its member methods from the infoPanel.
	 * @return m_bkview - the knot book view of this project.
	 */
	public BooknotView getBKView() {
		return m_bkview;
	}

	/** 
	 * Returns the Number of Book-page-faces.
	 * @return numPages -the Number of Book-page-faces.
	 */
	public int getNumPages() {
		// With no knot loaded, the counts are 0 rather than an error.
		if (m_knotbook == null) {
			return 0;
		}
		return m_knotbook.getNumPages();
	}

	/** 
	 * Returns the Number of nodes of the knot projection graph.
	 * @return numVertices - the number of draw-points of the projection.
	 */
	public int getNumVertices() {
		if (m_knotbook == null) {
			return 0;
		}
		return m_knotbook.getNumVertices();
	}

	/** 
	 * Returns the number of connected components of the knot.
	 * @return numComponents - the number of disconnected segment groups 
	 * in the knot itself.
	 */
	public int getNumComponents() {
		if (m_knotbook == null) {
			return 0;
		}
		return m_knotbook.getNumComponents();
	}

	/**
	 * Method called to start simplification process. 
	 * It calls the class ThreePageLink to convert the data structure and to fire the Simplifier.
	 */
	public void simplify() {
		if (m_knotbook == null) {
			setProcessStatusLabel("missing knot");
			return;
		}

		setProcessStatusLabel("Knot simplifier running...");

		ThreePageLink tpl = new ThreePageLink();
		tpl.kb_to_3P( m_knotbook );
		tpl.kNotSimplyFire();
		// On a null result the previous knot is kept.
		if (tpl.back_to_kb() == null) {
			setProcessStatusLabel("Simplifier failed");
			return;
		}
		// The new knot is not drawn here. It appears on the next computeView.
		m_knotbook = tpl.back_to_kb();

		setProcessStatusLabel("Simplifying completed");
	}

	/**
	 * Method called to start permutation process of nodes (to change knot geometry). 
	 * The permutation itself is done by the class PgKnotBook.
	 */
	public void permutateVertices() {
		if (m_knotbook == null) {
			setProcessStatusLabel("missing knot");
			return;
		}
		setProcessStatusLabel("Vertex Permutation in process");
		m_knotbook.permutateVertices();
		setProcessStatusLabel("Vertex Permutation completed");

		// This step does not redraw. The flag waits for the next computeView, which then keeps the
		// current camera framing instead of refitting to the permuted knot.
		doNotFitDisplay = true;
	}

	/**
	 * Method called to start decoding process of GaussCode String converting it into JavaPlex datastructure. 
	 * @param text - String containing the GaussCode
	 * @param name - the file name
	 */
	public boolean decode(String text, String name) {

		setProcessStatusLabel("Decoding Knot in process");

		DecoderGC decoder = new DecoderGC();
		PgKnotBook tmp = decoder.decode( text, name );

		// On failure the previously loaded knot stays in place and the decoder status is shown.
		if (tmp != null) {
			m_knotbook = tmp;
			setProcessStatusLabel("Decoding Knot completed");
			init();
			return true;
		} else {
			setProcessStatusLabel("Decoding Knot failed: " + decoder.getStatus());
			return false;
		}

	}

	/**
	 * Method called to generate a GaussCode String from the given 3D coordinates
	 * using the class PlaneParser.
	 * @param data - String containing the 3D coordinates
	 * @return the GaussCode, or an empty String on failure
	 */
	public String getGCfrom3D(String data) {

		setProcessStatusLabel("Generating GC in process");
		PlaneParser pp = new PlaneParser(data);

		// Both invalid input and an empty result are reported as "", which readAndSet3D treats as
		// failure.
		if (!pp.getDataCorrectness()) {
			setProcessStatusLabel("Generating GC failed, no process");
			return "";
		}

		String gc = pp.getGC();
		if (gc == null || gc.equals("")) {
			setProcessStatusLabel("Generating GC failed, no process");
			return "";
		}

		return gc;
	}








	/***************************************************************************
	 ***************************************************************************
	 * helperMethods
	 ***************************************************************************
	 **************************************************************************/


	protected void setProcessStatusLabel(String text) {
		// The label is written only when an info panel is attached. During construction there may
		// be none, so calls made then have no effect.
		PjKnotBook_IP ip= (PjKnotBook_IP) getInfoPanel();
		if(ip != null) 
			ip.setProcessStatusLabel(text);  
	}

	/***
	 * reads the whole file line by line
	 * @param defDir
	 * @param defFile
	 * @return String
	 */
	public String readFile(String defDir, String defFile) {
		if (defDir == null || 
				defDir.equals("") || 
				defFile == null || 
				defFile.equals("")) {
			return null;
		}

		String fileName = defDir + defFile;

		BufferedReader reader = PsUtil.open(fileName);
		if (reader == null) {
			setProcessStatusLabel("Can't read the file " + fileName);
			return null;
		}

		LineNumberReader in = new LineNumberReader( 
				reader );

		// Every line gets a "\n" appended, so lines "a" and "b" give "a\nb\n". An empty file gives
		// "", which the callers treat as failure.
		String text = "";
		String line = "";
		while (line != null) {
			try {
				line = in.readLine();
				text = (line != null) ? text + line + "\n" : text;
			} catch (IOException ioe) {
				// Text already read is discarded when a read error occurs.
				setProcessStatusLabel("Can't read the file " + fileName);
				try { in.close(); } catch (IOException e) { }
			    return null;
			}
		}
		try { in.close(); } catch (IOException ioe) { }

		return text;

	}  

	/**
	 * sets the Knot from JKB
	 * @param defDir
	 * @param defFile
	 * @return boolean
	 */
	public boolean readAndSetJKB(String defDir, String defFile) {
		if (defDir == null || 
				defDir.equals("") || 
				defFile == null || 
				defFile.equals("")) {
			return false;
		}

		if (!defFile.endsWith(".jkb")) {
			return false;
		}

		// The path is joined by plain concatenation, so defDir must end with a separator. The
		// constructor passes fileDir + "jkb/".
		PgKnotBook kb = PsJkbLoader.read(defDir + defFile);
		if (kb == null) 
			return false;
		else {
			// The current knot and file name change only after a successful read. init then
			// redraws through computeView.
			m_knotbook = kb;
			currentKnotFileName = defDir + defFile;
			init();
			return true;
		}

	}  

	/**
	 * sets the Knot from GC
	 * @param defDir
	 * @param defFile
	 * @return boolean
	 */
	public boolean readAndSetGC(String defDir, String defFile) {
		String gc = readFile(defDir, defFile);

		if (gc == null || gc.equals("")) {
			return false;
		}

		if (!defFile.endsWith(".gc")) {
			return false;
		}

		// The current file name is updated only when decoding succeeds.
		if (decode(gc, defFile)) {
			currentKnotFileName = defDir + defFile;
			init();
			return true;
		} else 
			return false;
	}  

	/**
	 * sets the Knot from 3D
	 * @param defDir
	 * @param defFile
	 * @return boolean
	 */
	public boolean readAndSet3D(String defDir, String defFile) {
		String coord = readFile(defDir, defFile);

		if (coord == null || coord.equals("")) 
			return false;


		// The extension is checked on the name after the content has been read.
		if (!defFile.endsWith(".txt")) {
			return false;
		}

		String gc = getGCfrom3D(coord);

		if (gc == null || gc.equals("")) 
			return false;

		if (decode(gc, defFile)) {
			currentKnotFileName = defDir + defFile;
			init();
			return true;
		} else 
			return false;
	}  



	/***
	 * Saves the given text to a file chosen in a standard java save dialog.
	 * @param text
	 * @param defDir
	 * @param defFile
	 */
	protected boolean export(
			String text, String defDir, String defFile) {

		// create FileDialog
		FileDialog dialog = new FileDialog(
				getViewer().getFrame(), "", FileDialog.SAVE);

		// Directory and file are preset only when given. Otherwise the dialog uses its own
		// defaults.
		if (!defDir.equals("")) {
			dialog.setDirectory(defDir);
		}
		if (!defFile.equals("")) {
			dialog.setFile(defFile);
		}

		// request filename if not filled in
		dialog.setVisible(true);
		// A null file means the dialog was cancelled, so nothing is saved.
		if (dialog.getFile() == null)	  { return false; }

		String fileName = dialog.getDirectory() + dialog.getFile();

		PgLoader loader = new PgLoader();
		return loader.saveString( text, fileName );
	}



	/***
	 * Asks for a file name using a standard java save dialog.
	 * @param defDir
	 * @param defFile
	 * @return the chosen path, or null if nothing was chosen
	 */
	protected String getSavingFileName(
			String defDir, String defFile) {

		// create FileDialog
		FileDialog dialog = new FileDialog(
				getViewer().getFrame(), "", FileDialog.SAVE);

		if (!defDir.equals("")) {
			dialog.setDirectory(defDir);
		}
		if (!defFile.equals("")) {
			dialog.setFile(defFile);
		}

		// request filename if not filled in
		dialog.setVisible(true);
		// A cancelled dialog returns null.
		if (dialog.getFile() == null)	  { return null; }

		return dialog.getDirectory() + dialog.getFile();
	}

	public boolean exportJkb(boolean isAppletMode) {

		String data = PsJkbLoader.write(m_knotbook);

		// fileDir must start with the code base, because the prefix is cut off by length. For
		// example, code base "base/" and fileDir "base/models/" give "models/jkb/".
		String c_dir = fileDir.substring(PsConfig.getCodeBase().length()) + "jkb/";

		// In applet mode the literal name "*.jkb" is handed to saveString. Otherwise the slashes
		// become backslashes for the save dialog.
		c_dir = (isAppletMode) ? 
				c_dir+"*.jkb" :
					getSavingFileName( c_dir.replace('/', '\\'), "*.jkb" );
		// A cancelled dialog gives null, so nothing is saved.
		if (c_dir == null) { return false; }

		PgLoader loader = new PgLoader();
		return loader.saveString(data, c_dir);
	}

	public boolean exportGk(String text, boolean isAppletMode) {

		String c_dir = fileDir.substring(PsConfig.getCodeBase().length()) + "gc/";

		c_dir = (isAppletMode) ? 
				c_dir+"*.gc" :
					getSavingFileName( c_dir.replace('/', '\\'), "*.gc" );
		if (c_dir == null) { return false; }

		PgLoader loader = new PgLoader();
		return loader.saveString(text, c_dir);
	}

	public boolean export3D(String text, boolean isAppletMode) {

		String c_dir = fileDir.substring(PsConfig.getCodeBase().length()) + "poly3D/";

		c_dir = (isAppletMode) ? 
				c_dir+"*.txt" :
					getSavingFileName( c_dir.replace('/', '\\'), "*.txt" );
		if (c_dir == null) { return false; }

		PgLoader loader = new PgLoader();
		return loader.saveString(text, c_dir);
	}



	/***
	 * @param fileEndsWith 0 = all files, 1 = jkb, 2 = gc, 3 = 3D coordinates
	 * @return String[] a two-element-String-array containing in [0] the directory name
	 * 									like "c:\\bkj\\" and in [1] the file-name (like "trefoil.jkb")
	 *  in unexpected cases: return empty strings: ["", ""] for case of no selecting or 
	 *  return null for case of wrong file type
	 */
	public String[] selectModel(int fileEndsWith) {

		FileDialog dialog1 = 
			new FileDialog( getViewer().getFrame(), "", FileDialog.LOAD );


		String c_dir = fileDir.substring(PsConfig.getCodeBase().length())
		.replace('/', '\\');

		String v_fileEndsWith = "";
		String v_file = "*.*";

		switch (fileEndsWith) { 
		case 0 : 
			break; 
		case 1 : 
			c_dir = c_dir + "jkb\\";
			v_fileEndsWith = ".jkb";
			v_file = "*.jkb";
			break; 
		case 2 : 
			c_dir = c_dir + "gc\\";
			v_fileEndsWith = ".gc";
			v_file = "*.gc";
			break; 
		case 3 : 
			c_dir = c_dir + "poly3D\\";
			v_fileEndsWith = ".txt";
			v_file = "*.txt";
			break; 
		default : 
			return null; 
		}

		dialog1.setDirectory( c_dir );
		dialog1.setFile( v_file );
		dialog1.setVisible( true );

		String[] will_return = new String[] { new String(""), new String("") };

		// A null file means the dialog was cancelled, which is reported as ["", ""] rather than
		// null.
		if (dialog1.getFile() == null) {
			return will_return; 
		}

		will_return[0] = dialog1.getDirectory();
		will_return[1] = dialog1.getFile();

		// For case 0 the suffix is "", and endsWith("") is always true, so any chosen file is
		// accepted.
		if (!will_return[1].endsWith(v_fileEndsWith)) {
			return null;
		}

		return will_return;
	}


	public String[] getKnotFileNames() {
		String content = "";
		try {
			// The list file lives directly under fileDir.
			BufferedReader in = PsUtil.open(
					fileDir + "/_modelList.txts" );
			if (in == null) {
				return null;
			}

			String tmp = "";
			while (tmp != null) {
				tmp = in.readLine();
				if (tmp != null)
					content = content + tmp + "\n";

			}
			in.close();
		} catch (Exception e) {
		}

		// Names are split on any whitespace, so a model name cannot contain a space. After a read
		// error, the names read so far are still returned.
		StringTokenizer st = new StringTokenizer(content);
		int l = st.countTokens();
		String[] res = new String[l];
		for (int i=0; i<l; i++) 
			res[i] = st.nextToken();

		return res;
	}




	private String[] parseKnotPlotPage(String html) {

		try {

			URL url = new URL( html );
			URLConnection con = url.openConnection();
			InputStream is = con.getInputStream();
			byte[] b_data;
			try {
				b_data = is.readAllBytes();
			} finally {
				is.close();
			}
			// The page is lower-cased, so tag matching ignores case and the saved names are
			// lower-case.
			String content = (new String(b_data)).toLowerCase();

			// parse for title
			int baseInd = content.indexOf("<title>");
			int endInd = content.indexOf("</title>") - 1;
			// Adding 4 skips "for" and the following space. With "<title>coordinates for 3_1
			// </title>" the name is "3_1", since endInd stops one character before "</title>".
			baseInd = content.indexOf("for", baseInd) + 4;
			String s_fileName = content.substring(baseInd, endInd);

			// parse for the model
			content = content.substring( endInd + 7 );

			// Adding 6 skips "<pre>" plus one more character, which is normally the line break
			// after the tag.
			baseInd = content.indexOf("<pre>") + 6;
			endInd = content.indexOf("</pre>");

			content = content.substring(baseInd, endInd);

			return new String[]{ s_fileName, content };
		} catch (Exception e) {
			// Any failure in fetching or parsing yields null, and the caller skips that page.
			System.out.println(e);
			return null;
		}

	}        

	protected int parseKnotPlotSite() {
		int count = 0;
        setProcessStatusLabel("process");

        for (int i = 2; i < 385; i++) {

			// make a proper String
			String url = "http://www.pims.math.ca/knotplot/KnotServer/ms-coord/" + i + ".html";

			String[] data = parseKnotPlotPage( url );
			// Pages with an empty title or an empty model block are skipped.
			if (data == null || data[0].equals("") || data[1].equals(""))
				continue;

			// Titles containing a slash or backslash are skipped, so a title cannot place the file
			// outside the jvx directory.
			if (data[0].indexOf('/') >= 0 || data[0].indexOf('\\') >= 0)
				continue;

			// The file name follows the pattern "knot-<title>.jvx" inside the jvx directory under
			// fileDir.
			data[0] = fileDir.substring(PsConfig.getCodeBase().length()).replace('/', '\\') +
			 "jvx\\" + "knot-" + data[0] + ".jvx";

			// create knot-geometry
			PgPolygonSet pknot = JvxMaker.make( data[1] );

			if (pknot == null) {
				PsDebug.warning("  ups..");
				continue;
			}

			// save knot
	    	PgLoader loader = new PgLoader();
	    	PgGeometry[] link = new PgGeometry[1];
	    	link[0] = pknot;

	    	if (loader.saveGeometry(link, data[0]))
				PsDebug.warning("i = " + i);

	    	// count counts every page that was parsed into a geometry, whether or not saveGeometry
	    	// succeeded.
	    	count++;
	        setProcessStatusLabel("Complete " + count + " knots");
		}

        setProcessStatusLabel("Complete all. " + count + " Knots upload.");
		return count;
	}        


	protected int parseGoeritzKnots( ) {

		int count = 0;
        setProcessStatusLabel("process");

        // Output goes to the gcBig directory under fileDir, relative to the code base.
        String dir = fileDir.substring(PsConfig.getCodeBase().length()).replace('/', '\\') + "gcBig\\";
        String goeritz = new String();
        
        // m takes the values 40, 59, 78 and so on below 300. n takes 41, 62, 83 and so on below
        // 300.
        for (int m = 40; m < 300; m+=19) {
        	for (int n = 41; n < 300; n+=21) {
        		String gc = GoeritzMaker.make(m, n);
        		// The first empty result ends the whole run early. In that case the list file
        		// below is not written.
        		if (gc == null || gc.equals("")) {
        			return count;
        		}

        		// generate name
        		String _m = String.valueOf(m);
        		// This pads to three digits in two steps: 7 becomes "007" and 59 becomes "059".
        		// Three-digit values pass both steps unchanged.
        		_m = (_m.length()==1) ? "00" + _m : _m;
        		_m = (_m.length()==2) ? "0" + _m : _m;
        		String _n = String.valueOf(n);
        		_n = (_n.length()==1) ? "00" + _n : _n;
        		_n = (_n.length()==2) ? "0" + _n : _n;
        		
        		// Names have the form "goeritz_040_041.gc", so they sort by m and then by n.
        		String fileName = "goeritz_" + _m + "_" + _n + ".gc";
        		
        		// save gc
	        	try {
	        		PgLoader loader = new PgLoader();
		        	if (!loader.saveString( gc, dir + fileName ))
		        		throw new IOException("can't save " + fileName);
		        		
		        	// Each list entry is the file name followed by a tab and a line break.
		        	goeritz += fileName + "\t\n";
		        	
			    	count++;
	        	}
	        	catch (Exception e) {
	        		System.out.println("process failed");
	        	}
		        setProcessStatusLabel("Complete " + count + " knots");
        	}
        }     

		PgLoader loader = new PgLoader();
		// The list is written only after every file of the loop has been attempted.
		loader.saveString( goeritz, dir + "_goeritzList.txts" );
        
		setProcessStatusLabel("process completed, " + count + " Goeritz Knots saved.");
		return count;

	}


}
