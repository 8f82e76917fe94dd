package javatools;

import java.io.File;

import javax.swing.filechooser.FileFilter;

// accepts files with given extension
public final class ExtensionFileFilter extends FileFilter {

  // filter description
  private String description = null;

  // accepted extension
  public String extension = null;

  /** Constructs extension file filter. Description is shown in file dialog. Extension is suffix of files to be accepted.
    * @param filterDescription description
    * @param filterExtension extension */
  public ExtensionFileFilter(String filterDescription, String filterExtension) {

    description = filterDescription;
    extension = filterExtension;
  }

  /** Gets whether file should be accepted.
    * @param file file to be accepted
    * @return whether file is a directory or path ends with extension */
  public final boolean accept(File file) {

    // Directories are accepted so the chooser can still navigate into them. The test is
    // case-sensitive and compares the end of the whole path, so ".JAVA" does not match ".java".
    return file.isDirectory() || file.getPath().endsWith(extension);
  }

  /** Gets description displayed in file dialog.
    * @return description displayed in file dialog */
  public final String getDescription() {

    // For example, "Java Files" with ".java" shows as "Java Files (*.java)".
    return description + " (*" + extension + ")";
  }
}
