package javatools;

import java.awt.Cursor;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

//---------------------------------------------------------------------------------

/**
* The ArchiveInstaller class installs an archive file that contains documentation or source of Standard Library classes.
* There are four types of archive files:
* <ul>
* <li>Java Document Archive File</li>
* <li>Java Source Archive File</li>
* <li>Java Tutorial Archive File</li>
* <li>Sun Tools Archive File</li> 
* </ul>
*/
public final class ArchiveInstaller extends StartableThread {

    /**
     * Selects which install method run() calls; it must be one of the four exact names tested in
     * run(), and it is also used as the first word of the dialog title and the success message.
     */
    private String archiveType = null;
    /**
     * Only read by installSunTools(); it picks the path that installs without asking at start
     * instead of the path that confirms with the user.
     */
    private boolean installAtStart = false;
    private JFrame parentFrame = null; 
    private File archiveFile = null;
    /**
     * Reassigned at each step: a perform method may move it to the parent directory, and the Sun
     * Tools methods point it at the public folder before the second copy. It always holds the
     * destination of the next extraction or copy.
     */
    private File installDir = null;
    private JFrame installFrame = null;
    private String dialogTitle = null;
    private String successMessage = null;    
    private String command = null;    
    private File targetDir = null;    
    private String message = null;
    

//---------------------------------------------------------------------------------

    /**
    * Creates a self-named installer thread for a Java Document, Source, Tutorial or Sun Tools Archive File.
    * @param tools         instance of JavaTools
    * @param archiveType  type of archive file
    */
    public ArchiveInstaller(JavaTools tools, String archiveType) {
    	
        // Defaults to the confirming Sun Tools path; the other archive types ignore the flag.
        this(tools, archiveType, false);
    }
//---------------------------------------------------------------------------------

    /**
    * Creates a self-named installer thread for a Java Document, Source, Tutorial or Sun Tools Archive File.
    * @param tools         instance of JavaTools
    * @param archiveType  type of archive file
    * @param installAtStart selects the Sun Tools install path used when Java Tools can't run without tools.jar
    */
    public ArchiveInstaller(JavaTools tools, String archiveType, boolean installAtStart) {
    	
        // The thread is named after the simple class name so it can be told apart in thread
        // listings.
        setName(ToolsUtil.simpleName(getClass().getName()));
        
        this.archiveType = archiveType;
        this.installAtStart = installAtStart;
        
        // A null tools leaves parentFrame null. Every cursor change checks for null, so the
        // installer also runs without a window.
        if (tools != null) {

            parentFrame = tools.frame;
        }
    }
//---------------------------------------------------------------------------------

    /**
    * Installs the archive file of the type given to the constructor.
    */
    public final void run() {

        // The comparison is exact and case sensitive. Any other string only prints a line to
        // standard output and installs nothing.
        if (archiveType.equals("Java Document Archive File"))
            installDocArchive();

        else if (archiveType.equals("Java Source Archive File"))
            installSourceArchive();

        else if (archiveType.equals("Java Tutorial Archive File"))
            installTutorialArchive();

        else if (archiveType.equals("Sun Tools Archive File"))
            installSunTools();

        else
            System.out.println("Invalid archive file type " + archiveType);
    }
//---------------------------------------------------------------------------------

