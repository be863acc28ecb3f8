package com.tf.calc.view;

import static com.tf.calc.view.Ui.menuItem;
import static com.tf.calc.view.Ui.onEdt;
import static com.tf.calc.view.Ui.start;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenu;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An access control list leaves denied actions out of the menus and greys disabled ones.
 * Surefire runs each test class in its own JVM, so the list is read afresh here.
 */
class AclMenuTest {

    @Test
    void deniedEntryIsLeftOutAndDisabledEntryIsGreyed(@TempDir File dir) throws Exception {
        File acl = new File(dir, "acl.properties");
        Files.writeString(acl.toPath(), "AboutAction=deny\nwindow=disable\n");
        System.setProperty("calc.acl", acl.getPath());
        CalcView view = start();
        onEdt(() -> {
            assertNull(menuItem(view, "Help", "About"));
            JMenu window = view.getJMenuBar().getMenu(3);
            assertTrue(window.getText().startsWith("Window"));
            assertFalse(window.isEnabled());
            assertTrue(view.getJMenuBar().getMenu(0).isEnabled());
            view.dispose();
            return null;
        });
    }
}
