/*
 * Turns the Java or HTML file chosen in the tools window into JDK command lines (javac, jar,
 * javadoc, javap, java, appletviewer) and hands each one to ProcessRunner, or starts an
 * ImportCheckFrame or DebugSession. Each public action reads the selected name from a combo box
 * and joins it with the package path from JavaTools. It then stops with an error dialog when
 * nothing is selected or when a needed file is missing, such as the compiled class, manifest, jar
 * or installed archive. The task fields are shared scratch that every launching action overwrites
 * just before starting its runner. bindComponents must run before any action, and the jar and
 * javadoc actions rely on ClassDependencyScanner to gather related classes and packages.
 */
package javatools;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.JFrame;

public final class CommandActions {

	/**
	 * Shared by every instance; jarContents uses these filters so an images or sounds folder is
	 * added to the jar only when it holds at least one matching file.
	 */
	private static final ImageFileFilter
					imageFilter = new ImageFileFilter();
	private static final SoundFileFilter
					soundFilter = new SoundFileFilter();

	/**
	 * Owner whose package path and widgets every action reads; it is set once in the constructor.
	 */
	private JavaTools
					tools = null;
	private JFrame
					frame = null;
	/**
	 * fileCombo supplies the Java file name for every action except executeHtml, which reads
	 * htmlCombo instead.
	 */
	private JComboBox
					fileCombo = null;
	private JComboBox
					htmlCombo = null;
	private JavaFileActions
					javaFileActions = null;
	private JFrame
					targetFrame = null;
	/**
	 * The task fields are per-call scratch: each action assigns them just before building its
	 * runner, so after a call they reflect only the last action.
	 */
	private String
					taskTitle = null;
	private String
					taskLabel = null;
	private String
					taskDoneMessage = null;
	private String
					taskCommand = null;
	/**
	 * Holds the last error text, which is only passed straight to ToolsUtil.showError.
	 */
	private String
					errorMessage = null;

	/**
	 * Only stores the owner; every other reference stays null until bindComponents copies it.
	 */
	public CommandActions(JavaTools tools) {
		this.tools = tools;
	}

	/**
	 * Must run after the tools frame has built its widgets; until then every action would fail on
	 * the null combos and Java file actions.
	 */
	public final void bindComponents() {
		this.frame = this.tools.frame;
		this.fileCombo = this.tools.javaFileBox;
		this.htmlCombo = this.tools.htmlFileBox;
		this.javaFileActions = this.tools.javaFileTool;
	}

	public final void compile() {
		final String name;
		// An empty selection stops the action with an error dialog; the same guard opens every
		// public action.
		if ((name = this.fileCombo.getSelectedItem().toString()).equals("")) {
			this.errorMessage = "You can't compile Java File until you've selected Java File";
			ToolsUtil.showError(this.errorMessage);
			return;
		}
		final String prefix_path;
		final String target;
		// With package path p and name Foo.java, target becomes p/Foo.java on a slash separator;
		// with an empty package path it is just Foo.java.
		if ((prefix_path = this.tools.packagePath).equals("")) {
			target = name;
		} else {
			target = (prefix_path + File.separatorChar + name);
		}
		// Earlier class files, jar and package docs for this name are removed before javac starts,
		// since the other actions only test whether such outputs exist and would otherwise accept
		// leftovers from a previous build.
		this.javaFileActions.deleteClassFiles(name);
		this.javaFileActions.deleteJarFile(name);
		this.javaFileActions.deletePackageDocs(name);
		this.targetFrame = this.frame;
		this.taskTitle = "Compile Java File " + target;
		this.taskDoneMessage = "Java File compiled successfully";
		// Paths are relative: classes is both classpath and output folder and src is the source
		// path, so flags -g give javac -g -classpath classes -sourcepath src -d classes
		// src/p/Foo.java. Empty compileFlags add nothing, avoiding a double space.
		this.taskCommand = "javac" +
			(JavaTools.compileFlags.equals("") ? "" : (" " + JavaTools.compileFlags))
			+ " -classpath "
			+ "classes"
			+ " -sourcepath "
			+ "src"
			+ " -d "
			+ "classes"
			+ " "
			+ ("src" + File.separatorChar + target);
		ProcessRunner
			.withFrameAndMessage(this.targetFrame, this.taskTitle, this.taskDoneMessage, this.taskCommand)
			.start();
	}

