/*
 * Works out, once at class load, a fixed set of directories, files and commands from system
 * properties, the working directory and a tools properties file, and publishes them as static
 * fields. The static initializers run in textual order, so each block uses what earlier ones set:
 * first the properties file, then the JDK, J2EE and tutorial paths, and then the OS-dependent
 * shell settings and the icon. Each home directory comes from findHome, which prefers a system
 * property and falls back to the properties file. Any location that cannot be found is left as the
 * empty string, not null, so callers can test it with equals("").
 */
package javatools;

import java.awt.Image;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

//
// EnvironmentConfig
//

public final class EnvironmentConfig {
    
    //
    // member data
    //
    
    // system properties
    
    public static final String classPath = System.getProperty("java.class.path");
    public static final String libraryPath = System.getProperty("java.library.path");
    public static final String noDDrawProperty = System.getProperty("sun.java2d.noddraw");
    public static final String javaHomeProperty = System.getProperty("java.home");
    public static final String osName = System.getProperty("os.name");
    public static final String userDir = System.getProperty("user.dir");
    public static final String userHome = System.getProperty("user.home");
    
    // subdirs of the working directory
    
    public static final String srcDir = new StringBuffer(userDir).append(File.separatorChar).append("src").toString();
    public static final String srcPath = new StringBuffer(userDir).append(File.separatorChar).append("src").toString();
    public static final String workingDir = userDir;
    public static final String imagesDir = new StringBuffer(userDir).append(File.separatorChar).append("images").toString();
    public static final String soundsDir = new StringBuffer(userDir).append(File.separatorChar).append("sounds").toString();
    public static final String classesDir = new StringBuffer(userDir).append(File.separatorChar).append("classes").toString();
    public static final String classesDirAlt = new StringBuffer(userDir).append(File.separatorChar).append("classes").toString();
    public static final String docsDir = new StringBuffer(userDir).append(File.separatorChar).append("docs").toString();
    private static String javaToolsPropsFile = new StringBuffer(userDir).append(File.separatorChar).append("JavaTools.properties").toString();
    private static String j2eeToolsPropsFile = new StringBuffer(userDir).append(File.separatorChar).append("J2EETools.properties").toString();
    
    // read the tool props file that matches the starting jar
    private static OrderedProperties props = null;
    static {
        // The class path is matched only by its ending, so a launch with several entries, from
        // class directories or from a differently named jar gets empty properties, and every later
        // props lookup then returns null.
        if (classPath.endsWith("JavaTools.jar")) {
            props = ToolsUtil.loadProperties(javaToolsPropsFile);
        } else if (classPath.endsWith("J2EETools.jar")) {
            props = ToolsUtil.loadProperties(j2eeToolsPropsFile);
        } else {
            props = new OrderedProperties();
        }
    }
    
    // jdk
    
