package javatools;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.text.JTextComponent;

/**
 * Convenience functions for common set of functionality used to build Java
 * developer tools; the goal is to minimize repetitive try, catch blocks by
 * including them in these functions.
 */
public final class ToolsUtil 
{
  private static final DirectoryFilter directoryFilter 
    = new DirectoryFilter();

  private static final FileOnlyFilter fileFilter = new FileOnlyFilter();

  private static final java.text.SimpleDateFormat dateFormat
    = new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss");  

  private static final java.text.NumberFormat numberFormat
    = java.text.NumberFormat.getNumberInstance();

  // Comment and string state carried over between calls to stripComments()
  // for consecutive lines of a file; reset with resetCommentState().

  private static boolean inComment = false;
  private static boolean inString = false; 

  /**
   * Convenience function to simplify closing various streams and in particular
   * to eliminate the need to continually check for null streams.
   * Pass null as a parameter for no action.
   */
  public static void closeStream(Object stream) {
    // Flushes output streams and writers before closing them. Close failures are printed, not
    // thrown, and unknown types are only reported.
    if (stream == null)
      return;
    if (stream instanceof java.io.InputStream) {
      java.io.InputStream tmpStream = (java.io.InputStream) stream;
      try {
        tmpStream.close();
      } catch (java.io.IOException ioe) {
        System.out.println(ioe);
      }
      return;
    }
    if (stream instanceof java.io.OutputStream) {
      java.io.OutputStream tmpStream = (java.io.OutputStream) stream;
      try {
        tmpStream.flush();
        tmpStream.close();
      } catch (java.io.IOException ioe) {
        System.out.println(ioe);
      }
      return;
    }
    if (stream instanceof java.io.Reader) {
      java.io.Reader tmpStream = (java.io.Reader) stream;
      try {
        tmpStream.close();
      } catch (java.io.IOException ioe) {
        System.out.println(ioe);
      }
      return;
    }
    if (stream instanceof java.io.Writer) {
      java.io.Writer tmpStream = (java.io.Writer) stream;
      try {
        tmpStream.flush();
        tmpStream.close();
      } catch (java.io.IOException ioe) {
        System.out.println(ioe);
      }
      return;
    }
    System.out.println
      ("Unexpected stream " + stream.getClass().getName());
  }

  /**
   * Convenience function for copyFile(File, File, boolean = false)
   */
  public static void copyFile(java.io.File source, java.io.File target) {
    copyFile(source, target, false);
  }

  /**
   * Copies source to target with (boolean overwrite = true) or without
   * (boolean overwrite = false) copying over any pre-existing target.  If
   * target is a directory, source is copied into target retaining source name,
   * overwriting the target file if overwrite = true and the file already
   * exists.
   *
   * Does nothing if source cannot be read, if the target file already exists
   * and overwrite is false or the target is write protected, or if the target
   * does not exist and its parent directory is write protected.
   */
  public static void copyFile
      (java.io.File source, java.io.File target, boolean overwrite) {
    if ((source == null) || (target == null))
      return;
    if (source.isFile() == false)
      return;
    if (target.isDirectory()) // Didn't get full target file name, add it
    {
      String sourceName = source.getPath();
      // lastIndexOf returns -1 when there is no separator, so nameStart becomes 0 and the whole
      // path is used as the name.
      int nameStart = sourceName.lastIndexOf(java.io.File.separatorChar) + 1;
      String newTargetName = sourceName.substring(nameStart);
      newTargetName = target.getPath() +
                      java.io.File.separatorChar +
                      newTargetName;
      target = new java.io.File(newTargetName);
    }
    if (source.canRead() == false)              // No success without read
      return;
    if (target.exists())                        // Pre-existing file
    {
      if (overwrite == false)                   // No overwrite
        return;
      if (target.canWrite() == false)           // Can't write target
        return;
    }
    else                                        // No pre-existing file
    {
      // The parent of the absolute path, so a bare relative name has the working folder.
      if (target.getAbsoluteFile().getParentFile().canWrite() == false) // No target parent
        return;                                       // Can't write to target
    }
    java.io.FileInputStream inStream = null;    // Source
    java.io.FileOutputStream outStream = null;  // Target
    try {
      // The result is ignored. FileOutputStream creates or truncates the file in any case.
      if (target.createNewFile()) ;             // Get target ready to write
      inStream = new java.io.FileInputStream(source);
      outStream = new java.io.FileOutputStream(target);
      int bytesRead = 0;                        // Returned from read
      byte[] buffer = new byte[512];            // Data container
      while ((bytesRead = inStream.read(buffer, 0, buffer.length)) != -1)
        outStream.write(buffer, 0, bytesRead);  // Copy source to target
      outStream.flush();
      outStream.close();
      // Streams that closed normally are set to null so that the closeStream calls below only act
      // after an exception.
      outStream = null;
      inStream.close();
      inStream = null;
    } catch (java.io.IOException ioe) {
      System.out.println(ioe);
    }
    // The output is closed before the input, matching the normal path. closeStream ignores null.
    closeStream(outStream);
    closeStream(inStream);
  }

