package javatools;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

//==============================================================================
/**
 * Java File Actions class.
 */
public final class JavaFileActions
{
	//--------------------------------------------------------------------------
	// Java File Actions constants.

	// Filenames.

	/** Directory only filename filter. */
	private static final DirectoryFilter directoryFilter = new DirectoryFilter();

	/** File only filename filter. */
	private static final FileOnlyFilter fileFilter = new FileOnlyFilter();

	/** Java file filename filter. */
	private static final SuffixFilenameFilter javaFileFilter =
			new SuffixFilenameFilter(".java");

	//--------------------------------------------------------------------------
	// Java File Actions attributes.

	/** Java Tools reference. */
	public JavaTools javaTools = null;

	// Action listeners.

	/** File list combo box listener reference. */
	private MenuActionListener fileComboListener = null;

	// Components.

	/** File list combo box reference. */
	private JComboBox fileCombo = null;

	/** Manifest list combo box reference. */
	private JComboBox manifestCombo = null;

	/** HTML list combo box reference. */
	private JComboBox htmlCombo = null;

	/** Manifest file controller component reference. */
	private ManifestActions manifestGenerator = null;

	/** HTML file controller component reference. */
	private HtmlFileController htmlGenerator = null;

	// Strings.

	/** Message string. */
	private String message = null;

	//==========================================================================
	/**
	 * Java File Actions constructor.
	 */
	public JavaFileActions(JavaTools javaTools)
	{
		// Java Tools.
		this.javaTools = javaTools;
	}

	//--------------------------------------------------------------------------
	/**
	 * Load components method.
	 */
	public final void bindComponents()
	{
		// Get action listeners.
		fileComboListener = javaTools.actionHandler;

		// Get Java Tools components from Java Tools.
		fileCombo = javaTools.javaFileBox;
		// deleteFile only reads the manifest and HTML selections to decide how to refresh the
		// lists.
		manifestCombo = javaTools.manifestFileBox;
		htmlCombo = javaTools.htmlFileBox;
		manifestGenerator = javaTools.manifestTool;
		htmlGenerator = javaTools.htmlTool;
	}

