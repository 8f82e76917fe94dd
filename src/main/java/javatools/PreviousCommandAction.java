/*
 * Moves back through the session's command history, sharing historyIndex with NextCommandAction,
 * and shows the earlier entry in the command field.
 */
package javatools;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.text.TextAction;

//
// PreviousCommandAction
//

public final class PreviousCommandAction extends TextAction {
    
    //
    // constructor
    //
    
    public PreviousCommandAction(DebugSession commandPanel) {
        super("previous-command");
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
                // For example, with 3 entries and index 3 (past the end), the index becomes 2 and
                // entry 2 is shown; at index 0 the field is left unchanged and 0 is written back.
                if (index > 0) {
                    --index;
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