  /**
   * Opens a File and returns a BufferedReader, or throws an informative
   * exception.
   */
  public static java.io.BufferedReader openReader(String filePath)
      throws java.io.FileNotFoundException {
    return new java.io.BufferedReader(new java.io.FileReader(filePath));
  }

  /**
   * Opens a File and returns a BufferedReader, or throws an informative
   * exception.
   */
  public static java.io.BufferedReader openReader(java.io.File file)
      throws java.io.FileNotFoundException {
    return new java.io.BufferedReader(new java.io.FileReader(file));
  }

  /**
   * Opens a File and returns a PrintWriter, or throws an informative exception.
   */
  public static java.io.PrintWriter openWriter(java.io.File file)
      throws java.io.IOException {
    return new java.io.PrintWriter(
      new java.io.BufferedWriter(new java.io.FileWriter(file)));
  }

  /**
   * Save Preferences properties to a file
   */
  public static void saveProperties(String propertiesPath,
                                    OrderedProperties properties) {
    if (ToolsUtil.isWritable(propertiesPath) == false) // Bag a bad parameter
      return;

    java.io.FileOutputStream outFile = null;

    try {
      outFile = new java.io.FileOutputStream(propertiesPath);
      properties.store(outFile, null);
      outFile.flush();
      outFile.close();
      outFile = null;
    } catch (java.io.IOException ioe) {
      System.out.println(ioe);
    }
    ToolsUtil.closeStream(outFile);
  }

  /**
   * Obtains a line reader with a one character buffer for an input stream,
   * such as a process output stream
   */
  public static java.io.BufferedReader newReader
      (java.io.InputStream inputStream) {
    // The one-character buffer keeps the reader from holding back process output that readLine has
    // not yet returned.
    return new java.io.BufferedReader
            (new java.io.InputStreamReader(inputStream), 1);
  }

  /**
   * Obtains an auto flushing write stream to the standard input of a process
   */
  public static java.io.PrintWriter processWriter(Process process) {
    // Auto flush sends each println to the process immediately.
    return new java.io.PrintWriter(process.getOutputStream(), true);
  }

  /**
   * Deletes the specified directory without regard to what it contains.
   * Does nothing if the parameter is not a directory.
   */
  public static void deleteDirectory(java.io.File directory) {
    if (directory.isDirectory() == false)
      return;
    String directoryPath = directory.getPath();

    // Delete the regular files in the directory and
    // then recursively delete the sub directories.

    String[] fileName = directory.list(fileFilter);
    // Files are deleted first, then subdirectories recursively, because a directory is deleted
    // only when it is empty. Delete failures are ignored.
    for (int i = 0; i < fileName.length; i++)
      new java.io.File(directoryPath + java.io.File.separatorChar +
                  fileName[i]).delete();
    String[] dirName = directory.list(directoryFilter);
    for (int i = 0; i < dirName.length; i++)
      ToolsUtil.deleteDirectory
      (new java.io.File(directoryPath + java.io.File.separatorChar + dirName[i]));
    directory.delete();
  }

  /**
   * Strip extension from file name
   */
  public static String stripExtension(String fileName) {
    if (fileName == null)
      return null;
    String extLessName = fileName;
    int finalDot = 0;
    // The last dot is used even when it belongs to a directory name, so "a.b/c" becomes "a".
    if ((finalDot = fileName.lastIndexOf('.')) > -1)
      extLessName = fileName.substring(0, finalDot);
    return extLessName;
  }

  /**
   * Returns length of text at start of string consisting only of the
   * characters passed as String
   */
  public static int leadingMatchLength(String text, String characters) {
    if ((text == null) || text.equals(""))
      return 0;
    if ((characters == null) || characters.equals(""))
      return 0;
    int counter = 0;
    for (int textEnd = text.length();
         (counter < textEnd) && containsChar(text.charAt(counter), characters);
         ++counter)
      ;
    return counter;
  }

  /**
   * Returns String representation of the file last modified date
   */
  public static String getModifiedDate(String path) {
    java.io.File file = new java.io.File(path);
    return formatModified(file);
  }

  private static String formatModified(java.io.File file) {
    long modified = file.lastModified();
    return dateFormat.format(new java.util.Date(modified));
  }

  public static String driveLetter(String path) {
    if ((path == null) || (path.length() <= 1))
      return "";
    // A leading letter and colon are taken as a Windows drive, so "C:\x" gives "C:".
    if (Character.isLetter(path.charAt(0)) && (path.charAt(1) == ':'))
      return path.substring(0, 2);
    else
      return "";
  }

  /**
   * Converts file name syntax into class name syntax
   */
  public static String fileToClassName(String fileName) {
    String name = stripExtension(fileName);
    name = name.replace(java.io.File.separatorChar, '.');
    return (name);
  }

  /**
   * Trims the package part from a class name
   */
  public static String simpleName(String className) {
    String simpleName = className; // Return what was handed
    int lastDot = className.lastIndexOf('.');
    if (lastDot > -1)
      simpleName = simpleName.substring(lastDot + 1);
    return (simpleName);
  }

