/*
 * Builds the AWT control panel for a knot-book project, plus a separate window for typing a knot,
 * and forwards user actions to the PjKnotBook parent held in dp. setParent must run before the
 * controls do anything, because update, actionPerformed and itemStateChanged all return early
 * while dp is null, and setParent seeds the three integer fields from the parent's view. Buttons
 * load knots from .jkb, .gc or .txt files, reset, simplify, permute or export, and most of them
 * then refresh the vertex and component labels and call dp.update(this). Without a viewer frame,
 * files are picked in a modal category dialog filled from the parent's file names; otherwise the
 * parent's selectModel is used.
 */
package welviTo.knotBook;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import jv.loader.PsCategoryList_IP;
import jv.number.PuInteger;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsDialog;
import jv.object.PsUpdateIf;
import jv.project.PjProject_IP;

/**
 * This class provides the interface panel for the PjKnotBook class.
 */
public class PjKnotBook_IP extends PjProject_IP 
						   implements ItemListener, ActionListener {

/** Associated project. */
	protected PjKnotBook dp; 

/** Main panel of the interface. */
    protected Panel mainPanel;
/** Label showing the model. */
    protected Label modelLabel;
/** Button to choose model. */
	protected Button butSelectModel;
/** Button to open the knot input frame. */
	protected Button butInputKnot;
/** Button Reset */
	protected Button butReset;
/** Button save jkb */
	protected Button butSaveJKB;
/** Radio boxes for choosing the three view modes. */
    protected  CheckboxGroup viewType;
/** Radio Button for 2D view */
	protected Checkbox view2D;
/** Radio Button for 3D view */
	protected Checkbox view3D;
/** Radio Button for free 3D view */
	protected Checkbox viewFree3D;
/** Int edit field for edges per arc */
	protected PuInteger arcDisc;
/** Int edit field for selected up page. */
	protected PuInteger upPageIndex;
/** Int edit field for selected down page. */
	protected PuInteger downPageIndex;
/** Button to simplify the knot */
	protected Button butSimplify;
/** Button for vertex permutation */
	protected Button butPermutate;
/** Label showing the process status. */
    protected Label processLabel;
/** Label showing the number of vertices. */
    protected Label numVerticesLabel;
/** Label showing the number of components. */
    protected Label numComponentsLabel;
/** Frame containing input panel. */
	protected Frame inputFrame;
/** Radio boxes for choosing  input mode. */
    protected  CheckboxGroup knotType;
/** Radio Button for type gauss code */
	protected Checkbox knotGC;
/** Radio Button for type embedding */
	protected Checkbox knot3D;
/** area to input knot */
	protected TextArea inputArea;
/** label to write documentation */
	protected Label doc1;
/** label to write documentation */
	protected Label doc2;
/** label to write documentation */
	protected Label doc3;
    /**
     * Buttons of the input window: Load fills the text area from a file, Save exports its text, Ok
     * decodes or converts it, Clear empties it and Cancel hides the window.
     */
    protected Button loadGcButton;
    protected Button saveGcButton;
    protected Button decodeGcButton;
    protected Button clearButton;
    protected Button canscelButton;
   	
	/**
	 * Constructor. 
	 */
	public PjKnotBook_IP() {
		super();
		setTitle("Booknoot Project");
		
/** Creates main UI panel */
		mainPanel=new Panel();
        // Twenty equal rows in one column; thirteen components are added below, so the last seven
        // rows stay empty and each control gets a twentieth of the panel height.
        mainPanel.setLayout(new GridLayout(20,1,2,2));
        
/** set model button panel*/
		Label mslabel=new Label("Set Model:");
		mainPanel.add(mslabel);
        modelLabel=new Label("");
// Put label in sunken panel.
		Panel fileNamePanel=new Panel();
		fileNamePanel.setLayout(new GridLayout(1,1));
		fileNamePanel.setBackground(Color.white);
		fileNamePanel.add(modelLabel);
        mainPanel.add(fileNamePanel);
        Panel pModel=new Panel();
        pModel.setLayout(new GridLayout(1, 2, 2, 2));
		butSelectModel=new Button("Choose Knot");
		butSelectModel.addActionListener(this);
		butInputKnot=new Button("Edit New Knot");
		butInputKnot.addActionListener(this);
		pModel.add(butSelectModel);
		pModel.add(butInputKnot);
        mainPanel.add(pModel);
        Panel saveModel=new Panel();
        saveModel.setLayout(new GridLayout(1, 2));
		butReset=new Button("Reset");
		butReset.addActionListener(this);
        butSaveJKB=new Button("Save Present Knot");
		butSaveJKB.addActionListener(this);
        saveModel.add(butReset);
        saveModel.add(butSaveJKB);
        mainPanel.add(saveModel);
        // Empty panel used as a spacer row between the file buttons and the view mode row.
        mainPanel.add(new Panel());

/** view mode panel */
			Panel pView=new Panel();
			pView.setLayout(new GridLayout(1,4));
			viewType=new CheckboxGroup();
			view2D=new Checkbox("2D",viewType,false);
			view2D.addItemListener(this);
			// 3D starts selected, which is why init disables the page fields.
			view3D=new Checkbox("3D",viewType,true);
			view3D.addItemListener(this);
		viewFree3D=new Checkbox("Free",viewType,false);
		viewFree3D.addItemListener(this);	
	pView.add(new Label("View Mode:"));
			pView.add(view2D);
			pView.add(view3D);
		pView.add(viewFree3D);				
 		mainPanel.add(pView);
// Page and arc discretisation int fields.
 		upPageIndex=new PuInteger("Upper Page",this);
  		downPageIndex=new PuInteger("Lower Page",this);
  		arcDisc=new PuInteger("Edges per Arc",this);
		mainPanel.add(arcDisc.getInfoPanel());
		mainPanel.add(upPageIndex.getInfoPanel());
		mainPanel.add(downPageIndex.getInfoPanel());
/** moves panel simplify and permutate */
		Panel pMoves=new Panel();
        pMoves.setLayout(new GridLayout(1, 2, 2, 2));
			butSimplify=new Button("Simplify");
			butSimplify.addActionListener(this);
			 butPermutate=new Button("Vertex Permutation");
			 butPermutate.addActionListener(this);
		pMoves.add(butSimplify);
		pMoves.add(butPermutate);
        mainPanel.add(pMoves);
        processLabel=new Label();
        mainPanel.add(processLabel);
        numVerticesLabel=new Label();
        mainPanel.add(numVerticesLabel);
        numComponentsLabel=new Label();
        mainPanel.add(numComponentsLabel);
        
/** input Frame */
        inputFrame =new Frame("Type Knot");
        // CardLayout holding a single card named "Input"; the Edit New Knot button shows that card
        // by name before making the frame visible.
        inputFrame.setLayout(new CardLayout());
        inputFrame.setBackground(Color.lightGray);
/** input panel */
     	Panel inputPanel=new Panel();
        inputPanel.setLayout(new BorderLayout());
        inputPanel.setBackground(Color.lightGray);
		inputFrame.add(inputPanel , "Input");
/** Panel of radio buttons */
     	Panel typePanel=new Panel();
		knotType=new CheckboxGroup();
		knotGC=new Checkbox("Gauss Code",knotType,false);
		knotGC.addItemListener(this);
		// 3D Polygon is preselected, so the help labels start with the polygon text and Ok first
		// converts coordinates.
		knot3D=new Checkbox("3D Polygon",knotType,true);
		knot3D.addItemListener(this);
	  	typePanel.add(knotGC);
	  	typePanel.add(knot3D);
		inputPanel.add(typePanel, BorderLayout.NORTH);
/** input area */
		inputArea=new TextArea("");
		inputArea.setName("New Knot");
		inputPanel.add(inputArea, BorderLayout.CENTER);
/** Control panel */
     	Panel controlPanel=new Panel();
        controlPanel.setLayout(new BorderLayout());
        controlPanel.setBackground(Color.lightGray);    
/**Documentation panel */
     	Panel controlDocPanel=new Panel();
        controlDocPanel.setBackground(new Color(230,230,230));
        controlDocPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        // Three rows, one per help label; this layout replaces the one set on the line before.
        controlDocPanel.setLayout(new GridLayout(3,1));
		doc1= new Label();
		doc2=new Label();
		doc3=new Label();
		doc1.setText("3D Polygon:  Type 3D coordinates sequentially according the knot");
		doc2.setText("             orientation. Separate coordinates by spaces, vertices");
		doc3.setText("             by a newline, and knot components by a blank line.");
	  	controlDocPanel.add(doc1);
		controlDocPanel.add(doc2);
		controlDocPanel.add(doc3);
		controlPanel.add(controlDocPanel , BorderLayout.NORTH);
/** Load and save buttons panel */
		Panel controlLeftPanel=new Panel();
        controlLeftPanel.setBackground(Color.lightGray);
        controlLeftPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        loadGcButton=new Button("Load");
		loadGcButton.addActionListener(this);
		saveGcButton=new Button("Save");
		saveGcButton.addActionListener(this);
        controlLeftPanel.add(loadGcButton);
        controlLeftPanel.add(saveGcButton);
        controlPanel.add(controlLeftPanel , BorderLayout.WEST);
/** Ok, clear and cancel buttons panel */
		Panel controlRigthPanel=new Panel();
        controlRigthPanel.setBackground(Color.lightGray);
        controlRigthPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        decodeGcButton=new Button("Ok");       
		decodeGcButton.addActionListener(this);
		clearButton=new Button("Clear");
		clearButton.addActionListener(this);
		canscelButton=new Button("Cancel");
		canscelButton.addActionListener(this);
        controlRigthPanel.add(decodeGcButton);
        controlRigthPanel.add(clearButton);
        controlRigthPanel.add(canscelButton);
        controlPanel.add(controlRigthPanel , BorderLayout.EAST);
        inputPanel.add(controlPanel, BorderLayout.SOUTH);
        // Closing the window through its frame control only hides it, like Cancel, so the typed
        // text is still there when the window is opened again.
        inputFrame.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
	    	cancelInput();
	    }
        });

	
        // Packed, then given a fixed 400 by 400 size; it stays hidden until Edit New Knot is
        // pressed.
        inputFrame.pack();
	    inputFrame.setSize(400 ,400); 
	    inputFrame.setLocation(10 ,10);
	    inputFrame.setVisible(false);		
