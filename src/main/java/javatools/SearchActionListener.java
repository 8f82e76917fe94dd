/*
 * Handles the two search commands for a process runner's output area. The text to find is the
 * current selection, or otherwise what the user types in a prompt that defaults to the previous
 * search. A forward search starts at the selection end and a backward search ends at the selection
 * start. A match is then selected and scrolled into view.
 */
package javatools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//
// SearchActionListener
//

public final class SearchActionListener implements ActionListener {
    
    //
    // constructor
    //
    
    public SearchActionListener(ProcessRunner processRunner) {
        runner = processRunner;
    }
    
    //
    // methods
    //
    
    public final void actionPerformed(ActionEvent event) {
        // The output area is read again on every event, so a replaced area on the runner is picked
        // up.
        textArea = runner.output;
        String command = event.getActionCommand();
        if (command.equals("Search Forward for selected text")) {
            searchForward();
        } else if (command.equals("Search Backward for selected text")) {
            searchBackward();
        } else {
            // Any other command string is only reported on standard output.
            System.out.println(new StringBuffer("Unknown runtime command ").append(command).toString());
        }
        System.gc();
    }
    
    //
    // methods
    //
    
    private void searchForward() {
        String search = promptSearchText();
        if (search == null) return;
        int searchLength = search.length();
        String text = textArea.getText();
        // Starting at the selection end skips over a match that is already selected; for example,
        // with "foo" selected at 10..13, the search starts at 13, so repeating the command finds
        // the next occurrence.
        int offset = text.indexOf(search, textArea.getSelectionEnd());
        if (offset > -1) {
            // Setting the caret and then moving it selects the match from offset to offset plus
            // length, which also makes it the start point for the next search.
            textArea.setCaretPosition(offset);
            textArea.moveCaretPosition(offset + searchLength);
        }
        // The search text is remembered even when nothing was found, so the next prompt offers it
        // again.
        lastSearch = search;
        ToolsUtil.ensureCaretVisible(textArea);
    }
    
    private void searchBackward() {
        String search = promptSearchText();
        if (search == null) return;
        int searchLength = search.length();
        // The match must end at or before the selection start; for example, a selection starting
        // at 20 with a 3-character search gives 17, and lastIndexOf finds a match beginning at 17
        // or earlier.
        int offset = textArea.getSelectionStart() - searchLength;
        // When the selection starts too near the beginning for any match to fit, nothing happens
        // at all, and lastSearch is not updated.
        if (offset > -1) {
            String text = textArea.getText();
            offset = text.lastIndexOf(search, offset);
            if (offset > -1) {
                textArea.setCaretPosition(offset);
                textArea.moveCaretPosition(offset + searchLength);
            }
            lastSearch = search;
            ToolsUtil.ensureCaretVisible(textArea);
        }
    }
    
    private String promptSearchText() {
        // Any selection wins over the prompt; a null result from the prompt makes both callers
        // return without searching.
        String search = textArea.getSelectedText();
        if (search == null) {
            prompt = "Enter search string";
            search = ToolsUtil.askInputWithDefault(prompt, lastSearch);
        }
        return search;
    }
    
    //
    // members
    //
    
    private ProcessRunner runner = null;
    private EditorTextArea textArea = null;
    private String lastSearch = null;
    
    // prompt for the search dialog
    private String prompt = null;
}
