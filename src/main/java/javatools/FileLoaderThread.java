/*
 * Loads a file into an editor text area on its own thread. While loading, it shows a wait cursor,
 * swallows key events through one shared listener, and detaches the undo manager so the loaded
 * text is not recorded as undoable edits. It then restores all three in reverse order. Read
 * failures are reported in an error dialog rather than thrown.
 */
package javatools;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.IOException;

//
// FileLoaderThread
//

public final class FileLoaderThread extends StartableThread {
    
    //
    // constructor
    //
    
    public FileLoaderThread(EditWindow frame, String filename) {
        setName(ToolsUtil.simpleName(getClass().getName()));
        setPriority(Thread.NORM_PRIORITY);
        fileName = filename;
        textArea = frame.textArea;
        undoHandler = frame.undoHandler;
    }
    
    //
    // methods
    //
    
    public final void run() {
        // Each of the following steps is undone after loadFile in reverse order, so the cursor and
        // key handling always come back, whether the load succeeded or failed.
        textArea.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        textArea.addKeyListener(consumeKeys);
        // The undo listener is taken off the current document before reading, so the inserted text
        // does not land in the undo history.
        textArea.getDocument().removeUndoableEditListener(undoHandler);
        loadFile(fileName);
        // reading installs a new document, so fetch it again
        textArea.getDocument().addUndoableEditListener(undoHandler);
        textArea.removeKeyListener(consumeKeys);
        textArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    private void loadFile(String filename) {
        BufferedReader reader = null;
        try {
            reader = ToolsUtil.openReader(filename);
            textArea.read(reader, null);
            // Moving the caret to 0 shows the start of the file rather than wherever the read left
            // the caret.
            textArea.setCaretPosition(0);
            reader.close();
            // Nulling the reader after a successful close means only a reader left open by a
            // failed read or close is handled by closeStream.
            reader = null;
        } catch (IOException exception) {
            ToolsUtil.showError("You can't open file\n" + filename + "\nbecause it couldn't be read");
        }
        ToolsUtil.closeStream(reader);
    }
    
    //
    // members
    //
    
    private String fileName;
    private EditorTextArea textArea;
    private EditUndoManager undoHandler;
    
    //
    // static members
    //
    
    // inner listener class to consume keys while processing
    
    private static final KeyListener consumeKeys = new KeyListener() {
        // One static instance is shared by every loader; because addKeyListener and
        // removeKeyListener work on this same object, removal undoes the earlier add.
        public final void keyPressed(KeyEvent event) { event.consume(); }
        public final void keyReleased(KeyEvent event) { event.consume(); }
        public final void keyTyped(KeyEvent event) { event.consume(); }
    };
}
