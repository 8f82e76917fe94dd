/*
 * Drives the File menu of one Java Tools instance, started once for the whole class, by clicking
 * menu items and answering the Input, Confirm and Error dialogs they raise. It then checks which
 * files appear or vanish under the work trees and what the combo boxes select. Each test first
 * creates a package of its own through createPackage, which returns to the top level before
 * creating, so no test builds on another's package. Java, manifest, image and sound files go under
 * package directories in the src, images and sounds trees, while HTML files sit at the top of the
 * work directory.
 */
package javatools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

/** The File menu and the Application tab of Java Tools. */
public class FileMenuTest {

    /**
     * The single Java Tools instance every test drives; its frame, combo boxes, tools and
     * packagePath are read directly.
     */
    static JavaTools tools;

    @BeforeClass
    public static void start() {
        tools = Ui.start();
    }

    /** Selects the top level, then creates and selects the package name under it. */
    static void createPackage(String name) {
        // Index 0 is the top level, so the new name goes right under it and packagePath becomes
        // exactly that name.
        select(tools.packageBox, 0);
        Ui.click(tools.frame, "Create Package Directory");
        Ui.answer("Input", name);
        Ui.waitFor("package " + name, () -> tools.packagePath.equals(name));
    }

    static void select(JComboBox box, int index) {
        Ui.onEdt(() -> box.setSelectedIndex(index));
    }

    static void select(JComboBox box, String item) {
        Ui.onEdt(() -> box.setSelectedItem(item));
    }

    static String selected(JComboBox box) {
        // String.valueOf turns an empty selection into "null" rather than throwing, so comparisons
        // against it simply fail.
        return String.valueOf(box.getSelectedItem());
    }

    static void createJavaFile(String kind, String name) {
        // kind is Application, Applet or Interface, completing the menu item's action command; the
        // answer is the file name with its .java ending.
        Ui.click(tools.frame, "Create " + kind + " Java File");
        Ui.answer("Input", name);
    }

    @Test
    public void createPackageDirectoryInEveryTreeAndRefuseInvalidName() {
        createPackage("made");
        // Creating a package makes its directory in each of the five trees.
        for (String tree : new String[] {"src", "images", "sounds", "classes", "docs"}) {
            assertTrue(tree, Ui.file(tree + "/made").isDirectory());
        }
        // "Bad" is refused with an Error dialog, and nothing is made under the selected package
        // "made".
        Ui.click(tools.frame, "Create Package Directory");
        Ui.answer("Input", "Bad");
        assertTrue(Ui.answer("Error", JOptionPane.OK_OPTION).startsWith("Invalid Package Directory name"));
        assertFalse(Ui.file("src/made/Bad").exists());
    }

    @Test
    public void createJavaFilesFromTemplates() {
        createPackage("templates");
        // Each template starts with the package statement of the selected package and is filled in
        // with the class name; the new file becomes the selection in the Java file box.
        createJavaFile("Application", "HelloWorld.java");
        String application = Ui.read(Ui.file("src/templates/HelloWorld.java"));
        assertTrue(application.startsWith("package templates;"));
        assertTrue(application.contains("System.out.println(\"Hello World Application\");"));
        assertEquals("HelloWorld.java", selected(tools.javaFileBox));
        createJavaFile("Applet", "Waving.java");
        assertTrue(Ui.read(Ui.file("src/templates/Waving.java")).contains("public class Waving extends JApplet"));
        createJavaFile("Interface", "Named.java");
        assertTrue(Ui.read(Ui.file("src/templates/Named.java")).contains("public static final String TITLE = \"Named\";"));
        assertEquals("Named.java", selected(tools.javaFileBox));

        // "lower.java" is refused as invalid, and an existing name is refused as well; both end in
        // an Error dialog.
        createJavaFile("Application", "lower.java");
        assertTrue(Ui.answer("Error", JOptionPane.OK_OPTION).startsWith("Invalid Java File name"));
        createJavaFile("Application", "Named.java");
        assertTrue(Ui.answer("Error", JOptionPane.OK_OPTION).endsWith("because it already exists"));
    }

