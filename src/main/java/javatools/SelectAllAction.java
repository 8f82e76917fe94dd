package javatools;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * This is a utility class used to select all text in a component
 */
public final class SelectAllAction extends TextAction {
	/**
	 * Constructs this <code>SelectAllAction</code>
	 */
	public SelectAllAction() {
		// Registers under the name "select-all", the action name key bindings use for selecting
		// all text.
		super( "select-all" ) ;
	}

	/**
	 * Selects all text in the component
	 *
	 * @param event event that triggered select all action
	 */
	public final void actionPerformed( ActionEvent event ) {
		JTextComponent target = getTextComponent( event ) ;
		// Setting the caret to 0 and then moving it to the end puts the mark at the start, so the
		// whole document ends up selected.
		target.setCaretPosition( 0 ) ;
		target.moveCaretPosition( target.getDocument().getLength() ) ;
	}
}
