package javatools;

import java.awt.Cursor;
import java.io.File;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public final class PackageController {

	private static final DirectoryFilter directoryFilter = new DirectoryFilter();
	private static final SuffixFilenameFilter classFileFilter = new SuffixFilenameFilter(".class");

	public JavaTools owner = null;

	private JFrame frame = null;
	private MenuActionListener listener = null;
	private JComboBox packageCombo = null;
	private JavaFileActions javaFileActions = null;
	private ManifestActions manifestActions = null;
	private HtmlFileController htmlController = null;
	private ImageFileManager imageManager = null;
	private SoundFileController soundController = null;

	private String message = null;

	public PackageController(JavaTools parent) {
		owner = parent;
	}

	public final void bindComponents() {
		frame = owner.frame;
		listener = owner.actionHandler;
		packageCombo = owner.packageBox;
		javaFileActions = owner.javaFileTool;
		manifestActions = owner.manifestTool;
		htmlController = owner.htmlTool;
		imageManager = owner.imageTool;
		soundController = owner.soundTool;
	}

	public final void createPackage() {
		File dir = null;
		message = "Enter Package Directory name (lowercase)";
		String dirName;
		if ((dirName = ToolsUtil.askInput(message)) == null) {
			return;  // cancelled by user
		} else if (!ToolsUtil.isLowerCaseWord(dirName)) {
			message = "Invalid Package Directory name\n" + dirName;
			ToolsUtil.showError(message);
			return;
		}
		// An empty packagePath means the top level, so the new name is used alone; otherwise it is
		// appended, e.g. "a/b" plus "c" gives "a/b/c" with the platform separator.
		String packPath = owner.packagePath.equals("") ? dirName : owner.packagePath + File.separatorChar + dirName;
		dir = new File(EnvironmentConfig.srcDir + File.separatorChar + packPath);
		if (dir.isDirectory()) {
			message = "You can't create Package Directory\n" + packPath + "\nbecause it already exists";
			ToolsUtil.showError(message);
			return;
		} else if (!dir.getParentFile().canWrite()) {
			message = "You can't create Package Directory\n" + packPath + "\nbecause its parent isn't writable";
			ToolsUtil.showError(message);
			return;
		}
		// The source-folder directory is made first because selectPackage lists subdirectories of
		// the source folder only.
		dir.mkdirs();
		dir = new File(EnvironmentConfig.imagesDir + File.separatorChar + packPath);
		dir.mkdirs();
		dir = new File(EnvironmentConfig.soundsDir + File.separatorChar + packPath);
		dir.mkdirs();
		dir = new File(EnvironmentConfig.classesDir + File.separatorChar + packPath);
		dir.mkdirs();
		dir = new File(EnvironmentConfig.docsDir + File.separatorChar + packPath);
		dir.mkdirs();

		// A name other than "" or "First Name" makes selectPackage add it as one level below the
		// current package.
		selectPackage(dirName);
		// refresh the other five lists
		javaFileActions.refreshFileList("");
		manifestActions.refreshList("");
		htmlController.refreshHtmlList("");
		imageManager.refreshImageList("");
		soundController.refreshSoundList("");
	}

	public final void deletePackage() {
		// don't allow deletion of top-level package directory
		// An empty selected item is the top level, which may not be deleted.
		if (packageCombo.getSelectedItem().toString().equals("")) {
			message = "You can't delete Package Directory until you've selected Package Directory";
			ToolsUtil.showError(message, 30);
			return;
		}

		String packDir = owner.packagePath;
		// ensure that package directory is empty in all project folders
		// (if it isn't, you won't be able to delete it)
		if (!hasNoContents(packDir)) {
			message = "You can't delete Package Directory\n" + packDir + "\nuntil you've deleted its contents";
			ToolsUtil.showError(message);
			return;
		}
		// delete package subdirectory from each project folder
		File fileRef = new File(EnvironmentConfig.srcDir + File.separatorChar + packDir);
		if (!fileRef.canWrite()) {
			message = "You can't delete Package Directory\n" + packDir + "\nbecause it isn't writable";
			ToolsUtil.showError(message);
			return;
		}

		message = "Are you sure you want to delete Package Directory\n" + packDir;
		if (ToolsUtil.confirm(message) != JOptionPane.YES_OPTION) {
			return;
		}
		fileRef.delete();
		fileRef = new File(EnvironmentConfig.imagesDir + File.separatorChar + packDir);
		fileRef.delete();
		fileRef = new File(EnvironmentConfig.soundsDir + File.separatorChar + packDir);
		fileRef.delete();
		fileRef = new File(EnvironmentConfig.classesDir + File.separatorChar + packDir);
		fileRef.delete();
		fileRef = new File(EnvironmentConfig.docsDir + File.separatorChar + packDir);
		fileRef.delete();

		// The listener is detached so that changing the selection here does not fire a package
		// action recursively.
		packageCombo.removeActionListener(listener);
		// Index count - 1 is the parent level of the deleted package.
		packageCombo.setSelectedIndex(owner.packageLevels - 1);
		packageCombo.addActionListener(listener);
		selectPackage("First Name");
		// refresh the other five lists
		javaFileActions.refreshFileList("First Name");
		manifestActions.refreshList("Derive Name");
		htmlController.refreshHtmlList("Derive Name");
		imageManager.refreshImageList("First Name");
		soundController.refreshSoundList("First Name");
	}

	public final void selectPackageDirectory() {
		String levelName = null;
		// "SEPARATOR" is a divider rather than a package, so the selection moves to the entry
		// after it, the first subdirectory.
		if ((levelName = packageCombo.getSelectedItem().toString()).equals("SEPARATOR")) {
			packageCombo.setSelectedIndex(packageCombo.getSelectedIndex() + 1);
			levelName = packageCombo.getSelectedItem().toString();
		} else {
			// An empty levelName makes selectPackage take the selected combo item as the new
			// level.
			levelName = "";
		}
		selectPackage(levelName);
		// refresh the other five lists
		javaFileActions.refreshFileList("First Name");
		manifestActions.refreshList("Derive Name");
		htmlController.refreshHtmlList("Derive Name");
		imageManager.refreshImageList("First Name");
		soundController.refreshSoundList("First Name");
	}

	public final void deleteClassFiles() {
		if (packageCombo.getSelectedItem().toString().equals("")) {
			message = "You can't delete Class Files in Package Directory until you've selected Package Directory";
			ToolsUtil.showError(message);
			return;
		}
		String packDir = owner.packagePath;

		message = "Are you sure you want to delete Class Files in Package Directory and its descendants\n" + packDir;
		if (ToolsUtil.confirm(message) != JOptionPane.YES_OPTION) {
			return;
		}

		// The recursive deletion can take a while, so the wait cursor is shown until it returns.
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		deleteClassFilesIn(owner.packagePath);
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Rebuilds the package combo. Items 1..count are the path levels of the current package,
	 * followed by "SEPARATOR" and the sorted subdirectories when there are any. Picking an earlier
	 * level cuts the path back to it, and picking a subdirectory goes one level deeper. For
	 * example, items ["", "a", "b"] with count 2 give the path "a/b".
	 */
	public final void selectPackage(String levelName) {
		int count = owner.packageLevels;
		if (levelName.equals("") || levelName.equals("First Name")) {
			int newCount = packageCombo.getSelectedIndex();
			if (newCount < count) {
				count = newCount;
			} else if (newCount > count) {
				count += 1;
			}
			levelName = packageCombo.getSelectedItem().toString();
		} else {
			count += 1;
		}
		owner.packageLevels = count;
		// The listener is detached while items are removed and added so these edits do not trigger
		// selection actions.
		packageCombo.removeActionListener(listener);
		int numberMoreThanCount = packageCombo.getItemCount() - count;
		for (int i = 0; i < numberMoreThanCount; i += 1) {
			// Index count is removed as well and re-added just below as levelName, so the chosen
			// level always sits at index count.
			packageCombo.removeItemAt(count);
		}
		packageCombo.addItem(new TextHolder(levelName));
		packageCombo.setSelectedIndex(count);
		String pathname = "";
		// Item 0 is left out, so count 0 gives the empty top-level path.
		for (int i = 1; i < count + 1; i += 1) {
			if (i > 1) {
				pathname += File.separatorChar;
			}
			pathname += packageCombo.getItemAt(i).toString();
		}
		owner.packagePath = pathname;

		String[] nextLevels = null;
		File fileRef = (pathname.equals("")) ? new File(EnvironmentConfig.srcDir) : new File(EnvironmentConfig.srcDir + File.separatorChar + pathname);
		nextLevels = fileRef.list(directoryFilter);
		// Sorting lists the subdirectories alphabetically in the combo.
		Arrays.sort(nextLevels);
		// if at least one subdirectory, add separator
		if (nextLevels.length > 0) {
			packageCombo.addItem(new TextHolder("SEPARATOR"));
		}
		for (int i = 0; i < nextLevels.length; i += 1) {
			packageCombo.addItem(new TextHolder(nextLevels[i]));
		}
		packageCombo.addActionListener(listener);
		owner.updateToolTips();
	}

	/**
	 * This method removes each .class file from the specified directory and its
	 * descendants. At the same time, it ensures that each package directory
	 * exists.
	 *
	 * @param packDir package directory whose contents are to be deleted
	 */
	private void deleteClassFilesIn(String packDir) {
		// The classes tree mirrors the source tree, so missing directories are created as the
		// recursion walks down it.
		String dirname = EnvironmentConfig.classesDir + File.separatorChar + packDir;
		File directory = new File(dirname);
		// add directory if it doesn't exist
		directory.mkdirs();
		// delete all Class Files inside directory
		String[] classPathnames = directory.list(classFileFilter);
		File classFile = null;
		for (int i = 0; i < classPathnames.length; i += 1) {
			classFile = new File(dirname + File.separatorChar + classPathnames[i]);
			classFile.delete();
		}
		// delete all Class Files inside subdirectories
		String[] nextLevels = directory.list(directoryFilter);
		for (int i = 0; i < nextLevels.length; i += 1) {
			// Subdirectories are passed on as paths relative to the classes folder.
			deleteClassFilesIn(packDir + File.separatorChar + nextLevels[i]);
		}
	}

	/**
	 * Checks the source, image and sound folders only; the classes and docs folders are not
	 * examined.
	 */
	private static boolean hasNoContents(String packDir) {
		File fileRef = null;
		// check package directory: Source Folder
		fileRef = new File(EnvironmentConfig.srcDir + File.separatorChar + packDir);
		if (fileRef.list().length > 0) {
			return false;
		}
		// check package directory: Image Folder
		fileRef = new File(EnvironmentConfig.imagesDir + File.separatorChar + packDir);
		if (fileRef.list().length > 0) {
			return false;
		}
		// check package directory: Sound Folder
		fileRef = new File(EnvironmentConfig.soundsDir + File.separatorChar + packDir);
		if (fileRef.list().length > 0) {
			return false;
		}
		return true;
	}

} // end of package controller