	//--------------------------------------------------------------------------
	/**
	 * Create Java File application method.
	 */
	public final void createApplication()
	{
		// Ask user for input, exit if user cancels.
		message = "Enter Java File name (capitalize first letter in each word " +
				"and end with .java)";
		// The dialog is seeded with ".java" so the user only types the class name in front of it;
		// null means the dialog was cancelled.
		String filename = ToolsUtil.askInputWithDefault(message, ".java");
		if (filename == null) return;

		// Check for valid filename, exit if invalid.
		if (!ToolsUtil.isValidFileName(filename, ".java"))
		{
			message = "Invalid Java File name\n" + filename;
			ToolsUtil.showError(message);
			return;
		}

		// Create file object for new file.
		File file = null;
		String packagePath = javaTools.packagePath;
		// An empty package path puts the file directly under the source folder; otherwise, for
		// example, "util/io" and "Foo.java" give "util/io/Foo.java" with the platform separator.
		String path = (packagePath.equals("")) ? filename
										: packagePath + File.separatorChar +
										  filename;
		// Every file path is resolved against EnvironmentConfig.srcDir, so the same relative path
		// is shown in messages and used on disk.
		file = new File(EnvironmentConfig.srcDir + File.separatorChar + path);

		// Check for existing file, exit if file exists.
		if (file.isFile())
		{
			message = "You can't create Java File\n" + path +
					"\nbecause it already exists";
			ToolsUtil.showError(message);
			return;
		}

		// Check for writable parent folder, exit if it is not.
		if (!file.getParentFile().canWrite())
		{
			message = "You can't create Java File\n" + path +
					"\nbecause its parent isn't writable";
			ToolsUtil.showError(message);
			return;
		}

		// Get package from path.
		String packageName = ToolsUtil.getPackageFromPath(packagePath);

		// Get class name and title from filename.
		String classname = ToolsUtil.stripExtension(filename);
		// The title is derived from the class name and becomes the text of the generated comments,
		// messages and output strings.
		String title = ToolsUtil.humanize(classname);

		// Check for suffix on title, modify title if it needs modification.
		if (!title.endsWith(" Application"))
		{
			// The suffix is added only when missing, so a class whose humanized name already ends
			// in " Application" does not get it twice.
			title = title + " Application";
		}

		// Java file was entered, if you reach here.

		PrintWriter writer = null;

		// createNewFile returns false rather than throwing if the file appeared after the isFile
		// check; writing then goes on into the existing file.
		try
		{
			// Create file.
			file.createNewFile();

			// Create writer and write file.
			writer = ToolsUtil.openWriter(file);
			// The package line is written only for a non-empty package, so files in the default
			// package start straight with their imports.
			if (!packageName.equals(""))
			{
				writer.println("package " + packageName + ';');
				writer.println();
			}
			writer.println("import java.lang.String;");
			writer.println("import java.lang.System;");
			writer.println();
			writer.println("//==============================================================================");
			writer.println();
			writer.println("/** " + title + " class. */");
			writer.println("public class " + classname);
			writer.println("{");
			writer.println("\t// " + title + " constants.");
			writer.println();
			writer.println("\t//--------------------------------------------------------------------------");
			writer.println();
			writer.println("\t// " + title + " variables.");
			writer.println();
			writer.println("\t//--------------------------------------------------------------------------");
			writer.println();
			writer.println("\t/** " + title + " constructor. */");
			writer.println("\tpublic " + classname + "()");
			writer.println("\t{");
			writer.println("\t}");
			writer.println();
			writer.println("\t//--------------------------------------------------------------------------");
			writer.println();
			writer.println("\t/** " + title + " main method. */");
			writer.println("\tpublic static void main(String[] arguments)");
			writer.println("\t{");
			writer.println("\t\tSystem.out.println(\"" + title + "\");");
			writer.println("\t}");
			// The closing brace is written with print, so the generated file ends without a
			// trailing newline.
			writer.print("}");

			// Flush writer.
			writer.flush();

			// Close writer, and set reference to null.
			writer.close();
			// Clearing the reference makes the later closeStream call skip a writer that is
			// already closed; after an IOException it is still set and gets closed there.
			writer = null;

			// Set strings for file selections update.
			String mfName = classname + ".mf";
			// The manifest and HTML names share the class name, for example "Foo.java" gives
			// "Foo.mf" and "Foo.html".
			String htmlName = classname + ".html";

			// Put selection in combo boxes and reset selections.
			refreshFileList(filename);
			// The new file is selected first so the manifest and HTML lists are refreshed to match
			// it.
			manifestGenerator.refreshList(mfName);
			htmlGenerator.refreshHtmlList(htmlName);
		}
		catch (IOException e) {System.out.println(e);}

		// Close writer.
		ToolsUtil.closeStream(writer);
	}

