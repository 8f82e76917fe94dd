package javatools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JComboBox;

// Java Tools menu action listener
public final class MenuActionListener implements ActionListener {

  // reference to tools object
  private JavaTools tools = null;

  // Java File combo box
  private JComboBox fileCombo = null;

  // Java File menu action listeners
  private PackageController packageActions = null;
  private JavaFileActions javaFileActions = null;
  private ManifestActions manifestActions = null;
  private HtmlFileController htmlActions = null;
  private ImageFileManager imageActions = null;
  private SoundFileController soundActions = null;

  // Java Command menu action listener
  private CommandActions javaCommands = null;

  // browse command string
  private String browseCommand = null;

  // general-purpose message
  private String message = null;

  /** Constructs menu action listener.
    * @param javaTools Java Tools object */
  public MenuActionListener(JavaTools javaTools) {

    tools = javaTools;
  }

  /** Binds Java Tools to menu action listeners. */
  public final void bindTools() {

    // Must run before the first action arrives; until then every listener field is null and any
    // dispatched command throws NullPointerException.
    fileCombo = tools.javaFileBox;
    // Each field keeps whatever tool object is assigned here, and every command routed through a
    // field runs on that object. Changing one assignment redirects all commands that use that
    // field.
    packageActions = tools.packageTool;
    javaFileActions = tools.javaFileTool;
    manifestActions = tools.manifestTool;
    htmlActions = tools.htmlTool;
    imageActions = tools.imageTool;
    soundActions = tools.soundTool;
    javaCommands = tools.commandTool;
  }

