/*
 * Checks that the JDK tools and environment settings are usable, then builds and shows a Swing
 * window that drives those tools. The constructor runs every startup check in a fixed order; on
 * the first failure it calls ToolsUtil.showError and exits with status 1. After the checks it
 * creates the working directories and builds the frame, menus and two tabs, and then constructs,
 * binds and fills seven controller objects, each of which receives this instance. Every menu item
 * reports to one shared MenuActionListener, which tells items apart by action command, and every
 * option radio item reports to one JavaToolsOptionListener. The controllers share state through
 * this object's public combo boxes, packagePath and the static flag strings.
 */
package javatools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.FocusManager;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

// Java Tools uses environment variables to define Java home, Tutorial home, Download home
// and Browser command.

public class JavaTools
{
    // controller variables
	public MenuActionListener actionHandler = null;

    /**
     * Receives the ItemEvents from every radio item in the Options menu; addRadioOption registers
     * it on each item, so it must be set before createMenuBar runs.
     */
    private JavaToolsOptionListener itemListener = null;

    // view components
	public JFrame frame = null;
	/**
	 * Holds the Environment tab at index 0 and the Application tab at index 1, in the order the
	 * constructor adds them.
	 */
	private JTabbedPane tabbedPane = null;
	/**
	 * Starts with a single entry of empty text and a SeparatorListCellRenderer; its action command
	 * is "Select Package Directory".
	 */
	public JComboBox packageBox = null;
	/**
	 * These five boxes start empty. soundFileBox is created last of all the boxes, which
	 * updateToolTips uses to tell whether the boxes exist yet.
	 */
	public JComboBox javaFileBox = null;
	public JComboBox manifestFileBox = null;
	public JComboBox htmlFileBox = null;
	public JComboBox imageFileBox = null;
	public JComboBox soundFileBox = null;
	
	// controller services
	public PackageController packageTool = null;
	public JavaFileActions javaFileTool = null;
	public ManifestActions manifestTool = null;
	public HtmlFileController htmlTool = null;
	public ImageFileManager imageTool = null;
	public SoundFileController soundTool = null;
	public CommandActions commandTool = null;
	
	
	// model variables
	public String packagePath = "";
	public int packageLevels = 0;
	/**
	 * These flag strings are static, so they are shared by every instance and readable without a
	 * JavaTools reference; addOptionsMenu sets compileFlags from the JDK version and documentFlags
	 * to "-protected".
	 */
	public static String compileFlags = "";
	public static String documentFlags = "";
	/**
	 * Starts as null, unlike the two flag strings, which start empty.
	 */
	public static String applicationArguments = null;
	
	/**
	 * A single constraints object is reused for every GridBagLayout add. Each helper overwrites
	 * gridwidth, insets and both weights before adding, because values left by the previous add
	 * would otherwise carry over. GridBagLayout copies the constraints when a component is added,
	 * so later changes do not move components already placed.
	 */
	private GridBagConstraints layoutConstraints = null;
	/**
	 * Holds the text of whichever startup check failed; each check overwrites it just before
	 * showing it.
	 */
	private String errorMessage = null;
	
    /**
     * Minimum, preferred and maximum are set to the same value, so every label asks for 180 by 25
     * pixels and every value field asks for 225 by 25, which keeps the columns lined up.
     */
    private static final Dimension labelSize = new Dimension(180, 25);
	private static final Dimension fieldSize = new Dimension(225, 25);
	
	/**
	 * paddingInsets puts 2 pixels around each titled panel. rowInsets puts 1 pixel above and below
	 * each row, with no gap at the sides.
	 */
	private static final Insets paddingInsets = new Insets(2, 2, 2, 2);
	private static final Insets rowInsets = new Insets(1, 0, 1, 0);
	
    // etched border with horizontal padding
	private static final Border labelBorder = BorderFactory.createCompoundBorder(
        BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(0, 2, 0, 2));

	/**
	 * Any argument at all, not only -help, prints the usage text and returns without building the
	 * window; with no arguments the constructor does all the work.
	 */
	public static void main(String[] args)
	{
		if (args.length > 0)
		{
			System.out.println("usage:"
					+ "\tjava options"
					+ " javatools.JavaTools [-help]\n"
					+ "\noptions:"
					+ "\n\t-Dsun.java2d.noddraw (define no Direct Draw to video card memory)"
					+ "\n\t-DJAVA_HOME=\"%JAVA_HOME%\" (define Java home directory)"
					+ "\n\t-DTUTORIAL_HOME=\"%TUTORIAL_HOME%\" (define tutorial home directory)"
					+ "\n\t-DDOWNLOAD_HOME=\"%DOWNLOAD_HOME%\" (define download home directory)"
					+ "\n\t-DBROWSER_COMMAND=\"explorer\" (define browser command)"
					+ "\n\t-Xbootclasspath/p:classes (prepend class directory to boot class path)"
					+ "\n\t-classpath classes (set class path to class directory)");
			return;
		}
		// The new instance is not stored; once the frame is shown, the AWT event thread keeps the
		// program running.
		new JavaTools();
    }
	
