package javatools;

import java.awt.Container;
import java.awt.Cursor;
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
import javax.swing.text.DefaultEditorKit;

// Referenced classes of package javatools:
//            StartableThread, JavaTools, ToolsUtil, EditorTextArea, 
//            EnvironmentConfig, ClassDependencyScanner, SelectAllAction

public final class ImportCheckFrame extends StartableThread
{

	private static final KeyStroke selectAllKey;
	private static final KeyStroke copyKey;
	private JavaTools tools;
	private String className;
	private JFrame frame;
	private Container contentPane;
	private EditorTextArea outputArea;
	public TreeSet declaredImports;
	public TreeSet classImports;
	public TreeSet unusedImports;
	public TreeSet redundantImports;
	public TreeSet missingImports;
	private File sourceFile;
	private String classFileName;
	private String ownClassName;

	public ImportCheckFrame(JavaTools javatools, String s)
	{
		tools = null;
		className = null;
		frame = null;
		contentPane = null;
		outputArea = null;
		declaredImports = null;
		classImports = null;
		unusedImports = null;
		redundantImports = null;
		missingImports = null;
		sourceFile = null;
		classFileName = null;
		ownClassName = null;
		setName(ToolsUtil.simpleName(getClass().getName()));
		tools = javatools;
		className = s;
		sourceFile = new File((new StringBuffer(String.valueOf(EnvironmentConfig.srcDir))).append(File.separatorChar).append(s).toString());
		classFileName = (new StringBuffer(String.valueOf(ToolsUtil.stripExtension(s)))).append(".class").toString();
		ownClassName = ToolsUtil.fileToClassName(classFileName);
	}

	/**
	 * Runs on its own thread: collects imports from source and class file, then lists unused,
	 * redundant and missing ones. Unused must be computed first, as the other two read it.
	 */
	public final void run()
	{
		// 3 is WAIT_CURSOR and 0 is DEFAULT_CURSOR.
		tools.frame.setCursor(Cursor.getPredefinedCursor(3));
		createFrame("Check Imports " + className);
		createOutputArea();
		loadDeclaredImports();
		loadClassImports();
		computeUnusedImports();
		computeRedundantImports();
		computeMissingImports();
		appendImportSection("\nUnused Imports:", unusedImports);
		appendImportSection("\nRedundant Imports:", redundantImports);
		appendImportSection("\nMissing Imports:", missingImports);
		tools.frame.setCursor(Cursor.getPredefinedCursor(0));
		frame.pack();
		frame.setVisible(true);
	}

	private void createFrame(String s)
	{
		frame = new JFrame(s);
		frame.addWindowListener(new WindowAdapter() {

			private ImportCheckFrame outer;
	{
		outer = ImportCheckFrame.this;
	}
		public final void windowActivated(WindowEvent windowevent)
		{
			ToolsUtil.ensureCaretVisible(ImportCheckFrame.getOutputArea(outer));
		}

			public final void windowDeiconified(WindowEvent windowevent)
			{
				ToolsUtil.ensureCaretVisible(ImportCheckFrame.getOutputArea(outer));
			}

		}
);
		// 2 is DISPOSE_ON_CLOSE.
		frame.setDefaultCloseOperation(2);
		frame.setIconImage(EnvironmentConfig.fieldBirdIcon);
		contentPane = frame.getContentPane();
	}

	private void createOutputArea()
	{
		outputArea = new EditorTextArea();
		outputArea.setEditable(false);
		outputArea.setLineWrap(true);
		// 22 and 31 are VERTICAL_SCROLLBAR_ALWAYS and HORIZONTAL_SCROLLBAR_NEVER; line wrap makes
		// a horizontal bar unneeded.
		contentPane.add(new JScrollPane(outputArea, 22, 31));
		InputMap inputmap = outputArea.getInputMap();
		inputmap.put(selectAllKey, "select-all");
		inputmap.put(copyKey, "copy-to-clipboard");
		ActionMap actionmap = outputArea.getActionMap();
		actionmap.put("select-all", new SelectAllAction());
		actionmap.put("copy-to-clipboard", new DefaultEditorKit.CopyAction());
	}