    /**
    * Installs or reinstalls the Java Document Archive File from the Java Download Folder
    * into the Java Document Directory after asking the user.
    * The archive file must exist, and the directory (or its parent for a first install) must be writable.
    */
    private void installDocArchive() {

        // Presence is decided by the API index file, not by the archive, so a reinstall still
        // needs the downloaded zip to exist.
        if (isDocArchivePresent()) {

            archiveFile = docArchiveFile();

            // Nothing is deleted when the archive is gone, so an existing install is never removed
            // without a file to replace it.
            if (! archiveFile.isFile()) {

                message =
                    "Java Document Archive File already is installed\n" +
                    "You can't reinstall Java Document Archive File until you've " +
                    "downloaded Java Document Archive File\n" + archiveFile;

                ToolsUtil.showError(message, 27);
                return;
            }

            installDir = docDirectory();

            // A reinstall needs the existing directory to be writable. A first install, below,
            // checks the parent instead, because the directory does not exist yet.
            if (installDir.canWrite()) {

                message =
                    "Java Document Archive File already is installed\n" +
                    "Do you want to reinstall Java Document Archive File\n" +
                    archiveFile + "\nin Java Document Directory\n" + installDir +
                    "\nThis may take several minutes";

                if (ToolsUtil.confirm(message, 28) == JOptionPane.YES_OPTION)
                    performDocInstall();
            }
            else {
                message =
                    "Java Document Archive File already is installed\n" +
                    "You can't reinstall Java Document Archive File\n" +
                    archiveFile + "\nin Java Document Directory\n" +
                    installDir + "\nbecause it isn't writable";

                ToolsUtil.showError(message);
            }
        }
        else {
            archiveFile = docArchiveFile();

            if (archiveFile.isFile()) {

                installDir = docDirectory();

                // getParentFile() returns null when jdkDocsDir has no parent part, such as a bare
                // relative name, and this call then throws.
                if (installDir.getParentFile().canWrite()) {

                    message =
                        "Do you want to install Java Document Archive File\n" +
                        archiveFile + "\nin Java Document Directory\n" + installDir +
                        "\nThis may take several minutes";

                    if (ToolsUtil.confirm(message) == JOptionPane.YES_OPTION)
                        performDocInstall();
                }
                else {
                    message =
                        "You can't install Java Document Archive File\n" +
                        archiveFile + "\nin Java Document Directory\n" +
                        installDir + "\nbecause its parent isn't writable";

                    ToolsUtil.showError(message);
                }
            }
            else {
                message =
                    "You can't install Java Document Archive File until you've downloaded Java Document Archive File\n" +
                    archiveFile;

                ToolsUtil.showError(message);
            }
        }
    }
//---------------------------------------------------------------------------------

    /**
    * Deletes the Java Document Directory and unjars the documentation archive file
    * into the parent of that directory.
    */
    private void performDocInstall() {

        if (parentFrame != null)
            parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // The old tree is deleted before extraction so files left from an earlier version do not
        // mix with the new ones.
        ToolsUtil.deleteDirectory(installDir);
        // The docs zip holds its own top folder, so it is extracted into the parent. For example,
        // a docs dir of /jdk/docs is extracted in /jdk, and the zip recreates docs.
        installDir = installDir.getParentFile();
        // mkdirs() recreates the target in case deleting the old tree removed it, or it never
        // existed on a first install.
        installDir.mkdirs();

        installFrame = parentFrame;
        dialogTitle = "Install " + archiveType;
        successMessage = archiveType + " installed successfully";
        // The archive path is quoted because a path with spaces would otherwise be split into
        // several arguments of jar.
        command = "jar xf " + ToolsUtil.quote(archiveFile.getPath());
        targetDir = installDir;

        (ProcessRunner.withFrameDirectory
            (installFrame, dialogTitle, successMessage, command, targetDir)).startAndJoin(true);
    }
//---------------------------------------------------------------------------------

