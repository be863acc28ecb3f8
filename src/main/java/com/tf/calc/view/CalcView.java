package com.tf.calc.view;

import com.tf.common.api.OpenableDocument;
import com.tf.common.security.TFAclManager;
import com.tf.common.security.acl.AccessControl;
import com.tf.common.util.AppEnvironment;
import com.tf.cvcalc.base.AppPropertyChangeEvent;
import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.doc.BookArguments;
import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.doc.util.StringUtil;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.AppSettings;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.DocumentWindow;
import com.tf.cvcalc.view.action.AboutAction;
import com.tf.cvcalc.view.action.CloseAction;
import com.tf.cvcalc.view.action.CopyAction;
import com.tf.cvcalc.view.action.ExitAction;
import com.tf.cvcalc.view.action.FindAction;
import com.tf.cvcalc.view.action.FreezePanesAction;
import com.tf.cvcalc.view.action.OpenAction;
import com.tf.cvcalc.view.action.PageSetupAction;
import com.tf.cvcalc.view.action.PrintAction;
import com.tf.cvcalc.view.action.PrintPreviewAction;
import com.tf.calc.view.action.CalcActions;
import com.tf.cvcalc.view.action.WindowMenuAction;
import com.tf.cvcalc.view.action.WindowMenuAction2;
import com.tf.cvcalc.view.action.ZoomAction;
import com.tf.cvcalc.view.ui.AclMenu;
import com.tf.cvcalc.view.ui.AclMenuBar;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.CalcFocusTraversalPolicy;
import com.tf.cvcalc.view.ui.EditStateAction;
import com.tf.cvcalc.view.ui.MnemonicActionItem;
import com.tf.cvcalc.view.ui.PopupActionItem;
import com.tf.cvcalc.view.ui.RaisedBevelBorder;
import com.tf.cvcalc.view.ui.StatusBar;
import com.tf.cvcalc.view.ui.StrictEditStateAction;
import com.tf.cvcalc.view.ui.Toolbar;
import com.tf.cvcalc.view.ui.ToolbarLayout;
import com.tf.cvcalc.view.ui.TooltipMouseListener;
import com.tf.cvcalc.view.ui.UiResources;
import com.tf.cvcalc.view.ui.VerticalSeparator;
import com.tf.cvcalc.view.ui.ViewerResources;
import com.tf.cvcalc.view.ui.ZoomComboBox;

import java.awt.BorderLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The viewer window: menu bar, tool bar, the grid of one book and the status bar.
 */
public class CalcView extends JFrame implements DocumentView, DocumentWindow, OpenableDocument {

