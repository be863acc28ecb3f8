/*
 * A Swing text pane for editing a cell in place. Its editor kit gives the document's section
 * element a VerticalAlignView, and start stores the cell's vertical alignment as a document
 * property. Because the pane is not opaque, paintBackground fills it with the fill color that
 * start recorded. Call start for each cell edited.
 */
package com.tf.cvcalc.view;

import com.tf.cvcalc.view.ui.text.AlignmentUtil;
import com.tf.cvcalc.view.ui.text.SheetContainer;
import com.tf.cvcalc.view.ui.text.VerticalAlignView;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JTextPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Element;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * The in-cell editor: a text pane over the cell that keeps the cell's fill and vertical
 * alignment.
 */
class CellEditor extends JTextPane implements SheetContainer {

    private Color background = Color.WHITE;

    CellEditor() {
        setEditorKit(new StyledEditorKit() {
            public ViewFactory getViewFactory() {
                final ViewFactory styled = super.getViewFactory();
                return new ViewFactory() {
                    public View create(Element element) {
                        // Only the section (root) element gets the vertical-align view; paragraphs
                        // and content still come from the styled kit's factory.
                        if (AbstractDocument.SectionElementName.equals(element.getName())) {
                            return new VerticalAlignView(element, View.Y_AXIS);
                        }
                        return styled.create(element);
                    }
                };
            }
        });
        // Not opaque, so Swing does not paint its own background; paintBackground supplies the
        // cell fill instead.
        setOpaque(false);
        setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
    }

    /** Starts on a cell with the text, fill and vertical alignment given. */
    void start(String text, Color fill, int verticalAlignment) {
        // A null fill falls back to white, the same as the initial value.
        background = fill == null ? Color.WHITE : fill;
        setText(text);
        getDocument().putProperty(AlignmentUtil.VERTICAL_ALIGNMENT, verticalAlignment);
        // Puts the caret at the end so that typing appends to the existing text.
        setCaretPosition(getDocument().getLength());
    }

    public void paintBackground(Graphics g) {
        g.setColor(background);
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