	/**
	 * Runs every startup check before any window is built, so a bad environment never produces a
	 * half-made frame. The build calls at the end depend on their order.
	 */
	public JavaTools()
	{
		ConsoleFrame.setTitle("Java Tools Log");
	    // install custom focus manager
		FocusManager.setCurrentManager(new KeyIgnoringFocusManager());
	    // label and titled border colors
	    UIManager.put("Label.foreground", new ColorUIResource(102, 102, 153));
	    // These UIManager defaults are set before any component exists, so every label and titled
	    // border created later picks up the colour 102, 102, 153.
	    UIManager.put("TitledBorder.titleColor", new ColorUIResource(102, 102, 153));
	    // use basic tooltip UI
        UIManager.getDefaults().put("ToolTipUI", "javax.swing.plaf.basic.BasicToolTipUI");
		// refuse to run in Desktop Directory
		if (EnvironmentConfig.userDir.endsWith(File.separatorChar + "Desktop"))
		{
	        // Fails only when userDir ends with a separator followed by "Desktop": a directory
	        // ending in "\Desktop" is refused, while "\Desktop\work" passes.
	        errorMessage =
	            "Java Tools is running in Desktop Directory\n" + EnvironmentConfig.userDir + "\n"
	            + "probably because you didn't create " + "Java Tools Shortcut Start In Directory";
	        ToolsUtil.showError(errorMessage);
			System.exit(1);
		}
		// require JAVA_HOME environment variable definition
		if (EnvironmentConfig.jdkHome.equals(""))
		{
	        // jdkHome, jdkVersion, tutorialHome and downloadHome are each rejected when they equal
	        // the empty string, and they are tested in that order, so only the first one missing
	        // is reported.
	        errorMessage =
	            "You can't use Java Tools until you've set environment variable\n"
	            + "JAVA_HOME";
	        ToolsUtil.showError(errorMessage);
			System.exit(1);
		}
		// require Java version in JAVA_HOME
		if (EnvironmentConfig.jdkVersion.equals(""))
		{
	        // Comes after the jdkHome test, so when both values are empty the user sees the
	        // JAVA_HOME message first.
	        errorMessage =
	            "You can't use Java Tools until you've included Java 2 Version in environment variable\n"
	            + "JAVA_HOME";
	        ToolsUtil.showError(errorMessage);
			System.exit(1);
		}        
		// require TUTORIAL_HOME environment variable definition
		if (EnvironmentConfig.tutorialHome.equals(""))
		{
	        errorMessage =
	            "You can't use Java Tools until you've set environment variable\n"
	            + "TUTORIAL_HOME";
	        ToolsUtil.showError(errorMessage);
			System.exit(1);
		}
		// require DOWNLOAD_HOME environment variable definition
		if (EnvironmentConfig.downloadHome.equals(""))
		{
	        errorMessage =
	            "You can't use Java Tools until you've set environment variable\n"
	            + "DOWNLOAD_HOME";
	        ToolsUtil.showError(errorMessage);
			System.exit(1);
		}
		// guarantee Java executable directory is in library path on Windows.
		if (EnvironmentConfig.osName.startsWith("Windows")
				 && EnvironmentConfig.libraryPath.indexOf(
				         EnvironmentConfig.jdkBinDir) < 0)
        {
	        // Applies on Windows only. indexOf does a plain substring test, so jdkBinDir passes
	        // wherever it appears in libraryPath, even inside a longer entry. Other platforms skip
	        // this check.
	        errorMessage =
	            "You can't use Java Tools until you've added Java Executable Directory\n"
	                + EnvironmentConfig.jdkBinDir + "\n"
	                + "to end of environment variable\n"
	                + "PATH";
	        ToolsUtil.showError(errorMessage);
			System.exit(1);
        }
	    // require Java Compiler
	    String commandPath = EnvironmentConfig.jdkBinDir + File.separatorChar
	    		+ "javac" + EnvironmentConfig.exeSuffix;
	    // Each of the seven executable checks builds jdkBinDir, the separator, the tool name and
	    // exeSuffix, and requires a regular file at that path; a directory with that name fails
	    // isFile. The order is javac, jar, javadoc, jdb, java, appletviewer, javap, and only the
	    // first missing tool is reported.
	    if (!(new File(commandPath)).isFile())
	    {
		    errorMessage =
		        "You can't use Java Tools until you've installed Java Compiler Command"
		            + " (part of Java 2 SDK)\n" + commandPath;
		    ToolsUtil.showError(errorMessage);
			System.exit(1);
	    }
	    // require Java Archiver
	    commandPath = EnvironmentConfig.jdkBinDir + File.separatorChar + "jar"
	    	+ EnvironmentConfig.exeSuffix;
	    if (!(new File(commandPath)).isFile())
	    {
	        errorMessage =
	            "You can't use Java Tools until you've installed Java Archiver Command"
	                + " (part of Java 2 SDK)\n" + commandPath;
	        ToolsUtil.showError(errorMessage);
	        System.exit(1);
	    }
	    // require Java Documentor
	    commandPath = EnvironmentConfig.jdkBinDir + File.separatorChar
	    	+ "javadoc" + EnvironmentConfig.exeSuffix;
	    if (!(new File(commandPath)).isFile())
	    {
	        errorMessage =
	            "You can't use Java Tools until you've installed Java Documentor Command"
	                + " (part of Java 2 SDK)\n" + commandPath;
	        ToolsUtil.showError(errorMessage);
	        System.exit(1);
	    }
	    // require Java Debugger
	    commandPath = EnvironmentConfig.jdkBinDir + File.separatorChar
	    	+ "jdb" + EnvironmentConfig.exeSuffix;
	    if (!(new File(commandPath)).isFile())
	    {
	        errorMessage =
	            "You can't use Java Tools until you've installed Java Debugger Command"
	                + " (part of Java 2 SDK)\n" + commandPath;
	        ToolsUtil.showError(errorMessage);
	        System.exit(1);
	    }
	    // require Java Launcher
	    commandPath = EnvironmentConfig.jdkBinDir + File.separatorChar
	    	+ "java" + EnvironmentConfig.exeSuffix;
	    if (!(new File(commandPath)).isFile())
	    {
	        errorMessage =
	            "You can't use Java Tools until you've installed Java Launcher Command"
	                + " (part of Java 2 SDK)\n" + commandPath;
	        ToolsUtil.showError(errorMessage);
	        System.exit(1);
	    }
	    // require Java Applet Viewer
	    commandPath = EnvironmentConfig.jdkBinDir + File.separatorChar
	    	+ "appletviewer" + EnvironmentConfig.exeSuffix;
	    if (!(new File(commandPath)).isFile())
	    {
	        errorMessage =
	            "You can't use Java Tools until you've installed Java Applet Viewer Command"
	                + " (part of Java 2 SDK)\n" + commandPath;
	        ToolsUtil.showError(errorMessage);
	        System.exit(1);
	    }
	    // require Java Disassembler
	    commandPath = EnvironmentConfig.jdkBinDir + File.separatorChar
	    	+ "javap" + EnvironmentConfig.exeSuffix;
	    if (!(new File(commandPath)).isFile())
	    {
	        errorMessage =
	            "You can't use Java Tools until you've installed Java Disassembler Command"
	                + " (part of Java 2 SDK)\n" + commandPath;
	        ToolsUtil.showError(errorMessage);
	        System.exit(1);
	    }
		// install Sun tools archive file if Java runtime environment is writable
		if (ArchiveInstaller.toolsJarFile().isFile()
			     && !ArchiveInstaller.isToolsInstalled()
			     && ArchiveInstaller.isToolsWritable())
		{
			// Runs only when all three conditions hold: the archive file exists, it is not yet
			// installed, and the target is writable. In every other case the install is skipped
			// without a message.
			new ArchiveInstaller(this, "Sun Tools Archive File", true).startAndJoin(true);
		}
		// insure user source, image, sound, class and document directories
		(new File(EnvironmentConfig.srcDir)).mkdirs();
		(new File(EnvironmentConfig.imagesDir)).mkdirs();
		(new File(EnvironmentConfig.soundsDir)).mkdirs();
		(new File(EnvironmentConfig.classesDir)).mkdirs();
        (new File(EnvironmentConfig.docsDir)).mkdirs();
		// The mkdirs calls above also create missing parent directories, and their results are
		// ignored, so directories that already exist are left alone. actionHandler must be set
		// before the menus are built, because addMenuItem hands it to every item.
		actionHandler = new MenuActionListener(this);
        itemListener = new JavaToolsOptionListener(this);
		// createFrame must come first: it creates tabbedPane and layoutConstraints, which every
		// tab builder below uses.
		createFrame("Java Tools");
		createMenuBar();
		// Environment is added first, so it sits at index 0 and addApplicationTab can select index
		// 1 as its own tab.
		addEnvironmentTab(tabbedPane);
		addApplicationTab(tabbedPane);
		// Controllers are set up in three passes: all are constructed, then all are bound, then
		// initializeFields fills their lists. This happens only after every combo box exists.
		createControllers();
		initializeControllers();
		initializeFields();
        // Runs after initializeFields, so the tips reflect whatever packagePath holds by then.
        updateToolTips();
		// pack sizes the non-resizable frame from the preferred sizes set on each label and field.
		frame.pack();
		frame.setVisible(true);
		System.gc();
		return;
	}
	
