/*
 * Drives the Edit editor end to end through its Swing windows, as a user would, and checks the
 * text, the files on disk and the dialog messages that result. Each test writes a file under dir,
 * starts a fresh untitled window through EditWindow.main and opens the file through the Open File
 * chooser. It then clicks menu items found by action command, types with synthetic key events and
 * answers dialogs through the Ui helpers. Work that touches components goes through Ui.onEdt, and
 * run pauses after each command so its effects are in place before the asserts. The window opened
 * before all tests stays up, so closing a test's last window leaves the JVM running.
 */
package javatools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.junit.BeforeClass;
import org.junit.Test;

/** Edit, the editor, in full mode as its main starts it. */
public class EditTest {

    /**
     * Every file the tests create or open is placed in this directory, resolved through Ui.file.
     */
    static File dir = Ui.file("edit");

    /** A window on a file that stays open, so that closing the others never ends the test JVM. */
    @BeforeClass
    public static void keepOneWindowOpen() {
        Ui.write(new File(dir, "keeper.txt"), "keep");
        // Opens keeper.txt in an editor thread of its own and waits for its window; that title
        // names the file, so windows("Edit") never counts it among the untitled windows.
        new FileEditorThread(dir.getPath(), "keeper.txt").start();
        Ui.frame("Edit keeper.txt");
    }

    static List<JFrame> windows(String title) {
        // Collects the showing frames whose title matches exactly. An untitled editor window is
        // titled just "Edit", while one holding a file adds a space and the file path. Each match
        // is cast to JFrame.
        List<JFrame> found = new ArrayList<>();
        for (Frame frame : Frame.getFrames()) {
            if (frame.isShowing() && frame.getTitle().equals(title)) {
                found.add((JFrame) frame);
            }
        }
        return found;
    }

    /** Starts Edit as its main does and gives its new window. */
    static JFrame start() {
        // Snapshots the untitled windows already showing, so the one main creates can be told
        // apart even if another untitled window is still up.
        List<JFrame> before = Ui.waitFor("windows", () -> windows("Edit"));
        EditWindow.main(new String[0]);
        // The supplier yields null until a window titled "Edit" appears that was not in the
        // snapshot, and then yields the first such window.
        return Ui.waitFor("new window", () -> {
            List<JFrame> now = windows("Edit");
            now.removeAll(before);
            return now.isEmpty() ? null : now.get(0);
        });
    }

    static EditorTextArea area(JFrame window) {
        // The first EditorTextArea inside the window, which every helper and test treats as the
        // editing area.
        return Ui.first(window, EditorTextArea.class);
    }

    static void open(JFrame window, File file) {
        Ui.click(window, "Open File");
        Ui.choose(file);
        // Waits for all three signs that opening finished: the title carries the file's path, the
        // area's text equals the file's contents, and the area's cursor is back to the default
        // one.
        Ui.waitFor("opened", () -> window.getTitle().equals("Edit " + file.getPath())
            && area(window).getText().equals(Ui.read(file))
            && area(window).getCursor().getType() == java.awt.Cursor.DEFAULT_CURSOR);
    }

    static JFrame startOn(String name, String text) {
        // Writes the text to the named file under dir, then opens it in a new untitled window, so
        // each test starts from known file contents.
        File file = new File(dir, name);
        Ui.write(file, text);
        JFrame window = start();
        open(window, file);
        return window;
    }