  /** Catches user actions, determines which action by the command string.
    * @param e user action event */
  public final void actionPerformed(ActionEvent e) {

    // command string
    String cmd = e.getActionCommand();

    // create package directory command
    if (cmd.equals("Create Package Directory")) {
      // Commands are matched on the exact menu label text. Renaming a menu item without changing
      // its string here sends it to the unknown-command branch.
      createPackageDirectory();
    }
    // create application file command
    else if (cmd.equals("Create Application Java File")) {
      createApplicationFile();
    }
    // create applet file command
    else if (cmd.equals("Create Applet Java File")) {
      createAppletFile();
    }
    // create interface file command
    else if (cmd.equals("Create Interface Java File")) {
      createInterfaceFile();
    }
    // create manifest file command
    else if (cmd.equals("Create Manifest File")) {
      createManifestFile();
    }
    // create HTML file command
    else if (cmd.equals("Create HTML File")) {
      createHtmlFile();
    }
    // copy image file command
    else if (cmd.equals("Copy Image File")) {
      copyImageFile();
    }
    // copy sound file command
    else if (cmd.equals("Copy Sound File")) {
      copySoundFile();
    }
    // delete package directory command
    else if (cmd.equals("Delete Package Directory")) {
      deletePackageDirectory();
    }
    // delete Java file command
    else if (cmd.equals("Delete Java File")) {
      deleteJavaFile();
    }
    // delete manifest file command
    else if (cmd.equals("Delete Manifest File")) {
      deleteManifestFile();
    }
    // delete HTML file command
    else if (cmd.equals("Delete HTML File")) {
      deleteHtmlFile();
    }
    // delete image file command
    else if (cmd.equals("Delete Image File")) {
      deleteImageFile();
    }
    // delete sound file command
    else if (cmd.equals("Delete Sound File")) {
      deleteSoundFile();
    }
    // delete class files command
    else if (cmd.equals("Delete Class Files")) {
      deleteClassFiles();
    }
    // edit Java file command
    else if (cmd.equals("Edit Java File")) {
      editJavaFile();
    }
    // edit manifest file command
    else if (cmd.equals("Edit Manifest File")) {
      editManifestFile();
    }
    // edit HTML file command
    else if (cmd.equals("Edit HTML File")) {
      editHtmlFile();
    }
    // edit overview Java document file command
    else if (cmd.equals("Edit Overview Java Document File")) {
      editOverviewDocument();
    }
    // edit package Java document file command
    else if (cmd.equals("Edit Package Java Document File")) {
      editPackageDocument();
    }
    // show Java file properties command
    else if (cmd.equals("Show Java File Properties")) {
      showJavaFileProperties();
    }
    // show manifest file properties command
    else if (cmd.equals("Show Manifest File Properties")) {
      showManifestProperties();
    }
    // show HTML file properties command
    else if (cmd.equals("Show HTML File Properties")) {
      showHtmlProperties();
    }
    // show image file properties command
    else if (cmd.equals("Show Image File Properties")) {
      showImageProperties();
    }
    // show sound file properties command
    else if (cmd.equals("Show Sound File Properties")) {
      showSoundProperties();
    }
    // exit command
    else if (cmd.equals("Exit Java Tools")) {
      exit();
    }
    // compile Java file command
    else if (cmd.equals("Compile Java File")) {
      compileJavaFile();
    }
    // check imports command
    else if (cmd.equals("Check Imports in Java File")) {
      checkImports();
    }
    // create jar file command
    else if (cmd.equals("Create Java Archive File")) {
      createJarFile();
    }
    // list jar file command
    else if (cmd.equals("List Java Archive File")) {
      listJarFile();
    }
    // create Javadocs command
    else if (cmd.equals("Create Java Document Files")) {
      createJavaDocs();
    }
    // browse Javadocs command
    else if (cmd.equals("Browse Java Document Files")) {
      browseJavaDocs();
    }
    // disassemble class command
    else if (cmd.equals("Disassemble Class File")) {
      disassembleClass();
    }
    // enter arguments command
    else if (cmd.equals("Enter Application Arguments")) {
      enterArguments();
    }
    // execute class file command
    else if (cmd.equals("Execute Class File")) {
      executeClassFile();
    }
    // execute jar file command
    else if (cmd.equals("Execute Java Archive File")) {
      executeJarFile();
    }
    // execute HTML file command
    else if (cmd.equals("Execute HTML File")) {
      executeHtmlFile();
    }
    // debug class file command
    else if (cmd.equals("Debug Class File")) {
      debugClassFile();
    }
    // install doc archive command
    else if (cmd.equals("Install Java Document Archive File")) {
      installDocArchive();
    }
    // install source archive command
    else if (cmd.equals("Install Java Source Archive File")) {
      installSourceArchive();
    }
    // install tutorial archive command
    else if (cmd.equals("Install Java Tutorial Archive File")) {
      installTutorialArchive();
    }
    // install Sun tools archive command
    else if (cmd.equals("Install Sun Tools Archive File")) {
      installSunToolsArchive();
    }
    // show log command
    else if (cmd.equals("Show Log")) {
      showLog();
    }
    // browse Javadocs API spec command
    else if (cmd.equals("Browse Java API Specification")) {
      browseApiSpec();
    }
    // browse JavaDocs tools command
    else if (cmd.equals("Browse Java Tools")) {
      browseJavaTools();
    }
    // browse Javadocs features command
    else if (cmd.equals("Browse Java Features")) {
      browseJavaFeatures();
    }
    // browse Javadocs tutorial command
    else if (cmd.equals("Browse Java Tutorial")) {
      browseTutorial();
    }
    // show about command
    else if (cmd.equals("About Java Tools")) {
      showAbout();
    }
    // select package directory command
    else if (cmd.equals("Select Package Directory")) {
      selectPackageDirectory();
    }
    // select Java file command
    else if (cmd.equals("Select Java File")) {
      selectJavaFile();
    }
    // select manifest file command
    else if (cmd.equals("Select Manifest File")) {
      selectManifestFile();
    }
    // select HTML file command
    else if (cmd.equals("Select HTML File")) {
      selectHtmlFile();
    }
    // select image file command, nothing to do
    else if (cmd.equals("Select Image File")) {
    }
    // select sound file command, nothing to do
    else if (cmd.equals("Select Sound File")) {
    }
    else {
      // An unmatched label is only printed to the console, and no error dialog is shown. The
      // garbage collector below still runs after every command, matched or not.
      System.out.println("Unknown Java tools command " + cmd);
    }

    // invoke garbage collector
    System.gc();
  }

