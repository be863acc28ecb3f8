/*
 * Holds the application's current TransferBase and writes it to the system clipboard on a separate
 * thread, registering itself as owner so it is told when another program replaces the clipboard.
 * setContents records new contents, repaints views or fires a sheet change for the copied area,
 * and sends a "clipboardContents" TRUE event. lostOwnership clears the field and sends FALSE to
 * every open view. setContents and lostOwnership both end by refreshing the two edit-state
 * actions.
 */
package com.tf.cvcalc.view.edit;

import com.tf.calc.view.ViewList;
import com.tf.common.awt.AwtUtil;
import com.tf.cvcalc.base.AppPropertyChangeEvent;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.AppSettings;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.DocumentWindow;
import com.tf.cvcalc.view.SheetChangeEvent;
import com.tf.cvcalc.view.ui.EditStateAction;
import com.tf.cvcalc.view.ui.StrictEditStateAction;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * TransferBase를 시스템 클립보드에 써넣고, 클립보드 내용의 변경을 각 문서뷰에 알린다.
 */
public class ClipboardManager implements ClipboardOwner {

    /**
     * Lets ClipboardRegistry build its shared instance.
     */
    ClipboardManager() {
    }

    public void setContents(TransferBase contents) {
        // Nothing to do when there is neither new nor old content.
        if ((contents == null) && (this.contents == null)) {
            return;
        }
        // Passing null with existing content puts an empty transferable on the clipboard. The
        // field is not cleared here; AWT's lostOwnership callback to the previous owner clears it.
        if (contents == null && this.contents != null) {
            clearContents();
        } else {
            // Setting the same object again skips the write but still refreshes the edit actions.
            if (contents != this.contents) {
                DocumentView frame = ActiveFrameRegistry.getActiveView();

                // With no active view, the new contents are neither stored nor written.
                if (frame != null) {
                    AppSettings setting = null;
                    // Replacing existing content repaints the book view of every frame. A first
                    // copy fires one SheetChangeEvent over the copied area, on the active view
                    // only.
                    if (contents != null && this.contents != null) {
                        setting = (AppSettings) AppContext.getApplication();
                        int frameCount = setting.getFrameCount();

                        for (int indx = 0; indx < frameCount; indx++) {
                            setting.getFrame(indx).getBookView().repaint();
                        }
                    } else {
                        CellBounds area = extractRangeData(contents);
                        if (area != null) {
                            frame.getBookView().getEventSupport().fireEvent(new SheetChangeEvent(area));
                        }
                    }
                    // The field is set before the writer thread starts, so getContents returns the
                    // new value at once even though the clipboard write happens later.
                    this.contents = contents;
                    (new ClipboardWriter(this, contents)).start();

                    frame.propertyChange(new AppPropertyChangeEvent(this, "clipboardContents", null, Boolean.TRUE));
                }
            }
            refreshViews();
        }
    }

    /**
     * RangeData가 있을 경우 그 영역들을 합친 전체 영역 정보를 추출한다.
     * @param contents  :   TransferBase
     * @return  :   CellBounds, 추출된 영역 정보. 없으면 null
     */
    private CellBounds extractRangeData(TransferBase contents) {
        // Returns null for anything other than a CellTransferable, and also for an empty range
        // array. The first range is cloned so that union does not change the range held by the
        // RangeData.
        if (contents instanceof CellTransferable) {
            CellBounds[] ranges = ((CellTransferable) contents).getRangeData().getRanges();
            CellBounds cellRange = null;

            for (int indx = 0; indx < ranges.length; indx++) {
                if (cellRange == null) {
                    cellRange = (CellBounds) ranges[indx].clone();
                } else {
                    cellRange.union(ranges[indx]);
                }
            }
            return cellRange;
        }
        return null;
    }

    private void refreshViews() {
        EditStateAction.instance.updateState();
        StrictEditStateAction.instance.updateState();
    }

    public void lostOwnership(Clipboard clipboard, Transferable contents) {
        this.contents = null;

        AppPropertyChangeEvent event = new AppPropertyChangeEvent(this, "clipboardContents", null, Boolean.FALSE);

        ViewList views = (ViewList) AppContext.getViewList();
        for (int indx = 0; indx < views.size(); indx++) {
            DocumentView frame = ((DocumentWindow) views.get(indx)).getDocumentView();
            if (frame != null) {
                frame.propertyChange(event);
            }
        }
        refreshViews();
    }

    /**
     * Returns null when the system clipboard is busy and getContents throws IllegalStateException.
     */
    public Transferable getSystemContents() {
        Transferable contents = null;

        try {
            contents = AwtUtil.getClipboard().getContents(null);
        } catch (IllegalStateException e) {
        }
        return contents;
    }

    public TransferBase getContents() {
        return contents;
    }

    public void clearContents() {
        if (contents != null) {
            // The empty transferable has no owner, so this manager is not told of later changes
            // until it writes again.
            AwtUtil.getClipboard().setContents(emptyTransferable, null);
            AppSettings setting = (AppSettings) AppContext.getApplication();
            int frameCount = setting.getFrameCount();
            for (int indx = 0; indx < frameCount; indx++) {
                DocumentView frame = setting.getFrame(indx);

                frame.getBookView().repaint();
            }
        }
    }

    /**
     * Built once and shared by all callers, in the order internal, string, image.
     */
    public DataFlavor[] getFlavors() {
        if (flavors == null) {
            flavors = new DataFlavor[] { TransferBase.INTERNAL_FLAVOR, TransferBase.STRING_FLAVOR,
                    TransferBase.IMAGE_FLAVOR };
        }
        return flavors;
    }

    private TransferBase contents;
    private static DataFlavor[] flavors;
    private final static Transferable emptyTransferable = new EmptyTransferable();
}
