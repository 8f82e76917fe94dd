/*
 * Handles the HTML file combo box: it creates an applet page for a class, deletes the selected
 * page, opens it for editing or shows its properties in the working directory, and rebuilds the
 * list. bindComponents must run before any other method because it copies the combo boxes and the
 * Java file and manifest actions from the owner. Creating or selecting a page moves the Java file
 * and manifest selections to files with the same base name. refreshHtmlList takes either a file
 * name or one of the sentinels "First Name" and "Derive Name".
 */
package javatools;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
* Controller class to manipulate the Html file specific widgets in the frame.
* It creates, deletes, edits and lists HTML files and keeps the Java file and
* manifest lists in step with the selected HTML file.
*/
public final class HtmlFileController {

	private static final SuffixFilenameFilter htmlFilter = new SuffixFilenameFilter(".html");
	// instance variables
	public JavaTools owner = null;
	private MenuActionListener listener = null;
	private JComboBox javaFileCombo = null;
	private JComboBox manifestCombo = null;
	private JComboBox htmlCombo = null;
	private JavaFileActions javaFileActions = null;
	private ManifestActions manifestActions = null;
	private String message = null;

	public HtmlFileController(JavaTools owner) {
		super();
		this.owner = owner;
	}

	// methods
	public final void bindComponents() {
		// Copies references from the owner, so the owner's widgets and tools must exist before
		// this runs.
		listener = owner.actionHandler;
		javaFileCombo = owner.javaFileBox;
		manifestCombo = owner.manifestFileBox;
		htmlCombo = owner.htmlFileBox;
		javaFileActions = owner.javaFileTool;
		manifestActions = owner.manifestTool;
	}

	/**
	 * Defaults the name from the selected Java file, so "Hello.java" gives "Hello.html", or
	 * ".html" when none is selected. A cancelled dialog returns with no change.
	 */
	public final void createHtmlFile() {

		String newFileName = null;
		File newFile = null;
		String selectedJavaFile = javaFileCombo.getSelectedItem().toString();
		String defaultName = null;

		if (selectedJavaFile.equals(""))
			defaultName = ".html";
		else
			defaultName = ToolsUtil.stripExtension(selectedJavaFile) + ".html";

		message = "Enter HTML File name (capitalize first letter in each word and end with .html)";

		if ((newFileName = ToolsUtil.askInputWithDefault(message, defaultName)) == null)
			return;

		if (ToolsUtil.isValidFileName(newFileName, ".html")) {
			// An existing file is refused first, then a parent that isn't writable.
			if ((newFile = new File(EnvironmentConfig.workingDir + File.separatorChar + newFileName))
					.isFile()) {
				message = "You can't create HTML File\n" + newFileName
						+ "\nbecause it already exists";
				ToolsUtil.showError(message);
				return;
			}
			if (!newFile.getParentFile().canWrite()) {
				message = "You can't create HTML File\n" + newFileName
						+ "\nbecause its parent isn't writable";
				ToolsUtil.showError(message);
				return;
			}
			String packagePath = owner.packagePath;
			// The code parameter below is the page's base name qualified by the package from
			// packagePath, such as "demo.Hello" for "Hello.html" in package demo, or just "Hello"
			// with no package.
			String packageName = ToolsUtil.getPackageFromPath(packagePath);

			String className = ToolsUtil.stripExtension(newFileName);
			String displayName = ToolsUtil.humanize(className);

			PrintWriter output = null;

			try {
				newFile.createNewFile();
				output = ToolsUtil.openWriter(newFile);
				output.println("<html>");
				output.println("\t<head>");
				output.println("\t\t<title>");

				output.println("\t\t\t" + displayName);
				output.println("\t\t</title>");
				output.println("\t</head>");
				output.println("\t<body>");
				// The page embeds the class as an applet object whose codebase is the classes
				// folder.
				output
						.println("\t\t<object classid=clsid:8AD9C840-044E-11D1-B3E9-00805F499D93");
				output.println("\t\t\t\twidth=400 height=200>");
				output
						.println("\t\t\t\t<param name=type value=application/x-java-applet>");
				output
						.println("\t\t\t\t<param name=codebase value=classes>");

				if (packageName.equals(""))
					output.println("\t\t\t\t<param name=code value=" + className
							+ ">");
				else
					output.println("\t\t\t\t<param name=code value="
							+ packageName + '.' + className + ">");

				output.println("\t\t</object>");
				output.println("\t</body>");
				output.print("</html>");
				output.flush();
				output.close();
				output = null;
				// Selecting Hello.java, Hello.mf and the new page keeps the three combo boxes on
				// one class name.
				String javaFileName = className + ".java";
				String manifestFileName = className + ".mf";
				javaFileActions.refreshFileList(javaFileName);
				manifestActions.refreshList(manifestFileName);
				refreshHtmlList(newFileName);
			} catch (IOException ioe) {
				System.out.println(ioe);
			}
			ToolsUtil.closeStream(output);

		} else {
			message = "Invalid HTML File name\n" + newFileName;
			ToolsUtil.showError(message);
		}
	}

