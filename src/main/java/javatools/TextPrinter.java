package javatools;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

// prints text
public final class TextPrinter extends StartableThread implements Pageable, Printable {

  // path of page properties file
  private static final String pagePropertiesPath = EnvironmentConfig.userDir + File.separatorChar + "page.properties";

  // printing font
  private static final Font printFont = new Font("Courier New", Font.PLAIN, 10);

  // document title
  private String title = null;

  // true if line numbers are shown
  private boolean showLineNumbers = false;

  // true if lines are wrapped at word boundaries
  private boolean wrapAtWords = false;

  // tab size
  private int tabSize = 0;

  // paper width in 72 DPI pixels
  private double paperWidth = 612;

  // paper height in 72 DPI pixels
  private double paperHeight = 792;

  // printable X in 72 DPI pixels
  private double imageableX = 36;

  // printable Y in 72 DPI pixels
  private double imageableY = 36;

  // printable width in 72 DPI pixels
  private double imageableWidth = 540;

  // printable height in 72 DPI pixels
  private double imageableHeight = 720;

  // page format
  private PageFormat pageFormat = null;

  // PageFormat object orientation
  private int orientation = PageFormat.PORTRAIT;

  // page properties
  private OrderedProperties pageProperties = null;

  // page count
  private int pageCount = 0;

  // text area
  private JTextArea textArea = null;

  // text area font metrics, to get line height
  private FontMetrics fontMetrics = null;

  // text area leading, max ascent, max discent, line height, char width
  private int leading = 0;
  /**
   * Filled in by printDocument from the print font, and used by print() to place the title, the
   * footer and the text band. They are zero until printDocument runs.
   */
  private int ascent = 0;
  private int descent = 0;
  private int lineHeight = 0;
  private int charWidth = 0;

  // footer text
  private String footer = null;

  /** Constructs text printer that shows page setup dialog. */
  public TextPrinter() {

    // A null title makes run() show page setup instead of printing.
    this(null, false, false, 0);
  }

  /** Constructs text printer.
    * @param textTitle text title, null to show page setup
    * @param shouldShowLineNumbers whether line numbers are shown
    * @param shouldWrapAtWords whether lines are wrapped at words
    * @param tabCharacters tab size */
  public TextPrinter(String textTitle, boolean shouldShowLineNumbers, boolean shouldWrapAtWords, int tabCharacters) {

    // set name
    setName(ToolsUtil.simpleName(getClass().getName()));
    // set document title
    title = textTitle;
    // set whether line numbers are shown
    showLineNumbers = shouldShowLineNumbers;
    // set whether lines are wrapped at words
    wrapAtWords = shouldWrapAtWords;
    // set tab size
    tabSize = tabCharacters;
    // set footer
    footer = (title == null) ? null : ToolsUtil.getModifiedDate(title);
  }

  /** Gets page count.
    * @return page count */
  public final int getNumberOfPages() { return pageCount; }

  /** Gets page format.
    * @param index page index
    * @return page format
    * @throws IndexOutOfBoundsException if pageIndex is invalid */
  public final PageFormat getPageFormat(int index) throws IndexOutOfBoundsException { return pageFormat; }

  /** Gets printable.
    * @param index page index
    * @return printable
    * @throws IndexOutOfBoundsException if pageIndex is invalid */
  public final Printable getPrintable(int index) throws IndexOutOfBoundsException { return this; }

