package com.tf.calc.view;

import static com.tf.calc.view.Ui.menuItem;
import static com.tf.calc.view.Ui.onEdt;
import static com.tf.calc.view.Ui.start;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.view.action.CopyAction;
import com.tf.cvcalc.view.action.OpenAction;
import com.tf.cvcalc.view.action.PageSetupAction;
import com.tf.cvcalc.view.action.PrintAction;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An access control list leaves denied actions out of the menus and the tool bar, greys disabled ones
 * and turns both off, so that their keys do nothing.
 * Surefire runs each test class in its own JVM, so the list is read afresh here.
 */
class AclMenuTest {

    @Test
    void deniedEntryIsLeftOutAndDisabledEntryIsGreyedInMenusAndToolBar(@TempDir File dir) throws Exception {
        File acl = new File(dir, "acl.properties");
        Files.writeString(acl.toPath(), "file/print=deny\nedit/copy=deny\nfile/page\\ setup=disable\n");
        System.setProperty("calc.acl", acl.getPath());
        CalcView view = start(PageSetupTest.pagesFile(dir).getPath());
        OpenBookTest.shownSheet(view);
        onEdt(() -> {
            assertFalse(CopyAction.COPY_ACTION.isEnabled(), "Ctrl+C is bound to it");
            assertTrue(Ui.find(Ui.menu(view, "File"), javax.swing.JMenuItem.class).stream().noneMatch(i -> i.getText().equals("Print")));
            assertFalse(menuItem(view, "File", "Page Setup").isEnabled());
            assertTrue(menuItem(view, "File", "Open").isEnabled());
            Map<Action, AbstractButton> tools = new HashMap<Action, AbstractButton>();
            Ui.find(view.getContentPane(), AbstractButton.class).forEach(b -> tools.put(b.getAction(), b));
            assertFalse(tools.containsKey(PrintAction.PRINT_ACTION) || tools.containsKey(CopyAction.COPY_ACTION));
            assertFalse(tools.get(PageSetupAction.INSTANCE).isEnabled());
            assertTrue(tools.get(OpenAction.INSTANCE).isEnabled());
            view.dispose();
            return null;
        });
    }
}