/** add to container */
		add(mainPanel);
		// Automatically initialise object if it is not derived.
		if (getClass() == PjKnotBook_IP.class) {
	    	init();
		}
	}
/**********************************************************************************************
		 * Initialization method.
		 */
	public void init() {
		super.init();

// initially PjKnotBook uses 3D mode so disable 
		upPageIndex.setEnabled(false);
		downPageIndex.setEnabled(false);
	}
/**********************************************************************************************
	 * Set parent of UI which is the Book project.
	 * @param parent PsUpdateIf parent component.
	 */
    public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		// The parent must be a PjKnotBook, otherwise this cast throws a ClassCastException; a null
		// parent leaves the fields at their old values.
		dp=(PjKnotBook) parent;
		if (dp != null) {
			modelLabel.setText(dp.getDefaultKnotFileName());
			upPageIndex.setDefValue(dp.getBKView().getUpPage());
			// Page indices run from 0 to one less than the page count, e.g. 0 to 3 for a book with
			// four pages.
			upPageIndex.setDefBounds(0,dp.getNumPages()-1,1,1);
			// init comes after the default value and bounds are set, so the field shows them.
			upPageIndex.init();
			downPageIndex.setDefValue(dp.getBKView().getDownPage());	
			downPageIndex.setDefBounds(0,dp.getNumPages()-1,1,1);
			downPageIndex.init();			
            arcDisc.setDefValue(dp.getBKView().getArcDisc());
            // The number of edges per arc is kept between 2 and 30.
            arcDisc.setDefBounds(2, 30, 1, 2);
			arcDisc.init();
			setTitle(dp.getName());
			setNumVerticesLabelText();
			setNumComponentsLabelText();
		}
	}
	 /**
     * Notification of changes in subobjects. Apply changes.
     * @param event Object which has changed.
     */