	/**
	 * Deleting asks for confirmation first. When neither a Java file nor a manifest is selected,
	 * the Java list selects its first file and the manifest and HTML lists are refreshed with
	 * "Derive Name"; otherwise only the HTML list is rebuilt with the blank entry selected.
	 */
	public final void deleteHtmlFile() {
		String existingFileName = htmlCombo.getSelectedItem().toString();
		if (existingFileName.equals("")) {
			message = "You can't delete HTML File until you've selected HTML File";
			ToolsUtil.showError(message);
		} else {
			File existingFile = new File(EnvironmentConfig.workingDir
					+ File.separatorChar + existingFileName);
			if (!existingFile.canWrite()) {
				message = "You can't delete HTML File\n" + existingFileName
						+ "\nbecause it isn't writable";
				ToolsUtil.showError(message);
			} else {
				int result = 0;
				message = "Are you sure you want to delete HTML File\n"
						+ existingFileName;
				result = ToolsUtil.confirm(message);
				// Any answer other than Yes cancels the delete.
				if (result != JOptionPane.YES_OPTION)
					return;

				existingFile.delete();
				String selectedItem = javaFileCombo.getSelectedItem().toString();
				String selectedDerivedItem = manifestCombo.getSelectedItem()
						.toString();

				if (selectedItem.equals("") && selectedDerivedItem.equals("")) {
					javaFileActions.refreshFileList("First Name");
					manifestActions.refreshList("Derive Name");
					refreshHtmlList("Derive Name");
				} else {
					refreshHtmlList("");
				}
			}
		}
	}

	/**
	 * Editing runs in a new FileEditorThread, so this returns once the thread is started.
	 */
	public final void editHtmlFile() {
		String existingFileName = htmlCombo.getSelectedItem().toString();

		if (existingFileName.equals("")) {
			message = "You can't edit HTML File until you've selected HTML File";
			ToolsUtil.showError(message);
		} else {
			File existingFile = new File(EnvironmentConfig.workingDir
					+ File.separatorChar + existingFileName);
			if (!existingFile.canRead()) {
				message = "You can't edit HTML File\n" + existingFileName
						+ "\nbecause it isn't readable";
				ToolsUtil.showError(message);
			} else
				new FileEditorThread(EnvironmentConfig.workingDir, existingFileName)
						.start();
		}
	}

	public final void showHtmlProperties() {
		String existingFileName = htmlCombo.getSelectedItem().toString();
		if (existingFileName.equals("")) {
			message = "You can't show HTML File Properties until you've selected HTML File";
			ToolsUtil.showError(message);

		} else {

			ToolsUtil.showFileInfo("HTML File Properties",
					EnvironmentConfig.workingDir + File.separatorChar
							+ existingFileName, true);
		}

	}

	/**
	 * Selects the Java and manifest files that share the HTML file's base name.
	 */
	public final void selectMatchingFiles() {
		// A blank selection leaves the other lists unchanged; "Hello.html" selects Hello.java and
		// Hello.mf.
		String selectedHtmlItem = htmlCombo.getSelectedItem().toString();
		String javaFileName = null;
		String manifestFileName = null;

		if (selectedHtmlItem.equals(""))
			return;
		else {
			String className = ToolsUtil.stripExtension(selectedHtmlItem);
			javaFileName = className + ".java";
			manifestFileName = className + ".mf";
		}
		javaFileActions.refreshFileList(javaFileName);
		manifestActions.refreshList(manifestFileName);
	}

	/**
	 * Rebuilds the list sorted by name with a blank first entry. "First Name" selects the first
	 * real file if any, and any value other than the two sentinels is selected as given.
	 */
	public final void refreshHtmlList(String selectedName) {
		// "Derive Name" selects the HTML file named after the selected
		// Java file, or else after the selected manifest file.
		if (selectedName.equals("Derive Name")) {
			String derivedFileName = null;
			String name = javaFileCombo.getSelectedItem().toString();

			// With no Java file and "Hello.mf" selected, the derived name is "Hello.html"; with
			// neither selected it is blank.
			if (name.equals("")) {
				name = manifestCombo.getSelectedItem().toString();
				if (name.equals(""))
					derivedFileName = "";
				else
					derivedFileName = ToolsUtil.stripExtension(name) + ".html";
			} else
				derivedFileName = ToolsUtil.stripExtension(name) + ".html";

			selectedName = derivedFileName;
		}

		File publicDir = new File(EnvironmentConfig.workingDir);

		String list[] = publicDir.list(htmlFilter);
		Arrays.sort(list);
		// remove the listener, repopulate the list.
		htmlCombo.removeActionListener(listener);
		htmlCombo.removeAllItems();
		htmlCombo.addItem("");

		for (int i = 0; i < list.length; i++) {
			htmlCombo.addItem(list[i]);
		}

		if (selectedName.equals("First Name")) {
			if (htmlCombo.getItemCount() > 1)
				htmlCombo.setSelectedIndex(1);
		} else
			htmlCombo.setSelectedItem(selectedName);

		// Re-attached only after the selection is set, so the item changes above reach no listener
		// as if the user had chosen them.
		htmlCombo.addActionListener(listener);
	}
}