    public static final String jdkHome = findHome("JAVA_HOME", props);
    public static String jdkVersion = null;
    public static String jdkDocsDir = null;
    public static String jdkApiDir = null;
    public static String jdkApiIndex = null;
    public static String toolDocsIndex = null;
    public static String releaseNotesFile = null;
    public static String jdkBinDir = null;
    public static final String jdkSrcDir;
    static {
        // The local variable lets the blank final jdkSrcDir be assigned exactly once, after either
        // branch.
        String jdkSrc;
        // With no JDK home, every derived JDK path is set to "" so that none of them is left null.
        if (jdkHome.equals("")) {
            jdkVersion = "";
            jdkDocsDir = "";
            jdkApiDir = "";
            jdkApiIndex = "";
            toolDocsIndex = "";
            releaseNotesFile = "";
            jdkBinDir = "";
            jdkSrc = "";
        } else {
            jdkVersion = ToolsUtil.detectVersion(jdkHome);
            jdkDocsDir = new StringBuffer(jdkHome).append(File.separatorChar).append("docs").toString();
            jdkApiDir = new StringBuffer(jdkDocsDir).append(File.separatorChar).append("api").toString();
            jdkApiIndex = new StringBuffer(jdkApiDir).append(File.separatorChar).append("index.html").toString();
            // compareTo here is a lexicographic string comparison; for example, "1.4.2" sorts
            // before "1.5.0" and selects tools.html, while "1.5.0" or "1.6.0" selects index.html.
            if (jdkVersion.compareTo("1.5.0") < 0) {
                toolDocsIndex = new StringBuffer(jdkDocsDir).append(File.separatorChar).append("tooldocs").append(File.separatorChar).append("tools.html").toString();
            } else {
                toolDocsIndex = new StringBuffer(jdkDocsDir).append(File.separatorChar).append("tooldocs").append(File.separatorChar).append("index.html").toString();
            }
            releaseNotesFile = new StringBuffer(jdkDocsDir).append(File.separatorChar).append("relnotes").append(File.separatorChar).append("features.html").toString();
            jdkBinDir = new StringBuffer(jdkHome).append(File.separatorChar).append("bin").toString();
            jdkSrc = new StringBuffer(jdkHome).append(File.separatorChar).append("src").toString();
        }
        jdkSrcDir = jdkSrc;
    }
    
    // tutorial
    
    public static String tutorialJavaDir = null;
    public static String tutorialIndex = null;
    
    // j2ee
    
    public static final String j2eeHome = findHome("J2EE_HOME", props);
    public static String j2eeVersion = null;
    public static String j2eeDocDir = null;
    public static String j2eeApiDir = null;
    public static String j2eeBinDir = null;
    static {
        if (j2eeHome.equals("")) {
            j2eeVersion = "";
            j2eeDocDir = "";
            j2eeApiDir = "";
            j2eeBinDir = "";
        } else {
            j2eeVersion = ToolsUtil.detectVersion(j2eeHome);
            // Only these three detected version strings produce paths, and "1.4 FCS" uses "docs"
            // where the others use "doc"; any other version leaves all three J2EE directories as
            // "".
            if (j2eeVersion.equals("1.3.1")) {
                j2eeDocDir = new StringBuffer(j2eeHome).append(File.separatorChar).append("doc").toString();
                j2eeApiDir = new StringBuffer(j2eeDocDir).append(File.separatorChar).append("api").toString();
                j2eeBinDir = new StringBuffer(j2eeHome).append(File.separatorChar).append("bin").toString();
            } else if (j2eeVersion.equals("1.4 Beta")) {
                j2eeDocDir = new StringBuffer(j2eeHome).append(File.separatorChar).append("doc").toString();
                j2eeApiDir = new StringBuffer(j2eeDocDir).append(File.separatorChar).append("api").toString();
                j2eeBinDir = new StringBuffer(j2eeHome).append(File.separatorChar).append("bin").toString();
            } else if (j2eeVersion.equals("1.4 FCS")) {
                j2eeDocDir = new StringBuffer(j2eeHome).append(File.separatorChar).append("docs").toString();
                j2eeApiDir = new StringBuffer(j2eeDocDir).append(File.separatorChar).append("api").toString();
                j2eeBinDir = new StringBuffer(j2eeHome).append(File.separatorChar).append("bin").toString();
            } else {
                j2eeDocDir = "";
                j2eeApiDir = "";
                j2eeBinDir = "";
            }
        }
    }
    
    // j2ee tutorial
    
    public static String tutorialJ2eeDir = null;
    public static String tutorialExamplesDir = null;
    public static String tutorialTutorialDir = null;
    
    // other
    
    public static final String antHome = findHome("ANT_HOME", props);
    