    /**
    * Installs or reinstalls the Java Source Archive File from the JDK Home Directory
    * into the Java Source Directory after asking the user.
    */
    private void installSourceArchive() {

        if (isSourceArchivePresent()) {

            archiveFile = sourceArchiveFile();

            // A reinstall is offered only when the source archive is still in the JDK home.
            if (archiveFile.isFile()) {

                installDir = sourceDirectory();

                if (installDir.canWrite()) {

                    message =
                        "Java Source Archive File already is installed\n" +
                        "Do you want to reinstall Java Source Archive File\n" +
                        archiveFile + "\nin Java Source Directory\n" + installDir +
                        "\nThis may take several minutes";

                    if (ToolsUtil.confirm(message) == JOptionPane.YES_OPTION)
                        performSourceInstall();
                }
                else {
                    message =
                        "Java Source Archive File already is installed\n" +
                        "You can't reinstall Java Source Archive File\n" +
                        archiveFile + "\nin Java Source Directory\n" +
                        installDir + "\nbecause it isn't writable";

                    ToolsUtil.showError(message);
                }
            }
            else {
                message =
                    "Java Source Archive File already is installed\n" +
                    "You can't reinstall Java Source Archive File until you've downloaded " +
                    "Java Source Archive File (part of Java 2 SDK)\n" + archiveFile;

                ToolsUtil.showError(message);
            }
        }
        else {
            archiveFile = sourceArchiveFile();

            if (archiveFile.isFile()) {

                installDir = sourceDirectory();

                if (installDir.getParentFile().canWrite()) {

                    message =
                        "Do you want to install Java Source Archive File\n" +
                        archiveFile + "\nin Java Source Directory\n" + installDir +
                        "\nThis may take several minutes";

                    if (ToolsUtil.confirm(message) == JOptionPane.YES_OPTION)
                        performSourceInstall();
                }
                else {
                    message =
                        "You can't install Java Source Archive File\n" +
                        archiveFile + "\nin Java Source Directory\n" +
                        installDir + "\nbecause its parent isn't writable";

                    ToolsUtil.showError(message);
                }
            }
            else {
                message =
                    "You can't install Java Source Archive File until you've downloaded " +
                    "Java Source Archive File (part of Java 2 SDK)\n" + archiveFile;

                ToolsUtil.showError(message);
            }
        }
    }
//---------------------------------------------------------------------------------

    /**
    * Deletes the source directory and unjars the source archive file.
    * For Java 1.3 the archive is unjarred into the parent of the source directory.
    */
    private void performSourceInstall() {

        if (parentFrame != null)
            parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        ToolsUtil.deleteDirectory(installDir);

        // A 1.3 src.jar carries a top src folder, so it is extracted one level up. Later src.zip
        // files are extracted straight into the source directory. The test only matches versions
        // that start with "1.3".
        if (EnvironmentConfig.jdkVersion.startsWith("1.3"))
            installDir = installDir.getParentFile();

        installDir.mkdirs();

        installFrame = parentFrame;
        dialogTitle = "Install " + archiveType;
        successMessage = archiveType + " installed successfully";
        command = "jar xf " + ToolsUtil.quote(archiveFile.getPath());
        targetDir = installDir;

        (ProcessRunner.withFrameDirectory
            (installFrame, dialogTitle, successMessage, command, targetDir)).startAndJoin(true);
    }
//---------------------------------------------------------------------------------

    /**
    * Installs or reinstalls the Java Tutorial Archive File in the Java Tutorial Directory after asking the user.
    */
    private void installTutorialArchive() {

        if (isTutorialArchivePresent()) {

            archiveFile = tutorialArchiveFile();

            if (archiveFile.isFile()) {

                installDir = tutorialDirectory();

                if (installDir.canWrite()) {

                    message =
                        "Java Tutorial Archive File already is installed\n" +
                        "Do you want to reinstall Java Tutorial Archive File\n" +
                        archiveFile + "\nin Java Tutorial Directory\n" + installDir +
                        "\nThis may take several minutes";

                    if (ToolsUtil.confirm(message, 26) == JOptionPane.YES_OPTION)
                        performTutorialInstall();
                }
                else {
                    message =
                        "Java Tutorial Archive File already is installed\n" +
                        "You can't reinstall Java Tutorial Archive File\n" +
                        archiveFile + "\nin Java Tutorial Directory\n" +
                        installDir + "\nbecause it isn't writable";

                    ToolsUtil.showError(message);
                }
            }
            else {
                message =
                    "Java Tutorial Archive File already is installed\n" +
                    "You can't reinstall Java Tutorial Archive File until you've " +
                    "downloaded Java Tutorial Archive File\n" + archiveFile;

                ToolsUtil.showError(message);
            }
        }
        else {
            archiveFile = tutorialArchiveFile();

            if (archiveFile.isFile()) {

                installDir = tutorialDirectory();

                if (installDir.getParentFile().canWrite()) {

                    message =
                        "Do you want to install Java Tutorial Archive File\n" +
                        archiveFile + "\nin Java Tutorial Directory\n" + installDir +
                        "\nThis may take several minutes";

                    if (ToolsUtil.confirm(message) == JOptionPane.YES_OPTION)
                        performTutorialInstall();
                }
                else {
                    message =
                        "You can't install Java Tutorial Archive File\n" +
                        archiveFile + "\nin Java Tutorial Directory\n" +
                        installDir + "\nbecause its parent isn't writable";

                    ToolsUtil.showError(message);
                }
            }
            else {
                message =
                    "You can't install Java Tutorial Archive File until you've downloaded Java Tutorial Archive File\n" +
                    archiveFile;

                ToolsUtil.showError(message);
            }
        }
    }
//---------------------------------------------------------------------------------

