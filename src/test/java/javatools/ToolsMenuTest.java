/*
 * Exercises each Tools menu command on package run. Echo prints its arguments and then answers
 * input lines until bye; Helper repeats the java.io.File import next to java.io.* and uses names
 * it never imports. start writes these sources, a manifest and an image, selects Echo.java and
 * Echo.mf, and compiles once, so every test begins with class files. Output windows are read
 * through their EditorTextArea, and type, press and waitOutput feed input, drive the history keys
 * and wait for text. Tests share one application, so any test that selects another file selects
 * Echo.java again before it returns.
 */
package javatools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.jar.JarFile;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Tools menu of Java Tools, on a program in package run. */
public class ToolsMenuTest {

    static JavaTools tools;

    /**
     * Echo prints args: and its arguments, then answers each input line with got, the line and
     * Helper's name until bye or end of input. The anonymous Runnable compiles to Echo$1, while
     * the lambda adds no class file.
     */
    static final String echo = "package run;\n\nimport java.io.BufferedReader;\nimport java.io.InputStreamReader;\n"
        + "import java.util.List;\n\n/** Echo. */\npublic class Echo {\n"
        + "\tpublic static void main(String[] arguments) throws Exception {\n"
        + "\t\tString all = \"args:\";\n\t\tfor (int i = 0; i < arguments.length; i++) all += \" \" + arguments[i];\n"
        + "\t\tSystem.out.println(all);\n"
        + "\t\tBufferedReader reader = new BufferedReader(new InputStreamReader(System.in));\n"
        + "\t\tRunnable lambda = () -> { };\n\t\tString line;\n\t\twhile ((line = reader.readLine()) != null && !line.equals(\"bye\")) {\n"
        + "\t\t\tnew Runnable() { public void run() { } }.run();\n"
        + "\t\t\tSystem.out.println(\"got \" + line + \" from \" + new Helper().name());\n\t\t}\n\t}\n}\n";

    /**
     * Helper imports java.io.File twice plus java.io.*, uses System and Echo without importing
     * them, and has the inner classes Inner and Second for the archive checks.
     */
    static final String helper = "package run;\n\nimport java.io.File;\nimport java.io.File;\nimport java.io.*;\n\n"
        + "class Helper {\n\tString name() { return new File(\"helper\").getName(); }\n\tclass Inner { Echo echo; }\n\tclass Second { Object out = System.out; }\n}\n";

    @BeforeClass
    public static void start() {
        tools = Ui.start();
        FileMenuTest.tools = tools;
        FileMenuTest.createPackage("run");
        Ui.write(Ui.file("src/run/Echo.java"), echo);
        Ui.write(Ui.file("src/run/Helper.java"), helper);
        Ui.write(Ui.file("src/run/Echo.mf"), "Main-Class: run.Echo\n");
        // The image under images/run must end up inside the archive built later.
        Ui.write(Ui.file("images/run/icon.gif"), "GIF89a");
        Ui.onEdt(() -> tools.javaFileTool.refreshFileList("Echo.java"));
        Ui.onEdt(() -> tools.manifestTool.refreshList("Echo.mf"));
        // Compiling once here gives every test class files to work with.
        compile();
    }

    static void compile() {
        Ui.click(tools.frame, "Compile Java File");
        assertEquals("Java File compiled successfully", Ui.answer("Information", JOptionPane.OK_OPTION));
    }

    static String output(JFrame window) {
        // A tool window's output is the text of its first EditorTextArea.
        return Ui.first(window, EditorTextArea.class).getText();
    }

    static String waitOutput(JFrame window, String text) {
        // The lambda yields the full output once it contains text, and null until then.
        return Ui.waitFor(text, () -> output(window).contains(text) ? output(window) : null);
    }

    static void menu(JFrame window, String command) {
        Ui.click(window, command);
    }