  /** Creates package directory. */
  private void createPackageDirectory() { packageActions.createPackage(); }

  /** Creates application Java file. */
  private void createApplicationFile() { javaFileActions.createApplication(); }

  /** Creates applet Java file. */
  private void createAppletFile() { javaFileActions.createApplet(); }

  /** Creates interface Java file. */
  private void createInterfaceFile() { javaFileActions.createInterface(); }

  /** Creates manifest file. */
  private void createManifestFile() { manifestActions.createManifest(); }

  /** Creates HTML file. */
  private void createHtmlFile() { htmlActions.createHtmlFile(); }

  /** Copies image file. */
  private void copyImageFile() { imageActions.copyImage(); }

  /** Copies sound file. */
  private void copySoundFile() { soundActions.copySoundFile(); }

  /** Deletes package directory. */
  private void deletePackageDirectory() { packageActions.deletePackage(); }

  /** Deletes shown Java file. */
  private void deleteJavaFile() { javaFileActions.deleteFile(); }

  /** Deletes shown manifest file. */
  private void deleteManifestFile() { manifestActions.deleteManifest(); }

  /** Deletes shown HTML file. */
  private void deleteHtmlFile() { htmlActions.deleteHtmlFile(); }

  /** Deletes shown image file. */
  private void deleteImageFile() { imageActions.deleteImage(); }

  /** Deletes shown sound file. */
  private void deleteSoundFile() { soundActions.deleteSoundFile(); }

  /** Deletes class files. */
  private void deleteClassFiles() { packageActions.deleteClassFiles(); }

  /** Edits shown Java file. */
  private void editJavaFile() { javaFileActions.editFile(); }

  /** Edits shown manifest file. */
  private void editManifestFile() { manifestActions.editManifest(); }

  /** Edits shown HTML file. */
  private void editHtmlFile() { htmlActions.editHtmlFile(); }

  /** Edits overview Java document file. */
  private void editOverviewDocument() {

    // Assumes the combo box always has a selected item, which may be an empty string. A null
    // selection would throw NullPointerException at toString.
    String simplePath = null;
    // check whether Java file selected
    simplePath = fileCombo.getSelectedItem().toString();

    // if not selected
    if (simplePath.equals(""))
      {
      // message
      message = "You can't edit Overview Java Document File until you've selected Java File";
      // show error
      ToolsUtil.showError(message);
      // return
      return;
      }

    // get class name
    String className = ToolsUtil.stripExtension(simplePath);
    // declare full path
    String fullPath = null;
    // if package selected
    String packagePath = tools.packagePath;
    // An empty package path means the unnamed package. For example, package "a/b" and file
    // "Foo.java" give "a/b/Foo" plus "/overview.html" under the docs directory; without a package
    // this is "Foo/overview.html".
    if (!packagePath.equals(""))
      // join package and file names
      fullPath = packagePath + File.separatorChar + className;
    else
      // root package is unnamed, use class name only
      fullPath = className;

    // overview doc path
    String overviewPath = fullPath + File.separatorChar + "overview.html";
    // overview doc file
    File overviewFile = new File(EnvironmentConfig.docsDir + File.separatorChar + overviewPath);
    // if Java doc file isn't found
    if (!overviewFile.isFile())
      {
      // message
      message = "You can't edit Overview Java Document File until you've created Java Document Files";
      // show error
      ToolsUtil.showError(message);
      // return
      return;
      }
    // if Java doc file isn't readable
    else if (!overviewFile.canRead())
      {
      // message
      message = "You can't edit Overview Java Document File\n" +
        overviewPath + "\nbecause it isn't readable";
      // show error
      ToolsUtil.showError(message);
      // return
      return;
      }

    // edit file
    new FileEditorThread(EnvironmentConfig.docsDir, overviewPath).start();
  }

