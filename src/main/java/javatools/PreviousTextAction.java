package javatools;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.text.TextAction;

//---------------------------------------------------------------------------------

/**
* Puts the previous entry of the command line history into its text field.
*/
public final class PreviousTextAction extends TextAction {

    private ProcessRunner commandLine = null;
    private Vector history = null;
    private TabSafeTextField textField = null;

//---------------------------------------------------------------------------------

    public PreviousTextAction(ProcessRunner commandLine) {

        super("previous-text");

        this.commandLine = commandLine;
        // The action keeps the history list and text field it is given at construction. It does
        // not pick up a list or field set on commandLine later.
        history = commandLine.history;
        textField = commandLine.inputField;
    }
//---------------------------------------------------------------------------------

    public final void actionPerformed(ActionEvent event) {

        if (getTextComponent(event) == null)
            return;

        int historySize = history.size();

        if (historySize > 0) {
            // historyIndex is the history cursor. Each call steps back one entry and stops at 0,
            // so repeated presses at the oldest entry leave the text unchanged.
            int index = commandLine.historyIndex;

            if (index > 0) {
                index--;
                textField.setText(history.get(index).toString());
            }
            // The cursor is written back even when unchanged, so the matching next action reads
            // the same position.
            commandLine.historyIndex = index; 
        }
    }
}