  /**
   * Creates the path to the .class file of the packageName class name
   */
  public static String toClassFilePath(String packageName) {
    packageName = packageName.replace('.',
                                      java.io.File.separatorChar);
    packageName += ".class";
    return (packageName);
  }

  public static String getPackageFromPath(String packagePath) {
    String packageName = "";                 // Empty unless set

    if ((packagePath == null) || packagePath.equals(""))
      return packageName;

    // An all-lowercase separator path is treated as a package directory and converted whole, so
    // "java/util" becomes "java.util".
    if (isLowerCasePath(packagePath)) {      // Package path
      packageName = packagePath.replace(java.io.File.separatorChar, '.');
      return packageName;
    }

    // If this is either a .class or .java entry, assume start of path is
    // package and transform to package syntax.

    if (packagePath.endsWith(".class") || packagePath.endsWith(".java")) {
      // For a source or class file, the directory part becomes the package. A bare file name gives
      // "".
      int lastFileSep = packagePath.lastIndexOf(java.io.File.separatorChar);
      if (lastFileSep > -1) {
        String path = packagePath.substring(0, lastFileSep);
        packageName = path.replace(java.io.File.separatorChar, '.');
      }
      return packageName;
    }

    // If package syntax but not a path, assume start of syntax is package.

    if (isPackagePath(packagePath)) {
      int lastDot = packagePath.lastIndexOf('.');
      if (lastDot > -1)
        packageName = packagePath.substring(0, lastDot);
    }

    return packageName;
  }

  /**
   * Converts a filePath to a file url, inserting "file://" in front of a
   * path starting with the file separator
   */
  public static String toFileUrl(String filePath) {
    if (filePath.startsWith(java.io.File.separator))
      filePath = "file://" + filePath;
    return filePath;
  }

  /**
   * Splits a String into a String[] array of arguments, keeping double quoted
   * parts together
   */
  public static String[] splitArguments(String line) {
    java.util.Vector vector = new java.util.Vector();
    StringBuffer buffer = new StringBuffer();
    String token = new String("");
    java.util.StringTokenizer tokenizer
      = new java.util.StringTokenizer(line);

    // Walk through the content of the input line putting each
    // stand alone token directly into the return array i.e. String[]. Build
    // up the entire meaning of a token thought to be surrounded by double
    // quotes of any number and put as one entry.
    while (tokenizer.hasMoreTokens() == true) {
      token = tokenizer.nextToken();

      // If the tokenizer is in the quote filter then all tokens go to the
      // tokenizer until the one with the close quote is encountered.
      // At that point the StringBuffer is picked up as one token and
      // transfered to the return java.util.Vector.

      if (buffer.length() > 0) {
        // While a quote is open, later tokens are joined with single spaces. The original spacing
        // between tokens is not kept.
        buffer.append(" ");
        buffer.append(token);
        if (token.endsWith("\"") == true) {
          buffer.deleteCharAt(buffer.length() - 1);
          vector.add(buffer.toString());
          buffer.delete(0, buffer.length());
        }
        continue;
      }
      else {
        int quoteStart = token.indexOf('"');

        // Neither the tokenizer is in the quote filter state nor is the
        // start of a quote present therefore the token is simply placed in
        // the return java.util.Vector.

        if (quoteStart <= -1) {
          vector.add(token);
          continue;
        }

        // A quote is present but the quote has not started so start
        // collecting the tokens. Check whether the quote is finished
        // if contains a close quote.

        buffer.append(token);
        // Only the first quote in the token is removed, so a token like a"b" becomes ab.
        buffer.deleteCharAt(quoteStart);
        // A token that both opens and closes a quote, such as "x", is added at once. A lone '"'
        // token opens and closes the quote and yields an empty argument.
        if (token.endsWith("\"") == true) {
          if (buffer.length() > 0)
            buffer.deleteCharAt(buffer.length() - 1);
          vector.add(buffer.toString());
          buffer.delete(0, buffer.length());
        }
        // The else clause will just go back to the tokenizer and check to
        // see if buffer.length > 0 to continue in the filter state.
        continue;
      }
    }

    // A quote that is never closed keeps its text as the last argument.
    if (buffer.length() > 0)
      vector.add(buffer.toString());

    // Copy the java.util.Vector contents into a String[].

    String splitTokens[] = new String[vector.size()];
    for (int i = 0; i < splitTokens.length; i++)
      splitTokens[i] = vector.get(i).toString();
    return splitTokens;
  }

  /**
   * Load the specified preferencesPath properties into
   * OrderedProperties and return the results
   */
  public static OrderedProperties loadProperties(String propertiesPath) {
    OrderedProperties properties = new OrderedProperties();
    if (ToolsUtil.isReadable(propertiesPath) == false) // Bad parameter
      return properties;

    java.io.FileInputStream inFile = null;
    try {
      inFile = new java.io.FileInputStream(propertiesPath);
      properties.load(inFile);
      inFile.close();
      inFile = null;
    } catch (java.io.FileNotFoundException fnfe) { // No properties, keep going
    } catch (java.io.IOException ioe) {
      System.out.println(ioe);
    }
    ToolsUtil.closeStream(inFile);
    return properties;
  }