	public final void checkImports() {
		final String name;
		if ((name = this.fileCombo.getSelectedItem().toString()).equals("")) {
			this.errorMessage = "You can't check imports in Java File until you've selected Java File";
			ToolsUtil.showError(this.errorMessage);
			return;
		}
		final String name_noext;
		final String cls_name;
		// The import check needs the compiled class under classesDir, so the class path is derived
		// from the same base name and package path as the source.
		name_noext = ToolsUtil.stripExtension(name);
		cls_name = name_noext + ".class";
		final String prefix_path;
		final String source_path;
		final String cls_path;
		if ((prefix_path = this.tools.packagePath).equals("")) {
			source_path = name;
			cls_path = cls_name;
		} else {
			source_path = (prefix_path + File.separatorChar + name);
			cls_path = (prefix_path + File.separatorChar + cls_name);
		}
		if (new File(EnvironmentConfig.classesDir + File.separatorChar + cls_path).isFile()) {
			// ImportCheckFrame receives the package-relative source path, not one joined with a
			// source folder.
			final ImportCheckFrame task = new ImportCheckFrame(this.tools, source_path);
			task.start();
		} else {
			this.errorMessage = "You can't check imports in Java File until you've compiled Java File\n" + source_path;
			ToolsUtil.showError(this.errorMessage);
		}
	}

	public final void createJar() {
		final String name;
		if ((name = this.fileCombo.getSelectedItem().toString()).equals("")) {
			this.errorMessage = "You can't create Java Archive File until you've selected Java File";
			ToolsUtil.showError(this.errorMessage);
			return;
		}
		final String name_noext;
		final String mf_name;
		final String cls_name;
		final String jar_name;
		// With base name Foo and package p, the manifest is src/p/Foo.mf, the class
		// classes/p/Foo.class and the archive classes/p/Foo.jar.
		name_noext = ToolsUtil.stripExtension(name);
		mf_name = name_noext + ".mf";
		cls_name = name_noext + ".class";
		jar_name = name_noext + ".jar";
		final String prefix_path;
		final String source_path;
		final String mf_path;
		final String cls_path;
		final String jar_path;
		if ((prefix_path = this.tools.packagePath).equals("")) {
			source_path = name;
			mf_path = mf_name;
			cls_path = cls_name;
			jar_path = jar_name;
		} else {
			source_path = (prefix_path + File.separatorChar + name);
			mf_path = (prefix_path + File.separatorChar + mf_name);
			cls_path = (prefix_path + File.separatorChar + cls_name);
			jar_path = (prefix_path + File.separatorChar + jar_name);
		}
		// The manifest is checked before the class, so a user missing both is first told to create
		// the manifest.
		if (!new File(EnvironmentConfig.srcPath + File.separatorChar + mf_path).isFile()) {
			this.errorMessage = "You can't create Java Archive File until you've created Manifest File\n" + mf_path;
			ToolsUtil.showError(this.errorMessage);
			return;
		}
		if (!new File(EnvironmentConfig.classesDir + File.separatorChar + cls_path).isFile()) {
			this.errorMessage = "You can't create Java Archive File until you've compiled Java File\n" + source_path;
			ToolsUtil.showError(this.errorMessage);
			return;
		}
		this.targetFrame = this.frame;
		this.taskTitle = "Create Java Archive File " + jar_path;
		this.taskDoneMessage = "Java Archive File created successfully";
		// In jar cmf the m comes before the f, so the manifest path must precede the archive path.
		// If the scanner yields p/Foo.class and package p with images, the result is jar cmf
		// src/p/Foo.mf classes/p/Foo.jar -C classes p/Foo.class images/p.
		this.taskCommand = "jar cmf " + ("src" + File.separatorChar + mf_path) + " "
						+ ("classes" + File.separatorChar + jar_path)
						+ (CommandActions.jarContents(cls_path));
		ProcessRunner.withFrameAndMessage(this.targetFrame, this.taskTitle, this.taskDoneMessage,
			this.taskCommand).start();
	}

