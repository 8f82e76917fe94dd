/*
 * Calls ToolsUtil directly with small inputs and checks its results: command-line splitting and
 * quoting, package and class names from paths, title text, name rules, version detection from a
 * home path, comment stripping that carries state from line to line, and file copying, saving and
 * zip reading.
 */
package javatools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/** The rules that the jobs rest on: command splitting, names, versions, comment stripping and files. */
public class ToolsUtilTest {

    @Test
    public void commandLinesSplitKeepingQuotedPartsTogether() {
        assertArrayEquals(new String[] {"jar", "xf", "/a b/c.zip"}, ToolsUtil.splitArguments("jar xf \"/a b/c.zip\""));
        // An empty pair of quotes and a lone opening quote both yield an empty last argument.
        assertArrayEquals(new String[] {"java", "x", ""}, ToolsUtil.splitArguments("java x \"\""));
        assertArrayEquals(new String[] {"java", "x", ""}, ToolsUtil.splitArguments("java x \""));
        // quote trims the outer spaces before wrapping, and an empty string becomes a pair of
        // quotes.
        assertEquals("\"a b\"", ToolsUtil.quote(" a b "));
        assertEquals("\"\"", ToolsUtil.quote(""));
    }

    @Test
    public void namesOfPackagesClassesAndTitles() {
        assertEquals("a.b", ToolsUtil.getPackageFromPath("a/b"));
        // A path ending in a class file drops the file name, a dotted class name drops its last
        // part, and a bare name has no package.
        assertEquals("a.b", ToolsUtil.getPackageFromPath("a/b/C.class"));
        assertEquals("java.util", ToolsUtil.getPackageFromPath("java.util.List"));
        assertEquals("", ToolsUtil.getPackageFromPath("List"));
        assertEquals("a.b.C", ToolsUtil.fileToClassName("a/b/C.class"));
        assertEquals("Hello World", ToolsUtil.humanize("HelloWorld"));
        // A run of capitals stays together and breaks only before the capital that starts the next
        // word.
        assertEquals("XML Parser", ToolsUtil.humanize("XMLParser"));
        assertTrue(ToolsUtil.isValidFileName("Foo2.java", ".java"));
        // A file name must start with a capital and contain no spaces.
        assertFalse(ToolsUtil.isValidFileName("foo.java", ".java"));
        assertFalse(ToolsUtil.isValidFileName("Fo o.java", ".java"));
        assertTrue(ToolsUtil.isLowerCaseWord("pkg2"));
        assertFalse(ToolsUtil.isLowerCaseWord("Pkg"));
    }

    @Test
    public void versionIsReadFromTheHomePath() {
        // A version is read from the digits after jdk, two other directory names map to fixed
        // labels, and an unknown name gives an empty string.
        assertEquals("1.5.0", ToolsUtil.detectVersion("/opt/jdk1.5.0"));
        assertEquals("1.4 Beta", ToolsUtil.detectVersion("/opt/j2sdkee1.4"));
        assertEquals("1.4 FCS", ToolsUtil.detectVersion("/opt/AppServer"));
        assertEquals("", ToolsUtil.detectVersion("/opt/jdk"));
    }

    @Test
    public void commentsAreStrippedAcrossLines() {
        // Comment state lives across calls, so it is reset first. A block comment opened on one
        // line keeps the next line empty until the comment closes.
        ToolsUtil.resetCommentState();
        assertEquals("int x;", ToolsUtil.stripComments("int   x; // note"));
        assertEquals("", ToolsUtil.stripComments("/* start"));
        assertEquals("", ToolsUtil.stripComments("still comment"));
        assertEquals("y();", ToolsUtil.stripComments("end */ y();"));
        // String contents are dropped, so // inside quotes is not taken as a comment.
        assertEquals("s(\"\");", ToolsUtil.stripComments("s(\"// not a comment\");"));
        // A double quote inside a char literal must not open a string; otherwise the line after it
        // would come back wrong.
        ToolsUtil.stripComments("char c = '\"';");
        assertEquals("int x;", ToolsUtil.stripComments("int   x; // note"));
    }

    @Test
    public void filesAreCopiedSavedAndReadByBareNamesAndArchivesClosed() throws Exception {
        File source = Ui.file("source.txt");
        Ui.write(source, "text");
        // The bare name must resolve to the work directory, where the file is read back.
        ToolsUtil.copyFile(source, new File("copied.txt"));
        assertEquals("text", Ui.read(Ui.file("copied.txt")));
        ToolsUtil.saveProperties("saved.properties", new OrderedProperties());
        assertTrue(Ui.file("saved.properties").isFile());

        File zip = Ui.file("icons.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("images/icon.gif"));
            out.write("GIF89a".getBytes());
        }
        assertEquals("GIF89a", new String(ToolsUtil.readZipEntryBytes(zip.getPath(), "images/icon.gif")));
        // A missing entry gives null.
        assertEquals(null, ToolsUtil.readZipEntryBytes(zip.getPath(), "images/missing.gif"));
        // On Linux, /proc/self/fd lists this process's open descriptors. None may point at the
        // zip, which shows that both reads closed it.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath().equals(zip.getCanonicalPath()));
        }
    }
}