    /**
    * Installs the Java Tutorial Archive File in the Java Tutorial Directory.
    */
    private void performTutorialInstall() {

        if (parentFrame != null)
            parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Unlike the docs, the tutorial is extracted directly into its own directory after it is
        // emptied.
        ToolsUtil.deleteDirectory(installDir);
        installDir.mkdirs();

        installFrame = parentFrame;
        dialogTitle = "Install " + archiveType;
        successMessage = archiveType + " installed successfully";
        command = "jar xf " + ToolsUtil.quote(archiveFile.getPath());
        targetDir = installDir;

        (ProcessRunner.withFrameDirectory
            (installFrame, dialogTitle, successMessage, command, targetDir)).startAndJoin(true);
    }
//---------------------------------------------------------------------------------

    /**
    * Installs tools.jar from the JDK lib folder into the Private JRE Extensions Folder,
    * and into the Public JRE Extensions Folder when the running Java isn't the private JRE.
    */
    private void installSunTools() {

        // Both paths copy the same tools.jar. Only the prompts differ, and so does what happens
        // when tools.jar is not yet installed.
        if (installAtStart)
            installSunToolsAtStart();
        else
            installSunToolsOnRequest();
    }
//---------------------------------------------------------------------------------

    /**
    * Installs the Sun Tools Archive File without asking when it isn't installed yet,
    * telling the user that Java Tools can't be used without it.
    */
    private void installSunToolsAtStart() {

        // If tools.jar is already installed, this does nothing and shows nothing. Each failed
        // check below also returns without any message.
        if (! isToolsInstalled()) {
            archiveFile = toolsJarFile();

            if (archiveFile.isFile()) {

                installDir = privateJreExtDirectory();

                if (installDir.canWrite()) {

                    // When the running Java is the JDK's own JRE, only the private extensions
                    // folder needs the jar. Otherwise the jar is also copied to the public folder
                    // of the running Java.
                    if (isPrivateJre()) {
                      
                        message =
                            "You can't use Java Tools until you've installed Sun Tools Archive File\n" +
                            archiveFile + "\nin Private JRE Directory\n" + installDir + "\nThis may take several minutes";

                        ToolsUtil.showInfo(message);
                        copyToolsJar();
                    }
                    else {
                        File jreExtDir = publicJreExtDirectory();

                        if (jreExtDir.canWrite()) {

                            message =
                                "You can't use Java Tools until you've installed Sun Tools Archive File\n" +
                                archiveFile + "\nin Private JRE Directory\n" + jreExtDir + "\nThis may take several minutes";

                            ToolsUtil.showInfo(message);
                            // This first copy goes to installDir, which still holds the private
                            // extensions folder. installDir only moves to the public folder after
                            // it.
                            copyToolsJar();
                            // The reassignment must come after the first copy and before the
                            // second, because copyToolsJar() always copies to whatever installDir
                            // holds.
                            installDir = jreExtDir;

                            message =
                                "You also must install Sun Tools Archive File\n" +
                                archiveFile + "\nin Public JRE Directory\n" + jreExtDir + "\nThis may take several minutes";

                            ToolsUtil.showInfo(message);
                            copyToolsJar();
                        }
                    }
                }
            }
        }
    }
//---------------------------------------------------------------------------------