	public final void listJar() {
		final String name;
		if ((name = this.fileCombo.getSelectedItem().toString()).equals("")) {
			this.errorMessage = "You can't list Java Archive File until you've selected Java File";
			ToolsUtil.showError(this.errorMessage);
			return;
		}
		final String name_noext;
		final String jar_name;
		name_noext = ToolsUtil.stripExtension(name);
		jar_name = name_noext + ".jar";
		final String prefix_path;
		final String jar_path;
		if ((prefix_path = this.tools.packagePath).equals("")) {
			jar_path = jar_name;
		} else {
			jar_path = (prefix_path + File.separatorChar + jar_name);
		}
		if (!new File(EnvironmentConfig.classesDirAlt + File.separatorChar + jar_path).isFile()) {
			this.errorMessage = "You can't list Java Archive File until you've created Java Archive File\n" + jar_path;
			ToolsUtil.showError(this.errorMessage);
			return;
		}
		this.targetFrame = this.frame;
		this.taskTitle = "List Java Archive File " + jar_path;
		// jar tvf prints the archive's table of contents in verbose form; withFrame is used here
		// with no success message.
		this.taskCommand = "jar tvf " + ("classes" + File.separatorChar + jar_path);
		ProcessRunner.withFrame(this.targetFrame, this.taskTitle, this.taskCommand).start();
	}

	public final void createJavadoc() {
		final String name;
		if ((name = this.fileCombo.getSelectedItem().toString()).equals("")) {
			this.errorMessage = "You can't create Java Document Files until you've selected Java File";
			ToolsUtil.showError(this.errorMessage);
			return;
		}
		final String name_noext;
		final String cls_name;
		name_noext = ToolsUtil.stripExtension(name);
		cls_name = name_noext + ".class";
		final String prefix_path;
		final String source_path;
		final String cls_path;
		final String doc_path;
		if ((prefix_path = this.tools.packagePath).equals("")) {
			source_path = name;
			cls_path = cls_name;
			doc_path = name_noext;
		} else {
			source_path = (prefix_path + File.separatorChar + name);
			cls_path = (prefix_path + File.separatorChar + cls_name);
			doc_path = (prefix_path + File.separatorChar + name_noext);
		}
		// Both a compiled class and the installed documentation archive are required, and they are
		// checked in that order.
		if (!new File(EnvironmentConfig.classesDir + File.separatorChar + cls_path).isFile()) {
			this.errorMessage = "You can't create Java Document Files until you've compiled Java File\n" + source_path;
			ToolsUtil.showError(this.errorMessage);
			return;
		}
		if (!ArchiveInstaller.isDocArchivePresent()) {
			this.errorMessage = "You can't create Java Document Files until you've installed Java Document Archive File\n"
							+ ArchiveInstaller.docArchiveFile();
			ToolsUtil.showError(this.errorMessage);
			return;
		}
		File doc_dir;
		// An existing doc folder for this file is removed and recreated, so pages from an earlier
		// run do not linger beside the new output.
		if ((doc_dir = new File(EnvironmentConfig.docsDir + File.separatorChar + doc_path)).isDirectory()) {
			this.javaFileActions.deleteRecursively(doc_dir);
		}
		doc_dir.mkdirs();
		final String over_path;
		File over_file;
		// overview.html is written only when absent and its folder is writable; over_path stays
		// relative to docs for the -overview option.
		if (!(over_file = new File(EnvironmentConfig.docsDir + File.separatorChar + (over_path = doc_path + File.separatorChar + "overview.html"))).isFile()
		&& over_file.getParentFile().canWrite()) {
			CommandActions.writeOverview(over_file, name_noext);
		}
		final String doc_flags = JavaTools.documentFlags;
		final String overview_opts;
		final String pre_opts;
		final String jdk_version = EnvironmentConfig.jdkVersion;
		final String post_opts;
		final char sep = File.separatorChar;
		final String link_opt = " -link ";
		// This is a plain String.compareTo: a jdkVersion of 1.3.1 sorts below 1.4 and takes the
		// older option set, which lacks -quiet and -noqualifier all, while 1.4.2 takes the newer
		// set.
		if (jdk_version.compareTo("1.4") < 0) {
			overview_opts = " -overview docs" + sep + over_path + " " + doc_flags;
			pre_opts = " -author -d docs" + sep + doc_path +
					" -doctitle \"Java API Specification\""
							+ link_opt + ToolsUtil.quote(EnvironmentConfig.jdkApiDir) +
					" -nodeprecated" + " -nodeprecatedlist";
			post_opts = " -use -version ";
		} else {
			overview_opts = " -overview docs" + sep + over_path + " " + doc_flags + " -quiet";
			pre_opts = " -author -d docs" + sep + doc_path +
					" -doctitle \"Java API Specification\""
							+ link_opt + ToolsUtil.quote(EnvironmentConfig.jdkApiDir) +
					" -nodeprecated" + " -nodeprecatedlist";
			post_opts = " -noqualifier all -use -version ";
		}
		final String options;
		options = pre_opts + post_opts;
		this.targetFrame = this.frame;
		this.taskTitle = "Create Java Document Files " + source_path;
		this.taskDoneMessage = "Java Document Files created successfully";
		// For package p and Foo.java the newer set gives javadoc -overview
		// docs/p/Foo/overview.html <flags> -quiet -author -d docs/p/Foo -doctitle ... -link <api
		// dir> -nodeprecated -nodeprecatedlist -noqualifier all -use -version src/p/Foo.java, then
		// the sources from javadocSources. post_opts ends with a space to separate the source
		// path.
		this.taskCommand = "javadoc" + overview_opts + options + ("src"
						+ File.separatorChar + source_path) + (this.javadocSources(cls_path));
		ProcessRunner
			.withFrameAndMessage(this.targetFrame, this.taskTitle, this.taskDoneMessage, this.taskCommand)
			.start();
	}

