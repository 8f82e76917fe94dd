package javatools;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.FocusManager;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.ColorUIResource;

/**
 * Edit window, utilizes <code>SearchDialog</code>, <code>LineNumberBorder</code>,
 * <code>EditUndoManager</code>, <code>DirectoryNavigatingFileChooser</code> and
 * <code>EditorTextArea</code>
 */
public final class EditWindow {
	/**
	 * Batch File Filter
	 */
	private static final ExtensionFileFilter batFilter = new ExtensionFileFilter( "Batch Files", ".bat" ) ;

	/**
	 * Cascading Style Sheet File Filter
	 */
	private static final ExtensionFileFilter cssFilter = new ExtensionFileFilter( "Cascading Style Sheet Files", ".css" ) ;

	/**
	 * Document Type Definition File Filter
	 */
	private static final ExtensionFileFilter dtdFilter = new ExtensionFileFilter( "Document Type Definition Files", ".dtd" ) ;

	/**
	 * Hyper Text Markup Language File Filter
	 */
	private static final ExtensionFileFilter htmlFilter = new ExtensionFileFilter( "Hypertext Markup Language Files", ".html" ) ;

	/**
	 * Java File Filter
	 */
	private static final ExtensionFileFilter javaFilter = new ExtensionFileFilter( "Java Files", ".java" ) ;

	/**
	 * JavaScript File Filter
	 */
	private static final ExtensionFileFilter jsFilter = new ExtensionFileFilter( "Java Script Files", ".js" ) ;

	/**
	 * Java Server Page File Filter
	 */
	private static final ExtensionFileFilter jspFilter = new ExtensionFileFilter( "Java Server Page Files", ".jsp" ) ;

	/**
	 * Java Server Page Fragment File Filter
	 */
	private static final ExtensionFileFilter jspfFilter = new ExtensionFileFilter( "Java Server Page Fragment Files", ".jspf" ) ;

	/**
	 * Manifest File Filter
	 */
	private static final ExtensionFileFilter manifestFilter = new ExtensionFileFilter( "Manifest Files", ".mf" ) ;

	/**
	 * Properties File Filter
	 */
	private static final ExtensionFileFilter propertiesFilter = new ExtensionFileFilter( "Properties Files", ".properties" ) ;

	/**
	 * Structured Query Language File Filter
	 */
	private static final ExtensionFileFilter sqlFilter = new ExtensionFileFilter( "Structured Query Language Files", ".sql" ) ;

	/**
	 * Tag File Filter
	 */
	private static final ExtensionFileFilter tagFilter = new ExtensionFileFilter( "Tag Files", ".tag" ) ;

	/**
	 * Tag Fragment File Filter
	 */
	private static final ExtensionFileFilter tagfFilter = new ExtensionFileFilter( "Tag Fragment Files", ".tagf" ) ;

	/**
	 * Tag Descriptor Library File Filter
	 */
	private static final ExtensionFileFilter tldFilter = new ExtensionFileFilter( "Tag Descriptor Library Files", ".tld" ) ;

	/**
	 * Text File Filter
	 */
	private static final ExtensionFileFilter textFilter = new ExtensionFileFilter( "Text Files", ".txt" ) ;

	/**
	 * Visual Basic Script File Filter
	 */
	private static final ExtensionFileFilter vbsFilter = new ExtensionFileFilter( "Visual Basic Script Files", ".vbs" ) ;

	/**
	 * Extensible Markup Language File Filter
	 */
	private static final ExtensionFileFilter xmlFilter = new ExtensionFileFilter( "Extensible Markup Language Files", ".xml" ) ;

	/**
	 * Extensible Stylesheet Language File Filter
	 */
	private static final ExtensionFileFilter xslFilter = new ExtensionFileFilter( "Extensible Stylesheet Language Files", ".xsl" ) ;
	
	/**
	 * Contains path for Save16.gif
	 */
	private static final String saveIconPath = EnvironmentConfig.imagesDir + File.separatorChar + "edit" + File.separatorChar + "Save16.gif" ;

	/**
	 * Contains path for Cut16.gif
	 */
	private static final String cutIconPath = EnvironmentConfig.imagesDir + File.separatorChar + "edit" + File.separatorChar + "Cut16.gif" ;

	/**
	 * Contains path for Copy16.gif
	 */
	private static final String copyIconPath = EnvironmentConfig.imagesDir + File.separatorChar + "edit" + File.separatorChar + "Copy16.gif" ;

	/**
	 * Contains path for Paste16.gif
	 */
	private static final String pasteIconPath = EnvironmentConfig.imagesDir + File.separatorChar + "edit" + File.separatorChar + "Paste16.gif" ;

	/**
	 * Contains path for Undo16.gif
	 */
	private static final String undoIconPath = EnvironmentConfig.imagesDir + File.separatorChar + "edit" + File.separatorChar + "Undo16.gif" ;

	/**
	 * Contains path for Redo16.gif
	 */
	private static final String redoIconPath = EnvironmentConfig.imagesDir + File.separatorChar + "edit" + File.separatorChar + "Redo16.gif" ;