/**********************************************************************************************/
    public boolean update(Object event) {
		
		if (dp == null) {
			// Without a parent there is nothing to apply a change to, so the event is rejected.
			PsDebug.warning("PjKnotBook_IP.update(): missing parent, setParent not called");
			return false;
		
		}else if (event == dp){
			// Updates that come from the parent itself need no action here.
			return true;
/*** check only the scroller */ 				
		}else if (event == arcDisc) {
			// The new value is written into the parent's view first, then the parent is asked to
			// refresh, and its result is passed back.
			dp.getBKView().setArcDisc(arcDisc.getValue());
			return dp.update(this);
		}else if (event == upPageIndex) {
			dp.getBKView().setUpPage(upPageIndex.getValue());
			return dp.update(this);
		}else if (event == downPageIndex) {
			dp.getBKView().setDownPage(downPageIndex.getValue());
		return dp.update(this);
		}
		// Any other event is accepted without change.
		return true;
	}
/**	 Action listener needs to implement actionPerformed .
     */
/**********************************************************************************************/ 
	public void actionPerformed(ActionEvent ae) {
		// Clicks are ignored until setParent has supplied a parent.
		if(dp==null)
			return;
		Object source=ae.getSource();
		if(source==butSelectModel){
			String modelDir;
			String model;
			boolean isAppletMode;
			
			// No viewer frame: the file is chosen in the category dialog and each type later gets
			// its own subfolder; otherwise selectModel(0) returns the directory and the name.
			if(dp.getViewer().getFrame()==null){
				modelDir = dp.getFileDir();
			model = getEntry(ALL_CATEGORIES);
			if (model == null || model.equals(""))
			    return;
				isAppletMode=true;
			}else{
				String[] modelDate = dp.selectModel(0);
				// Stops only when both parts are empty, e.g. {"", ""}; a result with just one
				// empty part goes on.
				if (modelDate == null || (modelDate[0]+modelDate[1]).equals(""))
					return;					
				modelDir=modelDate[0];
				model=modelDate[1];
				isAppletMode=false;
			}

			// The three suffix checks are independent; a name with none of these suffixes does
			// nothing. In applet mode the type folder is appended, e.g. "knots/" becomes
			// "knots/jkb/".
			if (model.endsWith(".jkb")) {
				modelDir = (isAppletMode)? modelDir+"jkb/" : modelDir;
				// The label and counts change only when reading succeeds, so after a failure the
				// previous model name stays shown.
				if (dp.readAndSetJKB(modelDir, model)) {
					modelLabel.setText(model);
					setNumVerticesLabelText();
					setNumComponentsLabelText();
					dp.update(this);
				}
			}
			if (model.endsWith(".gc")) {
				modelDir = (isAppletMode)? modelDir+"gc/" : modelDir;
				if (dp.readAndSetGC(modelDir, model)) {
					modelLabel.setText(model);
					setNumVerticesLabelText();
					setNumComponentsLabelText();
					dp.update(this);
				}
			}
			if (model.endsWith(".txt")) {
				modelDir = (isAppletMode) ? modelDir+"poly3D/" : modelDir;
				if (dp.readAndSet3D(modelDir, model)) {
					modelLabel.setText(model);
					setNumVerticesLabelText();
					setNumComponentsLabelText();
					dp.update(this);
				}
			}
		}
		if(source== butSimplify){
			// Simplifying changes the knot, so both count labels are refreshed before the redraw.
			dp.simplify();
			setNumVerticesLabelText();
			setNumComponentsLabelText();
			dp.update(this);
			return;
		}
// Vertex permutation
		if (source == butPermutate){
			// Unlike simplify, the count labels are not refreshed here.
			dp.permutateVertices();
			dp.update(this);
			return;
		}
		if(source== butSaveJKB){
			// No viewer frame means applet mode, which is passed on to the export.
			boolean isAppletMode = dp.getViewer().getFrame()==null;
			dp.exportJkb(isAppletMode);
		}
		if(source==butReset){
			// Reset reloads the knot from its stored file name; a missing or empty name does
			// nothing.
			String name=dp.getCurrentKnotFileName();
			if (name == null || name.equals(""))
			 return;
			if(name.equals("New Knot")){
				// A typed knot has no file, so the text area's current content is decoded again,
				// including any edits made since Ok.
				if(dp.decode(inputArea.getText(),"New Knot")){
				setNumVerticesLabelText();
				setNumComponentsLabelText();
				dp.update(this);
				}
				return;
			}
			// Splits at the last slash or backslash: "dir\\sub/k.gc" gives model "k.gc" and
			// directory "dir\\sub/"; with no separator, max gives -1, so model is the whole name
			// and the directory is empty.
			String model =name.substring(Math.max(name.lastIndexOf("\\"),name.lastIndexOf("/"))+1);		
			String defDir=name.substring(0,Math.max(name.lastIndexOf("\\"),name.lastIndexOf("/"))+1);
			if (model.endsWith(".jkb")) {
				if (dp.readAndSetJKB(defDir,model)) {
					setNumVerticesLabelText();
					setNumComponentsLabelText();
					dp.update(this);
				}
			}
			if (model.endsWith(".gc")) {
				if (dp.readAndSetGC(defDir,model)) {
					setNumVerticesLabelText();
					setNumComponentsLabelText();
					dp.update(this);
				}
			}
			if (model.endsWith(".txt")) {
				if (dp.readAndSet3D(defDir,model)) {
					setNumVerticesLabelText();
					setNumComponentsLabelText();
					dp.update(this);
				}
			}
		}
		if(source==butInputKnot){
			// The "Input" card is shown before the frame becomes visible.
			CardLayout cl=(CardLayout) inputFrame.getLayout();
			cl.show(inputFrame , "Input");
			inputFrame.setVisible(true);
			return;
		}
		if(source==loadGcButton){
			// The selected input type picks the file category: Gauss code uses the gc/ folder or
			// selectModel(2), polygons use poly3D/ or selectModel(3).
			if (knotGC.getState()) {
				String modelDir;
				String model;
				if(dp.getViewer().getFrame()==null){
					modelDir=dp.getFileDir()+"gc/";
					model=getEntry(GAUSS_CODE);
				}else{
					String[] modelDate = dp.selectModel(2);
					if (modelDate == null)
						return;
					modelDir=modelDate[0];
					model=modelDate[1];
				}
				// Also catches the empty string that getEntry returns when the dialog is not
				// confirmed.
				if (model == null || model.equals("") || modelDir == null || modelDir.equals(""))
					return;
				String gc = dp.readFile(modelDir, model);
				if (gc == null || gc.equals(""))
					return;
 				// Loading only fills the text area; nothing is decoded until Ok is pressed.
 				inputArea.setText(gc);
			} else {
				String modelDir;
				String model;
				if(dp.getViewer().getFrame()==null){		
				modelDir=dp.getFileDir()+"poly3D/";
				model=getEntry(POLY_3D);
				}else{
				String[] modelDate = dp.selectModel(3);
				if (modelDate == null)
					return;
				modelDir = modelDate[0];
				model = modelDate[1];
				}

				if (model == null || model.equals("") || modelDir == null || modelDir.equals(""))
					return;
				String coord= dp.readFile(modelDir, model);
				if (coord == null || coord.equals(""))
					return;
				inputArea.setText(coord);
			}
			return;
		}
		if(source==decodeGcButton){
			okDecode();
			return;
		}
		if(source==saveGcButton){
				boolean isAppletMode = dp.getViewer().getFrame()==null;
			// The raw text is exported as Gauss code or as 3D polygon, depending on the selected
			// input type.
			if (knotGC.getState()) {
				dp.exportGk(inputArea.getText(),isAppletMode);
			}else{
				dp.export3D(inputArea.getText() ,isAppletMode);
			}
			return;		
		}
		if(source==clearButton){
			inputArea.setText("");
			return;
		}
		if(source==canscelButton){
			cancelInput();
			return;
		}
	}
