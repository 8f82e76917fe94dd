/*
 * Moves forward through the session's command history, writing the chosen entry into the command
 * field. historyIndex is shared with PreviousCommandAction, and a value equal to the history size
 * means the cursor is past the last entry and the field is empty.
 */
package javatools;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.text.TextAction;

//
// NextCommandAction
//

public final class NextCommandAction extends TextAction {
    
    //
    // constructor
    //
    
    public NextCommandAction(DebugSession commandPanel) {
        super("next-command");
        this.commandPanel = commandPanel;
        history = commandPanel.history;
        commandField = commandPanel.commandField;
    }
    
    //
    // methods
    //
    
    public final void actionPerformed(ActionEvent event) {
        Component target = getTextComponent(event);
        if (target != null) {
            int size = history.size();
            if (size > 0) {
                int index = commandPanel.historyIndex;
                int last = size - 1;
                // For example, with 3 entries: index 1 goes to 2 and shows entry 2; index 2 goes
                // to 3 and clears the field; index 3 stays put and returns without writing
                // anything back.
                if (index > last) {
                    return;
                }
                else if (index == last) {
                    ++index;
                    commandField.setText(null);
                }
                else if (index < last) {
                    ++index;
                    String command = history.get(index).toString();
                    commandField.setText(command);
                }
                commandPanel.historyIndex = index;
            }
        }
    }
    
    //
    // members
    //
    
    private DebugSession commandPanel = null;
    private Vector history = null;
    private TabSafeTextField commandField = null;
}