	/**
	 * Contains path for Find16.gif
	 */
	private static final String findIconPath = EnvironmentConfig.imagesDir + File.separatorChar + "edit" + File.separatorChar + "Find16.gif" ;

	/**
	 * Contains Save16.gif
	 */
	private static byte[] saveIcon = null ;

	/**
	 * Contains Cut16.gif
	 */
	private static byte[] cutIcon = null ;

	/**
	 * Contains Copy16.gif
	 */
	private static byte[] copyIcon = null ;

	/**
	 * Contains Paste16.gif
	 */
	private static byte[] pasteIcon = null ;

	/**
	 * Contains Undo16.gif
	 */
	private static byte[] undoIcon = null ;

	/**
	 * Contains Redo16.gif
	 */
	private static byte[] redoIcon = null ;

	/**
	 * Contains Find16.gif
	 */
	private static final byte[] findIcon ;

	/**
	 * True to enable borders
	 */
	private static boolean borderEnabled = true ;

	/**
	 * Contains "Ctrl + A" KeyStroke
	 */
	private static final KeyStroke selectAllKey = KeyStroke.getKeyStroke( KeyEvent.VK_A, ActionEvent.CTRL_MASK ) ;

	/**
	 * Contains "Ctrl + B" KeyStroke
	 */
	private static final KeyStroke searchBackwardKey = KeyStroke.getKeyStroke( KeyEvent.VK_B, ActionEvent.CTRL_MASK) ;

	/**
	 * Contains "Ctrl + C" KeyStroke
	 */
	private static final KeyStroke copyKey = KeyStroke.getKeyStroke( KeyEvent.VK_C, ActionEvent.CTRL_MASK) ;

	/**
	 * Contains "Ctrl + D" KeyStroke
	 */
	private static final KeyStroke searchReplaceDialogKey = KeyStroke.getKeyStroke( KeyEvent.VK_D, ActionEvent.CTRL_MASK) ;

	/**
	 * Contains "Ctrl + E" KeyStroke
	 */
	private static final KeyStroke searchBackwardReplaceKey = KeyStroke.getKeyStroke( KeyEvent.VK_E, ActionEvent.CTRL_MASK) ;

	/**
	 * Contains "Ctrl + F" KeyStroke
	 */
	private static final KeyStroke searchForwardKey = KeyStroke.getKeyStroke( KeyEvent.VK_F, ActionEvent.CTRL_MASK) ;

	/**
	 * Contains "Ctrl + G" KeyStroke
	 */
	private static final KeyStroke selectGroupKey = KeyStroke.getKeyStroke( KeyEvent.VK_G, ActionEvent.CTRL_MASK) ;

	/**
	 * Contains "Ctrl + I" KeyStroke
	 */
	private static final KeyStroke indentKey = KeyStroke.getKeyStroke( KeyEvent.VK_I, ActionEvent.CTRL_MASK) ;

	/**
	 * Contains "Ctrl + K" KeyStroke
	 */
	private static final KeyStroke unindentKey = KeyStroke.getKeyStroke( KeyEvent.VK_K, ActionEvent.CTRL_MASK) ;

	/**
	 * Contains "Ctrl + L" KeyStroke
	 */
	private static final KeyStroke lowerCaseKey = KeyStroke.getKeyStroke( KeyEvent.VK_L, ActionEvent.CTRL_MASK) ;

	/**
	 * Contains "Ctrl + N" KeyStroke
	 */
	private static final KeyStroke newKey = KeyStroke.getKeyStroke( KeyEvent.VK_N, ActionEvent.CTRL_MASK) ;

	/**
	 * Contains "Ctrl + O" KeyStroke
	 */
	private static final KeyStroke openKey = KeyStroke.getKeyStroke( KeyEvent.VK_O, ActionEvent.CTRL_MASK) ;

	/**
	 * Contains "Ctrl + P" KeyStroke
	 */
	private static final KeyStroke printKey = KeyStroke.getKeyStroke( KeyEvent.VK_P, ActionEvent.CTRL_MASK) ;

	/**
	 * Contains "Ctrl + R" KeyStroke
	 */
	private static final KeyStroke replaceKey = KeyStroke.getKeyStroke( KeyEvent.VK_R, ActionEvent.CTRL_MASK) ;

	/**
	 * Contains "Ctrl + S" KeyStroke
	 */
	private static final KeyStroke saveKey = KeyStroke.getKeyStroke( KeyEvent.VK_S, ActionEvent.CTRL_MASK) ;

	/**
	 * Contains "Ctrl + T" KeyStroke
	 */
	private static final KeyStroke searchForwardReplaceKey = KeyStroke.getKeyStroke( KeyEvent.VK_T, ActionEvent.CTRL_MASK) ;

	/**
	 * Contains "Ctrl + U" KeyStroke
	 */
	private static final KeyStroke upperCaseKey = KeyStroke.getKeyStroke( KeyEvent.VK_U, ActionEvent.CTRL_MASK) ;

