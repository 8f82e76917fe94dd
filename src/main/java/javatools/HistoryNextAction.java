package javatools;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.text.TextAction;

/**
 * Steps the input field forward through the history until the current input is reached
 */
public final class HistoryNextAction extends TextAction {
	/**
	 * Stores the process runner reference
	 */
	private ProcessRunner runner = null;

	/**
	 * Stores reference to history
	 */
	private Vector history = null;

	/**
	 * Stores reference to the input field
	 */
	private TabSafeTextField inputField = null;

	/**
	 * Constructs this <code>HistoryNextAction</code>
	 *
	 * @param runner <code>ProcessRunner</code> that owns this
	 */
	public HistoryNextAction( ProcessRunner runner ) {
		// Registers under the action name "next-text", which key bindings look up by that name.
		super( "next-text" );
		this.runner = runner ;
		this.history = runner.history ;
		this.inputField = runner.inputField ;
	}

	/**
	 * Steps the input field forward through the history until the current input is reached
	 *
	 * @param event <code>ActionEvent</code> that triggered this
	 */
	public final void actionPerformed( ActionEvent event ) {
		if( getTextComponent( event ) != null ) {
			int historySize = history.size() ;
			if( historySize > 0 ) {
				int historyIndex = runner.historyIndex ;
				// An index already past the last entry means the input field is blank and the newest
				// entry has been passed, so there is nothing further to step to.
				if( historyIndex > historySize - 1 ) {
					return ;
				}
				// Stepping past the last entry clears the input field and leaves the index equal to the
				// history size, which the check above then treats as the end.
				if( historyIndex == historySize - 1 ) {
					historyIndex++ ;

					inputField.setText( null ) ;
				}
				else if( historyIndex < historySize - 1 ) {
					historyIndex++ ;

					inputField.setText( history.get( historyIndex ). toString() ) ;
				}
				runner.historyIndex = historyIndex ;
			}
		}
	}
}
