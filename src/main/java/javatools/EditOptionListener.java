package javatools;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButtonMenuItem;

// listens for change of edit option
public final class EditOptionListener implements ItemListener {

  // editor window
  private EditWindow editorWindow = null;

  /** Constructs edit option listener.
    * @param windowHandle handle of editor window */
  public EditOptionListener(EditWindow windowHandle) { editorWindow = windowHandle; }

  /** Invoked when item state changes.
    * @param e event describing option */
  public final void itemStateChanged(ItemEvent e) {

    // text area
    EditorTextArea textArea = editorWindow.textArea;
    // border
    LineNumberBorder textBorder = editorWindow.textBorder;

    // if no text area
    if (textArea == null) return;
    // get item
    JRadioButtonMenuItem item = (JRadioButtonMenuItem)e.getItem();

    // option name
    String optionName = item.getText();
    // state change
    int change = e.getStateChange();

    // Switching radio items also fires DESELECTED for the old item. Only SELECTED events act, so
    // each switch is applied once, and the tab changes repaint the parent so the new spacing
    // appears at once.
    if (optionName.equals("Expand Tabs to 4 Spaces"))
      {
      // if selected
      if (change == ItemEvent.SELECTED)
        {
        // tab size 4
        textArea.setTabSize(4);
        // repaint parent
        textArea.getParent().repaint();
        }
      }
    else if (optionName.equals("Expand Tabs to 8 Spaces"))
      {
      // if selected
      if (change == ItemEvent.SELECTED)
        {
        // tab size 8
        textArea.setTabSize(8);
        // repaint parent
        textArea.getParent().repaint();
        }
      }
    else if (optionName.equals("Show Line Numbers"))
      {
      // if selected
      if (change == ItemEvent.SELECTED)
        // line number border
        textArea.setBorder(textBorder);
      }
    else if (optionName.equals("Hide Line Numbers"))
      {
      // if selected
      if (change == ItemEvent.SELECTED)
        // no border
        textArea.setBorder(null);
      }
    else if (optionName.equals("Wrap Lines at Characters"))
      {
      // if selected
      if (change == ItemEvent.SELECTED)
        // wrap at characters
        textArea.setWrapStyleWord(false);
      }
    else if (optionName.equals("Wrap Lines at Words"))
      {
      // if selected
      if (change == ItemEvent.SELECTED)
        // wrap at words
        textArea.setWrapStyleWord(true);
      }
    else
      System.out.println("Unknown edit option " + optionName);
  }
}