	/**
	 * Contains "Ctrl + V" KeyStroke
	 */
	private static final KeyStroke pasteKey = KeyStroke.getKeyStroke( KeyEvent.VK_V, ActionEvent.CTRL_MASK) ;

	/**
	 * Contains "Ctrl + X" KeyStroke
	 */
	private static final KeyStroke cutKey = KeyStroke.getKeyStroke( KeyEvent.VK_X, ActionEvent.CTRL_MASK) ;

	/**
	 * Contains "Ctrl + Y" KeyStroke
	 */
	private static final KeyStroke redoKey = KeyStroke.getKeyStroke( KeyEvent.VK_Y, ActionEvent.CTRL_MASK) ;

	/**
	 * Contains "Ctrl + Z" KeyStroke
	 */
	private static final KeyStroke undoKey = KeyStroke.getKeyStroke( KeyEvent.VK_Z, ActionEvent.CTRL_MASK) ;

	static {
		// A class path with no path separator that ends in ".jar" means the program runs from a
		// single jar, so the icons are read as entries inside it and not as loose files.
		if( EnvironmentConfig.classPath.indexOf( File.pathSeparatorChar ) < 0 && EnvironmentConfig.classPath.endsWith( ".jar" ) ) {
			String absoluteClassPath = null ;

			File classPathFile = new File( EnvironmentConfig.classPath ) ;
			// A relative jar path is made absolute against the user directory, so it resolves the
			// same way however the archive is opened.
			if( classPathFile.isAbsolute() ) {
				absoluteClassPath = EnvironmentConfig.classPath ;
			}
			else {
				absoluteClassPath = EnvironmentConfig.userDir + File.separatorChar + EnvironmentConfig.classPath ;
			}
			saveIcon = ToolsUtil.readZipEntryBytes( absoluteClassPath, saveIconPath ) ;
			cutIcon = ToolsUtil.readZipEntryBytes( absoluteClassPath, cutIconPath ) ;
			copyIcon = ToolsUtil.readZipEntryBytes( absoluteClassPath, copyIconPath ) ;
			pasteIcon = ToolsUtil.readZipEntryBytes( absoluteClassPath, pasteIconPath ) ;
			undoIcon = ToolsUtil.readZipEntryBytes( absoluteClassPath, undoIconPath ) ;
			redoIcon = ToolsUtil.readZipEntryBytes( absoluteClassPath, redoIconPath ) ;
			// findIcon is final, so each branch must assign it exactly once; the other icons are
			// not final and may be set more than once.
			findIcon = ToolsUtil.readZipEntryBytes( absoluteClassPath, findIconPath ) ;
		}
		else {
			// When not running from a single jar, the icon paths are read as ordinary files
			// relative to the working directory.
			saveIcon = ToolsUtil.readBytes( saveIconPath ) ;
			cutIcon = ToolsUtil.readBytes( cutIconPath ) ;
			copyIcon = ToolsUtil.readBytes( copyIconPath ) ;
			pasteIcon = ToolsUtil.readBytes( pasteIconPath ) ;
			undoIcon = ToolsUtil.readBytes( undoIconPath ) ;
			redoIcon = ToolsUtil.readBytes( redoIconPath ) ;
			findIcon = ToolsUtil.readBytes( findIconPath ) ;
		}
	}

	/**
	 * Full mode, includes all functions
	 */
	public boolean fullMode = false ;

	/**
	 * Handles events from menu items and tool buttons.
	 * <pre>
	 * Creates new files
	 * Opens files
	 * Closes files
	 * Saves files
	 * Saves files as specifically named files
	 * Changes page setup
	 * Prints files
	 * Shows file properties
	 * Browses files
	 * Deletes files
	 * Exits edit
	 * Displays about information
	 * Undoes edits
	 * Redoes edits
	 * </pre>
	 */
	public EditCommands actionHandler = null ;

	/**
	 * Handles the radio menu items of the options menu
	 */
	public EditOptionListener itemHandler = null ;

	/**
	 * Handles Documents
	 */
	public DocumentCaretUpdater documentHandler = null ;

	/**
	 * Handles Carets
	 */
	private CaretUpdater caretHandler = null ;

	/**
	 * Handles Undos and Redos
	 */
	public EditUndoManager undoHandler = null ;

	/**
	 * Swing frame
	 */
	public JFrame frame = null ;

	/**
	 * Contains frame's content pane
	 */
	private Container contentPane = null ;

	/**
	 * Menu item for saving file
	 */
	public JMenuItem saveItem = null ;

	/**
	 * Menu item for cutting selected text
	 */
	public JMenuItem cutItem = null ;

	/**
	 * Menu item for copying selected text
	 */
	public JMenuItem copyItem = null ;

	/**
	 * Menu item for undoing edits
	 */
	public JMenuItem undoItem = null ;

	/**
	 * Menu item for redoing edits
	 */
	public JMenuItem redoItem = null ;