/**********************************************************************************************
	 * Implementation of ItemListener.
	 * Reacts on radio and checkbox selections.
	 */
    public void itemStateChanged(ItemEvent event) {
		if(dp==null)
			return;
		Object source =event.getSource();
		// Each view mode is passed to the parent, the page selectors are enabled only for 2D, and
		// the scene is redrawn.
		if (source==view2D) {
			// Only 2D uses the upper and lower page selectors.
			dp.setViewMode(PjKnotBook.VIEW_2D);
			upPageIndex.setEnabled(true);
			downPageIndex.setEnabled(true);
			dp.update(this);
		}else if (source==view3D) {
			dp.setViewMode(PjKnotBook.VIEW_3D);
			upPageIndex.setEnabled(false);
			downPageIndex.setEnabled(false);
			dp.update(this);
		}else if (source==viewFree3D) {
			dp.setViewMode(PjKnotBook.VIEW_FREE);
			upPageIndex.setEnabled(false);
			downPageIndex.setEnabled(false);
			dp.update(this);
		} else if(source==knotGC) {
			// Switching input type only swaps the help text; the text area is left as it is.
			doc1.setText("Gauss Code:  see Documentation.");          	
			doc2.setText("");
			doc3.setText("");
		}
		if(source==knot3D){
	    	doc1.setText("3D Polygon:  Type 3D coordinates sequentially according the knot");
			doc2.setText("             orientation. Separate coordinates by spaces, vertices");
			doc3.setText("             by a newline, and knot components by a blank line.");
	    }
	}
