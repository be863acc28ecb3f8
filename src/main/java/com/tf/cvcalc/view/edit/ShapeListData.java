/*
 * Exposes the copied shapes as one IShapeList under ShapeTransferable.FLAVOR, returning itself as
 * the data so a paste in the same JVM gets the live object. The book view and sheet are read from
 * the context on each call.
 */
package com.tf.cvcalc.view.edit;

import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookView;
import com.tf.drawing.DefaultShapeList;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;

import java.awt.datatransfer.DataFlavor;

/**
 * 여러개의 쉐이프객체 클립보드데이터를 구현 (도형, 이미지등) 클립보드를 특별히 지원해야 할 때 이 형식을 사용 ShapeTransferable에 사용됨.
 */
public class ShapeListData extends ClipboardData {

    public ShapeListData(TransferContext params) {
        super(params);
    }

    /*
     * (non-Javadoc)
     * @see com.tf.cvcalc.view.edit.ClipboardData#getFlavor()
     */
    public DataFlavor getFlavor() {
        return ShapeTransferable.FLAVOR;
    }

    /*
     * (non-Javadoc)
     * @see com.tf.cvcalc.view.edit.ClipboardData#getData()
     */
    public Object getData() {
        return this;
    }

    public BookView getBookView() {
        return (BookView) params.getProperty(TransferContext.KEY_BOOK_VIEW);
    }

    public Sheet getSheet() {
        return (Sheet) params.getProperty(TransferContext.KEY_SHEET);
    }

    public IShapeList getShapes() {
        return shapes;
    }

    /**
     * A list in the context is used as is, and a single DrawingShape is wrapped in a new list. Any
     * other value, or no value, leaves shapes null.
     */
    protected void initialize() {
        Object obj = params.getProperty(TransferContext.KEY_SHAPE);
        if (obj instanceof IShapeList) {
            shapes = (IShapeList) obj;
        } else if (obj instanceof DrawingShape) {
            shapes = new DefaultShapeList();
            shapes.add((DrawingShape) obj);
        }
    }

    private IShapeList shapes;
}
