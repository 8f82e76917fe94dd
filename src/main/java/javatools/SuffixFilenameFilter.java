package javatools;

import java.io.File;
import java.io.FilenameFilter;

// accepts files whose name ends with given suffix
public final class SuffixFilenameFilter implements FilenameFilter {

  // accepted suffix
  private String suffix = null;

  /** Constructs suffix filename filter.
    * @param filterSuffix suffix of filenames to be accepted */
  public SuffixFilenameFilter(String filterSuffix) { suffix = filterSuffix; }

  /** Gets whether file with given name should be accepted.
    * @param directory directory containing file
    * @param name name of file to be accepted
    * @return whether file with given name should be accepted */
  public final boolean accept(File directory, String name) { return name.endsWith(suffix); }
}