    @Test
    public void createManifestAndHtmlForSelectedJavaFile() {
        createPackage("meta");
        // The freshly created package has no Java file selected, so the manifest is refused until
        // one is.
        Ui.click(tools.frame, "Create Manifest File");
        assertTrue(Ui.answer("Error", JOptionPane.OK_OPTION).contains("until you've selected Java File"));
        createJavaFile("Applet", "Clock.java");
        Ui.click(tools.frame, "Create Manifest File");
        // The manifest goes next to the source file and names the class, with its package, as
        // Main-Class, here even for an applet.
        Ui.waitFor("manifest", () -> Ui.file("src/meta/Clock.mf").isFile());
        assertEquals("Main-Class: meta.Clock", Ui.read(Ui.file("src/meta/Clock.mf")).trim());
        Ui.waitFor("manifest selected", () -> selected(tools.manifestFileBox).equals("Clock.mf"));
        Ui.click(tools.frame, "Create HTML File");
        // Ui.answer returns the prompt's message. The HTML file goes at the top of the work
        // directory and refers to the class through its code parameter.
        assertTrue(Ui.answer("Input", "Clock.html").startsWith("Enter HTML File name"));
        Ui.waitFor("html selected", () -> selected(tools.htmlFileBox).equals("Clock.html"));
        assertTrue(Ui.read(Ui.file("Clock.html")).contains("<param name=code value=meta.Clock>"));
    }

    @Test
    public void copyImageAndSoundFilesIntoPackage() throws Exception {
        createPackage("media");
        // Source files outside the package trees, each holding just a format header as content.
        File image = new File(Ui.work, "outside/picture.gif");
        Ui.write(image, "GIF89a");
        File sound = new File(Ui.work, "outside/beep.wav");
        Ui.write(sound, "RIFF");
        // The copy is requested by path. It lands in the selected package under the images or
        // sounds tree with its contents unchanged and becomes the selection.
        Ui.click(tools.frame, "Copy Image File");
        Ui.answer("Input", image.getPath());
        Ui.waitFor("image", () -> selected(tools.imageFileBox).equals("picture.gif"));
        assertEquals("GIF89a", Ui.read(Ui.file("images/media/picture.gif")));
        Ui.click(tools.frame, "Copy Sound File");
        Ui.answer("Input", sound.getPath());
        Ui.waitFor("sound", () -> selected(tools.soundFileBox).equals("beep.wav"));
        assertTrue(Ui.file("sounds/media/beep.wav").isFile());

        // Three refusals follow: a name already in the package, a sound path given to the image
        // copy, and a path to no file at all.
        Ui.click(tools.frame, "Copy Image File");
        Ui.answer("Input", image.getPath());
        assertTrue(Ui.answer("Error", JOptionPane.OK_OPTION).endsWith("because it already exists"));
        Ui.click(tools.frame, "Copy Image File");
        Ui.answer("Input", sound.getPath());
        assertTrue(Ui.answer("Error", JOptionPane.OK_OPTION).startsWith("Invalid existing Image File path"));
        Ui.click(tools.frame, "Copy Sound File");
        Ui.answer("Input", Ui.work + "/outside/missing.au");
        assertTrue(Ui.answer("Error", JOptionPane.OK_OPTION).endsWith("because it doesn't exist"));
    }