	/**
	 * Menu item for upper case
	 */
	public JMenuItem upperCaseItem = null ;

	/**
	 * Menu item for lower case
	 */
	public JMenuItem lowerCaseItem = null ;

	/**
	 * Tool button for saving file
	 */
	public JButton saveButton = null ;

	/**
	 * Tool button for cutting selected text
	 */
	public JButton cutButton = null ;

	/**
	 * Tool button for copying selected text
	 */
	public JButton copyButton = null ;

	/**
	 * Tool button for undoing last edit
	 */
	public JButton undoButton = null ;

	/**
	 * Tool button for redoing last undo
	 */
	public JButton redoButton = null ;

	/**
	 * Text area for edit
	 */
	public EditorTextArea textArea = null ;

	/**
	 * Text border
	 */
	public LineNumberBorder textBorder = null ;
	
	/**
	 * Containing the panel for search
	 */
	public SearchDialog searchDialog = null ;
	
	/**
	 * File chooser for opening, saving and deleting files
	 */
	public DirectoryNavigatingFileChooser fileChooser = null ;
	
	/**
	 * Layout constraints
	 */
	private GridBagConstraints layoutConstraints = null ;

	/**
	 * File path for text area
	 */
	public String filePath = null ;

	/**
	 * Starts Edit on its own, in full mode; closing its last window ends it
	 *
	 * @param arguments not used
	 */
	public static void main( String[] arguments ) {
		new FileEditorThread().start() ;
	}

	/**
	 * Constructs an <code>EditWindow</code> without a file
	 */
	public EditWindow() {
		// With no file, the window opens empty in full mode with every menu item.
		this( null, null, true ) ;
	}

	/**
	 * Constructs an <code>EditWindow</code> with a file to edit
	 *
	 * @param directory Directory path
	 * @param name File name
	 * @param fullMode Full mode, includes all functions
	 */
	public EditWindow( String directory, String name, boolean fullMode ) {
		this.fullMode = fullMode ;
		// A name without a directory is used as the whole path, so it may be relative or absolute.
		if( name != null ) {
			if( directory == null ) {
				filePath = name ;
			}
			else
				filePath = directory + File.separatorChar + name ;
		}
		// These UI defaults and the focus manager are process-wide, so only a full-mode window
		// sets them; other windows inherit whatever is current.
		if( fullMode ) {
			FocusManager.setCurrentManager( new KeyIgnoringFocusManager() ) ;

			UIManager.put( "Label.foreground", new ColorUIResource( 102, 102, 153 ) ) ;
			UIManager.put( "TitledBorder.titleColor", new ColorUIResource( 102, 102, 153 ) ) ;

			// Use the basic tool tip UI
			UIManager.getDefaults().put( "ToolTipUI", "javax.swing.plaf.basic.BasicToolTipUI" ) ;
		}
		// The handlers are created before the frame and menus because addMenuItem and
		// addRadioMenuItem attach actionHandler and itemHandler as they build each item.
		actionHandler = new EditCommands( this ) ;
		documentHandler = new DocumentCaretUpdater( this ) ;
		itemHandler = new EditOptionListener( this ) ;
		caretHandler = new CaretUpdater( this ) ;
		undoHandler = new EditUndoManager( this ) ;

		String title = null ;
		if( name == null ) {
			title = "Edit" ;
		}
		else {
			title = "Edit " + name ;
		}
		// Frame first, then menus, tool bar and text area, because each step adds to the content
		// pane and layout constraints made in createFrame.
		createFrame( title ) ;
		createMenuBar() ;
		createToolBar() ;
		createTextArea() ;
		// The search panel is built after the text area, which it may need to reach through this
		// window.
		if( name == null ) {
			searchDialog = new SearchDialog( this, "Search" ) ;
		}
		else {
			searchDialog = new SearchDialog( this, "Search " + name ) ;
		}
		if( fullMode ) {
			createFileChooser() ;
		}
		// Binding must come after every component exists, since the handlers copy the component
		// references from this window.
		bindListeners() ;

		frame.pack() ;
		frame.setVisible( true ) ;

		ToolsUtil.ensureCaretVisible( textArea ) ;

		// Counted once the window is visible; exitEdit is expected to balance this count when the
		// window closes.
		FileEditorThread.threadCount++ ;
	}

