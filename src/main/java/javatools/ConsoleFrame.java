package javatools;

import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.text.DefaultEditorKit;

//--------------------------------------------------------------------

/**
* The ConsoleFrame class contains a frame for Java Tools to log messages.
* The frame contains a read-only text area for displaying messages, and the area
* supports selecting and copying text.
* <p>
* A ConsoleFrame is shared: all its state is static.
*/
public final class ConsoleFrame {

    private static final KeyStroke selectAllKey = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK);
    private static final KeyStroke copyKey = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK);

	private static JFrame frame = null;
	private static Container contentPane = null;
    private static EditorTextArea textArea = null;

//--------------------------------------------------------------------

   /**
    * Creates the console frame and its text area, then packs the frame.
    */
    static {

        // The frame must exist before the text area, because createTextArea() adds to the
        // contentPane that createFrame() sets.
        createFrame();
        createTextArea();
        
        // pack() runs once when the class loads, so the frame's size comes from the text area's
        // preferred size at that time.
        frame.pack();
    }
//--------------------------------------------------------------------

   /**
    * Gives the title of the Console Frame
    * @return     console frame's title
    */
    public static String getTitle() {

        return frame.getTitle();
    }
//--------------------------------------------------------------------

   /**
    * Sets the title of the Console Frame
    * @param     title String to set on the console frame
    */
    public static void setTitle(String title) {

        frame.setTitle(title);
    }
//--------------------------------------------------------------------

   /**
    * Clears the Console TextArea.
    */
    public static void clearLog() {
    	
        textArea.clearText();
    }
//--------------------------------------------------------------------

   /**
    * Appends a message to the Console TextArea.
    * @param     text message to append
    */
    public static void appendLog(String text) {

        textArea.appendLine(text);
    }
//--------------------------------------------------------------------

   /**
    * Sets the visibility of the Console Frame if it isn't visible yet.
    * @param     visible visibility of the frame
    */
    public static void setWindowVisible(boolean visible) {

        // This only ever shows a hidden frame. Passing false never hides a frame that is already
        // visible.
        if (! frame.isVisible())
            frame.setVisible(visible);
    }
//--------------------------------------------------------------------

   /**
    * Creates the Console frame and keeps the text area's caret visible
    * when the frame is activated or deiconified.
    */
    private static void createFrame() {

        frame = new JFrame();

        frame.addWindowListener
        (
            new WindowAdapter() {
            
                // The caret is kept in view when the window is activated and when it is
                // deiconified, so the newest log lines stay in sight.
                public final void windowActivated(WindowEvent event) {

                    ToolsUtil.ensureCaretVisible(getTextArea());
                }
                public final void windowDeiconified(WindowEvent event) {

                    ToolsUtil.ensureCaretVisible(getTextArea());
                }
            }
        );
        // Closing the frame disposes it but does not end the program. Because the static frame is
        // kept, setWindowVisible(true) can show it again.
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.setIconImage(EnvironmentConfig.fieldBirdIcon);

        contentPane = frame.getContentPane();
    }
//--------------------------------------------------------------------

   /**
    * Creates a read-only, line-wrapping text area in a scroll pane,
    * with Ctrl+A to select all and Ctrl+C to copy.
    */
    private static void createTextArea() {

        textArea = new EditorTextArea();

        textArea.setEditable(false);
        textArea.setLineWrap(true);

        // Lines wrap and there is no horizontal scrollbar, so long messages never scroll sideways.
        contentPane.add(new JScrollPane
			(textArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));

        InputMap inputMap = textArea.getInputMap();

        // The bindings go into the text area's focused input map, so Ctrl+A and Ctrl+C work while
        // the read-only area has focus.
        inputMap.put(selectAllKey, DefaultEditorKit.selectAllAction);
        inputMap.put(copyKey, DefaultEditorKit.copyAction);

        ActionMap actionMap = textArea.getActionMap();

        // The select-all action is replaced with this program's SelectAllAction, while copy keeps
        // the standard kit action.
        actionMap.put(DefaultEditorKit.selectAllAction, new SelectAllAction());
        actionMap.put(DefaultEditorKit.copyAction, new DefaultEditorKit.CopyAction());
    }
//--------------------------------------------------------------------

   /**
    * Gives the text area of the Console Frame.
    */
    public static EditorTextArea getTextArea() {

		return textArea;
    }
}
