package javatools;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Makes sure the inserted or removed text is visible
 */
public final class DocumentCaretUpdater implements DocumentListener {
	/**
	 * Stores the reference to the edit window
	 */
	private EditWindow editor = null;

	/**
	 * Stores the reference to the text area
	 */
	private EditorTextArea textArea = null;

	/**
	 * Constructs this <code>DocumentCaretUpdater</code>
	 *
	 * @param editor the <code>EditWindow</code> that owns this
	 */
	public DocumentCaretUpdater( EditWindow editor ) {
		this.editor = editor ;
	}

	/**
	 * Binds the text area to this
	 */
	public final void bindTextArea() {
		// Must run after the text area exists; insertUpdate and removeUpdate would fail on a null
		// text area before this call.
		textArea = editor.textArea ;
	}

	/**
	 * Does nothing
	 *
	 * @param documentEvent <code>DocumentEvent</code> that triggered this
	 */
	public final void changedUpdate( DocumentEvent documentEvent ) {
	}

	/**
	 * Makes sure the inserted text is visible
	 *
	 * @param documentEvent <code>DocumentEvent</code> that triggered this
	 */
	public final void insertUpdate( DocumentEvent documentEvent ) {
		// Moves the caret to where the text was inserted so the change scrolls into view, for
		// example an insert at offset 120 puts the caret at 120.
		textArea.setCaretPosition( documentEvent.getOffset() ) ;
		ToolsUtil.ensureCaretVisible( textArea ) ;
	}

	/**
	 * Makes sure the removed text is visible
	 *
	 * @param documentEvent <code>DocumentEvent</code> that triggered this
	 */
	public final void removeUpdate( DocumentEvent documentEvent ) {
		// After a removal the offset is where the text used to start, which is still a valid caret
		// position in the shorter document.
		textArea.setCaretPosition( documentEvent.getOffset() ) ;
		ToolsUtil.ensureCaretVisible( textArea ) ;
	}
}