	//--------------------------------------------------------------------------
	/**
	 * Create Java File applet method.
	 */
	public final void createApplet()
	{
		// Ask user for input, exit if user cancels.
		message = "Enter Java File name (capitalize first letter in each word " +
				"and end with .java)";
		// Same input flow as createApplication; null means the dialog was cancelled.
		String filename = ToolsUtil.askInputWithDefault(message, ".java");
		if (filename == null) return;

		// Check for valid filename, exit if invalid.
		if (!ToolsUtil.isValidFileName(filename, ".java"))
		{
			message = "Invalid Java File name\n" + filename;
			ToolsUtil.showError(message);
			return;
		}

		// Create file object for new file.
		File file = null;
		String packagePath = javaTools.packagePath;
		// Same path rule as createApplication: the package path is placed in front of the filename
		// only when it is non-empty.
		String path = (packagePath.equals("")) ? filename :
										packagePath + File.separatorChar +
										filename;
		file = new File(EnvironmentConfig.srcDir + File.separatorChar + path);

		// Check for existing file, exit if file exists.
		if (file.isFile())
		{
			message = "You can't create Java File\n" + path +
					"\nbecause it already exists";
			ToolsUtil.showError(message);
			return;
		}

		// Check for writable parent folder, exit if it is not.
		if (!file.getParentFile().canWrite())
		{
			message = "You can't create Java File\n" + path +
					"\nbecause its parent isn't writable";
			ToolsUtil.showError(message);
			return;
		}

		// Get package from path.
		String packageName = ToolsUtil.getPackageFromPath(packagePath);

		// Get class name and title from filename.
		String classname = ToolsUtil.stripExtension(filename);
		String title = ToolsUtil.humanize(classname);

		// Check for suffix on title, modify title if it needs modification.
		if (!title.endsWith(" Applet"))
		{
			// The title is given an " Applet" suffix only when it is missing, so it is never
			// doubled.
			title = title + " Applet";
		}

		// Java file was entered, if you reach here.

		PrintWriter writer = null;

		try
		{
			// Create file.
			file.createNewFile();

			// Create writer and write file.
			writer = ToolsUtil.openWriter(file);
			if (!packageName.equals(""))
			{
				writer.println("package " + packageName + ';');
				writer.println();
			}
			writer.println("import java.lang.String;");
			writer.println("import java.lang.System;");
			writer.println();
			// These imports are needed because the generated class extends JApplet and its init
			// method builds a JTextArea.
			writer.println("import javax.swing.JApplet;");
			writer.println("import javax.swing.JTextArea;");
			writer.println();
			writer.println("//==============================================================================");
			writer.println();
			writer.println("/** " + title + " class. */");
			writer.println("public class " + classname + " extends JApplet");
			writer.println("{");
			writer.println("\t// " + title + " constants.");
			writer.println();
			writer.println("\t//--------------------------------------------------------------------------");
			writer.println();
			writer.println("\t// " + title + " variables.");
			writer.println();
			writer.println("\t//--------------------------------------------------------------------------");
			writer.println();
			writer.println("\t/** " + title + " constructor. */");
			writer.println("\tpublic " + classname + "()");
			writer.println("\t{");
			writer.println("\t}");
			writer.println();
			writer.println("\t//--------------------------------------------------------------------------");
			writer.println();
			writer.println("\t/** " + title + " initialize method. */");
			writer.println("\tpublic void init()");
			writer.println("\t{");
			// The title is pasted into a Java string literal unescaped, so it must not contain
			// quotes or backslashes for the generated file to compile.
			writer.println("\t\tJTextArea textArea = new JTextArea(\"" + title +
					"\");");
			writer.println("\t\ttextArea.setEditable(false);");
			writer.println("\t\tgetContentPane().add(textArea);");
			writer.println("\t}");
			writer.println();
			writer.println("\t//--------------------------------------------------------------------------");
			writer.println();
			writer.println("\t/** " + title + " start method. */");
			writer.println("\tpublic void start()");
			writer.println("\t{");
			writer.println("\t}");
			writer.println();
			writer.println("\t//--------------------------------------------------------------------------");
			writer.println();
			writer.println("\t/** " + title + " stop method. */");
			writer.println("\tpublic void stop()");
			writer.println("\t{");
			writer.println("\t}");
			writer.println();
			writer.println("\t//--------------------------------------------------------------------------");
			writer.println();
			writer.println("\t/** " + title + " destroy method. */");
			writer.println("\tpublic void destroy()");
			writer.println("\t{");
			writer.println("\t}");
			writer.println();
			writer.println("\t//--------------------------------------------------------------------------");
			writer.println();
			writer.println("\t/** " + title +
					" get applet information method. */");
			writer.println("\tpublic String getAppletInfo()");
			writer.println("\t{");
			writer.println("\t\treturn \"" + title + " description.\";");
			writer.println("\t}");
			writer.println();
			writer.println("\t//--------------------------------------------------------------------------");
			writer.println();
			writer.println("\t/** " + title +
					" get parameter information method. */");
			writer.println("\tpublic String[][] getParameterInfo()");
			writer.println("\t{");
			writer.println("\t\tString[][] info = " +
							"{{\"name\", \"type\", \"Parameter description\"}};");
			writer.println();
			writer.println("\t\treturn info;");
			writer.println("\t}");
			writer.println();
			writer.println("\t//--------------------------------------------------------------------------");
			writer.println();
			writer.println("\t/** " + title + " main method. */");
			writer.println("\tpublic static void main(String[] arguments)");
			writer.println("\t{");
			writer.println("\t\tSystem.out.println(\"You should execute " +
					"Applet Class File \" +");
			// The leading spaces line this continuation up under the string on the previous line
			// of the generated source.
			writer.println("\t\t\t\t\t\t   \"using HTML File\");");
			writer.println("\t}");
			writer.print("}");

			// Flush writer.
			writer.flush();

			// Close writer, and set reference to null.
			writer.close();
			// Nulling the reference leaves the final closeStream call for the exception path only.
			writer = null;

			// Set strings for file selections update.
			String mfName = classname + ".mf";
			String htmlName = classname + ".html";

			// Put selection in combo boxes and reset selections.
			refreshFileList(filename);
			manifestGenerator.refreshList(mfName);
			htmlGenerator.refreshHtmlList(htmlName);
		}
		catch (IOException e) {System.out.println(e);}

		// Close writer.
		ToolsUtil.closeStream(writer);
	}