    /**
     * The block below reads j2eeVersion, so it must run after the J2EE block has set it; earlier,
     * j2eeVersion would still be null and equals would throw.
     */
    public static final String tutorialHome = findHome("TUTORIAL_HOME", props);
    static {
        if (tutorialHome.equals("")) {
            tutorialJavaDir = "";
            tutorialIndex = "";
            tutorialJ2eeDir = "";
            tutorialExamplesDir = "";
            tutorialTutorialDir = "";
        } else {
            tutorialJavaDir = new StringBuffer(tutorialHome).append(File.separatorChar).append("java").toString();
            tutorialIndex = new StringBuffer(tutorialJavaDir).append(File.separatorChar).append("reallybigindex.html").toString();
            
            // The Java tutorial paths depend only on tutorialHome, while the J2EE tutorial layout
            // is chosen by the detected J2EE version.
            if (j2eeVersion.equals("1.3.1")) {
                // tutorial
                tutorialJ2eeDir = new StringBuffer(tutorialHome).append(File.separatorChar).append("j2ee").toString();
                tutorialExamplesDir = new StringBuffer(tutorialJ2eeDir).append(File.separatorChar).append("examples").toString();
                tutorialTutorialDir = "";
            } else if (j2eeVersion.equals("1.4 Beta")) {
                // tutorial and addendum
                tutorialJ2eeDir = new StringBuffer(tutorialHome).append(File.separatorChar).append("j2ee").toString();
                tutorialExamplesDir = "";
                // For "1.4 Beta", the tutorial directory is taken from under j2eeHome, not from
                // tutorialHome.
                tutorialTutorialDir = new StringBuffer(j2eeHome).append(File.separatorChar).append("doc").append(File.separatorChar).append("tutorial").toString();
            } else if (j2eeVersion.equals("1.4 FCS")) {
                // tutorial
                tutorialJ2eeDir = new StringBuffer(tutorialHome).append(File.separatorChar).append("j2ee1.4").toString();
                tutorialExamplesDir = new StringBuffer(tutorialJ2eeDir).append(File.separatorChar).append("examples").toString();
                tutorialTutorialDir = "";
            } else {
                tutorialJ2eeDir = "";
                tutorialExamplesDir = "";
                tutorialTutorialDir = "";
            }
        }
    }
    
    /**
     * Resolved like the other homes: a system property first, then the properties file, otherwise
     * "".
     */
    public static final String downloadHome = findHome("DOWNLOAD_HOME", props);
    
    // browser
    
    public static final String browserCommand = findBrowser(props);
    
    // windows dirs
    
    public static String windowsDir = "";
    public static String windowsShortDir = "";
    public static String shellPrefix = "";
    public static final String exeSuffix;
    
    static {
        String suffix = "";
        // For example, os.name "Windows XP" takes windowsDir from a library path entry ending in a
        // separator plus "WINDOWS", with suffix ".exe" and prefix "cmd /c ". Non-Windows systems,
        // and Windows names not listed, leave all of these as "".
        if (osName.startsWith("Windows")) {
            if (
                osName.startsWith("Windows 95") ||
                osName.startsWith("Windows 98") ||
                osName.startsWith("Windows Me")) {
                windowsDir = findPathEntry("WINDOWS");
                windowsShortDir = ToolsUtil.driveLetter(windowsDir);
                char driveLetter = windowsShortDir.charAt(0);
                suffix = ".exe";
                shellPrefix = "command /e:4096 /c ";
            } else if (osName.startsWith("Windows NT")) {
                windowsDir = findPathEntry("WINNT");
                windowsShortDir = ToolsUtil.driveLetter(windowsDir);
                char driveLetter = windowsShortDir.charAt(0);
                suffix = ".exe";
                shellPrefix = "cmd /c ";
            } else if (
                osName.startsWith("Windows 2000") ||
                osName.startsWith("Windows XP")) {
                windowsDir = findPathEntry("WINDOWS");
                windowsShortDir = ToolsUtil.driveLetter(windowsDir);
                char driveLetter = windowsShortDir.charAt(0);
                suffix = ".exe";
                shellPrefix = "cmd /c ";
            }
        }
        // The blank final is assigned once, here, after every branch has chosen the suffix.
        exeSuffix = suffix;
    }
    
