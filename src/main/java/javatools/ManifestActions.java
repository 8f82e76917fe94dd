package javatools;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * Creates, deletes, edits and lists the .mf manifest files kept next to the Java sources of the
 * current package.
 */
public final class ManifestActions {

  //
  // Fields
  //

  private static final SuffixFilenameFilter manifestFilter = 
    new SuffixFilenameFilter(".mf");

  public JavaTools owner = null;
  private MenuActionListener listener = null;
  private JComboBox javaFileCombo = null;
  private JComboBox manifestCombo = null;
  private JComboBox htmlCombo = null;
  private JavaFileActions javaActions = null;
  private HtmlFileController htmlActions = null;
  private String message = null;


  //
  // Constructors
  //

  public ManifestActions(JavaTools owner) {
    this.owner = owner;
  }


  //
  // Public Methods
  //

  public final void bindComponents() {
    listener = owner.actionHandler;
    javaFileCombo = owner.javaFileBox;
    manifestCombo = owner.manifestFileBox;
    htmlCombo = owner.htmlFileBox;
    javaActions = owner.javaFileTool;
    htmlActions = owner.htmlTool;
  }

  public final void createManifest() {
    // Throws up an error dialog
    // if the selected Java file is not specified.
    // Throws up an error dialog
    // if the Manifest file already exists
    // or its parent isn't writable.
    // Otherwise,
    // creates a Manifest file
    // associated with the selected Java file
    // in the current package
    // under the source root directory.
    String javaName = javaFileCombo.getSelectedItem().toString();
    if (javaName.equals("")) {
      message = "You can't create Manifest File"
              + " until you've selected Java File";
      ToolsUtil.showError(message);
      return;
    }
    String baseRoot = ToolsUtil.stripExtension(javaName);
    String baseName = baseRoot + ".mf";
    String manifestPath = null;
    // An empty package path means the default package, so the file sits directly under the source
    // root.
    if (owner.packagePath.equals("")) {
      manifestPath = baseName;
    } else {
      StringBuffer sb = new StringBuffer()
        .append(owner.packagePath)
        .append(File.separatorChar)
        .append(baseName);
      manifestPath = sb.toString();
    }
    File manifestFile = new File(EnvironmentConfig.srcPath 
                                 + File.separatorChar + manifestPath);
    if (manifestFile.isFile()) {
      StringBuffer sb = new StringBuffer()
        .append("You can't create Manifest File\n")
        .append(manifestPath)
        .append("\nbecause it already exists");
      message = sb.toString();
      ToolsUtil.showError(message);
      return;
    }

    File manifestParent = manifestFile.getParentFile();
    if (!manifestParent.canWrite()) {
      StringBuffer sb = new StringBuffer()
        .append("You can't create Manifest File\n")
        .append(manifestPath)
        .append("\nbecause its parent isn't writable");
      message = sb.toString();
      ToolsUtil.showError(message);
      return;
    }
    String packageName = ToolsUtil.getPackageFromPath(owner.packagePath);
    PrintWriter writer = null;
    try {
      manifestFile.createNewFile();
      writer = ToolsUtil.openWriter(manifestFile);
      // The Main-Class line takes the package-qualified name, e.g. package myapp and Foo.java give
      // "Main-Class: myapp.Foo".
      if (packageName.equals("")) {
        StringBuffer sb = new StringBuffer()
          .append("Main-Class: ")
          .append(baseRoot);
        writer.println(sb.toString());
      } else {
        StringBuffer sb = new StringBuffer()
          .append("Main-Class: ")
          .append(packageName)
          .append('.')
          .append(baseRoot);
        writer.println(sb.toString());
      }
      // Ends output with the single line terminator written by println.
      writer.print("");
      writer.flush();
      writer.close();
      writer = null;
      // At this point,
      // the Manifest file has been created.
      refreshList(baseName);
    }
    catch (IOException e) {
      System.out.println(e);
    }
    ToolsUtil.closeStream(writer);
  }