	//--------------------------------------------------------------------------
	/**
	 * Create Java File interface method.
	 */
	public final void createInterface()
	{
		// Ask user for input, exit if user cancels.
		message = "Enter Java File name (capitalize first letter in each word " +
				"and end with .java)";
		String filename = ToolsUtil.askInputWithDefault(message, ".java");
		if (filename == null) return;

		// Check for valid filename, exit if invalid.
		if (!ToolsUtil.isValidFileName(filename, ".java"))
		{
			message = "Invalid Java File name\n" + filename;
			ToolsUtil.showError(message);
			return;
		}

		// Create file object for new file.
		File file = null;
		String packagePath = javaTools.packagePath;
		// Same path rule as the other create methods.
		String path = (packagePath.equals("")) ? filename :
										packagePath + File.separatorChar +
										filename;
		file = new File(EnvironmentConfig.srcDir + File.separatorChar + path);

		// Check for existing file, exit if file exists.
		if (file.isFile())
		{
			message = "You can't create Java File\n" + path +
					"\nbecause it already exists";
			ToolsUtil.showError(message);
			return;
		}

		// Check for writable parent folder, exit if it is not.
		if (!file.getParentFile().canWrite())
		{
			message = "You can't create Java File\n" + path +
					"\nbecause its parent isn't writable";
			ToolsUtil.showError(message);
			return;
		}

		// Get package from path.
		String packageName = ToolsUtil.getPackageFromPath(packagePath);

		// Get class name and title from filename.
		String classname = ToolsUtil.stripExtension(filename);
		// Interfaces take no type suffix on their title, unlike applications and applets.
		String title = ToolsUtil.humanize(classname);

		// Java file was entered, if you reach here.

		PrintWriter writer = null;

		try
		{
			// Create file.
			file.createNewFile();

			// Create writer and write file.
			writer = ToolsUtil.openWriter(file);
			if (!packageName.equals(""))
			{
				writer.println("package " + packageName + ';');
				writer.println();
			}
			writer.println("import java.lang.String;");
			writer.println();
			writer.println("//==============================================================================");
			writer.println();
			writer.println("/** " + title + " interface. */");
			writer.println("public interface " + classname);
			writer.println("{");
			writer.println("\t/** " + title + " title constant declaration. " +
					"*/");
			// The title becomes a String constant, so the same escaping limit applies as in the
			// applet text.
			writer.println("\tpublic static final String TITLE = \"" +
					title + "\";");
			writer.println();
			writer.println("\t//--------------------------------------------------------------------------");
			writer.println();
			writer.println("\t/** " + title + " get title method declaration. " +
					"*/");
			writer.println("\tpublic String getTitle();");
			writer.print("}");

			// Flush writer.
			writer.flush();

			// Close writer, and set reference to null.
			writer.close();
			// Nulling the reference leaves the final closeStream call for the exception path only.
			writer = null;

			// Set strings for file selections update.
			String mfName = classname + ".mf";
			// Manifest and HTML lists are refreshed for interfaces too, using the same class-name
			// rule.
			String htmlName = classname + ".html";

			// Put selection in combo boxes and reset selections.
			refreshFileList(filename);
			manifestGenerator.refreshList(mfName);
			htmlGenerator.refreshHtmlList(htmlName);
		}
		catch (IOException e) {System.out.println(e);}

		// Close writer.
		ToolsUtil.closeStream(writer);
	}