	/**
	 * Creates the frame and initializes the layout constraints
	 *
	 * @param title the text to use for the title bar
	 */
	private void createFrame( String title ) {
		frame = new JFrame( title ) ;
		frame.addWindowListener( new WindowAdapter() {
			/**
			 * Contains the reference to the edit window
			 */
			private final EditWindow editWindow = EditWindow.this ;

			/**
			 * Makes the text area's caret visible when the window is activated
			 *
			 * @param windowEvent the <code>WindowEvent</code> that triggered
			 * this
			 */
			public final void windowActivated( WindowEvent windowEvent ) {
				ToolsUtil.ensureCaretVisible( editWindow.textArea ) ;
			}

			/**
			 * Exits the edit window
			 *
			 * @param windowEvent the <code>WindowEvent</code> that triggered
			 * this
			 */
			public final void windowClosing( WindowEvent windowEvent ) {
				// Closing is routed through exitEdit because the default close operation is
				// DO_NOTHING_ON_CLOSE, so the frame never closes by itself.
				editWindow.actionHandler.exitEdit() ;
			}

			/**
			 * Makes the text area's caret visible when the window is
			 * deiconified
			 *
			 * @param windowEvent the <code>WindowEvent</code> that triggered
			 * this
			 */
			public final void windowDeiconified( WindowEvent windowEvent ) {
				ToolsUtil.ensureCaretVisible( editWindow.textArea ) ;
			}
		} ) ;

		// Without this, the frame would hide itself before exitEdit could ask about unsaved text
		// or do any other exit work.
		frame.setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE ) ;
		frame.setIconImage( EnvironmentConfig.fieldBirdIcon ) ;

