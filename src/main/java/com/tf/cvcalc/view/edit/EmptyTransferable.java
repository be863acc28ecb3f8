/*
 * Offers no flavor, so every query for data is refused and a paste from these contents finds
 * nothing to take.
 */
package com.tf.cvcalc.view.edit;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Clipboard contents with no data, which empties the clipboard.
 */
public class EmptyTransferable implements Transferable {

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[0];
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return false;
    }

    /**
     * Throws for any flavor asked, in line with the empty flavor list and the false from
     * isDataFlavorSupported.
     */
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        throw new UnsupportedFlavorException(flavor);
    }
}
