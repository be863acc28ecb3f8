package com.tf.cvcalc.view.action;

import com.tf.common.util.AppEnvironment;
import com.tf.cvcalc.base.AppPropertyChangeEvent;
import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.ctrl.BookCondition;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.doc.BookArguments;
import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.BookCloseEvent;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.ChartVisibleCheck;
import com.tf.cvcalc.view.ui.InverseStateAction;
import com.tf.io.XFUtil;
import com.tf.io.XFile;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.JFrame;

/**
 * This class is an <code>Action</code> that causes the active frame to close.
 */
public class CloseAction extends ActionBase {

    /**
     * The name of this action.
     */
    public static final String CLOSE_NAME = "file/close";

    /**
     * The only instance.
     */
    public static final CloseAction CLOSE_ACTION = new CloseAction(new ActionCondition[] { BookCondition.INSTANCE,
            InverseStateAction.instance, ChartVisibleCheck.INSTANCE });

    /**
     * Constructs this action with the given conditions.
     */
    protected CloseAction(ActionCondition[] conditions) {
        super(CLOSE_NAME, conditions);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.cvcalc.view.ui.ActionBase#getIconPath()
     */
    protected String getIconPath() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.cvcalc.view.ui.ActionBase#getLongDescription()
     */
    protected String getLongDescription() {
        return MessageResources.getString("ID_LONG_DESCRIPTION_CLOSE"); //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.cvcalc.view.ui.ActionBase#getTooltip()
     */
    protected String getTooltip() {
        return MessageResources.getString("ID_TOOLTIP_CLOSE"); //$NON-NLS-1$
    }

    /**
     * Closes the active frame. Any listener can prevent the close from occurring by cancelling 
     * the <code>BookCloseEvent</code>.
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     * @param ev
     *            the ActionEvent.
     */
    public void actionPerformed(ActionEvent ev) {
        DocumentView activeFrame = ActiveFrameRegistry.getActiveView();
        closeBook(activeFrame);
    }

    /**
     * Closes only when there is a frame, closing is not locked, and no listener cancelled the
     * beforeBookClose event.
     */
    public void closeBook(DocumentView activeFrame) {
        if (activeFrame != null && !AppEnvironment.isCloseLocked() && canClose(activeFrame)) {
            BookArguments ba = activeFrame.getBookView().getArguments();

            String path = ba.getString("String Path", null);

            XFile xfile = new XFile(path);
            try {
                // The file is released only for books not opened read-only. An IOException there
                // is printed and the close goes on.
                if (!ba.getArgument("boolean ReadOnly", false)) {
                    XFUtil.closeFile(activeFrame, xfile);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // With one open book in single frame mode the frame is kept: it is cleared, hidden and
            // told the active book changed. In every other case it is disposed.
            boolean one = AppContext.getInstance().getOpenBookCount() == 1;
            if (one && AppEnvironment.isSingleFrameMode()) {
                /* remove book from the only frame */
                activeFrame.clear();
                ((JFrame) activeFrame).setVisible(false);
                activeFrame.propertyChange(new AppPropertyChangeEvent(
                        activeFrame, "activeBook", null, activeFrame.getBook()));
            } else {
                CloseAction.disposeFrame(activeFrame);
            }
        }

        // Cleared on every call, including a refused close or a missing frame, so no event stays
        // in BookCloseEvent.current after closeBook returns.
        BookCloseEvent.current = null;
    }

    /**
     * The event is stored in BookCloseEvent.current before it is fired so listeners can reach it.
     * Returns false if any listener cancelled it. It leaves the field set; closeBook clears it.
     */
    public static boolean canClose(DocumentView activeFrame) {
        Workbook book = activeFrame.getBook();
        BookCloseEvent.current = new BookCloseEvent(activeFrame, "beforeBookClose", book, null);
        activeFrame.propertyChange(BookCloseEvent.current);

        return !BookCloseEvent.current.isCancelled();
    }

    /**
     * Disposes of a frame and all its resources. This method does not consult any listener.
     * 
     * @param documentView
     *            the view.
     */
    public static void disposeFrame(DocumentView documentView) {
        documentView.dispose();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.cvcalc.view.ui.ActionBase#getMnemonic()
     */
    protected int getMnemonic() {
        return MessageResources.getString("ID_MNEMONIC_MENU_FILE_CLOSE").charAt(0);    
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.cvcalc.view.ui.ActionBase#getMenuString()
     */
    protected String getMenuString() {
        return MessageResources.getString("ID_MENU_STRING_CLOSE");    
    }

}
