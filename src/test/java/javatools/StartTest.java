/*
 * Starts Java Tools and checks its main window: the four menus in order, Environment as the first
 * tab, and that tab's labels showing the JAVA_HOME, TUTORIAL_HOME and DOWNLOAD_HOME system
 * properties and the work directory, with the src and classes directories present.
 */
package javatools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import org.junit.Test;

public class StartTest {

    @Test
    public void showsWindowMenusAndEnvironment() {
        JavaTools tools = Ui.start();
        assertTrue(Ui.frame("Java Tools").isShowing());
        List<String> menus = new ArrayList<>();
        for (javax.swing.MenuElement menu : tools.frame.getJMenuBar().getSubElements()) {
            menus.add(((javax.swing.JMenu) menu).getText());
        }
        assertEquals("[File, Tools, Options, Help]", menus.toString());
        JTabbedPane tabs = Ui.first(tools.frame, JTabbedPane.class);
        assertEquals("Environment", tabs.getTitleAt(0));
        List<String> labels = Ui.labels((Container) tabs.getComponentAt(0));
        // The label list is the assertion message, so a failure shows what the tab held.
        assertTrue(labels.toString(), labels.contains(System.getProperty("JAVA_HOME")));
        assertTrue(labels.contains(System.getProperty("TUTORIAL_HOME")));
        assertTrue(labels.contains(System.getProperty("DOWNLOAD_HOME")));
        assertTrue(labels.contains(Ui.work.getPath()));
        assertTrue(Ui.file("src").isDirectory() && Ui.file("classes").isDirectory());
        // The frame is disposed on the event thread once the checks are done.
        Ui.onEdt(tools.frame::dispose);
    }
}