	//--------------------------------------------------------------------------
	/**
	 * Delete selected Java File method.
	 */
	public final void deleteFile()
	{
		// The empty first entry that refreshFileList adds stands for "no file selected".
		String filename = fileCombo.getSelectedItem().toString();

		// Check for selected file, exit if none is selected.
		if (filename.equals(""))
		{
			message = "You can't delete Java File until you've selected " +
					"Java File";
			ToolsUtil.showError(message);
			return;
		}

		// Adjust filename as necessary.
		File file = null;
		String packagePath = javaTools.packagePath;
		String path = (packagePath.equals("")) ? filename :
										packagePath + File.separatorChar +
										filename;
		file = new File(EnvironmentConfig.srcDir + File.separatorChar + path);

		// Check for writable file, exit if it is not.
		if (!file.canWrite())
		{
			message = "You can't delete Java File\n" + path +
					"\nbecause it isn't writable";
			ToolsUtil.showError(message);
			return;
		}

		// Confirm deletion, exit if user denies it.
		message = "Are you sure you want to delete Java File\n" + path;
		// Only Yes goes ahead; any other answer cancels.
		if (ToolsUtil.confirm(message) != JOptionPane.YES_OPTION) return;

		// Delete selected file.
		file.delete();

		// Do cascading deletions.

		// Delete class files.
		deleteClassFiles(filename);

		// Delete jar file.
		deleteJarFile(filename);

		// Delete package documentation.
		deletePackageDocs(filename);

		// Refresh file selections as necessary.
		String manifestSelection = manifestCombo.getSelectedItem().toString();
		// These selections are read after the source has been deleted; when both are empty, the
		// lists move to the first remaining file and derived names.
		String htmlSelection = htmlCombo.getSelectedItem().toString();
		if (manifestSelection.equals("") && htmlSelection.equals(""))
		{
			// "First Name" is a sentinel that refreshFileList reads as "select index 1", the first
			// real file after the empty entry.
			refreshFileList("First Name");

			// Set metadata selections.
			manifestGenerator.refreshList("Derive Name");
			// "Derive Name" is passed through as a selection keyword to the metadata controllers.
			htmlGenerator.refreshHtmlList("Derive Name");
			return;
		}
		// Otherwise the file list is reset to the empty entry, and the other selections are left
		// alone.
		refreshFileList("");
	}

	//--------------------------------------------------------------------------
	/**
	 * Edit selected Java File method.
	 */
	public final void editFile()
	{
		// The empty entry means no file is chosen.
		String filename = fileCombo.getSelectedItem().toString();

		// Check for selected file, exit if none is selected.
		if (filename.equals(""))
		{
			message = "You can't edit Java File until you've selected Java File";
			ToolsUtil.showError(message);
			return;
		}

		// Adjust filename as necessary.
		File file = null;
		String packagePath = javaTools.packagePath;
		String path = (packagePath.equals("")) ? filename :
										packagePath + File.separatorChar +
										filename;
		file = new File(EnvironmentConfig.srcDir + File.separatorChar + path);

		// Check for readable file, exit if it is not.
		if (!file.canRead())
		{
			message = "You can't edit Java File\n" + path +
					"\nbecause it isn't readable";
			ToolsUtil.showError(message);
			return;
		}

		// Call for new file editor thread.
		(new FileEditorThread(EnvironmentConfig.srcDir, path)).start();
	}