    @Test
    public void deleteJavaFileWithItsClassesJarAndDocs() {
        createPackage("gone");
        createJavaFile("Application", "Old.java");
        // Old.class, Old$1.class, Old.jar and docs/gone/Old all go along with Old.java, while
        // Older.class, which only shares the prefix, stays.
        for (String path : new String[] {"classes/gone/Old.class", "classes/gone/Old$1.class",
                "classes/gone/Old.jar", "docs/gone/Old/index.html", "classes/gone/Older.class"}) {
            Ui.write(Ui.file(path), "x");
        }
        Ui.click(tools.frame, "Delete Java File");
        // No on the Confirm dialog leaves the source in place.
        Ui.answer("Confirm", JOptionPane.NO_OPTION);
        assertTrue(Ui.file("src/gone/Old.java").isFile());
        Ui.click(tools.frame, "Delete Java File");
        Ui.answer("Confirm", JOptionPane.YES_OPTION);
        Ui.waitFor("deleted", () -> !Ui.file("src/gone/Old.java").exists());
        Ui.waitFor("docs deleted", () -> !Ui.file("docs/gone/Old").exists());
        assertFalse(Ui.file("classes/gone/Old.class").exists());
        assertFalse(Ui.file("classes/gone/Old$1.class").exists());
        assertFalse(Ui.file("classes/gone/Old.jar").exists());
        assertTrue(Ui.file("classes/gone/Older.class").exists());

        // Delete Class Files then removes Older.class too.
        Ui.click(tools.frame, "Delete Class Files");
        Ui.answer("Confirm", JOptionPane.YES_OPTION);
        Ui.waitFor("class files deleted", () -> !Ui.file("classes/gone/Older.class").exists());
    }

    @Test
    public void deleteManifestHtmlImageSoundAndPackage() {
        createPackage("tidy");
        createJavaFile("Application", "Tidy.java");
        Ui.click(tools.frame, "Create Manifest File");
        Ui.waitFor("manifest", () -> selected(tools.manifestFileBox).equals("Tidy.mf"));
        Ui.click(tools.frame, "Create HTML File");
        Ui.answer("Input", "Tidy.html");
        Ui.waitFor("html", () -> selected(tools.htmlFileBox).equals("Tidy.html"));
        Ui.write(Ui.file("images/tidy/a.jpg"), "x");
        Ui.write(Ui.file("sounds/tidy/a.au"), "x");
        // Files written straight to disk only show up in the image and sound lists once those are
        // refreshed.
        Ui.onEdt(() -> tools.imageTool.refreshImageList("First Name"));
        Ui.onEdt(() -> tools.soundTool.refreshSoundList("First Name"));

        // The package still holds files, so deleting it is refused until each kind of file has
        // been deleted.
        Ui.click(tools.frame, "Delete Package Directory");
        assertTrue(Ui.answer("Error", JOptionPane.OK_OPTION).endsWith("until you've deleted its contents"));
        String[][] deletes = {{"Manifest", "src/tidy/Tidy.mf"}, {"HTML", "Tidy.html"},
            {"Image", "images/tidy/a.jpg"}, {"Sound", "sounds/tidy/a.au"}, {"Java", "src/tidy/Tidy.java"}};
        // Each delete goes through a Confirm dialog; the Java file comes last, after the manifest
        // and HTML made from it.
        for (String[] delete : deletes) {
            Ui.click(tools.frame, "Delete " + delete[0] + " File");
            Ui.answer("Confirm", JOptionPane.YES_OPTION);
            Ui.waitFor(delete[1], () -> !Ui.file(delete[1]).exists());
        }
        // Once empty, the package goes from every tree, and packagePath falls back to the top
        // level, "".
        Ui.click(tools.frame, "Delete Package Directory");
        Ui.answer("Confirm", JOptionPane.YES_OPTION);
        Ui.waitFor("package deleted", () -> !Ui.file("src/tidy").exists());
        assertFalse(Ui.file("images/tidy").exists() || Ui.file("classes/tidy").exists());
        assertEquals("", tools.packagePath);
    }

