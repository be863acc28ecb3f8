/*
 * Bundles one cell selection as three clipboard forms built from the same TransferContext: the
 * live range object, its text, and an image of the cells. The static flavor names RangeData as a
 * JVM-local object reference, so a paste inside the same JVM can get the object itself.
 */
package com.tf.cvcalc.view.edit;

import java.awt.datatransfer.DataFlavor;

/**
 * CalcView에서 지원하는 CELL형식을 지원한다.<br>
 */
public class CellTransferable extends TransferBase {

    /**
     * Stays null if building the flavor throws, because the exception is only printed.
     */
    public static DataFlavor FLAVOR;

    static {
        try {
            String mime_type = "application/x-java-jvm-local-objectref; " + "class=" + RangeData.class.getName();
            FLAVOR = new DataFlavor(mime_type,
                    "Example Calc Internal Clipboard Data",
                    CellTransferable.class.getClassLoader());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public CellTransferable(TransferContext params) {
        super(params);
    }

    /*
     * (non-Javadoc)
     * @see com.tf.cvcalc.view.edit.TransferBase#initialize()
     */
    protected void initialize() {
        // The slot order matters: getRangeData casts slot 0.
        datas = new ClipboardData[3];
        datas[0] = new RangeData(params);
        datas[1] = new TextData(params);
        datas[2] = new RangeImageData(params);
    }

    public RangeData getRangeData() {
        return (RangeData) datas[0];
    }
}