    /**
    * Installs the Sun Tools Archive File in the Private and Public JRE Extensions Folders.
    */
    private void installSunToolsOnRequest() {

        if (isToolsInstalled()) {
            archiveFile = toolsJarFile();

            if (archiveFile.isFile()) {

                installDir = privateJreExtDirectory();

                if (installDir.canWrite()) {

                    // When the running Java is the private JRE, a reinstall touches only the
                    // private folder.
                    if (isPrivateJre()) {
                        message =
                            "Sun Tools Archive File already is installed\n" +
                            "Do you want to reinstall Sun Tools Archive File\n" +
                            archiveFile + "\nin Private JRE Directory\n" + installDir +
                            "\nThis may take several minutes";

                        if (ToolsUtil.confirm(message) == JOptionPane.YES_OPTION)
                            copyToolsJar();
                    }
                    else {
                        File jreExtDir = publicJreExtDirectory();

                        if (jreExtDir.canWrite()) {

                            message =
                                "Sun Tools Archive File already is installed\n" +
                                "Do you want to reinstall Sun Tools Archive File\n" +
                                archiveFile + "\nin Private JRE Directory\n" + jreExtDir +
                                "\nThis may take several minutes";

                            // If the user says yes, the jar is copied twice. The second copy runs
                            // without asking again, so both folders stay in step.
                            if (ToolsUtil.confirm(message) == JOptionPane.YES_OPTION) {
                                copyToolsJar();

                                installDir = jreExtDir;

                                message =
                                    "You also must reinstall Sun Tools Archive File\n" +
                                    archiveFile + "\nin Public JRE Directory\n" + jreExtDir + "\nThis may take several minutes";

                                ToolsUtil.showInfo(message);
                                copyToolsJar();
                            }
                        }
                        else {
                            message =
                                "Sun Tools Archive File already is installed\n" +
                                "You can't reinstall Sun Tools Archive File\n" +
                                archiveFile + "\nin Public JRE Directory\n" +
                                jreExtDir + "\nbecause it isn't writable";

                            ToolsUtil.showError(message);
                        }
                    }
                }
                else {
                    message =
                        "Sun Tools Archive File already is installed\n" +
                        "You can't reinstall Sun Tools Archive File\n" +
                        archiveFile + "\nin Private JRE Directory\n" +
                        installDir + "\nbecause it isn't writable";

                    ToolsUtil.showError(message);
                }
            }
            else {
                message =
                    "Sun Tools Archive File already is installed\n" +
                    "You can't reinstall Sun Tools Archive File until you've " +
                    "downloaded Sun Tools Archive File (part of Java 2 SDK)\n" + archiveFile;

                ToolsUtil.showError(message);
            }
        }
        else {
            // This branch runs when tools.jar is missing from at least one required folder.
            archiveFile = toolsJarFile();

            if (archiveFile.isFile()) {

                installDir = privateJreExtDirectory();

                // Both extension folders must be writable before the program goes on.
                if (installDir.canWrite()) {
                    installDir = publicJreExtDirectory();

                    if (installDir.canWrite()) {
                        message = "Sun Tools Archive File isn't installed\nYou must restart Java Tools";
                        ToolsUtil.showInfo(message);
                        // The program exits here without copying. Exit status 1 ends the whole
                        // JVM, so no code after this line runs.
                        System.exit(1);
                    }
                    else {
                        message =
                            "You can't install Sun Tools Archive File\n" +
                            archiveFile + "\nin Public JRE Directory\n" +
                            installDir + "\nbecause it isn't writable";

                        ToolsUtil.showError(message);
                    }
                }
                else {
                    message =
                        "You can't install Sun Tools Archive File\n" +
                        archiveFile + "\nin Private JRE Directory\n" +
                        installDir + "\nbecause it isn't writable";

                    ToolsUtil.showError(message);
                }
            }
            else {
                message =
                    "You can't install Sun Tools Archive File until you've downloaded " +
                    "Sun Tools Archive File (part of Java 2 SDK)\n" + archiveFile;

                ToolsUtil.showError(message);
            }
        }
    }
//---------------------------------------------------------------------------------