  /**
   * Place double quotes around space containing String
   */
  public static String quote(String name) {
    if (name != null) {
      name = name.trim();
      // An empty or blank name becomes a pair of quotes so that it still counts as one argument.
      if (name.equals(""))
        name = "\"\"";
      else if (name.indexOf(" ") > -1)
        name = "\"" + name + "\"";
    }
    return name;
  }

  /**
   * Convert .class style class names to pretty Strings
   */
  public static String humanize(String className) {
    // Break up the class name into individual words
    // Based upon knowledge that classnames begin with capital letter and
    // words are joined by capitalizing words with no spaces.
    StringBuffer buffer = new StringBuffer(className);
    // The first letter is always capitalized. Because of charAt(0), an empty className throws.
    buffer.setCharAt(0, Character.toUpperCase(className.charAt(0)));
    // The buffer index runs ahead of the source index by one for every space inserted. The loop
    // stops one short of the end so that charAt(next + 1) stays in range. For example,
    // "myClassName" becomes "My Class Name".
    for (int next = 1, nextPrevious = next, end = className.length() - 1;
         next < end;
         ++next, ++nextPrevious) {
      char current = className.charAt(next);
      // Check for wLetter and ALetter
      if (Character.isLowerCase(current)) {
        char candidate = className.charAt(next + 1);
        if (Character.isUpperCase(candidate) == true ||
            Character.isDigit(candidate) == true) {
          ++nextPrevious;
          // A lowercase letter followed by an uppercase letter or digit gets a space after it, so
          // "file2" becomes "file 2".
          buffer.insert(nextPrevious, ' ');
        }
        continue;
      }
      // Check for BLetter or A1ABString
      if (Character.isUpperCase(current)) {
        char candidate = className.charAt(next + 1);
        if (Character.isLowerCase(candidate)) {
          candidate = className.charAt(next - 1);
          // An uppercase letter that starts a lowercase word after a capital or digit gets a space
          // before it, so "XMLParser" becomes "XML Parser".
          if (Character.isUpperCase(candidate) == true ||
              Character.isDigit(candidate) == true)
          buffer.insert(nextPrevious++, ' ');
        }
        continue;
      }
    }
    return buffer.toString();
  }

  /**
   * Parse a path string for an AppServer version.
   */
  public static String detectVersion(String path) {
    if ((path == null) || (path.length() < 1))
      return "";
    String version;

    // Install directories named AppServer or SUNWappserver carry no version
    // number in their name.

    String installDirectory = new java.io.File(path).getName();
    // Install directory names are matched by prefix before any digits in the path are scanned.
    if (installDirectory.startsWith("AppServer") ||
        installDirectory.startsWith("SUNWappserver")) {
      return "1.4 FCS";
    }

    // Finds the first run of digits and dots that begins with at least two characters, where the
    // first is a digit. For example, "/opt/j2sdkee1.4" gives "1.4 Beta". A lone single digit is
    // not taken as a version.
    for (int i = 1; i < path.length() - 1; ++i) {
      char current = path.charAt(i);
      if ((Character.isDigit(current) == true || current == '.') &&
          (Character.isDigit(path.charAt(i - 1)) == true)) {
        int start = i - 1;
        int end = path.length();
        for (; i < end; ++i) {
          current = path.charAt(i);
          if ((Character.isDigit(current) == false) && (current != '.')) {
            end = i;
            break;
          }
        }
        version = path.substring(start, end);

        // A 1.4 j2sdkee install is the beta release.

        if (version.equals("1.4") &&
            installDirectory.startsWith("j2sdkee"))
          version += " Beta";

        return version;
      }
    }

    return "";
  }

  public static byte[] readBytes(String filePath) {
    byte[] buffer = null;

    if (ToolsUtil.isReadable(filePath) == false) // Return null on bad path
      return buffer;

    java.io.FileInputStream istream = null;
    try {
      java.io.File file = new java.io.File(filePath);
      istream = new java.io.FileInputStream(file);
      int bytesRead = 0;
      // The buffer is sized from the file length at open time, so files over 2 GB overflow the int
      // cast. If the file shrinks before the read finishes, the method returns null rather than a
      // partial array.
      buffer = new byte[(int) file.length()];
      int amountLeft = buffer.length;
      int offset = 0;
      while (amountLeft > 0) {
        // read returns -1 at end of stream. Reaching the end before the expected size counts as a
        // failed read.
        if ((bytesRead = istream.read(buffer, offset, amountLeft)) < 0) {
          buffer = null;                        // Bad read cleanup
          break;
        }
        offset += bytesRead;
        amountLeft -= bytesRead;
      }
      istream.close();
      istream = null;
    } catch (java.io.IOException ioe) {
      System.out.println(ioe);
    }
    ToolsUtil.closeStream(istream);

    return buffer;
  }