		contentPane = frame.getContentPane() ;
		contentPane.setLayout( new GridBagLayout() ) ;
		layoutConstraints = new GridBagConstraints() ;
		// Every component added later reuses this one constraints object, so each add must set
		// gridwidth and weights itself first.
		layoutConstraints.fill = GridBagConstraints.BOTH ;
	}

	/**
	 * Creates the menu bar
	 */
	private void createMenuBar() {
		JMenuBar menuBar = new JMenuBar() ;
		frame.setJMenuBar( menuBar ) ;

		addFileMenu( menuBar ) ;
		addEditMenu( menuBar ) ;
		addOptionsMenu( menuBar ) ;
		addHelpMenu( menuBar ) ;
	}

	/**
	 * Adds file menu to menu bar
	 *
	 * @param menuBar <code>JMenuBar</code> to receive menu
	 */
	private void addFileMenu( JMenuBar menuBar ) {
		JMenu fileMenu = new JMenu( "File" ) ;
		String menuText = null ;
		if( fullMode ) {
			menuText = "New, Open, Close, Save, Print, Delete and Exit" ;
		}
		else
			menuText = "Save, Print and Exit" ;
		fileMenu.setToolTipText( menuText ) ;
		menuBar.add( fileMenu ) ;

		if( fullMode ) {
			addMenuItem( fileMenu, "New", "Create New File", newKey, true ) ;
			addMenuItem( fileMenu, "Open", "Open File", openKey, true ) ;
			addMenuItem( fileMenu, "Close", "Close File", null, true ) ;
			fileMenu.addSeparator() ;
		}
		// Save starts disabled and is enabled elsewhere once the text has changed.
		saveItem = addMenuItem( fileMenu, "Save", "Save File", saveKey, false ) ;
		if( fullMode ) {
			addMenuItem( fileMenu, "Save As", "Save As File", null, true ) ;
		}
		fileMenu.addSeparator() ;
		addMenuItem( fileMenu, "Page Setup", "Change Page Setup", null, true ) ;
		addMenuItem( fileMenu, "Print", "Print File", printKey, true ) ;
		fileMenu.addSeparator() ;
		if( fullMode ) {
			addMenuItem( fileMenu, "Properties", "Show File Properties", null, true ) ;
			addMenuItem( fileMenu, "Browse", "Browse File", null, true ) ;
			addMenuItem( fileMenu, "Delete", "Delete File or Directory", null, true ) ;
			fileMenu.addSeparator() ;
		}
		addMenuItem( fileMenu, "Exit", "Exit Edit", null, true ) ;
	}

	/**
	 * Adds edit menu to menu bar
	 *
	 * @param menuBar <code>JMenuBar</code> to receive menu
	 */
	private void addEditMenu( JMenuBar menuBar ) {
		JMenu editMenu = new JMenu( "Edit" ) ;
		editMenu.setToolTipText( "Select, Cut, Copy, Paste, Undo, Convert, "
			+ "Indent, Search and Replace" ) ;
		menuBar.add( editMenu ) ;

		addMenuItem( editMenu, "Select All", "Select All Text", selectAllKey, true ) ;
		addMenuItem( editMenu, "Select Group", "Select Text in Group", selectGroupKey, true ) ;
		editMenu.addSeparator() ;
		// Cut and copy start disabled; CaretUpdater enables them only while text is selected.
		cutItem = addMenuItem( editMenu, "Cut", "Cut Selected Text to Clipboard", cutKey, false ) ;
		copyItem = addMenuItem( editMenu, "Copy", "Copy Selected Text to Clipboard", copyKey, false ) ;
		addMenuItem( editMenu, "Paste", "Paste Clipboard on Selected Text", pasteKey, true ) ;
		editMenu.addSeparator() ;
		// Undo and redo start disabled and are switched by the undo manager once edits exist.
		undoItem = addMenuItem( editMenu, "Undo", "Undo Last Edit", undoKey, false ) ;
		redoItem = addMenuItem( editMenu, "Redo", "Redo Last Undone Edit", redoKey, false ) ;
		editMenu.addSeparator() ;
		// Case conversion needs a selection, so these are kept in step with cut and copy by
		// CaretUpdater.
		upperCaseItem = addMenuItem( editMenu, "Convert to Uppercase", "Convert Selected Text to Uppercase", upperCaseKey, false ) ;
		lowerCaseItem = addMenuItem( editMenu, "Convert to Lowercase", "Convert Selected Text to Lowercase", lowerCaseKey, false ) ;
		editMenu.addSeparator() ;
		addMenuItem( editMenu, "Indent", "Indent Selected Text", indentKey, true ) ;
		addMenuItem( editMenu, "Unindent", "Unindent Selected Text", unindentKey, true ) ;
		editMenu.addSeparator() ;
		addMenuItem( editMenu, "Search Forward", "Search Forward for Selected Text", searchForwardKey, true ) ;
		addMenuItem( editMenu, "Search Backward", "Search Backward for Selected Text", searchBackwardKey, true ) ;
		editMenu.addSeparator() ;
		addMenuItem( editMenu, "Replace", "Replace Selected Text", replaceKey, true ) ;
		addMenuItem( editMenu, "Search Forward and Replace", "Search Forward and Replace Selected Text", searchForwardReplaceKey, true ) ;
		addMenuItem( editMenu, "Search Backward and Replace", "Search Backward and Replace Selected Text", searchBackwardReplaceKey, true ) ;
		editMenu.addSeparator() ;
		addMenuItem( editMenu, "Search and Replace Dialog", "Show Search and Replace Dialog", searchReplaceDialogKey, true ) ;
	}

	/**
	 * Adds options menu to menu bar
	 *
	 * @param menuBar <code>JMenuBar</code> to receive menu
	 */
	private void addOptionsMenu( JMenuBar menuBar ) {
		JMenu optionsMenu = new JMenu( "Options" ) ;
		optionsMenu.setToolTipText( "Tab and Line" ) ;
		menuBar.add( optionsMenu ) ;

		addTabOptions( optionsMenu ) ;
		optionsMenu.addSeparator() ;
		if( fullMode ) {
			addLineNumberOptions( optionsMenu ) ;
			optionsMenu.addSeparator() ;
		}
		addWrapOptions( optionsMenu ) ;
	}

	/**
	 * Adds tab options to the options menu
	 *
	 * @param optionsMenu <code>JMenu</code> to receive items
	 */
	private void addTabOptions( JMenu optionsMenu ) {
		ButtonGroup buttonGroup = new ButtonGroup() ;

		// The preselected choices here match the text area setup in createTextArea: tab size 4 and
		// character wrapping.
		addRadioMenuItem( optionsMenu, "Expand Tabs to 4 Spaces", buttonGroup, true ) ;
		addRadioMenuItem( optionsMenu, "Expand Tabs to 8 Spaces", buttonGroup ) ;
	}

	/**
	 * Adds line number options to the options menu
	 *
	 * @param optionsMenu <code>JMenu</code> to receive items
	 */
	private void addLineNumberOptions( JMenu optionsMenu ) {
		ButtonGroup buttonGroup = new ButtonGroup() ;

		addRadioMenuItem( optionsMenu, "Show Line Numbers", buttonGroup, true ) ;
		addRadioMenuItem( optionsMenu, "Hide Line Numbers", buttonGroup ) ;
	}

	/**
	 * Adds wrap options to the options menu
	 *
	 * @param optionsMenu <code>JMenu</code> to receive items
	 */
	private void addWrapOptions( JMenu optionsMenu ) {
		ButtonGroup buttonGroup = new ButtonGroup() ;

		addRadioMenuItem( optionsMenu, "Wrap Lines at Characters", buttonGroup, true ) ;
		addRadioMenuItem( optionsMenu, "Wrap Lines at Words", buttonGroup ) ;
	}

	/**
	 * Adds help menu to menu bar
	 *
	 * @param menuBar <code>JMenuBar</code> to receive menu
	 */
	private void addHelpMenu( JMenuBar menuBar ) {
		JMenu helpMenu = new JMenu( "Help" ) ;
		helpMenu.setToolTipText( "About" ) ;
		// The glue pushes the Help menu to the far right of the menu bar.
		menuBar.add( Box.createHorizontalGlue() ) ;
		menuBar.add( helpMenu ) ;

		addMenuItem( helpMenu, "About", "About Edit", null, true ) ;
	}

	/**
	 * Adds a menu item
	 *
	 * @param menu <code>JMenu</code> to receive new menu item
	 * @param label Text on menu item
	 * @param actionCommand Command on menu item
	 * @param accelerator Accelerator key for menu item
	 * @param enabled true if menu item is enabled
	 *
	 * @return <code>JMenuItem</code> for linking
	 */
	private JMenuItem addMenuItem( JMenu menu, String label, String actionCommand, KeyStroke accelerator, boolean enabled ) {
		// The action command, not the label, is what actionHandler dispatches on, and it doubles
		// as the tool tip text.
		JMenuItem menuItem = new JMenuItem( label ) ;
		menuItem.addActionListener( actionHandler ) ;
		// A null accelerator is allowed and simply leaves the item without a shortcut key.
		menuItem.setAccelerator( accelerator ) ;
		menuItem.setActionCommand( actionCommand ) ;
		menuItem.setEnabled( enabled ) ;
		menuItem.setToolTipText( actionCommand ) ;
		menu.add( menuItem ) ;

		return menuItem ;
	}

	/**
	 * Adds an unselected radio menu item
	 *
	 * @param menu <code>JMenu</code> to receive new menu item
	 * @param label Text on menu item
	 * @param buttonGroup <code>ButtonGroup</code> to receive menu item
	 */
	private void addRadioMenuItem( JMenu menu, String label, ButtonGroup buttonGroup ) {
		addRadioMenuItem( menu, label, buttonGroup, false ) ;
	}

	/**
	 * Adds a radio menu item
	 *
	 * @param menu <code>JMenu</code> to receive new menu item
	 * @param label Text on menu item
	 * @param buttonGroup <code>ButtonGroup</code> to receive menu item
	 * @param selected true if menu item is selected
	 */
	private void addRadioMenuItem( JMenu menu, String label, ButtonGroup buttonGroup, boolean selected ) {
		JRadioButtonMenuItem radioMenuItem = new JRadioButtonMenuItem( label ) ;
		// Item listeners fire on both select and deselect, so each change in a group reaches
		// itemHandler twice.
		radioMenuItem.addItemListener( itemHandler ) ;
		radioMenuItem.setSelected( selected ) ;
		menu.add( radioMenuItem ) ;
		buttonGroup.add( radioMenuItem ) ;
	}

	/**
	 * Creates the tool bar
	 */
	private void createToolBar() {
		JToolBar toolBar = new JToolBar() ;
		toolBar.setFloatable( false ) ;
		// REMAINDER puts the tool bar on its own row; weighty 0 keeps its height fixed while the
		// window resizes.
		layoutConstraints.gridwidth = GridBagConstraints.REMAINDER ;
		layoutConstraints.weightx = 1.0 ;
		layoutConstraints.weighty = 0.0 ;
		contentPane.add( toolBar, layoutConstraints ) ;

		saveButton = addToolButton( toolBar, saveIcon, "Save File", false ) ;
		cutButton = addToolButton( toolBar, cutIcon, "Cut Selected Text to Clipboard", false ) ;
		copyButton = addToolButton( toolBar, copyIcon, "Copy Selected Text to Clipboard", false ) ;
		addToolButton( toolBar, pasteIcon, "Paste Clipboard on Selected Text", true ) ;
		undoButton = addToolButton( toolBar, undoIcon, "Undo Last Edit", false ) ;
		redoButton = addToolButton( toolBar, redoIcon, "Redo Last Undone Edit", false ) ;
		addToolButton( toolBar, findIcon, "Search for Selected Text", true ) ;
	}

	/**
	 * Adds a button to the tool bar
	 *
	 * @param toolBar <code>JToolBar</code> to receive new button
	 * @param iconBytes Image data of the icon on tool button
	 * @param actionCommand Command for tool button
	 * @param enabled true if tool button is enabled
	 *
	 * @return reference to the newly created <code>JButton</code>
	 */
	private JButton addToolButton( JToolBar toolBar, byte[] iconBytes, String actionCommand, boolean enabled ) {
		JButton button = new JButton( new ImageIcon( iconBytes ) ) ;
		button.addActionListener( actionHandler ) ;
		// Tool buttons share the menu items' handler, so these command strings must match the ones
		// actionHandler expects.
		button.setActionCommand( actionCommand ) ;
		button.setEnabled( enabled ) ;
		// Focus painting is off so clicking a button does not draw a focus box on it.
		button.setFocusPainted( false ) ;
		button.setToolTipText( actionCommand ) ;

		toolBar.add( button ) ;

		return button ;
	}

	/**
	 * Creates the text area
	 */
	private void createTextArea() {
		textBorder = new LineNumberBorder( borderEnabled ) ;

		// 24 rows by 87 columns sets the preferred size that frame.pack uses for the first window
		// size.
		textArea = new EditorTextArea( 24, 87 ) ;
		textArea.addCaretListener( caretHandler ) ;
		// The text area is marked read-complete here; when a file is given, FileLoaderThread is expected
		// to handle that state while it loads.
		textArea.readComplete = true ;
		textArea.setBorder( textBorder ) ;
		textArea.setLineWrap( true ) ;
		textArea.setTabSize( 4 ) ;
		textArea.setWrapStyleWord( false ) ;
		layoutConstraints.gridwidth = GridBagConstraints.REMAINDER ;
		layoutConstraints.weightx = 1.0 ;
		// weighty 1 gives all extra vertical space to the text area, since the tool bar row has
		// weight 0.
		layoutConstraints.weighty = 1.0 ;
		// The horizontal scroll bar is never shown because lines wrap, so no line runs past the
		// visible width.
		JScrollPane textPane = new JScrollPane( textArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER ) ;
		contentPane.add( textPane, layoutConstraints ) ;

		// The default text keymap claims several of these Ctrl keys, such as copy and paste;
		// removing them lets the menu accelerators reach actionHandler instead.
		InputMap inputMap = textArea.getInputMap() ;
		ToolsUtil.removeKeyBinding( inputMap, selectAllKey ) ;
		ToolsUtil.removeKeyBinding( inputMap, searchBackwardKey ) ;
		ToolsUtil.removeKeyBinding( inputMap, copyKey ) ;
		ToolsUtil.removeKeyBinding( inputMap, searchReplaceDialogKey ) ;
		ToolsUtil.removeKeyBinding( inputMap, searchBackwardReplaceKey ) ;
		ToolsUtil.removeKeyBinding( inputMap, searchForwardKey ) ;
		ToolsUtil.removeKeyBinding( inputMap, selectGroupKey ) ;
		ToolsUtil.removeKeyBinding( inputMap, indentKey ) ;
		ToolsUtil.removeKeyBinding( inputMap, unindentKey ) ;
		ToolsUtil.removeKeyBinding( inputMap, lowerCaseKey ) ;
		ToolsUtil.removeKeyBinding( inputMap, newKey ) ;
		ToolsUtil.removeKeyBinding( inputMap, openKey ) ;
		ToolsUtil.removeKeyBinding( inputMap, printKey ) ;
		ToolsUtil.removeKeyBinding( inputMap, replaceKey ) ;
		ToolsUtil.removeKeyBinding( inputMap, saveKey ) ;
		ToolsUtil.removeKeyBinding( inputMap, searchForwardReplaceKey ) ;
		ToolsUtil.removeKeyBinding( inputMap, upperCaseKey ) ;
		ToolsUtil.removeKeyBinding( inputMap, pasteKey ) ;
		ToolsUtil.removeKeyBinding( inputMap, cutKey ) ;
		ToolsUtil.removeKeyBinding( inputMap, redoKey ) ;
		ToolsUtil.removeKeyBinding( inputMap, undoKey ) ;

		// A new empty document is watched for undo at once; a loaded file's edits are watched only
		// after FileLoaderThread fills it, so loading is not undoable.
		if( filePath == null ) {
			textArea.getDocument().addUndoableEditListener( undoHandler ) ;
		}
		else {
			FileLoaderThread fileLoader = new FileLoaderThread( this, filePath ) ;
			fileLoader.start() ;
		}
	}

	/**
	 * Creates the file chooser
	 */
	private void createFileChooser() {
		// The accept-all filter is removed and added back last, so it appears at the end of the
		// list after the specific types.
		fileChooser = new DirectoryNavigatingFileChooser( EnvironmentConfig.userDir ) ;
		FileFilter fileFilter = fileChooser.getAcceptAllFileFilter() ;
		fileChooser.removeChoosableFileFilter( fileFilter ) ;
		fileChooser.addChoosableFileFilter( batFilter ) ;
		fileChooser.addChoosableFileFilter( cssFilter ) ;
		fileChooser.addChoosableFileFilter( dtdFilter ) ;
		fileChooser.addChoosableFileFilter( htmlFilter ) ;
		fileChooser.addChoosableFileFilter( javaFilter ) ;
		fileChooser.addChoosableFileFilter( jsFilter ) ;
		fileChooser.addChoosableFileFilter( jspFilter ) ;
		fileChooser.addChoosableFileFilter( jspfFilter ) ;
		fileChooser.addChoosableFileFilter( manifestFilter ) ;
		fileChooser.addChoosableFileFilter( propertiesFilter ) ;
		fileChooser.addChoosableFileFilter( sqlFilter ) ;
		fileChooser.addChoosableFileFilter( tagFilter ) ;
		fileChooser.addChoosableFileFilter( tagfFilter ) ;
		fileChooser.addChoosableFileFilter( tldFilter ) ;
		fileChooser.addChoosableFileFilter( textFilter ) ;
		fileChooser.addChoosableFileFilter( vbsFilter ) ;
		fileChooser.addChoosableFileFilter( xmlFilter ) ;
		fileChooser.addChoosableFileFilter( xslFilter ) ;
		fileChooser.addChoosableFileFilter( fileFilter ) ;
		// Hidden files are shown, and directories can be chosen too, because Delete and Browse act
		// on directories as well.
		fileChooser.setFileHidingEnabled( false ) ;
		fileChooser.setMultiSelectionEnabled( false ) ;
		fileChooser.setFileSelectionMode( DirectoryNavigatingFileChooser.FILES_AND_DIRECTORIES ) ;
	}

	/**
	 * Binds all listeners
	 */
	private void bindListeners() {
		// Each handler copies its component references from this window here, so this must run
		// after every component has been created.
		actionHandler.bindComponents() ;
		documentHandler.bindTextArea() ;
		caretHandler.bindComponents() ;
		undoHandler.bindControls() ;
	}
}
