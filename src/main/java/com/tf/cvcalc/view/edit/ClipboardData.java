package com.tf.cvcalc.view.edit;

import java.awt.datatransfer.DataFlavor;

/**
 * 클립보드내에 저장할 클래스
 */
public abstract class ClipboardData {

    protected TransferContext params;

    public ClipboardData(TransferContext params) {
        this.params = params;
        // initialize runs inside this constructor, before subclass field initializers, so a
        // subclass field with an explicit initializer would overwrite what initialize set. With
        // null params it is skipped and getType/setType throw.
        if (params != null) {
            initialize();
        }
    }

    public int getType() {
        return params.getType();
    }

    public TransferContext getParams() {
        return params;
    }
    
    public void setType(int type) {
    	params.setType(type);
    }

    /**
     * 이 데이터가 지원하는 FlaVor를 반환한다.
     */
    public abstract DataFlavor getFlavor();

    /**
     * 이 데이터를 반환한다.
     */
    public abstract Object getData();

    /**
     * 초기화가 필요할 경우 구현한다.
     */
    protected abstract void initialize();
}
