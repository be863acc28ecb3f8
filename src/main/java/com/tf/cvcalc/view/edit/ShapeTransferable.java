/*
 * Bundles a shape selection as the shape list and its image, both built from one TransferContext.
 * The static flavor names ShapeListData as a JVM-local object reference, and it stays null if
 * building it throws.
 */
package com.tf.cvcalc.view.edit;

import java.awt.datatransfer.DataFlavor;

/**
 * 복합 Transferable Flavor정보 지원.<br>
 * TransferBase형식의 클래스로 복합 Transferable Flavor정보를 저장<br>
 * 세부 Flavor를 클립보드에 모두 저장하기 위해서 이 클래스를 사용한다.<br>
 * 
 */
public class ShapeTransferable extends TransferBase {

    public static DataFlavor FLAVOR;

    static {
        try {
            String mime_type = "application/x-java-jvm-local-objectref; " + "class=" + ShapeListData.class.getName();

            FLAVOR = new DataFlavor(mime_type,
                    "Example Calc Internal Clipboard Data",
                    ShapeTransferable.class.getClassLoader());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ShapeTransferable(TransferContext params) {
        super(params);
    }

    /*
     * (non-Javadoc)
     * @see com.tf.cvcalc.view.edit.TransferBase#initialize()
     */
    protected void initialize() {
        // The slot order matters: getShapeData casts slot 0 and getImageData casts slot 1.
        datas = new ClipboardData[2];
        datas[0] = new ShapeListData(params);
        datas[1] = new ShapeImageData(params);
    }

    public ShapeListData getShapeData() {
        return (ShapeListData) datas[0];
    }

    public ShapeImageData getImageData() {
        return (ShapeImageData) datas[1];
    }
}