  /** Prints page.
    * @param graphics graphics to print on
    * @param format page format
    * @param index page index
    * @return PAGE_EXISTS, or NO_SUCH_PAGE after all pages have been printed
    * @throws PrinterException if printing error occurs */
  public final int print(Graphics graphics, PageFormat format, int index) throws PrinterException {

    // if page exists
    if (index < pageCount)
      {
      // graphics 2D
      Graphics2D graphics2d = (Graphics2D)graphics;
      // set current font
      graphics2d.setFont(printFont);
      // translate origin
      graphics2d.translate((int)format.getImageableX(), (int)format.getImageableY() - ((int)format.getImageableHeight() * index));

      // draw document title
      graphics2d.drawString(title, 0, (int)format.getImageableHeight() * index + leading + ascent);
      // draw footer
      graphics2d.drawString(footer, (int)format.getImageableWidth() - fontMetrics.stringWidth(footer),
        (int)format.getImageableHeight() * index + leading + ascent);

      // page number string
      String str = "Page " + (index + 1) + " of " + pageCount;
      // draw page number
      graphics2d.drawString(str, ((int)format.getImageableWidth() / 2) - (fontMetrics.stringWidth(str) / 2),
        (int)format.getImageableHeight() * (index + 1) - descent);

      // get graphics clipping rectangle
      Rectangle clipRect = graphics2d.getClip().getBounds();
      // text rectangle inside title and footer
      Rectangle textRect = new Rectangle(clipRect.x, clipRect.y + (2 * lineHeight), clipRect.width, clipRect.height - (4 * lineHeight));
      // clip to fit inside title and footer
      graphics2d.setClip(textRect);
      // translate origin
      graphics2d.translate(textRect.x, textRect.y - (textRect.height * index));

      // print text area
      textArea.print(graphics2d);

      // return page exists
      return PAGE_EXISTS;
      }

    // return no such page
    return NO_SUCH_PAGE;
  }

  /** Runs text printer. */
  public final void run() {

    // if no document
    if (title == null)
      // show page setup
      showPageSetup();
    else
      // print document
      printDocument();
  }

  /** Shows page setup. */
  private void showPageSetup() {

    // load page properties
    loadPageProperties();

    // Units are 1/72 inch. The defaults of 612 x 792 with 36 margins are 8.5 x 11 inches with
    // half-inch margins.
    Paper paper = new Paper();
    // set paper size in inches * 72
    paper.setSize(paperWidth, paperHeight);
    // set imageable area in inches * 72
    paper.setImageableArea(imageableX, imageableY, imageableWidth, imageableHeight);

    // create page format
    pageFormat = new PageFormat();
    // set orientation
    pageFormat.setOrientation(orientation);
    // set paper
    pageFormat.setPaper(paper);

    // printer job
    PrinterJob job = PrinterJob.getPrinterJob();
    // show page setup dialog
    pageFormat = job.pageDialog(pageFormat);
    // get paper
    Paper paper2 = pageFormat.getPaper();

    // store paper dimensions
    pageProperties.setProperty("paper.width", Double.toString(paper2.getWidth()));
    // The values are saved as chosen in the dialog, so the next load reproduces them.
    pageProperties.setProperty("paper.height", Double.toString(paper2.getHeight()));
    pageProperties.setProperty("paper.imageable.x", Double.toString(paper2.getImageableX()));
    pageProperties.setProperty("paper.imageable.y", Double.toString(paper2.getImageableY()));
    pageProperties.setProperty("paper.imageable.width", Double.toString(paper2.getImageableWidth()));
    pageProperties.setProperty("paper.imageable.height", Double.toString(paper2.getImageableHeight()));
    // if orientation is landscape
    if (pageFormat.getOrientation() == PageFormat.LANDSCAPE)
      // store landscape
      pageProperties.setProperty("page.orientation", "landscape");
    else
      // store portrait
      pageProperties.setProperty("page.orientation", "portrait");

    // save page properties
    ToolsUtil.saveProperties(pagePropertiesPath, pageProperties);
  }