	public final void browseJavadoc() {
		final String name;
		if ((name = this.fileCombo.getSelectedItem().toString()).equals("")) {
			this.errorMessage = "You can't browse Java Document Files until you've selected Java File";
			ToolsUtil.showError(this.errorMessage);
			return;
		}
		final String name_noext;
		final String html_name;
		name_noext = ToolsUtil.stripExtension(name);
		html_name = name_noext + ".html";
		final String prefix_path;
		final String html_path;
		final String doc_path;
		// Javadoc nests the class page under its package folder inside the output folder, so with
		// package p and base Foo the page is docs/p/Foo/p/Foo.html and the index is
		// docs/p/Foo/index.html; without a package both sit in docs/Foo.
		if ((prefix_path = this.tools.packagePath).equals("")) {
			doc_path = name_noext;
			html_path = doc_path + File.separatorChar + html_name;
		} else {
			doc_path = (prefix_path + File.separatorChar + name_noext);
			html_path = (doc_path + File.separatorChar + prefix_path
							+ File.separatorChar + html_name);
		}
		final File html_file;
		html_file = new File(EnvironmentConfig.docsDir + File.separatorChar + html_path);
		final String index_path;
		final File index_file;
		index_file = new File(EnvironmentConfig.docsDir + File.separatorChar + (index_path = doc_path + File.separatorChar + "index.html"));
		// Both pages must exist before the browser command runs, and the browser is given the
		// index rather than the class page.
		if (html_file.isFile() && index_file.isFile()) {
			this.taskCommand = EnvironmentConfig.browserCommand + " " + "docs"
							+ File.separatorChar + index_path;
			ProcessRunner.forCommand(this.taskCommand).start();
		} else {
			this.errorMessage = "You can't browse Java Document Files until you've created Java Document FIles";
			ToolsUtil.showError(this.errorMessage);
		}
	}

	public final void disassemble() {
		final String name;
		if ((name = this.fileCombo.getSelectedItem().toString()).equals("")) {
			this.errorMessage = "You can't disassemble Class File until you've selected Java File";
			ToolsUtil.showError(this.errorMessage);
			return;
		}
		final String name_noext;
		final String cls_name;
		name_noext = ToolsUtil.stripExtension(name);
		cls_name = name_noext + ".class";
		final String prefix_path;
		final String source_path;
		final String cls_path;
		if ((prefix_path = this.tools.packagePath).equals("")) {
			source_path = name;
			cls_path = cls_name;
		} else {
			source_path = (prefix_path + File.separatorChar + name);
			cls_path = (prefix_path + File.separatorChar + cls_name);
		}
		if (!new File(EnvironmentConfig.classesDir + File.separatorChar + cls_path).isFile()) {
			this.errorMessage = "You can't disassemble Class File until you've compiled Java File\n" + source_path;
			ToolsUtil.showError(this.errorMessage);
			return;
		}
		final String cls_className = ToolsUtil.fileToClassName(cls_path);
		this.targetFrame = this.frame;
		this.taskTitle = "Disassemble Class File " + cls_className;
		// javap -c prints bytecode and -private includes private members; the class is looked up
		// on the classes path under the name fileToClassName returns.
		this.taskCommand = "javap -c -private -classpath " + "classes" + " " + cls_className;
		ProcessRunner.withFrame(this.targetFrame, this.taskTitle, this.taskCommand).start();
	}

