package javatools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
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
        List<String> labels = new ArrayList<>();
        collect((Container) tabs.getComponentAt(0), labels);
        assertTrue(labels.toString(), labels.contains(System.getProperty("JAVA_HOME")));
        assertTrue(labels.contains(System.getProperty("TUTORIAL_HOME")));
        assertTrue(labels.contains(System.getProperty("DOWNLOAD_HOME")));
        assertTrue(labels.contains(Ui.work.getPath()));
        assertTrue(Ui.file("src").isDirectory() && Ui.file("classes").isDirectory());
        Ui.onEdt(tools.frame::dispose);
    }

    private static void collect(Container container, List<String> labels) {
        for (Component child : container.getComponents()) {
            if (child instanceof JLabel) {
                labels.add(((JLabel) child).getText());
            } else if (child instanceof Container) {
                collect((Container) child, labels);
            }
        }
    }
}