/**********************************************************************************************
     * Set label for process status.
     * @param text text status .
     */
	public void setProcessStatusLabel(String text) {
		// Status text always carries the "Status: " prefix.
		processLabel.setText("Status: "+text);
	}
/**********************************************************************************************
     * Private method to update information about the number of vertices.
     */
    private void setNumVerticesLabelText() {
		if(dp==null)
	    	return;
		int num = dp.getNumVertices();
		// Zero or a negative count shows "no Vertices".
		if(num > 0) 
		    numVerticesLabel.setText("Number of Vertices: "+num);
		else
		    numVerticesLabel.setText("no Vertices");
    }
/**********************************************************************************************
     * Private method to update information about the number of components.
     */
    private void setNumComponentsLabelText() {
	if(dp==null)
	    return;
		int num = dp.getNumComponents();
		// Unlike the vertex label, a count of zero still prints "Number of Components: 0"; only
		// negative counts show "no Components".
		if(num >=0) 
		    numComponentsLabel.setText("Number of Components: "+num);
		else
		    numComponentsLabel.setText("no Components");
    }
/**
     * Cancel action .
     * service method .
     */
     protected void cancelInput() {
  	  	// Hides the input window but keeps its text and its selected input type.
  	  	inputFrame.setVisible(false);
  	  	return; 
 	}
