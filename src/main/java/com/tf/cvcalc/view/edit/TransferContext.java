/*
 * Parameter holder for building transferables: an int type, an int options value and a
 * string-keyed property map. The ClipboardData classes read the book view, sheet, ranges and shape
 * keys. All properties must be set before a transferable is constructed, because the ClipboardData
 * constructor calls initialize at once.
 */
package com.tf.cvcalc.view.edit;

import java.util.HashMap;
import java.util.Map;

/**
 * Transferable 생성에 필요한 파라미터 객체
 */
public class TransferContext {

    public static final String KEY_METHOD = "method"; //$NON-NLS-1$

    public static final String KEY_BOOK_VIEW = "bookView"; //$NON-NLS-1$

    public static final String KEY_BOOK = "book"; //$NON-NLS-1$

    public static final String KEY_SHEET = "sheet"; //$NON-NLS-1$

    public static final String KEY_RANGES = "ranges"; //$NON-NLS-1$

    public static final String KEY_SELECTION_TYPE = "selectionType"; //$NON-NLS-1$

    public static final String KEY_SHAPE = "shape"; //$NON-NLS-1$

    public static final String KEY_SHAPE_ATTACH = "shapeAttach"; //$NON-NLS-1$

    public static final int TYPE_0 = 0;

    public static final int TYPE_1 = 1;

    public static final int TYPE_2 = 2;

    public static final int TYPE_3 = 3;

    public static final int TYPE_4 = 4;
    
    public static final int TYPE_5 = 5;

    /**
     * Options keep their default of 0x8 with this constructor.
     */
    public TransferContext(int type) {
        this.type = type;
    }

    public TransferContext(int type, int options) {
        this.type = type;
        this.options = options;
    }

    /**
     * A later put under the same key replaces the earlier value.
     */
    public void setProperty(String key, Object property) {
        properties.put(key, property);
    }

    /**
     * Returns null for a key never set.
     */
    public Object getProperty(String key) {
        return properties.get(key);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getOptions() {
        return options;
    }

    private int type;

    /**
     * RangeData exposes this value through getOptions.
     */
    private int options = 0x8;

    /**
     * Lookups by key only; nothing here iterates the map.
     */
    private Map properties = new HashMap(4);
}