  /** Edits package Java document file. */
  private void editPackageDocument() {

    // check whether package directory selected
    String packagePath = tools.packagePath;

    // if not selected
    if (packagePath.equals(""))
      {
      // message
      message = "You can't edit Package Java Document File until you've selected Package Directory";
      // show error
      ToolsUtil.showError(message);
      // return
      return;
      }

    // doc path
    String docPath = packagePath + File.separatorChar + "package.html";
    // doc file
    File docFile = new File(EnvironmentConfig.srcDir + File.separatorChar + docPath);
    // if Java doc file isn't found
    if (!docFile.isFile())
      {
      // message
      message = "You can't edit Package Java Document File until you've created Java Document Files";
      // show error
      ToolsUtil.showError(message);
      // return
      return;
      }
    // if Java doc file isn't readable
    else if (!docFile.canRead())
      {
      // message
      message = "You can't edit Package Java Document File\n" +
        docPath + "\nbecause it isn't readable";
      // show error
      ToolsUtil.showError(message);
      // return
      return;
      }

    // edit file
    new FileEditorThread(EnvironmentConfig.srcDir, docPath).start();
  }

  /** Shows Java file properties. */
  private void showJavaFileProperties() { javaFileActions.showProperties(); }

  /** Shows manifest file properties. */
  private void showManifestProperties() { manifestActions.showProperties(); }

  /** Shows HTML file properties. */
  private void showHtmlProperties() { htmlActions.showHtmlProperties(); }

  /** Shows image file properties. */
  private void showImageProperties() { imageActions.showImageProperties(); }

  /** Shows sound file properties. */
  private void showSoundProperties() { soundActions.showSoundProperties(); }

  /** Exits Java Tools unless files are being edited. */
  public final void exit() {

    // if editing files
    if (FileEditorThread.threadCount > 0)
      {
      // message
      message = "You can't exit Java Tools until you've exited Edit";
      // show error
      ToolsUtil.showError(message);
      // return
      return;
      }

    // exit Java Tools
    System.exit(0);
  }

  /** Compiles shown Java file. */
  private void compileJavaFile() { javaCommands.compile(); }

  /** Checks imports in Java file. */
  private void checkImports() { javaCommands.checkImports(); }

  /** Creates Java archive file. */
  private void createJarFile() { javaCommands.createJar(); }

  /** Lists contents of Java archive file. */
  private void listJarFile() { javaCommands.listJar(); }

  /** Creates Java documents. */
  private void createJavaDocs() { javaCommands.createJavadoc(); }

  /** Browses Java documents. */
  private void browseJavaDocs() { javaCommands.browseJavadoc(); }

  /** Disassembles selected.class file. */
  private void disassembleClass() { javaCommands.disassemble(); }

  /** Enters arguments. */
  private void enterArguments() {

    // The arguments are kept in JavaTools.applicationArguments, and the current value is offered as the
    // default.
    message = "Enter Application Arguments";
    JavaTools.applicationArguments = ToolsUtil.askInputWithDefault(message, JavaTools.applicationArguments);
    // Empty input is turned into null, so "no arguments" has one form. A null result from the
    // dialog stays null.
    if ((JavaTools.applicationArguments != null) && JavaTools.applicationArguments.equals("")) JavaTools.applicationArguments = null;
  }

  /** Executes class file. */
  private void executeClassFile() { javaCommands.executeClass(); }

  /** Executes Java archive file. */
  private void executeJarFile() { javaCommands.executeJar(); }

  /** Executes HTML file. */
  private void executeHtmlFile() { javaCommands.executeHtml(); }

  /** Debugs class file. */
  private void debugClassFile() { javaCommands.debugClass(); }

  /** Installs Java documents archive file. */
  private void installDocArchive() { new ArchiveInstaller(tools, "Java Document Archive File").start(); }

  /** Installs Java source archive file. */
  private void installSourceArchive() { new ArchiveInstaller(tools, "Java Source Archive File").start(); }

  /** Installs Java tutorial archive file. */
  private void installTutorialArchive() { new ArchiveInstaller(tools, "Java Tutorial Archive File").start(); }

  /** Installs Sun tools archive file. */
  private void installSunToolsArchive() { new ArchiveInstaller(tools, "Sun Tools Archive File").start(); }