/**
     * Ok action .
     * service method .
     */
 	private void okDecode(){
 	 		// Gauss code is decoded into the parent; on success the name "New Knot" is stored,
 	 		// which Reset later uses to decode the text area again.
 	 		if(knotGC.getState()){
 	 			if(dp.decode(inputArea.getText(),"New Knot")){
  					modelLabel.setText("New Knot");
  					dp.setCurrentKnotFileName("New Knot");
				setNumVerticesLabelText();
				setNumComponentsLabelText();
  				dp.update(this);
  			 }
  		 }
  		 if(knot3D.getState()){
  		 		// Polygon input is only converted here: the resulting Gauss code replaces the text
  		 		// and the type switches to Gauss Code. Because the Gauss code branch was checked
  		 		// first, decoding needs a second Ok.
  		 		String gc=dp.getGCfrom3D(inputArea.getText());
  		 		if(gc==null||gc.equals(""))
  		 			return;
 	 		inputArea.setText(gc);
 	 		knotGC.setState(true);
 			dp.update(this);
 			return;
 		 }	
  	}
  	
/********************************************************************************************/
    /**
     * Category indices for getEntry.
     */
	static protected final int JKB =0;
	static protected final int GAUSS_CODE =1;
	static protected final int POLY_3D	  =2;
	static protected final int ALL_CATEGORIES	=-1;	