    /**
    * Copies the archive file into the current install directory and reports success.
    */
    private void copyToolsJar() {

        // The cursor is restored after the copy, unlike the jar installs, which leave the wait
        // cursor in place.
        if (parentFrame != null)
            parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // This is a plain copy into the current installDir. It runs once per target folder.
        ToolsUtil.copyFile(archiveFile, installDir, true);

        if (parentFrame != null)
            parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        // Every successful copy shows its own message, so installing to both folders shows two
        // messages.
        message = archiveType + " installed successfully";
        ToolsUtil.showInfo(message);
    }
//---------------------------------------------------------------------------------

    /**
    * Gives the Java Document Directory.
    * @return      Java Document Directory
    */
    private static File docDirectory() {

        return new File(EnvironmentConfig.jdkDocsDir);
    }
//---------------------------------------------------------------------------------

    /**
    * Gives the Java Source Directory.
    * @return      Java Source Directory
    */
    private static File sourceDirectory() {

        return new File(EnvironmentConfig.jdkSrcDir);
    }
//---------------------------------------------------------------------------------

    /**
    * Gives the Java Tutorial Directory.
    * @return      Java Tutorial Directory
    */
    private static File tutorialDirectory() {

        return new File(EnvironmentConfig.tutorialJavaDir);
    }
//---------------------------------------------------------------------------------

    /**
    * Gives the Java Document Archive File in the Java Download Folder.
    * A Java SDK version less than 1.5 uses j2sdk- and jdk- for a version of 1.5 or greater.
    * @return      documentation archive file
    */
    public static File docArchiveFile() {

        // The dots in the version become underscores. For example, 1.4.2 gives j2sdk-1_4_2-doc.zip
        // and 1.5.0 gives jdk-1_5_0-doc.zip.
        String docFileName = EnvironmentConfig.jdkVersion.replace('.', '_');

        // This is a string comparison, not a numeric one. It orders single-digit parts correctly,
        // but a version such as 1.10 would sort before 1.5.0.
        if (EnvironmentConfig.jdkVersion.compareTo("1.5.0") < 0)
            docFileName = "j2sdk-" + docFileName + "-doc.zip";
        else
            docFileName = "jdk-" + docFileName + "-doc.zip";

        return new File(EnvironmentConfig.downloadHome + File.separatorChar + docFileName);
    }
//---------------------------------------------------------------------------------

    /**
    * Gives the Java Source Archive File in the JDK Home Directory.
    * Java 1.3 calls the source archive file src.jar, later versions src.zip.
    * @return      source archive file
    */
    public static File sourceArchiveFile() {

        String fileName = null;

        // Only versions starting with 1.3 use src.jar, and performSourceInstall() tests the same
        // prefix.
        if (EnvironmentConfig.jdkVersion.startsWith("1.3"))
            fileName = "src.jar";
        else
            fileName = "src.zip";

        return new File(EnvironmentConfig.jdkHome + File.separatorChar + fileName);
    }
//---------------------------------------------------------------------------------

    /**
    * Gives the Java Tutorial Archive File in the Java Download Folder.
    * @return      tutorial archive file
    */
    public static File tutorialArchiveFile() {

        return new File(EnvironmentConfig.downloadHome + File.separatorChar + "tutorial.zip");
    }
//---------------------------------------------------------------------------------

    /**
    * Gives the Sun Tools Archive File, lib/tools.jar in the JDK Home Folder.
    * @return      Sun tools archive file
    */
    public static File toolsJarFile() {

        return new File(EnvironmentConfig.jdkHome + File.separatorChar + "lib" + File.separatorChar + "tools.jar");
    }
//---------------------------------------------------------------------------------