    static {
        // Actions that need the grid to have the focus follow the focus; not its brief moves to
        // the root pane while a menu is open.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner",
                e -> ActionCondition.updateAll());
    }

    private final List<PropertyChangeListener> listeners = new CopyOnWriteArrayList<PropertyChangeListener>();

    private final CalcBookView bookView = new CalcBookView();

    private final StatusBar statusBar = new StatusBar();

    private final Toolbar toolbar = new Toolbar(ViewerResources.title);

    private final ZoomComboBox zoomCombo = new ZoomComboBox();

    /** The actions of the tool bar, those that have icons. */
    private final Action[] toolActions = {OpenAction.INSTANCE, CopyAction.COPY_ACTION, FindAction.INSTANCE, FreezePanesAction.INSTANCE, AboutAction.INSTANCE,
            PageSetupAction.INSTANCE, PrintPreviewAction.PRINT_PREVIEW_ACTION, PrintAction.PRINT_ACTION};

    public CalcView() {
        super(ViewerResources.title);
        setIconImage(UiResources.getIcon());
        setFocusTraversalPolicy(CalcFocusTraversalPolicy.getInstance());
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setJMenuBar(createMenuBar());
        createToolbar();
        getContentPane().add(toolbar, BorderLayout.NORTH);
        getContentPane().add(bookView, BorderLayout.CENTER);
        getContentPane().add(statusBar, BorderLayout.SOUTH);
        statusBar.setBorder(BorderFactory.createCompoundBorder(new RaisedBevelBorder(BevelBorder.RAISED), statusBar.getBorder()));
        bookView.getActiveSheetView().setComponentPopupMenu(createPopupMenu());
        addListener(statusBar);
        addListener(zoomCombo);
        // The copy marquee goes when another program takes the clipboard.
        addListener(e -> {
            if ("clipboardContents".equals(e.getPropertyName())) {
                bookView.repaint();
            }
        });
        statusBar.setStatus(MessageResources.getString("ID_STATUS_READY"));
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                ActiveFrameRegistry.getInstance().setActiveView(CalcView.this);
                EditStateAction.instance.onViewChanged(CalcView.this);
                StrictEditStateAction.instance.onViewChanged(CalcView.this);
                propertyChange(new AppPropertyChangeEvent(CalcView.this, "activeWindow", null, CalcView.this));
                ActionCondition.updateAll();
            }

            public void windowClosing(WindowEvent e) {
                if (getBook() == null) {
                    dispose();
                } else {
                    CloseAction.CLOSE_ACTION.closeBook(CalcView.this);
                }
            }
        });
        AppSettings.getInstance().addFrame(this);
        ActiveFrameRegistry.getInstance().setActiveView(this);
        setSize(800, 600);
    }

    private AclMenuBar createMenuBar() {
        AclMenuBar bar = new AclMenuBar(true);
        addMenu(bar, new MenuAction("file", "FILE"), OpenAction.INSTANCE, CloseAction.CLOSE_ACTION, PageSetupAction.INSTANCE,
                CalcActions.settingAction, PrintPreviewAction.PRINT_PREVIEW_ACTION, PrintAction.PRINT_ACTION, ExitAction.INSTANCE);
        addMenu(bar, new MenuAction("edit", "EDIT"), CopyAction.COPY_ACTION, FindAction.INSTANCE);
        addMenu(bar, new MenuAction("view", "VIEW"), ZoomAction.INSTANCE);
        final AclMenu window = addMenu(bar, WindowMenuAction2.INSTANCE, FreezePanesAction.INSTANCE);
        final int fixedItems = window.getItemCount();
        window.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                // One entry per window that shows a book.
                while (window.getItemCount() > fixedItems) {
                    window.remove(fixedItems);
                }
                AppSettings app = getApplication();
                for (int i = 0, n = 1; i < app.getFrameCount(); i++) {
                    if (app.getFrame(i).getBook() != null) {
                        window.addButton(new MnemonicActionItem(new WindowMenuAction(n++, app.getFrame(i))));
                    }
                }
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });
        addMenu(bar, new MenuAction("help", "HELP"), AboutAction.INSTANCE);
        return bar;
    }

    private static AclMenu addMenu(AclMenuBar bar, Action menuAction, Action... items) {
        AclMenu menu = new AclMenu(menuAction);
        for (Action item : items) {
            menu.addButton(new MnemonicActionItem(item));
        }
        bar.addMenu(menu);
        return menu;
    }

    /** The grid's context menu: the Edit actions, under the access control list as in the menus. */
    private static JPopupMenu createPopupMenu() {
        AclMenu menu = new AclMenu();
        for (Action item : new Action[] {CopyAction.COPY_ACTION, FindAction.INSTANCE}) {
            menu.addButton(new PopupActionItem(item));
        }
        return menu.getPopupMenu();
    }

    /** Tool buttons for the actions that have icons and are not denied, then the zoom box. */
    private void createToolbar() {
        toolbar.setLayout(new ToolbarLayout());
        AccessControl acl = TFAclManager.getAccessControl();
        for (Action action : toolActions) {
            if (action.getValue(Action.SMALL_ICON) != null
                    && (acl == null || acl.getPermission((String) action.getValue(Action.NAME)) != AccessControl.DENY)) {
                toolbar.createButton(0, action);
            }
        }
        toolbar.add(new VerticalSeparator());
        zoomCombo.setSize(80, zoomCombo.getPreferredSize().height);
        zoomCombo.setAction(ZoomAction.INSTANCE);
        TooltipMouseListener.getInstance().install(zoomCombo);
        toolbar.add(zoomCombo);
    }

    public BookView getBookView() {
        return bookView;
    }

    /** @return the undo history of the active view's book, or null without an active view */
    public static javax.swing.undo.UndoManager getActiveUndoManager() {
        DocumentView view = ActiveFrameRegistry.getActiveView();
        return view instanceof CalcView ? ((CalcView) view).bookView.getUndoManager() : null;
    }

    public Workbook getBook() {
        return bookView.getBook();
    }

    public void showBook(BookArguments arguments) {
        bookView.showBook(arguments);
        setTitle(StringUtil.getDocumentName(arguments.getString("String Path", null)) + " - " + ViewerResources.title);
        propertyChange(new AppPropertyChangeEvent(this, "activeBook", null, arguments.getBook()));
        bookView.requestFocusInWindow();
        ActionCondition.updateAll();
    }

    public void clear() {
        bookView.clear();
        setTitle(ViewerResources.title);
        ActionCondition.updateAll();
    }

    public void dispose() {
        AppSettings.getInstance().removeFrame(this);
        if (ActiveFrameRegistry.getActiveView() == this) {
            AppSettings app = getApplication();
            ActiveFrameRegistry.getInstance().setActiveView(app.getFrameCount() > 0 ? app.getFrame(0) : null);
        }
        super.dispose();
        ActionCondition.updateAll();
    }

    /** @return true while the window shows no book; always in single frame mode, where a book replaces the shown one */
    public boolean canOpen() {
        return getBook() == null || AppEnvironment.isSingleFrameMode();
    }

    public DocumentView getDocumentView() {
        return this;
    }

    public Object getSelection() {
        Sheet sheet = bookView.getSheet();
        return sheet.getSelectionType() == 2 ? sheet.getSelectedShape() : sheet.getSelectionRange();
    }

    public Object getActiveTextComponent() {
        return bookView.getActiveTextComponent();
    }

    public AppSettings getApplication() {
        return AppSettings.getInstance();
    }

    /** The print preview while it shows in place of the grid, else null. */
    private com.tf.cvcalc.view.print.PrintPreviewPanel previewPanel;

    public void setPreviewMode(boolean preview, com.tf.common.abs.BaseDialog dialog) {
        if (preview == isPreviewMode() || preview && !bookView.canPrint(true)) {
            return;
        }
        if (preview) {
            try {
                previewPanel = new com.tf.cvcalc.view.print.PrintPreviewPanel(this, new com.tf.cvcalc.view.print.PrintPageSettings(), dialog);
            } catch (com.tf.cvcalc.view.print.PrintException2 e) {
                bookView.showPrintError();
                return;
            }
            // The grid stays in the window, hidden, so that the pages can still be laid out from it.
            bookView.setVisible(false);
            getContentPane().add(previewPanel, BorderLayout.CENTER);
        } else {
            getContentPane().remove(previewPanel);
            previewPanel = null;
            getContentPane().add(bookView, BorderLayout.CENTER);
            bookView.setVisible(true);
            bookView.repaint();
        }
        getContentPane().validate();
        if (!preview) {
            bookView.requestFocusInWindow();
        }
        ActionCondition.updateAll();
    }

    public boolean isPreviewMode() {
        return previewPanel != null;
    }

    public javax.swing.ActionMap getActionMap() {
        javax.swing.ActionMap actions = getRootPane().getActionMap();
        actions.put(PageSetupAction.NAME, PageSetupAction.INSTANCE);
        return actions;
    }

    public String getApplicationName() {
        return ViewerResources.title;
    }

    public String getApplicationID() {
        return getClass().getName();
    }

    public int getInputMode() {
        return bookView.getInputMode();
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
                CalcView view = new CalcView();
                view.setVisible(true);
                if (args.length > 0) {
                    OpenAction.INSTANCE.openFile(view, args[0]);
                }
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