/**
 Category entries, see above.
*/	
	protected String[][] entry;
	/**
	 * Suffixes are matched with endsWith and without a dot, so "x.txt" falls in the "txt"
	 * category.
	 */
	protected String[] cat = {"jkb",  "gc", "txt"};
    private void setCategoriesEntry(String[] new_cat) {
		// Two passes over the parent's file names: first count matches per suffix, then fill
		// arrays of exactly that size. With files {"a.jkb","b.gc","c.gc"} and suffixes {"gc"},
		// entry becomes {{"b.gc","c.gc"}}, in the original order. The shared entry field is
		// replaced on each call, so it must be filled just before setCategories reads it.
		String[] files=dp.getKnotFileNames();
		int fileLen=files.length;
		int numEntries[]=new int[new_cat.length];
		entry=new String[new_cat.length][0];
		//    for each file count how often.
		for (int i = 0; i < fileLen; i++) {
		for ( int catInd = 0 ; catInd < new_cat.length; catInd++) {
			// A file matching several suffixes is counted under each of them.
			if (files[i].endsWith(new_cat[catInd])) {
				numEntries[catInd]++;
			}
		}
		}
		// allocate.
		for ( int catInd = 0; catInd < new_cat.length; catInd++) {
			entry[catInd] = new String[numEntries[catInd]];
			// Next free slot in this category's array; it ends equal to numEntries[catInd].
			int lockInd = 0;
			for ( int i = 0; i < fileLen; i++) {
				if (files[i].endsWith(new_cat[catInd])) {
					entry[catInd][lockInd] = files[i];
				lockInd++;
			}
			}
		}
	}
	/******************************************************************************************/	
    /**
     * Let the user select a knot file of the given category.
     * @return String with file name, empty if the dialog was cancelled.
     */
    private String getEntry (int categoryInd){
    	PsCategoryList_IP projIP = new PsCategoryList_IP();
		// Single-category cases list only one suffix in the dialog; any other index lists all
		// three.
		switch (categoryInd){
		case JKB:{
				String[] new_cat ={cat[0]};
				setCategoriesEntry(new_cat);			   
    			projIP.setCategories(new_cat, entry);
    		    break;
    			}
		case GAUSS_CODE:{
				String[] new_cat ={cat[1]};
				setCategoriesEntry(new_cat);			   
    			projIP.setCategories(new_cat, entry);
    		    break;
    			}
		case POLY_3D:{
				String[] new_cat ={cat[2]};
				setCategoriesEntry(new_cat);			   
    			projIP.setCategories(new_cat, entry);   
    			break;   
    		}
		default:
			// Set content.
			setCategoriesEntry(cat);
			projIP.setCategories(cat, entry);
			break;
		}
		projIP.setTitle("New geometry replaces current scene");
		// Modal dialog, so setVisible below blocks until the user closes it.
		PsDialog dialog = new PsDialog(PsConfig.getFrame(), "Select New Knot", true);
		dialog.setLayout(new BorderLayout());
		dialog.add("Center", projIP);
		// Ok and cancel buttons.
		dialog.add("South", dialog.getBottomButtons(5));
		dialog.setLocation(10, 10);
		dialog.setSize(300, 330);
		dialog.validate();
		dialog.setVisible(true);
		// Wait for user to press Ok.

		int userAction = dialog.getUserAction();
		// Any user action other than code 4 returns an empty string, which both callers treat as
		// no selection.
		if (userAction != 4)
		    	return "";
    	return projIP.getSelectedEntry();
	}
	/******************************************************************************************/	
}
