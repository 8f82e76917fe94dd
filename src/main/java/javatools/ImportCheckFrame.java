/*
 * Checks one Java source file's import statements against the classes its compiled class file
 * depends on, and shows the results in a read-only text window. It reports three lists: imports
 * never used, repeated imports plus wildcards whose package also has an explicit import, and
 * java.lang or same-package dependencies the source mentions without importing. run does all the
 * work on this thread in a fixed order. Declared imports and class dependencies load first, then
 * unused imports are computed, because the redundant check consults them, and missing imports come
 * last. Every "is this name used" question rereads the source file from disk and searches it for
 * the simple name.
 */
package javatools;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.text.DefaultEditorKit;

public final class ImportCheckFrame extends StartableThread
{

	private static final KeyStroke selectAllKey;
	private static final KeyStroke copyKey;
	private JavaTools tools;
	private String className;
	private JFrame frame;
	private Container contentPane;
	private EditorTextArea outputArea;
	/**
	 * Kept as TreeSets so each list prints sorted with no repeats; because declaredImports
	 * therefore holds one copy of each name, computeRedundantImports must reread the file to find
	 * duplicates.
	 */
	public TreeSet declaredImports;
	public TreeSet classImports;
	public TreeSet unusedImports;
	public TreeSet redundantImports;
	public TreeSet missingImports;
	private File sourceFile;
	private String classFileName;
	private String ownClassName;

	public ImportCheckFrame(JavaTools javaTools, String sourcePath)
	{
		setName(ToolsUtil.simpleName(getClass().getName()));
		tools = javaTools;
		className = sourcePath;
		// sourcePath is relative to EnvironmentConfig.srcDir; the class file name keeps that
		// relative path with the extension replaced by .class, and ownClassName derived from it
		// lets the checks leave out the class's own name.
		sourceFile = new File(EnvironmentConfig.srcDir + File.separatorChar + sourcePath);
		classFileName = ToolsUtil.stripExtension(sourcePath) + ".class";
		ownClassName = ToolsUtil.fileToClassName(classFileName);
	}

	public final void run()
	{
		// The owner window shows a wait cursor for the whole analysis and gets the default cursor
		// back before this window appears.
		tools.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		createFrame("Check Imports " + className);
		createOutputArea();
		// Order matters: computeUnusedImports and computeMissingImports read both loaded sets, and
		// computeRedundantImports consults unusedImports, so it must follow computeUnusedImports.
		loadDeclaredImports();
		loadClassImports();
		computeUnusedImports();
		computeRedundantImports();
		computeMissingImports();
		// Each section prints its heading and then one ready-to-paste import statement per entry,
		// or None when the set is empty.
		appendImportSection("\nUnused Imports:", unusedImports);
		appendImportSection("\nRedundant Imports:", redundantImports);
		appendImportSection("\nMissing Imports:", missingImports);
		tools.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		frame.pack();
		frame.setVisible(true);
	}

	private void createFrame(String title)
	{
		frame = new JFrame(title);
		frame.addWindowListener(new WindowAdapter() {

			// The anonymous listener keeps the enclosing instance and reaches its private text
			// area through the static getOutputArea accessor.
			private ImportCheckFrame outer;
	{
		outer = ImportCheckFrame.this;
	}
		// Both on activation and on restore from an icon, the output area is passed to
		// ToolsUtil.ensureCaretVisible.
		public final void windowActivated(WindowEvent event)
		{
			ToolsUtil.ensureCaretVisible(ImportCheckFrame.getOutputArea(outer));
		}

			public final void windowDeiconified(WindowEvent event)
			{
				ToolsUtil.ensureCaretVisible(ImportCheckFrame.getOutputArea(outer));
			}

		}
);
		// Closing disposes only this window, leaving the owner frame running.
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.setIconImage(EnvironmentConfig.fieldBirdIcon);
		contentPane = frame.getContentPane();
	}

	private void createOutputArea()
	{
		outputArea = new EditorTextArea();
		outputArea.setEditable(false);
		outputArea.setLineWrap(true);
		// Line wrap makes a horizontal bar unneeded.
		contentPane.add(new JScrollPane(outputArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER));
		// Ctrl+A and Ctrl+C from the static block are bound by name to a select-all action and the
		// editor kit's copy action, so text can still be selected and copied from the read-only
		// area.
		InputMap inputMap = outputArea.getInputMap();
		inputMap.put(selectAllKey, "select-all");
		inputMap.put(copyKey, "copy-to-clipboard");
		ActionMap actionMap = outputArea.getActionMap();
		actionMap.put("select-all", new SelectAllAction());
		actionMap.put("copy-to-clipboard", new DefaultEditorKit.CopyAction());
	}