	public final void executeClass() {
		final String name;
		if ((name = this.fileCombo.getSelectedItem().toString()).equals("")) {
			this.errorMessage = "You can't execute Class File until you've selected Java File";
			ToolsUtil.showError(this.errorMessage);
			return;
		}
		final String name_noext;
		final String cls_name;
		name_noext = ToolsUtil.stripExtension(name);
		cls_name = name_noext + ".class";
		final String prefix_path;
		final String source_path;
		final String cls_path;
		if ((prefix_path = this.tools.packagePath).equals("")) {
			source_path = name;
			cls_path = cls_name;
		} else {
			source_path = (prefix_path + File.separatorChar + name);
			cls_path = (prefix_path + File.separatorChar + cls_name);
		}
		if (!new File(EnvironmentConfig.classesDir + File.separatorChar + cls_path).isFile()) {
			this.errorMessage = "You can't execute Class File until you've compiled Java File\n" + source_path;
			ToolsUtil.showError(this.errorMessage);
			return;
		}
		final String cls_className = ToolsUtil.fileToClassName(cls_path);
		// The runner gets a title and label but no frame, unlike the compile and jar actions.
		this.taskTitle = "Execute Class File " + cls_className;
		this.taskLabel = "Enter";
		// The no Direct Draw property is passed on only when Java Tools itself was started with it.
		this.taskCommand = "java" + (EnvironmentConfig.noDDrawProperty == null ? "" : " -Dsun.java2d.noddraw")
					+ " -classpath "
					+ "classes"
					+ " "
					+ cls_className
					+ (JavaTools.applicationArguments == null ? "" : (" " + JavaTools.applicationArguments));
		ProcessRunner.withTitleAndLabel(this.taskTitle, this.taskLabel, this.taskCommand).start();
	}

	public final void executeJar() {
		final String name;
		if ((name = this.fileCombo.getSelectedItem().toString()).equals("")) {
			this.errorMessage = "You can't execute Java Archive File until you've selected Java File";
			ToolsUtil.showError(this.errorMessage);
			return;
		}
		final String name_noext;
		final String jar_name;
		name_noext = ToolsUtil.stripExtension(name);
		jar_name = name_noext + ".jar";
		final String prefix_path;
		final String jar_path;
		if ((prefix_path = this.tools.packagePath).equals("")) {
			jar_path = jar_name;
		} else {
			jar_path = (prefix_path + File.separatorChar + jar_name);
		}
		if (!new File(EnvironmentConfig.classesDirAlt + File.separatorChar + jar_path).isFile()) {
			this.errorMessage = "You can't execute Java Archive File until you've created Java Archive File\n"
							+ jar_path;
			ToolsUtil.showError(this.errorMessage);
			return;
		}
		this.taskTitle = "Execute Java Archive File " + jar_path;
		this.taskLabel = "Enter";
		// With -jar the main class comes from the archive's manifest rather than a class name,
		// e.g. java -jar classes/p/Foo.jar followed by any application arguments.
		this.taskCommand = "java" + (EnvironmentConfig.noDDrawProperty == null ? "" : " -Dsun.java2d.noddraw") + " -jar "
					+ "classes" + File.separatorChar + jar_path +
					(JavaTools.applicationArguments == null ? "" : (" " + JavaTools.applicationArguments));
		ProcessRunner.withTitleAndLabel(this.taskTitle, this.taskLabel, this.taskCommand).start();
	}