	//--------------------------------------------------------------------------
	/**
	 * Show Properties for selected Java File method.
	 */
	public final void showProperties()
	{
		String filename = fileCombo.getSelectedItem().toString();

		// Check for selected file, exit if none is selected.
		if (filename.equals(""))
		{
			message = "You can't show Java File Properties until you've " +
					"selected Java File";
			ToolsUtil.showError(message);
			return;
		}

		// Adjust filename as necessary.
		String packagePath = javaTools.packagePath;
		// Unlike the other methods, this path is absolute-style and already includes srcDir,
		// because it is handed straight to showFileInfo.
		String path = (packagePath.equals("")) ?
							EnvironmentConfig.srcDir + File.separatorChar +
							filename :
							EnvironmentConfig.srcDir + File.separatorChar +
							packagePath + File.separatorChar +
							filename;

		// Show properties for file.
		ToolsUtil.showFileInfo("Java File Properties", path, true);
	}

	//--------------------------------------------------------------------------
	/**
	 * Select matching manifest and HTML files method.
	 */
	public final void selectMatchingFiles()
	{
		// Exit without action if no file is selected.
		String filename = fileCombo.getSelectedItem().toString();
		// Nothing happens when the empty entry is selected, so no ".mf" or ".html" names are built
		// from an empty class name.
		if (filename.equals("")) return;

		// Adjust filename as necessary.
		String classname = ToolsUtil.stripExtension(filename);

		// Select matching files.
		String mfName = classname + ".mf";
		String htmlName = classname + ".html";
		manifestGenerator.refreshList(mfName);
		htmlGenerator.refreshHtmlList(htmlName);

		// Reset application arguments.
		JavaTools.applicationArguments = null;
	}

	//--------------------------------------------------------------------------
	/**
	 * Refresh Java File list method.
	 */
	public final void refreshFileList(String selection)
	{
		File file = null;
		String[] list = null;

		// Get file list.
		String packagePath = javaTools.packagePath;
		if (packagePath.equals(""))
		{
			file = new File(EnvironmentConfig.srcDir);
		}
		else
		{
			file = new File(EnvironmentConfig.srcDir + File.separatorChar +
							packagePath);
		}

		// list returns null when the folder is missing or cannot be read, and the sort would then
		// throw a NullPointerException.
		list = file.list(javaFileFilter);
		Arrays.sort(list);

		// Remove listener and items.
		fileCombo.removeActionListener(fileComboListener);
		// The listener is detached while the items are rebuilt, so adding items and changing the
		// selection do not fire file-selection actions.
		fileCombo.removeAllItems();

		// Add dummy entry.
		fileCombo.addItem("");

		// Add list of files to combo box.
		for (int n = 0; n < list.length; ++n)
		{
			fileCombo.addItem(list[n]);
		}

		// Set selection.
		if (selection.equals("First Name"))
		{
			// Get first name in list, as necessary.
			if (fileCombo.getItemCount() > 1) fileCombo.setSelectedIndex(1);
		}
		else
		{
			// If the selection is not in the list, the combo box keeps its current item.
			fileCombo.setSelectedItem(selection);
		}

		// Add listener.
		fileCombo.addActionListener(fileComboListener);

		// Reset application arguments.
		JavaTools.applicationArguments = null;
	}