	private void loadDeclaredImports()
	{
		declaredImports = new TreeSet();
		BufferedReader reader = null;
		try
		{
			reader = ToolsUtil.openReader(sourceFile);
			// Each pass over the file starts with resetCommentState, since stripComments is fed
			// one line at a time.
			ToolsUtil.resetCommentState();
			String line;
			while((line = reader.readLine()) != null) 
			{
				String importName;
				if((importName = parseImportLine(line)) != null)
					declaredImports.add(importName);
			}
			// reader is nulled after a clean close, so closeStream below is handed an open stream
			// only when an IOException ended the read early; the error is printed and the set
			// keeps whatever was read.
			reader.close();
			reader = null;
		}
		catch(IOException exception)
		{
			System.out.println(exception);
		}
		ToolsUtil.closeStream(reader);
	}

	private void loadClassImports()
	{
		// The returned set is compared directly with declared import names, so both must use the
		// same dotted form.
		classImports = ClassDependencyScanner.getDependencies(classFileName);
	}

	private void computeUnusedImports()
	{
		// An explicit import counts as used when its simple name appears outside import lines; the
		// class's own name is never added, so an import of it always ends up unused.
		TreeSet usedImports = new TreeSet();
		Iterator iterator = declaredImports.iterator();
		while(iterator.hasNext())
		{
			String declared;
			if(!(declared = iterator.next().toString()).equals(ownClassName) && isImportUsed(declared))
				usedImports.add(declared);
		}
		// Wildcards can't be matched by name, so a declared wildcard counts as used when some
		// dependency from its package is named in the source. Example: declared java.util.*,
		// dependency java.util.List and a line "List x;" mark java.util.* used.
		iterator = classImports.iterator();
		while(iterator.hasNext())
		{
			String dependency;
			if(isImportUsed((dependency = iterator.next().toString())))
			{
				String wildcard = ToolsUtil.getPackageFromPath(dependency) + ".*";
				if(declaredImports.contains(wildcard))
					usedImports.add(wildcard);
			}
		}
		// Unused is a copy of the declared set minus the used set, leaving declaredImports itself
		// unchanged.
		unusedImports = new TreeSet(declaredImports);
		unusedImports.removeAll(usedImports);
	}

	private void computeRedundantImports()
	{
		// First pass: a name seen again on a later import line is redundant, reported once and
		// only if it is not already in the unused list.
		TreeSet seenImports = new TreeSet();
		TreeSet wildcardImports = new TreeSet();
		redundantImports = new TreeSet();
		BufferedReader reader = null;
		try
		{
			reader = ToolsUtil.openReader(sourceFile);
			ToolsUtil.resetCommentState();
			String line;
			while((line = reader.readLine()) != null) 
			{
				String importName;
				if((importName = parseImportLine(line)) != null)
					if(seenImports.contains(importName))
					{
						if(!unusedImports.contains(importName))
							redundantImports.add(importName);
					} else
					{
						seenImports.add(importName);
						if(importName.endsWith("*"))
							wildcardImports.add(importName);
					}
			}
			reader.close();
			reader = null;
		}
		catch(IOException exception)
		{
			System.out.println(exception);
		}
		ToolsUtil.closeStream(reader);
		// Second pass: for each explicit import, its package wildcard is built, with plain "*" for
		// a name with no package. If that wildcard was also declared and is not unused, the
		// wildcard is reported. Example: java.io.File plus a used java.io.* reports java.io.*.
		Iterator iterator = seenImports.iterator();
		while(iterator.hasNext())
		{
			String importName;
			if(!(importName = iterator.next().toString()).endsWith("*"))
			{
				String packageName;
				String wildcard = (packageName = ToolsUtil.getPackageFromPath(importName)).equals("") ? "*" : packageName + ".*";
				if(wildcardImports.contains(wildcard) && !unusedImports.contains(wildcard))
					redundantImports.add(wildcard);
			}
		}
	}