    @Test
    public void editOpensTheSelectedFiles() {
        createPackage("edits");
        // Refreshing with "" leaves no Java file selected, so Edit Java File refuses.
        Ui.onEdt(() -> tools.javaFileTool.refreshFileList(""));
        Ui.click(tools.frame, "Edit Java File");
        assertTrue(Ui.answer("Error", JOptionPane.OK_OPTION).contains("until you've selected Java File"));
        createJavaFile("Application", "Edited.java");
        // Each Edit item starts an editor thread. Its window title gives the path under the src or
        // docs tree, or the bare name for HTML at the top level, and the five windows add five
        // threads.
        int before = FileEditorThread.threadCount;
        Ui.click(tools.frame, "Edit Java File");
        Ui.frame("Edit edits/Edited.java");
        Ui.click(tools.frame, "Create Manifest File");
        Ui.waitFor("manifest", () -> selected(tools.manifestFileBox).equals("Edited.mf"));
        Ui.click(tools.frame, "Edit Manifest File");
        Ui.frame("Edit edits/Edited.mf");
        Ui.click(tools.frame, "Create HTML File");
        Ui.answer("Input", "Edited.html");
        Ui.waitFor("html", () -> selected(tools.htmlFileBox).equals("Edited.html"));
        Ui.click(tools.frame, "Edit HTML File");
        Ui.frame("Edit Edited.html");
        Ui.write(Ui.file("docs/edits/Edited/overview.html"), "<html></html>");
        Ui.click(tools.frame, "Edit Overview Java Document File");
        Ui.frame("Edit edits/Edited/overview.html");
        Ui.write(Ui.file("src/edits/package.html"), "<html></html>");
        Ui.click(tools.frame, "Edit Package Java Document File");
        Ui.frame("Edit edits/package.html");
        assertEquals(before + 5, FileEditorThread.threadCount);

        // Exit is refused while editors are open. Each editor is then closed through
        // WINDOW_CLOSING, unchanged and so without a Confirm dialog, and the thread count returns
        // to its earlier value.
        Ui.click(tools.frame, "Exit Java Tools");
        assertTrue(Ui.answer("Error", JOptionPane.OK_OPTION).contains("until you've exited Edit"));
        for (String name : new String[] {"edits/Edited.java", "edits/Edited.mf", "Edited.html",
                "edits/Edited/overview.html", "edits/package.html"}) {
            javax.swing.JFrame editor = Ui.frame("Edit " + name);
            Ui.onEdt(() -> editor.dispatchEvent(new java.awt.event.WindowEvent(editor, java.awt.event.WindowEvent.WINDOW_CLOSING)));
            Ui.waitFor("closed", () -> !editor.isShowing());
        }
        assertEquals(before, FileEditorThread.threadCount);
    }

    @Test
    public void propertiesCountJavaLines() {
        createPackage("props");
        // The file has one comment line, one blank line and two code lines, the class header and
        // its closing brace.
        Ui.write(Ui.file("src/props/Counted.java"), "// comment\n\nclass Counted {\n}\n");
        Ui.onEdt(() -> tools.javaFileTool.refreshFileList("Counted.java"));
        Ui.click(tools.frame, "Show Java File Properties");
        JOptionPane pane = Ui.dialog("Java File Properties");
        String text = String.join(" ", Ui.labels(pane));
        assertTrue(text, text.contains("Blank 1 Comment 1 Code 2 Total 4"));
        Ui.answer("Java File Properties", JOptionPane.OK_OPTION);
        // With no image selected, the image properties are refused.
        Ui.onEdt(() -> tools.imageTool.refreshImageList(""));
        Ui.click(tools.frame, "Show Image File Properties");
        assertTrue(Ui.answer("Error", JOptionPane.OK_OPTION).contains("until you've selected Image File"));
        Ui.write(Ui.file("src/props/Counted.mf"), "Main-Class: props.Counted\n");
        Ui.write(Ui.file("Counted.html"), "<html>\n</html>\n");
        Ui.write(Ui.file("images/props/a.gif"), "GIF89a");
        Ui.write(Ui.file("sounds/props/a.wav"), "RIFF");
        // The lists are refreshed with these names so that each properties item finds a selected
        // file and shows its dialog titled after its kind.
        Ui.onEdt(() -> {
            tools.manifestTool.refreshList("Counted.mf");
            tools.htmlTool.refreshHtmlList("Counted.html");
            tools.imageTool.refreshImageList("a.gif");
            tools.soundTool.refreshSoundList("a.wav");
        });
        for (String kind : new String[] {"Manifest", "HTML", "Image", "Sound"}) {
            Ui.click(tools.frame, "Show " + kind + " File Properties");
            Ui.answer(kind + " File Properties", JOptionPane.OK_OPTION);
        }
    }