  public final void deleteManifest() {
    // Throws up an error dialog
    // if the selected Manifest file is not specified.
    // Throws up an error dialog
    // if the selected Manifest file is not writable.
    // If deletion of the selected Manifest file is confirmed,
    // then it is deleted, the Java file actions are told
    // about the matching .java name
    // and the file lists are refreshed.
    String selected = manifestCombo.getSelectedItem().toString();
    if (selected.equals("")) {
      message = "You can't delete Manifest File"
              + " until you've selected Manifest File";
      ToolsUtil.showError(message);
      return;
    }
    String manifestPath = null;
    if (owner.packagePath.equals("")) {
      manifestPath = selected;
    } else {
      StringBuffer sb = new StringBuffer()
        .append(owner.packagePath)
        .append(File.separatorChar)
        .append(selected);
      manifestPath = sb.toString();
    }
    // Build path to the selected Manifest file.
    // If source directory is 'src' and package is 'myapp',
    // then Manifest file name is 'MyJavaFile.mf'
    // and Manifest filePath is 'src/myapp/MyJavaFile.mf'.
    File manifestFile = new File(EnvironmentConfig.srcPath 
                                 + File.separatorChar + manifestPath);
    if (!manifestFile.canWrite()) {
      StringBuffer sb = new StringBuffer()
          .append("You can't delete Manifest File\n")
          .append(manifestPath)
          .append("\nbecause it isn't writable");
      message = sb.toString();
      ToolsUtil.showError(message);
      return;
    }
    StringBuffer sb2 = new StringBuffer()
      .append("Are you sure you want to delete Manifest File\n")
      .append(manifestPath);
    message = sb2.toString();
    // Any answer but Yes cancels the deletion.
    if (ToolsUtil.confirm(message) != JOptionPane.YES_OPTION) return;
    manifestFile.delete();
    String baseRoot = ToolsUtil.stripExtension(selected);
    String javaName = baseRoot + ".java";
    // Removing the manifest also removes the jar named after the matching .java file.
    javaActions.deleteJarFile(javaName);
    String javaSelected = javaFileCombo.getSelectedItem().toString();
    String htmlSelected = htmlCombo.getSelectedItem().toString();
    // With neither a Java nor an HTML file selected, all three lists are rebuilt and matched;
    // otherwise only this list is rebuilt, with the blank entry selected.
    if (javaSelected.equals("") && htmlSelected.equals("")) {
      javaActions.refreshFileList("First Name");
      refreshList("Derive Name");
      htmlActions.refreshHtmlList("Derive Name");
    } else {
      refreshList("");
    }
  }

  public final void editManifest() {
    // Throws up an error dialog 
    // if the selected manifest file is not specified.
    // Throws up an error dialog 
    // if the selected manifest file is unwritable.
    // Otherwise, edits the selected manifest file.
    String selected = manifestCombo.getSelectedItem().toString();
    if (selected.equals("")) {
      message = "You can't edit Manifest File"
              + " until you've selected Manifest File";
      ToolsUtil.showError(message);
      return;
    }
    String manifestPath = null;
    if (owner.packagePath.equals("")) {
      manifestPath = selected;
    } else {
      StringBuffer sb = new StringBuffer()
        .append(owner.packagePath)
        .append(File.separatorChar)
        .append(selected);
      manifestPath = sb.toString();
    }
    // Build path to the selected Manifest file.
    // If source directory is 'src' and package is 'myapp',
    // then Manifest file name is 'MyJavaFile.mf'
    // and Manifest filePath is 'src/myapp/MyJavaFile.mf'.
    File manifestFile = new File(EnvironmentConfig.srcPath 
                                 + File.separatorChar + manifestPath);
    if (!manifestFile.canWrite()) {
      StringBuffer sb = new StringBuffer()
          .append("You can't edit Manifest File\n")
          .append(manifestPath)
          .append("\nbecause it isn't readable");
      message = sb.toString();
      ToolsUtil.showError(message);
      return;
    }
    // At this point,
    // we are ready to edit.
    FileEditorThread editorThread = 
      new FileEditorThread(EnvironmentConfig.srcPath, manifestPath);
    editorThread.start();
  }