	public final void executeHtml() {
		final String name;
		if ((name = this.htmlCombo.getSelectedItem().toString()).equals("")) {
			this.errorMessage = "You can't execute HTML File until you've selected HTML File";
			ToolsUtil.showError(this.errorMessage);
			return;
		}
		final String name_noext;
		final String name_noext_java;
		final String cls_name;
		// The expected source and class are derived from the HTML base name, so Foo.html with
		// package p is matched with p/Foo.java under srcDir and p/Foo.class under classesDir.
		name_noext = ToolsUtil.stripExtension(name);
		name_noext_java = name_noext + ".java";
		cls_name = name_noext + ".class";
		final String prefix_path;
		final String source_path;
		final String cls_path;
		if ((prefix_path = this.tools.packagePath).equals("")) {
			source_path = name_noext_java;
			cls_path = cls_name;
		} else {
			source_path = (prefix_path + File.separatorChar + name_noext_java);
			cls_path = (prefix_path + File.separatorChar + cls_name);
		}
		final File source_file;
		source_file = new File(EnvironmentConfig.srcDir + File.separatorChar + source_path);
		final File cls_file;
		cls_file = new File(EnvironmentConfig.classesDir + File.separatorChar + cls_path);
		// The compile check applies only when a matching .java exists under the source folder; an
		// HTML file with no such source is run without any check.
		if (source_file.isFile() && !cls_file.isFile()) {
			this.errorMessage = "You can't execute HTML File until you've compiled Java File\n"
							+ (source_path);
			ToolsUtil.showError(this.errorMessage);
			return;
		}
		this.taskTitle = "Execute HTML File " + name;
		// appletviewer receives the selected name as is, without the package path used for the
		// checks above.
		this.taskCommand = "appletviewer " + name;
		ProcessRunner.withTitle(this.taskTitle, this.taskCommand).start();
	}

	public final void debugClass() {
		final String name;
		if ((name = this.fileCombo.getSelectedItem().toString()).equals("")) {
			this.errorMessage = "You can't debug Class File until you've selected Java File";
			ToolsUtil.showError(this.errorMessage);
			return;
		}
		final String name_noext;
		final String cls_name;
		name_noext = ToolsUtil.stripExtension(name);
		cls_name = name_noext + ".class";
		final String prefix_path;
		final String source_path;
		final String cls_path;
		if ((prefix_path = this.tools.packagePath).equals("")) {
			source_path = name;
			cls_path = cls_name;
		} else {
			source_path = (prefix_path + File.separatorChar + name);
			cls_path = (prefix_path + File.separatorChar + cls_name);
		}
		if (!new File(EnvironmentConfig.classesDir + File.separatorChar + cls_path).isFile()) {
			this.errorMessage = "You can't debug Class File until you've compiled Java File\n" + source_path;
			ToolsUtil.showError(this.errorMessage);
			return;
		}
		// Debugging also needs the installed source archive; the compiled-class check runs first.
		if (!ArchiveInstaller.isSourceArchivePresent()) {
			this.errorMessage = "You can't debug Class File until you've installed Java Source Archive File\n"
							+ ArchiveInstaller.sourceArchiveFile();
			ToolsUtil.showError(this.errorMessage);
			return;
		}
		final String cls_className = ToolsUtil.fileToClassName(cls_path);
		// DebugSession gets the class name and the same application arguments the execute actions
		// use, which may be null.
		final DebugSession task = new DebugSession(cls_className, JavaTools.applicationArguments);
		task.start();
	}

	/**
	 * Writes a minimal HTML page whose body names the humanized package name; an IOException is
	 * only printed to standard output.
	 */
	private static void writeOverview(File aFile, String package_name) {
		final String package_name_humanize;
		package_name_humanize = ToolsUtil.humanize(package_name);
		PrintWriter writer = null;
		try {
			aFile.createNewFile();
			writer = ToolsUtil.openWriter(aFile);
			writer.println("<html>");
			writer.println("\t<head>");
			writer.println("\t</head>");
			writer.println("\t<body>");
			writer.println("\t\tThis is the Java API Specification for "
							+ package_name_humanize + ".");
			writer.println("\t</body>");
			writer.print("</html>");
			writer.flush();
			writer.close();
			// The writer is nulled after a normal close, so the trailing closeStream gets null on
			// success and the still-open writer only when an exception cut the write short.
			writer = null;
		} catch (final IOException e) {
			System.out.println(e);
		}
		ToolsUtil.closeStream(writer);
	}

