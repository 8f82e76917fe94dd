/*
 * A single-line text field in which Tab types a 0x7F placeholder character instead of a tab. Ctrl
 * with the left or right arrow moves the caret by word, and adding Shift extends the selection,
 * using WordMoveAction and WordSelectCaret. Its document cuts inserted text at the first newline.
 * Cut and copy put real tabs on the clipboard by temporarily rewriting the selection, and paste
 * maps tabs back to placeholders, so the field's own text never holds a tab.
 */
package javatools;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.text.TextAction;

//
// TabSafeTextField
//

public final class TabSafeTextField extends JTextField {
    
    //
    // constructors
    //
    
    public TabSafeTextField() {
        // Delegates with 0 columns, so the preferred width is not set from a column count.
        this(0);
    }
    
    private TabSafeTextField(int columns) {
        super(columns);
        setCaret(new WordSelectCaret());
        setFont(new Font("DialogInput", Font.PLAIN, 12));
        
        // map the tab key to inserting a placeholder and the ctrl-arrow keys to word movement
        InputMap input = getInputMap();
        // These bindings go into the field's own input map, so they replace any default action for
        // the same key strokes in this field.
        input.put(tabKey, "insert-tab");
        input.put(previousWordKey, "caret-previous-word");
        input.put(nextWordKey, "caret-next-word");
        input.put(selectPreviousWordKey, "selection-previous-word");
        input.put(selectNextWordKey, "selection-next-word");
        
        ActionMap actions = getActionMap();
        actions.put("insert-tab",
            new TextAction("insert-tab") {
            
                // insert a x7F as a placeholder for the tab (turned back
                // into a tab on cut and copy)
                public final void actionPerformed(ActionEvent event) {
                    JTextComponent target = getTextComponent(event);
                    // replaceSelection inserts the single placeholder character at the caret,
                    // overwriting any selected text.
                    target.replaceSelection(new String(new char[] {0x7f}));
                }
            }
        );
        actions.put("caret-previous-word", new WordMoveAction("caret-previous-word"));
        actions.put("caret-next-word", new WordMoveAction("caret-next-word"));
        actions.put("selection-previous-word", new WordMoveAction("selection-previous-word"));
        actions.put("selection-next-word", new WordMoveAction("selection-next-word"));
    }
    
    //
    // overrides for JTextField
    //
    
    // create a doc model that drops inserted text from the
    // first newline on, keeping the field to a single line
    
    public final Document createDefaultModel() {
        return new PlainDocument() {
            public final void insertString(int offset, String string, AttributeSet attributes) throws BadLocationException {
                // A null string inserts nothing, and everything from the first newline on is
                // dropped; for example, "ab\ncd" inserts "ab", and "\nx" inserts an empty string.
                if (string != null) {
                    int index = string.indexOf('\n');
                    if (index > -1) {
                        string = string.substring(0, index);
                    }
                    super.insertString(offset, string, attributes);
                }
            }
        };
    }
    
    //
    // overrides for JTextComponent
    //
    
    public final void cut() {
        String selection = getSelectedText();
        if (selection != null) {
            int start = getSelectionStart();
            int end = getSelectionEnd();
            // The char-for-char replace keeps the length unchanged, so the saved start and end
            // still mark the same text once replaceSelection has collapsed the selection.
            // super.cut then removes that text and puts the tab version on the clipboard.
            replaceSelection(selection.replace((char) 0x7f, '\t'));
            setSelectionStart(start);
            setSelectionEnd(end);
            super.cut();
        }
    }
    
    public final void copy() {
        String selection = getSelectedText();
        if (selection != null) {
            int start = getSelectionStart();
            int end = getSelectionEnd();
            replaceSelection(selection.replace((char) 0x7f, '\t'));
            setSelectionStart(start);
            setSelectionEnd(end);
            super.copy();
            // After the tab version has been copied, the original placeholder text is put back and
            // reselected, so copy leaves the field exactly as it was.
            replaceSelection(selection);
            setSelectionStart(start);
            setSelectionEnd(end);
        }
    }
    
    public final void paste() {
        super.paste();
        // The whole text is remapped after pasting, so tabs arriving from the clipboard become
        // placeholders; newlines in pasted text have already been cut off by the document.
        setText(getText().replace('\t', (char) 0x7f));
    }
    
    //
    // members
    //
    
    private static final KeyStroke tabKey = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
    private static final KeyStroke previousWordKey = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK);
    private static final KeyStroke nextWordKey = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK);
    /**
     * The Shift variants select while moving by word; the plain Ctrl variants only move the caret.
     */
    private static final KeyStroke selectPreviousWordKey = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
    private static final KeyStroke selectNextWordKey = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
}
