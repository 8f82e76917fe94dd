/*
 * Accepts a listed name only when that name, resolved against its parent directory, is itself a
 * directory.
 */
package javatools;

import java.io.File;
import java.io.FilenameFilter;

/** Filter to allow only directories.
  *
  */
public final class DirectoryFilter implements FilenameFilter {
   public final boolean accept(File file, String name) {
      // Joins the parent path and name with the platform separator, so "src" and "lib" give
      // "src/lib" on Unix.
      String nameWithPath = file.getPath() + File.separatorChar + name;
      File fileWithPath = new File(nameWithPath);
      return fileWithPath.isDirectory();
   }
}
