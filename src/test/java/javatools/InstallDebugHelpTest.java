/*
 * Drives the running Java Tools window through its install, browse, About, Options and debug
 * commands and checks each dialog, flag string, installed file and log that results. start
 * launches one application shared by all tests and hands it to FileMenuTest. zip builds small
 * archives at the paths the installers read. install answers the two dialogs of a first install,
 * and browse clears browser.log, runs a command and returns the line the log gains. The tests
 * share the application and its settings, so the debug test sets the application arguments back to
 * empty before it ends.
 */
package javatools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

/** The install, debug, options and help jobs of Java Tools. */
public class InstallDebugHelpTest {

    /**
     * The one application instance that every test in this class clicks through; it is set once in
     * start.
     */
    static JavaTools tools;

    @BeforeClass
    public static void start() {
        tools = Ui.start();
        // FileMenuTest keeps its own static reference, which must point at this instance before
        // its createPackage helper is called in the tests below.
        FileMenuTest.tools = tools;
    }

    /**
     * Each entry holds a tiny HTML body naming itself, enough for the installers to find the files
     * they check. The parent directory is created first because FileOutputStream fails when it is
     * missing.
     */
    static void zip(File archive, String... entries) throws Exception {
        archive.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(("<html>" + entry + "</html>").getBytes());
            }
        }
    }

    /**
     * Walks the two dialogs of a first install: the confirmation, answered yes, must ask about
     * this archive, and the information message must report success. A reinstall asks a different
     * question, so this helper fits only archives not yet installed.
     */
    static void install(String archive) {
        Ui.click(tools.frame, "Install " + archive);
        assertTrue(Ui.answer("Confirm", JOptionPane.YES_OPTION).startsWith("Do you want to install " + archive));
        assertEquals(archive + " installed successfully", Ui.answer("Information", JOptionPane.OK_OPTION));
    }

    static String browse(String command) {
        File log = Ui.file("browser.log");
        // The old log is removed so the wait below only sees a line written by this command.
        log.delete();
        Ui.click(tools.frame, command);
        // Waiting for a trailing newline means a half-written line is never read.
        Ui.waitFor("browser", () -> log.isFile() && Ui.read(log).endsWith("\n"));
        return Ui.read(log).trim();
    }

    @Test
    public void installDocumentAndTutorialArchivesThenBrowseHelp() throws Exception {
        // Before the document archive exists, browsing fails, and the error must name the archive
        // file that the installer expects.
        Ui.click(tools.frame, "Browse Java API Specification");
        assertTrue(Ui.answer("Error", JOptionPane.OK_OPTION).contains(ArchiveInstaller.docArchiveFile().getPath()));
        assertEquals("jdk-1_5_0-doc.zip", ArchiveInstaller.docArchiveFile().getName());
        // The archive holds an API index, so installing it must produce the file at jdkApiIndex.
        zip(ArchiveInstaller.docArchiveFile(), "docs/api/index.html", "docs/api/package-list");
        install("Java Document Archive File");
        assertTrue(new File(EnvironmentConfig.jdkApiIndex).isFile());
        // A second install must ask about reinstalling; it is answered no here.
        Ui.click(tools.frame, "Install Java Document Archive File");
        assertTrue(Ui.answer("Confirm", JOptionPane.NO_OPTION).contains("Do you want to reinstall"));

        // Each browse command must open a file URL under the installed documentation: the API
        // index, then the tooldocs and relnotes pages below jdkDocsDir.
        assertEquals("file://" + EnvironmentConfig.jdkApiIndex, browse("Browse Java API Specification"));
        assertEquals("file://" + EnvironmentConfig.jdkDocsDir + "/tooldocs/index.html", browse("Browse Java Tools"));
        assertEquals("file://" + EnvironmentConfig.jdkDocsDir + "/relnotes/features.html", browse("Browse Java Features"));

        // With no tutorial archive downloaded yet, installing it is refused.
        Ui.click(tools.frame, "Install Java Tutorial Archive File");
        assertTrue(Ui.answer("Error", JOptionPane.OK_OPTION).startsWith("You can't install Java Tutorial Archive File until you've downloaded"));
        zip(ArchiveInstaller.tutorialArchiveFile(), "reallybigindex.html");
        File home = new File(EnvironmentConfig.tutorialHome);
        File away = new File(home.getPath() + ".away");
        // The tutorial home is moved aside so the install fails with the parent-not-writable
        // error, then moved back before the real install. Both renames are asserted, so a failed
        // rename stops the test instead of skewing the later steps.
        assertTrue(home.renameTo(away));
        Ui.click(tools.frame, "Install Java Tutorial Archive File");
        assertTrue(Ui.answer("Error", JOptionPane.OK_OPTION).endsWith("because its parent isn't writable"));
        assertTrue(away.renameTo(home));
        // Browsing the tutorial before it is installed is refused.
        Ui.click(tools.frame, "Browse Java Tutorial");
        assertTrue(Ui.answer("Error", JOptionPane.OK_OPTION).contains("until you've installed Java Tutorial Archive File"));
        install("Java Tutorial Archive File");
        // The installed tutorial is opened at java/reallybigindex.html under tutorialHome, from
        // the single entry zipped above.
        assertEquals("file://" + EnvironmentConfig.tutorialHome + "/java/reallybigindex.html", browse("Browse Java Tutorial"));

        Ui.click(tools.frame, "About Java Tools");
        assertTrue(Ui.answer("About Java Tools", JOptionPane.OK_OPTION).startsWith("Java Tools Version 0.25"));
    }

    @Test
    public void sunToolsInstallSaysWhyItCannot() throws Exception {
        // The tools jar and the ext directory under jdkHome are created first, yet the install
        // must still refuse, naming the lib/ext directory under javaHomeProperty as not writable.
        zip(ArchiveInstaller.toolsJarFile(), "com/sun/tools/Tool.class");
        new File(EnvironmentConfig.jdkHome, "jre/lib/ext").mkdirs();
        Ui.click(tools.frame, "Install Sun Tools Archive File");
        String message = Ui.answer("Error", JOptionPane.OK_OPTION);
        assertTrue(message, message.startsWith("You can't install Sun Tools Archive File"));
        assertTrue(message, message.endsWith(EnvironmentConfig.javaHomeProperty + "/lib/ext\nbecause it isn't writable"));
    }

    static void option(String label) {
        Ui.radio(tools.frame, label);
    }

    /**
     * The lambda yields the console text from its first Command: onward, and null until the
     * console shows such a line.
     */
    static String loggedCommand() {
        return Ui.waitFor("command", () -> {
            String log = ConsoleFrame.getTextArea().getText();
            return log.contains("Command:") ? log.substring(log.indexOf("Command:")) : null;
        });
    }

    @Test
    public void optionsSetTheCompileAndDocumentFlags() {
        // A one-class package gives Compile Java File something to compile with the chosen flags.
        FileMenuTest.createPackage("opts");
        Ui.write(Ui.file("src/opts/Opt.java"), "package opts;\n/** Opt. */\npublic class Opt { }\n");
        Ui.onEdt(() -> tools.javaFileTool.refreshFileList("Opt.java"));
        // Each radio pick sets one part of compileFlags (warnings, debugging information, or
        // source and target level), and the documentation pick sets documentFlags. These four
        // picks give the strings asserted next.
        option("Compile with Deprecation Warnings");
        option("Compile with All Debugging Information");
        option("Compile Class Files for Java Version 1.4 and Later");
        option("Document All Classes and Members");
        assertEquals("-Xlint:deprecation -g -source 1.4 -target 1.4", JavaTools.compileFlags);
        assertEquals("-private", JavaTools.documentFlags);
        Ui.click(tools.frame, "Compile Java File");
        Ui.answer("Information", JOptionPane.OK_OPTION);
        // The logged javac command must start with exactly those flags, followed by the classpath.
        assertTrue(loggedCommand().startsWith("Command:   javac -Xlint:deprecation -g -source 1.4 -target 1.4 -classpath classes"));
        option("Compile with Unchecked Conversion Warnings");
        option("Compile with No Debugging Information");
        option("Compile Class Files for Java Version 1.3 and Later");
        option("Document Public and Protected Classes and Members");
        assertEquals("-Xlint:unchecked -g:none -source 1.3 -target 1.3", JavaTools.compileFlags);
        assertEquals("-protected", JavaTools.documentFlags);
        // Warning picks replace each other: after No Warnings, Fall Through and Finally, only
        // -Xlint:finally remains. The debug and version parts kept from before sit around it in
        // the asserted order.
        for (String label : new String[] {"Compile with No Warnings", "Compile with Fall Through Warnings",
                "Compile with Finally Warnings", "Compile Class Files for Java Version 1.5 and Later"}) {
            option(label);
        }
        assertEquals("-g:none -Xlint:finally -source 1.5 -target 1.5", JavaTools.compileFlags);
    }

    @Test
    public void debugClassFileWithCommandsPromptsAndHistory() throws Exception {
        FileMenuTest.createPackage("dbg");
        Ui.write(Ui.file("src/dbg/Counter.java"), "package dbg;\n\npublic class Counter {\n"
            + "\tpublic static void main(String[] arguments) {\n\t\tint count = arguments.length;\n"
            + "\t\tcount = count + 1;\n\t\tSystem.out.println(\"count \" + count);\n\t}\n}\n");
        Ui.onEdt(() -> tools.javaFileTool.refreshFileList("Counter.java"));
        // The class is built with all debugging information so the debugger can read the local
        // count. The option is then set back, so later compiles get no debugging information.
        option("Compile with All Debugging Information");
        Ui.click(tools.frame, "Compile Java File");
        Ui.answer("Information", JOptionPane.OK_OPTION);
        option("Compile with No Debugging Information");

        // The source archive is installed only when it is absent. Either way, Object.java must
        // then exist under jdkSrcDir.
        if (!ArchiveInstaller.isSourceArchivePresent()) {
            Ui.click(tools.frame, "Debug Class File");
            assertTrue(Ui.answer("Error", JOptionPane.OK_OPTION).contains("until you've installed Java Source Archive File"));
            zip(ArchiveInstaller.sourceArchiveFile(), "java/lang/Object.java");
            install("Java Source Archive File");
        }
        assertTrue(new File(EnvironmentConfig.jdkSrcDir, "java/lang/Object.java").isFile());

        Ui.click(tools.frame, "Enter Application Arguments");
        Ui.answer("Input", "a b");
        Ui.click(tools.frame, "Debug Class File");
        JFrame window = Ui.frame("Debug Class File dbg.Counter");
        ToolsMenuTest.waitOutput(window, "exclude none");
        // stop at asks for the class and then for the line number.
        Ui.click(window, "stop at");
        assertEquals("Enter fully qualified class name", Ui.answer("Input", "dbg.Counter"));
        Ui.answer("Input", "6");
        ToolsMenuTest.waitOutput(window, "stop at dbg.Counter:6");
        Ui.click(window, "run");
        ToolsMenuTest.waitOutput(window, "Breakpoint hit");
        Ui.click(window, "print");
        Ui.answer("Input", "count");
        ToolsMenuTest.waitOutput(window, "count = 2");
        // set asks for the variable and then the value, and the output must echo = 41.
        Ui.click(window, "set");
        Ui.answer("Input", "count");
        Ui.answer("Input", "41");
        ToolsMenuTest.waitOutput(window, "= 41");

        TabSafeTextField field = Ui.first(window, TabSafeTextField.class);
        // A command typed into the field is sent as if Enter were pressed. where prints the stack,
        // which names dbg.Counter.main.
        Ui.onEdt(() -> {
            field.setText("where");
            field.postActionEvent();
        });
        ToolsMenuTest.waitOutput(window, "dbg.Counter.main");
        // History runs newest first: UP gives where, UP again gives the set command as the button
        // built it (set count=41), and DOWN steps back to where.
        ToolsMenuTest.press(field, java.awt.event.KeyEvent.VK_UP);
        assertEquals("where", field.getText());
        ToolsMenuTest.press(field, java.awt.event.KeyEvent.VK_UP);
        assertEquals("set count=41", field.getText());
        ToolsMenuTest.press(field, java.awt.event.KeyEvent.VK_DOWN);
        assertEquals("where", field.getText());

        // Each prompt now offers the last value given: count for print, and dbg.Counter and then 6
        // for stop at. The line prompt is cancelled with null.
        Ui.click(window, "print");
        assertEquals("count", Ui.dialog("Input").getInitialSelectionValue());
        Ui.answer("Input", "count");
        ToolsMenuTest.waitOutput(window, "count = 41");
        Ui.click(window, "stop at");
        assertEquals("dbg.Counter", Ui.dialog("Input").getInitialSelectionValue());
        Ui.answer("Input", "dbg.Counter");
        assertEquals("6", Ui.dialog("Input").getInitialSelectionValue());
        Ui.answer("Input", null);
        // Closing the window must send exit to the debugger, which shows in the output as a prompt
        // followed by exit.
        Ui.onEdt(() -> window.dispatchEvent(new java.awt.event.WindowEvent(window, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        Ui.waitFor("closed", () -> !window.isShowing());
        assertTrue(ToolsMenuTest.output(window), ToolsMenuTest.output(window).contains("] exit\n"));
        // The application arguments are cleared again, because they persist for later tests in the
        // same application.
        Ui.click(tools.frame, "Enter Application Arguments");
        Ui.answer("Input", "");
    }
}
