package javatools;

import java.awt.Container;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.text.DefaultEditorKit;

/** Java debugger front-end class.
  *
  * Provides a graphical interface to perform Java debugging.
  *
  * @see javatools.ProcessOutputReader
  *
  */
public final class DebugSession extends StartableThread {
   // Key strokes for focus changing and editing
   private final static KeyStroke FOCUS_KEY =
      KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK);
   private final static KeyStroke SELECT_ALL_KEY =
      KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK);
   private final static KeyStroke COPY_KEY =
      KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK);
   private final static KeyStroke PREVIOUS_KEY =
      KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
   private final static KeyStroke NEXT_KEY =
      KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
   // Public data members
   public String className = null;          // Class name to be debugged
   // Privat data members
   private String arguments = null;         // Runtime arguments for the debuggee
   public CommandHandler handler = null;    // Handler - an action listener
   private JFrame frame = null;             // Main window frame for command editor
   private Container contentPane = null;    // Main panel for command editor
   public EditorTextArea output = null;     // Text component for outputs
   public TabSafeTextField commandField = null;
   private GridBagConstraints constraints = null;
   /**
    * Non-null only while the debugger process runs; commands must check it before writing.
    */
   public PrintWriter writer = null;        // Output writer
   /**
    * Holds up to 100 entries before growing; historyIndex points into it for previous and next
    * navigation.
    */
   public Vector history = new Vector(100); // Command history
   public int historyIndex = 0;             // Index to the history

   /** Construct this debugger.
     *
     * @param fullClassName The fully qualified name of the class to be debuged.
     * @param arguments The class arguments
     *
     */
   public DebugSession(String fullClassName, String arguments) {
      // Set the thread name
      setName(ToolsUtil.simpleName(this.getClass().getName()));
      this.className = fullClassName;
      this.arguments = arguments;
   }

   /** Execute the debug as a thread.
     *
     */
   public final void run() {
      // The handler is created first because every menu item built below registers it as its
      // action listener.
      handler = new CommandHandler(this); // Construct action handler
      // Create editor window
      createWindow("Debug Class File " + className);
      createMenuBar();
      createOutputArea();
      createCommandField();
      // Focus keys are bound last since both the output area and the command field must exist by
      // then.
      bindFocusKeys();
      frame.pack();
      frame.setVisible(true);
      // Window setup must finish before launchDebugger, which blocks this thread until the
      // debugger process ends.
      launchDebugger();
   }

   /** Create main window.
     *
     * DefaultCloseOperation set to dispose on close. Closing the window
     * also sends the exit command to the debugger process.
     *
     * @param windowTitle The window title.
     *
     */
   private void createWindow(String windowTitle) {
      frame = new JFrame(windowTitle);
      // Handle window activation and close events
      frame.addWindowListener(new WindowAdapter() {
         private final DebugSession owner = DebugSession.this;

         public final void windowActivated(WindowEvent event) {
            // Activation and deiconify both rescroll so the caret in the output stays in view.
            ToolsUtil.ensureCaretVisible(owner.output);
         }

         public final void windowClosing(WindowEvent event) {
            // Closing sends "exit" to the debugger through the handler; the frame itself is then
            // disposed by DISPOSE_ON_CLOSE.
            owner.handler.execute("exit");
         }

         public final void windowDeiconified(WindowEvent event) {
            ToolsUtil.ensureCaretVisible(owner.output);
         }
      });
      frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      frame.setIconImage(EnvironmentConfig.fieldBirdIcon);
      // Get frame content pane
      contentPane = frame.getContentPane();
      // Set frame layout manager
      contentPane.setLayout(new GridBagLayout());
      // Grid bag constraints
      constraints = new GridBagConstraints();
      // These constraints are shared and mutated by each create step, so every field used must be
      // reset before each add.
      constraints.fill = GridBagConstraints.BOTH;
   }

   /** Create menu bar.
     *
     */
   private void createMenuBar() {
      // Create menubar
      JMenuBar menuBar = new JMenuBar();
      frame.setJMenuBar(menuBar);
      addCommandMenu(menuBar);
   }

   /** Add command menu.
     *
     * @param menuBar Main menu bar to add this menu to.
     *
     */
   private void addCommandMenu(final JMenuBar menuBar) {
      // Add debug command menu items
      JMenu menu = new JMenu("Commands");
      menu.setToolTipText("Debug Commands");
      menuBar.add(menu);
      addMenuItem(menu, "run", "Start execution");
      addMenuItem(menu, "step", "Execute current line stepping into method");
      addMenuItem(menu, "next", "Execute current line stepping over method");
      addMenuItem(menu, "cont", "Continue execution");
      menu.addSeparator();
      addMenuItem(menu, "stop", "List breakpoints");
      addMenuItem(menu, "stop at", "Set breakpoint at line");
      addMenuItem(menu, "stop in", "Set breakpoint in method");
      addMenuItem(menu, "clear at", "Clear breakpoint at line");
      addMenuItem(menu, "clear in", "Clear breakpoint in method");
      menu.addSeparator();
      addMenuItem(menu, "print", "Print variable value");
      addMenuItem(menu, "set", "Set variable value");
      menu.addSeparator();
      addMenuItem(menu, "list", "List source code");
      addMenuItem(menu, "where", "List execution trace");
      addMenuItem(menu, "threads", "List threads");
      addMenuItem(menu, "threadgroups", "List thread groups");
      menu.addSeparator();
      addMenuItem(menu, "help", "List command help");
      addMenuItem(menu, "exit", "Exit debug");
   }

   /** Add menu item to menu, and add action listener to menu item.
     *
     * @param menu Main menu to add menu item to.
     * @param menuItemName Menu item name.
     * @param toolTipText Description of menu item
     *
     */
   private void addMenuItem(final JMenu menu, final String menuItemName,
                            final String toolTipText) {
      JMenuItem menuItem = new JMenuItem(menuItemName);
      menuItem.addActionListener(handler);
      menuItem.setToolTipText(toolTipText);
      menu.add(menuItem);
   }

   /** Create text area for displaying program results.
     *
     */
   private void createOutputArea() {
      // Create text area
      output = new EditorTextArea();
      output.setEditable(false);
      output.setLineWrap(true);
      // REMAINDER ends the row, putting the output area on its own row above the command label and
      // field.
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.insets = new Insets(0, 0, 0, 0); // none
      constraints.weightx = 1.0;
      // Only the output area gets vertical weight, so it alone grows when the frame is resized.
      constraints.weighty = 1.0;
      contentPane.add(
            new JScrollPane(
               output,
               ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
               ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
            ),
            constraints
      );
      // Add key binding to the output component
      InputMap outputInputMap = output.getInputMap();
      // Ctrl+A and Ctrl+C are bound explicitly because the output area is not editable.
      outputInputMap.put(SELECT_ALL_KEY, "select-all");
      outputInputMap.put(COPY_KEY, "copy-to-clipboard");
      ActionMap outputActionMap = output.getActionMap();
      outputActionMap.put("select-all", new SelectAllAction());
      outputActionMap.put("copy-to-clipboard", new DefaultEditorKit.CopyAction());
   }

   /** Create text field for entering debug commands.
     *
     */
   private void createCommandField() {
      // Create label for the command field
      JLabel commandLabel = new JLabel("Command");
      // The label takes one cell with no weight; the field after it takes the rest of the row and
      // all horizontal growth.
      constraints.gridwidth = 1;
      constraints.insets = new Insets(0, 2, 0, 2); // 2 for left & right
      constraints.weightx = 0.0;
      constraints.weighty = 0.0;
      contentPane.add(commandLabel, constraints);
      // Create the command text field
      commandField = new TabSafeTextField(); // Create text field
      commandField.addActionListener(new CommandActionListener(this));
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.insets = new Insets(0, 0, 0, 0); // none
      constraints.weightx = 1.0;
      constraints.weighty = 0.0;
      contentPane.add(commandField, constraints);
      // Add key binding to the command text field
      InputMap commandInputMap = commandField.getInputMap();
      // Up and down arrows walk the command history kept in history and historyIndex.
      commandInputMap.put(PREVIOUS_KEY, "previous-command");
      commandInputMap.put(NEXT_KEY, "next-command");
      ActionMap commandActionMap = commandField.getActionMap();
      commandActionMap.put("previous-command", new PreviousCommandAction(this));
      commandActionMap.put("next-command", new NextCommandAction(this));
   }

   /** Launch a JDB session upon the class to be debugged.
     *
     */
   private void launchDebugger() {
       // Debug the given class file
      String commandLine =
         "jdb -DJAVA_HOME=" + ToolsUtil.quote(EnvironmentConfig.jdkHome) +
         " -sourcepath " + ToolsUtil.quote("src" + File.pathSeparator + EnvironmentConfig.jdkSrcDir) +
         " -classpath " + "classes" +
         " " + className +  ((arguments == null) ? "" : " " + arguments);
      File workingDir = new File(EnvironmentConfig.userDir);
      // An empty console title selects standard output for the launch log; otherwise the console
      // log is cleared first.
      if ( ConsoleFrame.getTitle().equals("") ) {     // Standard output
         System.out.println();
         System.out.println("Directory: " + workingDir);
         System.out.println("Command:   " + commandLine);
      } else {
         ConsoleFrame.clearLog();
         ConsoleFrame.appendLog("Directory: " + workingDir);
         ConsoleFrame.appendLog("Command:   " + commandLine);
      }
      // Run as a local command
      String commandTokens[] = ToolsUtil.splitArguments(commandLine);
      try {
         // The launch runs on this session's thread and waitFor blocks it until jdb exits, so the
         // frame must already be shown before this call.
         Process process = Runtime.getRuntime().exec(commandTokens, null, workingDir);
         writer = ToolsUtil.processWriter(process); // Construct output stream
         new ProcessOutputReader(this, process.getInputStream()).start();
         new ProcessOutputReader(this, process.getErrorStream()).start();
         // Two readers drain stdout and stderr concurrently; without them a full pipe buffer could
         // stall jdb before it exits.
         process.waitFor(); // Wait for the process to be completed
         writer.flush();
         // Writer is set to null after closing so the final closeStream only acts when an
         // exception skipped these lines.
         writer.close();
         writer = null;
         frame.dispose(); // Close the debug frame
      } catch (IOException ie) {
         // The check relies on the exception message ending in "error=2"; any other IOException is
         // only printed to standard output.
         if ( ie.getMessage().endsWith("error=2") ) { // No such file or directory
            ToolsUtil.showError("Unknown command " + commandTokens[0]);
         } else System.out.println(ie);
      } catch (InterruptedException ie) {
         System.out.println(ie);
      }
      // Just in case writer did not get closed yet.
      ToolsUtil.closeStream(writer);
   }

   /** Bind key to change focus.
     *
     */
   private void bindFocusKeys() {
      // Define tab key for the output component
      output.getInputMap().put(FOCUS_KEY, "set-focus");
      output.getActionMap().put("set-focus", new SetFocusAction(commandField));
      // Define tab key for the command field
      commandField.getInputMap().put(FOCUS_KEY, "set-focus");
      commandField.getActionMap().put("set-focus", new SetFocusAction(output));
   }
}