	private void createFrame(String title)
	{
		frame = new JFrame(title);
		// Closing the window only calls actionHandler.exit. Because DO_NOTHING_ON_CLOSE is set
		// below, Swing itself neither hides nor disposes the frame, so whether the program ends is
		// decided inside exit.
		frame.addWindowListener(new WindowAdapter() {
			public final void windowClosing(WindowEvent event)
			{
			    actionHandler.exit();
			    return;
			}
        });
        frame.getRootPane().setBorder(
                BorderFactory.createLineBorder(Color.black));
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.setIconImage(EnvironmentConfig.fieldBirdIcon);
		frame.setResizable(false);
		// create tabbed pane and set layout constraints
		tabbedPane = new JTabbedPane();
		frame.getContentPane().add(tabbedPane);
		// The anchor and fill set here stay in force for every later add, since no other method
		// changes them.
		layoutConstraints = new GridBagConstraints();
	    layoutConstraints.anchor = GridBagConstraints.NORTHWEST;
	    layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
		return;
	}
    private void createMenuBar()
    {
    	JMenuBar menuBar = new JMenuBar();
	    frame.setJMenuBar(menuBar);
	    // Menus appear left to right in call order. addHelpMenu adds glue before Help, which
	    // pushes Help to the right edge.
	    addFileMenu(menuBar);
	    addToolsMenu(menuBar);
	    addOptionsMenu(menuBar);
	    addHelpMenu(menuBar);
	    return;
    }
    private void addFileMenu(JMenuBar menuBar)
    {
    	// create File menu and add it to menu bar
    	JMenu fileMenu = new JMenu("File");
    	fileMenu.setToolTipText("Create, Copy, Delete, Edit, Properties and Exit");
    	menuBar.add(fileMenu);
    	// create Create menu and add it to file menu
		addCreateItems(fileMenu);
		// create Copy menu and add it to file menu
		addCopyItems(fileMenu);
		// create Delete menu and add it to file menu
		addDeleteItems(fileMenu);
		fileMenu.addSeparator();
		// create edit menu and add it to file menu
		addEditItems(fileMenu);
		// create properties menu and add it to file menu
		addPropertiesItems(fileMenu);
		fileMenu.addSeparator();
	    // With an empty location tip, both the tooltip and the action command are just "Exit Java
	    // Tools".
	    addMenuItem(fileMenu, "Exit",
	    		"Exit Java Tools", "");
	    return;
    }
    private void addCreateItems(JMenu fileMenu)
    {
		// create Create menu and add it to file menu
		JMenu createMenu = new JMenu("Create");
		fileMenu.add(createMenu);
		// The action command is the item tip, not the label, which keeps items with the same name
		// apart. "Package Directory" here sends "Create Package Directory", while the Delete
		// menu's item of that name sends "Delete Package Directory".
		addMenuItem(createMenu, "Package Directory",
	    		"Create Package Directory",
	    		"Package Directory");
		createMenu.addSeparator();
		// create Java File menu and add it to Create menu
		addJavaFileItems(createMenu);
	    addMenuItem(createMenu, "Manifest File",
	    		"Create Manifest File",
	    		"Package Directory");
	    addMenuItem(createMenu, "HTML File",
	    		"Create HTML File",
	    		"User Directory");
	    return;
    }
    private void addJavaFileItems(JMenu createMenu)
    {
		// create Java File menu and add it to Create menu
		JMenu javaFileMenu = new JMenu("Java File");
		createMenu.add(javaFileMenu);
		// Each item sends its own command, such as "Create Applet Java File", and shows the
		// tooltip "Create Applet Java File in Package Directory".
		addMenuItem(javaFileMenu, "Application",
	    		"Create Application Java File",
	    		"Package Directory");
		addMenuItem(javaFileMenu, "Applet",
	    		"Create Applet Java File",
	    		"Package Directory");
		addMenuItem(javaFileMenu, "Interface",
	    		"Create Interface Java File",
	    		"Package Directory");
		return;
    }
    private void addCopyItems(JMenu fileMenu)
    {
		// create Copy menu and add it to file menu
		JMenu copyMenu = new JMenu("Copy");
		fileMenu.add(copyMenu);
	    addMenuItem(copyMenu, "Image File",
	    		"Copy Image File",
	    		"External Directory to Package Directory");
	    addMenuItem(copyMenu, "Sound File",
	    		"Copy Sound File",
	    		"External Directory to Package Directory");
	    return;
    }
    private void addDeleteItems(JMenu fileMenu)
    {
    	// create Delete menu and add it to file menu
		JMenu deleteMenu = new JMenu("Delete");
		fileMenu.add(deleteMenu);
		addMenuItem(deleteMenu, "Package Directory",
	    		"Delete Package Directory",
	    		"Package Directory");
		deleteMenu.addSeparator();
	    addMenuItem(deleteMenu, "Java File",
	    		"Delete Java File",
	    		"Package Directory");
	    addMenuItem(deleteMenu, "Manifest File",
	    		"Delete Manifest File",
	    		"Package Directory");
	    addMenuItem(deleteMenu, "HTML File",
	    		"Delete HTML File",
	    		"User Directory");
		deleteMenu.addSeparator();
	    addMenuItem(deleteMenu, "Image File",
	    		"Delete Image File",
	    		"Package Directory");
	    addMenuItem(deleteMenu, "Sound File",
	    		"Delete Sound File",
	    		"Package Directory");
		deleteMenu.addSeparator();
	    addMenuItem(deleteMenu, "Class Files",
	    		"Delete Class Files",
	    		"Package Directory");
	    return;
    }
    private void addEditItems(JMenu fileMenu)
    {
    	// create edit menu and add it to file menu
		JMenu editMenu = new JMenu("Edit");
		fileMenu.add(editMenu);
	    addMenuItem(editMenu, "Java File",
	    		"Edit Java File",
	    		"Package Directory");
	    addMenuItem(editMenu, "Manifest File",
	    		"Edit Manifest File",
	    		"Package Directory");
	    addMenuItem(editMenu, "HTML File",
	    		"Edit HTML File",
	    		"User Directory");
		editMenu.addSeparator();
		// create Document File menu and add it to edit menu
		addDocumentFileItems(editMenu);
	    return;
    }
    private void addDocumentFileItems(JMenu editMenu)
    {
		// create Document File menu and add it to edit menu
		JMenu documentFileMenu = new JMenu("Document File");
		editMenu.add(documentFileMenu);
	    // The commands sent are "Edit Overview Java Document File" and "Edit Package Java Document
	    // File"; the short labels "Overview" and "Package" are never sent.
	    addMenuItem(documentFileMenu, "Overview",
	    		"Edit Overview Java Document File",
	    		"Package Directory");
	    addMenuItem(documentFileMenu, "Package",
	    		"Edit Package Java Document File",
	    		"Package Directory");
	    return;
    }
    private void addPropertiesItems(JMenu fileMenu)
    {
    	// create properties menu and add it to file menu
		JMenu propertiesMenu = new JMenu("Properties");
		fileMenu.add(propertiesMenu);
	    addMenuItem(propertiesMenu, "Java File",
	    		"Show Java File Properties",
	    		"Package Directory");
	    addMenuItem(propertiesMenu, "Manifest File",
	    		"Show Manifest File Properties",
	    		"Package Directory");
	    addMenuItem(propertiesMenu, "HTML File",
	    		"Show HTML File Properties",
	    		"User Directory");
		propertiesMenu.addSeparator();
	    addMenuItem(propertiesMenu, "Image File",
	    		"Show Image File Properties",
	    		"Package Directory");
	    addMenuItem(propertiesMenu, "Sound File",
	    		"Show Sound File Properties",
	    		"Package Directory");
	    return;
    }
    private void addToolsMenu(JMenuBar menuBar)
    {
    	// create Tools menu and add it to menu bar
    	JMenu toolsMenu = new JMenu("Tools");
    	toolsMenu.setToolTipText("Compile, Check, Archive, Document, Disassemble, Arguments, Execute, Debug, Install and Log");
    	menuBar.add(toolsMenu);
	    addMenuItem(toolsMenu, "Compile",
	    		"Compile Java File",
	    		"Package Directory");
		toolsMenu.addSeparator();
		addCheckItems(toolsMenu);
		addArchiveItems(toolsMenu);
		addDocumentItems(toolsMenu);
	    addMenuItem(toolsMenu, "Disassemble",
	    		"Disassemble Class File",
	    		"Package Directory");
		toolsMenu.addSeparator();
	    // Arguments has no location, so its tooltip is simply "Enter Application Arguments".
	    addMenuItem(toolsMenu, "Arguments",
	    		"Enter Application Arguments", "");
		addExecuteItems(toolsMenu);
	    addMenuItem(toolsMenu, "Debug",
	    		"Debug Class File",
	    		"Package Directory");
		toolsMenu.addSeparator();
		addInstallItems(toolsMenu);
	    addMenuItem(toolsMenu, "Log",
	    		"Show Log", "");
	    return;
    }
    private void addCheckItems(JMenu toolsMenu)
    {
		// create Check menu and add it to tools menu
		JMenu checkMenu = new JMenu("Check");
		toolsMenu.add(checkMenu);
	    addMenuItem(checkMenu, "Imports",
	    		"Check Imports in Java File", "");
	    return;
    }
    private void addArchiveItems(JMenu toolsMenu)
    {
		// create Archive menu and add it to tools menu
		JMenu archiveMenu = new JMenu("Archive");
		toolsMenu.add(archiveMenu);
	    addMenuItem(archiveMenu, "Create",
	    		"Create Java Archive File",
	    		"Package Directory");
	    addMenuItem(archiveMenu, "List",
	    		"List Java Archive File",
	    		"Package Directory");
	    return;
    }
    private void addDocumentItems(JMenu toolsMenu)
    {
		// create Document menu and add it to tools menu
		JMenu documentMenu = new JMenu("Document");
		toolsMenu.add(documentMenu);
	    addMenuItem(documentMenu, "Create",
	    		"Create Java Document Files",
	    		"Package Directory");
	    addMenuItem(documentMenu, "Browse",
	    		"Browse Java Document Files",
	    		"Package Directory");
	    return;
    }
    private void addExecuteItems(JMenu toolsMenu)
    {
		// create execute menu and add it to tools menu
		JMenu executeMenu = new JMenu("Execute");
		toolsMenu.add(executeMenu);
	    addMenuItem(executeMenu, "Class File",
	    		"Execute Class File",
	    		"Package Directory");
	    addMenuItem(executeMenu, "Archive File",
	    		"Execute Java Archive File",
	    		"Package Directory");
	    addMenuItem(executeMenu, "HTML File",
	    		"Execute HTML File",
	    		"User Directory");
	    return;
    }
    private void addInstallItems(JMenu toolsMenu)
    {
		// create Install menu and add it to tools menu
		JMenu installMenu = new JMenu("Install");
		toolsMenu.add(installMenu);
	    addMenuItem(installMenu, "Java Document",
	    		"Install Java Document Archive File",
	    		"Java Home Directory");
	    addMenuItem(installMenu, "Java Source",
	    		"Install Java Source Archive File",
	    		"Java Home Directory");
	    addMenuItem(installMenu, "Java Tutorial",
	    		"Install Java Tutorial Archive File",
	    		"Tutorial Home Directory");
	    addMenuItem(installMenu, "Sun Tools",
	    		"Install Sun Tools Archive File",
	    		"Java Runtime Environment Directory");
	    return;
    }
    private void addOptionsMenu(JMenuBar menuBar)
    {
    	// create Options menu and add it to menu bar
    	JMenu optionsMenu = new JMenu("Options");
   		optionsMenu.setToolTipText("Compile and Document");
   		menuBar.add(optionsMenu);
   		// warning options
   		if (EnvironmentConfig.jdkVersion.compareTo("1.5") > 0)
   		{
   			// jdkVersion is compared as text. This branch therefore runs for "1.6", and also for
   			// "1.5.0", which starts like "1.5" but is longer; it does not run for "1.5" itself or
   			// for "1.4.2". Only when it runs are the warning and class-version groups added.
   			addWarningOptions(optionsMenu);
   			optionsMenu.addSeparator();
   			// class version options
   			addClassVersionOptions(optionsMenu);
   			optionsMenu.addSeparator();
   		}
    	// debug options
    	addDebugOptions(optionsMenu);
		optionsMenu.addSeparator();
		// documentation options
		addDocumentationOptions(optionsMenu);
		// initialize compile flags for the Java version
		if (EnvironmentConfig.jdkVersion.startsWith("1.3"))
        {
            // Only the start of jdkVersion is tested. "1.3" versions get only -g:none; "1.4" and
            // "1.5" versions also set -source and -target to their own release, and "1.5" adds
            // -Xlint:none. Any other version leaves compileFlags unchanged here. These values
            // match each group's preselected item (no warnings, no debugging information), and
            // documentFlags "-protected" matches the default documentation choice. All of them are
            // assigned after the option items are built.
            compileFlags = "-g:none";
        }
		else if (EnvironmentConfig.jdkVersion.startsWith("1.4"))
		{
		    compileFlags = "-g:none -source 1.4 -target 1.4";
		}
		else if (EnvironmentConfig.jdkVersion.startsWith("1.5"))
        {
            compileFlags = "-Xlint:none -g:none -source 1.5 -target 1.5";
        }
		// initialize documentation flags
		documentFlags = "-protected";
	    return;
    }
    private void addWarningOptions(JMenu optionsMenu)
    {
		// add warning compile options to options menu
		ButtonGroup group = new ButtonGroup();
		// The first item of each group is built selected and the rest unselected, so every group
		// starts with exactly one choice on.
		addRadioOption(optionsMenu, "Compile with No Warnings", group, true);
		addOptionItem(optionsMenu, "Compile with Deprecation Warnings", group);
		addOptionItem(optionsMenu, "Compile with Fall Through Warnings", group);
		addOptionItem(optionsMenu, "Compile with Finally Warnings", group);
		addOptionItem(optionsMenu, "Compile with Unchecked Conversion Warnings", group);
		return;
    }
    private void addClassVersionOptions(JMenu optionsMenu)
    {
		// version options
		ButtonGroup group = new ButtonGroup();
		// Three mutually exclusive class-version targets, newest first, with the 1.5 target
		// preselected.
		addRadioOption(optionsMenu, "Compile Class Files for Java Version 1.5 and Later",
				group, true);
		addOptionItem(optionsMenu, "Compile Class Files for Java Version 1.4 and Later", group);
		addOptionItem(optionsMenu, "Compile Class Files for Java Version 1.3 and Later", group);
		return;
    }
    private void addDebugOptions(JMenu optionsMenu)
    {
    	// debug options
		ButtonGroup group = new ButtonGroup();
		addRadioOption(optionsMenu, "Compile with No Debugging Information", group, true);
		addOptionItem(optionsMenu, "Compile with All Debugging Information", group);
		return;
    }
    private void addDocumentationOptions(JMenu viewMenu)
    {
    	// documentation options
		ButtonGroup group = new ButtonGroup();
		// The parameter is named viewMenu, but addOptionsMenu passes it the Options menu.
		addRadioOption(viewMenu, "Document Public and Protected Classes and Members", group, true);
		addOptionItem(viewMenu, "Document All Classes and Members", group);
		return;
    }
    private void addHelpMenu(JMenuBar menuBar)
    {
    	// create help menu and add it to menu bar
    	JMenu helpMenu = new JMenu("Help");
   		helpMenu.setToolTipText("Java and About");
		// The glue takes up the spare width of the bar, so Help sits at the right edge.
		menuBar.add(Box.createHorizontalGlue());
		menuBar.add(helpMenu);
	    addMenuItem(helpMenu, "Java API Specification",
	    		"Browse Java API Specification", "");
	    addMenuItem(helpMenu, "Java Tools",
	    		"Browse Java Tools", "");
	    addMenuItem(helpMenu, "Java Features",
	    		"Browse Java Features", "");
	    addMenuItem(helpMenu, "Java Tutorial",
	    		"Browse Java Tutorial", "");
		helpMenu.addSeparator();
	    addMenuItem(helpMenu, "About",
	    		"About Java Tools", "");
	    return;
    }
    private void addEnvironmentTab(JTabbedPane tabbedPane)
    {
        JPanel tabPage = new JPanel(new GridBagLayout());
        tabbedPane.addTab("Environment", tabPage);
        addEnvironmentFields(tabPage);
        return;
    }
    private void addEnvironmentFields(JPanel tabPage)
    {
        JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder(""));
		// A gridwidth of REMAINDER and weights of 1 let this bordered panel span the tab page and
		// take spare space in both directions. The empty title draws the titled-border frame with
		// no text.
		layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
		layoutConstraints.insets = paddingInsets;
		layoutConstraints.weightx = 1;
		layoutConstraints.weighty = 1;
		// Inside the panel, each addLabelRow places a one-cell label and the addValueLabel after
		// it ends the grid row, so each name shares a row with its value. That gives four rows:
		// Java home, tutorial home, download home and user directory. The returned value labels
		// are discarded, so their texts are set only once.
		tabPage.add(panel, layoutConstraints);
	    // add java home directory label row
	    addLabelRow(panel, "Java Home Directory", null);
	    // add java home directory value row
	    addValueLabel(panel, EnvironmentConfig.jdkHome);
	    // add tutorial home directory label row
	    addLabelRow(panel, "Tutorial Home Directory", null);
	    // add tutorial home directory value row
	    addValueLabel(panel, EnvironmentConfig.tutorialHome);
	    // add download home directory label row
	    addLabelRow(panel, "Download Home Directory", null);
	    // add download home directory value row
	    addValueLabel(panel, EnvironmentConfig.downloadHome);
	    // add user directory label row
	    addLabelRow(panel, "User Directory", null);
	    // add user directory value row
	    addValueLabel(panel, EnvironmentConfig.userDir);
    	return;
    }
    private void addApplicationTab(JTabbedPane tabbedPane)
    {
    	// add application tab
        JPanel tabPage = new JPanel(new GridBagLayout());
        tabbedPane.addTab("Application", tabPage);
		// Index 1 is this tab only because addEnvironmentTab ran first; selecting it makes
		// Application the tab shown at startup.
		tabbedPane.setSelectedIndex(1);    
        addPackageDirectoryRow(tabPage);
        addFileSelectorRows(tabPage);
    	return;
    }
    private void addPackageDirectoryRow(JPanel tabPage)
    {
        JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder(""));
		layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
		layoutConstraints.insets = paddingInsets;
		layoutConstraints.weightx = 1;
		// A weighty of 0 keeps this panel at its preferred height, so extra vertical space goes to
		// the file panel below, which uses weighty 1.
		layoutConstraints.weighty = 0;
		tabPage.add(panel, layoutConstraints);
	    // add package directory label row
	    addLabelRow(panel, "Package Directory", null);
	    // add package directory combo box row
	    packageBox = addComboRow(panel, "Select Package Directory");
        // The entry of empty text is added before the renderer is set, so the box is never empty
        // once built.
        packageBox.addItem(new TextHolder(""));
 		// custom renderer for package directory items
        packageBox.setRenderer(new SeparatorListCellRenderer());
    	return;
    }
    private void addFileSelectorRows(JPanel tabPage)
    {
        JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder(""));
		layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
		layoutConstraints.insets = paddingInsets;
		layoutConstraints.weightx = 1;
		layoutConstraints.weighty = 1;
		// The five label-and-box pairs follow the same one-cell-then-REMAINDER pattern, one pair
		// per row. soundFileBox is built last, and updateToolTips relies on that.
		tabPage.add(panel, layoutConstraints);
	    // add java file label row
	    addLabelRow(panel, "Java File", null);
	    // add java file combo box row
	    javaFileBox = addComboRow(panel, "Select Java File");
	    // add manifest file label row
	    addLabelRow(panel, "Manifest File", null);
	    // add manifest file combo box row
	    manifestFileBox = addComboRow(panel, "Select Manifest File");
	    // add HTML file label row
	    addLabelRow(panel, "HTML File",
	    		"Hypertext Markup Language File");
	    // add HTML file combo box row
	    htmlFileBox = addComboRow(panel, "Select HTML File");
	    // add image file label row
	    addLabelRow(panel, "Image File", null);
	    // add image file combo box row
	    imageFileBox = addComboRow(panel, "Select Image File");
	    // add sound file label row
	    addLabelRow(panel, "Sound File", null);
	    // add sound file combo box row
	    soundFileBox = addComboRow(panel, "Select Sound File");
    	return;
    }
	/**
	 * Every item shares actionHandler and identifies itself by its action command, which is
	 * itemTip, so labels may repeat across menus. The tooltip is itemTip alone when locationTip is
	 * empty, otherwise "itemTip in locationTip": for example, "Compile Java File" plus "Package
	 * Directory" gives "Compile Java File in Package Directory". locationTip must not be null,
	 * since equals is called on it.
	 */
	private void addMenuItem(JMenu menu, String label, String itemTip,
    		String locationTip)
    {
    	JMenuItem item = new JMenuItem(label);
		item.addActionListener(actionHandler);
		item.setActionCommand(itemTip);
		String toolTip = locationTip.equals("") ? itemTip
				: itemTip + " in " + locationTip;
    	item.setToolTipText(toolTip);
		menu.add(item);
		return;
    }
    private void addOptionItem(JMenu optionsMenu, String label,
    		ButtonGroup group)
    {
		// Every item after the first in a group is added through here, unselected.
		addRadioOption(optionsMenu, label, group, false);
		return;
    }
    private void addRadioOption(JMenu menu, String label, ButtonGroup group,
    		boolean selected)
    {
		// itemListener is attached before setSelected, so a preselected item sends a SELECTED
		// ItemEvent to it while the menu is still being built. The item joins the group only after
		// being selected, and callers add the selected item first, so the group adopts it as its
		// current choice.
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(label);
		item.addItemListener(itemListener);
		item.setSelected(selected);
		menu.add(item);
		group.add(item);
    	return;
    }
    private void addLabelRow(JPanel panel, String text, String toolTip)
    {
	    JLabel label = new JLabel(text);
	    label.setMaximumSize(labelSize);
	    label.setMinimumSize(labelSize);
	    label.setPreferredSize(labelSize);
	    label.setToolTipText(toolTip);
	    // A gridwidth of 1 puts the label in the next cell of the current row. A weightx of 0
	    // keeps the label column from taking extra width, leaving it to the field beside the
	    // label.
	    layoutConstraints.gridwidth = 1;
	    layoutConstraints.insets = rowInsets;
	    layoutConstraints.weightx = 0;
	    layoutConstraints.weighty = 0;
	    panel.add(label, layoutConstraints);
    	return;
    }
    private JLabel addValueLabel(JPanel panel, String text)
    {
	    JLabel valueLabel = new JLabel(text);
	    valueLabel.setBorder(labelBorder);
	    // Black text overrides the Label.foreground colour set in the constructor, which sets
	    // values apart from their labels. The etched border with 2 pixels of side padding frames
	    // each value, and REMAINDER ends the row.
	    valueLabel.setForeground(Color.black);
	    valueLabel.setMaximumSize(fieldSize);
	    valueLabel.setMinimumSize(fieldSize);
	    valueLabel.setPreferredSize(fieldSize);
	    layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
	    layoutConstraints.insets = rowInsets;
	    layoutConstraints.weightx = 1;
	    layoutConstraints.weighty = 0;
	    panel.add(valueLabel, layoutConstraints);
	    return valueLabel;
    }
    private JComboBox addComboRow(JPanel panel, String itemTip)
    {
	    JComboBox box = new JComboBox();
	    // The action command puts the tip, such as "Select Java File", into the box's
	    // ActionEvents. It is separate from the tooltip, which updateToolTips sets.
	    box.setActionCommand(itemTip);
	    box.setMaximumSize(fieldSize);
	    box.setMinimumSize(fieldSize);
	    box.setPreferredSize(fieldSize);
	    layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
	    layoutConstraints.insets = rowInsets;
	    layoutConstraints.weightx = 1;
	    layoutConstraints.weighty = 0;
	    panel.add(box, layoutConstraints);
	    return box;
    }
    private void createControllers()
    {
    	// All seven controllers are constructed here, so every controller field is set by the time
    	// any bind call runs.
    	packageTool = new PackageController(this);
    	javaFileTool = new JavaFileActions(this);
    	manifestTool = new ManifestActions(this);
    	htmlTool = new HtmlFileController(this);
    	imageTool = new ImageFileManager(this);
    	soundTool = new SoundFileController(this);
    	commandTool = new CommandActions(this);
    	return;
    }
    private void initializeControllers()
    {
	   	// actionHandler's bindTools runs before any controller binds its components.
	   	actionHandler.bindTools();
    	packageTool.bindComponents();
    	javaFileTool.bindComponents();
    	manifestTool.bindComponents();
    	htmlTool.bindComponents();
    	imageTool.bindComponents();
    	soundTool.bindComponents();
    	commandTool.bindComponents();
    	return;
    }
    private void initializeFields()
    {
        // The empty package path is selected first, then each file list is refreshed. The Java,
        // image and sound lists pass "First Name"; the manifest and HTML lists pass "Derive Name".
        packageTool.selectPackage("");
        javaFileTool.refreshFileList("First Name");
        manifestTool.refreshList("Derive Name");
        htmlTool.refreshHtmlList("Derive Name");
        imageTool.refreshImageList("First Name");
        soundTool.refreshSoundList("First Name");
    	return;
    }
    public final void updateToolTips()
    {
    	// soundFileBox is the last combo box created, so a non-null value means all six boxes
    	// exist; before then this method does nothing.
    	if (soundFileBox == null) { return; }
    	// With an empty packagePath, each tip names the base directory. Otherwise
    	// File.separatorChar and packagePath are appended to it, except for the HTML box, which
    	// names workingDir in both cases. Manifest tips use srcPath, while Java file tips use
    	// srcDir.
    	if (packagePath.equals(""))
    	{
	        packageBox.setToolTipText("Select Package Directory");
	        javaFileBox.setToolTipText("Select Java File in User Source Directory "
	                + EnvironmentConfig.srcDir);
	        manifestFileBox.setToolTipText("Select Manifest File in User Manifest Directory "
	                + EnvironmentConfig.srcPath);
	        htmlFileBox.setToolTipText("Select HTML File in User HTML Directory "
	                + EnvironmentConfig.workingDir);
	        imageFileBox.setToolTipText("Select Image File in User Image Directory "
	                + EnvironmentConfig.imagesDir);
	        soundFileBox.setToolTipText("Select Sound File in User Sound Directory "
	                + EnvironmentConfig.soundsDir);
    	}
    	else
    	{
    	    packageBox.setToolTipText("Select Package Directory in Package Directory "
    	            + packagePath);
    		// For example, with srcDir "src", packagePath "demo" and '/' as the separator, this
    		// tip ends with "src/demo".
    		javaFileBox.setToolTipText("Select Java File in User Source Package Directory "
    				+ EnvironmentConfig.srcDir + File.separatorChar
    				+ packagePath);
    		manifestFileBox.setToolTipText("Select Manifest File in User Manifest Package Directory "
    				+ EnvironmentConfig.srcPath + File.separatorChar
    				+ packagePath);
			htmlFileBox.setToolTipText("Select HTML File in User HTML Directory  "
					+ EnvironmentConfig.workingDir);
			imageFileBox.setToolTipText("Select Image File in User Image Package Directory "
					+ EnvironmentConfig.imagesDir + File.separatorChar
					+ packagePath);
			soundFileBox.setToolTipText("Select Sound File in User Sound Package Directory "
					+ EnvironmentConfig.soundsDir + File.separatorChar
					+ packagePath);
    	}
    	return;
    }
}
