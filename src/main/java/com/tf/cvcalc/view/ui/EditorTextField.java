/*
 * Single-line text field for a ComboEditor that keeps its border unchanged under the Windows look
 * and feel.
 */
package com.tf.cvcalc.view.ui;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class EditorTextField extends JTextField {
    private final ComboEditor editor;

    public EditorTextField(ComboEditor editor, String text, int columns) {
        super(text, columns);
        this.editor = editor;
    }

    /**
     * Matches the look-and-feel name exactly, and every other look and feel applies the border
     * normally.
     */
    @Override
    public void setBorder(Border border) {
        // Windows 룩앤필에서는 테두리를 설정하지 않는다.
        if (!UIManager.getLookAndFeel().getName().equals("Windows")) {
            super.setBorder(border);
        }
    }
}
