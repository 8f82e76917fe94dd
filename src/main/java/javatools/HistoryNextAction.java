package javatools;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.text.TextAction;

/**
 * Swaps output with history until current output is reached
 */
public final class HistoryNextAction extends TextAction {
	/**
	 * Stores the process runner reference
	 */
	private ProcessRunner editor = null;

	/**
	 * Stores reference to history
	 */
	private Vector history = null;

	/**
	 * Stores reference to the input field
	 */
	private TabSafeTextField output = null;

	/**
	 * Constructs this <code>HistoryNextAction</code>
	 *
	 * @param editor <code>ProcessRunner</code> that owns this
	 */
	public HistoryNextAction( ProcessRunner editor ) {
		// Registers under the action name "next-text", which key bindings look up by that name.
		super( "next-text" );
		this.editor = editor ;
		this.history = editor.buffer ;
		this.output = editor.searchField ;
	}

	/**
	 * Swaps output with history until current output is reached
	 *
	 * @param event <code>ActionEvent</code> that triggered this
	 */
	public final void actionPerformed( ActionEvent event ) {
		if( getTextComponent( event ) != null ) {
			int historySize = history.size() ;
			if( historySize > 0 ) {
				int historyIndex = editor.prefixTokens ;
				// An index already past the last entry means the output is blank and the newest
				// entry has been passed, so there is nothing further to step to.
				if( historyIndex > historySize - 1 ) {
					return ;
				}
				// Stepping past the last entry clears the output and leaves the index equal to the
				// history size, which the check above then treats as the end.
				if( historyIndex == historySize - 1 ) {
					historyIndex++ ;

					output.setText(( String )null ) ;
				}
				else if( historyIndex < historySize - 1 ) {
					historyIndex++ ;

					output.setText( history.get( historyIndex ). toString() ) ;
				}
				editor.prefixTokens = historyIndex ;
			}
		}
	}
}
