/*
 * Records document edits for the editor window, merging runs of single-character typing or
 * deletion into one undo step, and keeps the save, undo and redo menu items and buttons enabled to
 * match the history. bindControls must run before the first edit event, because
 * undoableEditHappened uses the controls it copies from the window. Each event either grows the
 * pending compound, which then overwrites the newest history entry, or is appended and counted in
 * editCount. Either way the result is wrapped in a fresh compound that the next event may merge
 * into.
 */
package javatools;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

public final class EditUndoManager extends UndoManager {

  //
  // Fields
  //

  private EditWindow editor = null;
  private JMenuItem saveItem = null;
  private JMenuItem undoItem = null;
  private JMenuItem redoItem = null;
  private JButton saveButton = null;
  private JButton undoButton = null;
  private JButton redoButton = null;
  private EditorTextArea editorArea = null;
  private CompoundEdit pendingEdit = null;
  /**
   * Type, offset and length of the previous edit, compared by canMerge; they hold null and -1
   * until an edit arrives and again after setMergeMode.
   */
  private DocumentEvent.EventType lastEventType = null;
  private int lastOffset = -1;
  private int lastLength = -1;
  private boolean mergeMode = false;
  /**
   * Counts only appended entries; merged edits leave it unchanged.
   */
  public int editCount = 0;
  public int savedEditCount = 0;


  //
  // Constructors
  //

  public EditUndoManager(EditWindow editor) {
    setLimit(150);
    this.editor = editor;
  }


  //
  // Public Methods
  //

  public final void bindControls() {
    saveItem = editor.saveItem;
    undoItem = editor.undoItem;
    redoItem = editor.redoItem;
    saveButton = editor.saveButton;
    undoButton = editor.undoButton;
    redoButton = editor.redoButton;
    editorArea = editor.textArea;
  }

  public final synchronized void discardAllEdits() {
    super.discardAllEdits();
    // The pending compound belongs to the discarded history, so no later edit merges into it.
    pendingEdit = null;
    editCount = 0;
    savedEditCount = 0;
  }

  /**
   * Overwrites the newest entry instead of appending, so a grown compound takes the place of the
   * edit it absorbed; with an empty history it appends.
   */
  public final boolean replaceEdit(UndoableEdit undoableEdit) {
    if (edits.isEmpty()) {
      addEdit(undoableEdit);
    } else {
      edits.setElementAt(undoableEdit, edits.size() - 1);
    }
    return true;
  }

  public final void setMergeMode(boolean mergeMode) {
    pendingEdit = null;
    lastEventType = null;
    lastOffset = -1;
    lastLength = -1;
    this.mergeMode = mergeMode;
  }

  public final void undoableEditHappened(UndoableEditEvent e) {
    CompoundEdit undoableEdit = (CompoundEdit) e.getEdit();
    AbstractDocument.DefaultDocumentEvent documentEvent = 
        (AbstractDocument.DefaultDocumentEvent) undoableEdit;
    DocumentEvent.EventType eventType = documentEvent.getType();
    int offset = documentEvent.getOffset();
    int length = documentEvent.getLength();

    if (canMerge(eventType, offset, length)) {
      // Trace for typing a, b, c: a is appended and wrapped as C1{a}; b joins C1, which replaces
      // a; c joins C2{C1}, which replaces C1, so one undo removes all three.
      pendingEdit.addEdit(undoableEdit);
      pendingEdit.end();
      undoableEdit = pendingEdit;
      replaceEdit(undoableEdit);
    } else {
      addEdit(undoableEdit);
      editCount += 1;
    }

    lastEventType = eventType;
    lastOffset = offset;
    lastLength = length;

    pendingEdit = new CompoundEdit();
    pendingEdit.addEdit(undoableEdit);

    saveItem.setEnabled(true);
    saveButton.setEnabled(true);

    if (canUndo()) {
      undoItem.setEnabled(true);
      undoButton.setEnabled(true);
    } else {
      undoItem.setEnabled(false);
      undoButton.setEnabled(false);
    }

    if (canRedo()) {
      redoItem.setEnabled(true);
      redoButton.setEnabled(true);
    } else {
      redoItem.setEnabled(false);
      redoButton.setEnabled(false);
    }

    ToolsUtil.ensureCaretVisible(editorArea);
  }


  //
  // Private Methods
  //

  private boolean canMerge(DocumentEvent.EventType eventType, 
                           int offset, 
                           int length) {
    if (pendingEdit == null) return false;

    if (mergeMode) return true;

    if (eventType != lastEventType) return false;

    // An offset within one of the last covers typing forward, the Delete key at a fixed offset and
    // Backspace moving back; a multi-character paste fails the length test below.
    if ((offset != lastOffset - 1) && 
        (offset != lastOffset) && 
        (offset != lastOffset + 1)) return false;

    if ((length != 1) || 
        (lastLength != 1)) return false;

    return true;
  }

}