  /** Prints document. */
  private void printDocument() {

    // load page properties
    loadPageProperties();

    Paper paper = new Paper();
    // set paper size in inches * 72
    paper.setSize(paperWidth, paperHeight);
    // set imageable area in inches * 72
    paper.setImageableArea(imageableX, imageableY, imageableWidth, imageableHeight);

    // create page format
    pageFormat = new PageFormat();
    // set orientation
    pageFormat.setOrientation(orientation);
    // set paper
    pageFormat.setPaper(paper);

    // document frame
    JFrame frame = new JFrame(title);

    // text area
    textArea = new JTextArea(24, 0);
    // border
    textArea.setBorder((showLineNumbers) ? new LineNumberBorder() : null);
    // uneditable
    textArea.setEditable(false);
    // current font
    textArea.setFont(printFont);
    // wrap lines
    textArea.setLineWrap(true);
    // wrap lines at words
    textArea.setWrapStyleWord(wrapAtWords);
    // add to content pane in scroll pane
    frame.getContentPane().add(new JScrollPane(textArea));

    // font metrics
    fontMetrics = textArea.getFontMetrics(textArea.getFont());
    // leading
    leading = fontMetrics.getLeading();
    // max ascent
    ascent = fontMetrics.getMaxAscent();
    // max discent
    descent = fontMetrics.getMaxDescent();
    // line height
    lineHeight = leading + ascent + descent;
    // char width
    charWidth = fontMetrics.getMaxAdvance();

    // set text area columns based on printable width
    textArea.setColumns((int)pageFormat.getImageableWidth() / charWidth);

    // text stream
    BufferedReader in = null;
    // A read failure is only printed, and printing continues with whatever text was loaded. After
    // a successful close, in is set to null so closeStream below does nothing.
    try
      {
      // open input stream
      in = ToolsUtil.openReader(title);
      // read file into text area
      textArea.read(in, null);
      // close reader
      in.close();
      in = null;
      }
    catch (IOException e) { System.out.println(e); }

    // close reader
    ToolsUtil.closeStream(in);

    // set tab size
    textArea.setTabSize(tabSize);
    // pack
    frame.pack();

    // get page count, rounding up
    pageCount = (int)Math.ceil(textArea.getHeight() / (pageFormat.getImageableHeight() - (4 * lineHeight)));

    // printer job
    PrinterJob job = PrinterJob.getPrinterJob();
    // set printable
    job.setPrintable(this, pageFormat);
    // set pageable
    job.setPageable(this);

    // show print dialog
    if (job.printDialog())
      {
      // Printer errors are printed to the console only, and the frame is still disposed.
      try
        {
        // print
        job.print();
        }
      catch (PrinterException e) { System.out.println(e); }
      }

    // dispose of frame
    frame.dispose();
  }

  /** Loads page properties. */
  private void loadPageProperties() {

    // load page properties
    pageProperties = ToolsUtil.loadProperties(pagePropertiesPath);

    // A malformed number stops parsing at that key. That field and every later field keep their
    // previous values, which are the defaults on first use.
    try
      {
      // load paper dimensions
      String str = pageProperties.getProperty("paper.width");
      // Each missing key falls back to the same default as the field initializer.
      paperWidth = (str == null) ? 612 : Double.parseDouble(str);
      str = pageProperties.getProperty("paper.height");
      paperHeight = (str == null) ? 792 : Double.parseDouble(str);
      str = pageProperties.getProperty("paper.imageable.x");
      imageableX = (str == null) ? 36 : Double.parseDouble(str);
      str = pageProperties.getProperty("paper.imageable.y");
      imageableY = (str == null) ? 36 : Double.parseDouble(str);
      str = pageProperties.getProperty("paper.imageable.width");
      imageableWidth = (str == null) ? 540 : Double.parseDouble(str);
      str = pageProperties.getProperty("paper.imageable.height");
      imageableHeight = (str == null) ? 720 : Double.parseDouble(str);
      // load landscape
      str = pageProperties.getProperty("page.orientation");
      // Any value other than "landscape", including a missing one, means portrait.
      if (str == null)
        orientation = PageFormat.PORTRAIT;
      else if (str.equals("landscape"))
        orientation = PageFormat.LANDSCAPE;
      else
        orientation = PageFormat.PORTRAIT;
      }
    catch (NumberFormatException e) { System.out.println(e); }
  }
}