  /** Shows log. */
  private static void showLog() { ConsoleFrame.setWindowVisible(true); }

  /** Browses Java API specification. */
  private void browseApiSpec() {

    // check docs archive
    if (!ArchiveInstaller.isDocArchivePresent())
      {
      // message
      message = "You can't browse Java API Specification until you've installed Java Document Archive File\n" +
        ArchiveInstaller.docArchiveFile();
      // show error
      ToolsUtil.showError(message);
      // return
      return;
      }

    // get browser command
    browseCommand = EnvironmentConfig.browserCommand + " " + ToolsUtil.toFileUrl(EnvironmentConfig.jdkApiIndex);
    // browse API spec
    ProcessRunner.forCommand(browseCommand).start();
  }

  /** Browses Java tools. */
  private void browseJavaTools() {

    // check docs archive
    if (!ArchiveInstaller.isDocArchivePresent())
      {
      // message
      message = "You can't browse Java Tools until you've installed Java Document Archive File\n" +
        ArchiveInstaller.docArchiveFile();
      // show error
      ToolsUtil.showError(message);
      // return
      return;
      }

    // get browser command
    browseCommand = EnvironmentConfig.browserCommand + " " + ToolsUtil.toFileUrl(EnvironmentConfig.toolDocsIndex);
    // browse
    ProcessRunner.forCommand(browseCommand).start();
  }

  /** Browses Java features. */
  private void browseJavaFeatures() {

    // check docs archive
    if (!ArchiveInstaller.isDocArchivePresent())
      {
      // message
      message = "You can't browse Java Features until you've installed Java Document Archive File\n" +
        ArchiveInstaller.docArchiveFile();
      // show error
      ToolsUtil.showError(message);
      // return
      return;
      }

    // get browser command
    browseCommand = EnvironmentConfig.browserCommand + " " + ToolsUtil.toFileUrl(EnvironmentConfig.releaseNotesFile);
    // browse
    ProcessRunner.forCommand(browseCommand).start();
  }

  /** Browses Java tutorial. */
  private void browseTutorial() {

    // if Tutorial Java directory isn't found
    File javaTutorialDir = new File(EnvironmentConfig.tutorialJavaDir);
    // This runs before the archive check, so the directory is renamed or created even when
    // browsing then fails. The result of renameTo is not checked.
    if (!javaTutorialDir.isDirectory())
      {
      // tutorial directory
      File tutorialDir = new File(EnvironmentConfig.userDir + File.separatorChar + "tutorial");
      // if found
      if (tutorialDir.isDirectory())
        // rename as Java tutorial
        tutorialDir.renameTo(javaTutorialDir);
      else
        // create tutorial directories
        javaTutorialDir.mkdirs();
      }

    // check tutorial archive
    if (!ArchiveInstaller.isTutorialArchivePresent())
      {
      // message
      message = "You can't browse Java Tutorial until you've installed Java Tutorial Archive File\n" +
        ArchiveInstaller.tutorialArchiveFile();
      // show error
      ToolsUtil.showError(message);
      // return
      return;
      }

    // get browser command
    browseCommand = EnvironmentConfig.browserCommand + " " + ToolsUtil.toFileUrl(EnvironmentConfig.tutorialIndex);
    // browse tutorial
    ProcessRunner.forCommand(browseCommand).start();
  }

  /** Shows about information. */
  private void showAbout() {

    message = "Java Tools Version 0.25" +
      "\nCopyright 2001-2006 Jane Example\nhttp://tools.example/JavaTools/";
    ToolsUtil.showAbout("Java Tools", message);
  }

  /** Selects package directory. */
  private void selectPackageDirectory() { packageActions.selectPackageDirectory(); }

  /** Selects Java file. */
  private void selectJavaFile() { javaFileActions.selectMatchingFiles(); }

  /** Selects manifest file. */
  private void selectManifestFile() { manifestActions.selectMatchingFiles(); }

  /** Selects HTML file. */
  private void selectHtmlFile() { htmlActions.selectMatchingFiles(); }
}