	//--------------------------------------------------------------------------
	/**
	 * Delete class files for Java File method.
	 */
	public final void deleteClassFiles(String filename)
	{
		File file = null;

		// Delete the class files in the classes folder.
		String packagePath = javaTools.packagePath;
		String path = (packagePath.equals("")) ? EnvironmentConfig.classesDir :
											EnvironmentConfig.classesDir +
											File.separatorChar + packagePath;
		file = new File(path);

		// Make sure the folder exists.
		file.mkdirs();

		String classname = ToolsUtil.stripExtension(filename);

		// Delete class.
		filename = classname + ".class";
		File classFile = new File(path + File.separatorChar + filename);
		classFile.delete();

		// Delete inner classes.
		InnerClassFilter filter = new InnerClassFilter(classname);
		// Inner class files matched by InnerClassFilter are removed along with the top-level class
		// file.
		String[] list = file.list(filter);
		for (int n = 0; n < list.length; ++n)
		{
			filename = list[n];
			classFile = new File(path + File.separatorChar + filename);
			classFile.delete();
		}
	}

	//--------------------------------------------------------------------------
	/**
	 * Delete jar file for Java File method.
	 */
	public final void deleteJarFile(String filename)
	{
		File file = null;

		// Get package path and class name.
		String packagePath = javaTools.packagePath;
		String classname = ToolsUtil.stripExtension(filename);

		// Delete jar file.
		filename = classname + ".jar";
		String path = (packagePath.equals("")) ? filename :
										packagePath + File.separatorChar +
										filename;
		// Jar files are looked up under classesDirAlt using the same package layout as the
		// sources.
		file = new File(EnvironmentConfig.classesDirAlt + File.separatorChar +
						path);
		file.delete();
	}

	//--------------------------------------------------------------------------
	/**
	 * Delete package documentation for Java File method.
	 */
	public final void deletePackageDocs(String filename)
	{
		File file = null;
		String path = null;

		// Get documentation path and delete package overview.
		String packagePath = javaTools.packagePath;
		if (packagePath.equals(""))
		{
			// The docs folder for a file is named after its package-relative path without the
			// extension, for example "util/io/Foo".
			path = filename;
		}
		else
		{
			// Prefix filename with package path.
			path = packagePath + File.separatorChar + filename;

			// Delete package overview.
			String packageDoc = packagePath + File.separatorChar +
								"package.html";
			file = new File(EnvironmentConfig.srcDir + File.separatorChar +
							packageDoc);
			// The package overview is deleted whenever any file in the package is deleted, even if
			// other files remain.
			file.delete();
		}

		// Delete documentation directory for file.
		String classname = ToolsUtil.stripExtension(path);

		file = new File(EnvironmentConfig.docsDir + File.separatorChar +
						classname);
		if (file.isDirectory())
		{
			// Delete overview document.
			String overviewDoc = classname + File.separatorChar +
								"overview.html";
			File overview = new File(EnvironmentConfig.docsDir +
									 File.separatorChar + overviewDoc);
			// The overview is deleted on its own here, because deleteRecursively skips files named
			// overview.html.
			overview.delete();

			// Delete directory.
			deleteRecursively(file);
		}
	}

	//--------------------------------------------------------------------------
	/**
	 * Delete recursively method.
	 */
	public final void deleteRecursively(File file)
	{
		String path  = file.getPath();

		// Delete files in directory, other than overview.
		String[] files = file.list(fileFilter);
		// If path is not a directory, list returns null and the sort throws, so callers pass only
		// directories.
		Arrays.sort(files);
		for (int n = 0; n < files.length; ++n)
		{
			// Delete file unless it is the overview.
			if (!files[n].equals("overview.html"))
			{
				File child = new File(path + File.separatorChar + files[n]);
				// Any overview.html is kept, so a subdirectory that holds one stays non-empty and
				// its delete below fails quietly.
				child.delete();
			}
		}

		// Delete subdirectories.
		String[] directories = file.list(directoryFilter);
		for (int n = 0; n < directories.length; ++n)
		{
			deleteRecursively(new File(path + File.separatorChar +
										directories[n]));
		}

		file = new File(path);
		file.delete();
	}

	//--------------------------------------------------------------------------
}
//==============================================================================