  /**
   * Returns the bytes of an individual zip archive or jar file entry, or null
   * if the archive cannot be read or the entry is missing or a directory.
   */
  public static byte[] readZipEntryBytes(String zipPath, String entryPath) {
    byte[] buffer = null;
    if (ToolsUtil.isReadable(zipPath) == false) // Bad path
      return buffer;

    // An entry path containing an images directory after its start is cut to
    // begin at that directory, so C:\src\images\icon.gif becomes
    // images/icon.gif.

    int imagesStart = entryPath.indexOf("images");
    // The "images" prefix is cut only when it appears after position 0. A path that already starts
    // with it is left alone.
    if (imagesStart > 0) 
      entryPath = entryPath.substring(imagesStart);

    // Zip entry names always use '/', so Windows separators are converted before the lookup.
    entryPath = entryPath.replace('\\', '/');

    ZipEntry entry = null;
    ZipFile zipFile = null;
    java.io.InputStream zipInputStream = null;
    try {
      zipFile = new ZipFile(zipPath);
      entry = zipFile.getEntry(entryPath);
      if (entry == null || entry.isDirectory()) {
        zipFile.close();
        return buffer;
      }
      zipInputStream = zipFile.getInputStream(entry);
      int bytesRead = 0;
      // getSize returns -1 when the archive does not record the size, and the array allocation
      // then throws.
      buffer = new byte[(int) entry.getSize()];
      int amountLeft = buffer.length;
      int offset = 0;
      while (amountLeft > 0) {
        if ((bytesRead = zipInputStream.read(buffer, offset, amountLeft)) < 0) {
          buffer = null;                        // Bad read cleanup
          break;
        }
        offset += bytesRead;
        amountLeft -= bytesRead;
      }
      zipInputStream.close();
      zipInputStream = null;
    } catch (java.io.IOException ioe) {
      System.out.println(ioe);
    }
    ToolsUtil.closeStream(zipInputStream);
    // Closing the archive also closes an entry stream that an exception left open.
    try {
      if (zipFile != null)
        zipFile.close();
    } catch (java.io.IOException ioe) {
      System.out.println(ioe);
    }

    return buffer;
  }

  public static boolean isLowerCaseWord(String token) {

    if ((token == null) || token.equals(""))
      return false;

    for (int i = 0; i < token.length(); ++i) {
      char test = token.charAt(i);
      if (i == 0) {
        if (Character.isLowerCase(test) == false)
          return false;
      }
      else if (Character.isLowerCase(test) ||
               Character.isDigit(test))
        continue;
      else
        return false;
    }

    return true;
  }

  private static boolean isCapitalizedWord(String packageSegment) {
    // The segment is checked as the name part of "segment.none", with an initial capital required
    // and no '-' allowed. In other words, the segment must be a capitalized alphanumeric word.
    return matchesName(packageSegment + ".none", ".none", true, false);
  }

  public static boolean isValidFileName(String fileName, String extension) {
    return (matchesName(fileName, extension, true, true));
  }

  /**
   * Assists with typically failure prone string value validation
   */
  private static boolean matchesName(String fullName, String extension,
                                     boolean initialCap,
                                     boolean allowDash) {
    if ((fullName == null) || fullName.equals(""))
      return false;
    if ((extension == null) || extension.equals(""))
      return false;
    if (fullName.endsWith(extension) == false)
      return false;
    // The extension is stripped at the last dot, so "A.b.class" leaves "A.b", and the dot then
    // fails the letter-or-digit check.
    String name = stripExtension(fullName);
    if (name.equals(""))
      return false;
    char test = name.charAt(0);
    if (initialCap) {
      if (Character.isUpperCase(test) == false)
        return false;
    }
    else
      if (Character.isLetter(test) == false)
        return false;
    for (int i = 1; i < name.length(); ++i) {
      test = name.charAt(i);
      if (Character.isLetterOrDigit(test) == false) {
        // With allowDash set, '-' is allowed after the first character, so "Foo-1.class" passes.
        if ((allowDash == true) && (test == '-'))
          continue;
        return false;
      }
    }

    return true;
  }

  private static boolean containsChar(char test, String characters) {
    if ((characters == null) || characters.equals(""))
      return false;
    for (int index = 0, length = characters.length(); index < length; ++index)
      if (test == characters.charAt(index))
        return true;
    return false;
  }

  /**
   * Request a key press stroke combination not be associated with anything. 
   * This may be required by an application since certain window event 
   * managers cause key press combinations inherited by the window manager 
   * from the operating system to be reassigned from the application.
   */
  public static void removeKeyBinding
      (javax.swing.InputMap inputMap, javax.swing.KeyStroke keyStroke) {
    // The stroke is removed from every map in the parent chain, because a binding left in any
    // ancestor would still take effect.
    do {
      inputMap.remove(keyStroke);
      inputMap = inputMap.getParent();
    } while (inputMap != null);
  }

  /**
   * When a JTextComponent loses focus its contents are at times no longer
   * visible to the user. This makes the caret and selection visible again and,
   * if the component lacks focus, requests focus for its top level ancestor
   * and then for the component.
   */
  public static void ensureCaretVisible(JTextComponent textComponent) {
    if (textComponent == null)
      return;
    javax.swing.text.Caret textCaret = textComponent.getCaret();
    if (textCaret.isSelectionVisible() == false)
      textCaret.setSelectionVisible(true);
    if (textCaret.isVisible() == false)
      textCaret.setVisible(true);
    if (textComponent.hasFocus() == false) {
      // The component is null-checked above but its ancestor is not, so an unparented component
      // throws here.
      textComponent.getTopLevelAncestor().requestFocus();
      textComponent.requestFocus();
    }
  }