    @Test
    public void compileWritesClassesAndShowsErrors() {
        assertTrue(Ui.file("classes/run/Echo.class").isFile());
        assertTrue(Ui.file("classes/run/Helper.class").isFile());
        Ui.write(Ui.file("src/run/Broken.java"), "package run;\nclass Broken { int x = ; }\n");
        Ui.write(Ui.file("classes/run/Broken.class"), "stale");
        Ui.write(Ui.file("classes/run/Broken.jar"), "stale");
        Ui.onEdt(() -> tools.javaFileTool.refreshFileList("Broken.java"));
        Ui.click(tools.frame, "Compile Java File");
        JFrame window = Ui.frame("Compile Java File run" + File.separator + "Broken.java");
        waitOutput(window, "Broken.java:2: error");
        Ui.onEdt(window::dispose);
        assertFalse(Ui.file("classes/run/Broken.class").exists() || Ui.file("classes/run/Broken.jar").exists());
        // Echo.java is selected again for the other tests.
        Ui.onEdt(() -> tools.javaFileTool.refreshFileList("Echo.java"));
    }

    @Test
    public void checkImportsListsUnusedRedundantAndMissing() {
        Ui.onEdt(() -> tools.javaFileTool.refreshFileList("Helper.java"));
        Ui.click(tools.frame, "Check Imports in Java File");
        // For Helper, nothing is unused because File is used. The duplicate File import and
        // java.io.* are reported as redundant, and System and Echo, used without imports, are
        // reported as missing.
        String text = waitOutput(Ui.frame("Check Imports run" + File.separator + "Helper.java"), "Missing Imports:");
        assertTrue(text, text.contains("Unused Imports:\nNone"));
        assertTrue(text, text.contains("Redundant Imports:\nimport java.io.*;\nimport java.io.File;"));
        assertTrue(text, text.contains("import java.lang.System;\nimport run.Echo;"));
        Ui.onEdt(() -> tools.javaFileTool.refreshFileList("Echo.java"));
        Ui.click(tools.frame, "Check Imports in Java File");
        text = waitOutput(Ui.frame("Check Imports run" + File.separator + "Echo.java"), "Missing Imports:");
        // Echo imports List without using it, and it uses Helper and System without importing
        // them.
        assertTrue(text, text.contains("Unused Imports:\nimport java.util.List;"));
        assertTrue(text, text.contains("import java.lang.System;\nimport run.Helper;"));
    }

    @Test
    public void createAndListArchiveThenExecuteIt() throws Exception {
        Ui.click(tools.frame, "Create Java Archive File");
        assertEquals("Java Archive File created successfully", Ui.answer("Information", JOptionPane.OK_OPTION));
        try (JarFile jar = new JarFile(Ui.file("classes/run/Echo.jar"))) {
            // Echo$1 is the anonymous Runnable and Helper$Inner is an inner class. The image is
            // packed alongside the classes, and the manifest's Main-Class is kept.
            for (String entry : new String[] {"run/Echo.class", "run/Echo$1.class", "run/Helper.class",
                    "run/Helper$Inner.class", "images/run/icon.gif"}) {
                assertTrue(entry, jar.getEntry(entry) != null);
            }
            assertEquals("run.Echo", jar.getManifest().getMainAttributes().getValue("Main-Class"));
        }
        Ui.click(tools.frame, "List Java Archive File");
        waitOutput(Ui.frame("List Java Archive File"), "run/Helper$Inner.class");

        Ui.click(tools.frame, "Execute Java Archive File");
        JFrame window = Ui.frame("Execute Java Archive File");
        // Executing the jar runs Echo, and typing bye ends it.
        waitOutput(window, "args:");
        type(window, "bye");
    }

