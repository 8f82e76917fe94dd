package javatools;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Disables cut, copy, upper and lower menu items and buttons when no
 * text is selected.
 */
public final class CaretUpdater implements CaretListener {
	/**
	 * Stores the reference to the edit window
	 */
	private EditWindow editor = null;

	/**
	 * Stores the reference to the cut item
	 */
	private JMenuItem cutItem = null;

	/**
	 * Stores the reference to the copy item
	 */
	private JMenuItem copyItem = null;

	/**
	 * Stores the reference to the upper case item
	 */
	private JMenuItem upperCaseItem = null;

	/**
	 * Stores the reference to the lower case item
	 */
	private JMenuItem lowerCaseItem = null;

	/**
	 * Stores the reference to the cut button
	 */
	private JButton cutButton = null;

	/**
	 * Stores the reference to the copy button
	 */
	private JButton copyButton = null;

	/**
	 * Stores the reference to the text area
	 */
	private EditorTextArea textArea = null;

	/**
	 * Constructs this <code>CaretUpdater</code>
	 *
	 * @param editor the <code>EditWindow</code> that owns this
	 */
	public CaretUpdater( EditWindow editor ) {
		this.editor = editor ;
	}

	/**
	 * Binds the components to this
	 */
	public final void bindComponents() {
		// Must run only after the edit window has built its menus, tool bar and text area, or
		// every field copied here is null and caretUpdate fails.
		cutItem = editor.cutItem ;
		copyItem = editor.copyItem ;
		upperCaseItem = editor.upperCaseItem ;
		lowerCaseItem = editor.lowerCaseItem ;
		cutButton = editor.cutButton ;
		copyButton = editor.copyButton ;
		textArea = editor.textArea ;
	}

	/**
	 * Disables cut, copy, upper and lower menu items and buttons when no
	 * text is selected.
	 *
	 * @param caretEvent <code>CaretEvent</code> that triggered this
	 */
	public final void caretUpdate( CaretEvent caretEvent ) {
		// Dot equal to mark means the caret has no selection, so the selection-only commands are
		// switched off together.
		if( caretEvent.getDot() == caretEvent.getMark() ) {
			cutItem.setEnabled( false ) ;
			cutButton.setEnabled( false ) ;
			copyItem.setEnabled( false ) ;
			copyButton.setEnabled( false ) ;
			upperCaseItem.setEnabled( false ) ;
			lowerCaseItem.setEnabled( false ) ;
		}
		else {
			cutItem.setEnabled( true ) ;
			cutButton.setEnabled( true ) ;
			copyItem.setEnabled( true ) ;
			copyButton.setEnabled( true ) ;
			upperCaseItem.setEnabled( true ) ;
			lowerCaseItem.setEnabled( true ) ;
		}
		// Runs after every caret move, including those from keyboard and mouse, so the caret
		// scrolls into view.
		ToolsUtil.ensureCaretVisible( textArea ) ;
	}
}