    static void type(EditorTextArea area, String text) {
        // Sends one KEY_TYPED event per character, each dispatched straight to the area on the
        // event thread; KEY_TYPED events must carry VK_UNDEFINED as their key code. The Save and
        // undo checks rely on these being handled as ordinary typing.
        for (char c : text.toCharArray()) {
            Ui.onEdt(() -> area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_TYPED, System.currentTimeMillis(),
                0, KeyEvent.VK_UNDEFINED, c)));
        }
    }

    static void key(EditorTextArea area, int code, int modifiers) {
        // Looks up the action bound to the keystroke in the area's input map and calls it
        // directly, so keyboard focus does not matter; the keystroke must have a binding there.
        Object name = area.getInputMap().get(KeyStroke.getKeyStroke(code, modifiers));
        Ui.onEdt(() -> area.getActionMap().get(name).actionPerformed(new ActionEvent(area, 0, null)));
    }

    static void select(EditorTextArea area, int start, int end) {
        Ui.onEdt(() -> {
            // Setting the caret first and then moving it leaves start as the anchor and end as the
            // caret, so select(area, 0, 4) selects the first four characters.
            area.setCaretPosition(start);
            area.moveCaretPosition(end);
        });
    }

    static String selected(EditorTextArea area) {
        return area.getSelectedText();
    }

    static void run(JFrame window, String command) {
        // After the click, a 100 ms pause and then an empty task on the event thread give the
        // command's queued work time to run before the caller checks the result.
        Ui.click(window, command);
        Ui.sleep(100);
        Ui.onEdt(() -> { });
    }

    static void search(SearchDialog dialog) {
        // Clicks the dialog's Search button, then settles the same way run does.
        Ui.onEdt(() -> button(dialog, javax.swing.JButton.class, "Search").doClick());
        Ui.sleep(100);
        Ui.onEdt(() -> { });
    }

    static void close(JFrame window) {
        // Posts WINDOW_CLOSING with invokeLater and returns at once, because closing a changed
        // window raises a Confirm dialog; the caller answers it afterwards with Ui.answer.
        javax.swing.SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    }

    static AbstractButton find(Container container, String command) {
        // Walks the component tree depth first and returns the first button whose action command
        // matches. For a JMenu it walks getMenuComponents, since the menu's items live in its
        // popup rather than among its own children.
        for (Component child : container instanceof javax.swing.JMenu
                ? ((javax.swing.JMenu) container).getMenuComponents() : container.getComponents()) {
            if (child instanceof AbstractButton && command.equals(((AbstractButton) child).getActionCommand())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton found = find((Container) child, command);
                if (found != null) {
                    return found;
                }
            }
        }
        // If nothing matched under a frame, the frame's menu bar is searched as a last resort; for
        // any other container the result is null.
        return container instanceof JFrame ? find(((JFrame) container).getJMenuBar(), command) : null;
    }

    static <T extends AbstractButton> T button(Container container, Class<T> type, String text) {
        // Uses the same depth-first walk, but matches on both the button's class and its visible
        // text rather than its action command; returns null if none matches.
        for (Component child : container.getComponents()) {
            if (type.isInstance(child) && text.equals(((AbstractButton) child).getText())) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = button((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void newOpenSaveUndoRedoSaveAsCloseAndExit() {
        // notes.txt starts as "first line\n". The area is fetched once and stays the same
        // component through closing, reopening and Save As.
        JFrame window = startOn("notes.txt", "first line\n");
        EditorTextArea area = area(window);
        run(window, "Create New File");
        // The window made by Create New File is the only one titled just "Edit", because the test
        // window's title now carries the path of notes.txt. It is closed right away, still
        // unchanged, so no Confirm dialog appears.
        JFrame other = Ui.waitFor("other window", () -> windows("Edit").isEmpty() ? null : windows("Edit").get(0));
        close(other);
        Ui.waitFor("other closed", () -> !other.isShowing());

        // Save is disabled while the text still equals what was last read or saved.
        assertFalse(find(window, "Save File").isEnabled());
        Ui.onEdt(() -> area.setCaretPosition(area.getText().length()));
        type(area, "abc");
        assertTrue(find(window, "Save File").isEnabled());
        run(window, "Save File");
        assertEquals("first line\nabc", Ui.read(new File(dir, "notes.txt")));
        assertFalse(find(window, "Save File").isEnabled());
        // "de" is typed after the save, yet one undo brings the text back to the saved "first
        // line\nabc". So both characters form one undo step, and Save turns off again because the
        // text matches the saved point, not because no edit remains.
        type(area, "de");
        run(window, "Undo Last Edit");
        assertEquals("first line\nabc", area.getText());
        assertFalse(find(window, "Save File").isEnabled());
        // A second undo takes away "abc" and goes past the saved point, so Save is enabled; redo
        // returns to the saved text and disables it again.
        run(window, "Undo Last Edit");
        assertEquals("first line\n", area.getText());
        assertTrue(find(window, "Save File").isEnabled());
        run(window, "Redo Last Undone Edit");
        assertEquals("first line\nabc", area.getText());
        assertFalse(find(window, "Save File").isEnabled());

        Ui.click(window, "Save As File");
        JFileChooser chooser = Ui.chooser();
        // Picks the filter whose extension is ".java" and approves the bare name "Copy". The file
        // written is Copy.java, so the chosen filter's extension is appended to a name that lacks
        // it, and the window title then follows the new path.
        Ui.onEdt(() -> {
            for (javax.swing.filechooser.FileFilter filter : chooser.getChoosableFileFilters()) {
                if (filter instanceof ExtensionFileFilter && ((ExtensionFileFilter) filter).extension.equals(".java")) {
                    chooser.setFileFilter(filter);
                }
            }
            chooser.setSelectedFile(new File(dir, "Copy"));
            chooser.approveSelection();
        });
        File copy = new File(dir, "Copy.java");
        Ui.waitFor("saved as", () -> copy.isFile() && window.getTitle().equals("Edit " + copy.getPath()));
        assertEquals("first line\nabc", Ui.read(copy));
        type(area, "!");
        Ui.click(window, "Save As File");
        // Saving onto the existing notes.txt asks for confirmation first; answering Yes overwrites
        // it with the current text, including the "!" just typed.
        Ui.choose(new File(dir, "notes.txt"));
        assertTrue(Ui.answer("Confirm", JOptionPane.YES_OPTION).contains("because it already exists"));
        Ui.waitFor("overwritten", () -> Ui.read(new File(dir, "notes.txt")).equals("first line\nabc!"));

        Ui.onEdt(() -> area.setCaretPosition(0));
        type(area, "?");
        Ui.click(window, "Save As File");
        JFileChooser full = Ui.chooser();
        // The accept-all filter keeps any extension from being added to /dev/full, where every
        // write fails for lack of space. The save ends in an Error dialog and the text stays
        // marked as changed.
        Ui.onEdt(() -> full.setFileFilter(full.getAcceptAllFileFilter()));
        Ui.choose(new File("/dev/full"));
        assertTrue(Ui.answer("Error", JOptionPane.OK_OPTION).contains("because it couldn't be written"));
        assertTrue(find(window, "Save File").isEnabled());
        // Close File on changed text asks whether to save; No discards the changes and leaves an
        // empty untitled window.
        run(window, "Close File");
        assertEquals("Do you want to save your changes", Ui.answer("Confirm", JOptionPane.NO_OPTION));
        Ui.waitFor("closed file", () -> window.getTitle().equals("Edit") && area.getText().isEmpty());

        // typing next to where the closed file was typed in is a new undo step
        type(area, "unsaved");
        // Undoing "unsaved" empties the area and disables Save, since an empty untitled text
        // counts as unchanged. Redo then puts "unsaved" back, so the next step has changes to
        // save.
        run(window, "Undo Last Edit");
        assertEquals("", area.getText());
        assertFalse(find(window, "Save File").isEnabled());
        run(window, "Redo Last Undone Edit");
        // opening a file from a changed untitled text saves that text first
        Ui.click(window, "Open File");
        // The first chooser picks the file to open. Yes to the save question brings up a second
        // chooser for where to save the untitled text, and only after that is notes.txt opened.
        Ui.choose(new File(dir, "notes.txt"));
        Ui.answer("Confirm", JOptionPane.YES_OPTION);
        Ui.choose(new File(dir, "untitled.txt"));
        Ui.waitFor("opened", () -> window.getTitle().equals("Edit " + new File(dir, "notes.txt").getPath()));
        assertEquals("unsaved", Ui.read(new File(dir, "untitled.txt")));

        type(area, "unsaved");
        close(window);
        // Cancel on the Confirm dialog keeps the window. No then closes it without saving, and the
        // editor thread count, read just before that close, drops by exactly one.
        Ui.answer("Confirm", JOptionPane.CANCEL_OPTION);
        assertTrue(window.isShowing());
        int count = FileEditorThread.threadCount;
        close(window);
        Ui.answer("Confirm", JOptionPane.NO_OPTION);
        Ui.waitFor("window closed", () -> !window.isShowing());
        assertEquals(count - 1, FileEditorThread.threadCount);
    }

    @Test
    public void propertiesBrowseAndDelete() {
        // "one\n\nthree\n" has three lines, one of them blank, and the properties dialog reports a
        // total of 3.
        JFrame window = startOn("info.txt", "one\n\nthree\n");
        run(window, "Show File Properties");
        JOptionPane pane = Ui.dialog("File Properties");
        List<String> labels = Ui.labels(pane);
        assertTrue(labels.toString(), String.join(" ", labels).contains("Total 3"));
        Ui.answer("File Properties", JOptionPane.OK_OPTION);

        File log = Ui.file("browser.log");
        log.delete();
        run(window, "Browse File");
        Ui.waitFor("browser", () -> log.isFile() && Ui.read(log).endsWith("\n"));
        assertEquals("file://" + new File(dir, "info.txt").getPath(), Ui.read(log).trim());

        File doomed = new File(dir, "sub/doomed.txt");
        // Puts a file inside a subdirectory, so the chooser can be pointed at the directory first.
        Ui.write(doomed, "x");
        Ui.click(window, "Delete File or Directory");
        JFileChooser chooser = Ui.chooser();
        Ui.onEdt(() -> chooser.setSelectedFile(doomed.getParentFile()));
        Ui.sleep(1000);
        Ui.onEdt(chooser::approveSelection);
        // Approving a directory in this chooser moves into it rather than deleting it: the chooser
        // stays showing with that directory as current. Only choosing the file itself leads to the
        // Confirm dialog and the deletion.
        Ui.waitFor("directory opened", () -> chooser.getCurrentDirectory().equals(doomed.getParentFile()));
        assertTrue(chooser.isShowing());
        Ui.choose(doomed);
        Ui.answer("Confirm", JOptionPane.YES_OPTION);
        Ui.waitFor("deleted", () -> !doomed.exists());
        close(window);
    }

    static void pressDialogButton(String title, String text) {
        // Waits for a showing JDialog with exactly this title and clicks its JButton labelled with
        // the given text; the page setup and print dialogs are found this way.
        JDialog dialog = Ui.showing(title, JDialog.class, shown -> title.equals(shown.getTitle()));
        Ui.onEdt(() -> button(dialog, javax.swing.JButton.class, text).doClick());
    }

    @Test
    public void pageSetupIsKeptAndPrintWritesPdf() throws Exception {
        JFrame window = startOn("printed.txt", "Printed by Edit\n");
        File properties = Ui.file("page.properties");
        // page.properties is deleted first, so the wait below only passes once OK in Page Setup
        // has written it again.
        properties.delete();
        Ui.click(window, "Change Page Setup");
        pressDialogButton("Page Setup", "OK");
        Ui.waitFor("page properties", () -> properties.isFile() && Ui.read(properties).contains("page.orientation=portrait"));
        // an A4 page, as the page setup keeps it
        Ui.write(properties, Ui.read(properties).replaceAll("paper.width=.*", "paper.width=595.0").replaceAll("paper.height=.*", "paper.height=842.0"));

        // The test expects the printer to write its output as a .pdf file in the PDF directory
        // under the user's home.
        File pdfs = new File(System.getProperty("user.home"), "PDF");
        // Any non-empty .pdf there modified no earlier than one second before printing counts as
        // the output of this print.
        long start = System.currentTimeMillis() - 1000;
        Ui.click(window, "Print File");
        pressDialogButton("Print", "Print");
        File pdf = Ui.waitFor("pdf", () -> {
            File[] files = pdfs.listFiles();
            for (File file : files == null ? new File[0] : files) {
                if (file.getName().endsWith(".pdf") && file.lastModified() >= start && file.length() > 0) {
                    return file;
                }
            }
            return null;
        });
        // A further one-second pause comes before pdftotext and pdfinfo read the file.
        Ui.sleep(1000);
        // pdftotext given "-" writes the extracted text to standard output; the Scanner with the
        // \A delimiter reads the whole stream as a single token.
        Process text = new ProcessBuilder("pdftotext", pdf.getPath(), "-").start();
        String printed = new java.util.Scanner(text.getInputStream()).useDelimiter("\\A").next();
        // Whitespace is removed before matching, so line breaks or spacing that the extraction
        // puts between words do not matter.
        assertTrue(printed, printed.replaceAll("\\s", "").contains("PrintedbyEdit"));
        Process info = new ProcessBuilder("pdfinfo", pdf.getPath()).start();
        // pdfinfo reports the page size in points, so 595 x 842 shows the print used the edited
        // paper size from page.properties.
        assertTrue(new java.util.Scanner(info.getInputStream()).useDelimiter("\\A").next().contains("Page size:       595 x 842"));
        close(window);
    }

    @Test
    public void selectCutCopyPasteCaseAndIndent() {
        // Offsets in the first line are a at 0, "(b(c)d)" from 1 to 7, e at 8 and the newline at
        // 9; "{y [z]}" spans 12 to 18 on the second line.
        JFrame window = startOn("group.txt", "a(b(c)d)e\nx {y [z]}\n");
        EditorTextArea area = area(window);
        run(window, "Select All Text");
        assertEquals(area.getText(), selected(area));
        Ui.onEdt(() -> area.setCaretPosition(1));
        // With the caret just before an opening bracket, the group it opens is selected, brackets
        // included.
        run(window, "Select Text in Group");
        assertEquals("(b(c)d)", selected(area));
        Ui.onEdt(() -> area.setCaretPosition(7));
        // With the caret at 7, just before the outer closing bracket, the same outer group is
        // selected, not the inner "(c)".
        run(window, "Select Text in Group");
        assertEquals("(b(c)d)", selected(area));
        Ui.onEdt(() -> area.setCaretPosition(12));
        run(window, "Select Text in Group");
        assertEquals("{y [z]}", selected(area));

        select(area, 0, 1);
        run(window, "Cut Selected Text to Clipboard");
        // Cutting "a" shifts everything left by one, so "e" is now at 7. Caret 8 sits between "e"
        // and the newline, and the cut "a" is pasted back there.
        assertEquals("(b(c)d)e\n", area.getText().substring(0, 9));
        Ui.onEdt(() -> area.setCaretPosition(8));
        run(window, "Paste Clipboard on Selected Text");
        assertTrue(area.getText().startsWith("(b(c)d)ea\n"));
        select(area, 1, 2);
        // Copies "b" and pastes it at 0; a single undo removes the whole paste.
        run(window, "Copy Selected Text to Clipboard");
        Ui.onEdt(() -> area.setCaretPosition(0));
        run(window, "Paste Clipboard on Selected Text");
        assertTrue(area.getText().startsWith("b(b(c)d)ea\n"));
        run(window, "Undo Last Edit");
        assertTrue(area.getText().startsWith("(b(c)d)ea\n"));

        select(area, 0, 4);
        // Only the four selected characters change case, so "(b(c" becomes "(B(C" and then goes
        // back.
        run(window, "Convert Selected Text to Uppercase");
        assertTrue(area.getText().startsWith("(B(C)d)ea"));
        select(area, 0, 4);
        run(window, "Convert Selected Text to Lowercase");
        assertTrue(area.getText().startsWith("(b(c)d)ea"));

        select(area, 0, area.getText().length());
        // Indenting adds a tab to the start of each selected line, and the empty position after
        // the final newline gets none. Unindent removes those tabs, and one undo restores them.
        run(window, "Indent Selected Text");
        assertEquals("\t(b(c)d)ea\n\tx {y [z]}\n", area.getText());
        select(area, 0, area.getText().length());
        run(window, "Unindent Selected Text");
        assertEquals("(b(c)d)ea\nx {y [z]}\n", area.getText());
        run(window, "Undo Last Edit");
        assertEquals("\t(b(c)d)ea\n\tx {y [z]}\n", area.getText());
        run(window, "Undo Last Edit");
        // The text still differs from the file, so closing asks to save and No discards the
        // changes.
        close(window);
        Ui.answer("Confirm", JOptionPane.NO_OPTION);
    }

    @Test
    public void searchReplaceAndTheSearchDialog() {
        // In this text "One" is at 8 and "Two" at 12, while lowercase "one" is at 0, 16 and 20.
        JFrame window = startOn("search.txt", "one two One\nTwo one\none\n");
        EditorTextArea area = area(window);
        select(area, 0, 3);
        // Searching for the selected "one" is case sensitive by default, so "One" at 8 is skipped
        // and 16 is found, then 20. Searching backward from 20 returns to 16.
        run(window, "Search Forward for Selected Text");
        assertEquals(16, area.getSelectionStart());
        run(window, "Search Forward for Selected Text");
        assertEquals(20, area.getSelectionStart());
        run(window, "Search Backward for Selected Text");
        assertEquals(16, area.getSelectionStart());

        run(window, "Show Search and Replace Dialog");
        SearchDialog dialog = Ui.showing("search dialog", SearchDialog.class, shown -> true);
        Ui.onEdt(() -> dialog.replaceField.setText("1"));
        // Replace Selected Text puts the replace field's "1" over the selection at 16.
        run(window, "Replace Selected Text");
        assertEquals("one two One\nTwo 1\none\n", area.getText());
        Ui.onEdt(() -> area.setCaretPosition(0));
        // Forward from caret 0, the match at 0 itself counts. Backward from the end, the last
        // "one", at 20, is replaced.
        run(window, "Search Forward and Replace Selected Text");
        assertEquals("1 two One\nTwo 1\none\n", area.getText());
        Ui.onEdt(() -> area.setCaretPosition(area.getText().length()));
        run(window, "Search Backward and Replace Selected Text");
        assertEquals("1 two One\nTwo 1\n1\n", area.getText());

        // After the replacements "Two" starts at 10. With no selection, the search takes its text
        // from the dialog's field, so "two" with Ignore Case finds "Two" starting from caret 6.
        Ui.onEdt(() -> {
            dialog.searchField.setText("two");
            button(dialog, JCheckBox.class, "Ignore Case").setSelected(true);
            area.setCaretPosition(6);
        });
        run(window, "Search Forward for Selected Text");
        assertEquals(10, area.getSelectionStart());
        Ui.onEdt(() -> {
            dialog.searchField.setText("TWO");
            area.setCaretPosition(0);
        });
        // The Search button walks forward from caret 0: first "two" at 2, then "Two" at 10. With
        // Backward checked, it goes from 10 back to 2.
        search(dialog);
        assertEquals(2, area.getSelectionStart());
        search(dialog);
        assertEquals(10, area.getSelectionStart());
        Ui.onEdt(() -> button(dialog, JCheckBox.class, "Backward").setSelected(true));
        search(dialog);
        assertEquals(2, area.getSelectionStart());
        Ui.onEdt(() -> {
            dialog.searchField.setText("1");
            button(dialog, JCheckBox.class, "Ignore Case").setSelected(false);
            button(dialog, JCheckBox.class, "Match Start").setSelected(true);
            area.setCaretPosition(0);
            area.moveCaretPosition(0);
        });
        // With case respected again, "1" stands at 0, 14 and 16. Match Start accepts only a match
        // at a line start, so from 0 the hits are 0 and then 16, skipping the 14 that follows "Two
        // ".
        run(window, "Search Forward for Selected Text");
        assertEquals(0, area.getSelectionStart());
        run(window, "Search Forward for Selected Text");
        assertEquals(16, area.getSelectionStart());
        Ui.onEdt(() -> {
            button(dialog, JCheckBox.class, "Match Start").setSelected(false);
            button(dialog, JCheckBox.class, "Match End").setSelected(true);
            area.setCaretPosition(0);
        });
        // Match End needs the match to end its line instead, so the "1" at 0, followed by a space,
        // is passed over for the one at 14.
        run(window, "Search Forward for Selected Text");
        assertEquals(14, area.getSelectionStart());
        // Cancel hides the dialog.
        Ui.onEdt(() -> button(dialog, javax.swing.JButton.class, "Cancel").doClick());
        assertFalse(dialog.isShowing());
        close(window);
        Ui.answer("Confirm", JOptionPane.NO_OPTION);
    }

    @Test
    public void optionsAboutKeysMouseAndIndent() {
        // Offsets in the first line are the tab at 0, "first_word" from 1 to 10, a space at 11,
        // "second" from 12 to 17 and the newline at 18.
        JFrame window = startOn("keys.txt", "\tfirst_word second\nline two\n");
        EditorTextArea area = area(window);
        Ui.radio(window, "Expand Tabs to 8 Spaces");
        // The tab radio sets the area's tab size to 8, and the line number radios swap the border
        // between null and a LineNumberBorder.
        assertEquals(8, area.getTabSize());
        Ui.radio(window, "Hide Line Numbers");
        assertNull(area.getBorder());
        Ui.radio(window, "Show Line Numbers");
        assertTrue(area.getBorder() instanceof LineNumberBorder);
        Ui.radio(window, "Wrap Lines at Words");
        assertTrue(area.getWrapStyleWord());
        Ui.click(window, "About Edit");
        assertTrue(Ui.answer("About Edit", JOptionPane.OK_OPTION).startsWith("Edit Version"));

        Ui.onEdt(() -> area.setCaretPosition(5));
        // End from 5 goes to 18, the end of the first line before its newline. Shift+Home then
        // selects back to column 0, tab included, so Home does not stop at the first non-blank
        // character.
        key(area, KeyEvent.VK_END, 0);
        assertEquals(18, area.getCaretPosition());
        key(area, KeyEvent.VK_HOME, InputEvent.SHIFT_MASK);
        assertEquals("\tfirst_word second", selected(area));
        key(area, KeyEvent.VK_HOME, 0);
        assertEquals(0, area.getCaretPosition());
        // Ctrl+Right from 0 stops at 1, just after the tab. Ctrl+Shift+Right then selects
        // "first_word " whole, so the underscore counts as part of the word and the trailing space
        // is taken with it.
        key(area, KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK);
        assertEquals(1, area.getCaretPosition());
        key(area, KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
        assertEquals("first_word ", selected(area));
        key(area, KeyEvent.VK_LEFT, InputEvent.CTRL_MASK);
        assertEquals(1, area.getCaretPosition());
        // Ctrl+PageDown and Ctrl+PageUp move to the end and the start of the whole text.
        key(area, KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_MASK);
        assertEquals(area.getText().length(), area.getCaretPosition());
        key(area, KeyEvent.VK_PAGE_UP, InputEvent.CTRL_MASK);
        assertEquals(0, area.getCaretPosition());

        java.awt.Rectangle at;
        try {
            // Gets the screen point of offset 4, inside "first_word", where the clicks land.
            at = area.modelToView(4);
        } catch (javax.swing.text.BadLocationException exception) {
            throw new AssertionError(exception);
        }
        long when = System.currentTimeMillis();
        // Each pass sends a press, release and click with a click count of 1, 2 and 3 and
        // timestamps one millisecond apart. The double click selects "first_word" with its
        // underscore, and the triple click selects the whole line, which is compared without any
        // newline the selection may hold.
        for (int click = 1; click <= 3; click++) {
            int count = click;
            Ui.onEdt(() -> {
                area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_PRESSED, when + count, InputEvent.BUTTON1_MASK, at.x, at.y, count, false));
                area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_RELEASED, when + count, InputEvent.BUTTON1_MASK, at.x, at.y, count, false));
                area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_CLICKED, when + count, InputEvent.BUTTON1_MASK, at.x, at.y, count, false));
            });
            if (click == 2) {
                assertEquals("first_word", selected(area));
            }
        }
        assertEquals("\tfirst_word second", selected(area).replace("\n", ""));

        Ui.onEdt(() -> area.setCaretPosition(18));
        // Enter at the end of the first line inserts a newline plus the tab that starts that line,
        // so the new line keeps the indentation.
        Ui.onEdt(() -> area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
        assertEquals("\tfirst_word second\n\t\nline two\n", area.getText());
        close(window);
        Ui.answer("Confirm", JOptionPane.NO_OPTION);
    }

    @Test
    public void closingTheLastWindowEndsEdit() throws Exception {
        // the class path has several entries and ends in a jar
        List<String> command = new ArrayList<>(java.util.Arrays.asList(
            System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path").replaceAll(":$", ""), LastWindow.class.getName()));
        // The child runs in Ui.work with no window other than the one it starts itself. It must
        // exit within 60 seconds, with status 0, once that window is closed.
        Process process = new ProcessBuilder(command).directory(Ui.work).inheritIO().start();
        assertTrue(process.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
        assertEquals(0, process.exitValue());
    }

    /** Starts Edit in a child JVM and closes its window. */
    public static class LastWindow {
        public static void main(String[] arguments) {
            // close only posts the closing event and main then returns, so the child JVM ends only
            // if closing Edit's last window ends it.
            close(start());
        }
    }
}
