/*
 * Border for a JTextArea that reserves a left margin wide enough for six digits and a space, and
 * draws each line number in it, right-aligned on the line's baseline. The margin width comes from
 * the component's font, and paintBorder uses it as the right edge of the numbers. With numbered
 * true only lines near the visible rectangle are drawn; otherwise every line is drawn.
 */
package javatools;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTextArea;
import javax.swing.border.AbstractBorder;
import javax.swing.text.BadLocationException;

public final class LineNumberBorder extends AbstractBorder {

  //
  // Fields
  //

  private boolean numbered = false;


  //
  // Constructors
  //

  public LineNumberBorder() {
    this(false);
  }

  public LineNumberBorder(boolean numbered) {
    this.numbered = numbered;
  }


  //
  // Public Methods
  //

  public final Insets getBorderInsets(Component c) {
    FontMetrics fm = c.getFontMetrics(c.getFont());
    // Six digits plus a space, so numbers up to 999999 fit.
    int left = fm.stringWidth(("000000") + ' ');
    return new Insets(0, left, 0, 0);
  }

  public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height) 
  {
    Insets insets = getBorderInsets(c);
    Graphics2D g2d = (Graphics2D) g;
    FontMetrics fm = g2d.getFontMetrics();
    int leading = fm.getLeading();
    int ascent = fm.getMaxAscent();
    JTextArea textArea = (JTextArea) c;
    int begin = 1;
    int end = textArea.getLineCount();
    if (numbered) {
      // Only number the lines around the visible part of the text area
      Rectangle visibleRect = textArea.getVisibleRect();
      Point top = new Point(visibleRect.x, visibleRect.y);
      int topModelOffset = textArea.viewToModel(top);
      try {
        begin = textArea.getLineOfOffset(topModelOffset);
      } catch (BadLocationException e) {
        // Can't call getLineOfOffset()
        return;
      }
      // getLineOfOffset is zero-based and the loop starts at begin - 1, so a top visible line
      // index of 10 starts drawing at index 8, two lines above it; the clamp keeps the start at
      // index 0 or later.
      begin--;
      if (begin < 1) begin = 1;
      top.translate(0, visibleRect.height);
      topModelOffset = textArea.viewToModel(top);
      try {
        end = textArea.getLineOfOffset(topModelOffset);
      } catch (BadLocationException e) {
        // Can't call getLineOfOffset()
        return;
      }
      end++;
      int totalLines = textArea.getLineCount();
      if (end > totalLines) end = totalLines;
    }
    for (int linenum = begin - 1; linenum < end; linenum++) {
      Rectangle r;
      try {
        r = textArea.modelToView(textArea.getLineStartOffset(linenum));
      }
      catch (BadLocationException e) {
        // Can't call modelToView() or getLineStartOffset()
        return;
      }
      // modelToView gives null while the text area has no size yet, so nothing more is drawn.
      if (r == null) return;
      String number = Integer.toString(linenum + 1);
      String stringVal = new StringBuffer().append(number).append(' ').toString();
      // x ends the number one space width short of the margin edge; y adds leading and max ascent
      // to the line's top to reach its baseline.
      g2d.drawString(number, 
                     insets.left - fm.stringWidth(stringVal), 
                     r.y + leading + ascent);
    }
  }

}
