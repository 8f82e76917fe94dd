/*
 * Runs the menu and toolbar commands of one editor window. actionPerformed matches the action
 * command string and calls a private handler for file handling, clipboard, undo and redo, case
 * change, indentation, brace matching, or search and replace. bindComponents must run first: it
 * copies the window's frame, text area, undo manager, chooser, search dialog and Save/Undo/Redo
 * controls into fields that the handlers use. The enabled state of the Save menu item stands for
 * "unsaved changes". confirmDiscardChanges reads it, while writeFile, resetDocument, undo and redo
 * set it.
 */
package javatools;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Holds no state of its own beyond what bindComponents copies in, plus scratch fields shared
 * between a handler and its helpers during one command.
 */
public final class EditCommands implements ActionListener {

	private EditWindow editWindow = null;
	/**
	 * Copied from the window's fullMode; exitEdit ends the process only when this is true and the
	 * last window closes.
	 */
	public boolean exitOnLastWindow = false;
	private DocumentCaretUpdater documentListener = null;
	private EditUndoManager undoManager = null;
	private JFrame frame = null;
	private JMenuItem saveMenuItem = null;
	private JMenuItem undoMenuItem = null;
	private JMenuItem redoMenuItem = null;
	private JButton saveButton = null;
	private JButton undoButton = null;
	private JButton redoButton = null;
	private EditorTextArea textArea = null;
	private SearchDialog searchDialog = null;
	private DirectoryNavigatingFileChooser fileChooser = null;
	private String currentFilePath = null;
	/**
	 * Nesting depth used by the two brace-matching helpers; jumpToMatchingBrace resets it to zero
	 * before each search.
	 */
	private int braceDepth = 0;
	/**
	 * The brace pair being matched, set by jumpToMatchingBrace before either helper runs; the
	 * helpers read these fields rather than taking parameters.
	 */
	private char openBrace = '\0';
	private char closeBrace = '\0';
	private String browseCommand = null;
	/**
	 * Top-level window of the component that fired the current command; copySelectionToSearch
	 * compares it with the search dialog.
	 */
	private Container eventWindow = null;
	/**
	 * Snapshot of the whole text, taken by jumpToMatchingBrace and read by both brace-matching
	 * helpers.
	 */
	private String searchText = null;
	private String message = null;

	public EditCommands(EditWindow editWindow) {
		this.editWindow = editWindow;
	}

	/**
	 * Must be called after the EditWindow has built its components and before any command arrives,
	 * or the handlers dereference null fields. It copies references, so later replacement of a
	 * component in EditWindow is not seen here.
	 */
	public final void bindComponents() {

		exitOnLastWindow = editWindow.fullMode;
		documentListener = editWindow.documentHandler;
		undoManager = editWindow.undoHandler;
		frame = editWindow.frame;
		saveMenuItem = editWindow.saveItem;
		undoMenuItem = editWindow.undoItem;
		redoMenuItem = editWindow.redoItem;
		saveButton = editWindow.saveButton;
		undoButton = editWindow.undoButton;
		redoButton = editWindow.redoButton;
		textArea = editWindow.textArea;
		fileChooser = editWindow.fileChooser;
		searchDialog = editWindow.searchDialog;
		currentFilePath = editWindow.filePath;
	}

	public final void actionPerformed(ActionEvent e) {

		// The cast assumes every registered source is a JComponent. The ancestor is saved so
		// search commands can tell whether they came from the search dialog.
		eventWindow = ((JComponent) e.getSource()).getTopLevelAncestor();

		String command = null;
		if ((command = e.getActionCommand()).equals("Create New File")) {
			newWindow();
		} else if (command.equals("Open File")) {
			openFile();
		} else if (command.equals("Close File")) {
			closeFile();
		} else if (command.equals("Save File")) {
			saveFile();
		} else if (command.equals("Save As File")) {
			saveFileAs();
		} else if (command.equals("Change Page Setup")) {
			changePageSetup();
		} else if (command.equals("Print File")) {
			printFile();
		} else if (command.equals("Show File Properties")) {
			showFileProperties();
		} else if (command.equals("Browse File")) {
			browseFile();
		} else if (command.equals("Delete File or Directory")) {
			deleteFile();
		} else if (command.equals("Exit Edit")) {
			exitEdit();
		} else if (command.equals("Select All Text")) {
			selectAllText();
		} else if (command.equals("Select Text in Group")) {
			jumpToMatchingBrace();
		} else if (command.equals("Cut Selected Text to Clipboard")) {
			cutText();
		} else if (command.equals("Copy Selected Text to Clipboard")) {
			copyText();
		} else if (command.equals("Paste Clipboard on Selected Text")) {
			pasteText();
		} else if (command.equals("Undo Last Edit")) {
			undoEdit();
		} else if (command.equals("Redo Last Undone Edit")) {
			redoEdit();
		} else if (command.equals("Convert Selected Text to Uppercase")) {
			convertToUppercase();
		} else if (command.equals("Convert Selected Text to Lowercase")) {
			convertToLowercase();
		} else if (command.equals("Indent Selected Text")) {
			indentText();
		} else if (command.equals("Unindent Selected Text")) {
			unindentText();
		} else if (command.equals("Search for Selected Text")) {
			searchSelectedText();
		} else if (command.equals("Search Forward for Selected Text")) {
			searchForward();
		} else if (command.equals("Search Backward for Selected Text")) {
			searchBackward();
		} else if (command.equals("Replace Selected Text")) {
			replaceSelectedText();
		} else if (command.equals("Search and Replace Selected Text")) {
			searchAndReplace();
		} else if (command.equals("Search Forward and Replace Selected Text")) {
			searchForwardAndReplace();
		} else if (command.equals("Search Backward and Replace Selected Text")) {
			searchBackwardAndReplace();
		} else if (command.equals("Show Search and Replace Dialog")) {
			showSearchDialog();
		} else if (command.equals("Cancel Search for Selected Text")) {
			cancelSearch();
		} else if (command.equals("About Edit")) {
			showAbout();
		} else {
			// Unmatched command strings are only logged; the command strings above must match the
			// ones set on the menu items and buttons exactly.
			System.out.println("Unknown edit command " + command);
		}
		System.gc();
	}