  public final void showProperties() {
    // Throws up an error dialog 
    // if the selected manifest file is not specified.
    // Otherwise,
    // displays properties of the selected manifest file.
    String selected = manifestCombo.getSelectedItem().toString();
    if (selected.equals("")) {
      message = "You can't show Manifest File Properties"
              + " until you've selected Manifest File";
      ToolsUtil.showError(message);
      return;
    }
    String path = null;
    if (owner.packagePath.equals("")) {
      StringBuffer sb = new StringBuffer()
        .append(EnvironmentConfig.srcPath)   
        .append(File.separatorChar)
        .append(selected);
      path = sb.toString();
    } else {
      StringBuffer sb = new StringBuffer()
        .append(EnvironmentConfig.srcPath)   
        .append(File.separatorChar)
        .append(owner.packagePath)
        .append(File.separatorChar)
        .append(selected);
      path = sb.toString();
    }
    ToolsUtil.showFileInfo("Manifest File Properties", path, true);        
  }

  public final void selectMatchingFiles() {
    // Selects the Java File and HTML File
    // associated with the selected Manifest File
    // (do nothing if nothing is selected in the Manifest list).
    String manifestName = manifestCombo.getSelectedItem().toString();
    if (manifestName.equals("")) return;
    // A Manifest File is selected.
    // Set Java File and HTML File selections
    // based on the Manifest selection.
    String baseRoot = ToolsUtil.stripExtension(manifestName);
    String javaName = baseRoot + ".java";
    String htmlName = baseRoot + ".html";
    javaActions.refreshFileList(javaName);
    htmlActions.refreshHtmlList(htmlName);
  }

  /**
   * "Derive Name" picks the manifest matching the selected Java file and "First Name" the first
   * listed one; any other value is selected as given.
   */
  public final void refreshList(String selected) {
    //refresh the contents of the list of Manifest files in the Manifest selector
    if (selected.equals("Derive Name")) {
      // Match Manifest File to the selected Java File.
      String javaSelected = javaFileCombo.getSelectedItem().toString();
      if (javaSelected.equals("")) {
        // No Java File selected, just pick the first available Manifest File.
        selected = "First Name";
      } else {
        // Find Manifest File, matching the selected Java File.
        String baseName = ToolsUtil.stripExtension(javaSelected);
        selected = baseName + ".mf";
      }
    }
    File manifestDirectory = null;
    if (owner.packagePath.equals("")) {
      manifestDirectory = new File(EnvironmentConfig.srcPath);
    } else {
      StringBuffer sb = new StringBuffer()
        .append(EnvironmentConfig.srcPath)
        .append(File.separatorChar)
        .append(owner.packagePath);
      manifestDirectory = new File(sb.toString());
    }
    // Creates the package directory if missing so list() gets a directory to read.
    manifestDirectory.mkdirs();
    String manifestFiles[] = manifestDirectory.list(manifestFilter);
    Arrays.sort(manifestFiles);
    // The listener is detached while rebuilding so the added items and selection do not fire the
    // main action handler.
    manifestCombo.removeActionListener(listener);
    manifestCombo.removeAllItems();
    // Index 0 is always the blank "nothing selected" entry, so the first real file is index 1.
    manifestCombo.addItem("");
    for (int ii = 0; ii < manifestFiles.length; ii++)
      manifestCombo.addItem(manifestFiles[ii]);
    // Select the suggested Manifest name.
    if (selected.equals("First Name")) {
      int count = manifestCombo.getItemCount();
      if (count > 1) manifestCombo.setSelectedIndex(1);
    } else {
      manifestCombo.setSelectedItem(selected);
    }
    manifestCombo.addActionListener(listener);
  }

}