    @Test
    public void documentCreateAndBrowse() {
        File api = new File(EnvironmentConfig.jdkApiDir);
        // Files under jdkApiDir give javadoc a local API to link to. The String link in Echo's
        // page must resolve to this String.html.
        Ui.write(new File(api, "index.html"), "<html></html>");
        Ui.write(new File(api, "package-list"), "java.lang\n");
        File string = new File(api, "java/lang/String.html");
        Ui.write(string, "<html></html>");
        Ui.click(tools.frame, "Create Java Document Files");
        JFrame window = Ui.frame("Create Java Document Files");
        waitOutput(window, "Processing complete");
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"([^\"]*String\\.html)\"")
            .matcher(Ui.read(Ui.file("docs/run/Echo/run/Echo.html")));
        assertTrue(link.find());
        assertEquals(string, new File(java.net.URI.create(link.group(1))));
        // The generated overview carries a title built from the class name, and a package.html
        // must appear beside the source.
        assertTrue(Ui.read(Ui.file("docs/run/Echo/overview.html")).contains("Java API Specification for Echo."));
        assertTrue(Ui.file("src/run/package.html").isFile());
        Ui.onEdt(window::dispose);
        File log = Ui.file("browser.log");
        log.delete();
        Ui.click(tools.frame, "Browse Java Document Files");
        Ui.waitFor("browser", () -> log.isFile());
        // The log must hold the relative index path under docs, not a file URL.
        assertEquals("docs/run/Echo/index.html", Ui.read(log).trim());
    }

    @Test
    public void disassembleShowsBytecode() {
        Ui.click(tools.frame, "Disassemble Class File");
        // The disassembly window is titled with the class name and must show bytecode under Code:.
        String text = waitOutput(Ui.frame("Disassemble Class File run.Echo"), "Code:");
        assertTrue(text.contains("public class run.Echo"));
    }

    @Test
    public void executeClassWithArgumentsInputHistoryAndSearch() {
        Ui.click(tools.frame, "Enter Application Arguments");
        Ui.answer("Input", "one two");
        Ui.click(tools.frame, "Execute Class File");
        JFrame window = Ui.frame("Execute Class File run.Echo");
        waitOutput(window, "args: one two");
        type(window, "first");
        waitOutput(window, "got first from helper");
        type(window, "second");
        waitOutput(window, "got second");
        TabSafeTextField field = Ui.first(window, TabSafeTextField.class);
        // Two UP presses reach the older line, first. DOWN moves to second, and one more DOWN past
        // the newest entry leaves the field empty.
        press(field, KeyEvent.VK_UP);
        press(field, KeyEvent.VK_UP);
        assertEquals("first", field.getText());
        press(field, KeyEvent.VK_DOWN);
        assertEquals("second", field.getText());
        press(field, KeyEvent.VK_DOWN);
        assertEquals("", field.getText());

        EditorTextArea area = Ui.first(window, EditorTextArea.class);
        // The output is captured before searching and holds got twice. Forward search finds the
        // first, forward again finds the last, and backward finds the first again.
        String text = output(window);
        // The selection is cleared so the first search asks for its text.
        Ui.onEdt(() -> area.select(0, 0));
        menu(window, "Search Forward for selected text");
        Ui.answer("Input", "got");
        Ui.waitFor("found", () -> area.getSelectionStart() == text.indexOf("got"));
        menu(window, "Search Forward for selected text");
        Ui.waitFor("found again", () -> area.getSelectionStart() == text.lastIndexOf("got"));
        menu(window, "Search Backward for selected text");
        Ui.waitFor("found back", () -> area.getSelectionStart() == text.indexOf("got"));
        type(window, "bye");

        Ui.click(tools.frame, "Enter Application Arguments");
        Ui.answer("Input", "");
        Ui.click(tools.frame, "Execute Class File");
        // The first window may still be showing with the same title, so the second run is found by
        // its title and by not being the first window.
        JFrame second = Ui.showing("second run", JFrame.class,
            frame -> frame != window && frame.getTitle().equals("Execute Class File run.Echo"));
        // With the arguments cleared, Echo prints only args:.
        assertEquals("args:", waitOutput(second, "args:").trim());
        type(second, "bye");
    }

    static void type(JFrame window, String line) {
        // Sets the line and fires the field's action as Enter would, then waits until the output
        // contains the line.
        TabSafeTextField field = Ui.first(window, TabSafeTextField.class);
        Ui.onEdt(() -> {
            field.setText(line);
            field.postActionEvent();
        });
        waitOutput(window, line);
    }

    static void press(TabSafeTextField field, int key) {
        // Runs the action bound to the unmodified key in the field's input map, on the event
        // thread, without posting a real key event.
        Object name = field.getInputMap().get(KeyStroke.getKeyStroke(key, 0));
        Ui.onEdt(() -> field.getActionMap().get(name).actionPerformed(new ActionEvent(field, 0, "")));
    }

    @Test
    public void executeHtmlRunsTheAppletViewer() {
        // An object tag with a code parameter names the class, and the applet viewer output must
        // mention run.Echo.
        Ui.write(Ui.file("Echo.html"), "<html><object><param name=code value=run.Echo></object></html>");
        Ui.onEdt(() -> tools.htmlTool.refreshHtmlList("Echo.html"));
        Ui.click(tools.frame, "Execute HTML File");
        waitOutput(Ui.frame("Execute HTML File Echo.html"), "run.Echo");
    }

    @Test
    public void showLogListsTheCommandAndItsDirectory() {
        Ui.click(tools.frame, "Disassemble Class File");
        // The log shows the working directory and then the last command, here the javap run
        // started just before.
        Ui.click(tools.frame, "Show Log");
        JFrame log = Ui.frame("Java Tools Log");
        String text = Ui.waitFor("log", () -> output(log).contains("javap") ? output(log) : null);
        assertTrue(text, text.startsWith("Directory: " + Ui.work + "\nCommand:   javap -c -private"));
    }

    @Test
    public void toolsRefuseWithoutTheirInputs() {
        // Uncompiled has source but no class file, and Uncompiled.html names it as an applet. With
        // no manifest or jar for it, each tool must refuse with the message paired with it below.
        Ui.write(Ui.file("src/run/Uncompiled.java"), "package run;\nclass Uncompiled { }\n");
        Ui.onEdt(() -> tools.javaFileTool.refreshFileList("Uncompiled.java"));
        Ui.write(Ui.file("Uncompiled.html"), "<html><applet code=run.Uncompiled></applet></html>");
        Ui.onEdt(() -> tools.htmlTool.refreshHtmlList("Uncompiled.html"));
        String[][] refusals = {
            {"Execute HTML File", "until you've compiled Java File\nrun/Uncompiled.java"},
            {"Create Java Archive File", "until you've created Manifest File"},
            {"List Java Archive File", "until you've created Java Archive File"},
            {"Execute Java Archive File", "until you've created Java Archive File"},
            {"Check Imports in Java File", "until you've compiled Java File"},
            {"Create Java Document Files", "until you've compiled Java File"},
            {"Disassemble Class File", "until you've compiled Java File"},
            {"Execute Class File", "until you've compiled Java File"},
            {"Debug Class File", "until you've compiled Java File"}};
        for (String[] refusal : refusals) {
            Ui.click(tools.frame, refusal[0]);
            String message = Ui.answer("Error", JOptionPane.OK_OPTION);
            assertTrue(message, message.contains(refusal[1]));
        }
        // Once a manifest exists, archive creation refuses because of the missing class files
        // instead.
        Ui.write(Ui.file("src/run/Uncompiled.mf"), "Main-Class: run.Uncompiled\n");
        Ui.click(tools.frame, "Create Java Archive File");
        assertTrue(Ui.answer("Error", JOptionPane.OK_OPTION).contains("until you've compiled Java File"));
        // Echo.java is selected again so later tests act on it.
        Ui.onEdt(() -> tools.javaFileTool.refreshFileList("Echo.java"));
    }
}
