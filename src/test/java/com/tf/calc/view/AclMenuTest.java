package com.tf.calc.view;

import static com.tf.calc.view.Ui.menuItem;
import static com.tf.calc.view.Ui.onEdt;
import static com.tf.calc.view.Ui.start;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;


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
        Files.writeString(acl.toPath(), "file/print=deny\nfile/page\\ setup=disable\n");
        System.setProperty("calc.acl", acl.getPath());
        CalcView view = start();
        onEdt(() -> {
            assertTrue(Ui.find(Ui.menu(view, "File"), javax.swing.JMenuItem.class).stream().noneMatch(i -> i.getText().equals("Print")));
            assertFalse(menuItem(view, "File", "Page Setup").isEnabled());
            assertTrue(menuItem(view, "File", "Open").isEnabled());
            view.dispose();
            return null;
        });
    }
}
