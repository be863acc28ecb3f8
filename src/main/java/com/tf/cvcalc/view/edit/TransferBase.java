package com.tf.cvcalc.view.edit;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * What a copy puts on the clipboard: the data of the transfer context in each flavor that its
 * subclass makes in {@link #initialize()}.
 */
public abstract class TransferBase implements Transferable {

    /** The flavor of the viewer's own cell data, as {@link CellTransferable#FLAVOR}. */
    public static DataFlavor INTERNAL_FLAVOR;

    static {
        try {
            INTERNAL_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + "; class=" + RangeData.class.getName(),
                    null, TransferBase.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static DataFlavor STRING_FLAVOR = DataFlavor.stringFlavor;

    public static DataFlavor IMAGE_FLAVOR = DataFlavor.imageFlavor;

    protected TransferContext params;

    protected ClipboardData[] datas;

    public TransferBase(TransferContext params) {
        this.params = params;
        initialize();
    }

    /** Fills {@link #datas} from {@link #params}. */
    protected abstract void initialize();

    /** @return where the data comes from: the type of the transfer context; 0 or 1 for cells */
    public int getSource() {
        return params.getType();
    }

    public DataFlavor[] getTransferDataFlavors() {
        DataFlavor[] flavors = new DataFlavor[datas.length];
        for (int i = 0; i < datas.length; i++) {
            flavors[i] = datas[i].getFlavor();
        }
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        for (ClipboardData data : datas) {
            if (data.getFlavor().equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        for (ClipboardData data : datas) {
            if (data.getFlavor().equals(flavor)) {
                return data.getData();
            }
        }
        throw new UnsupportedFlavorException(flavor);
    }
}