  /**
   * Shows the application and version in a dialog
   */
  public static void showAbout(String className, String message) {
    showAbout(className, message, 25);
  }

  private static void showAbout(String className, String message, 
                                int maxLineLength) {
    javax.swing.JOptionPane.showMessageDialog
      (null, wrapMessage(message, maxLineLength),
      "About " + className, javax.swing.JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Confirm displays a Yes, No, and Cancel choice confirmation dialog box.
   * Returns the JOptionPane option chosen.
   */
  public static int confirm(String message) {
    return confirm(message, 25);
  }

  /**
   * Same as confirm but with max line length parameter.
   */
  public static int confirm(String message, int maxLineLength) {
    return javax.swing.JOptionPane.showConfirmDialog
      (null, wrapMessage(message, maxLineLength),
       "Confirm", javax.swing.JOptionPane.YES_NO_CANCEL_OPTION);
  }

  /**
   * Error dialog showing a message.
   */
  public static void showError(String message) {
    showError(message, 25);
  }

  public static void showError(String message, int maxLineLength) {
    javax.swing.JOptionPane.showMessageDialog
      (null, wrapMessage(message, maxLineLength), "Error",
      javax.swing.JOptionPane.ERROR_MESSAGE);
  }
  /**
   * Information dialog showing a message
   */
  public static void showInfo(String message) {
    showInfo(message, 25);
  }

  private static void showInfo(String message, int maxLineLength) {
    javax.swing.JOptionPane.showMessageDialog
      (null, wrapMessage(message, maxLineLength), "Information",
      javax.swing.JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Displays an input dialog
   */
  public static String askInput(String message) {
    return askInput(message, 25);
  }

  private static String askInput(String message, int maxLineLength) {
    return
    javax.swing.JOptionPane.showInputDialog(null,
      wrapMessage(message, maxLineLength), "Input",
      javax.swing.JOptionPane.PLAIN_MESSAGE);
  }

  /**
   * Displays an input dialog with a default value
   */
  public static String askInputWithDefault
      (String message, String defaultValue) {
    return askInputWithDefault(message, defaultValue, 25);
  }

  private static String askInputWithDefault
      (String message, String defaultValue, int maxLineLength) {
    return (String)
    javax.swing.JOptionPane.showInputDialog(null,
      wrapMessage(message, maxLineLength),
      "Input", javax.swing.JOptionPane.PLAIN_MESSAGE, null, null, defaultValue);
  }

  /**
   * Displays a dialog with the path, modification date and size of a file
   * and, if showLines is set, its line counts (blank, comment and code lines
   * as well for .java files).
   */
  public static void showFileInfo
      (String title, String path, boolean showLines) {
    java.io.File file = new java.io.File(path);

    javax.swing.JPanel contentPane = new javax.swing.JPanel
    (new java.awt.GridBagLayout());
    java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
    constraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    constraints.insets = new java.awt.Insets(2, 4, 2, 4);
    // All row labels share the width of the widest one, "Comment", so the value columns line up.
    java.awt.Dimension maxWidth = 
      new javax.swing.JLabel("Comment").getPreferredSize();

    // File section
    // Path
    javax.swing.JPanel subPane = new javax.swing.JPanel
    (new java.awt.GridBagLayout());
    subPane.setBorder(javax.swing.BorderFactory.createTitledBorder("File"));
    constraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    constraints.weightx = 1; 
    contentPane.add(subPane, constraints);

    javax.swing.JLabel label = new javax.swing.JLabel("Path");
    label.setPreferredSize(maxWidth);
    constraints.gridwidth = 1;
    constraints.weightx = 0; 
    subPane.add(label, constraints);
    label = new javax.swing.JLabel(path);
    label.setForeground(java.awt.Color.black);
    constraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    constraints.weightx = 1; 
    subPane.add(label, constraints);

    // Modified
    label = new javax.swing.JLabel("Modified");
    constraints.gridwidth = 1;
    constraints.weightx = 0; 
    subPane.add(label, constraints);
    label = new javax.swing.JLabel(formatModified(file));
    label.setForeground(java.awt.Color.black);
    constraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    constraints.weightx = 1; 
    subPane.add(label, constraints);

    // Bytes
    label = new javax.swing.JLabel("Bytes");
    constraints.gridwidth = 1;
    constraints.weightx = 0; 
    subPane.add(label, constraints);
    label = new javax.swing.JLabel(numberFormat.format(file.length()));
    label.setForeground(java.awt.Color.black);
    constraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    constraints.weightx = 1; 
    subPane.add(label, constraints);

    // Line counts are only shown when the file is readable. For .java files, blank, comment and
    // code counts are split out; other files get a total only.
    if ((showLines == true) && (file.canRead() == true)) {
      java.io.BufferedReader reader = null;
      try {
        reader = openReader(file);
        if (path.endsWith(".java")) {
          int blankLines = 0;
          int commentLines = 0;
          int codeLines = 0;
          int allLines = 0;
          // The comment state is static and would otherwise carry over from the previous file
          // scanned.
          resetCommentState();
          String line = null;
          while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.equals(""))
              ++blankLines;
            else if (stripComments(line).equals(""))
              ++commentLines;
            else
              ++codeLines;
            ++allLines;
          }

          // Lines section
          // Blank
          subPane = new javax.swing.JPanel
          (new java.awt.GridBagLayout());
          subPane.setBorder
            (javax.swing.BorderFactory.createTitledBorder("Lines"));
          constraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
          constraints.weightx = 1; 
          contentPane.add(subPane, constraints);

          label = new javax.swing.JLabel("Blank");
          label.setPreferredSize(maxWidth);
          constraints.gridwidth = 1;
          constraints.weightx = 0; 
          subPane.add(label, constraints);
          label = new javax.swing.JLabel(numberFormat.format(blankLines));
          label.setForeground(java.awt.Color.black);
          constraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
          constraints.weightx = 1; 
          subPane.add(label, constraints);

          // Comment
          label = new javax.swing.JLabel("Comment");
          constraints.gridwidth = 1;
          constraints.weightx = 0; 
          subPane.add(label, constraints);
          label = new javax.swing.JLabel(numberFormat.format(commentLines));
          label.setForeground(java.awt.Color.black);
          constraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
          constraints.weightx = 1; 
          subPane.add(label, constraints);

          // Code
          label = new javax.swing.JLabel("Code");
          constraints.gridwidth = 1;
          constraints.weightx = 0; 
          subPane.add(label, constraints);
          label = new javax.swing.JLabel(numberFormat.format(codeLines));
          label.setForeground(java.awt.Color.black);
          constraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
          constraints.weightx = 1; 
          subPane.add(label, constraints);

          // All
          label = new javax.swing.JLabel("Total");
          constraints.gridwidth = 1;
          constraints.weightx = 0; 
          subPane.add(label, constraints);
          label = new javax.swing.JLabel(numberFormat.format(allLines));
          label.setForeground(java.awt.Color.black);
          constraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
          constraints.weightx = 1; 
          subPane.add(label, constraints);
        } else {

          // All
          int allLines = 0;
          while (reader.readLine() != null)
            ++allLines;

          // Lines section
          // Total
          subPane = new javax.swing.JPanel
          (new java.awt.GridBagLayout());
          subPane.setBorder
            (javax.swing.BorderFactory.createTitledBorder("Lines"));
          constraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
          constraints.weightx = 1; 
          contentPane.add(subPane, constraints);

          label = new javax.swing.JLabel("Total");
          label.setPreferredSize(maxWidth);
          constraints.gridwidth = 1;
          constraints.weightx = 0; 
          subPane.add(label, constraints);
          label = new javax.swing.JLabel(numberFormat.format(allLines));
          label.setForeground(java.awt.Color.black);
          constraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
          constraints.weightx = 1; 
          subPane.add(label, constraints);
        }
        reader.close();
        reader = null;
      } catch (java.io.IOException ioe) {
        System.out.println(ioe);
      }
      closeStream(reader);
    }

    javax.swing.JOptionPane.showMessageDialog(null,
      contentPane, title, javax.swing.JOptionPane.PLAIN_MESSAGE);
  }

  /**
   * Clears the block comment and string state used by stripComments so that a new file starts
   * outside any comment.
   */
  public static void resetCommentState() {
    inComment = false;
    inString = false;
  }

  /**
   * Removes comments from one line and collapses whitespace, carrying block comment and string
   * state across calls through the static fields. Call resetCommentState() before the first line
   * of each file. The shared static state means this method cannot be used for two files at once.
   */
  public static String stripComments(String line) {
    line = line.trim();
    StringBuffer results = new StringBuffer();
    boolean precedingSpace = false;
    String doublets = null;

    for (int i = 0, length = line.length(); i < length; ++i) {
      char test = line.charAt(i);
      doublets
        = (i + 1 < length) ? line.substring(i, i + 2) : "";
      if (inComment == true) {
        if (doublets.equals("*/")) {
          inComment = false;
          ++i;
        }
        continue;
      }

      // Not inside comment

      if (doublets.equals("/*")) {     // Start comment
        if (inString == false)
          inComment = true;
        ++i;
        continue;
      }

      if (doublets.equals("//")) {     // Start line comment
        // A "//" outside a string ends processing of the line. Inside a string both characters are
        // skipped and the scan goes on.
        if (inString == false)
          break;
        ++i;
        continue;
      }

      if (doublets.equals("\\\\")) {   // Escaped backslash
        if (inString == false)
          results.append("\\\\");
        ++i;
        continue;
      }

      if (doublets.equals("\\\"")) {   // Escaped quote
        if (inString == false)
          results.append("\\\"");
        ++i;
        continue;
      }

      if (test == '"') {               // Start or end of string 
        // unless it is the char literal '"'
        if (i == 0 || line.charAt(i - 1) != '\'' || i + 1 == length || line.charAt(i + 1) != '\'')
          inString = !inString;
        results.append('"');
        continue;
      }

      if (Character.isWhitespace(test)) {

        if (inString == true)
          continue;

        // Using test condition char instead of String
        char before = line.charAt(i - 1);
        // A whitespace character here is never first or last, because the line was trimmed above,
        // so charAt(i - 1) and charAt(i + 1) stay in range.
        char after = line.charAt(i + 1);

        // whitespace -> two identifier parts
        // collapse whitespace to one space
        if (Character.isJavaIdentifierPart(before)) {
          if (Character.isJavaIdentifierPart(after)) {
            results.append(' ');
            continue;
          }
          else if (Character.isWhitespace(after)) {
            // This is the first blank of a run after an identifier character. It is remembered so
            // that one space is emitted when the run ends before another identifier character.
            precedingSpace = true;
            continue;
          }
          precedingSpace = false;

          // whitespace -> whitespace
        }
        else if (Character.isWhitespace(before)) {
          // This is inside a run of whitespace. Only the last blank before an identifier character
          // emits the remembered space.
          if (Character.isJavaIdentifierPart(after) == false) {
            if (Character.isWhitespace(after))
              continue;
            precedingSpace = false;
          }
          else if (precedingSpace) {
            results.append(' ');
            precedingSpace = false;
          }

          // whitespace -> other
        }
        else {
          precedingSpace = false;
        }

        continue;
      }

      // Characters inside a string literal are dropped. Only the quote marks survive in the
      // result.
      if (inString == true)
        continue;

      results.append(test);
    }

    // An empty result means the line held nothing but comment text. showFileInfo relies on this to
    // count comment lines.
    return results.toString().trim();
  }

  /**
   * Checks for lower case package segments separated by dots, optionally
   * ending in a capitalized class name
   */
  private static boolean isPackagePath(String filePath) {
    if ((filePath == null) || filePath.equals(""))
      return false;

    java.util.StringTokenizer tokenizer
    = new java.util.StringTokenizer(filePath, ".");

    // A path is accepted only when lowercase segments end in exactly one capitalized final
    // segment, as in "java.util.List". All-lowercase input returns false.
    while (tokenizer.hasMoreTokens()) {
      String fileName = tokenizer.nextToken();
      if (isLowerCaseWord(fileName) == true)
        continue;
      if (isCapitalizedWord(fileName) == true) { // class name
        // The capitalized segment must be the last one.
        if (tokenizer.countTokens() == 0)
          return true;
        else
          return false;
      }
      else
        return false; // Encountered upper case letter
    }

    return false;
  }
  /**
   * Checks for a path made only of lower case segments
   */
  private static boolean isLowerCasePath(String filePath) {
    if ((filePath == null) || filePath.equals(""))
      return false;

    java.util.StringTokenizer tokenizer
    = new java.util.StringTokenizer
        (filePath, java.io.File.separator);

    // The path is split on the platform separator. Empty segments are skipped by StringTokenizer,
    // so a leading separator still passes.
    while (tokenizer.hasMoreTokens()) {
      String fileName = tokenizer.nextToken();
      if (isLowerCaseWord(fileName) == true)
        continue;
      else
        return false; // Encountered upper case letter
    }

    return true;
  }

  private static boolean isReadable(String filePath) {
    java.io.File file = new java.io.File(filePath);
    return (file.canRead());
  }

  /**
   * Check for writing to a file convenience functions
   */
  private static boolean isWritable(String filePath) {
    boolean isWritable = true;
    java.io.File file = new java.io.File(filePath);
    if (file.exists())
      isWritable = file.canWrite();
    else {
      // For a file that does not exist, write access to its parent decides; a bare relative name
      // has the working folder.
      file = file.getAbsoluteFile().getParentFile();
      isWritable = file.canWrite();
    }
    return isWritable;
  }

  private static Object wrapMessage(String message, int maxLineLength) {

    // Determine max line length.
    int maximum = 0;
    java.util.StringTokenizer tokenizer
      = new java.util.StringTokenizer(message, "\n");
    int length = 0;
    while (tokenizer.hasMoreTokens()) {
      length = tokenizer.nextToken().length();
      if (length > maximum)
        maximum = length;
    }

    // Short lines are shown as they are.
    if (maximum < 50)
      return message;

    // Need to word wrap and still maintain popup width.
    javax.swing.JTextArea textArea = new javax.swing.JTextArea(message);
    textArea.setBackground((java.awt.Color) 
      javax.swing.UIManager.get("OptionPane.background"));
    textArea.setColumns(maxLineLength);
    textArea.setEditable(false);
    textArea.setFont(((java.awt.Font) 
      javax.swing.UIManager.get("OptionPane.font")).deriveFont(java.awt.Font.BOLD));
    textArea.setLineWrap(true);
    // The text area is sized before the dialog lays it out so that the wrapped height is known.
    textArea.setSize(textArea.getPreferredSize());
    textArea.setWrapStyleWord(true);
    return textArea;
  }
}