	private void loadDeclaredImports()
	{
		declaredImports = new TreeSet();
		BufferedReader bufferedreader = null;
		try
		{
			bufferedreader = ToolsUtil.openReader(sourceFile);
			// Comment state carries across lines, so it is reset before each new pass over the
			// file.
			ToolsUtil.resetCommentState();
			Object obj = null;
			String s;
			while((s = bufferedreader.readLine()) != null) 
			{
				String s1;
				if((s1 = parseImportLine(s)) != null)
					declaredImports.add(s1);
			}
			bufferedreader.close();
			bufferedreader = null;
		}
		catch(IOException ioexception)
		{
			System.out.println(ioexception);
		}
		ToolsUtil.closeStream(bufferedreader);
	}

	private void loadClassImports()
	{
		classImports = ClassDependencyScanner.getDependencies(classFileName);
	}

	/**
	 * Keeps as used every declared import, except the class itself, whose simple name shows up in
	 * the source, and every wildcard covering a used class dependency; all other declared imports
	 * are unused.
	 */
	private void computeUnusedImports()
	{
		TreeSet treeset = new TreeSet();
		Iterator iterator = declaredImports.iterator();
		do
		{
			if(!iterator.hasNext())
				break;
			String s;
			if(!(s = iterator.next().toString()).equals(ownClassName) && isImportUsed(s))
				treeset.add(s);
		} while(true);
		iterator = classImports.iterator();
		do
		{
			if(!iterator.hasNext())
				break;
			String s1;
			if(isImportUsed((s1 = iterator.next().toString())))
			{
				String s2 = (new StringBuffer(String.valueOf(ToolsUtil.getPackageFromPath(s1)))).append(".*").toString();
				if(declaredImports.contains(s2))
					treeset.add(s2);
			}
		} while(true);
		unusedImports = new TreeSet(declaredImports);
		unusedImports.removeAll(treeset);
	}

	/**
	 * An import seen twice is redundant unless already unused. A wildcard is also redundant when
	 * an explicit import from the same package exists, e.g. "a.b.C" with "a.b.*"; a
	 * default-package class maps to "*".
	 */
	private void computeRedundantImports()
	{
		TreeSet treeset = new TreeSet();
		TreeSet treeset1 = new TreeSet();
		redundantImports = new TreeSet();
		BufferedReader bufferedreader = null;
		try
		{
			bufferedreader = ToolsUtil.openReader(sourceFile);
			ToolsUtil.resetCommentState();
			Object obj = null;
			String s;
			while((s = bufferedreader.readLine()) != null) 
			{
				String s1;
				if((s1 = parseImportLine(s)) != null)
					if(treeset.contains(s1))
					{
						if(!unusedImports.contains(s1))
							redundantImports.add(s1);
					} else
					{
						treeset.add(s1);
						if(s1.endsWith("*"))
							treeset1.add(s1);
					}
			}
			bufferedreader.close();
			bufferedreader = null;
		}
		catch(IOException ioexception)
		{
			System.out.println(ioexception);
		}
		ToolsUtil.closeStream(bufferedreader);
		Iterator iterator = treeset.iterator();
		do
		{
			if(!iterator.hasNext())
				break;
			String s2;
			if(!(s2 = iterator.next().toString()).endsWith("*"))
			{
				String s3;
				String s5 = (s3 = ToolsUtil.getPackageFromPath(s2)).equals("") ? "*" : (new StringBuffer(String.valueOf(s3))).append(".*").toString();
				if(treeset1.contains(s5) && !unusedImports.contains(s5))
					redundantImports.add(s5);
			}
		} while(true);
	}

