package com.tf.calc.view;

import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.action.AboutAction;
import com.tf.cvcalc.view.action.WindowMenuAction2;
import com.tf.cvcalc.view.ui.AclMenu;
import com.tf.cvcalc.view.ui.AclMenuBar;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.CalcFocusTraversalPolicy;
import com.tf.cvcalc.view.ui.MnemonicActionItem;
import com.tf.cvcalc.view.ui.StatusBar;
import com.tf.cvcalc.view.ui.Toolbar;
import com.tf.cvcalc.view.ui.ToolbarLayout;
import com.tf.cvcalc.view.ui.UiResources;
import com.tf.cvcalc.view.ui.VerticalSeparator;
import com.tf.cvcalc.view.ui.ViewerResources;
import com.tf.cvcalc.view.ui.ZoomComboBox;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The viewer window: menu bar, tool bar, the grid of one book and the status bar.
 */
public class CalcView extends JFrame implements DocumentView {

    private final List<PropertyChangeListener> listeners = new CopyOnWriteArrayList<PropertyChangeListener>();

    private final CalcBookView bookView = new CalcBookView();

    private final StatusBar statusBar = new StatusBar();

    private final Toolbar toolbar = new Toolbar(ViewerResources.title);

    private final ZoomComboBox zoomCombo = new ZoomComboBox();

    public CalcView() {
        super(ViewerResources.title);
        setIconImage(UiResources.getIcon());
        setFocusTraversalPolicy(CalcFocusTraversalPolicy.getInstance());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setJMenuBar(createMenuBar());
        createToolbar();
        getContentPane().add(toolbar, BorderLayout.NORTH);
        getContentPane().add(bookView, BorderLayout.CENTER);
        getContentPane().add(statusBar, BorderLayout.SOUTH);
        addListener(statusBar);
        addListener(zoomCombo);
        statusBar.setStatus(MessageResources.getString("ID_STATUS_READY"));
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                ActiveFrameRegistry.getInstance().setActiveView(CalcView.this);
            }
        });
        setSize(800, 600);
    }

    private AclMenuBar createMenuBar() {
        AclMenuBar bar = new AclMenuBar(true);
        addMenu(bar, new MenuAction("file", "FILE"));
        addMenu(bar, new MenuAction("edit", "EDIT"));
        addMenu(bar, new MenuAction("view", "VIEW"));
        addMenu(bar, WindowMenuAction2.INSTANCE);
        addMenu(bar, new MenuAction("help", "HELP"), AboutAction.INSTANCE);
        return bar;
    }

    private static void addMenu(AclMenuBar bar, Action menuAction, Action... items) {
        AclMenu menu = new AclMenu(menuAction);
        for (Action item : items) {
            menu.addButton(new MnemonicActionItem(item));
        }
        bar.addMenu(menu);
    }

    /** Tool buttons for the actions that have icons, then the zoom box. */
    private void createToolbar() {
        toolbar.setLayout(new ToolbarLayout());
        for (Action action : new Action[] {AboutAction.INSTANCE}) {
            if (action.getValue(Action.SMALL_ICON) != null) {
                toolbar.createButton(0, action);
            }
        }
        toolbar.add(new VerticalSeparator());
        zoomCombo.setSize(80, zoomCombo.getPreferredSize().height);
        toolbar.add(zoomCombo);
    }

    public BookView getBookView() {
        return bookView;
    }

    public int getInputMode() {
        return 0;
    }

    public void addListener(PropertyChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PropertyChangeListener listener) {
        listeners.remove(listener);
    }

    /** Passes the event on to the listeners. */
    public void propertyChange(PropertyChangeEvent evt) {
        for (PropertyChangeListener listener : listeners) {
            listener.propertyChange(evt);
        }
    }

    /**
     * Opens a viewer window.
     *
     * @param args optionally the path of a file to open
     */
    public static void main(final String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new CalcView().setVisible(true);
            }
        });
    }

    /** A menu of the menu bar. Its name is its access control key. */
    private static final class MenuAction extends ActionBase {

        MenuAction(String name, String key) {
            super(name, null);
            putValue("MenuCaption", MessageResources.getString("ID_MENU_STRING_" + key));
            putValue(MNEMONIC_KEY, (int) MessageResources.getString("ID_MNEMONIC_MENU_" + key).charAt(0));
        }

        protected String getIconPath() {
            return null;
        }

        public void actionPerformed(ActionEvent e) {
        }
    }
}
