/*
 * Forwards each action event's command string to the command handler taken from the session at
 * construction time, and ignores empty commands so a blank submission runs nothing.
 */
package javatools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//
// CommandActionListener
//

public final class CommandActionListener implements ActionListener {
    
    //
    // constructor
    //
    
    public CommandActionListener(DebugSession commandPanel) {
        handler = commandPanel.handler;
    }
    
    //
    // methods
    //
    
    public final void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        if (command.equals("") == false) {
            handler.execute(command);
        }
    }
    
    //
    // members
    //
    
    private CommandHandler handler = null;
}
