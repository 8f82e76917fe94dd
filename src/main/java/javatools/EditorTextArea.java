package javatools;

import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.text.TextAction;

/**
*  Extend TextArea to add caret jump to beginning or end of line
*  whenever Home or End is pressed, as well as activate a
*  smart auto-indent function that adds leading spaces and tabs
*  to every line based on codes in the line above.
*
*  Also installs a caret that selects words.
*
*  Set auto-indent behavior in 'read' and 'createDefaultModel'.
*
***************************************************************
*/

public final class EditorTextArea extends JTextArea {
	private static final KeyStroke caretBeginLineKey = KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0);
	private static final KeyStroke caretEndLineKey = KeyStroke.getKeyStroke(KeyEvent.VK_END, 0);
	private static final KeyStroke selectBeginLineKey = KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.SHIFT_MASK);
	private static final KeyStroke selectEndLineKey = KeyStroke.getKeyStroke(KeyEvent.VK_END, InputEvent.SHIFT_MASK);
	private static final KeyStroke caretBeginPageKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.CTRL_MASK);
	private static final KeyStroke caretEndPageKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_MASK);
	private static final KeyStroke selectBeginPageKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
	private static final KeyStroke selectEndPageKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
	private static final KeyStroke caretPreviousWordKey = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK);
	private static final KeyStroke caretNextWordKey = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK);
	private static final KeyStroke selectPreviousWordKey = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
	private static final KeyStroke selectNextWordKey = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);

	// signal for use of auto-indent
	public boolean readComplete = false;

	public EditorTextArea() {
		this(24, 80); // default
	}

	/** Construct a text area with the given size.
	*
	*  @param rows number of rows
	*  @param columns number of columns
	*/
	public EditorTextArea(int rows, int columns) {
		// construct the TextArea
		super(rows, columns);

		// listener for getting caret offset when gaining focus
		addFocusListener(new FocusAdapter() {
			public final void focusGained(FocusEvent ev) {
				ToolsUtil.ensureCaretVisible((JTextComponent)ev.getSource());
			}
		} );

		// listener for getting caret offset when left button is clicked
		addMouseListener(new MouseAdapter() {
			public final void mouseClicked(MouseEvent ev) {
				if (ev.getModifiers() == InputEvent.BUTTON1_MASK &&
								ev.getClickCount() == 1 ) {
					ToolsUtil.ensureCaretVisible((JTextComponent)ev.getSource());
				}
			}
		} );

		// enable caret to perform selections of words
		setCaret(new WordSelectCaret());

		setFont(new Font("DialogInput", Font.PLAIN , 12));

		// revise the input map to allow for backward and forward word jumps
		// and caret or selection movement to begin/end line/page

		InputMap inputMap = getInputMap();
		inputMap.put(caretBeginLineKey, "caret-begin-line");
		inputMap.put(caretEndLineKey, "caret-end-line");
		inputMap.put(selectBeginLineKey, "selection-begin-line");
		inputMap.put(selectEndLineKey, "selection-end-line");
		inputMap.put(caretBeginPageKey, "caret-begin-page");
		inputMap.put(caretEndPageKey, "caret-end-page");
		inputMap.put(selectBeginPageKey, "selection-begin-page");
		inputMap.put(selectEndPageKey, "selection-end-page");
		inputMap.put(caretPreviousWordKey, "caret-previous-word");
		inputMap.put(caretNextWordKey, "caret-next-word");
		inputMap.put(selectPreviousWordKey, "selection-previous-word");
		inputMap.put(selectNextWordKey, "selection-next-word");

		// now register an action for each keystroke
		ActionMap actionMap = getActionMap();
		// listener to move caret with Home key or select with Shift + Home
		actionMap.put("caret-begin-line", new TextAction("caret-begin-line") {
			private final EditorTextArea editor = EditorTextArea.this;
			// action to perform when detected - needed in any Action
			public final void actionPerformed(ActionEvent ev) {
			// find out which command key was pressed
			String command = null;
			if ((command = getValue("Name").toString()).equals("caret-begin-line")) {
				editor.setCaretPosition(caretLineStartOf(editor));
			} else if (command.equals("selection-begin-line")) {
				editor.moveCaretPosition(caretLineStartOf(editor));
			} else if (command.equals("caret-end-line")) {
				editor.setCaretPosition(caretLineEndOf(editor));
			} else if (command.equals("selection-end-line")) {
				editor.moveCaretPosition(caretLineEndOf(editor));
			} else {
				System.out.println("Unknown action name " + command);
			}
				}
		} );
		actionMap.put("caret-end-line", new TextAction("caret-end-line") {
			private final EditorTextArea editor = EditorTextArea.this;
			// action to perform when detected - needed in any Action
			public final void actionPerformed(ActionEvent ev) {
			// find out which command key was pressed
			String command = null;
			if ((command = getValue("Name").toString()).equals("caret-begin-line")) {
				editor.setCaretPosition(caretLineStartOf(editor));
			} else if (command.equals("selection-begin-line")) {
				editor.moveCaretPosition(caretLineStartOf(editor));
			} else if (command.equals("caret-end-line")) {
				editor.setCaretPosition(caretLineEndOf(editor));
			} else if (command.equals("selection-end-line")) {
				editor.moveCaretPosition(caretLineEndOf(editor));
			} else {
				System.out.println("Unknown action name " + command);
			}
				}
		} );
		actionMap.put("selection-begin-line", new TextAction("selection-begin-line") {
			private final EditorTextArea editor = EditorTextArea.this;
			// action to perform when detected - needed in any Action
			public final void actionPerformed(ActionEvent ev) {
			// find out which command key was pressed
			String command = null;
			if ((command = getValue("Name").toString()).equals("caret-begin-line")) {
				editor.setCaretPosition(caretLineStartOf(editor));
			} else if (command.equals("selection-begin-line")) {
				editor.moveCaretPosition(caretLineStartOf(editor));
			} else if (command.equals("caret-end-line")) {
				editor.setCaretPosition(caretLineEndOf(editor));
			} else if (command.equals("selection-end-line")) {
				editor.moveCaretPosition(caretLineEndOf(editor));
			} else {
				System.out.println("Unknown action name " + command);
			}
				}
		} );
		actionMap.put("selection-end-line", new TextAction("selection-end-line") {
			private final EditorTextArea editor = EditorTextArea.this;
			// action to perform when detected - needed in any Action
			public final void actionPerformed(ActionEvent ev) {
			// find out which command key was pressed
			String command = null;
			if ((command = getValue("Name").toString()).equals("caret-begin-line")) {
				editor.setCaretPosition(caretLineStartOf(editor));
			} else if (command.equals("selection-begin-line")) {
				editor.moveCaretPosition(caretLineStartOf(editor));
			} else if (command.equals("caret-end-line")) {
				editor.setCaretPosition(caretLineEndOf(editor));
			} else if (command.equals("selection-end-line")) {
				editor.moveCaretPosition(caretLineEndOf(editor));
			} else {
				System.out.println("Unknown action name " + command);
			}
				}
		} );
		actionMap.put("caret-begin-page", new TextAction("caret-begin-page") {
			private final EditorTextArea editor = EditorTextArea.this;
			// action to perform when detected - needed in any Action
			public final void actionPerformed(ActionEvent ev) {
			// find out which command key was pressed
			String command = null;
			if ((command = getValue("Name").toString()).equals("caret-begin-page")) {
				editor.setCaretPosition(visibleTopOffset());
			} else if (command.equals("selection-begin-page")) {
				editor.moveCaretPosition(visibleTopOffset());
			} else if (command.equals("caret-end-page")) {
				editor.setCaretPosition(visibleBottomOffset());
			} else if (command.equals("selection-end-page")) {
				editor.moveCaretPosition(visibleBottomOffset());
			} else {
				System.out.println("Unknown action name " + command);
			}
				}
			// convenience routine for this action
			private int visibleTopOffset() {
				Rectangle visibleRect = new Rectangle();
				editor.computeVisibleRect(visibleRect);
				Point visibleTop = visibleRect.getLocation();
				return editor.viewToModel(visibleTop);
			}
			// convenience routine for this action
			private int visibleBottomOffset() {
				Rectangle visibleRect = new Rectangle();
				editor.computeVisibleRect(visibleRect);
				Point visibleBottom = new Point((visibleRect.x + visibleRect.width - 1),
				      (visibleRect.y + visibleRect.height - 1));
				return editor.viewToModel(visibleBottom);
			}

		} );
		actionMap.put("caret-end-page", new TextAction("caret-end-page") {
			private final EditorTextArea editor = EditorTextArea.this;
			// action to perform when detected - needed in any Action
			public final void actionPerformed(ActionEvent ev) {
			// find out which command key was pressed
			String command = null;
			if ((command = getValue("Name").toString()).equals("caret-begin-page")) {
				editor.setCaretPosition(visibleTopOffset());
			} else if (command.equals("selection-begin-page")) {
				editor.moveCaretPosition(visibleTopOffset());
			} else if (command.equals("caret-end-page")) {
				editor.setCaretPosition(visibleBottomOffset());
			} else if (command.equals("selection-end-page")) {
				editor.moveCaretPosition(visibleBottomOffset());
			} else {
				System.out.println("Unknown action name " + command);
			}
				}
			// convenience routine for this action
			private int visibleTopOffset() {
				Rectangle visibleRect = new Rectangle();
				editor.computeVisibleRect(visibleRect);
				Point visibleTop = visibleRect.getLocation();
				return editor.viewToModel(visibleTop);
			}
			// convenience routine for this action
			private int visibleBottomOffset() {
				Rectangle visibleRect = new Rectangle();
				editor.computeVisibleRect(visibleRect);
				Point visibleBottom = new Point((visibleRect.x + visibleRect.width - 1),
				      (visibleRect.y + visibleRect.height - 1));
				return editor.viewToModel(visibleBottom);
			}

		} );
		actionMap.put("selection-begin-page", new TextAction("selection-begin-page") {
			private final EditorTextArea editor = EditorTextArea.this;
			// action to perform when detected - needed in any Action
			public final void actionPerformed(ActionEvent ev) {
			// find out which command key was pressed
			String command = null;
			if ((command = getValue("Name").toString()).equals("caret-begin-page")) {
				editor.setCaretPosition(visibleTopOffset());
			} else if (command.equals("selection-begin-page")) {
				editor.moveCaretPosition(visibleTopOffset());
			} else if (command.equals("caret-end-page")) {
				editor.setCaretPosition(visibleBottomOffset());
			} else if (command.equals("selection-end-page")) {
				editor.moveCaretPosition(visibleBottomOffset());
			} else {
				System.out.println("Unknown action name " + command);
			}
				}
			// convenience routine for this action
			private int visibleTopOffset() {
				Rectangle visibleRect = new Rectangle();
				editor.computeVisibleRect(visibleRect);
				Point visibleTop = visibleRect.getLocation();
				return editor.viewToModel(visibleTop);
			}
			// convenience routine for this action
			private int visibleBottomOffset() {
				Rectangle visibleRect = new Rectangle();
				editor.computeVisibleRect(visibleRect);
				Point visibleBottom = new Point((visibleRect.x + visibleRect.width - 1),
				      (visibleRect.y + visibleRect.height - 1));
				return editor.viewToModel(visibleBottom);
			}

		} );
		actionMap.put("selection-end-page", new TextAction("selection-end-page") {
			private final EditorTextArea editor = EditorTextArea.this;
			// action to perform when detected - needed in any Action
			public final void actionPerformed(ActionEvent ev) {
			// find out which command key was pressed
			String command = null;
			if ((command = getValue("Name").toString()).equals("caret-begin-page")) {
				editor.setCaretPosition(visibleTopOffset());
			} else if (command.equals("selection-begin-page")) {
				editor.moveCaretPosition(visibleTopOffset());
			} else if (command.equals("caret-end-page")) {
				editor.setCaretPosition(visibleBottomOffset());
			} else if (command.equals("selection-end-page")) {
				editor.moveCaretPosition(visibleBottomOffset());
			} else {
				System.out.println("Unknown action name " + command);
			}
				}
			// convenience routine for this action
			private int visibleTopOffset() {
				Rectangle visibleRect = new Rectangle();
				editor.computeVisibleRect(visibleRect);
				Point visibleTop = visibleRect.getLocation();
				return editor.viewToModel(visibleTop);
			}
			// convenience routine for this action
			private int visibleBottomOffset() {
				Rectangle visibleRect = new Rectangle();
				editor.computeVisibleRect(visibleRect);
				Point visibleBottom = new Point((visibleRect.x + visibleRect.width - 1),
				      (visibleRect.y + visibleRect.height - 1));
				return editor.viewToModel(visibleBottom);
			}

		} );
		actionMap.put("caret-previous-word", new WordMoveAction("caret-previous-word"));
		actionMap.put("caret-next-word", new WordMoveAction("caret-next-word"));
		actionMap.put("selection-previous-word", new WordMoveAction("selection-previous-word"));
		actionMap.put("selection-next-word", new WordMoveAction("selection-next-word"));
	}

	/** Create a default model for the TextArea with auto-indent capability.
	*  The auto-indent operates only while a user is typing interactively.
	*
	*  @return a PlainDocument with auto-indent behavior
	*/
	public final Document createDefaultModel() {
		// create the document
		return new PlainDocument() {
			private final EditorTextArea editor = EditorTextArea.this;
			// the insertString function adds indent value read
			// from the parent line to any new line as it's entered
			public final void insertString(int offset, String str, AttributeSet attsSet) throws BadLocationException {

				// if enter pressed, look at indent on parent line
				if (isReadComplete(editor) && str != null && str.equals("\n")) {
					int parentLine = editor.getLineOfOffset(offset);
					int parentLineStart = editor.getLineStartOffset(parentLine);
					// only if Enter is NOT at beginning of parent line
					if (offset > parentLineStart) {
						String parentLineSoFar = null;
						int parentLineLength = offset - parentLineStart;
						parentLineSoFar = getText(parentLineStart, parentLineLength);

						// read the parent indent, e.g., leading tabs and spaces
						int parentIndent = 0;
						char next = '\u0000';
						while ( (parentIndent < parentLineLength) &&
										((next = parentLineSoFar.charAt(parentIndent)) == ' ' || next == '\t')) {
							parentIndent += 1;
						}
						// if parent indent exists, replicate it in child line
						if (parentIndent > 0) {
							// if only the indent precedes the caret, insert the newline before it
							if (offset == (parentLineStart + parentIndent)) {
								offset = parentLineStart;
							} else {
								String parentIndentCodes = parentLineSoFar.substring(0, parentIndent);
								str = str + parentIndentCodes;
							}
						}
					}
				}
				super.insertString(offset, str, attsSet);
			}
		};
	}

	/** Detect the end offset of the given line, limited to the
	*  length of the document.
	*
	*  @param line the line number
	*  @return the end offset of the line, or the length of the
	*          document, whichever is less
	*  @exception BadLocationException if the line number is not
	*             valid within the document
	*/
	public final int getLineEndOffset(int line) throws BadLocationException {
		int end = super.getLineEndOffset(line);
		int length = getDocument().getLength();
		if (end > length) {
			end = length;
		}
		return end;
	}

	/** Append a piece of text to the end of a text area.
	*
	*  @param s the text to be appended
	*/
	public final void appendText(String s) {
		append(s);
		// to show most recently-appended token
		setCaretPosition(getDocument().getLength());
	}

	/** Append a line of text to the end of a text area.
	*
	*  @param line the line of text to be appended
	*/
	public final void appendLine(String line) {
		append(line);
		appendNewline();
	}

	/** Remove all text from a text area.
	*/
	public final void clearText() {
		setText("");
	}

	/** Append a newline to the end of a text area.
	*/
	public final void appendNewline() {
		append("\n");
		// to show most recently-appended token
		setCaretPosition(getDocument().getLength());
	}

	/** Read text into a new auto-indenting document that replaces
	*  the current one.
	*
	*  @param reader the reader supplying the text
	*  @param filepath description of the stream (not used)
	*  @exception IOException if reading fails
	*/
	public final void read(Reader reader, Object filepath) throws IOException {
		// start with flag off
		readComplete = false;
		try {
			int previousTabSize = getTabSize();
			// create a new document that includes an auto-indent scheme
			final PlainDocument newDocument = new PlainDocument() {
				private final EditorTextArea editor = EditorTextArea.this;
				// the insertString function adds indent value read
				// from the parent line to any new line as it's entered
				public final void insertString(int offset, String str, AttributeSet attsSet) throws BadLocationException {

				// if enter pressed, look at indent on parent line
				if (isReadComplete(editor) && str != null && str.equals("\n")) {
					int parentLine = editor.getLineOfOffset(offset);
					int parentLineStart = editor.getLineStartOffset(parentLine);
					// only if Enter is NOT at beginning of parent line
					if (offset > parentLineStart) {
						String parentLineSoFar = null;
						int parentLineLength = offset - parentLineStart;
						parentLineSoFar = getText(parentLineStart, parentLineLength);

						// read the parent indent, e.g., leading tabs and spaces
						int parentIndent = 0;
						char next = '\u0000';
						while ( (parentIndent < parentLineLength) &&
										((next = parentLineSoFar.charAt(parentIndent)) == ' ' || next == '\t')) {
							parentIndent += 1;
						}
						// if parent indent exists, replicate it in child line
						if (parentIndent > 0) {
							// if only the indent precedes the caret, insert the newline before it
							if (offset == (parentLineStart + parentIndent)) {
								offset = parentLineStart;
							} else {
								String parentIndentCodes = parentLineSoFar.substring(0, parentIndent);
								str = str + parentIndentCodes;
							}
						}
					}
				}
				super.insertString(offset, str, attsSet);
				}
			};
			EditorKit editorKit = null;
			// use the editor kit of this text area's UI
			editorKit = getUI().getEditorKit(this);
			// have the editor kit read from the file
			editorKit.read(reader, newDocument, 0);
			// swap in new default model now having auto-indent feature
			SwingUtilities.invokeAndWait(new Runnable() {
				private Document document = null;
				private final EditorTextArea editor = EditorTextArea.this;
				{
					document = newDocument;
				}
				public final void run() {
					editor.setDocument(document);
				}
			} );
			setTabSize(previousTabSize);
		} catch (BadLocationException ble) {
				System.out.println(ble);
		} catch (InterruptedException ie) {
				System.out.println(ie);
		} catch (InvocationTargetException ite) {
				System.out.println(ite);
		}
		// raise flag now that auto-indent should be operating
		readComplete = true;
	}

	private int getCaretLineStart() {
		int pos = -1;
		try {
			pos = getLineStartOffset(getLineOfOffset(getCaretPosition()));
		} catch (BadLocationException ex) {
			System.out.println(ex);
		}
		return pos;
	}

	private int getCaretLineEnd() {
		int pos = -1;
		try {
			int line = getLineOfOffset(getCaretPosition());
			pos = getLineEndOffset(line);
			// unless this is the last line, back up before the newline
			if (line < (getLineCount()-1) || pos > getDocument().getLength()) {
				pos -= 1;
			}
		} catch (BadLocationException ex) {
			System.out.println(ex);
		}
		return pos;
	}

	/** Obtain the position of the beginning of the line containing the caret.
	*
	*  @param editor the EditorTextArea object being processed
	*  @return the caret position at the beginning of the line
	*          (or -1 if exception is thrown)
	*/
	public static int caretLineStartOf(EditorTextArea editor) {
		return editor.getCaretLineStart();
	}

	/** Obtain the position of the end of the line containing the caret.
	*
	*  @param editor the EditorTextArea object being processed
	*  @return the caret position at the very end of the line containing
	*          the caret, -1 if exception thrown
	*/
	public static int caretLineEndOf(EditorTextArea editor) {
		return editor.getCaretLineEnd();
	}

	/** Return whether reading has completed, which enables auto-indent.
	*
	*   @param editor the EditorTextArea object being processed
	*   @return true once reading has completed
	*/
	public static boolean isReadComplete(EditorTextArea editor) {
		return editor.readComplete;
	}

} // end of EditorTextArea class