	private static void newWindow() {

		new FileEditorThread().start();
	}

	private void openFile() {

		// The chooser is shown before asking about unsaved changes; cancelling it leaves
		// everything untouched.
		if (fileChooser.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		// Taken before saving changes, whose save dialog shares the chooser.
		File f = fileChooser.getSelectedFile();
		// A No, or a successful save, lets the open continue; Cancel or a failed save stops it
		// here.
		if (!confirmDiscardChanges()) {
			return;
		}
		// Choosing a directory returns without a message.
		if (f.isDirectory()) {
			return;
		}
		if (f.isFile()) {
			if (f.canRead()) {
				currentFilePath = f.getPath();
				// Forces an immediate paint of the frame before the title changes and loading
				// starts.
				frame.paint(frame.getGraphics());
				frame.setTitle(("Edit ").concat(currentFilePath));
				searchDialog.setTitle(("Search ").concat(currentFilePath));
				// Clears the text and undo history before the loader thread fills the document
				// with the new file.
				resetDocument();
				new FileLoaderThread(editWindow, currentFilePath).start();
			} else {
				message = "You can't open file\n" + f + "\nbecause it isn't readable";
				ToolsUtil.showError(message);
			}
		} else {
			message = "You can't open file\n" + f + "\nbecause it doesn't exist";
			ToolsUtil.showError(message);
		}
	}

	private void closeFile() {

		// Closing keeps the window open but empties it and forgets the path, so a later Save goes
		// through saveFileAs.
		if (!confirmDiscardChanges()) {
			return;
		}
		currentFilePath = null;
		frame.setTitle("Edit");
		searchDialog.setTitle("Search");
		resetDocument();
	}

	private void saveFile() {

		// A document without a path, whether new or closed, is routed to Save As.
		if (currentFilePath == null) {
			saveFileAs();
		} else {
			File f = new File(currentFilePath);
			if (f.canWrite()) {
				writeFile(f);
			} else {
				message = "You can't save file\n" + f + "\nbecause it isn't writable";
				ToolsUtil.showError(message);
			}
		}
	}

	private void saveFileAs() {

		if (fileChooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File f = null;
		// selectedSaveFile may add the filter's extension; a directory selection returns silently.
		if ((f = selectedSaveFile()).isDirectory()) {
			return;
		}
		// Overwriting an existing file needs explicit confirmation, and the path and titles change
		// only after Yes.
		if (f.isFile()) {
			if (f.canWrite()) {
				message = "Are you sure you want to save file\n" + f + "\nbecause it already exists";
				if (ToolsUtil.confirm(message) != JOptionPane.YES_OPTION) {
					return;
				}
				currentFilePath = f.getPath();
				frame.paint(frame.getGraphics());
				frame.setTitle(("Edit ").concat(currentFilePath));
				searchDialog.setTitle(("Search ").concat(currentFilePath));
				writeFile(f);
			} else {
				message = "You can't save file\n" + f + "\nbecause it isn't writable";
				ToolsUtil.showError(message);
			}
		} else {
			// For a new file, the parent directory must be writable. The file is created empty
			// first, and then writeFile fills it.
			if (f.getParentFile().canWrite()) {
				try {
					f.createNewFile();
					currentFilePath = f.getPath();
					frame.paint(frame.getGraphics());
					frame.setTitle(("Edit ").concat(currentFilePath));
					searchDialog.setTitle(("Search ").concat(currentFilePath));
					writeFile(f);
				} catch (IOException e) {
					message = "You can't save file\n" + f + "\nbecause it couldn't be created";
					ToolsUtil.showError(message);
				}
			} else {
				message = "You can't save file\n" + f + "\nbecause its directory isn't writable";
				ToolsUtil.showError(message);
			}
		}
	}

	private static void changePageSetup() {

		new TextPrinter().start();
	}

	private void printFile() {

		// The printer is given a path rather than the text, so a document with no file path cannot
		// be printed.
		if (currentFilePath == null) {
			message = "You can't print file until you've opened file";
			ToolsUtil.showError(message);
			return;
		}
		new TextPrinter(
				currentFilePath,
				textArea.getBorder() != null,
				textArea.getWrapStyleWord(),
				textArea.getTabSize()).start();
	}

	private void showFileProperties() {

		if (currentFilePath == null) {
			message = "You can't show file properties until you've opened file";
			ToolsUtil.showError(message);
			return;
		}
		ToolsUtil.showFileInfo("File Properties", currentFilePath, true);
	}

	private void browseFile() {

		if (currentFilePath == null) {
			message = "You can't browse file until you've opened file";
			ToolsUtil.showError(message);
			return;
		}
		// The external command is the configured browser command followed by the file's URL,
		// separated by a single space, and is started as a separate process.
		browseCommand = EnvironmentConfig.browserCommand + " " + ToolsUtil.toFileUrl(currentFilePath);
		ProcessRunner.forCommand(browseCommand).start();
	}

	private void deleteFile() {

		// The chooser is reused with a Delete button. Files and empty directories can be deleted
		// once writable and confirmed; non-empty directories are refused.
		if (fileChooser.showDialog(frame, "Delete") != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File f = null;
		if ((f = fileChooser.getSelectedFile()).isFile()) {
			if (f.canWrite()) {
				message = "Are you sure you want to delete file\n" + f;
				if (ToolsUtil.confirm(message) == JOptionPane.YES_OPTION) {
					f.delete();
				}
			} else {
				message = "You can't delete file\n" + f + "\nbecause it isn't writable";
				ToolsUtil.showError(message);
			}
		} else if (f.isDirectory()) {
			// Only empty directories are deleted. The user must clear the contents first, because
			// File.delete would not remove a non-empty directory.
			if (f.list().length > 0) {
				message = "You can't delete directory\n" + f + "\nuntil you've deleted its contents";
				ToolsUtil.showError(message);
			} else {
				if (f.canWrite()) {
					message = "Are you sure you want to delete directory\n" + f;
					if (ToolsUtil.confirm(message) == JOptionPane.YES_OPTION) {
						f.delete();
					}
				} else {
					message = "You can't delete directory\n" + f + "\nbecause it isn't writable";
					ToolsUtil.showError(message);
				}
			}
		} else {
			message = "You can't delete file or directory\n" + f + "\nbecause it doesn't exist";
			ToolsUtil.showError(message);
		}
	}

	public final void exitEdit() {

		// Cancelling the save prompt keeps the window open.
		if (!confirmDiscardChanges()) {
			return;
		}
		if (searchDialog.isVisible()) {
			searchDialog.setVisible(false);
		}
		searchDialog.dispose();
		frame.setVisible(false);
		frame.dispose();
		// threadCount is shared by all editor windows, and each exit lowers it by one. The process
		// exits only when the count reaches zero and this window was opened in full mode.
		if (--FileEditorThread.threadCount == 0) {
			if (exitOnLastWindow) {
				System.exit(0);
			}
		}
	}

	private void selectAllText() {

		textArea.selectAll();
		ToolsUtil.ensureCaretVisible(textArea);
	}

	/**
	 * Selects from the brace just after the caret to its partner, inclusive. The caret must sit
	 * directly before one of ( ) [ ] { }. If the caret is at the end of the text, or no partner
	 * exists, nothing happens.
	 */
	private void jumpToMatchingBrace() {

		int index = 0;
		int match = 0;
		searchText = textArea.getText();
		// An index equal to the length means the caret is after the last character, so there is
		// nothing to inspect.
		if ((index = textArea.getCaretPosition()) < searchText.length()) {
			braceDepth = 0;
			openBrace = '\0';
			closeBrace = '\0';
			switch (searchText.charAt(index)) {
				case '(':
					openBrace = '(';
					closeBrace = ')';
					// On an opening brace, the caret stays where it is and the selection extends
					// to just past the matching close. In "(a(b)c)" with the caret at 0, the
					// helper returns 6 and the selection covers 0 to 7.
					if ((index = findMatchingBraceForward(index)) > -1) {
						textArea.moveCaretPosition(index+1);
						return;
					}
				break;
				case ')':
					openBrace = '(';
					closeBrace = ')';
					if ((match = findMatchingBraceBackward(index)) > -1) {
						// On a closing brace, the selection is anchored just after it and extended
						// back to the matching open. In "(a(b)c)" with the caret at 6, the
						// selection runs from 7 back to 0.
						textArea.setCaretPosition(index+1);
						textArea.moveCaretPosition(match);
						return;
					}
				break;
				case '[':
					openBrace = '[';
					closeBrace = ']';
					if ((index = findMatchingBraceForward(index)) > -1) {
						textArea.moveCaretPosition(index+1);
						return;
					}
				break;
				case ']':
					openBrace = '[';
					closeBrace = ']';
					if ((match = findMatchingBraceBackward(index)) > -1) {
						textArea.setCaretPosition(index+1);
						textArea.moveCaretPosition(match);
						return;
					}
				break;
				case '{':
					openBrace = '{';
					closeBrace = '}';
					if ((index = findMatchingBraceForward(index)) > -1) {
						textArea.moveCaretPosition(index+1);
						return;
					}
				break;
				case '}':
					openBrace = '{';
					closeBrace = '}';
					if ((match = findMatchingBraceBackward(index)) > -1) {
						textArea.setCaretPosition(index+1);
						textArea.moveCaretPosition(match);
						return;
					}
				break;
				default:
					message = "Place caret immediately before left or right brace ({}), left or right parenthesis (()), or left or right bracket ([])";
					ToolsUtil.showInfo(message);
				break;
			}
		}
	}

	private void cutText() {

		// The cut runs with merge mode switched on and switched off again afterwards; the paste,
		// case, indent, replace and undo/redo handlers use the same bracket.
		undoManager.setMergeMode(true);
		textArea.cut();
		ToolsUtil.ensureCaretVisible(textArea);
		undoManager.setMergeMode(false);
	}

	private void copyText() {

		textArea.copy();
		ToolsUtil.ensureCaretVisible(textArea);
	}

	private void pasteText() {

		undoManager.setMergeMode(true);
		textArea.paste();
		ToolsUtil.ensureCaretVisible(textArea);
		undoManager.setMergeMode(false);
	}

	private void undoEdit() {

		undoManager.setMergeMode(true);
		// The document listener is attached only for the duration of the undo, so it reacts to the
		// undo's changes and not to ordinary typing.
		textArea.getDocument().addDocumentListener(documentListener);
		try {
			undoManager.undo();
		} catch (CannotUndoException cannotUndo) {
			System.out.println(cannotUndo);
		}
		textArea.getDocument().removeDocumentListener(documentListener);
		// editCount tracks the undo position. If the position returns to the one recorded at save
		// time, there is nothing to save. For example, saved at 3 and edited to 4, one undo gives
		// 3 and disables Save.
		if (--undoManager.editCount == undoManager.savedEditCount) {
			saveMenuItem.setEnabled(false);
			saveButton.setEnabled(false);
		} else {
			saveMenuItem.setEnabled(true);
			saveButton.setEnabled(true);
		}
		// Undo and Redo controls are refreshed from the manager after the step, so an exhausted
		// history disables them.
		if (undoManager.canUndo()) {
			undoMenuItem.setEnabled(true);
			undoButton.setEnabled(true);
		} else {
			undoMenuItem.setEnabled(false);
			undoButton.setEnabled(false);
		}
		if (undoManager.canRedo()) {
			redoMenuItem.setEnabled(true);
			redoButton.setEnabled(true);
		} else {
			redoMenuItem.setEnabled(false);
			redoButton.setEnabled(false);
		}
		ToolsUtil.ensureCaretVisible(textArea);
		undoManager.setMergeMode(false);
	}

	private void redoEdit() {

		undoManager.setMergeMode(true);
		textArea.getDocument().addDocumentListener(documentListener);
		try {
			undoManager.redo();
		} catch (CannotRedoException cannotRedo) {
			System.out.println(cannotRedo);
		}
		textArea.getDocument().removeDocumentListener(documentListener);
		// Mirror of undoEdit: a redo raises the position by one, and it is compared with the saved
		// position in the same way.
		if (++undoManager.editCount == undoManager.savedEditCount) {
			saveMenuItem.setEnabled(false);
			saveButton.setEnabled(false);
		} else {
			saveMenuItem.setEnabled(true);
			saveButton.setEnabled(true);
		}
		if (undoManager.canUndo()) {
			undoMenuItem.setEnabled(true);
			undoButton.setEnabled(true);
		} else {
			undoMenuItem.setEnabled(false);
			undoButton.setEnabled(false);
		}
		if (undoManager.canRedo()) {
			redoMenuItem.setEnabled(true);
			redoButton.setEnabled(true);
		} else {
			redoMenuItem.setEnabled(false);
			redoButton.setEnabled(false);
		}
		ToolsUtil.ensureCaretVisible(textArea);
		undoManager.setMergeMode(false);
	}

	private void convertToUppercase() {

		undoManager.setMergeMode(true);
		String selected = null;
		// With no selection, nothing is replaced, so the command does nothing.
		if ((selected = textArea.getSelectedText()) != null) {
			textArea.replaceSelection(selected.toUpperCase());
		}
		undoManager.setMergeMode(false);
	}

	private void convertToLowercase() {

		undoManager.setMergeMode(true);
		String selected = null;
		if ((selected = textArea.getSelectedText()) != null) {
			textArea.replaceSelection(selected.toLowerCase());
		}
		undoManager.setMergeMode(false);
	}

	private void indentText() {

		undoManager.setMergeMode(true);
		try {
			int start = textArea.getSelectionStart();
			int end = textArea.getSelectionEnd();
			// Line numbers are fixed from the selection before any tab is inserted. A selection
			// ending at column 0 of a line also includes that line.
			int startLine = textArea.getLineOfOffset(start);
			int endLine = textArea.getLineOfOffset(end);
			// Lines are handled from last to first. An empty line gets no tab because its start
			// equals its end.
			for (int i = endLine; i >= startLine; --i) {
				start = textArea.getLineStartOffset(i);
				if (start < getLineEndWithoutNewline(i)) {
					textArea.insert("\t", start);
				}
			}
		} catch (BadLocationException e) {
			System.out.println(e);
		}
		undoManager.setMergeMode(false);
	}

	private void unindentText() {

		undoManager.setMergeMode(true);
		try {
			int start = textArea.getSelectionStart();
			int end = textArea.getSelectionEnd();
			int startLine = textArea.getLineOfOffset(start);
			int endLine = textArea.getLineOfOffset(end);
			for (int i = endLine; i >= startLine; --i) {
				start = textArea.getLineStartOffset(i);
				// End excludes the line's newline, so empty lines are skipped and the line text
				// never contains the newline.
				end = getLineEndWithoutNewline(i);
				if (start < end) {
					String line = textArea.getText(start, end-start);
					switch (line.charAt(0)) {
						case '\t':
							// A leading tab is removed on its own when the line has other content.
							// Otherwise, all of the line's whitespace is removed.
							if (ToolsUtil.leadingMatchLength(line,"\t ") != line.length()) {
								textArea.replaceRange(null,start,start+1);
							} else {
								// a line of only whitespace is cleared entirely
								textArea.replaceRange(null,start,end);
							}
						break;
						case ' ':
							// For a space-led line with other content, at most tabSize leading
							// spaces are removed. With tab size 4, "      x" loses 4 spaces and "
							// x" loses 2. A space-led line of only whitespace keeps end at the
							// line end and is cleared.
							if (ToolsUtil.leadingMatchLength(line,"\t ") != line.length()) {
								int length = textArea.getTabSize();
								if (end > start+length) {
									line = line.substring(0,length);
								}
								end = start + ToolsUtil.leadingMatchLength(line," ");
							}
							textArea.replaceRange(null,start,end);
						break;
					}
				}
			}
		} catch (BadLocationException e) {
			System.out.println(e);
		}
		undoManager.setMergeMode(false);
	}

	/**
	 * Runs in whichever direction the dialog currently has selected.
	 */
	private void searchSelectedText() {

		if (searchDialog.isForward()) {
			searchForward();
		} else {
			searchBackward();
		}
	}

	private void searchForward() {

		// The selection becomes the search text first, so selecting a word and searching finds its
		// next occurrence.
		copySelectionToSearch();
		searchDialog.setForward();
		String pattern = searchDialog.getSearchText();
		JTextComponent target = null;
		// An empty pattern is still searched when Match Start or Match End is set; it then finds
		// line starts, line ends or empty lines. With neither option set, the dialog opens with
		// the search field focused instead.
		if (pattern.length() > 0 || searchDialog.isMatchStart() || searchDialog.isMatchEnd()) {
			findAndSelect(pattern);
			target = textArea;
		} else {
			if (!searchDialog.isVisible()) {
				searchDialog.setVisible(true);
			}
			target = searchDialog.searchField;
		}
		ToolsUtil.ensureCaretVisible(target);
	}

	private void searchBackward() {

		copySelectionToSearch();
		searchDialog.setBackward();
		String pattern = searchDialog.getSearchText();
		JTextComponent target = null;
		if (pattern.length() > 0 || searchDialog.isMatchStart() || searchDialog.isMatchEnd()) {
			findAndSelectBackward(pattern);
			target = textArea;
		} else {
			if (!searchDialog.isVisible()) {
				searchDialog.setVisible(true);
			}
			target = searchDialog.searchField;
		}
		ToolsUtil.ensureCaretVisible(target);
	}

	private void replaceSelectedText() {

		copySelectionToSearch();
		undoManager.setMergeMode(true);
		String selected = textArea.getSelectedText();
		String replacement = searchDialog.getReplaceText();
		JTextComponent target = null;
		// With no selection and an empty replacement, there is nothing to do, so the dialog opens
		// on the replace field. With no selection but a non-empty replacement, the replacement is
		// inserted at the caret.
		if (selected == null && replacement.length() <= 0) {
			if (!searchDialog.isVisible()) {
				searchDialog.setVisible(true);
			}
			target = searchDialog.replaceField;
		} else {
			textArea.replaceSelection(replacement);
			target = textArea;
		}
		ToolsUtil.ensureCaretVisible(target);
		undoManager.setMergeMode(false);
	}

	private void searchAndReplace() {

		if (searchDialog.isForward()) {
			searchForwardAndReplace();
		} else {
			searchBackwardAndReplace();
		}
	}

	private void searchForwardAndReplace() {

		undoManager.setMergeMode(true);
		searchForward();
		String selected = textArea.getSelectedText();
		// A plain search leaves a selection. An empty-pattern line search leaves only a caret, so
		// isSelectionLineAligned decides whether the caret sits on the requested boundary.
		if (selected != null || isSelectionLineAligned()) {
			replaceSelectedText();
		}
		undoManager.setMergeMode(false);
	}

	private void searchBackwardAndReplace() {

		undoManager.setMergeMode(true);
		searchBackward();
		String selected = textArea.getSelectedText();
		if (selected != null || isSelectionLineAligned()) {
			replaceSelectedText();
			// replaceSelection leaves the caret after the inserted text. Moving it back by the
			// replacement's length puts it at the start, so the next backward search begins before
			// the replaced text.
			textArea.setCaretPosition(textArea.getCaretPosition()-searchDialog.getReplaceText().length());
		}
		undoManager.setMergeMode(false);
	}

	private void showSearchDialog() {

		if (!searchDialog.isVisible()) {
			searchDialog.setVisible(true);
		}
		// Focuses the search field's caret whether or not the dialog was already open.
		ToolsUtil.ensureCaretVisible(searchDialog.searchField);
	}

	private void cancelSearch() {

		searchDialog.setVisible(false);
		ToolsUtil.ensureCaretVisible(textArea);
	}

	private void showAbout() {

		message = "Edit Version 0.11\nCopyright 2001-2006 Jane Doe\nhttp://texttools.example/Edit/";
		ToolsUtil.showAbout("Edit", message);
	}

	private void resetDocument() {

		Document d = textArea.getDocument();
		// The undo manager is detached while the text is cleared, so the clearing does not become
		// an undoable edit. It is reattached once the history has been discarded.
		d.removeUndoableEditListener(undoManager);
		textArea.replaceRange(null, 0, d.getLength());
		undoManager.discardAllEdits();
		saveMenuItem.setEnabled(false);
		saveButton.setEnabled(false);
		undoMenuItem.setEnabled(false);
		undoButton.setEnabled(false);
		redoMenuItem.setEnabled(false);
		redoButton.setEnabled(false);
		textArea.getDocument().addUndoableEditListener(undoManager);
	}

	/**
	 * Appends the chosen filter's extension when the typed name has no dot at all. The extension
	 * is concatenated as is, so a filter extension of ".txt" turns "notes" into "notes.txt". The
	 * chooser is updated so later dialogs show the completed name.
	 */
	private File selectedSaveFile() {

		File f = fileChooser.getSelectedFile();
		String name = f.getName();
		if (name.indexOf('.') < 0 && fileChooser.getFileFilter() instanceof ExtensionFileFilter) {
			ExtensionFileFilter filter = (ExtensionFileFilter) fileChooser.getFileFilter();
			name = name + filter.extension;
			f = new File(f.getParent() + File.separatorChar + name);
			fileChooser.setSelectedFile(f);
		}
		return f;
	}

	// nested pairs of the same brace kind are tracked through braceDepth
	private int findMatchingBraceForward(int index) {

		// Finds the nearest close after index and the nearest open after index. An open at or
		// before that close is one level deeper, so the scan recurses from the open. Otherwise the
		// close either matches (depth 0) or ends a nested pair, lowering the depth and recursing
		// from it. Returns -1 if the text runs out of closing braces.
		int indexOpen = -1;
		int indexClose = -1;
		indexClose = searchText.indexOf(closeBrace, index+1);
		if (indexClose > -1) {
			indexOpen = searchText.indexOf(openBrace, index+1);
			if (indexOpen >= 0 && indexOpen <= indexClose) {
				braceDepth++;
				return findMatchingBraceForward(indexOpen);
			} else if (braceDepth == 0) {
				return indexClose;
			} else {
				braceDepth--;
				return findMatchingBraceForward(indexClose);
			}
		}
		return -1;
	}

	/**
	 * Backward mirror of the forward scan. The nearest open before index matches when no close
	 * lies between it and index and the depth is 0. A nearer close raises the depth and is
	 * skipped. Returns -1 when no open brace is left.
	 */
	private int findMatchingBraceBackward(int index) {

		int indexOpen = -1;
		int indexClose = -1;
		indexOpen = searchText.lastIndexOf(openBrace, index-1);
		if (indexOpen > -1) {
			indexClose = searchText.lastIndexOf(closeBrace, index-1);
			if (indexClose < indexOpen) {
				if (braceDepth == 0) {
					return indexOpen;
				} else {
					braceDepth--;
					return findMatchingBraceBackward(indexOpen);
				}
			} else {
				braceDepth++;
				return findMatchingBraceBackward(indexClose);
			}
		}
		return -1;
	}

	private void findAndSelect(String pattern) {

		int i = 0;
		if ((i = findNextIndex(pattern)) > -1) {
			// The match is selected from its start to its end, and the dialog's search text is
			// refreshed from it.
			textArea.setCaretPosition(i);
			textArea.moveCaretPosition(i+pattern.length());
			copySelectionToSearch();
		}
	}

	private int findNextIndex(String pattern) {

		int start = 0;
		int length = 0;
		int i = 0;
		String selected = null;
		String text = null;
		// When the selection already equals the pattern (ignoring case under Ignore Case) the search
		// resumes after it, so repeated searches step through successive matches instead of finding
		// the same one.
		start = ((selected = textArea.getSelectedText()) != null
				&& (searchDialog.isCaseSensitive() ? selected.equals(pattern) : selected.equalsIgnoreCase(pattern)))
			? textArea.getSelectionEnd()
			: textArea.getSelectionStart();
		// Each option combination has its own loop. A match rejected by the line-start or line-end
		// test resumes just past its full length, so overlapping occurrences are not tried.
		if ((length = pattern.length()) > 0) {
			text = textArea.getText();
			if (searchDialog.isCaseSensitive()) {
				if (searchDialog.isMatchStart()) {
					if (searchDialog.isMatchEnd()) {
						while ((i = text.indexOf(pattern, start)) > -1) {
							if (isLineStart(i) && isLineEnd(i+length)) {
								return i;
							} else {
								start = i+length;
							}
						}
					} else {
						while ((i = text.indexOf(pattern, start)) > -1) {
							if (isLineStart(i)) {
								return i;
							} else {
								start = i+length;
							}
						}
					}
				} else {
					if (searchDialog.isMatchEnd()) {
						while ((i = text.indexOf(pattern, start)) > -1) {
							if (isLineEnd(i+length)) {
								return i;
							} else {
								start = i+length;
							}
						}
					} else {
						return text.indexOf(pattern, start);
					}
				}
			} else {
				if (searchDialog.isMatchStart()) {
					if (searchDialog.isMatchEnd()) {
						while ((i = indexOfIgnoreCase(text, pattern, start)) > -1) {
							if (isLineStart(i) && isLineEnd(i+length)) {
								return i;
							} else {
								start = i+length;
							}
						}
					} else {
						while ((i = indexOfIgnoreCase(text, pattern, start)) > -1) {
							if (isLineStart(i)) {
								return i;
							} else {
								start = i+length;
							}
						}
					}
				} else {
					if (searchDialog.isMatchEnd()) {
						while ((i = indexOfIgnoreCase(text, pattern, start)) > -1) {
							if (isLineEnd(i+length)) {
								return i;
							} else {
								start = i+length;
							}
						}
					} else {
						return indexOfIgnoreCase(text, pattern, start);
					}
				}
			}
		} else if (start < textArea.getDocument().getLength()) {
			if (searchDialog.isMatchStart()) {
				if (searchDialog.isMatchEnd()) {
					try {
						length = textArea.getLineCount();
						// Match Start plus Match End with an empty pattern means an empty line.
						// This scan starts on the line after the caret's line and returns that
						// line's start offset.
						for (i = textArea.getLineOfOffset(start)+1;i<length;++i) {
							start = textArea.getLineStartOffset(i);
							if (start == getLineEndWithoutNewline(i)) {
								return start;
							}
						}
					} catch (BadLocationException e) {
						System.out.println(e);
					}
				} else {
					try {
						// Match Start alone returns the start of the next line, or -1 on the last
						// line.
						if ((i = textArea.getLineOfOffset(start)) < textArea.getLineCount()-1) {
							start = textArea.getLineStartOffset(i+1);
							return start;
						}
					} catch (BadLocationException e) {
						System.out.println(e);
					}
				}
			} else if (searchDialog.isMatchEnd()) {
				try {
					i = textArea.getLineOfOffset(start);
					// Match End alone returns the end of the current line while the start is
					// before it, otherwise the end of the next line. In "ab\ncd" with the caret at
					// 0 this gives 2, and with the caret at 2 it gives 5.
					if (start < (length = getLineEndWithoutNewline(i))) {
						return length;
					} else if (i < textArea.getLineCount()-1) {
						length = getLineEndWithoutNewline(i+1);
						return length;
					}
				} catch (BadLocationException e) {
					System.out.println(e);
				}
			}
		}
		return -1;
	}

	// scans for the first character in both cases and keeps the earliest match
	private static int indexOfIgnoreCase(String s, String pattern, int start) {

		// Expects a non-empty pattern; the callers only pass one after checking its length.
		char c = pattern.charAt(0);
		char d = c;
		int result = -1;
		int length = pattern.length();
		int i = start;
		// First pass: the earliest position where the pattern's first character, as typed, begins
		// a case-insensitive match.
		while ((i = s.indexOf(c, i)) > -1) {
			if (s.regionMatches(true, i, pattern, 0, length)) {
				result = i;
				break;
			} else {
				i++;
			}
		}
		// A cased first character is also searched in its opposite case, because a match may begin
		// with either form.
		if (Character.isUpperCase(c)) {
			d = Character.toLowerCase(c);
		} else if (Character.isLowerCase(c)) {
			d = Character.toUpperCase(c);
		}
		if (d != c) {
			i = start;
			pattern = "" + d + pattern.substring(1);
			while ((i = s.indexOf(d, i)) > -1) {
				if (s.regionMatches(true, i, pattern, 0, length)) {
					// Both passes start from the same offset, so the lower of the two hits is the
					// earliest match. For "Abc" in "xabcAbc" from 0, the first pass finds 4, the
					// second finds 1, and 1 is returned.
					if (result < 0 || result > i) {
						return i;
					} else {
						return result;
					}
				} else {
					i++;
				}
			}
		}
		return result;
	}

	private void findAndSelectBackward(String pattern) {

		int i = 0;
		if ((i = findPreviousIndex(pattern)) > -1) {
			// The caret is placed at the match's end and moved to its start, leaving the selection
			// anchored at the end, in the same direction as the search.
			textArea.setCaretPosition(i+pattern.length());
			textArea.moveCaretPosition(i);
			copySelectionToSearch();
		}
	}

	private int findPreviousIndex(String pattern) {

		int start = 0;
		int length = 0;
		int i = 0;
		String selected = null;
		String text = null;
		// Starting one pattern length back keeps the current selection (equal to the pattern, ignoring
		// case under Ignore Case) from matching itself; a negative start means nothing can lie before it.
		start = ((selected = textArea.getSelectedText()) != null
				&& (searchDialog.isCaseSensitive() ? selected.equals(pattern) : selected.equalsIgnoreCase(pattern)))
			? textArea.getSelectionStart() - pattern.length()
			: textArea.getSelectionEnd() - pattern.length();
		// A negative start means no full match can begin before the current position. For example,
		// selecting "abc" at offset 0 and searching backward for it returns -1.
		if (start < 0) {
			return -1;
		}
		if ((length = pattern.length()) > 0) {
			text = textArea.getText();
			if (searchDialog.isCaseSensitive()) {
				if (searchDialog.isMatchStart()) {
					if (searchDialog.isMatchEnd()) {
						while ((i = text.lastIndexOf(pattern, start)) > -1) {
							if (isLineStart(i) && isLineEnd(i+length)) {
								return i;
							} else {
								// String.lastIndexOf finds a match beginning at or before start. A
								// rejected match moves start back by the pattern's length, so the
								// next match found ends at or before the rejected one's start.
								start = i-length;
							}
						}
					} else {
						while ((i = text.lastIndexOf(pattern, start)) > -1) {
							if (isLineStart(i)) {
								return i;
							} else {
								start = i-length;
							}
						}
					}
				} else {
					if (searchDialog.isMatchEnd()) {
						while ((i = text.lastIndexOf(pattern, start)) > -1) {
							if (isLineEnd(i+length)) {
								return i;
							} else {
								start = i-length;
							}
						}
					} else {
						return text.lastIndexOf(pattern, start);
					}
				}
			} else {
				if (searchDialog.isMatchStart()) {
					if (searchDialog.isMatchEnd()) {
						while ((i = lastIndexOfIgnoreCase(text, pattern, start)) > -1) {
							if (isLineStart(i) && isLineEnd(i+length)) {
								return i;
							} else {
								start = i-length;
							}
						}
					} else {
						while ((i = lastIndexOfIgnoreCase(text, pattern, start)) > -1) {
							if (isLineStart(i)) {
								return i;
							} else {
								start = i-length;
							}
						}
					}
				} else {
					if (searchDialog.isMatchEnd()) {
						while ((i = lastIndexOfIgnoreCase(text, pattern, start)) > -1) {
							if (isLineEnd(i+length)) {
								return i;
							} else {
								start = i-length;
							}
						}
					} else {
						return lastIndexOfIgnoreCase(text, pattern, start);
					}
				}
			}
		} else if (start > 0) {
			if (searchDialog.isMatchStart()) {
				if (searchDialog.isMatchEnd()) {
					try {
						// Looks for an empty line above the caret's line, going upward, and
						// returns its start.
						for (i = textArea.getLineOfOffset(start)-1;i>=0;--i) {
							start = textArea.getLineStartOffset(i);
							if (start == getLineEndWithoutNewline(i)) {
								return start;
							}
						}
					} catch (BadLocationException e) {
						System.out.println(e);
					}
				} else {
					try {
						i = textArea.getLineOfOffset(start);
						int lineStart = textArea.getLineStartOffset(i);
						// Match Start alone returns the current line's start when the caret is
						// inside the line, otherwise the previous line's start.
						if (start > lineStart) {
							return lineStart;
						} else if (i > 0) {
							start = textArea.getLineStartOffset(i-1);
							return start;
						}
					} catch (BadLocationException e) {
						System.out.println(e);
					}
				}
			} else if (searchDialog.isMatchEnd()) {
				try {
					// Match End alone returns the end of the previous line. For "ab\ncd" with the
					// caret at 4, it returns 2.
					if ((i = textArea.getLineOfOffset(start)) > 0) {
						start = getLineEndWithoutNewline(i-1);
						return start;
					}
				} catch (BadLocationException e) {
					System.out.println(e);
				}
			}
		}
		return -1;
	}

	// scans backward for the first character in both cases and keeps the latest match
	private static int lastIndexOfIgnoreCase(String s, String pattern, int start) {

		char c = pattern.charAt(0);
		char d = c;
		int result = -1;
		int length = pattern.length();
		int i = start;
		// lastIndexOf with a negative index returns -1, so stepping back from 0 ends the loop.
		while ((i = s.lastIndexOf(c, i)) > -1) {
			if (s.regionMatches(true, i, pattern, 0, length)) {
				result = i;
				break;
			} else {
				i--;
			}
		}
		if (Character.isUpperCase(c)) {
			d = Character.toLowerCase(c);
		} else if (Character.isLowerCase(c)) {
			d = Character.toUpperCase(c);
		}
		if (d != c) {
			i = start;
			pattern = "" + d + pattern.substring(1);
			while ((i = s.lastIndexOf(d, i)) > -1) {
				if (s.regionMatches(true, i, pattern, 0, length)) {
					// Both passes search back from the same offset, so the higher of the two hits
					// is the match nearest to start.
					if (result < 0 || result < i) {
						return i;
					} else {
						return result;
					}
				} else {
					i--;
				}
			}
		}
		return result;
	}

	private int getLineEndWithoutNewline(int line) throws BadLocationException {

		int result = textArea.getLineEndOffset(line);
		if (line < textArea.getLineCount()-1) {
			--result;
		}
		return result;
	}

	/**
	 * True when offset i is the first character position of its line. A bad offset is logged and
	 * treated as false.
	 */
	private boolean isLineStart(int i) {

		int result = 0;
		try {
			result = textArea.getLineStartOffset(textArea.getLineOfOffset(i));
			return i == result;
		} catch (BadLocationException e) {
			System.out.println(e);
			return false;
		}
	}

	/**
	 * True when offset i is the end of its line's text, just before the newline or at the end of
	 * the document.
	 */
	private boolean isLineEnd(int i) {

		int result = 0;
		try {
			result = getLineEndWithoutNewline(textArea.getLineOfOffset(i));
			return i == result;
		} catch (BadLocationException e) {
			System.out.println(e);
			return false;
		}
	}

	/**
	 * Checks the selection bounds against the dialog's Match Start and Match End options. With
	 * neither option set it returns false, because a plain search must produce a real selection
	 * before text is replaced.
	 */
	private boolean isSelectionLineAligned() {

		int selectionStart = textArea.getSelectionStart();
		int selectionEnd = textArea.getSelectionEnd();
		if (searchDialog.isMatchStart()) {
			if (searchDialog.isMatchEnd()) {
				return isLineStart(selectionStart) && isLineEnd(selectionEnd);
			} else {
				return isLineStart(selectionStart);
			}
		} else if (searchDialog.isMatchEnd()) {
			return isLineEnd(selectionEnd);
		} else {
			return false;
		}
	}

	private boolean confirmDiscardChanges() {

		// A disabled Save item means no unsaved edits, so no question is asked.
		if (!(saveMenuItem.isEnabled())) {
			return true;
		}
		message = "Do you want to save your changes";
		switch (ToolsUtil.confirm(message)) {
			case JOptionPane.YES_OPTION:
				saveFile();
				// A failed or cancelled save leaves Save enabled, and the caller is told to stop.
				return !saveMenuItem.isEnabled();
			case JOptionPane.NO_OPTION:
				return true;
			case JOptionPane.CANCEL_OPTION:
				break;
		}
		// Cancel, or closing the dialog, blocks the caller.
		return false;
	}

	private void copySelectionToSearch() {

		String selected = null;
		// When the command came from the search dialog and its field already holds text, the typed
		// search text is kept. Otherwise the selection replaces it.
		if (eventWindow != searchDialog
				|| searchDialog.getSearchText().length() < 1) {
			if ((selected = textArea.getSelectedText()) != null) {
				int index = 0;
				// Only the part before the first newline is copied, since the search field holds a
				// single line.
				if ((index = selected.indexOf('\n')) > -1) {
					selected = selected.substring(0,index);
				}
				searchDialog.setSearchText(selected);
			}
		}
	}

	private void writeFile(File f) {

		PrintWriter writer = null;
		try {
			writer = ToolsUtil.openWriter(f);
			// The text area's whole content is written through the writer opened by ToolsUtil.
			textArea.write(writer);
			writer.flush();
			writer.close();
			// PrintWriter keeps write errors to itself, so they are asked for; the text stays
			// unsaved.
			if (writer.checkError()) {
				message = "You can't save file\n" + f + "\nbecause it couldn't be written";
				ToolsUtil.showError(message);
				return;
			}
			// Cleared so the closeStream call below does nothing after a successful save, while
			// still closing the writer when an exception skipped this point.
			writer = null;
			// Marks the current undo position as the saved state; undo and redo compare editCount
			// against savedEditCount to decide whether Save is enabled again.
			undoManager.savedEditCount = undoManager.editCount;
			// Typing after a save starts a new undo step, so undo can return to the saved state.
			undoManager.setMergeMode(false);
			saveMenuItem.setEnabled(false);
			saveButton.setEnabled(false);
			ToolsUtil.ensureCaretVisible(textArea);
		} catch (IOException ioException) {
			System.out.println(ioException);
		}
		ToolsUtil.closeStream(writer);
	}
}