	/**
	 * A dependency not imported is missing only if it is a java.lang class with no "java.lang.*"
	 * import, or a same-package class other than this class and its nested "$" classes, and its
	 * name is used in the source.
	 */
	private void computeMissingImports()
	{
		missingImports = new TreeSet();
		TreeSet treeset;
		(treeset = new TreeSet(classImports)).removeAll(declaredImports);
		Iterator iterator = treeset.iterator();
		do
		{
			if(!iterator.hasNext())
				break;
			String s;
			if(ToolsUtil.getPackageFromPath((s = iterator.next().toString())).equals("java.lang"))
			{
				if(!declaredImports.contains("java.lang.*") && isImportUsed(s))
					missingImports.add(s);
			} else
			{
				String s1;
				if(!s.equals(ownClassName) && !s.startsWith((new StringBuffer(String.valueOf(ownClassName))).append('$').toString()) && !(s1 = ToolsUtil.getPackageFromPath(s)).equals("") && s1.equals(ToolsUtil.getPackageFromPath(ownClassName)) && isImportUsed(s))
					missingImports.add(s);
			}
		} while(true);
	}

	private void appendImportSection(String s, TreeSet treeset)
	{
		outputArea.appendLine(s);
		if(treeset.size() > 0)
		{
			Iterator iterator = treeset.iterator();
			do
			{
				if(!iterator.hasNext())
					break;
				outputArea.appendLine((new StringBuffer("import ")).append(iterator.next().toString()).append(";").toString());
			} while(true);
		} else
		{
			outputArea.appendLine("None");
		}
	}

	/**
	 * Returns the name from a line that, after comments are stripped, is exactly "import" plus one
	 * token; static imports and multi-token lines give null.
	 */
	private static String parseImportLine(String s)
	{
		String s1 = ToolsUtil.stripComments(s);
		StringTokenizer stringtokenizer;
		if((stringtokenizer = new StringTokenizer(s1, " \t;")).countTokens() == 2)
		{
			if(stringtokenizer.nextToken().equals("import"))
				return stringtokenizer.nextToken();
			else
				return null;
		} else
		{
			return null;
		}
	}

	/**
	 * Rereads the source file on each call. Wildcards are never counted as used, and read errors
	 * count as not used.
	 */
	private boolean isImportUsed(String s)
	{
		String s1;
		if(!(s1 = ToolsUtil.simpleName(s)).equals("*"))
		{
			BufferedReader bufferedreader = null;
			try
			{
				bufferedreader = ToolsUtil.openReader(sourceFile);
				ToolsUtil.resetCommentState();
				Object obj = null;
				String s2;
				while((s2 = bufferedreader.readLine()) != null) 
					if(mentionsName(s1, s2))
					{
						ToolsUtil.closeStream(bufferedreader);
						return true;
					}
				bufferedreader.close();
				bufferedreader = null;
			}
			catch(IOException ioexception)
			{
				System.out.println(ioexception);
			}
			ToolsUtil.closeStream(bufferedreader);
			return false;
		} else
		{
			return false;
		}
	}

	/**
	 * True when the name appears as a whole identifier outside import lines and not right after a
	 * '.', so "List" matches in "List x" but not in "ArrayList" or "java.util.List".
	 */
	private static boolean mentionsName(String s, String s1)
	{
		String s2 = ToolsUtil.stripComments(s1);
		if(s2.equals("") || s2.startsWith("import "))
			return false;
		int i = s2.length();
		int j = s.length();
		for(int k = 0; (k = s2.indexOf(s, k)) > -1;)
		{
			if(k <= 0 || !Character.isJavaIdentifierPart(s2.charAt(k - 1)) && s2.charAt(k - 1) != '.')
			{
				// Moves k past the match so the search goes on, and sets it up for the
				// end-boundary check.
				k += j;
				if(k >= i || !Character.isJavaIdentifierPart(s2.charAt(k)))
					return true;
			} else
			{
				k += j;
			}
		}

		return false;
	}

	public static EditorTextArea getOutputArea(ImportCheckFrame importcheckframe)
	{
		return importcheckframe.outputArea;
	}

	static 
	{
		// Ctrl+A (65) and Ctrl+C (67) with CTRL_MASK (2).
		selectAllKey = KeyStroke.getKeyStroke(65, 2);
		copyKey = KeyStroke.getKeyStroke(67, 2);
	}
}