	/**
	 * Follows the same write-then-close pattern as writeOverview, with fixed body text.
	 */
	private static void writePackageHtml(File aFile) {
		PrintWriter writer = null;
		try {
			aFile.createNewFile();
			writer = ToolsUtil.openWriter(aFile);
			writer.println("<html>");
			writer.println("\t<head>");
			writer.println("\t</head>");
			writer.println("\t<body>");
			writer.println("\t\tProvides interfaces and classes.");
			writer.println("\t</body>");
			writer.print("</html>");
			writer.flush();
			writer.close();
			writer = null;
		} catch (final IOException e) {
			System.out.println(e);
		}
		ToolsUtil.closeStream(writer);
	}

	// Builds the jar arguments: every related class file plus non-empty image and sound folders of its packages.
	private static String jarContents(String cls_path) {
		// TreeSets keep entries sorted and drop duplicates, so the argument order is stable and no
		// file is listed twice.
		final TreeSet class_set, package_set;
		Iterator classes, packages;
		class_set = new TreeSet();
		package_set = new TreeSet();
		ClassDependencyScanner.collectFiles(cls_path, class_set, package_set);
		final StringBuffer commandBuffer;
		commandBuffer = new StringBuffer();
		String cls_file, package_file, image_dir, sound_dir;
		File dir;
		classes = class_set.iterator();
		while (classes.hasNext()) {
			cls_file = classes.next().toString();
			// -C classes makes jar switch to the classes folder for each file, so entries are
			// stored under their package path without a classes prefix.
			commandBuffer.append(" -C ").append("classes").append(" ").append(cls_file);
		}
		packages = package_set.iterator();
		while (packages.hasNext()) {
			package_file = packages.next().toString();
			image_dir = "images" + File.separatorChar + package_file;
			// Resource folders are tested under userDir but appended as relative paths, so they
			// enter the archive as images/... and sounds/.... A folder with no matching files is
			// skipped, and all image folders are listed before all sound folders.
			if ((dir = new File(EnvironmentConfig.userDir + File.separatorChar + image_dir))
							.isDirectory()
							&& dir.list(CommandActions.imageFilter).length > 0) {
				commandBuffer.append(" ").append(image_dir);
			}
		}
		packages = package_set.iterator();
		while (packages.hasNext()) {
			package_file = packages.next().toString();
			sound_dir = "sounds" + File.separatorChar + package_file;
			if ((dir = new File(EnvironmentConfig.userDir + File.separatorChar + sound_dir))
							.isDirectory()
							&& dir.list(CommandActions.soundFilter).length > 0) {
				commandBuffer.append(" ").append(sound_dir);
			}
		}
		return commandBuffer.toString();
	}

	// Lists the sources of the other top-level classes and writes a package.html where one is missing.
	private String javadocSources(String own_class) {
		final TreeSet all_cls, all_package;
		final Iterator hier_cls, hier_package;
		all_cls = new TreeSet();
		all_package = new TreeSet();
		ClassDependencyScanner.collectFiles(own_class, all_cls, all_package);
		final StringBuffer arg_buffer;
		arg_buffer = new StringBuffer();
		hier_cls = all_cls.iterator();
		String hier_class;
		while (hier_cls.hasNext()) {
			hier_class = hier_cls.next().toString();
			// The file's own class is skipped because createJavadoc already passes its source.
			if (!hier_class.endsWith(own_class)) {
				// A '$' after the last separator marks a nested or anonymous class file, which has
				// no source of its own: p/Foo$1.class is skipped while p/Bar.class adds
				// srcDir/p/Bar.java. With no separator, lastIndexOf gives -1, so the search starts
				// at 0.
				if (hier_class.indexOf('$', (hier_class.lastIndexOf(File.separatorChar) + 1)) < 0) {
					final String hier_str, source_str;
					hier_str = ToolsUtil.stripExtension(hier_class);
					source_str = hier_str + ".java";
					arg_buffer.append(" ").append(EnvironmentConfig.srcDir).append(File.separatorChar).append(source_str);
				}
			}
		}
		hier_package = all_package.iterator();
		while (hier_package.hasNext()) {
			final String package_html;
			// For each related package, a package.html is created under srcDir only when absent
			// and its folder is writable, so an existing package description is never overwritten.
			package_html = hier_package.next().toString() + File.separatorChar + "package.html";
			final File html_file;
			if (!(html_file = new File(EnvironmentConfig.srcDir + File.separatorChar + package_html))
							.isFile()
			&& html_file.getParentFile().canWrite()) {
				CommandActions.writePackageHtml(html_file);
			}
		}
		return arg_buffer.toString();
	}
}
