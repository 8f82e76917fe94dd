package javatools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

// renders separator lines, adds padding to list cells
public final class SeparatorListCellRenderer extends JLabel implements ListCellRenderer {

  // separator
  private JSeparator separator = null;

  /** Constructs separator list cell renderer. */
  public SeparatorListCellRenderer() {

    // opaque
    setOpaque(true);
    // padding
    setBorder(new EmptyBorder(1, 1, 1, 1));
    // separator
    separator = new JSeparator();
  }

  /** Gets preferred list cell size.
    * @return preferred list cell size */
  public final Dimension getPreferredSize() {

    // preferred size
    Dimension size = null;
    // if list cell empty
    if ((getText() == null) || getText().equals(""))
      {
      // set space text
      setText(" ");
      // An empty label would measure with almost no height. Measuring a single space instead gives
      // empty rows the same height as rows with text, and the text is restored to empty
      // afterwards.
      size = super.getPreferredSize();
      // remove text
      setText("");
      }
    else
      // get superclass preferred size
      size = super.getPreferredSize();
    // return
    return size;
  }

  /** Renders cell value.
    * @param list list with value to render
    * @param value value to render
    * @param index index of value to render
    * @param isSelected whether value is selected
    * @param cellHasFocus whether value has focus
    * @return user interface component */
  public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

    // get string value
    String str = (value == null) ? "" : value.toString();
    // if value is separator
    if (str.equals("SEPARATOR"))
      // separator component
      return separator;
    else
      {
      // if selected
      if (isSelected)
        {
        // selected background and foreground
        setBackground(list.getSelectionBackground());
        // Colors come from the list on every call, because this one label is reused for all cells
        // and would otherwise keep the previous cell's colors.
        setForeground(list.getSelectionForeground());
        }
      else
        {
        // normal background and foreground
        setBackground(list.getBackground());
        setForeground(list.getForeground());
        }

      // current font
      setFont(list.getFont());
      // text
      setText(str);
      // return
      return this;
      }
  }
}