    // icon
    
    public final static Image fieldBirdIcon;
    static {
        // The same name string is used as the entry name inside the jar and as a file path outside
        // it.
        String name = new StringBuffer(imagesDir).append(File.separatorChar).append("utilities").append(File.separatorChar).append("FieldBird.gif").toString();
        byte[] bytes = null;
        
        // if the class path is a single jar file, then
        // read the image file from within that jar file
        
        if (
            classPath.indexOf(File.pathSeparatorChar) < 0 &&
            classPath.endsWith(".jar")
        ) {
            // A class path with no path separator and a ".jar" ending is a single jar; a relative
            // one is resolved against user.dir, so "JavaTools.jar" becomes user.dir plus a
            // separator plus "JavaTools.jar".
            String jarpath = null;
            File path = new File(classPath);
            if (path.isAbsolute()) {
                jarpath = classPath;
            } else {
                jarpath = new StringBuffer(userDir).append(File.separatorChar).append(classPath).toString();
            }
            bytes = ToolsUtil.readZipEntryBytes(jarpath, name);
        } else {
            bytes = ToolsUtil.readBytes(name);
        }
        // The icon is built from the raw bytes, whichever of the two sources they came from.
        fieldBirdIcon = new ImageIcon(bytes).getImage();
    }
    
    //
    // static methods
    //
    
    // a set system property wins over the tool props file; a leading ~
    // stands for the user's home directory
    
    private static String findHome(String varname, OrderedProperties props) {
        // A value equal to the literal "%" + varname + "%" is treated as unset, so for JAVA_HOME
        // the value "%JAVA_HOME%" falls through to the properties file. Set values are expanded or
        // made absolute; for example, "~/jdk" becomes user.home + "/jdk", and "jdk" becomes an
        // absolute path under the working directory. Values from the properties file are returned
        // unchanged, and a missing key gives "".
        String dir = System.getProperty(varname);
        if (
            dir != null &&
            dir.equals("") == false &&
            dir.equals(new StringBuffer("%").append(varname).append("%").toString()) == false
        ) {
            if (dir.startsWith(new StringBuffer("~").append(File.separator).toString()) == true) {
                dir = new StringBuffer(userHome).append(dir.substring(1)).toString();
            } else {
                dir = new File(dir).getAbsolutePath();
            }
        } else {
            dir = props.getProperty(varname);
            if (dir == null) {
                dir = "";
            }
        }
        return dir;
    }
    
    // the first library path entry that ends in the given directory name
    
    private static String findPathEntry(String pattern) {
        // Returns the first entry in java.library.path whose last component equals the pattern, so
        // "C:\WINDOWS" matches "WINDOWS" but "C:\WINDOWS\system32" does not; if none matches, ""
        // is returned.
        String entry = "";
        StringTokenizer tokenizer = new StringTokenizer(libraryPath, File.pathSeparator);
        String token;
        while (tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken();
            if (token.endsWith(new StringBuffer().append(File.separatorChar).append(pattern).toString()) == true) {
                entry = token;
                break;
            }
        }
        return entry;
    }
    
    private static String findBrowser(OrderedProperties props) {
        String value = null;
        String commandDir = System.getProperty("BROWSER_COMMAND");
        if (
            commandDir != null &&
            commandDir.equals("") == false &&
            commandDir.equals("%BROWSER_COMMAND%") == false
        ) {
            value = commandDir;
        } else {
            value = props.getProperty("BROWSER_COMMAND");
            if (value == null) {
                // With neither a usable system property nor a properties entry, a fixed default
                // command is chosen from the OS name.
                value = osName.startsWith("Windows") ? "explorer" : "firefox";
            }
        }
        
        return value;
    }
}