    @Test
    public void packageBoxWalksLevelsAndSelectionsFollowEachOther() {
        createPackage("walk");
        Ui.click(tools.frame, "Create Package Directory");
        Ui.answer("Input", "deep");
        // With walk selected, the new package goes under it, and packagePath joins the two names
        // with the platform separator.
        Ui.waitFor("deep", () -> tools.packagePath.equals("walk" + File.separator + "deep"));
        // packageBox index 1 is walk. Item 2 prints as "SEPARATOR", and selecting it gives
        // walk/deep, while index 0 returns to the top level with an empty path.
        select(tools.packageBox, 1);
        assertEquals("walk", tools.packagePath);
        assertEquals("SEPARATOR", tools.packageBox.getItemAt(2).toString());
        select(tools.packageBox, 2);
        assertEquals("walk" + File.separator + "deep", tools.packagePath);
        select(tools.packageBox, 0);
        assertEquals("", tools.packagePath);

        createPackage("follow");
        for (String name : new String[] {"One.java", "One.mf", "One.html", "Two.java", "Two.mf"}) {
            // HTML files go at the top level, and the others go in src/follow.
            File file = name.endsWith(".html") ? Ui.file(name) : Ui.file("src/follow/" + name);
            Ui.write(file, "x");
        }
        Ui.onEdt(() -> tools.javaFileTool.refreshFileList(""));
        Ui.onEdt(() -> tools.manifestTool.refreshList(""));
        Ui.onEdt(() -> tools.htmlTool.refreshHtmlList(""));
        // Selecting in one box selects the files of the same base name in the others: One.java
        // brings One.mf and One.html, Two.mf brings Two.java, and One.html brings back One.java
        // and One.mf.
        select(tools.javaFileBox, "One.java");
        assertEquals("One.mf", selected(tools.manifestFileBox));
        assertEquals("One.html", selected(tools.htmlFileBox));
        select(tools.manifestFileBox, "Two.mf");
        assertEquals("Two.java", selected(tools.javaFileBox));
        select(tools.htmlFileBox, "One.html");
        assertEquals("One.java", selected(tools.javaFileBox));
        assertEquals("One.mf", selected(tools.manifestFileBox));
    }

    @Test
    public void exitEndsTheProgramWithNoEditorOpen() throws Exception {
        // the class path has several entries and ends in a jar
        java.util.List<String> command = new java.util.ArrayList<>(java.util.Arrays.asList(
            System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path").replaceAll(":$", "")));
        // The child gets these three system properties from this JVM; any that is not set here is
        // passed as the text "null".
        for (String name : new String[] {"JAVA_HOME", "TUTORIAL_HOME", "DOWNLOAD_HOME"}) {
            command.add("-D" + name + "=" + System.getProperty(name));
        }
        command.add(ExitChild.class.getName());
        // The child must exit on its own, with status 0, within 60 seconds after it clicks Exit
        // with no editor open.
        Process process = new ProcessBuilder(command).directory(Ui.work).inheritIO().start();
        assertTrue(process.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
        assertEquals(0, process.exitValue());
    }

    /** Starts Java Tools in a child JVM and clicks Exit. */
    public static class ExitChild {
        public static void main(String[] arguments) {
            // Starts a new JavaTools with no editor windows; main returns right after the click,
            // so only Exit can end the child JVM.
            Ui.click(new JavaTools().frame, "Exit Java Tools");
        }
    }
}
