/*
 * Runs an external command on its own thread in one of two ways. With no title there is no window
 * and its output and error streams are drained until it exits. With a title, a window shows the
 * output with a Search menu and, when a label is given, an input field whose text goes to the
 * process's standard input. Callers build it with one of the static factories, each filling a
 * different subset of frame, title, label, empty message and directory, then start it; run logs
 * the directory and command, executes and waits, then restores the caller frame's cursor. Public
 * fields such as process, output, writer and history are open to the listener, reader and action
 * objects that are handed this runner.
 */
package javatools;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;

public final class ProcessRunner extends StartableThread {

  //
  // Fields
  //

  private static final KeyStroke focusToggleKey = 
    KeyStroke.getKeyStroke(KeyEvent.VK_TAB,     InputEvent.CTRL_MASK);

  /**
   * Ctrl+A and Ctrl+C are bound in the read-only output pane to select all and copy, Ctrl+F and
   * Ctrl+B are the Search menu accelerators, and the Up and Down arrows are bound in the input
   * field to the history actions.
   */
  private static final KeyStroke selectAllKey = 
    KeyStroke.getKeyStroke(KeyEvent.VK_A,      InputEvent.CTRL_MASK);
  private static final KeyStroke backwardKey = 
    KeyStroke.getKeyStroke(KeyEvent.VK_B,      InputEvent.CTRL_MASK);
  private static final KeyStroke copyKey = 
    KeyStroke.getKeyStroke(KeyEvent.VK_C,      InputEvent.CTRL_MASK);
  private static final KeyStroke forwardKey = 
    KeyStroke.getKeyStroke(KeyEvent.VK_F,      InputEvent.CTRL_MASK);
  private static final KeyStroke previousKey = 
    KeyStroke.getKeyStroke(KeyEvent.VK_UP,      0);
  private static final KeyStroke nextKey = 
    KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,    0);

  private JFrame frame = null;
  private String title = null;
  private String label = null;
  private String emptyMessage = null;
  public  String command = null;
  private File directory = null;
  private String environment[] = null;
  private SearchActionListener searchListener = null;

  public JFrame window = null;
  private Container contentPane = null;
  public EditorTextArea output = null;
  public TabSafeTextField inputField = null;
  private GridBagConstraints layoutConstraints = null;
  public Process process = null;
  public PrintWriter writer  = null;
  public int openStreams = 0;
  /**
   * The initial capacity of 100 is only a starting size; a Vector grows past it.
   */
  public Vector history = new Vector(100);
  public int historyIndex = 0;


  //
  // Constructors
  //

  private ProcessRunner(JFrame    frame, 
                        String    title, 
                        String    label, 
                        String    emptyMessage,
                        String    command, 
                        File      directory, 
                        String    environment[]) 
  {
    setName(ToolsUtil.simpleName(getClass().getName()));
    this.frame = frame;
    this.title = title;
    this.label = label;
    this.emptyMessage = emptyMessage;
    this.command = command;
    this.directory = directory;
    this.environment = environment;
  }


  //
  // Factory Methods
  //

  public static ProcessRunner forCommand(String command) {
    // No title means run executes the command headless, with no output window.
    return new ProcessRunner(null, null, null, null, command, null, null);
  }

  public static ProcessRunner withTitle(String title, String command) {
    return new ProcessRunner(null, title, null, null, command, null, null);
  }

  public static ProcessRunner withFrame(JFrame frame, 
                                        String title, 
                                        String command) 
  {
    return new ProcessRunner(frame, title, null, null, command, null, null);
  }

  public static ProcessRunner withFrameAndMessage(JFrame frame, 
                                                  String title, 
                                                  String emptyMessage,
                                                  String command) 
  {
    // emptyMessage is shown in an info dialog when the run ends with nothing in the output pane.
    return new ProcessRunner(frame, title, null, emptyMessage, command, 
                             null, null);
  }

  public static ProcessRunner withFrameDirectory(JFrame frame, 
                                                 String title, 
                                                 String emptyMessage,
                                                 String command, 
                                                 File directory) 
  {
    return new ProcessRunner(frame, title, null, emptyMessage, command, 
                             directory, null);
  }

  public static ProcessRunner withTitleAndLabel(String title, 
                                                String label, 
                                                String command) 
  {
    // The only factory that sets a label, so only its runners get the input field and Ctrl+Tab
    // focus switching.
    return new ProcessRunner(null, title, label, null, command, null, null);
  }


  //
  // Thread Entry Point
  //

  public final void run() {
    // Runs the command.
    // Without a window title the process is executed directly.
    // With a window title an output window with a search menu is opened,
    // plus a labelled text field if a label is given.
    // The directory and command are logged first.

    if (directory == null)
      directory = new File(EnvironmentConfig.userDir);
    // An empty console title sends the log to standard output; otherwise the console log is
    // cleared first so it holds only this run.
    String logTitle = ConsoleFrame.getTitle();
    if (logTitle.equals("")) {
      System.out.println();
      System.out.println("Directory: " + directory);
      System.out.println("Command:   " + command);
    } else {
      ConsoleFrame.clearLog();
      ConsoleFrame.appendLog("Directory: " + directory);
      ConsoleFrame.appendLog("Command:   " + command);
    }
    // The wait cursor on the calling frame is reset at the end of run, after either path's caught
    // exceptions.
    if (frame != null) 
      frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    String tokens[] = ToolsUtil.splitArguments(command);
    int programIndex = 0;
    // When the command starts with the shell prefix, programIndex skips the prefix tokens so the error names
    // the real program, not the shell.
    if (command.startsWith(EnvironmentConfig.shellPrefix)) {
      StringTokenizer st = new StringTokenizer(EnvironmentConfig.shellPrefix);
      // For example, a two-word shell prefix gives programIndex 2, so the error names tokens[2].
      programIndex = st.countTokens();
    }
    // With no title there is no window; output and error streams are still drained by reader
    // threads so the child cannot block on a full pipe.
    if (title == null) {
      // Directly execute program
      try {
        // Tokens are passed as an array, so exec does no further splitting; a null environment
        // inherits this process's variables.
        process = Runtime.getRuntime().exec(tokens, environment, directory);
        StreamReaderThread outputReader = 
          new StreamReaderThread(this, process.getInputStream());
        outputReader.start();
        StreamReaderThread errorReader = 
          new StreamReaderThread(this, process.getErrorStream());
        errorReader.start();
        // Blocks only this thread until the process exits.
        process.waitFor();
      }
      catch (IOException e) {
        // An exec failure whose message ends in error=2 is reported as an unknown program; other
        // failures are only printed.
        if (e.getMessage().endsWith("error=2")) {
          ToolsUtil.showError("Unknown command " + tokens[programIndex]);
        } else {
          System.out.println(e);
        }
      }
      catch (InterruptedException e) {
        System.out.println(e);
      }
    } else {
      // Run the process with its own output window
      searchListener = new SearchActionListener(this);
      // The output pane is added before the input bar: its REMAINDER gridwidth ends the first row,
      // so the label and field form the row below. searchListener must exist before createMenuBar
      // attaches it to the menu items.
      createWindow(title);
      createMenuBar();
      createOutputPane();
      if (label != null) {
        createInputBar();
        // Needs both output and inputField, so it only runs when there is a label.
        linkFocusKeys();
      }
      window.pack();
      try {
        process = Runtime.getRuntime().exec(tokens, environment, directory);
        // The writer feeds the process's standard input from the input field; it is closed only
        // once the process has ended.
        writer = ToolsUtil.processWriter(process);
        StreamReaderThread outputReader = 
          new StreamReaderThread(this, process.getInputStream());
        outputReader.start();
        StreamReaderThread errorReader = 
          new StreamReaderThread(this, process.getErrorStream());
        errorReader.start();
        process.waitFor();
        writer.flush();
        writer.close();
        writer = null;
        // Checked only on a normal exit; an exception skips the message.
        if ((emptyMessage != null) && 
            (output.getDocument().getLength() == 0)) 
            ToolsUtil.showInfo(emptyMessage);
      }
      catch (IOException e) {
        if (e.getMessage().endsWith("error=2"))
          ToolsUtil.showError("Unknown command " + tokens[programIndex]);
        else
          System.out.println(e);
      }
      catch (InterruptedException e) {
        System.out.println(e);
      }
      // writer is still set only when an exception skipped the close above, so this closes it on
      // that path.
      ToolsUtil.closeStream(writer);
    }
    if (frame != null) 
      frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }


  //
  // Private Methods
  //

  private void createWindow(String title) {
    window = new JFrame(title);
    window.addWindowListener(new WindowAdapter() {

      // Captures the runner so the handlers read its current output and process fields when events
      // arrive.
      private final ProcessRunner runner = ProcessRunner.this;

      public final void windowActivated(WindowEvent we) {
        // Activation and deiconifying both scroll the output so its caret is in view.
        ToolsUtil.ensureCaretVisible(runner.output);
      }

      public final void windowClosing(WindowEvent we) {
        // Destroying the process ends the waitFor in run, letting it close the writer and restore
        // the cursor.
        runner.process.destroy();
      }

      public final void windowDeiconified(WindowEvent we) {
        ToolsUtil.ensureCaretVisible(runner.output);
      }

    });
    // Disposed on close; windowClosing above has already destroyed the process.
    window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    window.setIconImage(EnvironmentConfig.fieldBirdIcon);
    contentPane = window.getContentPane();
    contentPane.setLayout(new GridBagLayout());
    layoutConstraints = new GridBagConstraints();
    // One constraints object is reused for every add; GridBagLayout stores a copy on each add, so
    // later changes to it affect only later components.
    layoutConstraints.fill = GridBagConstraints.BOTH;
  }

  private void createMenuBar() {
    JMenuBar menuBar = new JMenuBar();
    window.setJMenuBar(menuBar);
    addSearchMenu(menuBar);
  }

  private void addSearchMenu(JMenuBar menuBar) {
    JMenu menu = new JMenu("Search");
    menu.setToolTipText("Forward and Backward");
    menuBar.add(menu);
    addMenuItem(menu, 
                "Forward",  
                forwardKey, 
                "Search Forward for selected text");
    addMenuItem(menu, 
                "Backward",  
                backwardKey, 
                "Search Backward for selected text");
  }

  private void addMenuItem(JMenu    menu, 
                           String   label, 
                           KeyStroke   accelerator, 
                           String   tip) 
  {
    JMenuItem menuItem = new JMenuItem(label);
    menuItem.addActionListener(searchListener);
    menuItem.setAccelerator(accelerator);
    // The listener receives the tip text, not the menu label, as the action command.
    menuItem.setActionCommand(tip);
    menuItem.setToolTipText(tip);
    menu.add(menuItem);
  }

  private void createOutputPane() {
    output = new EditorTextArea();
    output.setEditable(false);
    output.setLineWrap(true);
    // The output ends its row and takes all spare width and height.
    layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
    layoutConstraints.weightx = 1.0;
    layoutConstraints.weighty = 1.0;
    // The vertical scrollbar is always shown and the horizontal never; line wrap above keeps long
    // lines within the width.
    JScrollPane scrollPane = new JScrollPane(
      output, 
      JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    contentPane.add(scrollPane, layoutConstraints);
    InputMap inputMap = output.getInputMap();
    // Ctrl+B and Ctrl+F are removed from the output's bindings, leaving those keys to the Search
    // menu accelerators.
    ToolsUtil.removeKeyBinding(inputMap, backwardKey);
    ToolsUtil.removeKeyBinding(inputMap, forwardKey);
    inputMap.put(selectAllKey, "select-all");
    inputMap.put(copyKey, "copy-to-clipboard");
    ActionMap actionMap = output.getActionMap();
    actionMap.put("select-all", new SelectAllAction());
    actionMap.put("copy-to-clipboard", new DefaultEditorKit.CopyAction());
  }

  private void createInputBar() {
    //First, add the input label
    JLabel inputLabel = new JLabel(label);
    // The label keeps its natural width and never stretches, with 2 pixels of padding on each
    // side.
    layoutConstraints.gridwidth = 1;
    layoutConstraints.insets = new Insets(0, 2, 0, 2);
    layoutConstraints.weightx = 0.0;
    layoutConstraints.weighty = 0.0;
    contentPane.add(inputLabel, layoutConstraints);
    //Then, add the input field
    inputField = new TabSafeTextField();
    // Pressing Enter in the field fires the CommandListener given this runner.
    inputField.addActionListener(new CommandListener(this));
    layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
    // Insets are reset because the shared constraints still hold the label's padding.
    layoutConstraints.insets = new Insets(0, 0, 0, 0);
    layoutConstraints.weightx = 1.0;
    layoutConstraints.weighty = 0.0;
    contentPane.add(inputField, layoutConstraints);
    InputMap inputMap = inputField.getInputMap();
    // Up and Down in the field run the history actions, each given this runner.
    inputMap.put(previousKey, "previous-text");
    inputMap.put(nextKey, "next-text");
    ActionMap actionMap = inputField.getActionMap();
    actionMap.put("previous-text", new PreviousTextAction(this));
    actionMap.put("next-text", new HistoryNextAction(this));
  }

  /**
   * Ctrl+Tab moves focus between output and input field both ways; plain Tab is left to the
   * components.
   */
  private void linkFocusKeys() {
    output.getInputMap().put(focusToggleKey, "set-focus");
    output.getActionMap().put("set-focus", new SetFocusAction(inputField));
    inputField.getInputMap().put(focusToggleKey, "set-focus");
    inputField.getActionMap().put("set-focus", new SetFocusAction(output));
  }

}