	private void computeMissingImports()
	{
		missingImports = new TreeSet();
		// Only dependencies with no exact declared import are candidates.
		TreeSet undeclared;
		(undeclared = new TreeSet(classImports)).removeAll(declaredImports);
		Iterator iterator = undeclared.iterator();
		while(iterator.hasNext())
		{
			String dependency;
			// A java.lang dependency is reported when the source names it and java.lang.* is not
			// declared.
			if(ToolsUtil.getPackageFromPath((dependency = iterator.next().toString())).equals("java.lang"))
			{
				if(!declaredImports.contains("java.lang.*") && isImportUsed(dependency))
					missingImports.add(dependency);
			} else
			{
				String packageName;
				// Any other dependency is reported only if it is neither the class itself nor a
				// nested class (own name plus '$'), sits in the same named package as the class,
				// and is mentioned in the source; dependencies from other packages are skipped.
				if(!dependency.equals(ownClassName) && !dependency.startsWith(ownClassName + '$') && !(packageName = ToolsUtil.getPackageFromPath(dependency)).equals("") && packageName.equals(ToolsUtil.getPackageFromPath(ownClassName)) && isImportUsed(dependency))
					missingImports.add(dependency);
			}
		}
	}

	private void appendImportSection(String heading, TreeSet imports)
	{
		outputArea.appendLine(heading);
		if(imports.size() > 0)
		{
			Iterator iterator = imports.iterator();
			while(iterator.hasNext())
				outputArea.appendLine("import " + iterator.next().toString() + ";");
		} else
		{
			outputArea.appendLine("None");
		}
	}

	private static String parseImportLine(String line)
	{
		String code = ToolsUtil.stripComments(line);
		StringTokenizer tokenizer;
		// Split on spaces, tabs and semicolons, a line counts only with exactly two tokens, the
		// first being import. "import java.util.List;" returns java.util.List. "import static
		// a.b.C;" (three tokens) returns null, as does any line with more code after the
		// semicolon.
		if((tokenizer = new StringTokenizer(code, " \t;")).countTokens() == 2)
		{
			if(tokenizer.nextToken().equals("import"))
				return tokenizer.nextToken();
			else
				return null;
		} else
		{
			return null;
		}
	}

	private boolean isImportUsed(String importName)
	{
		String name;
		// A wildcard's simple name is "*", which is never searched for, so wildcards always report
		// false here.
		if(!(name = ToolsUtil.simpleName(importName)).equals("*"))
		{
			BufferedReader reader = null;
			try
			{
				reader = ToolsUtil.openReader(sourceFile);
				ToolsUtil.resetCommentState();
				String line;
				// Reads from the top of the file on every call and stops at the first line that
				// mentions the name; the reader is closed before that early return because it
				// skips the closeStream below.
				while((line = reader.readLine()) != null) 
					if(mentionsName(name, line))
					{
						ToolsUtil.closeStream(reader);
						return true;
					}
				reader.close();
				reader = null;
			}
			catch(IOException exception)
			{
				System.out.println(exception);
			}
			ToolsUtil.closeStream(reader);
			return false;
		} else
		{
			return false;
		}
	}

	private static boolean mentionsName(String name, String line)
	{
		String code = ToolsUtil.stripComments(line);
		// Empty lines after comment stripping and lines starting with "import " are skipped, so an
		// import statement never counts as a use of itself.
		if(code.equals("") || code.startsWith("import "))
			return false;
		int codeLength = code.length();
		int nameLength = name.length();
		for(int index = 0; (index = code.indexOf(name, index)) > -1;)
		{
			// A hit counts only when no identifier character or dot precedes it, so java.util.List
			// is not a use of List and ArrayList never matches List.
			if(index <= 0 || !Character.isJavaIdentifierPart(code.charAt(index - 1)) && code.charAt(index - 1) != '.')
			{
				// Moves index past the match so the search goes on, and sets it up for the
				// end-boundary check.
				index += nameLength;
				// The character after the hit must also end the identifier: in "List<String> a;"
				// the '<' ends List and the line matches, while "Lists" fails and the search
				// continues past the hit.
				if(index >= codeLength || !Character.isJavaIdentifierPart(code.charAt(index)))
					return true;
			} else
			{
				index += nameLength;
			}
		}

		return false;
	}

	/**
	 * Static accessor the anonymous window listener uses to reach the private text area.
	 */
	public static EditorTextArea getOutputArea(ImportCheckFrame importCheckFrame)
	{
		return importCheckFrame.outputArea;
	}

	static 
	{
		selectAllKey = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK);
		copyKey = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK);
	}
}