    /**
    * Gives the Private JRE Extensions Folder, jre/lib/ext in the JDK Home Folder.
    * @return      Private JRE Extensions Folder
    */
    private static File privateJreExtDirectory() {

        return new File(EnvironmentConfig.jdkHome + File.separatorChar + "jre" + File.separatorChar + "lib" + File.separatorChar + "ext");
    }
//---------------------------------------------------------------------------------

    /**
    * Gives the Public JRE Extensions Folder, lib/ext in the Java Home Folder.
    * @return      Public JRE extensions folder
    */
    private static File publicJreExtDirectory() {

        // This is based on the running Java's home property, which may differ from the configured
        // JDK home.
        return new File(EnvironmentConfig.javaHomeProperty + File.separatorChar + "lib" + File.separatorChar + "ext");
    }
//---------------------------------------------------------------------------------

    /**
    * Checks whether the Java Document Archive File is installed by looking for the API index file.
    * @return     documentation archive file is present
    */
    public static boolean isDocArchivePresent() {

        File indexFile = new File(EnvironmentConfig.jdkApiIndex);

        return indexFile.isFile();
    }
//---------------------------------------------------------------------------------

    /**
    * Checks whether the Java Source Archive File is installed:
    * the Object.java file must exist in the java/lang/ folder of the source folder.
    * @return     source archive file is present
    */
    public static boolean isSourceArchivePresent() {

        // Object.java stands for a complete install. A partly extracted tree without it counts as
        // not installed.
        File objectFile = new File
            (EnvironmentConfig.jdkSrcDir
            + File.separatorChar + "java" + File.separatorChar + "lang" + File.separatorChar + "Object.java");

        return objectFile.isFile();
    }
//---------------------------------------------------------------------------------

    /**
    * Checks whether the Java Tutorial Archive File is installed by looking for the tutorial index file.
    * @return     tutorial archive file is present
    */
    public static boolean isTutorialArchivePresent() {

        File indexFile = new File(EnvironmentConfig.tutorialIndex);

        return indexFile.isFile();
    }
//---------------------------------------------------------------------------------

    /**
    * Checks for installation of the Sun Tools Archive File under the following conditions:<br><br>
    * - tools.jar exists in the Private JRE Extensions Folder.<br>
    * - tools.jar exists in the Public JRE Extensions Folder, unless the running Java is the private JRE.
    * @return     tools archive file is installed    
    */
    public static boolean isToolsInstalled() {

        String jarName = "tools.jar";

       	File privateJreExtDir = privateJreExtDirectory();
        File privateToolsJar = new File(privateJreExtDir.getPath() + File.separatorChar + jarName);

        if (! privateToolsJar.isFile())
            return false;

        // The public copy is required only when the running Java lies outside the JDK home.
        if (! isPrivateJre()) {
            File publicJreExtDir = publicJreExtDirectory();
            File publicToolsJar = new File(publicJreExtDir.getPath() + File.separatorChar + jarName);

            if (! publicToolsJar.isFile())
                return false;
        }
        return true;
    }
//---------------------------------------------------------------------------------

    /**
    * Checks for the Private JRE: the Java Home Folder starts with the JDK Home Folder.
    * @return      Private JRE is the running one
    */
    private static boolean isPrivateJre() {

        // This is a plain prefix test on the path strings. Separators and case are not normalised,
        // so equal paths written differently count as not private.
        return EnvironmentConfig.javaHomeProperty.startsWith(EnvironmentConfig.jdkHome);
    }
//---------------------------------------------------------------------------------

    /**
    * Checks to see if you can write tools.jar to install it.
    * @return  private and public JRE extensions directories are writable 
    */
    public static boolean isToolsWritable() {

        if (isPrivateJre())
            return privateJreExtDirectory().canWrite();

        // Outside the private JRE, both folders must be writable, matching the two copies the
        // installers make.
        if (privateJreExtDirectory().canWrite() && publicJreExtDirectory().canWrite())
            return true;
        else
            return false;
    }
}
